/*
 * Stream predicate holding a context and target string; each test delegates to
 * EnumDisplayHelper.matchesValue, as findByValue uses it.
 */
package app.enumlookup;

import android.content.Context;

import java.util.function.Predicate;

public final class EnumValueMatcher implements Predicate<Enum> {

    public final Context context;

    public final String value;

    public EnumValueMatcher(Context context, String value) {
        this.context = context;
        this.value = value;
    }

    @Override
    public boolean test(Enum anEnum) {
        return EnumDisplayHelper.matchesValue(context, value, anEnum);
    }
}
