/*
 * Gives an EditText a fixed look when it is built with a hint and a text type: single line, bold
 * default typeface, gray text and hint colours, 13 dp text, no background and the given hint. The
 * two attribute constructors only pass through and apply none of this.
 */
package com.calldorado.ui.views.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

public class CEditText extends AppCompatEditText {
    public static final int TYPE_NAME   = 1;
    public static final int TYPE_NUMBER = 0;

    private int textColor = Color.parseColor("#58585A");
    private int hintColor = Color.parseColor("#44444f");

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CEditText(Context context, String hintText, int textType) {
        super(context);
        setSingleLine(true);

        // TYPE_NAME asks for sentence capitalisation and TYPE_NUMBER for the number class; any
        // other value keeps the default input type.
        switch (textType) {
            case TYPE_NAME:
                setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                break;
            case TYPE_NUMBER:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }

        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        setHintTextColor(hintColor);
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Resource id 0 removes the background, so any border has to come from the parent, as
        // InputFieldFrame draws one.
        setBackgroundResource(0);
        setDrawingCacheEnabled(true);
        setHint(hintText);
    }
}
