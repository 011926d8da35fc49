/*
 * Handles the whole touch stream itself. A down records the raw x, moves translate the button only
 * in its allowed direction, and the up chooses between a completed drag, a click or nothing. Every
 * up or cancel then animates the button back to zero. The completion distance is read from the
 * parent's width at release. The listener is optional; with none set, a completed drag still
 * springs back.
 */
package com.garvidex.blockCalls.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvidex.blockCalls.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A button of the incoming-call screen that is dragged sideways to act (answer, reject). The
 * "side" attribute sets the direction it can be dragged; dragged far enough it tells its
 * listener, otherwise it slides back. A tap without a drag is an ordinary click.
 */
public class DraggableFloatingActionButton extends FloatingActionButton {
    public static final int LEFT_TO_RIGHT = 0;
    public static final int RIGHT_TO_LEFT = 1;

    /**
     * LEFT_TO_RIGHT (0) lets the button move only rightward and RIGHT_TO_LEFT (1) only leftward.
     * It is read once from the attribute and defaults to LEFT_TO_RIGHT.
     */
    private final int side;
    private float downRawX;
    private boolean dragged;
    private OnDragCompletedListener onDragCompletedListener;

    public interface OnDragCompletedListener {
        void onDragCompleted(DraggableFloatingActionButton button);
    }

    public DraggableFloatingActionButton(Context context) {
        this(context, null);
    }

    public DraggableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DraggableFloatingActionButton);
        side = a.getInt(R.styleable.DraggableFloatingActionButton_side, LEFT_TO_RIGHT);
        a.recycle();
    }

    public void setOnDragCompletedListener(OnDragCompletedListener listener) {
        onDragCompletedListener = listener;
    }

    /**
     * A drag counts once it covers a third of the parent's width.
     */
    private float getCompleteDistance() {
        View parent = (View) getParent();
        // A parent 1080 px wide gives 360 px. With no parent, getWidth() * 3 / 3 makes the
        // threshold the button's own width.
        return (parent != null ? parent.getWidth() : getWidth() * 3) / 3f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen x is used because the button's own translation would shift
                // view-relative x as it moves.
                downRawX = event.getRawX();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                // Only the direction of the side attribute moves the button.
                dx = side == LEFT_TO_RIGHT ? Math.max(0, dx) : Math.min(0, dx);
                // Once a move passes a quarter of the button's width, for example 42 px for a 168
                // px button, dragged stays true for the rest of the gesture even if the finger
                // returns. That suppresses the click on release.
                dragged = dragged || Math.abs(dx) > getWidth() / 4f;
                setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(getTranslationX()) >= getCompleteDistance()) {
                    if (onDragCompletedListener != null) {
                        onDragCompletedListener.onDragCompleted(this);
                    }
                } else if (!dragged) {
                    // A release short of the threshold after a real drag does nothing except
                    // spring back.
                    performClick();
                }
                animate().translationX(0).setDuration(200).start();
                return true;
            case MotionEvent.ACTION_CANCEL:
                animate().translationX(0).setDuration(200).start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
