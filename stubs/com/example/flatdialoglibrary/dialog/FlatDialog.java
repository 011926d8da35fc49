/*
 * Stand-in for the FlatDialog library (com.example.flatdialoglibrary, published on JitPack only, so
 * no Maven registry serves it). A Dialog with an icon, a title, a subtitle and up to two buttons,
 * set through fluent setters; its view is built in code. A button shows once it has a text.
 */
package com.example.flatdialoglibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class FlatDialog extends Dialog {

    private final LinearLayout root;
    private final ImageView icon;
    private final TextView title;
    private final TextView subtitle;
    private final Button firstButton;
    private final Button secondButton;

    public FlatDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(48), dp(48));
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(icon, iconParams);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(title);

        subtitle = new TextView(context);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subtitle.setTextColor(Color.DKGRAY);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(subtitle);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        firstButton = newButton(context);
        secondButton = newButton(context);
        buttons.addView(secondButton);
        buttons.addView(firstButton);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private Button newButton(Context context) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.BLACK);
        return button;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    public FlatDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public FlatDialog setTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public FlatDialog setSubtitle(String text) {
        return setSubtitle(text, false);
    }

    /** With html true the text is read as HTML and its links can be followed. */
    public FlatDialog setSubtitle(String text, boolean html) {
        if (html && text != null) {
            subtitle.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            subtitle.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            subtitle.setText(text);
        }
        return this;
    }

    public FlatDialog setSubtitleColor(int color) {
        subtitle.setTextColor(color);
        return this;
    }

    public FlatDialog setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    public FlatDialog setBackgroundColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public FlatDialog setFirstButtonText(String text) {
        firstButton.setText(text);
        firstButton.setVisibility(View.VISIBLE);
        return this;
    }

    public FlatDialog setFirstButtonTextColor(int color) {
        firstButton.setTextColor(color);
        return this;
    }

    public FlatDialog withFirstButtonListner(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
        return this;
    }

    public FlatDialog setSecondButtonText(String text) {
        secondButton.setText(text);
        secondButton.setVisibility(View.VISIBLE);
        return this;
    }

    public FlatDialog setSecondButtonTextColor(int color) {
        secondButton.setTextColor(color);
        return this;
    }

    public FlatDialog withSecondButtonListner(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
        return this;
    }
}
