/*
 * Reduce step for findByValue; any call means a second match, so it throws AssertionError.
 */
package app.enumlookup;

import java.util.function.BinaryOperator;

public final class UniqueEnumReducer implements BinaryOperator<Enum> {

    @Override
    public Enum apply(Enum zero, Enum one) {
        return EnumDisplayHelper.reduceConflict(zero, one);
    }
}
