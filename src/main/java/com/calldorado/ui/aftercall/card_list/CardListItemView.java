/*
 * Builds one clickable row of a card list in code: an icon, then a header over a description,
 * above a thin divider. Every constructor runs buildLayout, which creates each view once. Callers
 * set the glyph and the texts through the three getters.
 */
package com.calldorado.ui.aftercall.card_list;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.LayoutDimens;

import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

public class CardListItemView extends FrameLayout {

    /**
     * Created in buildLayout and never replaced, so the getters return these same views for the
     * life of the row.
     */
    private SvgFontView iconView;
    private TextView headerView;
    private TextView descriptionView;

    public CardListItemView(Context context) {
        super(context);
        buildLayout();
    }

    public CardListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CardListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildLayout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CardListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        buildLayout();
    }

    private void buildLayout() {
        // Build the layout that represents a card in a list.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ViewUtil.setBackgroundAttr(getContext(), this);
        // Makes the whole row clickable, so a listener set on it covers the icon and the texts
        // too.
        setClickable(true);

        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        // 15dp of padding left and right and 12dp top and bottom, converted to pixels with the
        // application context.
        int padding = CustomizationUtil.convertDpToPixel(15, getContext().getApplicationContext());
        int paddingV = CustomizationUtil.convertDpToPixel(12, getContext().getApplicationContext());
        mainLayout.setPadding(padding, paddingV, padding, paddingV);

        // Made with only a context; the caller supplies the glyph through getSvgFontView().
        iconView = new SvgFontView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView.setLayoutParams(iconParams);
        mainLayout.addView(iconView);

        LinearLayout textLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 30dp left margin separates the text column from the icon, and the column fills the
        // rest of the row's width.
        textLayoutParams.setMargins(CustomizationUtil.convertDpToPixel(30, getContext()), 0, 0, 0);
        textLayout.setLayoutParams(textLayoutParams);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        headerView = new TextView(getContext());
        headerView.setTextColor(Color.parseColor("#44444f"));
        // Header size is a fixed 16sp, while the description size comes from LayoutDimens. Both
        // use sp, so they follow the user's font scale, unlike the dp sizes used in the banner
        // cards.
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        headerView.setGravity(Gravity.LEFT);
        // This one LayoutParams object is shared by the header and the description, so changing it
        // through either view changes both.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(textViewParams);
        textLayout.addView(headerView);

        descriptionView = new TextView(getContext());
        descriptionView.setTextColor(Color.parseColor("#44444f"));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LayoutDimens.getDescriptionTextSize());
        descriptionView.setGravity(Gravity.LEFT);
        descriptionView.setLayoutParams(textViewParams);
        textLayout.addView(descriptionView);

        mainLayout.addView(textLayout);

        // The divider goes into this frame after the row, with bottom gravity, so it is drawn over
        // the row's bottom edge.
        View divider = new View(getContext());
        LayoutParams dividerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, CustomizationUtil.convertDpToPixel(LayoutDimens.getDividerHeight(), getContext()));
        dividerParams.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#f2f3f4"));
        addView(mainLayout);
        addView(divider);

    }

    public SvgFontView getSvgFontView() {
        return iconView;
    }

    public TextView getTextDescriptionView() {
        return descriptionView;
    }

    public TextView getTextHeaderView() {
        return headerView;
    }
}
