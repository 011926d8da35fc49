/*
 * Lets a ListView take part in nested scrolling, so a nested-scrolling parent can take a share of
 * vertical drags. The NestedScrollingChild calls go to a NestedScrollingChildHelper. On each move,
 * onTouchEvent first offers the drag to the parent, passes the rest to ListView, and then reports
 * any pull past the top as unconsumed. nestedOffsetY adds up how far the parent moved this view
 * during a gesture, so later events are shifted back into list coordinates.
 */
package com.garvidex.blockCalls.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class CompatListView extends ListView implements NestedScrollingChild {

    private NestedScrollingChildHelper childHelper;

    public CompatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper must exist before setNestedScrollingEnabled, which delegates to it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    /**
     * Y of the previous event, minus what the parent consumed.
     */
    private int lastTouchY;
    /**
     * Total distance the parent consumed during the current gesture; reset on ACTION_DOWN.
     */
    private int nestedOffsetY;
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }

        int eventY = (int) event.getY();
        // Shifts the event by the accumulated offset so that ListView sees steady positions while
        // the parent moves the view.
        event.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up. Example: lastTouchY 300 and eventY 280
                // give dy 20.
                int dy = lastTouchY - eventY;

                int oldY = getScrollY();
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                // By parameter order, scrollOffset receives the parent's consumed distance and
                // scrollConsumed receives the window offset change, so dy is reduced by what the
                // parent took.
                if (dispatchNestedPreScroll(0, dy, scrollOffset, scrollConsumed)) {

                    dy -= scrollOffset[1];
                    event.offsetLocation(0, -scrollConsumed[1]);
                    nestedOffsetY += scrollConsumed[1];
                }

                result = super.onTouchEvent(event);

                lastTouchY = eventY - scrollConsumed[1];

                // newScrollY is clamped at 0, so only the part of a downward pull above the top is
                // offered as unconsumed. Example: oldY 0 and dy -15 give dyConsumed 0 and
                // dyUnconsumed -15.
                if (dy < 0) {
                    // dy was negative before the call to the super class.
                    // That means that this is an over scroll and most likely won't elicit a new set
                    // of scrollConsumed values from the superclass.
                    int newScrollY = Math.max(0, oldY + dy);
                    int dyConsumed = newScrollY - oldY;
                    int dyUnconsumed = dy - dyConsumed;
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed)) {
                        event.offsetLocation(0, scrollConsumed[1]);
                        nestedOffsetY += scrollConsumed[1];
                        lastTouchY -= scrollConsumed[1];
                    }
                }
                // Each move starts and stops its own nested scroll instead of keeping one open for
                // the whole gesture.
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event);
                lastTouchY = eventY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = super.onTouchEvent(event);
                stopNestedScroll();
                break;
        }
        return result;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
