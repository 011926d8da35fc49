/*
 * Binds the layout_enhanced_caller_id view tree to typed fields: two MaterialButtons, six text
 * views, an image, two LinearLayouts, a ScrollView and the root RelativeLayout, which is held both
 * privately and as main. The inflate overloads build the tree and pass its root to bind, which
 * finds twelve children by id in field order and throws on the first one not found. A constructed
 * binding therefore has all fields non-null and keeps no other state.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.google.android.material.button.MaterialButton;

/**
 * Fields are public and final, so screen code reads allow, skip and the text views directly;
 * getRoot satisfies the ViewBinding contract.
 */
public final class LayoutEnhancedCallerIdBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MaterialButton allow;

    @NonNull
    public final AppCompatTextView description;

    @NonNull
    public final AppCompatTextView description2;

    @NonNull
    public final AppCompatTextView description3;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final LinearLayout layoutTop;

    @NonNull
    public final AppCompatTextView linkPrivacy;

    @NonNull
    public final AppCompatTextView linkTerm;

    /**
     * Same object as rootView: bind fills it by casting the root instead of searching by id, so
     * main and getRoot() are interchangeable.
     */
    @NonNull
    public final RelativeLayout main;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final MaterialButton skip;

    @NonNull
    public final AppCompatTextView textPrivacy2;

    /**
     * Private; bind is the only caller and passes the root twice, once as rootView and once as
     * main.
     */
    private LayoutEnhancedCallerIdBinding(@NonNull RelativeLayout rootView,
            @NonNull MaterialButton allow, @NonNull AppCompatTextView description,
            @NonNull AppCompatTextView description2, @NonNull AppCompatTextView description3,
            @NonNull AppCompatImageView image, @NonNull LinearLayout layoutBottom,
            @NonNull LinearLayout layoutTop, @NonNull AppCompatTextView linkPrivacy,
            @NonNull AppCompatTextView linkTerm, @NonNull RelativeLayout main,
            @NonNull ScrollView scrollView, @NonNull MaterialButton skip,
            @NonNull AppCompatTextView textPrivacy2) {
        this.rootView = rootView;
        this.allow = allow;
        this.description = description;
        this.description2 = description2;
        this.description3 = description3;
        this.image = image;
        this.layoutBottom = layoutBottom;
        this.layoutTop = layoutTop;
        this.linkPrivacy = linkPrivacy;
        this.linkTerm = linkTerm;
        this.main = main;
        this.scrollView = scrollView;
        this.skip = skip;
        this.textPrivacy2 = textPrivacy2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEnhancedCallerIdBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, leaving the caller to place getRoot() in a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEnhancedCallerIdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. Attaching by hand keeps root as the inflated layout's
        // own top view, which bind requires, while a non-null parent still supplies its
        // LayoutParams.
        View root = inflater.inflate(R.layout.layout_enhanced_caller_id, parent, false);
        // A true flag with a null parent fails at addView, so callers must pair attachToParent
        // with a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEnhancedCallerIdBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // Lookups run in field order and stop at the first failure. With allow, description and
        // description2 present but description3 absent, id holds R.id.description3 when the block
        // exits, and image onward are never searched.
        missingId: {
            id = R.id.allow;
            // The search covers only the root's descendants; a found view of a class other than
            // MaterialButton throws ClassCastException on assignment instead of reaching the
            // message below.
            MaterialButton allow = ViewBindings.findChildViewById(rootView, id);
            if (allow == null) {
                break missingId;
            }

            id = R.id.description;
            AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.description2;
            AppCompatTextView description2 = ViewBindings.findChildViewById(rootView, id);
            if (description2 == null) {
                break missingId;
            }

            id = R.id.description3;
            AppCompatTextView description3 = ViewBindings.findChildViewById(rootView, id);
            if (description3 == null) {
                break missingId;
            }

            id = R.id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layout_top;
            LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = R.id.link_privacy;
            AppCompatTextView linkPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (linkPrivacy == null) {
                break missingId;
            }

            id = R.id.link_term;
            AppCompatTextView linkTerm = ViewBindings.findChildViewById(rootView, id);
            if (linkTerm == null) {
                break missingId;
            }

            // This cast runs after the first nine lookups succeed but before scrollView, skip and
            // text_privacy_2 are checked. A root that is not a RelativeLayout therefore throws
            // ClassCastException even if a later child is also missing.
            RelativeLayout main = (RelativeLayout) rootView;

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.skip;
            MaterialButton skip = ViewBindings.findChildViewById(rootView, id);
            if (skip == null) {
                break missingId;
            }

            id = R.id.text_privacy_2;
            AppCompatTextView textPrivacy2 = ViewBindings.findChildViewById(rootView, id);
            if (textPrivacy2 == null) {
                break missingId;
            }

            return new LayoutEnhancedCallerIdBinding((RelativeLayout) rootView, allow, description,
                    description2, description3, image, layoutBottom, layoutTop, linkPrivacy,
                    linkTerm, main, scrollView, skip, textPrivacy2);
        }
        // Resolves id, left set by the failed step, into its package:type/entry name so the
        // exception text names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
