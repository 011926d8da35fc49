/*
 * Binds the layout_fragment_blacklist view tree to typed fields so screen code can reach a
 * FrameLayout and a RelativeLayout, two AppCompatImageViews and a FloatingActionButton. It also
 * covers a RecyclerView, six CustomSwitchButton views and one SwitchButton, an expand control with
 * its ExpandableLayout, a ProgressBar and a ShimmerFrameLayout. inflate builds the tree from the
 * layout and passes its root to bind, and bind can also wrap a tree inflated elsewhere. bind
 * searches twenty descendants by id in field order and throws on the first one missing. The root
 * itself is taken by cast and exposed both as relLayoutProtezione and through getRoot.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.widgets.CustomSwitchButton;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kyleduo.switchbutton.SwitchButton;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Holds only references and sets no listeners, adapters or checked states, so every view shows
 * whatever the layout declares until a caller configures it.
 */
public final class LayoutFragmentBlacklistBinding implements ViewBinding {
    /**
     * The view bind received, cast to RelativeLayout; relLayoutProtezione holds the same object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout banner;

    @NonNull
    public final RelativeLayout bannerMainLayout;

    @NonNull
    public final AppCompatImageView buttonHelp;

    @NonNull
    public final AppCompatImageView buttonOrder;

    @NonNull
    public final FloatingActionButton fabAddOption;

    @NonNull
    public final LinearLayout lblListaVuotaEccezione;

    /**
     * The binding attaches no adapter or layout manager, so the list shows no items until a caller
     * sets them.
     */
    @NonNull
    public final RecyclerView listEccezioni;

    /**
     * Six fields share the CustomSwitchButton type while mainSwitchOnOff is a SwitchButton.
     * Because bind assigns each lookup to its declared type, the layout must declare one of these
     * classes, or a subclass, at each id.
     */
    @NonNull
    public final CustomSwitchButton mainBlacklist;

    @NonNull
    public final CustomSwitchButton mainBlockingAllCalls;

    @NonNull
    public final AppCompatTextView mainBtnExpand;

    @NonNull
    public final AppCompatImageView mainBtnExpandImage;

    @NonNull
    public final LinearLayout mainBtnExpandLayout;

    @NonNull
    public final ExpandableLayout mainExpandableLayout;

    @NonNull
    public final CustomSwitchButton mainInternationalCalls;

    @NonNull
    public final CustomSwitchButton mainPrivateNumber;

    /**
     * Typed as SwitchButton, not CustomSwitchButton, so CustomSwitchButton members are not
     * reachable through this field without a cast.
     */
    @NonNull
    public final SwitchButton mainSwitchOnOff;

    @NonNull
    public final CustomSwitchButton mainUnknownNumber;

    @NonNull
    public final CustomSwitchButton mainWhitelist;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Not a child lookup: bind assigns the root itself here, so this field, rootView and getRoot()
     * all refer to one view.
     */
    @NonNull
    public final RelativeLayout relLayoutProtezione;

    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;

