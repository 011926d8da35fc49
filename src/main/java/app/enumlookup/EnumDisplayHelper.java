/*
 * Finds the single enum constant whose context-resolved value equals a given string, filtering
 * with EnumValueMatcher and reducing with UniqueEnumReducer so duplicate matches are rejected.
 */
package app.enumlookup;

import android.content.Context;
import android.text.TextUtils;

import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferences;

import java.util.Arrays;

public abstract class EnumDisplayHelper {

    public static String getDisplayString(ContactDisplayPreferences.StringResEnum stringResEnum, Context context) {
        return (context.getString(stringResEnum.getStringRes()));
    }

    public static Enum findByValue(Context context, Enum[] enums, String value) {
        // Optional.get throws NoSuchElementException when nothing matches; a second match reaches
        // reduceConflict and raises AssertionError.
        return Arrays.stream(enums)
                .filter(new EnumValueMatcher(context, value))
                .reduce(new UniqueEnumReducer())
                .get();
    }

    public static boolean matchesValue(Context context, String value, Enum anEnum) {
        // Every constant tested must implement StringResEnum, else this cast throws
        // ClassCastException.
        ContactDisplayPreferences.StringResEnum stringResEnum = (ContactDisplayPreferences.StringResEnum) anEnum;
        return TextUtils.equals(stringResEnum.getValue(context), value);
    }

    public static Enum reduceConflict(Enum anEnum, Enum anEnum2) {
        throw new AssertionError("multiple result");
    }
}
