/*
 * Static wrappers that read or set a view's x position, horizontal translation and alpha. Each one
 * checks AnimationBridge.isSupported: if it is set, the call goes through the wrapper from
 * AnimationBridge.forView; otherwise LegacyImpl calls the same View property directly. Every call
 * site thus shares one branch instead of repeating it.
 */
package app.ads;

import android.view.View;

/**
 * Compatibility utils for {@link AnimationBridge}.
 */
public final class ViewPropertyCompat {

    /**
     * @see AnimationBridge#getX()
     */
    public static float getX(View view) {
        if (AnimationBridge.isSupported) {
            return AnimationBridge.forView(view).getX();
        } else {
            return LegacyImpl.getX(view);
        }
    }

    /**
     * @see AnimationBridge#setTranslationX(float)
     */
    public static void setTranslationX(View view, float translationX) {
        if (AnimationBridge.isSupported) {
            AnimationBridge.forView(view).setTranslationX(translationX);
        } else {
            LegacyImpl.setTranslationX(view, translationX);
        }
    }

    /**
     * @see AnimationBridge#getTranslationX()
     */
    public static float getTranslationX(View view) {
        if (AnimationBridge.isSupported) {
            return AnimationBridge.forView(view).getTranslationX();
        } else {
            return LegacyImpl.getTranslationX(view);
        }
    }

    /**
     * @see AnimationBridge#setAlpha(float)
     */
    public static void setAlpha(View view, float alpha) {
        if (AnimationBridge.isSupported) {
            AnimationBridge.forView(view).setAlpha(alpha);
        } else {
            LegacyImpl.setAlpha(view, alpha);
        }
    }

    /**
     * Calls the platform View getters and setters directly, with no extra logic.
     */
    private static final class LegacyImpl {
        static float getX(View view) {
            return view.getX();
        }

        static void setTranslationX(View view, float translationX) {
            view.setTranslationX(translationX);
        }

        static float getTranslationX(View view) {
            return view.getTranslationX();
        }

        static void setAlpha(View view, float alpha) {
            view.setAlpha(alpha);
        }
    }
}
