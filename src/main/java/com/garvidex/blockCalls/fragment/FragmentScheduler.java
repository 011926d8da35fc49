/*
 * Runs the scheduler screen, which has six fixed schedule panels. Each panel has an on/off switch,
 * start and end times, seven weekday buttons, call-filter switches, a name and an expandable body.
 * onCreateView collects each panel's views into parallel lists indexed 0 to 5, fills them from the
 * matching Schedule and wires listeners that write user changes back through Schedule,
 * ItemIncomBlackList and ServiceHandleEvents. The add button shows the next hidden panel, picked
 * by how many are visible, and only the last visible panel (never the first) offers deletion. How
 * far each panel is expanded controls its arrow rotation, the main header layout, the scroll
 * position and whether the add button shows.
 */
package com.garvidex.blockCalls.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityBlacklist;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.dialogCustom.FragmentLabelDialog;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.Schedule;
import com.garvidex.blockCalls.service.ServiceHandleEvents;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.widgets.CustomSwitchButton;
import com.garvidex.blockCalls.widgets.CustomTextTime;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.flatdialoglibrary.dialog.FlatDialog;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Keeps no schedule data of its own. Every value shown or changed is read from or written to
 * Schedule.getSchedule(context, index) at the moment it is needed, with index 0 to 5 matching the
 * panel position.
 */
public class FragmentScheduler extends FragmentBase {
    /**
     * The per-panel lists declared here are parallel: position i in each one holds a view of panel
     * i, added in panel order by onCreateView. If the add order differed between lists, one
     * panel's listeners would act on another panel's views. This list holds each panel's container
     * that receives the inflated day buttons.
     */
    private final ArrayList repeatDaysLayoutList = new ArrayList<CompoundButton>(6);
    /**
     * One 7-element array per panel, filled by inflateDayButtons. Element d is the button at
     * display position d, not a Calendar day number; weekdayOrder[d] gives the Calendar value for
     * that position.
     */
    private final ArrayList<CompoundButton[]> dayButtonsList = new ArrayList<CompoundButton[]>(6);
    /**
     * Values 1 to 7 equal Calendar.SUNDAY through Calendar.SATURDAY; computeWeekdayOrder rotates
     * them so display position 0 is the locale's first day of the week.
     */
    private final int[] dayValues = {1, 2, 3, 4, 5, 6, 7};
    private final ArrayList oraFineTimeList = new ArrayList<CustomTextTime>(6);
    public final ArrayList<CustomTextTime> mOraStartCustomTextTimeList = new ArrayList<CustomTextTime>(6);
    public final static String ARG_OBJECT = "object";
    public final ArrayList<SwitchCompat> mScheduleOnOffList = new ArrayList<SwitchCompat>(6);
    private final ArrayList scheduleLayoutList = new ArrayList<LinearLayout>(6);
    private final ArrayList deleteButtonList = new ArrayList<ImageButton>(6);
    /**
     * Unlike the final lists, this one is replaced by a new list on each onCreateView. Listeners
     * read it through the field, so they always see the current view's layouts.
     */
    public ArrayList<ExpandableLayout> mExpandableLayoutList;
    private final ArrayList blockAllCallsList = new ArrayList<CustomSwitchButton>(6);
    private final ArrayList privateNumberList = new ArrayList<CustomSwitchButton>(6);
    private final ArrayList unknownNumberList = new ArrayList<CustomSwitchButton>(6);
    private final ArrayList internationalCallsList = new ArrayList<CustomSwitchButton>(6);
    private final ArrayList blacklistList = new ArrayList<CustomSwitchButton>(6);
    private final ArrayList blacklistExclusiveList = new ArrayList<CustomSwitchButton>(6);
    private final ArrayList whitelistList = new ArrayList<CustomSwitchButton>(6);
    public View mRootView;
    private TextView statusText;
    private FloatingActionButton addFloatingButton;
    private Animation scaleUpAnimation;
    private Animation scaleDownAnimation;
    private ScrollView scrollView;
    private LayoutInflater inflater;
    private ActivityMain activity;
    /**
     * Maps display position (0 to 6) to a Calendar day value. It must be filled by
     * computeWeekdayOrder before initDaySelection or onDayClicked read it.
     */
    private int[] weekdayOrder;
    private final ArrayList scheduleNameTextList = new ArrayList<TextView>(6);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Builds the screen in two passes over the six panels. The first pass sets panel visibility
     * and the expansion and filter listeners. The second pass creates the day buttons and loads
     * names, times and the on/off switch from stored Schedule data. Finally, the status text is
     * set from all six switches.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The last two arguments ensure LayoutParams are inflated
        // properly.
        mRootView = inflater.inflate(
                R.layout.layout_fragment_scheduler, container, false);
        // Kept in a field because inflateDayButtons inflates the day buttons after this method's
        // own inflater parameter is out of scope.
        this.inflater = LayoutInflater.from(getActivity());
        activity = (ActivityMain) getActivity();

        //*********************INIZIO GESTIONE floatingBtnAdd

        addFloatingButton = mRootView.findViewById(R.id.add);
        // Each tap shows at most one more panel; revealVisibleSchedules decides which one.
        addFloatingButton.setOnClickListener(v -> revealVisibleSchedules());

        // When all six panels are already visible, nothing is left to add, so the button starts
        // hidden. loadAnimations has not run yet at this point; hideFloatingBtnAdd catches any
        // exception from the animation calls and still sets the button invisible.
        if (Schedule.getVisibledShedulesCount(activity) == 6) {
            hideFloatingBtnAdd();
        }

        //Creo le animazioni
        loadAnimations();

        // Kept for the expansion listeners and revealVisibleSchedules, which scroll to bring an
        // opened or newly added panel into view.
        scrollView = mRootView.findViewById(R.id.scrollView);

