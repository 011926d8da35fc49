package app.enumlookup;

import j$.util.function.BiFunction$_CC;

import java.util.function.BiFunction;
import java.util.function.BinaryOperator;
import java.util.function.Function;

/**
 * Reducer for findByValue: apply runs only when a second match exists, so reduction succeeds only
 * with exactly one match.
 */
public final class UniqueEnumReducer implements BinaryOperator<Enum> {

    public <V> BiFunction<Enum, Enum, V> andThen(Function<? super Enum, ? extends V> after) {
        return BiFunction$_CC.$default$andThen(this, after);
    }

    @Override
    public Enum apply(Enum zero, Enum one) {
        return EnumDisplayHelper.reduceConflict(zero, one);
    }
}
