/*
 * Turns raw touch events on a View into tap, long-press and four-direction swipe callbacks that
 * subclasses override, all defaulting to no-ops or false. onTouch stores the touched view in the
 * inner gesture listener, then feeds the event to a GestureDetector. The detector calls back into
 * that inner listener, which forwards to the outer hooks with the stored view. The view must be
 * stored before the detector runs, so the order of the two steps in onTouch matters.
 */
package com.garvidex.blockCalls.listner;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Cattura gli eventi di touch (tap, long press e swipe) e li inoltra ai metodi sovrascrivibili.
 */
public class AllPurposeTouchListener implements View.OnTouchListener {

    private final TouchGestureListener gestureListener = new TouchGestureListener();
    private final GestureDetector gestureDetector;

    /**
     * @param context contesto usato per creare il GestureDetector
     */
    public AllPurposeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void onLongPress(View v) {
    }

    public boolean onSingleTapConfirmed(View v) {
        return false;
    }

    public boolean onSingleTapUp(View v) {
        return false;
    }

    public void onSwipeBottom() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeTop() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stored first so any callback the detector fires during this same call sees the current
        // view rather than the previous one.
        gestureListener.setView(v);
        return gestureDetector.onTouchEvent(event);
    }

    private final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

        private View v;

        public TouchGestureListener() {
            super();
        }

        public void setView(View v) {
            this.v = v;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes onTouch report the DOWN event as handled, so the view keeps
            // delivering the rest of the gesture; without it, taps, flings and long presses would
            // never be detected.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return AllPurposeTouchListener.this.onSingleTapConfirmed(v);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return AllPurposeTouchListener.this.onSingleTapUp(v);

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Both limits must be strictly exceeded: the distance in pixels and the velocity in
            // pixels per second.
            float SWIPE_MIN_DISTANCE = 100;
            float SWIPE_THRESHOLD_VELOCITY = 100;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The dominant axis picks the direction: dx=150, dy=-40 with velocityX=300 is a
                // right swipe, while dx=80 fails the 100-pixel minimum and ends in false.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        return true;
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                        if (diffY > 0) {
                            AllPurposeTouchListener.this.onSwipeBottom();
                        } else {
                            AllPurposeTouchListener.this.onSwipeTop();
                        }
                        return true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            AllPurposeTouchListener.this.onLongPress(v);
        }
    }
}
