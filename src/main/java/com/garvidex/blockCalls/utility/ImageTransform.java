/*
 * Works in two passes: it first crops a centred square from the source, then paints that square as
 * a circle onto a new bitmap through a clamped bitmap shader.
 */
package com.garvidex.blockCalls.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the contact photo to a circle, as the app's lists show them.
 * The largest centred square is kept and the source bitmap is recycled.
 */
public class ImageTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Example: a 400 x 300 source gives size 300 and a crop that starts at x 50, y 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the crop covers the whole bitmap, so the
        // source is recycled only when a new bitmap was made.
        if (squared != source) source.recycle();

        Bitmap circle = Bitmap.createBitmap(size, size, squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        new Canvas(circle).drawCircle(r, r, r, paint);
        squared.recycle();
        return circle;
    }

    @Override
    public String key() {
        return "circle";
    }
}
