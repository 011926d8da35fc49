/*
 * Exposes a root component to callers, typed only as Object.
 */
package com.garvidex.blockCalls.interfaces;

public interface HasRootComponent {
    Object component();
}
