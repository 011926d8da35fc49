package com.bytedance.sdk.openadsdk.n.a;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.model.q_2;

/**
 * A tracker that tells the visibility check whether the view is large or small.
 * A view counts as large when width * height is at least 242500.
 */
public class c_2 extends b_2 {

    // -1 unknown, 1 large, 0 small
    private int d = -1;

    public c_2(Integer unique, View rootView, q_2 material, int trackerType) {
        super(unique, rootView, material, 1000, trackerType);
        b(rootView);
    }

    /**
     * Leaves d at -1 while the view has no positive size, so c() can retry after layout.
     */
    private void b(View v) {
        if (v == null) return;
        int w = v.getWidth();
        int h = v.getHeight();
        if (w > 0 && h > 0) {
            // Example: a 500 x 485 view gives 242500 and counts as large; 500 x 484 does not.
            int area = w * h;
            d = (area >= 242500) ? 1 : 0;
        }
    }

    @Override
    protected void b(int timeMs) {
        // no-op
    }

    @Override
    protected boolean c() {
        if (a == null || a.get() == null) return false;
        View v = a.get();
        // If layout not ready, try compute again
        if (d == -1) b(v);
        boolean isLarge = d == 1; // large
        return f_2.a(v, isLarge, b.aT());
    }

    @Override
    protected void d() {
        super.d();
    }

    @Override
    public int f() {
        return 100;
    }
}
