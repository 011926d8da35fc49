/*
 * Wraps the view tree of layout_dialog_info in an object whose public final fields point at eleven
 * required descendants, with the root RelativeLayout reachable through getRoot. Both inflate
 * overloads build the tree from that layout and hand its root to bind, and bind can also be called
 * directly on a tree inflated elsewhere. bind looks the children up by id in a fixed order and
 * throws on the first one absent. Any instance that exists therefore has every field set, and it
 * never reassigns them.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

/**
 * Implementing ViewBinding lets generic code reach the tree through getRoot, while callers read
 * the child views straight from the fields instead of repeating findViewById.
 */
public final class LayoutDialogInfoBinding implements ViewBinding {
    /**
     * Exactly the view bind received, cast to RelativeLayout; it is private, so the only access is
     * through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView infoIdLink;

    @NonNull
    public final AppCompatTextView infoIdTestoBuyPremium;

    @NonNull
    public final AppCompatButton infoLayoutBtnCancel;

    @NonNull
    public final AppCompatButton infoLayoutBtnOk;

    @NonNull
    public final AppCompatCheckBox infoLayoutCheckBox;

    @NonNull
    public final AppCompatTextView infoLayoutIdSummary;

    @NonNull
    public final RelativeLayout infoLayoutTitle;

    @NonNull
    public final AppCompatTextView infoTitle;

    @NonNull
    public final AppCompatImageView infoTitleImg;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Private, so instances come only from bind, which has already found every argument in the
     * tree.
     */
    private LayoutDialogInfoBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatTextView infoIdLink, @NonNull AppCompatTextView infoIdTestoBuyPremium,
            @NonNull AppCompatButton infoLayoutBtnCancel, @NonNull AppCompatButton infoLayoutBtnOk,
            @NonNull AppCompatCheckBox infoLayoutCheckBox,
            @NonNull AppCompatTextView infoLayoutIdSummary,
            @NonNull RelativeLayout infoLayoutTitle, @NonNull AppCompatTextView infoTitle,
            @NonNull AppCompatImageView infoTitleImg, @NonNull LinearLayout linearLayout2,
            @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.infoIdLink = infoIdLink;
        this.infoIdTestoBuyPremium = infoIdTestoBuyPremium;
        this.infoLayoutBtnCancel = infoLayoutBtnCancel;
        this.infoLayoutBtnOk = infoLayoutBtnOk;
        this.infoLayoutCheckBox = infoLayoutCheckBox;
        this.infoLayoutIdSummary = infoLayoutIdSummary;
        this.infoLayoutTitle = infoLayoutTitle;
        this.infoTitle = infoTitle;
        this.infoTitleImg = infoTitleImg;
        this.linearLayout2 = linearLayout2;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, root layout attributes that depend on a parent's LayoutParams are not
        // applied, and the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed so inflate returns the layout's own root rather than the parent; the
        // parent, when given, still supplies LayoutParams for that root.
        View root = inflater.inflate(R.layout.layout_dialog_info, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it;
        // the root is added before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogInfoBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // Each step stores its id before searching, so a break leaves id naming the view that
        // failed. For example, if info_id_link is found but info_id_testo_buy_premium is not, the
        // block exits with id equal to R.id.info_id_testo_buy_premium and no later ids are
        // checked.
        missingId: {
            id = R.id.info_id_link;
            // findChildViewById searches the root's descendants, not the root itself. The match is
            // cast to the declared type on assignment, so a view with this id but another class
            // throws ClassCastException rather than the missing-view error.
            AppCompatTextView infoIdLink = ViewBindings.findChildViewById(rootView, id);
            if (infoIdLink == null) {
                break missingId;
            }

            id = R.id.info_id_testo_buy_premium;
            AppCompatTextView infoIdTestoBuyPremium = ViewBindings.findChildViewById(rootView, id);
            if (infoIdTestoBuyPremium == null) {
                break missingId;
            }

            id = R.id.info_layout_btn_cancel;
            AppCompatButton infoLayoutBtnCancel = ViewBindings.findChildViewById(rootView, id);
            if (infoLayoutBtnCancel == null) {
                break missingId;
            }

            id = R.id.info_layout_btn_ok;
            AppCompatButton infoLayoutBtnOk = ViewBindings.findChildViewById(rootView, id);
            if (infoLayoutBtnOk == null) {
                break missingId;
            }

            id = R.id.info_layout_checkBox;
            AppCompatCheckBox infoLayoutCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (infoLayoutCheckBox == null) {
                break missingId;
            }

            id = R.id.info_layout_id_summary;
            AppCompatTextView infoLayoutIdSummary = ViewBindings.findChildViewById(rootView, id);
            if (infoLayoutIdSummary == null) {
                break missingId;
            }

            id = R.id.info_layout_title;
            RelativeLayout infoLayoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (infoLayoutTitle == null) {
                break missingId;
            }

            id = R.id.info_title;
            AppCompatTextView infoTitle = ViewBindings.findChildViewById(rootView, id);
            if (infoTitle == null) {
                break missingId;
            }

            id = R.id.info_title_img;
            AppCompatImageView infoTitleImg = ViewBindings.findChildViewById(rootView, id);
            if (infoTitleImg == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The root is cast only after all eleven lookups succeed; a root that is not a
            // RelativeLayout throws ClassCastException here.
            return new LayoutDialogInfoBinding((RelativeLayout) rootView, infoIdLink,
                    infoIdTestoBuyPremium, infoLayoutBtnCancel, infoLayoutBtnOk,
                    infoLayoutCheckBox, infoLayoutIdSummary, infoLayoutTitle, infoTitle,
                    infoTitleImg, linearLayout2, scrollView);
        }
        // getResourceName converts the numeric id into its full package:type/entry name so the
        // message identifies the missing view readably.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
