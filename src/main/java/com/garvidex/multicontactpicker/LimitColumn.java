/*
 * Its single constant is also what both the Builder and the picker use when no column is given.
 */
package com.garvidex.multicontactpicker;

/**
 * Column the picker's contacts are limited to. PHONE keeps only contacts that have a phone number.
 */
public enum LimitColumn {
    PHONE
}
