package com.garvidex.blockCalls.utility;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;

/**
 * A typeface span that takes a Typeface object, such as a font loaded from assets, instead of a
 * family name.
 */
public class CustomTypeFaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    /**
     * Faking is needed only for styles the current paint has but the new face lacks. With an old
     * face of BOLD_ITALIC (3) and a new face of NORMAL (0), fake is 3, so both fake bold and skew
     * are set. An old BOLD over a new BOLD gives 0.
     */
    private static void applyTypeface(Paint paint, Typeface typeface) {
        // Fake the bold/italic styles of the current typeface that the new one lacks

        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }

    private CustomTypeFaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    /**
     * This function return a SpannableString which font is sans-serif-condensed.
     *
     * @param text the text to change the font
     * @return the text with the sans-serif-condensed font
     */
    public static SpannableString getCustomSpannable(CharSequence text) {
        SpannableString humanSpannable = new SpannableString(text);
        humanSpannable.setSpan(new TypefaceSpan("sans-serif-condensed"), 0, humanSpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return humanSpannable;
    }

    /**
     * This function return a SpannableString which font is "Existence-StencilLight.otf".
     *
     * @param context the context activity
     * @param text    the text to change the font
     * @return the text with the "Existence-StencilLight.otf" font
     */
    public static SpannableString getFontPersonSpan(Context context, CharSequence text) {
        SpannableString spannableString = new SpannableString(text);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Existence-StencilLight.otf");
        // The empty family is never used to draw, because both update methods apply the stored
        // typeface instead.
        CustomTypeFaceSpan typeFaceSpan = new CustomTypeFaceSpan("", typeface);
        spannableString.setSpan(typeFaceSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        // Applied in both draw and measure states, so text is measured with the same font it is
        // drawn with.
        applyTypeface(tp, typeface);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
