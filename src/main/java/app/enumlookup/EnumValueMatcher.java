package app.enumlookup;

import android.content.Context;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

/**
 * Matches an enum whose StringResEnum value, resolved with the stored context, equals the stored
 * string; a non-StringResEnum element makes test throw ClassCastException.
 */
public final class EnumValueMatcher implements Predicate<Enum> {

    public final Context context;

    public final String value;

    public EnumValueMatcher(Context context, String value) {
        this.context = context;
        this.value = value;
    }

    public Predicate<Enum> and(Predicate<? super Enum> other) {
        return Predicate$_CC.$default$and(this, other);
    }

    public Predicate<Enum> negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate<Enum> or(Predicate<? super Enum> other) {
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(Enum anEnum) {
        return EnumDisplayHelper.matchesValue(context, value, anEnum);
    }
}
