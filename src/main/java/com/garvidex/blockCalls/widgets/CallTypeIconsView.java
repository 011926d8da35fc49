/*
 * Draws a horizontal strip of square icons directly on the canvas, without child views. Callers
 * fill it through clear, add and the three setters, and each of these invalidates the view. Both
 * onMeasure and onDraw rebuild the same ordered list from getIcons, so the measured width and the
 * drawn icons agree. Icons are laid from the left and top padding, with iconMargin between them.
 */
package com.garvidex.blockCalls.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garvidex.blockCalls.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small icons, one per call type added (incoming, outgoing, missed, voicemail, rejected,
 * blocked), followed by the video, assisted dialing and RTT icons when they are turned on.
 */
public class CallTypeIconsView extends View {
    /**
     * Call types in the order they were added. Duplicates are kept, so adding a type twice draws
     * its icon twice.
     */
    private final List<Integer> callTypes = new ArrayList<>(3);
    private final int iconSize;
    private final int iconMargin;
    private boolean showVideo;
    private boolean showAssistedDialed;
    private boolean showRtt;

    public CallTypeIconsView(Context context) {
        this(context, null);
    }

    public CallTypeIconsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CallTypeIconsView, 0, 0);
        boolean useLargeIcons = a.getBoolean(R.styleable.CallTypeIconsView_useLargeIcons, false);
        a.recycle();
        int size = getResources().getDimensionPixelSize(R.dimen.call_type_icon_size);
        // Large icons are one and a half times the dimension, using integer division: a 16 px size
        // gives 24 px, and a 15 px size gives 22.
        iconSize = useLargeIcons ? size * 3 / 2 : size;
        iconMargin = getResources().getDimensionPixelSize(R.dimen.call_log_icon_margin);
    }

    public void clear() {
        callTypes.clear();
        invalidate();
    }

    public void add(int callType) {
        callTypes.add(callType);
        invalidate();
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        invalidate();
    }

    public void setShowAssistedDialed(boolean showAssistedDialed) {
        this.showAssistedDialed = showAssistedDialed;
        invalidate();
    }

    public void setShowRtt(boolean showRtt) {
        this.showRtt = showRtt;
        invalidate();
    }

    /**
     * Rejected calls share the missed icon. Answered-externally calls and any unrecognised value
     * fall back to the incoming arrow.
     */
    private static int getCallTypeIcon(int callType) {
        switch (callType) {
            case CallLog.Calls.OUTGOING_TYPE:
                return R.drawable.ic_call_made_black_24dp;
            case CallLog.Calls.MISSED_TYPE:
            case CallLog.Calls.REJECTED_TYPE:
                return R.drawable.ic_call_missed_black_24dp;
            case CallLog.Calls.VOICEMAIL_TYPE:
                return R.drawable.ic_voicemail_black_24dp;
            case CallLog.Calls.BLOCKED_TYPE:
                return R.drawable.ic_block_black_24dp;
            case CallLog.Calls.INCOMING_TYPE:
            case CallLog.Calls.ANSWERED_EXTERNALLY_TYPE:
            default:
                return R.drawable.ic_call_received_black_24dp;
        }
    }

    /**
     * The drawables in drawing order.
     */
    private List<Integer> getIcons() {
        // The capacity covers one icon per call type plus the three optional feature icons.
        List<Integer> icons = new ArrayList<>(callTypes.size() + 3);
        for (int callType : callTypes) {
            icons.add(getCallTypeIcon(callType));
        }
        // Feature icons always come after every call-type icon, in the fixed order video, assisted
        // dialing, RTT.
        if (showVideo) icons.add(R.drawable.ic_baseline_videocam_24);
        if (showAssistedDialed) icons.add(R.drawable.ic_baseline_language_24);
        if (showRtt) icons.add(R.drawable.ic_baseline_translate_24);
        return icons;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getIcons().size();
        // Margins go only between icons: three 24 px icons with an 8 px margin give 3*24 + 2*8 =
        // 88 px, and an empty view has zero content width.
        int width = count == 0 ? 0 : count * iconSize + (count - 1) * iconMargin;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(iconSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Each icon gets an iconSize square at the current left edge. Left then advances by one
        // icon plus a margin, matching the width onMeasure computed.
        for (int icon : getIcons()) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), icon);
            // A drawable that fails to load is skipped without advancing left, so the icons after
            // it close the gap.
            if (drawable == null) continue;
            drawable.setBounds(left, top, left + iconSize, top + iconSize);
            drawable.draw(canvas);
            left += iconSize + iconMargin;
        }
    }
}