        //Setup per il testo della protezione
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The protection box starts visible only in portrait; in other orientations its
            // visibility is left as the layout sets it.
            mRootView.findViewById(R.id.relLayoutProtezione).setVisibility(View.VISIBLE);
        }

        mRootView.findViewById(R.id.button_help).setOnClickListener(view -> {
            // The help page opened depends on whether the default locale's country code is IT,
            // compared ignoring case.
            if (Locale.getDefault().getCountry().equalsIgnoreCase("IT")) {
                Utility.openLink(activity, "https://www.app.example/faq/scheda-scheduler/");
            } else {
                Utility.openLink(activity, "https://www.app.example/faq/scheduler-tab/");
            }
        });

        //**************************************************
        //    INIZIO GESTIONE SCHEDULE.java
        //***************************************************
        //impostazioni specifiche per ogni scheduler

        //Svuoto le liste dei riferimenti della view precedente
        scheduleLayoutList.clear();
        // These lists are final fields, so they survive when the fragment's view is destroyed and
        // rebuilt. Clearing them before the adds below keeps exactly six entries per list, so
        // index i refers to this inflation's views and not to stale ones.
        dayButtonsList.clear();
        repeatDaysLayoutList.clear();
        mOraStartCustomTextTimeList.clear();
        oraFineTimeList.clear();
        mScheduleOnOffList.clear();
        blockAllCallsList.clear();
        privateNumberList.clear();
        unknownNumberList.clear();
        internationalCallsList.clear();
        blacklistList.clear();
        blacklistExclusiveList.clear();
        whitelistList.clear();
        deleteButtonList.clear();
        scheduleNameTextList.clear();

        //Carico i riferimenti della famiglia schedule1
        scheduleLayoutList.add((LinearLayout) mRootView.findViewById(R.id.schedule1));
        dayButtonsList.add(new CompoundButton[7]); // init array with 7 elements
        repeatDaysLayoutList.add((LinearLayout) mRootView.findViewById(R.id.repeat_days1));
        mOraStartCustomTextTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraStart1));
        oraFineTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraEnd1));
        mScheduleOnOffList.add((SwitchCompat) mRootView.findViewById(R.id.scheduleOnOff1));
        blockAllCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_blocking_all_calls));
        privateNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_private_number));
        unknownNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_unknown_number));
        internationalCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_international_calls));
        blacklistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_blacklist));
        blacklistExclusiveList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_blacklist_Exclusive));
        whitelistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_whitelist));
        deleteButtonList.add((ImageButton) mRootView.findViewById(R.id.schedule1BtnDelete));
        scheduleNameTextList.add((TextView) mRootView.findViewById(R.id.schedule1Name));

        //Carico i riferimenti della famiglia schedule2
        scheduleLayoutList.add((LinearLayout) mRootView.findViewById(R.id.schedule2));
        dayButtonsList.add(new CompoundButton[7]); // init array with 7 elements
        repeatDaysLayoutList.add((LinearLayout) mRootView.findViewById(R.id.repeat_days2));
        mOraStartCustomTextTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraStart2));
        oraFineTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraEnd2));
        mScheduleOnOffList.add((SwitchCompat) mRootView.findViewById(R.id.scheduleOnOff2));
        blockAllCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_blocking_all_calls));
        privateNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_private_number));
        unknownNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_unknown_number));
        internationalCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_international_calls));
        blacklistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_blacklist));
        blacklistExclusiveList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_blacklist_Exclusive));
        whitelistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_whitelist));
        deleteButtonList.add((ImageButton) mRootView.findViewById(R.id.schedule2BtnDelete));
        scheduleNameTextList.add((TextView) mRootView.findViewById(R.id.schedule2Name));

        //Carico i riferimenti della famiglia schedule3
        scheduleLayoutList.add((LinearLayout) mRootView.findViewById(R.id.schedule3));
        dayButtonsList.add(new CompoundButton[7]); // init array with 7 elements
        repeatDaysLayoutList.add((LinearLayout) mRootView.findViewById(R.id.repeat_days3));
        mOraStartCustomTextTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraStart3));
        oraFineTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraEnd3));
        mScheduleOnOffList.add((SwitchCompat) mRootView.findViewById(R.id.scheduleOnOff3));
        blockAllCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_blocking_all_calls));
        privateNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_private_number));
        unknownNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_unknown_number));
        internationalCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_international_calls));
        blacklistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_blacklist));
        blacklistExclusiveList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_blacklist_Exclusive));
        whitelistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_whitelist));
        deleteButtonList.add((ImageButton) mRootView.findViewById(R.id.schedule3BtnDelete));
        scheduleNameTextList.add((TextView) mRootView.findViewById(R.id.schedule3Name));

        //Carico i riferimenti della famiglia schedule4
        scheduleLayoutList.add((LinearLayout) mRootView.findViewById(R.id.schedule4));
        dayButtonsList.add(new CompoundButton[7]); // init array with 7 elements
        repeatDaysLayoutList.add((LinearLayout) mRootView.findViewById(R.id.repeat_days4));
        mOraStartCustomTextTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraStart4));
        oraFineTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraEnd4));
        mScheduleOnOffList.add((SwitchCompat) mRootView.findViewById(R.id.scheduleOnOff4));
        blockAllCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_blocking_all_calls));
        privateNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_private_number));
        unknownNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_unknown_number));
        internationalCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_international_calls));
        blacklistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_blacklist));
        blacklistExclusiveList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_blacklist_Exclusive));
        whitelistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_whitelist));
        deleteButtonList.add((ImageButton) mRootView.findViewById(R.id.schedule4BtnDelete));
        scheduleNameTextList.add((TextView) mRootView.findViewById(R.id.schedule4Name));

        //Carico i riferimenti della famiglia schedule5
        scheduleLayoutList.add((LinearLayout) mRootView.findViewById(R.id.schedule5));
        dayButtonsList.add(new CompoundButton[7]); // init array with 7 elements
        repeatDaysLayoutList.add((LinearLayout) mRootView.findViewById(R.id.repeat_days5));
        mOraStartCustomTextTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraStart5));
        oraFineTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraEnd5));
        mScheduleOnOffList.add((SwitchCompat) mRootView.findViewById(R.id.scheduleOnOff5));
        blockAllCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_blocking_all_calls));
        privateNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_private_number));
        unknownNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_unknown_number));
        internationalCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_international_calls));
        blacklistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_blacklist));
        blacklistExclusiveList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_blacklist_Exclusive));
        whitelistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_whitelist));
        deleteButtonList.add((ImageButton) mRootView.findViewById(R.id.schedule5BtnDelete));
        scheduleNameTextList.add((TextView) mRootView.findViewById(R.id.schedule5Name));

        //Carico i riferimenti della famiglia schedule6
        scheduleLayoutList.add((LinearLayout) mRootView.findViewById(R.id.schedule6));
        dayButtonsList.add(new CompoundButton[7]); // init array with 7 elements
        repeatDaysLayoutList.add((LinearLayout) mRootView.findViewById(R.id.repeat_days6));
        mOraStartCustomTextTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraStart6));
        oraFineTimeList.add((CustomTextTime) mRootView.findViewById(R.id.oraEnd6));
        mScheduleOnOffList.add((SwitchCompat) mRootView.findViewById(R.id.scheduleOnOff6));
        blockAllCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_blocking_all_calls));
        privateNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_private_number));
        unknownNumberList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_unknown_number));
        internationalCallsList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_international_calls));
        blacklistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_blacklist));
        blacklistExclusiveList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_blacklist_Exclusive));
        whitelistList.add((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_whitelist));
        deleteButtonList.add((ImageButton) mRootView.findViewById(R.id.schedule6BtnDelete));
        scheduleNameTextList.add((TextView) mRootView.findViewById(R.id.schedule6Name));

        //**************************************************

        //Impostazioni dei listeners e nomi schedule
        final ArrayList<RelativeLayout> btnExpandLayoutList = new ArrayList<RelativeLayout>(6);
        // Local lists, captured by the listeners set in the loop below, so they need no field.
        final ArrayList<AppCompatImageView> btnExpandImageList = new ArrayList<AppCompatImageView>(6);

        //expandableLayout configuration
        mExpandableLayoutList = new ArrayList<ExpandableLayout>(6);

        // The expandable bodies of panels 1 to 6, in panel order; the expansion listeners index
        // this list with the same index as the other per-panel lists.
        mExpandableLayoutList.add((ExpandableLayout) mRootView.findViewById(R.id.schedule1_expandable_layout));
        mExpandableLayoutList.add((ExpandableLayout) mRootView.findViewById(R.id.schedule2_expandable_layout));
        mExpandableLayoutList.add((ExpandableLayout) mRootView.findViewById(R.id.schedule3_expandable_layout));
        mExpandableLayoutList.add((ExpandableLayout) mRootView.findViewById(R.id.schedule4_expandable_layout));
        mExpandableLayoutList.add((ExpandableLayout) mRootView.findViewById(R.id.schedule5_expandable_layout));
        mExpandableLayoutList.add((ExpandableLayout) mRootView.findViewById(R.id.schedule6_expandable_layout));

        btnExpandLayoutList.add((RelativeLayout) mRootView.findViewById(R.id.schedule1_btn_expand_layout));
        btnExpandLayoutList.add((RelativeLayout) mRootView.findViewById(R.id.schedule2_btn_expand_layout));
        btnExpandLayoutList.add((RelativeLayout) mRootView.findViewById(R.id.schedule3_btn_expand_layout));
        btnExpandLayoutList.add((RelativeLayout) mRootView.findViewById(R.id.schedule4_btn_expand_layout));
        btnExpandLayoutList.add((RelativeLayout) mRootView.findViewById(R.id.schedule5_btn_expand_layout));
        btnExpandLayoutList.add((RelativeLayout) mRootView.findViewById(R.id.schedule6_btn_expand_layout));

        btnExpandImageList.add((AppCompatImageView) mRootView.findViewById(R.id.schedule1_btn_expand_image));
        btnExpandImageList.add((AppCompatImageView) mRootView.findViewById(R.id.schedule2_btn_expand_image));
        btnExpandImageList.add((AppCompatImageView) mRootView.findViewById(R.id.schedule3_btn_expand_image));
        btnExpandImageList.add((AppCompatImageView) mRootView.findViewById(R.id.schedule4_btn_expand_image));
        btnExpandImageList.add((AppCompatImageView) mRootView.findViewById(R.id.schedule5_btn_expand_image));
        btnExpandImageList.add((AppCompatImageView) mRootView.findViewById(R.id.schedule6_btn_expand_image));

        // Called before the loop so that, from the first frame, only the last visible panel's
        // delete button is shown.
        updateDeleteButtons();
        for (int i = 0; i < 6; i++) {
            final int index = i;
            int visibility;
            // Panels that were added earlier are shown and the rest are hidden (GONE), based on
            // the visibility flag stored in each Schedule.
            visibility = Schedule.getSchedule(activity, index).isVisible(activity) ? View.VISIBLE : View.GONE;
            ((LinearLayout) scheduleLayoutList.get(index)).setVisibility(visibility);

            //Listener
            mExpandableLayoutList.get(index).setOnExpansionUpdateListener((expansionFraction, state) -> {
                //Gestione immagine btnExpand
                btnExpandImageList.get(index).setRotation(expansionFraction * 180);

                // The main layout is expanded only when all six panel bodies are collapsed, and it
                // collapses as soon as any panel body starts expanding. The listener fires on
                // every expansion update, so this is re-evaluated throughout the animation.
                if (!mExpandableLayoutList.get(0).isExpanded() && !mExpandableLayoutList.get(1).isExpanded() && !mExpandableLayoutList.get(2).isExpanded()
                        && !mExpandableLayoutList.get(3).isExpanded() && !mExpandableLayoutList.get(4).isExpanded() && !mExpandableLayoutList.get(5).isExpanded())
                {
                    ((ExpandableLayout) mRootView.findViewById(R.id.expandable_layout_main)).expand(true);
                } else {
                    ((ExpandableLayout) mRootView.findViewById(R.id.expandable_layout_main)).collapse(true);
                }

                //quando un expandablelayout si sta aprendo o è aperto bisogna scrollare subito
                if (index == 0 && (state == ExpandableLayout.State.EXPANDING || state == ExpandableLayout.State.EXPANDED)) {
                    // While a panel opens, the view scrolls to a fixed vertical position: the top
                    // for the first panel, the bottom for the sixth, and y offsets 400, 850, 1300
                    // and 1750 pixels for panels 2 to 5. Each scroll is posted, so it runs after
                    // the current layout change rather than during it.
                    scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_UP));
                }

                if (index == 1 && (state == ExpandableLayout.State.EXPANDING || state == ExpandableLayout.State.EXPANDED)) {
                    scrollView.post(() -> scrollView.scrollTo(0, 400));
                }

                if (index == 2 && (state == ExpandableLayout.State.EXPANDING || state == ExpandableLayout.State.EXPANDED)) {
                    scrollView.post(() -> scrollView.scrollTo(0, 850));
                }

                if (index == 3 && (state == ExpandableLayout.State.EXPANDING || state == ExpandableLayout.State.EXPANDED)) {
                    scrollView.post(() -> scrollView.scrollTo(0, 1300));
                }

                if (index == 4 && (state == ExpandableLayout.State.EXPANDING || state == ExpandableLayout.State.EXPANDED)) {
                    scrollView.post(() -> scrollView.scrollTo(0, 1750));
                }

                if (index == 5 && (state == ExpandableLayout.State.EXPANDING || state == ExpandableLayout.State.EXPANDED)) {
                    scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
                }

                // The add button is hidden while any panel is expanding or expanded. On a collapse
                // update it comes back only if fewer than six panels are visible, so it stays
                // hidden once every panel has been added.
                if (state == ExpandableLayout.State.EXPANDING || state == ExpandableLayout.State.EXPANDED) {
                    hideFloatingBtnAdd();
                } else {
                    if (Schedule.getVisibledShedulesCount(activity) < 6) {
                        showFloatingBtnAdd();
                    }
                }
            });

            //onClick sull'intestazione
            ((LinearLayout) scheduleLayoutList.get(index)).setOnClickListener(v -> {
                // A tap on the panel header toggles the body. It behaves like
                // toggleScheduleExpansion, but is written inline for the header.
                if (mExpandableLayoutList.get(index).isExpanded()) {
                    mExpandableLayoutList.get(index).collapse();

                    // When a panel is collapsed and its schedule is not running, the header
                    // background goes back to the normal drawable. A running schedule keeps the
                    // "executed" background.
                    if (!Schedule.getSchedule(activity, index).isStarted()) {
                        setRootLayoutBackground(index, false);
                    }

                } else {
                    mExpandableLayoutList.get(index).expand();
                }
                isAnyScheduleExpanded();
            });

            //onClick sulla freccia
            (btnExpandLayoutList.get(index)).setOnClickListener(view -> toggleScheduleExpansion(index));


            //Listener sui filtri dello schedule
            CustomSwitchButton.OnCustomCheckedChangeListener customOnCheckedChangeListener = (buttonView, isChecked) -> {
                //Blocco di tutte le chiamate: disattiva gli altri filtri e attiva la whitelist
                if (buttonView.getId() == R.id.schedule1_blocking_all_calls && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_private_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_unknown_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_international_calls)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_whitelist)).setChecked(true);
                }

                // The listener is built once per panel but tests the button ids of all six panels;
                // only the block matching the clicked button runs. Rules: checking block-all
                // unchecks private, unknown and international and checks the whitelist. Checking
                // any of those three unchecks block-all. For example, checking
                // schedule1_private_number while block-all is on turns block-all off for panel 1
                // only.
                if ((buttonView.getId() == R.id.schedule1_private_number ||
                        buttonView.getId() == R.id.schedule1_unknown_number ||
                        buttonView.getId() == R.id.schedule1_international_calls) && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule1_blocking_all_calls)).setChecked(false);
                }

                // Toggling a running panel's blacklist switch, on or off, rebuilds the master
                // blacklisted list with the flag set to true. When the panel's schedule is not
                // running, nothing is rebuilt.
                if ((buttonView.getId() == R.id.schedule1_blacklist) && Schedule.getSchedule(activity, 0).isStarted()) {
                    ServiceHandleEvents.createMasterBlacklistedArrayList(activity, true);
                }

                // Same three rules for panel 2, which uses Schedule index 1. The blocks for panels
                // 3 to 6 repeat the pattern with Schedule indexes 2 to 5.
                if (buttonView.getId() == R.id.schedule2_blocking_all_calls && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_private_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_unknown_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_international_calls)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_whitelist)).setChecked(true);
                }

                if ((buttonView.getId() == R.id.schedule2_private_number ||
                        buttonView.getId() == R.id.schedule2_unknown_number ||
                        buttonView.getId() == R.id.schedule2_international_calls) && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule2_blocking_all_calls)).setChecked(false);
                }

                if ((buttonView.getId() == R.id.schedule2_blacklist) && Schedule.getSchedule(activity, 1).isStarted()) {
                    ServiceHandleEvents.createMasterBlacklistedArrayList(activity, true);
                }

                if (buttonView.getId() == R.id.schedule3_blocking_all_calls && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_private_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_unknown_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_international_calls)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_whitelist)).setChecked(true);
                }

                if ((buttonView.getId() == R.id.schedule3_private_number ||
                        buttonView.getId() == R.id.schedule3_unknown_number ||
                        buttonView.getId() == R.id.schedule3_international_calls) && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule3_blocking_all_calls)).setChecked(false);
                }

                if ((buttonView.getId() == R.id.schedule3_blacklist) && Schedule.getSchedule(activity, 2).isStarted()) {
                    ServiceHandleEvents.createMasterBlacklistedArrayList(activity, true);
                }

                if (buttonView.getId() == R.id.schedule4_blocking_all_calls && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_private_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_unknown_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_international_calls)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_whitelist)).setChecked(true);
                }

                if ((buttonView.getId() == R.id.schedule4_private_number ||
                        buttonView.getId() == R.id.schedule4_unknown_number ||
                        buttonView.getId() == R.id.schedule4_international_calls) && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule4_blocking_all_calls)).setChecked(false);
                }

                if ((buttonView.getId() == R.id.schedule4_blacklist) && Schedule.getSchedule(activity, 3).isStarted()) {
                    ServiceHandleEvents.createMasterBlacklistedArrayList(activity, true);
                }

                if (buttonView.getId() == R.id.schedule5_blocking_all_calls && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_private_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_unknown_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_international_calls)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_whitelist)).setChecked(true);
                }

                if ((buttonView.getId() == R.id.schedule5_private_number ||
                        buttonView.getId() == R.id.schedule5_unknown_number ||
                        buttonView.getId() == R.id.schedule5_international_calls) && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule5_blocking_all_calls)).setChecked(false);
                }

                if ((buttonView.getId() == R.id.schedule5_blacklist) && Schedule.getSchedule(activity, 4).isStarted()) {
                    ServiceHandleEvents.createMasterBlacklistedArrayList(activity, true);
                }

                if (buttonView.getId() == R.id.schedule6_blocking_all_calls && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_private_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_unknown_number)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_international_calls)).setChecked(false);
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_whitelist)).setChecked(true);
                }

                if ((buttonView.getId() == R.id.schedule6_private_number ||
                        buttonView.getId() == R.id.schedule6_unknown_number ||
                        buttonView.getId() == R.id.schedule6_international_calls) && isChecked) {
                    ((CustomSwitchButton) mRootView.findViewById(R.id.schedule6_blocking_all_calls)).setChecked(false);
                }

                if ((buttonView.getId() == R.id.schedule6_blacklist) && Schedule.getSchedule(activity, 5).isStarted()) {
                    ServiceHandleEvents.createMasterBlacklistedArrayList(activity, true);
                }

                // After any filter change on a running schedule, the application's block rules are
                // recalculated so the new filter choice takes effect. Changes to a schedule that
                // is not running are only stored.
                if (Schedule.getSchedule(buttonView.getContext(), index).isStarted()) {
                    MainApplication.blockRulesCalculateValues(activity.getApplication());
                }

            };

            ((CustomSwitchButton) blockAllCallsList.get(index)).setOnCustomChechedChangeListener(customOnCheckedChangeListener);
            ((CustomSwitchButton) privateNumberList.get(index)).setOnCustomChechedChangeListener(customOnCheckedChangeListener);
            ((CustomSwitchButton) unknownNumberList.get(index)).setOnCustomChechedChangeListener(customOnCheckedChangeListener);
            ((CustomSwitchButton) internationalCallsList.get(index)).setOnCustomChechedChangeListener(customOnCheckedChangeListener);
            ((CustomSwitchButton) blacklistList.get(index)).setOnCustomChechedChangeListener(customOnCheckedChangeListener);
            ((CustomSwitchButton) whitelistList.get(index)).setOnCustomChechedChangeListener(customOnCheckedChangeListener);

            ((CustomSwitchButton) blacklistExclusiveList.get(index)).setOnCustomClickListener(buttonView ->
                    ActivityBlacklist.startFromSchedule(activity, index, ((TextView) scheduleNameTextList.get(index)).getText()));

            //***********************
            //    Fine Listeners
            //***********************
        }

        // Must be assigned before updateStatusText runs at the end of this method.
        statusText = mRootView.findViewById(R.id.textViewStatus);
        //Impostazioni dei listeners per i dayButtons
        for (int i = 0; i < 6; i++) {
            final int index = i;

            // computeWeekdayOrder must run before initDaySelection and the day listeners, because
            // both translate display positions through weekdayOrder. It gives the same result for
            // every panel, so running it once per loop pass does no harm.
            computeWeekdayOrder();
            configureTimeFormat(index);

            // The buttons must exist before initDaySelection marks them and before the click
            // listeners below are attached to dayButtonsList entries.
            inflateDayButtons(index);

            //Inizializzo i dati del giorni
            initDaySelection(index);


            for (int ii = 0; ii < 7; ii++) {
                final int dayIndex = ii;
                // Each button captures its panel index and display position; onDayClicked converts
                // the position to a Calendar day.
                dayButtonsList.get(index)[ii].setOnClickListener(view -> onDayClicked(index, dayIndex, view));
            }

            ((TextView) scheduleNameTextList.get(index)).setText(Schedule.getSchedule(activity, index).getScheduleName());
            ((TextView) scheduleNameTextList.get(index)).setOnClickListener(view -> showScheduleNameDialog(index, view));

            //Impostazioni dell'ora di inizio e fine
            mOraStartCustomTextTimeList.get(index).setTime(Schedule.getSchedule(activity, index).getOraInizio().getHH(), Schedule.getSchedule(activity, index).getOraInizio().getMM());
            // Called again after configureTimeFormat, with the same AM/PM font size, now that the
            // time has been set.
            mOraStartCustomTextTimeList.get(index).setFormat(activity.getResources().getDimensionPixelSize(R.dimen.scheduler_time_am_pm_font_size));
            mOraStartCustomTextTimeList.get(index).setClickable(true);
            mOraStartCustomTextTimeList.get(index).setOnClickListener(view -> onStartTimeClicked(index, view));


            ((CustomTextTime) oraFineTimeList.get(index)).setTime(Schedule.getSchedule(activity, index).getOraFine().getHH(), Schedule.getSchedule(activity, index).getOraFine().getMM());
            ((CustomTextTime) oraFineTimeList.get(index)).setFormat(activity.getResources().getDimensionPixelSize(R.dimen.scheduler_time_am_pm_font_size));
            ((CustomTextTime) oraFineTimeList.get(index)).setClickable(true);
            ((CustomTextTime) oraFineTimeList.get(index)).setOnClickListener(view -> onEndTimeClicked(index, view));

            // A running schedule's header gets the "executed" background from the start; otherwise
            // the background is left to the checks further down.
            if (Schedule.getSchedule(activity, index).isStarted()) {
                setRootLayoutBackground(index, true);
            }

            //Listener sullo scheduler
            mScheduleOnOffList.get(index).setOnClickListener(v -> {
                // A SwitchCompat toggles its checked state before the click listener runs, so
                // isChecked() is already the new state the user asked for.
                final SwitchCompat sw = (SwitchCompat) v;
                boolean isOn = sw.isChecked();

                // When the user switches a panel on and Utility.isSorLater() is true without a
                // battery-optimization exemption, a dialog offers to request one. The switch is
                // then forced off and stored as off, so the schedule stays disabled until the
                // exemption exists and the user switches it on again.
                if (isOn && Utility.isSorLater() && !Utility.isBatteryOptimizationsIgnored(activity)) {//ha impostato e attivato lo schedule
                    final FlatDialog flatDialog = new FlatDialog(activity);
                    flatDialog.setCancelable(false);
                    flatDialog.setTitle(getString(R.string.string_attenzione));
                    flatDialog.setFirstButtonTextColor(Utility.getColor(activity, R.color.testo));
                    flatDialog.setSecondButtonTextColor(Utility.getColor(activity, R.color.testo));
                    flatDialog.setTitleColor(Utility.getColor(activity, R.color.testo));
                    flatDialog.setSubtitleColor(Utility.getColor(activity, R.color.testo));
                    flatDialog.setSubtitle(getString(R.string.string_notif_request_ignore_battery_optimizations_message));
                    flatDialog.setFirstButtonText(getString(R.string.string_enable));
                    flatDialog.withFirstButtonListner(view -> {
                        Utility.requestIgnoreBatteryOptimizations(view.getContext());
                        flatDialog.cancel();
                    });
                    flatDialog.setSecondButtonText(getString(R.string.string_annulla));
                    flatDialog.withSecondButtonListner(view -> flatDialog.cancel());
                    flatDialog.setBackgroundColor(Utility.getColor(activity, R.color.sfondo));
                    flatDialog.show();

                    // Undoes the user's toggle on screen; setScheduleOn below stores the same off
                    // state.
                    mScheduleOnOffList.get(index).setChecked(false);
                    isOn = false;

                    setScheduleOn(activity, index, false);

                    refreshScheduleState(index, isOn);
                    // Returns early, so the status text keeps its earlier value for this refused
                    // switch-on.
                    return;
                }

                // Stores the new on/off state before refreshing the panel's look.
                setScheduleOn(activity, index, sw.isChecked());

                refreshScheduleState(index, sw.isChecked());

                // The overall status counts as enabled if at least one of the six switches is on.
                boolean isSchedulerOn = mScheduleOnOffList.get(0).isChecked() || mScheduleOnOffList.get(1).isChecked() ||
                        mScheduleOnOffList.get(2).isChecked() || mScheduleOnOffList.get(3).isChecked() ||
                        mScheduleOnOffList.get(4).isChecked() || mScheduleOnOffList.get(5).isChecked();
                updateStatusText(isSchedulerOn);
                ActivityMain activity = (ActivityMain) getActivity();
            });

            //Senza l'esenzione dall'ottimizzazione batteria lo schedule resta spento
            if (Utility.isSorLater()) {
                // When Utility.isSorLater() is true, a stored "on" is shown only if the exemption
                // exists. Otherwise the switch is forced off and that is stored, so the panel
                // stays off until the user turns it on again with the exemption in place.
                if (Utility.isBatteryOptimizationsIgnored(activity)) {
                    mScheduleOnOffList.get(index).setChecked(Schedule.getSchedule(activity, index).isScheduleOn());
                } else {
                    mScheduleOnOffList.get(index).setChecked(false);
                    setScheduleOn(activity, index, false);
                    refreshScheduleState(index, false);
                }
            } else {
                // Without the Utility.isSorLater() condition, the stored on/off state is shown as
                // is.
                mScheduleOnOffList.get(index).setChecked(Schedule.getSchedule(activity, index).isScheduleOn());
            }

            //Nasconde o mostra il box per i giorni ripetuti
            if (Schedule.getSchedule(activity, index).getDaysOfWeek().isRepeating()) {
                ((LinearLayout) repeatDaysLayoutList.get(index)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) repeatDaysLayoutList.get(index)).setVisibility(View.GONE);
            }

            //**************************************************
            //    FINE GESTIONE SCHEDULE.java
            //***************************************************

            if (!mScheduleOnOffList.get(index).isChecked()) {
                //Se scheduler non è attivo allora setta il background a scheduler_background
                if (!mExpandableLayoutList.get(index).isExpanded())
                    setRootLayoutBackground(index, false);
                // A switched-off panel has its day buttons and times dimmed to 30% opacity. A
                // collapsed panel also gets the normal background.
                setScheduleAlpha(false, index);
            } else {
                setScheduleAlpha(true, index);
            }
        }

        // Sets the initial status text from the switch states that were just loaded.
        boolean isSchedulerOn = mScheduleOnOffList.get(0).isChecked() || mScheduleOnOffList.get(1).isChecked() ||
                mScheduleOnOffList.get(2).isChecked() || mScheduleOnOffList.get(3).isChecked() ||
                mScheduleOnOffList.get(4).isChecked() || mScheduleOnOffList.get(5).isChecked();
        updateStatusText(isSchedulerOn);

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Makes the add button appear with a scale-up animation. It acts only when the button is
     * currently INVISIBLE, so repeated calls do nothing, and it pairs with hideFloatingBtnAdd,
     * which uses INVISIBLE rather than GONE.
     */
    public void showFloatingBtnAdd() {
        if (addFloatingButton.getVisibility() == View.INVISIBLE)
        {
            try {
                // The pending scale-down is cancelled first so the two animations do not overlap.
                // The try block keeps any failure in the animation calls from stopping the
                // visibility change below.
                scaleDownAnimation.cancel();
                addFloatingButton.startAnimation(scaleUpAnimation);
            } catch (Exception e) {
            }
            addFloatingButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counterpart of showFloatingBtnAdd: it acts only when the button is VISIBLE and leaves it
     * INVISIBLE after a scale-down animation.
     */
    public void hideFloatingBtnAdd() {
        if (addFloatingButton.getVisibility() == View.VISIBLE)
        {
            try {
                scaleUpAnimation.cancel();
                addFloatingButton.startAnimation(scaleDownAnimation);
            } catch (Exception e) {
            }
            addFloatingButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Questo metodo stabilisce l'ordine dei giorni della settimana:
     * weekdayOrder[0] è il valore Calendar del giorno di inizio della settimana
     */
    private void computeWeekdayOrder() {
        // Example: if day0 is 1, weekdayOrder becomes {2,3,4,5,6,7,1}, which is Calendar.MONDAY
        // through Calendar.SUNDAY. If day0 is 0, the order stays {1,…,7}, starting at SUNDAY. The
        // modulo wraps the positions past the end of dayValues back to the start.
        int day0 = Utility.getZeroIndexedFirstDayOfWeek();
        weekdayOrder = new int[7];
        for (int i = 0; i < weekdayOrder.length; i++) {
            weekdayOrder[i] = dayValues[(day0 + i) % 7];
        }
    }

    /**
     * Applies font sizes to panel i's start and end times. The smaller 12-hour size is used only
     * when the system does not use 24-hour time; the AM/PM marker size is applied in both cases.
     */
    private void configureTimeFormat(int i) {
        if (!DateFormat.is24HourFormat(activity)) {
            float scheduler_time_font_size_format_h12 = getResources().getDimension(R.dimen.scheduler_time_font_size_format_h12);
            // The dimension arrives in pixels and is divided by the display density before being
            // passed as SP. For example, 48 px at density 2.0 gives a text size of 24.
            float fontSize = scheduler_time_font_size_format_h12 / activity.getResources().getDisplayMetrics().density;
            mOraStartCustomTextTimeList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            ((CustomTextTime) oraFineTimeList.get(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }

        mOraStartCustomTextTimeList.get(i).setFormat(activity.getResources().getDimensionPixelSize(R.dimen.scheduler_time_am_pm_font_size));
        ((CustomTextTime) oraFineTimeList.get(i)).setFormat(activity.getResources().getDimensionPixelSize(R.dimen.scheduler_time_am_pm_font_size));
    }

    /**
     * Crea i checkbox (per ogni 'scheduledPos') area la lista dei CompundButton
     *
     * @param scheduledPos indice dello schedule
     */
    private void inflateDayButtons(int scheduledPos) {
        // inflate layouts and attach them to views
        for (int dayIndex = 0; dayIndex < 7; dayIndex++) {
            // inflate the layout for day button
            @SuppressLint("InflateParams")
            CompoundButton dayButton = (CompoundButton) inflater.inflate(R.layout.day_button, (ViewGroup) repeatDaysLayoutList.get(scheduledPos), false);

            // set day letter
            final int firstDay = Utility.getZeroIndexedFirstDayOfWeek();
            // The label is chosen from the display position and the first day of the week. This
            // matches weekdayOrder, so button d shows the day whose Calendar value is
            // weekdayOrder[d].
            dayButton.setText(Utility.getShortWeekday(dayIndex, firstDay));
            dayButton.setContentDescription(Utility.getLongWeekday(dayIndex, firstDay));

            // The text color comes from the theme's colorPrimary attribute and falls back to
            // R.color.testo when the theme does not resolve it.
            dayButton.setTextColor(MaterialColors.getColor(getContext(), androidx.appcompat.R.attr.colorPrimary, Utility.getColor(getContext(), R.color.testo)));

            //addView
            ((LinearLayout) repeatDaysLayoutList.get(scheduledPos)).addView(dayButton);

            // add to array list
            dayButtonsList.get(scheduledPos)[dayIndex] = dayButton; // put to pos 'scheduledPos' 'dayButtons'
        }
    }

    /**
     * Quando si preme su una weekday (i tastini che rappresentano i giorni)
     */
    private void onDayClicked(int sched, int day, View view) {

        //Apre l'expandable layout
        expandSchedule(sched);

        // The button's activated flag, set by selectDay and clearDaySelection, tells whether the
        // day is currently selected.
        boolean b = dayButtonsList.get(sched)[day].isActivated();
        //Verifica se il giorno attuale è attivo
        if (!b) {
            //Seleziona il giorno
            selectDay(dayButtonsList.get(sched), day);
        } else {
            // Counts the days stored in the Schedule, not the buttons. If the tapped day is the
            // only stored one, it stays selected and nothing is saved, so a schedule always keeps
            // at least one day.
            final int SIZE = Schedule.getSchedule(activity, sched).getDaysOfWeek().getSetDays().size();
            if (SIZE == 1) {
                //E' il solo giorno selezionato non si fa nulla
                dayButtonsList.get(sched)[day].setActivated(true);
                return;
            } else {
                clearDaySelection(dayButtonsList.get(sched), day);
            }
        }
        // Writes the toggled day into the model using its Calendar value, then saves it. For
        // example, with a Monday-first week, tapping position 0 while unselected sets
        // Calendar.MONDAY to true.
        Schedule.getSchedule(activity, sched).getDaysOfWeek().setDaysOfWeek(!b, weekdayOrder[day]);
        Schedule.getSchedule(activity, sched).saveDaysOfWeek(activity);
    }

    /**
     * Opens a label dialog pre-filled with the stored name; confirming goes to applyScheduleName
     * and cancelling only dismisses the dialog.
     */
    private void showScheduleNameDialog(int schedule, View view) {
        FragmentLabelDialog dialog = new FragmentLabelDialog(activity,
                (fragDialog, label) -> applyScheduleName(schedule, fragDialog, label),
                FragmentScheduler::dismissDialog,
                Schedule.getSchedule(activity, schedule).getScheduleName());

        dialog.setDialogIcon(Utility.getDrawable(getActivity(), R.drawable.ic_label));
        dialog.setDialogTitle(getString(R.string.string_enter_name));
        dialog.show();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Dismisses the dialog, stores the name in the Schedule and updates the panel's name text.
     */
    private void applyScheduleName(int schedule, DialogFragment dialog, String name) {
        dialog.dismiss();
        Schedule.getSchedule(activity, schedule).setScheduleName(activity, name);
        ((TextView) scheduleNameTextList.get(schedule)).setText(name);
    }

    /**
     * Expands the panel first so the time being edited stays in view, then opens the picker for
     * the start time.
     */
    private void onStartTimeClicked(int sched, View view) {
        expandSchedule(sched);
        showTimePicker("oraInizio", Schedule.getSchedule(activity, sched));
    }

    /**
     * Same as onStartTimeClicked, but the "oraFine" key selects the end time.
     */
    private void onEndTimeClicked(int schedule, View view) {
        expandSchedule(schedule);
        showTimePicker("oraFine", Schedule.getSchedule(activity, schedule));
    }

    /**
     * Re-syncs the switches with the stored enabled state each time the screen returns, since it
     * may have changed while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Get schedulateOn from Preferences

        for (Schedule schedule : Schedule.getSchedules(getActivityMain())) {
            boolean isOn = schedule.isEnabled(getActivityMain());

            // getTypeToInt() is used as the panel index. setChecked does not fire the switch's
            // OnClickListener, so nothing is written back here.
            mScheduleOnOffList.get(schedule.getTypeToInt()).setChecked(isOn);

            refreshScheduleState(schedule.getTypeToInt(), isOn);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * The "executed" drawable marks a running schedule's header; otherwise the normal scheduler
     * background is used.
     */
    public void setRootLayoutBackground(int index, boolean isExecuted) {
        if (isExecuted) {
            ((LinearLayout) scheduleLayoutList.get(index)).setBackground(Utility.getDrawable(getActivity(), R.drawable.scheduler_background_executed));
        } else {
            ((LinearLayout) scheduleLayoutList.get(index)).setBackground(Utility.getDrawable(getActivity(), R.drawable.scheduler_background));
        }
    }

    /**
     * Cambia alpha dei layouts
     *
     * @param enable
     * @param sched  corrisponde a Schedule
     */
    private void setScheduleAlpha(boolean enable, int sched) {
        // Enabled panels show their day buttons and times fully opaque (1.0); disabled ones use
        // 0.3. The filter switches keep their opacity in both cases.
        if (enable) {
            for (int day = 0; day < 7; day++) {
                dayButtonsList.get(sched)[day].setAlpha(1f);
            }
            ((CustomTextTime) oraFineTimeList.get(sched)).setAlpha(1f);
            mOraStartCustomTextTimeList.get(sched).setAlpha(1f);
        } else {
            for (int day = 0; day < 7; day++) {
                dayButtonsList.get(sched)[day].setAlpha(0.3f);
            }
            ((CustomTextTime) oraFineTimeList.get(sched)).setAlpha(0.3f);
            mOraStartCustomTextTimeList.get(sched).setAlpha(0.3f);
        }
    }


    /**
     * Converti i giorni impostati in Schedule.java ai giorni dei
     * checBtn dayButton[]
     *
     * @param sched indice dello schedule
     */
    private void initDaySelection(int sched) {
        // Reads the stored days as Calendar values and marks each display position whose
        // weekdayOrder value is among them.
        final HashSet<Integer> setDays = Schedule.getSchedule(activity, sched).getDaysOfWeek().getSetDays();
        //se vuoto allora abilita il lunedì
        if (setDays.isEmpty()) {
            // An empty day set gets Calendar.MONDAY added in the model; this runs before the
            // buttons are marked below.
            Schedule.getSchedule(activity, sched).getDaysOfWeek().setDaysOfWeek(true, Calendar.MONDAY);
        }

        //ATTIVA I GIORNI DELLA SETTIMANA
        for (int index = 0; index < 7; index++) {
            // Each position is set explicitly to selected or cleared, so no leftover state from
            // earlier remains on any button.
            if (setDays.contains(weekdayOrder[index])) {
                selectDay(dayButtonsList.get(sched), index);
            } else {
                clearDaySelection(dayButtonsList.get(sched), index);
            }
        }
    }

    /**
     * Seleziona il giorno indicato e ne mette il testo in grassetto
     */
    private void selectDay(CompoundButton[] dayButtons, int day) {
        // Setting activated as well as checked is required because onDayClicked reads
        // isActivated() to decide whether a day is selected.
        CompoundButton checkBoxDaybutton = dayButtons[day];
        checkBoxDaybutton.setActivated(true);
        checkBoxDaybutton.setChecked(true);
        // The current typeface is reused with a bold style, so the font family does not change.
        Typeface face = checkBoxDaybutton.getTypeface();
        checkBoxDaybutton.setTypeface(face, Typeface.BOLD);
    }

    /**
     * Deseleziona il giorno indicato; l'opposto di selectDay
     */
    private void clearDaySelection(CompoundButton[] dayButtons, int day) {
        // Resets activated, checked and the bold style together, so the button state stays
        // consistent with selectDay.
        CompoundButton checkBoxDaybutton = dayButtons[day];
        checkBoxDaybutton.setActivated(false);
        checkBoxDaybutton.setChecked(false);
        Typeface face = checkBoxDaybutton.getTypeface();
        checkBoxDaybutton.setTypeface(face, Typeface.NORMAL);
    }

    /**
     * Attiva lo scheduler e implemente i cambiamenti dell'utente in
     * shared preference usando {@link Schedule#setScheduleOn(Context,
     * boolean)}.
     *
     * @param isOn pass true to enable.
     */
    private static void setScheduleOn(Context context, int sched, boolean isOn) {
        // Stores the on/off flag through the schedule at the given index.
        Schedule.getSchedule(context, sched).setScheduleOn(context, isOn);
    }

    /**
     * Only expands; calling it on an already expanded panel leaves the panel open.
     */
    private void expandSchedule(int sched) {
        mExpandableLayoutList.get(sched).expand();
    }

    /**
     * Toggles the panel body from the arrow button. A collapsed panel that is not running also
     * returns to the normal background.
     */
    private void toggleScheduleExpansion(int sched) {
        if (mExpandableLayoutList.get(sched).isExpanded()) {
            mExpandableLayoutList.get(sched).collapse();

            if (!Schedule.getSchedule(activity, sched).isStarted()) {
                setRootLayoutBackground(sched, false);
            }

        } else {
            mExpandableLayoutList.get(sched).expand();
        }
        isAnyScheduleExpanded();
    }

    /**
     * Refreshes a panel's look after its switch changes: opacity follows the switch, and the
     * normal background is applied only when the schedule is not running and its body is
     * collapsed.
     */
    private void refreshScheduleState(int position, boolean isChecked) {
        setScheduleAlpha(isChecked, position);//metti trasparenze checkBtns e ripeat times

        if (!Schedule.getSchedule(activity, position).isStarted() && !mExpandableLayoutList.get(position).isExpanded()) {
            //setta scheduler_background come sfondo.
            setRootLayoutBackground(position, false);
        }
    }

    /**
     * The current visible count is the zero-based index of the next panel to show. For example,
     * with two panels visible, case 2 shows schedule3 and stores index 2 as visible. A count of 6
     * or more reaches the default branch and changes nothing.
     */
    private void revealVisibleSchedules() {
        switch (Schedule.getVisibledShedulesCount(activity)) {
            case 0:
                mRootView.findViewById(R.id.schedule1).setVisibility(View.VISIBLE);
                Schedule.getSchedule(activity, 0).setVisible(activity, true);
                break;
            case 1:
                mRootView.findViewById(R.id.schedule2).setVisibility(View.VISIBLE);
                Schedule.getSchedule(activity, 1).setVisible(activity, true);
                break;
            case 2:
                mRootView.findViewById(R.id.schedule3).setVisibility(View.VISIBLE);
                Schedule.getSchedule(activity, 2).setVisible(activity, true);
                break;
            case 3:
                mRootView.findViewById(R.id.schedule4).setVisibility(View.VISIBLE);
                Schedule.getSchedule(activity, 3).setVisible(activity, true);
                break;
            case 4:
                mRootView.findViewById(R.id.schedule5).setVisibility(View.VISIBLE);
                Schedule.getSchedule(activity, 4).setVisible(activity, true);
                break;
            case 5:
                mRootView.findViewById(R.id.schedule6).setVisibility(View.VISIBLE);

                // This shows the sixth and last panel, so the add button is hidden because nothing
                // is left to add.
                hideFloatingBtnAdd();

                Schedule.getSchedule(activity, 5).setVisible(activity, true);
                break;
            default:
                break;
        }
        // Posted so the scroll runs after the newly visible panel has been laid out and the bottom
        // includes it.
        scrollView.post(this::scrollToBottom);

        // Moves the delete button to the panel that has just become the last visible one.
        updateDeleteButtons();//Aggiorna i deletebuttons
    }

    /**
     * getLastVisibledSchedule is compared with i + 1, so it counts panels from 1. For example, if
     * it returns 3, only panel index 2's button is shown and it calls onDeleteClicked(3, 2). A
     * result of 1 hides every button, so the first panel cannot be deleted.
     */
    private void updateDeleteButtons() {
        int l = Schedule.getLastVisibledSchedule(activity);
        for (int i = 0; i < 6; i++) {
            if (l == i + 1 && l > 1) {
                ((ImageButton) deleteButtonList.get(i)).setVisibility(View.VISIBLE);//Abilita il pulsante corrispondente all'ultimo schedule
                final int ii = i;
                ((ImageButton) deleteButtonList.get(i)).setOnClickListener((View view) -> onDeleteClicked(l, ii, view));
            } else {
                ((ImageButton) deleteButtonList.get(i)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes the panel with the 1-based number sched; position is its zero-based index in the
     * per-panel lists.
     */
    private void onDeleteClicked(int sched, int position, View view) {
        deleteSchedule(sched);

        // If no panel body is open after the deletion, the main layout is expanded again.
        if (!isAnyScheduleExpanded()) {
            //espande l'expandableLayout principale
            ((ExpandableLayout) mRootView.findViewById(R.id.expandable_layout_main)).expand(true);
        }

        //Chiude lo schedule se aperto
        if (mExpandableLayoutList.get(position).isExpanded()) {
            // A deleted panel that was still open is collapsed through the normal toggle, which
            // also resets its background when it is not running.
            toggleScheduleExpansion(position);
        }
    }

    /**
     * Hides one panel (numbered from 1), resets its stored name and visibility, removes its
     * entries from the incoming blacklist, turns its switch off and updates the add and delete
     * buttons.
     */
    private void deleteSchedule(int sched) {
        // sched is 1-based here: case 1 hides schedule1 and resets Schedule index 0. The name is
        // reset both on screen and in storage. Schedule N's own list is type N - 1, so deleting
        // schedule 3 passes type 2.
        switch (sched) {
            case 1:
                mRootView.findViewById(R.id.schedule1).setVisibility(View.GONE);
                ((TextView) mRootView.findViewById(R.id.schedule1Name)).setText("Schedule 1");
                Schedule.getSchedule(activity, 0).setScheduleName(activity, "Schedule 1");
                Schedule.getSchedule(activity, 0).setVisible(activity, false);
                break;
            case 2:
                mRootView.findViewById(R.id.schedule2).setVisibility(View.GONE);
                ((TextView) mRootView.findViewById(R.id.schedule2Name)).setText("Schedule 2");
                Schedule.getSchedule(activity, 1).setScheduleName(activity, "Schedule 2");
                Schedule.getSchedule(activity, 1).setVisible(activity, false);
                break;
            case 3:
                mRootView.findViewById(R.id.schedule3).setVisibility(View.GONE);
                ((TextView) mRootView.findViewById(R.id.schedule3Name)).setText("Schedule 3");
                Schedule.getSchedule(activity, 2).setScheduleName(activity, "Schedule 3");
                Schedule.getSchedule(activity, 2).setVisible(activity, false);
                break;
            case 4:
                mRootView.findViewById(R.id.schedule4).setVisibility(View.GONE);
                ((TextView) mRootView.findViewById(R.id.schedule4Name)).setText("Schedule 4");
                Schedule.getSchedule(activity, 3).setScheduleName(activity, "Schedule 4");
                Schedule.getSchedule(activity, 3).setVisible(activity, false);
                break;
            case 5:
                mRootView.findViewById(R.id.schedule5).setVisibility(View.GONE);
                ((TextView) mRootView.findViewById(R.id.schedule5Name)).setText("Schedule 5");
                Schedule.getSchedule(activity, 4).setScheduleName(activity, "Schedule 5");
                Schedule.getSchedule(activity, 4).setVisible(activity, false);
                break;
            case 6:
                mRootView.findViewById(R.id.schedule6).setVisibility(View.GONE);
                ((TextView) mRootView.findViewById(R.id.schedule6Name)).setText("Schedule 6");
                Schedule.getSchedule(activity, 5).setScheduleName(activity, "Schedule 6");
                Schedule.getSchedule(activity, 5).setVisible(activity, false);
                break;
        }

        //Elimina tutte le entry quando lo schedule viene eliminato
        ItemIncomBlackList.deleteAllByType(activity, sched - 1);

        //Spegne lo switch quando cancelli lo schedule
        if (mScheduleOnOffList.get(sched - 1/*imposto sched-1 perchè ho rimosso lo 0*/).isChecked()) {
            // performClick flips the switch and runs its click listener. That path stores the
            // schedule as off, refreshes the panel and updates the status text, the same as a user
            // tap.
            mScheduleOnOffList.get(sched - 1).performClick();
        }

        //mostra aggiungi fabbtn
        if (!isAnyScheduleExpanded()) {
            // The add button comes back only if no panel body is open; otherwise the expansion
            // listener keeps it hidden.
            showFloatingBtnAdd();
        }

        updateDeleteButtons();//Aggiorna i deletebuttons
    }


    /**
     * Loads both scale animations used by showFloatingBtnAdd and hideFloatingBtnAdd.
     */
    private void loadAnimations() {
        //Definisco le animazioni
        scaleUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        scaleDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_down);
    }

    /**
     * Used through scrollView.post by revealVisibleSchedules.
     */
    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Returns true as soon as one of the six expandable bodies is expanded, and false only when
     * all six are collapsed.
     */
    private boolean isAnyScheduleExpanded() {
        boolean isAnyScheduleExpanded = false;
        for (int i = 0; i < 6; i++) {
            if (mExpandableLayoutList.get(i).isExpanded()) {
                isAnyScheduleExpanded = true;
                break;
            }
        }

        return isAnyScheduleExpanded;
    }

    /**
     * Shows "enabled" or "disabled" text and replays a 500 ms fade-in, so every status change is
     * visible even when the text stays the same.
     */
    private void updateStatusText(boolean isSchedulerOn) {
        if(isSchedulerOn){
            statusText.setText(getString(R.string.string_scheduler_abilitato));
        } else {
            statusText.setText(getString(R.string.string_scheduler_disabilitato));
        }

        //animazione di comparsa
        YoYo.with(Techniques.FadeIn)
                .duration(500)
                .playOn(statusText);
    }

    /**
     * typeOfTime "oraInizio" edits the start time; any other value edits the end time.
     */
    private void showTimePicker(final String typeOfTime, Schedule sched) {
        TimePickerDialog.OnTimeSetListener selectedListener = (dialog, hourOfDay, minute, second) -> applyTimeSelection(sched, typeOfTime, dialog, hourOfDay, minute, second);

        TimePickerDialog tpd;
        // The picker opens at the current time, with the 24-hour format following the system
        // setting. Below, it is moved to the stored start or end time when a schedule is given.
        Calendar calendar = Calendar.getInstance();

        tpd = TimePickerDialog.newInstance(selectedListener,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND), DateFormat.is24HourFormat(activity));

        if (sched != null) {
            if (typeOfTime.equals("oraInizio"))
                tpd.setStartTime(sched.getOraInizio().getHH(), sched.getOraInizio().getMM());
            else
                tpd.setStartTime(sched.getOraFine().getHH(), sched.getOraFine().getMM());
        }

        tpd.setTitle(getString(R.string.string_main_slz_ora));

        FragmentManager fm = activity.getSupportFragmentManager();
        // Shown through the activity's fragment manager with the tag "TimerPickerDialog".
        tpd.show(fm, "TimerPickerDialog");
    }

    /**
     * Writes the picked hour and minute into the schedule, saves it, and updates that panel's time
     * view, found by getTypeToInt(). Seconds are ignored. A null schedule changes nothing.
     */
    private void applyTimeSelection(Schedule sched, String typeOfTime, TimePickerDialog dialog, int hourOfDay, int minute, int second) {
        if (sched == null) {
            return;
        }

        try {
            if (typeOfTime.equals("oraInizio")) {
                sched.getOraInizio().setOrario(hourOfDay, minute);
                sched.saveOraInizio(activity);
                mOraStartCustomTextTimeList.get(sched.getTypeToInt()).setTime(sched.getOraInizio().getHH(), sched.getOraInizio().getMM());
            } else {
                sched.getOraFine().setOrario(hourOfDay, minute);
                sched.saveOraFine(activity);
                ((CustomTextTime) oraFineTimeList.get(sched.getTypeToInt())).setTime(sched.getOraFine().getHH(), sched.getOraFine().getMM());
            }
        } catch (Exception e) {
            // Any failure while saving or updating is logged with the "FragmentScheduler" tag
            // rather than thrown, so the dialog callback does not crash the screen.
            Logger.error(activity, "FragmentScheduler", "showTimerPickerDialog", e, false, true);
        }
    }
}
