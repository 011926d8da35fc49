/*
 * An immutable pair of a number and a country ISO code, meant to be compared by value, for example
 * as a map key. Both equality and the hash accept null fields.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.text.TextUtils;

final public class NumberWithCountryIso {
    public final String number;
    public final String countryIso;

    public NumberWithCountryIso(String number, String countryIso) {
        this.number = number;
        this.countryIso = countryIso;
    }

    @Override
    public boolean equals(Object other) {
        if(other == null) {
            return false;
        } else if (!(other instanceof NumberWithCountryIso)) {
            return false;
        }

        NumberWithCountryIso otherNumber = (NumberWithCountryIso) other;
        return TextUtils.equals(number, otherNumber.number)
                && TextUtils.equals(countryIso, otherNumber.countryIso);
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, which matches equals, since TextUtils.equals treats two nulls as
        // equal.
        return (number == null ? 0 : number.hashCode())
                ^ (countryIso == null ? 0 : countryIso.hashCode());
    }
}
