/*
 * Keeps one shared touch point for the whole process in a single eagerly created instance.
 */
package com.garvidex.blockCalls.utility;

import android.graphics.Point;

/**
 * Gestore del punto nello schermo attuale
 */
public class TouchPointManager {

    public static final String TOUCH_POINT = "touchPoint";
    private final Point point = new Point();
    private static final TouchPointManager instance = new TouchPointManager();

    private TouchPointManager() {
    }

    public static TouchPointManager getInstance() {
        return instance;
    }

    /**
     * Returns the live Point, so changes made by a caller alter the shared state.
     */
    public Point getPoint() {
        return point;
    }

    /**
     * (0,0) counts as unset, so a real touch at the origin reads as invalid.
     */
    public boolean hasValidPoint() {
        return point.x != 0 || point.y != 0;
    }

    public void setPoint(int x, int y) {
        point.set(x, y);
    }
}
