/*
 * Binds the views of the scheduler screen layout to typed fields so callers reach them without
 * repeated id lookups. A caller gets an instance either from one of the two inflate methods, which
 * build the view tree from R.layout.layout_fragment_scheduler and then delegate to bind, or by
 * calling bind directly on a tree inflated elsewhere. bind walks the tree once, resolving every id
 * in a fixed order, and throws as soon as one view cannot be found, so a returned binding never
 * holds a null view. The instance is immutable after construction: all fields are final and set
 * only by the private constructor that bind calls.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.garvidex.blockCalls.widgets.CustomSwitchButton;
import com.garvidex.blockCalls.widgets.CustomTextTime;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Holds a RelativeLayout root plus six numbered sets of schedule controls, where set N owns a
 * LinearLayout, seven CustomSwitchButton toggles, a delete ImageButton, an expand image and expand
 * layout, an ExpandableLayout, a name text view, a start and end CustomTextTime, a repeatDays
 * LinearLayout and a MaterialSwitch. The remaining fields are screen-wide views such as the add
 * button, banner, help button, scroll view, shimmer container and status text. Adding a view to
 * the layout means adding a field here, a constructor parameter in the matching position, an
 * assignment and a lookup step in bind.
 */
public final class LayoutFragmentSchedulerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is what the ViewBinding interface requires; it
   * is the same object as the public rootView field, because bind passes the cast root for both
   * constructor arguments.
   */
  @NonNull
  private final RelativeLayout root;

  /**
   * Bound from R.id.add; the first lookup bind performs, so a tree lacking it fails before any
   * other view is checked.
   */
  @NonNull
  public final FloatingActionButton add;

  /**
   * Bound from R.id.banner; the field names follow the resource ids with underscores turned into
   * camel case, as with bannerMainLayout from banner_main_layout below.
   */
  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final RelativeLayout bannerMainLayout;

  /**
   * Typed as AppCompatImageView, so the view under R.id.button_help must be that class or a
   * subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView buttonHelp;

  /**
   * Bound from R.id.expandable_layout_main; distinct from the six per-set ExpandableLayout fields,
   * which have their own ids.
   */
  @NonNull
  public final ExpandableLayout expandableLayoutMain;

  /**
   * The six oraEnd fields pair with the six oraStart fields by their digit, so oraStart3 and
   * oraEnd3 belong to the same set as schedule3; both are CustomTextTime views found under ids
   * named exactly like the fields.
   */
  @NonNull
  public final CustomTextTime oraEnd1;

  @NonNull
  public final CustomTextTime oraEnd2;

  @NonNull
  public final CustomTextTime oraEnd3;

  @NonNull
  public final CustomTextTime oraEnd4;

  @NonNull
  public final CustomTextTime oraEnd5;

  @NonNull
  public final CustomTextTime oraEnd6;

  @NonNull
  public final CustomTextTime oraStart1;

  @NonNull
  public final CustomTextTime oraStart2;

  @NonNull
  public final CustomTextTime oraStart3;

  @NonNull
  public final CustomTextTime oraStart4;

  @NonNull
  public final CustomTextTime oraStart5;

  @NonNull
  public final CustomTextTime oraStart6;

  /**
   * Bound from R.id.relLayoutProtezione, whose id is already camel case, so the field keeps the id
   * as it stands.
   */
  @NonNull
  public final RelativeLayout relLayoutProtezione;

  /**
   * The six repeatDays containers come from ids repeat_days1 to repeat_days6; the digit links each
   * one to the schedule set with the same number.
   */
  @NonNull
  public final LinearLayout repeatDays1;

  @NonNull
  public final LinearLayout repeatDays2;

  @NonNull
  public final LinearLayout repeatDays3;

  @NonNull
  public final LinearLayout repeatDays4;

  @NonNull
  public final LinearLayout repeatDays5;

  @NonNull
  public final LinearLayout repeatDays6;

  /**
   * Public view of the root RelativeLayout; unlike other fields it is not looked up by id in bind
   * but taken from the cast root, so it always refers to the same view as getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Container for the first schedule set; the twelve schedule1 fields that follow are looked up
   * separately and need not be its children for bind to succeed, since every search starts from
   * the root.
   */
  @NonNull
  public final LinearLayout schedule1;

  /**
   * The seven CustomSwitchButton fields of a set (Blacklist, BlacklistExclusive, BlockingAllCalls,
   * InternationalCalls, PrivateNumber, UnknownNumber, Whitelist) are bound with the same pattern
   * in all six sets, differing only in the digit of the id.
   */
  @NonNull
  public final CustomSwitchButton schedule1Blacklist;

  @NonNull
  public final CustomSwitchButton schedule1BlacklistExclusive;

  @NonNull
  public final CustomSwitchButton schedule1BlockingAllCalls;

  /**
   * Typed as ImageButton rather than an AppCompat class, so the layout entry for
   * schedule1BtnDelete must resolve to ImageButton or a subclass.
   */
  @NonNull
  public final ImageButton schedule1BtnDelete;

  @NonNull
  public final AppCompatImageView schedule1BtnExpandImage;

  @NonNull
  public final RelativeLayout schedule1BtnExpandLayout;

  /**
   * Per-set ExpandableLayout; the companion schedule1BtnExpandLayout and schedule1BtnExpandImage
   * are separate views, so expanding this one is left to code that uses the binding.
   */
  @NonNull
  public final ExpandableLayout schedule1ExpandableLayout;

  @NonNull
  public final CustomSwitchButton schedule1InternationalCalls;

  @NonNull
  public final AppCompatTextView schedule1Name;

  @NonNull
  public final CustomSwitchButton schedule1PrivateNumber;

  @NonNull
  public final CustomSwitchButton schedule1UnknownNumber;

  @NonNull
  public final CustomSwitchButton schedule1Whitelist;

  /**
   * Second schedule set, with the same thirteen member views as the first, bound from ids carrying
   * the digit 2.
   */
  @NonNull
  public final LinearLayout schedule2;

  @NonNull
  public final CustomSwitchButton schedule2Blacklist;

  @NonNull
  public final CustomSwitchButton schedule2BlacklistExclusive;

  @NonNull
  public final CustomSwitchButton schedule2BlockingAllCalls;

  @NonNull
  public final ImageButton schedule2BtnDelete;

  @NonNull
  public final AppCompatImageView schedule2BtnExpandImage;

  @NonNull
  public final RelativeLayout schedule2BtnExpandLayout;

  @NonNull
  public final ExpandableLayout schedule2ExpandableLayout;

  @NonNull
  public final CustomSwitchButton schedule2InternationalCalls;

  @NonNull
  public final AppCompatTextView schedule2Name;

  @NonNull
  public final CustomSwitchButton schedule2PrivateNumber;

  @NonNull
  public final CustomSwitchButton schedule2UnknownNumber;

  @NonNull
  public final CustomSwitchButton schedule2Whitelist;

  /**
   * Third schedule set, mirroring the first with ids carrying the digit 3.
   */
  @NonNull
  public final LinearLayout schedule3;

  @NonNull
  public final CustomSwitchButton schedule3Blacklist;

  @NonNull
  public final CustomSwitchButton schedule3BlacklistExclusive;

  @NonNull
  public final CustomSwitchButton schedule3BlockingAllCalls;

  @NonNull
  public final ImageButton schedule3BtnDelete;

  @NonNull
  public final AppCompatImageView schedule3BtnExpandImage;

  @NonNull
  public final RelativeLayout schedule3BtnExpandLayout;

  @NonNull
  public final ExpandableLayout schedule3ExpandableLayout;

  @NonNull
  public final CustomSwitchButton schedule3InternationalCalls;

  @NonNull
  public final AppCompatTextView schedule3Name;

  @NonNull
  public final CustomSwitchButton schedule3PrivateNumber;

  @NonNull
  public final CustomSwitchButton schedule3UnknownNumber;

  @NonNull
  public final CustomSwitchButton schedule3Whitelist;

  /**
   * Fourth schedule set, mirroring the first with ids carrying the digit 4.
   */
  @NonNull
  public final LinearLayout schedule4;

  @NonNull
  public final CustomSwitchButton schedule4Blacklist;

  @NonNull
  public final CustomSwitchButton schedule4BlacklistExclusive;

  @NonNull
  public final CustomSwitchButton schedule4BlockingAllCalls;

  @NonNull
  public final ImageButton schedule4BtnDelete;

  @NonNull
  public final AppCompatImageView schedule4BtnExpandImage;

  @NonNull
  public final RelativeLayout schedule4BtnExpandLayout;

  @NonNull
  public final ExpandableLayout schedule4ExpandableLayout;

  @NonNull
  public final CustomSwitchButton schedule4InternationalCalls;

  @NonNull
  public final AppCompatTextView schedule4Name;

  @NonNull
  public final CustomSwitchButton schedule4PrivateNumber;

  @NonNull
  public final CustomSwitchButton schedule4UnknownNumber;

  @NonNull
  public final CustomSwitchButton schedule4Whitelist;

  /**
   * Fifth schedule set, mirroring the first with ids carrying the digit 5.
   */
  @NonNull
  public final LinearLayout schedule5;

  @NonNull
  public final CustomSwitchButton schedule5Blacklist;

  @NonNull
  public final CustomSwitchButton schedule5BlacklistExclusive;

  @NonNull
  public final CustomSwitchButton schedule5BlockingAllCalls;

  @NonNull
  public final ImageButton schedule5BtnDelete;

  @NonNull
  public final AppCompatImageView schedule5BtnExpandImage;

  @NonNull
  public final RelativeLayout schedule5BtnExpandLayout;

  @NonNull
  public final ExpandableLayout schedule5ExpandableLayout;

  @NonNull
  public final CustomSwitchButton schedule5InternationalCalls;

  @NonNull
  public final AppCompatTextView schedule5Name;

  @NonNull
  public final CustomSwitchButton schedule5PrivateNumber;

  @NonNull
  public final CustomSwitchButton schedule5UnknownNumber;

  @NonNull
  public final CustomSwitchButton schedule5Whitelist;

  /**
   * Sixth and last schedule set; bind has no seventh set, so a layout with more sets would leave
   * the extra views unbound.
   */
  @NonNull
  public final LinearLayout schedule6;

  @NonNull
  public final CustomSwitchButton schedule6Blacklist;

  @NonNull
  public final CustomSwitchButton schedule6BlacklistExclusive;

  @NonNull
  public final CustomSwitchButton schedule6BlockingAllCalls;

  @NonNull
  public final ImageButton schedule6BtnDelete;

  @NonNull
  public final AppCompatImageView schedule6BtnExpandImage;

  @NonNull
  public final RelativeLayout schedule6BtnExpandLayout;

  @NonNull
  public final ExpandableLayout schedule6ExpandableLayout;

  @NonNull
  public final CustomSwitchButton schedule6InternationalCalls;

  @NonNull
  public final AppCompatTextView schedule6Name;

  @NonNull
  public final CustomSwitchButton schedule6PrivateNumber;

  @NonNull
  public final CustomSwitchButton schedule6UnknownNumber;

  @NonNull
  public final CustomSwitchButton schedule6Whitelist;

  /**
   * The six on/off MaterialSwitch fields are looked up after all six schedule sets, because bind
   * follows field name order and "scheduleOnOff" sorts after "schedule6".
   */
  @NonNull
  public final MaterialSwitch scheduleOnOff1;

  @NonNull
  public final MaterialSwitch scheduleOnOff2;

  @NonNull
  public final MaterialSwitch scheduleOnOff3;

  @NonNull
  public final MaterialSwitch scheduleOnOff4;

  @NonNull
  public final MaterialSwitch scheduleOnOff5;

  @NonNull
  public final MaterialSwitch scheduleOnOff6;

  /**
   * Bound from R.id.scrollView; looked up after the on/off switches, so a missing scroll view is
   * reported only when every earlier view exists.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as ShimmerFrameLayout from the Facebook shimmer library; bound from
   * R.id.shimmer_view_container.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  /**
   * Last view bind resolves; only once this lookup succeeds is the binding constructed.
   */
  @NonNull
  public final AppCompatTextView textViewStatus;

  /**
   * Takes every view already resolved by bind, in field name order, and only stores them; it
   * performs no lookups or checks of its own. The first parameter fills the private root field and
   * rootView2 fills the public rootView field, and bind passes the same object for both.
   */
  private LayoutFragmentSchedulerBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton add, @NonNull FrameLayout banner,
      @NonNull RelativeLayout bannerMainLayout, @NonNull AppCompatImageView buttonHelp,
      @NonNull ExpandableLayout expandableLayoutMain, @NonNull CustomTextTime oraEnd1,
      @NonNull CustomTextTime oraEnd2, @NonNull CustomTextTime oraEnd3,
      @NonNull CustomTextTime oraEnd4, @NonNull CustomTextTime oraEnd5,
      @NonNull CustomTextTime oraEnd6, @NonNull CustomTextTime oraStart1,
      @NonNull CustomTextTime oraStart2, @NonNull CustomTextTime oraStart3,
      @NonNull CustomTextTime oraStart4, @NonNull CustomTextTime oraStart5,
      @NonNull CustomTextTime oraStart6, @NonNull RelativeLayout relLayoutProtezione,
      @NonNull LinearLayout repeatDays1, @NonNull LinearLayout repeatDays2,
      @NonNull LinearLayout repeatDays3, @NonNull LinearLayout repeatDays4,
      @NonNull LinearLayout repeatDays5, @NonNull LinearLayout repeatDays6,
      @NonNull RelativeLayout rootView2, @NonNull LinearLayout schedule1,
      @NonNull CustomSwitchButton schedule1Blacklist,
      @NonNull CustomSwitchButton schedule1BlacklistExclusive,
      @NonNull CustomSwitchButton schedule1BlockingAllCalls, @NonNull ImageButton schedule1BtnDelete,
      @NonNull AppCompatImageView schedule1BtnExpandImage,
      @NonNull RelativeLayout schedule1BtnExpandLayout,
      @NonNull ExpandableLayout schedule1ExpandableLayout,
      @NonNull CustomSwitchButton schedule1InternationalCalls,
      @NonNull AppCompatTextView schedule1Name, @NonNull CustomSwitchButton schedule1PrivateNumber,
      @NonNull CustomSwitchButton schedule1UnknownNumber,
      @NonNull CustomSwitchButton schedule1Whitelist, @NonNull LinearLayout schedule2,
      @NonNull CustomSwitchButton schedule2Blacklist,
      @NonNull CustomSwitchButton schedule2BlacklistExclusive,
      @NonNull CustomSwitchButton schedule2BlockingAllCalls, @NonNull ImageButton schedule2BtnDelete,
      @NonNull AppCompatImageView schedule2BtnExpandImage,
      @NonNull RelativeLayout schedule2BtnExpandLayout,
      @NonNull ExpandableLayout schedule2ExpandableLayout,
      @NonNull CustomSwitchButton schedule2InternationalCalls,
      @NonNull AppCompatTextView schedule2Name, @NonNull CustomSwitchButton schedule2PrivateNumber,
      @NonNull CustomSwitchButton schedule2UnknownNumber,
      @NonNull CustomSwitchButton schedule2Whitelist, @NonNull LinearLayout schedule3,
      @NonNull CustomSwitchButton schedule3Blacklist,
      @NonNull CustomSwitchButton schedule3BlacklistExclusive,
      @NonNull CustomSwitchButton schedule3BlockingAllCalls, @NonNull ImageButton schedule3BtnDelete,
      @NonNull AppCompatImageView schedule3BtnExpandImage,
      @NonNull RelativeLayout schedule3BtnExpandLayout,
      @NonNull ExpandableLayout schedule3ExpandableLayout,
      @NonNull CustomSwitchButton schedule3InternationalCalls,
      @NonNull AppCompatTextView schedule3Name, @NonNull CustomSwitchButton schedule3PrivateNumber,
      @NonNull CustomSwitchButton schedule3UnknownNumber,
      @NonNull CustomSwitchButton schedule3Whitelist, @NonNull LinearLayout schedule4,
      @NonNull CustomSwitchButton schedule4Blacklist,
      @NonNull CustomSwitchButton schedule4BlacklistExclusive,
      @NonNull CustomSwitchButton schedule4BlockingAllCalls, @NonNull ImageButton schedule4BtnDelete,
      @NonNull AppCompatImageView schedule4BtnExpandImage,
      @NonNull RelativeLayout schedule4BtnExpandLayout,
      @NonNull ExpandableLayout schedule4ExpandableLayout,
      @NonNull CustomSwitchButton schedule4InternationalCalls,
      @NonNull AppCompatTextView schedule4Name, @NonNull CustomSwitchButton schedule4PrivateNumber,
      @NonNull CustomSwitchButton schedule4UnknownNumber,
      @NonNull CustomSwitchButton schedule4Whitelist, @NonNull LinearLayout schedule5,
      @NonNull CustomSwitchButton schedule5Blacklist,
      @NonNull CustomSwitchButton schedule5BlacklistExclusive,
      @NonNull CustomSwitchButton schedule5BlockingAllCalls, @NonNull ImageButton schedule5BtnDelete,
      @NonNull AppCompatImageView schedule5BtnExpandImage,
      @NonNull RelativeLayout schedule5BtnExpandLayout,
      @NonNull ExpandableLayout schedule5ExpandableLayout,
      @NonNull CustomSwitchButton schedule5InternationalCalls,
      @NonNull AppCompatTextView schedule5Name, @NonNull CustomSwitchButton schedule5PrivateNumber,
      @NonNull CustomSwitchButton schedule5UnknownNumber,
      @NonNull CustomSwitchButton schedule5Whitelist, @NonNull LinearLayout schedule6,
      @NonNull CustomSwitchButton schedule6Blacklist,
      @NonNull CustomSwitchButton schedule6BlacklistExclusive,
      @NonNull CustomSwitchButton schedule6BlockingAllCalls, @NonNull ImageButton schedule6BtnDelete,
      @NonNull AppCompatImageView schedule6BtnExpandImage,
      @NonNull RelativeLayout schedule6BtnExpandLayout,
      @NonNull ExpandableLayout schedule6ExpandableLayout,
      @NonNull CustomSwitchButton schedule6InternationalCalls,
      @NonNull AppCompatTextView schedule6Name, @NonNull CustomSwitchButton schedule6PrivateNumber,
      @NonNull CustomSwitchButton schedule6UnknownNumber,
      @NonNull CustomSwitchButton schedule6Whitelist, @NonNull MaterialSwitch scheduleOnOff1,
      @NonNull MaterialSwitch scheduleOnOff2, @NonNull MaterialSwitch scheduleOnOff3,
      @NonNull MaterialSwitch scheduleOnOff4, @NonNull MaterialSwitch scheduleOnOff5,
      @NonNull MaterialSwitch scheduleOnOff6, @NonNull ScrollView scrollView,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull AppCompatTextView textViewStatus) {
    // The parameter named rootView goes to root, while the public field named rootView is set from
    // rootView2 further down; the names cross on purpose, so swapping them changes nothing at run
    // time but would confuse readers.
    this.root = rootView;
    this.add = add;
    this.banner = banner;
    this.bannerMainLayout = bannerMainLayout;
    this.buttonHelp = buttonHelp;
    this.expandableLayoutMain = expandableLayoutMain;
    this.oraEnd1 = oraEnd1;
    this.oraEnd2 = oraEnd2;
    this.oraEnd3 = oraEnd3;
    this.oraEnd4 = oraEnd4;
    this.oraEnd5 = oraEnd5;
    this.oraEnd6 = oraEnd6;
    this.oraStart1 = oraStart1;
    this.oraStart2 = oraStart2;
    this.oraStart3 = oraStart3;
    this.oraStart4 = oraStart4;
    this.oraStart5 = oraStart5;
    this.oraStart6 = oraStart6;
    this.relLayoutProtezione = relLayoutProtezione;
    this.repeatDays1 = repeatDays1;
    this.repeatDays2 = repeatDays2;
    this.repeatDays3 = repeatDays3;
    this.repeatDays4 = repeatDays4;
    this.repeatDays5 = repeatDays5;
    this.repeatDays6 = repeatDays6;
    // Same object as root; assigned from the second parameter so that the layout's root id can
    // still have a public field of its own.
    this.rootView = rootView2;
    this.schedule1 = schedule1;
    this.schedule1Blacklist = schedule1Blacklist;
    this.schedule1BlacklistExclusive = schedule1BlacklistExclusive;
    this.schedule1BlockingAllCalls = schedule1BlockingAllCalls;
    this.schedule1BtnDelete = schedule1BtnDelete;
    this.schedule1BtnExpandImage = schedule1BtnExpandImage;
    this.schedule1BtnExpandLayout = schedule1BtnExpandLayout;
    this.schedule1ExpandableLayout = schedule1ExpandableLayout;
    this.schedule1InternationalCalls = schedule1InternationalCalls;
    this.schedule1Name = schedule1Name;
    this.schedule1PrivateNumber = schedule1PrivateNumber;
    this.schedule1UnknownNumber = schedule1UnknownNumber;
    this.schedule1Whitelist = schedule1Whitelist;
    this.schedule2 = schedule2;
    this.schedule2Blacklist = schedule2Blacklist;
    this.schedule2BlacklistExclusive = schedule2BlacklistExclusive;
    this.schedule2BlockingAllCalls = schedule2BlockingAllCalls;
    this.schedule2BtnDelete = schedule2BtnDelete;
    this.schedule2BtnExpandImage = schedule2BtnExpandImage;
    this.schedule2BtnExpandLayout = schedule2BtnExpandLayout;
    this.schedule2ExpandableLayout = schedule2ExpandableLayout;
    this.schedule2InternationalCalls = schedule2InternationalCalls;
    this.schedule2Name = schedule2Name;
    this.schedule2PrivateNumber = schedule2PrivateNumber;
    this.schedule2UnknownNumber = schedule2UnknownNumber;
    this.schedule2Whitelist = schedule2Whitelist;
    this.schedule3 = schedule3;
    this.schedule3Blacklist = schedule3Blacklist;
    this.schedule3BlacklistExclusive = schedule3BlacklistExclusive;
    this.schedule3BlockingAllCalls = schedule3BlockingAllCalls;
    this.schedule3BtnDelete = schedule3BtnDelete;
    this.schedule3BtnExpandImage = schedule3BtnExpandImage;
    this.schedule3BtnExpandLayout = schedule3BtnExpandLayout;
    this.schedule3ExpandableLayout = schedule3ExpandableLayout;
    this.schedule3InternationalCalls = schedule3InternationalCalls;
    this.schedule3Name = schedule3Name;
    this.schedule3PrivateNumber = schedule3PrivateNumber;
    this.schedule3UnknownNumber = schedule3UnknownNumber;
    this.schedule3Whitelist = schedule3Whitelist;
    this.schedule4 = schedule4;
    this.schedule4Blacklist = schedule4Blacklist;
    this.schedule4BlacklistExclusive = schedule4BlacklistExclusive;
    this.schedule4BlockingAllCalls = schedule4BlockingAllCalls;
    this.schedule4BtnDelete = schedule4BtnDelete;
    this.schedule4BtnExpandImage = schedule4BtnExpandImage;
    this.schedule4BtnExpandLayout = schedule4BtnExpandLayout;
    this.schedule4ExpandableLayout = schedule4ExpandableLayout;
    this.schedule4InternationalCalls = schedule4InternationalCalls;
    this.schedule4Name = schedule4Name;
    this.schedule4PrivateNumber = schedule4PrivateNumber;
    this.schedule4UnknownNumber = schedule4UnknownNumber;
    this.schedule4Whitelist = schedule4Whitelist;
    this.schedule5 = schedule5;
    this.schedule5Blacklist = schedule5Blacklist;
    this.schedule5BlacklistExclusive = schedule5BlacklistExclusive;
    this.schedule5BlockingAllCalls = schedule5BlockingAllCalls;
    this.schedule5BtnDelete = schedule5BtnDelete;
    this.schedule5BtnExpandImage = schedule5BtnExpandImage;
    this.schedule5BtnExpandLayout = schedule5BtnExpandLayout;
    this.schedule5ExpandableLayout = schedule5ExpandableLayout;
    this.schedule5InternationalCalls = schedule5InternationalCalls;
    this.schedule5Name = schedule5Name;
    this.schedule5PrivateNumber = schedule5PrivateNumber;
    this.schedule5UnknownNumber = schedule5UnknownNumber;
    this.schedule5Whitelist = schedule5Whitelist;
    this.schedule6 = schedule6;
    this.schedule6Blacklist = schedule6Blacklist;
    this.schedule6BlacklistExclusive = schedule6BlacklistExclusive;
    this.schedule6BlockingAllCalls = schedule6BlockingAllCalls;
    this.schedule6BtnDelete = schedule6BtnDelete;
    this.schedule6BtnExpandImage = schedule6BtnExpandImage;
    this.schedule6BtnExpandLayout = schedule6BtnExpandLayout;
    this.schedule6ExpandableLayout = schedule6ExpandableLayout;
    this.schedule6InternationalCalls = schedule6InternationalCalls;
    this.schedule6Name = schedule6Name;
    this.schedule6PrivateNumber = schedule6PrivateNumber;
    this.schedule6UnknownNumber = schedule6UnknownNumber;
    this.schedule6Whitelist = schedule6Whitelist;
    this.scheduleOnOff1 = scheduleOnOff1;
    this.scheduleOnOff2 = scheduleOnOff2;
    this.scheduleOnOff3 = scheduleOnOff3;
    this.scheduleOnOff4 = scheduleOnOff4;
    this.scheduleOnOff5 = scheduleOnOff5;
    this.scheduleOnOff6 = scheduleOnOff6;
    this.scrollView = scrollView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.textViewStatus = textViewStatus;
  }

  /**
   * Satisfies ViewBinding.getRoot with the narrower RelativeLayout return type, which Java allows
   * for an overriding method, so callers get the concrete type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root, which bind set to the view it was given, so the result is the top
    // of the inflated tree and not a parent passed to inflate.
    return root;
  }

  /**
   * Convenience form for callers with no parent ViewGroup, such as code that adds the root to a
   * container later.
   */
  @NonNull
  public static LayoutFragmentSchedulerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false means LayoutInflater has no parent from
    // which to build layout params for the root, so the root's own layout_width and layout_height
    // attributes are not turned into params at this point.
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, LayoutInflater uses it to create layout params for the root, and
   * attachToParent decides whether the root is also added to it. A true attachToParent requires a
   * non-null parent, because the root is then added with parent.addView directly.
   */
  @NonNull
  public static LayoutFragmentSchedulerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false here, since with true LayoutInflater.inflate
    // would return the parent instead of the inflated root, and bind needs the inflated root to
    // find the views under it.
    View root = inflater.inflate(R.layout.layout_fragment_scheduler, parent, false);
    // Attaching is done by hand after inflation, so the same root object is both added to the
    // parent and passed to bind.
    if (attachToParent) {
      // Adds the root at the end of the parent's children, using the layout params set on it
      // during inflation.
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object describes a tree that is already
    // part of the parent when attachToParent is true.
    return bind(root);
  }

  /**
   * Resolves each required view under rootView in field name order and, if all are found, builds
   * the binding; the first missing id ends the search and is reported through a
   * NullPointerException. rootView itself must be a RelativeLayout, because it is cast to that
   * type for the root fields. Using this on a tree from a different layout typically fails at the
   * first id it lacks.
   */
  @NonNull
  public static LayoutFragmentSchedulerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, the exception code below can
    // still read which id was being looked up.
    int id;
    // A labeled block used as a single exit for every failed lookup: each break jumps straight
    // past the return to the error handling, and the only way to return normally is to reach the
    // end with all views found.
    missingId: {
      // The id is stored before the lookup, so that if this lookup fails the error message names
      // this id and not the previous one.
      id = R.id.add;
      // findChildViewById searches the subtree below rootView and returns null when no view has
      // this id; the generic result is cast to the declared type at this assignment, so a view of
      // another class under the same id throws ClassCastException instead of reaching the null
      // check.
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // Resource ids in this layout mix styles: some use underscores, like banner_main_layout, and
      // others camel case, like relLayoutProtezione; the id constants must be written exactly as
      // declared in the layout.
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

      id = R.id.expandable_layout_main;
      ExpandableLayout expandableLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayoutMain == null) {
        break missingId;
      }

      // The twelve time-view lookups run oraEnd1 to oraEnd6 and then oraStart1 to oraStart6, so
      // when both oraEnd4 and oraStart1 are missing, the message names oraEnd4.
      id = R.id.oraEnd1;
      CustomTextTime oraEnd1 = ViewBindings.findChildViewById(rootView, id);
      if (oraEnd1 == null) {
        break missingId;
      }

      id = R.id.oraEnd2;
      CustomTextTime oraEnd2 = ViewBindings.findChildViewById(rootView, id);
      if (oraEnd2 == null) {
        break missingId;
      }

      id = R.id.oraEnd3;
      CustomTextTime oraEnd3 = ViewBindings.findChildViewById(rootView, id);
      if (oraEnd3 == null) {
        break missingId;
      }

      id = R.id.oraEnd4;
      CustomTextTime oraEnd4 = ViewBindings.findChildViewById(rootView, id);
      if (oraEnd4 == null) {
        break missingId;
      }

      id = R.id.oraEnd5;
      CustomTextTime oraEnd5 = ViewBindings.findChildViewById(rootView, id);
      if (oraEnd5 == null) {
        break missingId;
      }

      id = R.id.oraEnd6;
      CustomTextTime oraEnd6 = ViewBindings.findChildViewById(rootView, id);
      if (oraEnd6 == null) {
        break missingId;
      }

      id = R.id.oraStart1;
      CustomTextTime oraStart1 = ViewBindings.findChildViewById(rootView, id);
      if (oraStart1 == null) {
        break missingId;
      }

      id = R.id.oraStart2;
      CustomTextTime oraStart2 = ViewBindings.findChildViewById(rootView, id);
      if (oraStart2 == null) {
        break missingId;
      }

      id = R.id.oraStart3;
      CustomTextTime oraStart3 = ViewBindings.findChildViewById(rootView, id);
      if (oraStart3 == null) {
        break missingId;
      }

      id = R.id.oraStart4;
      CustomTextTime oraStart4 = ViewBindings.findChildViewById(rootView, id);
      if (oraStart4 == null) {
        break missingId;
      }

      id = R.id.oraStart5;
      CustomTextTime oraStart5 = ViewBindings.findChildViewById(rootView, id);
      if (oraStart5 == null) {
        break missingId;
      }

      id = R.id.oraStart6;
      CustomTextTime oraStart6 = ViewBindings.findChildViewById(rootView, id);
      if (oraStart6 == null) {
        break missingId;
      }

      // Bound by the camel-case id relLayoutProtezione, unlike the underscore ids on either side
      // of it.
      id = R.id.relLayoutProtezione;
      RelativeLayout relLayoutProtezione = ViewBindings.findChildViewById(rootView, id);
      if (relLayoutProtezione == null) {
        break missingId;
      }

      // The repeat_days ids run from 1 to 6, each checked the same way; for example, a layout with
      // only five such containers fails here at repeat_days6.
      id = R.id.repeat_days1;
      LinearLayout repeatDays1 = ViewBindings.findChildViewById(rootView, id);
      if (repeatDays1 == null) {
        break missingId;
      }

      id = R.id.repeat_days2;
      LinearLayout repeatDays2 = ViewBindings.findChildViewById(rootView, id);
      if (repeatDays2 == null) {
        break missingId;
      }

      id = R.id.repeat_days3;
      LinearLayout repeatDays3 = ViewBindings.findChildViewById(rootView, id);
      if (repeatDays3 == null) {
        break missingId;
      }

      id = R.id.repeat_days4;
      LinearLayout repeatDays4 = ViewBindings.findChildViewById(rootView, id);
      if (repeatDays4 == null) {
        break missingId;
      }

      id = R.id.repeat_days5;
      LinearLayout repeatDays5 = ViewBindings.findChildViewById(rootView, id);
      if (repeatDays5 == null) {
        break missingId;
      }

      id = R.id.repeat_days6;
      LinearLayout repeatDays6 = ViewBindings.findChildViewById(rootView, id);
      if (repeatDays6 == null) {
        break missingId;
      }

      // No lookup is made for the root's own field: the view passed in is reused, cast to
      // RelativeLayout. A root of another class throws ClassCastException here, but only after all
      // the lookups before it have succeeded, so a tree missing banner reports banner first.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      // Start of the first schedule set; its thirteen lookups follow in field name order,
      // container first, then the blacklist switches, the delete button, the expand views and the
      // rest.
      id = R.id.schedule1;
      LinearLayout schedule1 = ViewBindings.findChildViewById(rootView, id);
      if (schedule1 == null) {
        break missingId;
      }

      id = R.id.schedule1_blacklist;
      CustomSwitchButton schedule1Blacklist = ViewBindings.findChildViewById(rootView, id);
      if (schedule1Blacklist == null) {
        break missingId;
      }

      // The id spells Exclusive with a capital E, unlike the lowercase words around it, and the
      // constant must match that spelling; the field still becomes schedule1BlacklistExclusive.
      id = R.id.schedule1_blacklist_Exclusive;
      CustomSwitchButton schedule1BlacklistExclusive = ViewBindings.findChildViewById(rootView, id);
      if (schedule1BlacklistExclusive == null) {
        break missingId;
      }

      id = R.id.schedule1_blocking_all_calls;
      CustomSwitchButton schedule1BlockingAllCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule1BlockingAllCalls == null) {
        break missingId;
      }

      // The delete button and the name text use camel-case ids (schedule1BtnDelete,
      // schedule1Name), while the other members of the set use underscores.
      id = R.id.schedule1BtnDelete;
      ImageButton schedule1BtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (schedule1BtnDelete == null) {
        break missingId;
      }

      // The expand image and expand layout are looked up as two separate views, so renaming either
      // id in the layout breaks bind even if the other is kept.
      id = R.id.schedule1_btn_expand_image;
      AppCompatImageView schedule1BtnExpandImage = ViewBindings.findChildViewById(rootView, id);
      if (schedule1BtnExpandImage == null) {
        break missingId;
      }

      id = R.id.schedule1_btn_expand_layout;
      RelativeLayout schedule1BtnExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule1BtnExpandLayout == null) {
        break missingId;
      }

      id = R.id.schedule1_expandable_layout;
      ExpandableLayout schedule1ExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule1ExpandableLayout == null) {
        break missingId;
      }

      id = R.id.schedule1_international_calls;
      CustomSwitchButton schedule1InternationalCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule1InternationalCalls == null) {
        break missingId;
      }

      // Found as AppCompatTextView; a plain TextView under this id would fail the cast at this
      // assignment, because the declared type is the AppCompat subclass.
      id = R.id.schedule1Name;
      AppCompatTextView schedule1Name = ViewBindings.findChildViewById(rootView, id);
      if (schedule1Name == null) {
        break missingId;
      }

      id = R.id.schedule1_private_number;
      CustomSwitchButton schedule1PrivateNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule1PrivateNumber == null) {
        break missingId;
      }

      id = R.id.schedule1_unknown_number;
      CustomSwitchButton schedule1UnknownNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule1UnknownNumber == null) {
        break missingId;
      }

      id = R.id.schedule1_whitelist;
      CustomSwitchButton schedule1Whitelist = ViewBindings.findChildViewById(rootView, id);
      if (schedule1Whitelist == null) {
        break missingId;
      }

      // Second set; same thirteen lookups as the first with the digit 2. If, for example,
      // schedule2_blacklist_Exclusive is absent, all lookups up to schedule2_blacklist succeed and
      // bind stops here with that id.
      id = R.id.schedule2;
      LinearLayout schedule2 = ViewBindings.findChildViewById(rootView, id);
      if (schedule2 == null) {
        break missingId;
      }

      id = R.id.schedule2_blacklist;
      CustomSwitchButton schedule2Blacklist = ViewBindings.findChildViewById(rootView, id);
      if (schedule2Blacklist == null) {
        break missingId;
      }

      id = R.id.schedule2_blacklist_Exclusive;
      CustomSwitchButton schedule2BlacklistExclusive = ViewBindings.findChildViewById(rootView, id);
      if (schedule2BlacklistExclusive == null) {
        break missingId;
      }

      id = R.id.schedule2_blocking_all_calls;
      CustomSwitchButton schedule2BlockingAllCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule2BlockingAllCalls == null) {
        break missingId;
      }

      id = R.id.schedule2BtnDelete;
      ImageButton schedule2BtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (schedule2BtnDelete == null) {
        break missingId;
      }

      id = R.id.schedule2_btn_expand_image;
      AppCompatImageView schedule2BtnExpandImage = ViewBindings.findChildViewById(rootView, id);
      if (schedule2BtnExpandImage == null) {
        break missingId;
      }

      id = R.id.schedule2_btn_expand_layout;
      RelativeLayout schedule2BtnExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule2BtnExpandLayout == null) {
        break missingId;
      }

      id = R.id.schedule2_expandable_layout;
      ExpandableLayout schedule2ExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule2ExpandableLayout == null) {
        break missingId;
      }

      id = R.id.schedule2_international_calls;
      CustomSwitchButton schedule2InternationalCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule2InternationalCalls == null) {
        break missingId;
      }

      id = R.id.schedule2Name;
      AppCompatTextView schedule2Name = ViewBindings.findChildViewById(rootView, id);
      if (schedule2Name == null) {
        break missingId;
      }

      id = R.id.schedule2_private_number;
      CustomSwitchButton schedule2PrivateNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule2PrivateNumber == null) {
        break missingId;
      }

      id = R.id.schedule2_unknown_number;
      CustomSwitchButton schedule2UnknownNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule2UnknownNumber == null) {
        break missingId;
      }

      id = R.id.schedule2_whitelist;
      CustomSwitchButton schedule2Whitelist = ViewBindings.findChildViewById(rootView, id);
      if (schedule2Whitelist == null) {
        break missingId;
      }

      // Third set, same pattern with the digit 3.
      id = R.id.schedule3;
      LinearLayout schedule3 = ViewBindings.findChildViewById(rootView, id);
      if (schedule3 == null) {
        break missingId;
      }

      id = R.id.schedule3_blacklist;
      CustomSwitchButton schedule3Blacklist = ViewBindings.findChildViewById(rootView, id);
      if (schedule3Blacklist == null) {
        break missingId;
      }

      id = R.id.schedule3_blacklist_Exclusive;
      CustomSwitchButton schedule3BlacklistExclusive = ViewBindings.findChildViewById(rootView, id);
      if (schedule3BlacklistExclusive == null) {
        break missingId;
      }

      id = R.id.schedule3_blocking_all_calls;
      CustomSwitchButton schedule3BlockingAllCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule3BlockingAllCalls == null) {
        break missingId;
      }

      id = R.id.schedule3BtnDelete;
      ImageButton schedule3BtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (schedule3BtnDelete == null) {
        break missingId;
      }

      id = R.id.schedule3_btn_expand_image;
      AppCompatImageView schedule3BtnExpandImage = ViewBindings.findChildViewById(rootView, id);
      if (schedule3BtnExpandImage == null) {
        break missingId;
      }

      id = R.id.schedule3_btn_expand_layout;
      RelativeLayout schedule3BtnExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule3BtnExpandLayout == null) {
        break missingId;
      }

      id = R.id.schedule3_expandable_layout;
      ExpandableLayout schedule3ExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule3ExpandableLayout == null) {
        break missingId;
      }

      id = R.id.schedule3_international_calls;
      CustomSwitchButton schedule3InternationalCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule3InternationalCalls == null) {
        break missingId;
      }

      id = R.id.schedule3Name;
      AppCompatTextView schedule3Name = ViewBindings.findChildViewById(rootView, id);
      if (schedule3Name == null) {
        break missingId;
      }

      id = R.id.schedule3_private_number;
      CustomSwitchButton schedule3PrivateNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule3PrivateNumber == null) {
        break missingId;
      }

      id = R.id.schedule3_unknown_number;
      CustomSwitchButton schedule3UnknownNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule3UnknownNumber == null) {
        break missingId;
      }

      id = R.id.schedule3_whitelist;
      CustomSwitchButton schedule3Whitelist = ViewBindings.findChildViewById(rootView, id);
      if (schedule3Whitelist == null) {
        break missingId;
      }

      // Fourth set, same pattern with the digit 4.
      id = R.id.schedule4;
      LinearLayout schedule4 = ViewBindings.findChildViewById(rootView, id);
      if (schedule4 == null) {
        break missingId;
      }

      id = R.id.schedule4_blacklist;
      CustomSwitchButton schedule4Blacklist = ViewBindings.findChildViewById(rootView, id);
      if (schedule4Blacklist == null) {
        break missingId;
      }

      id = R.id.schedule4_blacklist_Exclusive;
      CustomSwitchButton schedule4BlacklistExclusive = ViewBindings.findChildViewById(rootView, id);
      if (schedule4BlacklistExclusive == null) {
        break missingId;
      }

      id = R.id.schedule4_blocking_all_calls;
      CustomSwitchButton schedule4BlockingAllCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule4BlockingAllCalls == null) {
        break missingId;
      }

      id = R.id.schedule4BtnDelete;
      ImageButton schedule4BtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (schedule4BtnDelete == null) {
        break missingId;
      }

      id = R.id.schedule4_btn_expand_image;
      AppCompatImageView schedule4BtnExpandImage = ViewBindings.findChildViewById(rootView, id);
      if (schedule4BtnExpandImage == null) {
        break missingId;
      }

      id = R.id.schedule4_btn_expand_layout;
      RelativeLayout schedule4BtnExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule4BtnExpandLayout == null) {
        break missingId;
      }

      id = R.id.schedule4_expandable_layout;
      ExpandableLayout schedule4ExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule4ExpandableLayout == null) {
        break missingId;
      }

      id = R.id.schedule4_international_calls;
      CustomSwitchButton schedule4InternationalCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule4InternationalCalls == null) {
        break missingId;
      }

      id = R.id.schedule4Name;
      AppCompatTextView schedule4Name = ViewBindings.findChildViewById(rootView, id);
      if (schedule4Name == null) {
        break missingId;
      }

      id = R.id.schedule4_private_number;
      CustomSwitchButton schedule4PrivateNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule4PrivateNumber == null) {
        break missingId;
      }

      id = R.id.schedule4_unknown_number;
      CustomSwitchButton schedule4UnknownNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule4UnknownNumber == null) {
        break missingId;
      }

      id = R.id.schedule4_whitelist;
      CustomSwitchButton schedule4Whitelist = ViewBindings.findChildViewById(rootView, id);
      if (schedule4Whitelist == null) {
        break missingId;
      }

      // Fifth set, same pattern with the digit 5.
      id = R.id.schedule5;
      LinearLayout schedule5 = ViewBindings.findChildViewById(rootView, id);
      if (schedule5 == null) {
        break missingId;
      }

      id = R.id.schedule5_blacklist;
      CustomSwitchButton schedule5Blacklist = ViewBindings.findChildViewById(rootView, id);
      if (schedule5Blacklist == null) {
        break missingId;
      }

      id = R.id.schedule5_blacklist_Exclusive;
      CustomSwitchButton schedule5BlacklistExclusive = ViewBindings.findChildViewById(rootView, id);
      if (schedule5BlacklistExclusive == null) {
        break missingId;
      }

      id = R.id.schedule5_blocking_all_calls;
      CustomSwitchButton schedule5BlockingAllCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule5BlockingAllCalls == null) {
        break missingId;
      }

      id = R.id.schedule5BtnDelete;
      ImageButton schedule5BtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (schedule5BtnDelete == null) {
        break missingId;
      }

      id = R.id.schedule5_btn_expand_image;
      AppCompatImageView schedule5BtnExpandImage = ViewBindings.findChildViewById(rootView, id);
      if (schedule5BtnExpandImage == null) {
        break missingId;
      }

      id = R.id.schedule5_btn_expand_layout;
      RelativeLayout schedule5BtnExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule5BtnExpandLayout == null) {
        break missingId;
      }

      id = R.id.schedule5_expandable_layout;
      ExpandableLayout schedule5ExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule5ExpandableLayout == null) {
        break missingId;
      }

      id = R.id.schedule5_international_calls;
      CustomSwitchButton schedule5InternationalCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule5InternationalCalls == null) {
        break missingId;
      }

      id = R.id.schedule5Name;
      AppCompatTextView schedule5Name = ViewBindings.findChildViewById(rootView, id);
      if (schedule5Name == null) {
        break missingId;
      }

      id = R.id.schedule5_private_number;
      CustomSwitchButton schedule5PrivateNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule5PrivateNumber == null) {
        break missingId;
      }

      id = R.id.schedule5_unknown_number;
      CustomSwitchButton schedule5UnknownNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule5UnknownNumber == null) {
        break missingId;
      }

      id = R.id.schedule5_whitelist;
      CustomSwitchButton schedule5Whitelist = ViewBindings.findChildViewById(rootView, id);
      if (schedule5Whitelist == null) {
        break missingId;
      }

      // Sixth set, same pattern with the digit 6; this is the last set that bind requires.
      id = R.id.schedule6;
      LinearLayout schedule6 = ViewBindings.findChildViewById(rootView, id);
      if (schedule6 == null) {
        break missingId;
      }

      id = R.id.schedule6_blacklist;
      CustomSwitchButton schedule6Blacklist = ViewBindings.findChildViewById(rootView, id);
      if (schedule6Blacklist == null) {
        break missingId;
      }

      id = R.id.schedule6_blacklist_Exclusive;
      CustomSwitchButton schedule6BlacklistExclusive = ViewBindings.findChildViewById(rootView, id);
      if (schedule6BlacklistExclusive == null) {
        break missingId;
      }

      id = R.id.schedule6_blocking_all_calls;
      CustomSwitchButton schedule6BlockingAllCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule6BlockingAllCalls == null) {
        break missingId;
      }

      id = R.id.schedule6BtnDelete;
      ImageButton schedule6BtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (schedule6BtnDelete == null) {
        break missingId;
      }

      id = R.id.schedule6_btn_expand_image;
      AppCompatImageView schedule6BtnExpandImage = ViewBindings.findChildViewById(rootView, id);
      if (schedule6BtnExpandImage == null) {
        break missingId;
      }

      id = R.id.schedule6_btn_expand_layout;
      RelativeLayout schedule6BtnExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule6BtnExpandLayout == null) {
        break missingId;
      }

      id = R.id.schedule6_expandable_layout;
      ExpandableLayout schedule6ExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (schedule6ExpandableLayout == null) {
        break missingId;
      }

      id = R.id.schedule6_international_calls;
      CustomSwitchButton schedule6InternationalCalls = ViewBindings.findChildViewById(rootView, id);
      if (schedule6InternationalCalls == null) {
        break missingId;
      }

      id = R.id.schedule6Name;
      AppCompatTextView schedule6Name = ViewBindings.findChildViewById(rootView, id);
      if (schedule6Name == null) {
        break missingId;
      }

      id = R.id.schedule6_private_number;
      CustomSwitchButton schedule6PrivateNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule6PrivateNumber == null) {
        break missingId;
      }

      id = R.id.schedule6_unknown_number;
      CustomSwitchButton schedule6UnknownNumber = ViewBindings.findChildViewById(rootView, id);
      if (schedule6UnknownNumber == null) {
        break missingId;
      }

      id = R.id.schedule6_whitelist;
      CustomSwitchButton schedule6Whitelist = ViewBindings.findChildViewById(rootView, id);
      if (schedule6Whitelist == null) {
        break missingId;
      }

      // The on/off switches are grouped together after all the sets rather than inside each set,
      // so a missing scheduleOnOff1 is reported only when all six sets are complete.
      id = R.id.scheduleOnOff1;
      MaterialSwitch scheduleOnOff1 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleOnOff1 == null) {
        break missingId;
      }

      id = R.id.scheduleOnOff2;
      MaterialSwitch scheduleOnOff2 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleOnOff2 == null) {
        break missingId;
      }

      id = R.id.scheduleOnOff3;
      MaterialSwitch scheduleOnOff3 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleOnOff3 == null) {
        break missingId;
      }

      id = R.id.scheduleOnOff4;
      MaterialSwitch scheduleOnOff4 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleOnOff4 == null) {
        break missingId;
      }

      id = R.id.scheduleOnOff5;
      MaterialSwitch scheduleOnOff5 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleOnOff5 == null) {
        break missingId;
      }

      id = R.id.scheduleOnOff6;
      MaterialSwitch scheduleOnOff6 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleOnOff6 == null) {
        break missingId;
      }

      // Screen-wide views resume after the on/off switches: scroll view, shimmer container and
      // status text, in that order.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Uses the snake-case id shimmer_view_container while the field is shimmerViewContainer.
      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      // Final lookup; if it succeeds, control falls through to the constructor call and the method
      // returns without touching the error path.
      id = R.id.textViewStatus;
      AppCompatTextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so none of the arguments is null. The first
      // argument and rootView2 are the same cast object, filling both root and the public rootView
      // field, and the rest of the argument order must match the constructor's parameter order
      // exactly, since many parameters share a type and a swap would still compile.
      return new LayoutFragmentSchedulerBinding((RelativeLayout) rootView, add, banner,
          bannerMainLayout, buttonHelp, expandableLayoutMain, oraEnd1, oraEnd2, oraEnd3, oraEnd4,
          oraEnd5, oraEnd6, oraStart1, oraStart2, oraStart3, oraStart4, oraStart5, oraStart6,
          relLayoutProtezione, repeatDays1, repeatDays2, repeatDays3, repeatDays4, repeatDays5,
          repeatDays6, rootView2, schedule1, schedule1Blacklist, schedule1BlacklistExclusive,
          schedule1BlockingAllCalls, schedule1BtnDelete, schedule1BtnExpandImage,
          schedule1BtnExpandLayout, schedule1ExpandableLayout, schedule1InternationalCalls,
          schedule1Name, schedule1PrivateNumber, schedule1UnknownNumber, schedule1Whitelist,
          schedule2, schedule2Blacklist, schedule2BlacklistExclusive, schedule2BlockingAllCalls,
          schedule2BtnDelete, schedule2BtnExpandImage, schedule2BtnExpandLayout,
          schedule2ExpandableLayout, schedule2InternationalCalls, schedule2Name,
          schedule2PrivateNumber, schedule2UnknownNumber, schedule2Whitelist, schedule3,
          schedule3Blacklist, schedule3BlacklistExclusive, schedule3BlockingAllCalls,
          schedule3BtnDelete, schedule3BtnExpandImage, schedule3BtnExpandLayout,
          schedule3ExpandableLayout, schedule3InternationalCalls, schedule3Name,
          schedule3PrivateNumber, schedule3UnknownNumber, schedule3Whitelist, schedule4,
          schedule4Blacklist, schedule4BlacklistExclusive, schedule4BlockingAllCalls,
          schedule4BtnDelete, schedule4BtnExpandImage, schedule4BtnExpandLayout,
          schedule4ExpandableLayout, schedule4InternationalCalls, schedule4Name,
          schedule4PrivateNumber, schedule4UnknownNumber, schedule4Whitelist, schedule5,
          schedule5Blacklist, schedule5BlacklistExclusive, schedule5BlockingAllCalls,
          schedule5BtnDelete, schedule5BtnExpandImage, schedule5BtnExpandLayout,
          schedule5ExpandableLayout, schedule5InternationalCalls, schedule5Name,
          schedule5PrivateNumber, schedule5UnknownNumber, schedule5Whitelist, schedule6,
          schedule6Blacklist, schedule6BlacklistExclusive, schedule6BlockingAllCalls,
          schedule6BtnDelete, schedule6BtnExpandImage, schedule6BtnExpandLayout,
          schedule6ExpandableLayout, schedule6InternationalCalls, schedule6Name,
          schedule6PrivateNumber, schedule6UnknownNumber, schedule6Whitelist, scheduleOnOff1,
          scheduleOnOff2, scheduleOnOff3, scheduleOnOff4, scheduleOnOff5, scheduleOnOff6,
          scrollView, shimmerViewContainer, textViewStatus);
    }
    // id still holds the id whose lookup failed, because each step assigns it before searching.
    // getResourceName turns it into "package:type/entry" form. For example, a missing whitelist
    // switch in the third set gives "Missing required view with ID:
    // com.garvidex.blockCalls:id/schedule3_whitelist".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a checked exception, so callers such as inflate do not declare
    // it; bind has no path that returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