    /**
     * Private; only bind calls it, after every child has been found, passing the root both as
     * rootView and as relLayoutProtezione.
     */
    private LayoutFragmentBlacklistBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout banner, @NonNull RelativeLayout bannerMainLayout,
            @NonNull AppCompatImageView buttonHelp, @NonNull AppCompatImageView buttonOrder,
            @NonNull FloatingActionButton fabAddOption,
            @NonNull LinearLayout lblListaVuotaEccezione, @NonNull RecyclerView listEccezioni,
            @NonNull CustomSwitchButton mainBlacklist,
            @NonNull CustomSwitchButton mainBlockingAllCalls,
            @NonNull AppCompatTextView mainBtnExpand,
            @NonNull AppCompatImageView mainBtnExpandImage,
            @NonNull LinearLayout mainBtnExpandLayout,
            @NonNull ExpandableLayout mainExpandableLayout,
            @NonNull CustomSwitchButton mainInternationalCalls,
            @NonNull CustomSwitchButton mainPrivateNumber, @NonNull SwitchButton mainSwitchOnOff,
            @NonNull CustomSwitchButton mainUnknownNumber,
            @NonNull CustomSwitchButton mainWhitelist, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout relLayoutProtezione,
            @NonNull ShimmerFrameLayout shimmerViewContainer) {
        this.rootView = rootView;
        this.banner = banner;
        this.bannerMainLayout = bannerMainLayout;
        this.buttonHelp = buttonHelp;
        this.buttonOrder = buttonOrder;
        this.fabAddOption = fabAddOption;
        this.lblListaVuotaEccezione = lblListaVuotaEccezione;
        this.listEccezioni = listEccezioni;
        this.mainBlacklist = mainBlacklist;
        this.mainBlockingAllCalls = mainBlockingAllCalls;
        this.mainBtnExpand = mainBtnExpand;
        this.mainBtnExpandImage = mainBtnExpandImage;
        this.mainBtnExpandLayout = mainBtnExpandLayout;
        this.mainExpandableLayout = mainExpandableLayout;
        this.mainInternationalCalls = mainInternationalCalls;
        this.mainPrivateNumber = mainPrivateNumber;
        this.mainSwitchOnOff = mainSwitchOnOff;
        this.mainUnknownNumber = mainUnknownNumber;
        this.mainWhitelist = mainWhitelist;
        this.progressBar = progressBar;
        this.relLayoutProtezione = relLayoutProtezione;
        this.shimmerViewContainer = shimmerViewContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns exactly the view passed to bind; for inflate that is the layout's own top view,
        // never the parent.
        return rootView;
    }

    @NonNull
    public static LayoutFragmentBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root receives no parent-derived LayoutParams and the caller
        // must add it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFragmentBlacklistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so the inflater returns the layout root, which bind needs; a
        // non-null parent still generates the root's LayoutParams.
        View root = inflater.inflate(R.layout.layout_fragment_blacklist, parent, false);
        // addView is called on parent, so attachToParent true with a null parent is not allowed.
        // The view is attached before the child lookups in bind run.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFragmentBlacklistBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // The twenty lookups run in field order and each sets id first, so on exit id names the
        // earliest missing view. With every view through progressBar present but
        // shimmer_view_container absent, the message names shimmer_view_container; with banner
        // absent, nothing after it is searched.
        missingId: {
            id = R.id.banner;
            // findChildViewById walks the root's descendants and never matches the root; a view
            // found with the wrong class throws ClassCastException on this assignment.
            FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.banner_main_layout;
            RelativeLayout bannerMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (bannerMainLayout == null) {
                break missingId;
            }

            id = R.id.button_help;
            AppCompatImageView buttonHelp = ViewBindings.findChildViewById(rootView, id);
            if (buttonHelp == null) {
                break missingId;
            }

            id = R.id.button_order;
            AppCompatImageView buttonOrder = ViewBindings.findChildViewById(rootView, id);
            if (buttonOrder == null) {
                break missingId;
            }

            id = R.id.fab_add_option;
            FloatingActionButton fabAddOption = ViewBindings.findChildViewById(rootView, id);
            if (fabAddOption == null) {
                break missingId;
            }

            id = R.id.lbl_Lista_Vuota_Eccezione;
            LinearLayout lblListaVuotaEccezione = ViewBindings.findChildViewById(rootView, id);
            if (lblListaVuotaEccezione == null) {
                break missingId;
            }

            id = R.id.list_Eccezioni;
            RecyclerView listEccezioni = ViewBindings.findChildViewById(rootView, id);
            if (listEccezioni == null) {
                break missingId;
            }

            id = R.id.main_blacklist;
            // Each CustomSwitchButton view is looked up by its own id; if the layout held two
            // views with the same id, the first found in child order would be bound.
            CustomSwitchButton mainBlacklist = ViewBindings.findChildViewById(rootView, id);
            if (mainBlacklist == null) {
                break missingId;
            }

            id = R.id.main_blocking_all_calls;
            CustomSwitchButton mainBlockingAllCalls = ViewBindings.findChildViewById(rootView, id);
            if (mainBlockingAllCalls == null) {
                break missingId;
            }

            id = R.id.main_btn_expand;
            AppCompatTextView mainBtnExpand = ViewBindings.findChildViewById(rootView, id);
            if (mainBtnExpand == null) {
                break missingId;
            }

            id = R.id.main_btn_expand_image;
            AppCompatImageView mainBtnExpandImage = ViewBindings.findChildViewById(rootView, id);
            if (mainBtnExpandImage == null) {
                break missingId;
            }

            id = R.id.main_btn_expand_layout;
            LinearLayout mainBtnExpandLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainBtnExpandLayout == null) {
                break missingId;
            }

            id = R.id.main_expandable_layout;
            ExpandableLayout mainExpandableLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainExpandableLayout == null) {
                break missingId;
            }

            id = R.id.main_international_calls;
            CustomSwitchButton mainInternationalCalls = ViewBindings.findChildViewById(rootView, id);
            if (mainInternationalCalls == null) {
                break missingId;
            }

            id = R.id.main_private_number;
            CustomSwitchButton mainPrivateNumber = ViewBindings.findChildViewById(rootView, id);
            if (mainPrivateNumber == null) {
                break missingId;
            }

            id = R.id.main_switch_on_off;
            SwitchButton mainSwitchOnOff = ViewBindings.findChildViewById(rootView, id);
            if (mainSwitchOnOff == null) {
                break missingId;
            }

            id = R.id.main_unknown_number;
            CustomSwitchButton mainUnknownNumber = ViewBindings.findChildViewById(rootView, id);
            if (mainUnknownNumber == null) {
                break missingId;
            }

            id = R.id.main_whitelist;
            CustomSwitchButton mainWhitelist = ViewBindings.findChildViewById(rootView, id);
            if (mainWhitelist == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Cast after nineteen lookups succeed and before the shimmer lookup, so a root that is
            // not a RelativeLayout throws ClassCastException here even when shimmer_view_container
            // is also missing.
            RelativeLayout relLayoutProtezione = (RelativeLayout) rootView;

            id = R.id.shimmer_view_container;
            ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (shimmerViewContainer == null) {
                break missingId;
            }

            // rootView and relLayoutProtezione are the same object, cast twice, and every argument
            // comes from this one tree.
            return new LayoutFragmentBlacklistBinding((RelativeLayout) rootView, banner,
                    bannerMainLayout, buttonHelp, buttonOrder, fabAddOption, lblListaVuotaEccezione,
                    listEccezioni, mainBlacklist, mainBlockingAllCalls, mainBtnExpand,
                    mainBtnExpandImage, mainBtnExpandLayout, mainExpandableLayout,
                    mainInternationalCalls, mainPrivateNumber, mainSwitchOnOff, mainUnknownNumber,
                    mainWhitelist, progressBar, relLayoutProtezione, shimmerViewContainer);
        }
        // id still holds the step that broke out. getResourceName turns it into package:type/entry
        // form, and the failure surfaces as a NullPointerException carrying that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
