/*
 * Draws a contact avatar tile. The constructor reads the colour palette, default colour, letter
 * ratio and font from resources once. getContactTypeFromPrimitives turns call flags into a type,
 * and setCanonicalDialerLetterTileDetails stores the shape, colour and letter that draw later
 * paints. Until the setter runs, the tile draws the default colour with no letter. The setter
 * returns the drawable so it can be chained.
 */
package com.garvidex.blockCalls.dialer.calllog.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.provider.CallLog;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidex.blockCalls.R;

/**
 * Contact placeholder: a coloured circle (or rectangle) with the first letter of the name. The
 * colour is picked from letter_tile_colors by the hash of the identifier, so one contact always
 * gets the same colour. Contacts without a letter (unknown, voicemail, spam...) get the default
 * colour and a "?" or a "#".
 */
public class LetterTileDrawable extends android.graphics.drawable.Drawable {
    /**
     * The order of checks in getContactTypeFromPrimitives decides which type wins when several
     * flags are set; only TYPE_PERSON gets a hashed colour and a real letter.
     */
    public static final int TYPE_PERSON = 1;
    public static final int TYPE_BUSINESS = 2;
    public static final int TYPE_VOICEMAIL = 3;
    public static final int TYPE_GENERIC_AVATAR = 4;
    public static final int TYPE_SPAM = 5;
    public static final int TYPE_CONFERENCE = 6;
    public static final int TYPE_DEFAULT = TYPE_PERSON;

    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_RECTANGLE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * Palette read from letter_tile_colors; it must not be empty, because the colour index is
     * taken modulo its length.
     */
    private final int[] colors;
    private final int defaultColor;
    /**
     * Share of the tile's shorter side used for the letter, before the extra 0.7 scale applied in
     * draw.
     */
    private final float letterToTileRatio;
    private int color;
    private int shape = SHAPE_CIRCLE;
    private String letter;

    public LetterTileDrawable(Resources res) {
        TypedArray array = res.obtainTypedArray(R.array.letter_tile_colors);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // An entry that is not a colour reads as 0, which is transparent.
            colors[i] = array.getColor(i, 0);
        }
        // The colours are copied into the int array before the TypedArray is recycled; it must not
        // be read afterwards.
        array.recycle();
        defaultColor = res.getColor(R.color.letter_tile_default_color, null);
        // A base and pbase of 1 give the plain fraction, so a value of 50% yields 0.5.
        letterToTileRatio = res.getFraction(R.dimen.letter_to_tile_ratio, 1, 1);
        textPaint.setColor(res.getColor(R.color.letter_tile_font_color, null));
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
        color = defaultColor;
    }

    /**
     * Contact type from the call's flags. unknown means the number matched no contact.
     */
    public static int getContactTypeFromPrimitives(boolean unknown, boolean isVoicemailNumber, boolean isSpam, boolean isBusiness, int numberPresentation, boolean isConference) {
        // Checked in priority order: a spam voicemail number is still voicemail, and a business
        // conference call is still business.
        if (isVoicemailNumber) {
            return TYPE_VOICEMAIL;
        } else if (isSpam) {
            return TYPE_SPAM;
        } else if (isBusiness) {
            return TYPE_BUSINESS;
        } else if (isConference) {
            return TYPE_CONFERENCE;
        } else if (unknown || numberPresentation != CallLog.Calls.PRESENTATION_ALLOWED) {
            return TYPE_GENERIC_AVATAR;
        }
        return TYPE_DEFAULT;
    }

    /**
     * displayName gives the letter, identifier (lookup key or number) the colour; both may be
     * null.
     */
    public LetterTileDrawable setCanonicalDialerLetterTileDetails(@Nullable String displayName, @Nullable String identifier, int shape, int contactType) {
        this.shape = shape;
        // The identifier wins over the display name for the colour, so two contacts with the same
        // name get different colours when their keys differ.
        String key = !TextUtils.isEmpty(identifier) ? identifier : displayName;
        if (contactType == TYPE_PERSON && !TextUtils.isEmpty(key)) {
            // The hash is made non-negative and wrapped to the palette size: a hash of 12 with 5
            // colours picks index 2.
            color = colors[Math.abs(key.hashCode()) % colors.length];
        } else {
            color = defaultColor;
        }
        // Only a leading letter is used; a name such as "123 Taxi" falls through to "?".
        if (contactType == TYPE_PERSON && !TextUtils.isEmpty(displayName) && Character.isLetter(displayName.charAt(0))) {
            letter = displayName.substring(0, 1).toUpperCase();
        } else if (contactType == TYPE_VOICEMAIL || contactType == TYPE_CONFERENCE) {
            letter = "#";
        } else {
            letter = "?";
        }
        // Asks the host view to redraw with the new colour and letter.
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Nothing is drawn until the view has given the drawable a size.
        if (bounds.isEmpty()) return;
        paint.setColor(color);
        // The circle uses the shorter side so it fits a box that is not square; the rectangle
        // fills the whole bounds.
        int size = Math.min(bounds.width(), bounds.height());
        if (shape == SHAPE_CIRCLE) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2f, paint);
        } else {
            canvas.drawRect(bounds, paint);
        }
        if (letter != null) {
            // Text size scales with the tile: a 100 px tile with a ratio of 0.5 gives a 35 px
            // letter.
            textPaint.setTextSize(letterToTileRatio * size * 0.7f);
            textPaint.getTextBounds(letter, 0, 1, textBounds);
            // drawText places the baseline, so half the glyph height is added to centre the
            // letter: a 30 px glyph in a tile centred at y 50 gets its baseline at 65.
            canvas.drawText(letter, bounds.centerX(), bounds.centerY() + textBounds.height() / 2f, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the background paint takes the alpha; the letter keeps its own.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the circle leaves the corners of the bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
