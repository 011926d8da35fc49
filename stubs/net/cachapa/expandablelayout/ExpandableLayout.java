/*
 * Stand-in for the ExpandableLayout library (net.cachapa.expandablelayout, published on JitPack
 * only, so no Maven registry serves it). A FrameLayout whose height is its content's height times
 * an expansion fraction (0 collapsed, 1 expanded), animated between the two. It starts collapsed
 * (no layout sets the library's el_expanded attribute) and reports every step to the listener.
 */
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener {
        /**
         * @param expansionFraction from 0 (collapsed) to 1 (expanded)
         * @param state one of the {@link State} values
         */
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private static final int DURATION = 300;

    private float expansion;
    private int state = State.COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads no attributes, while the library takes el_duration, el_expanded, el_parallax and
        // android:orientation from the layout; here it always grows vertically, starts gone and
        // has a fixed duration.
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }

    public boolean isExpanded() {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void setExpanded(boolean expand, boolean animate) {
        if (expand == isExpanded()) return;
        float target = expand ? 1f : 0f;
        if (animator != null) animator.cancel();
        if (!animate) {
            // Jumps straight to the end state, even from the first frame of an animation.
            expansion = 1f - target;
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        // Fixed here, while the library uses FastOutSlowInInterpolator by default and lets callers
        // replace it.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        // The state is set at once, so isExpanded() answers the new direction during the animation.
        state = expand ? State.EXPANDING : State.COLLAPSING;
        animator.start();
    }

    private void setExpansion(float value) {
        if (value == expansion) return;
        float delta = value - expansion;
        if (value == 0f) {
            state = State.COLLAPSED;
        } else if (value == 1f) {
            state = State.EXPANDED;
        } else if (delta < 0) {
            state = State.COLLAPSING;
        } else if (delta > 0) {
            state = State.EXPANDING;
        }
        expansion = value;
        setVisibility(state == State.COLLAPSED ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) listener.onExpansionUpdate(value, state);
    }
}
