/*
 * Empty abstract class with no fields or methods to inherit.
 */
package com.garvidex.blockCalls.utility;

public abstract class BaseMarkerTwo {
}
