/*
 * Runs one onboarding slide whose layout, skip button and "next" gate are chosen by the integer
 * "TAG" argument. isPolicyRespected reports whether the slide's permission or role is already
 * granted. When it is not, AppIntro calls onUserIllegallyRequestedNextPage, which opens the
 * matching system screen or request. Results come back through the two launchers, or through a
 * polling thread for the overlay slide. On success, finishOrAdvance either moves to the next slide
 * or ends the intro and opens ActivityMain. The host activity is cached in onCreateView and is
 * also used as shared state through its mRequestedPermissionTime timestamp.
 */
package com.garvidex.blockCalls.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityIntro;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.service.ServiceNotificListner;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.Utility;
import com.example.flatdialoglibrary.dialog.FlatDialog;
import com.github.appintro.AppIntroBaseFragment;
import com.github.appintro.SlidePolicy;
import com.github.appintro.model.SliderPage;

import dev.doubledot.doki.ui.DokiActivity;

public class FragmentIntro extends AppIntroBaseFragment implements SlidePolicy {

    private final static String logTag = "FragmentIntro";
    /**
     * Host activity, assigned in onCreateView. It stays null until then, so the callbacks and
     * policy checks below assume the view has been created.
     */
    private ActivityIntro activity;
    /**
     * Copy of the "TAG" argument that getLayoutId reads. It is 0 until onCreateView sets it, and 0
     * selects the main layout.
     */
    private int slideTag;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. Results from the default-dialer request arrive in
     * onDefaultDialerResult.
     */
    private final ActivityResultLauncher<Intent> defaultDialerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onDefaultDialerResult
    );

    /**
     * Same registration pattern, but for the call-screening role request started on slide 6.
     */
    private final ActivityResultLauncher<Intent> bindingLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onBindingResult
    );

    /**
     * On RESULT_OK the role was granted and the intro moves on. Any other code shows a toast and
     * leaves the user on the current slide.
     */
    private void onBindingResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            //CALL_SCREENING ROLE acquired -> BINDING WITH SERVICE SUCCESSFULLY DONE!
            Logger.i(getActivity(), logTag, "Binding Call Screening result -> binding with call screening service done!");
            finishOrAdvance(activity);
        } else {
            Logger.i(getActivity(), logTag, "Binding Call Screening result -> Fatal error -> cannot binding with call screening service!");
            Toast.makeText(getActivity(), "Fatal error, cannot enable the option, please enable it manually, from the phone options, or make a support request. Thank you.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors onBindingResult for the default-dialer request started on slide 4.
     */
    private void onDefaultDialerResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Logger.i(getActivity(), logTag, "Set default dialer result -> Done!");
            finishOrAdvance(activity);
        } else {
            Logger.i(getActivity(), logTag, "Set default dialer result -> Fatal error -> cannot set as default dialer app!");
            Toast.makeText(getActivity(), "Fatal error, cannot enable the option, please enable it manually, from the phone options, or make a support request. Thank you.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected int getLayoutId() {
        // Tag 2 uses the battery-optimisation layout and tag 5 the terms/privacy layout. Every
        // other tag uses the main slide layout.
        if (slideTag == 2) {
            return R.layout.layout_slide_term_battery_opt;
        } else if (slideTag == 5) {
            return R.layout.layout_slide_term_privacy;
        }
        return R.layout.layout_slide_main;
    }

    /**
     * Copies the SliderPage fields into the argument keys read by AppIntroBaseFragment, and the
     * slide tag into "TAG".
     */
    public static FragmentIntro newInstance(@NonNull SliderPage sliderPage, int tag) {
        FragmentIntro slide = new FragmentIntro();

        Bundle bundleSlide = new Bundle();
        bundleSlide.putString("title", sliderPage.getTitleString());
        bundleSlide.putString("title_typeface", sliderPage.getTitleTypeface());
        bundleSlide.putInt("title_typeface_res", sliderPage.getTitleTypefaceFontRes());
        bundleSlide.putInt("title_color", sliderPage.getTitleColor());
        bundleSlide.putString("desc", sliderPage.getDescriptionString());
        bundleSlide.putString("desc_typeface", sliderPage.getDescriptionTypeface());
        bundleSlide.putInt("desc_typeface_res", sliderPage.getDescriptionTypefaceFontRes());
        bundleSlide.putInt("desc_color", sliderPage.getDescriptionColor());
        bundleSlide.putInt("drawable", sliderPage.getImageDrawable());
        bundleSlide.putInt("bg_color", sliderPage.getBackgroundColor());
        // "TAG" drives the layout, the skip button and the policy check. The values handled in
        // this class are 2 through 7.
        bundleSlide.putInt("TAG", tag);

        slide.setArguments(bundleSlide);
        return slide;
    }

    @Override
    public boolean isPolicyRespected() {

        //SE un utente ha chiesto di passare alla schermata successiva senza autorizzare il permesso ed è passato all'interno della funzione
        //onUserIllegallyRequestedNextPage, allora non dovremmo cambiare slide, per cui funzioniamo come se
        //fosse una sorta di toggle
        if (activity.mRequestedPermissionTime == 0) {
            // A first call stores the current time and then falls through to the per-tag check.
            activity.mRequestedPermissionTime = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            // A repeat call less than 1000 ms after the stored time clears it and blocks the page
            // change. For example, stored T and a call at T+400 give 0 and false. A call at T+1500
            // leaves T unchanged and goes on to the per-tag check, and so does every later call
            // until the timestamp is cleared.
            if (now - activity.mRequestedPermissionTime < 1000) {
                activity.mRequestedPermissionTime = 0;
                return false;
            }
        }

        // Each tag checks its own grant. Tag 4 always passes before Android M, tag 6 always passes
        // before Android Q, and tag 5 or any unknown tag always passes.
        if (getArguments() != null && getArguments().getInt("TAG") == 2) {
            return Utility.isBatteryOptimizationsIgnored(activity);
        } else if (getArguments() != null && getArguments().getInt("TAG") == 3) {
            return ServiceNotificListner.isOnBind(activity);
        } else if (getArguments() != null && getArguments().getInt("TAG") == 4) {
            return Utility.isMOrLater() ? Utility.isDefaultDialer(activity) : true;
        } else if (getArguments() != null && getArguments().getInt("TAG") == 5) {
            return true; //Slide che contiene la lettura delle condizione d'uso.
        } else if (getArguments() != null && getArguments().getInt("TAG") == 6) {
            return Utility.isQorLater() ? Utility.isCallScreeningBinded(activity) : true;
        } else if (getArguments() != null && getArguments().getInt("TAG") == 7) {
            return Settings.canDrawOverlays(activity);
        } else return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assumes newInstance supplied the arguments; without them this line throws a
        // NullPointerException.
        int tag = getArguments().getInt("TAG");
        // Must be set before super.onCreateView, which builds the view from getLayoutId(). Setting
        // it afterwards would inflate the main layout for every slide.
        slideTag = tag;
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // ActivityIntro.
        activity = (ActivityIntro) getActivity();

        setBackgroundColor(Utility.getColor(activity, R.color.sfondo));

        // Only the terms/privacy layout has these four views. Two of them open information dialogs
        // and two open the terms and privacy links.
        if (tag == 5) {
            TextView moreInfoButton = v.findViewById(R.id.more_info_button);
            TextView moreInfoButton2 = v.findViewById(R.id.more_info_button_2);
            TextView linkTerm = v.findViewById(R.id.link_term);
            TextView linkPrivacy = v.findViewById(R.id.link_privacy);

            moreInfoButton.setOnClickListener(view -> {
                FlatDialog flatDialog = new FlatDialog(getActivity());
                flatDialog.setTitle(getString(R.string.string_more_info_title));
                flatDialog.setSubtitle(getString(R.string.string_more_info_summary), true);
                flatDialog.setFirstButtonText(getString(R.string.string_ok));
                flatDialog.setCancelable(true);
                flatDialog.withFirstButtonListner(button -> dismissMoreInfoDialog(flatDialog, button));
                flatDialog.show();
            });

            moreInfoButton2.setOnClickListener(view -> {
                FlatDialog flatDialog = new FlatDialog(getActivity());
                flatDialog.setTitle(getString(R.string.app_name));
                flatDialog.setSubtitle(getString(R.string.string_intro_first_slide_more_2), true);
                flatDialog.setFirstButtonText(getString(R.string.string_ok));
                flatDialog.setCancelable(true);
                flatDialog.withFirstButtonListner(button -> dismissSecondDialog(flatDialog, button));
                flatDialog.show();
            });

            linkTerm.setOnClickListener(view -> {
                Utility.openLink(activity, getString(R.string.string_terms_http_link));
            });

            linkPrivacy.setOnClickListener(view -> {
                Utility.openLink(activity, getString(R.string.string_policy_privacy_http_link));
            });

        }

        // The slides for battery, notification listener and overlay can be skipped. Both the
        // battery layout and the main layout must therefore contain skip_button.
        if (tag == 2 || tag == 3 || tag == 7) {
            v.findViewById(R.id.skip_button).setVisibility(View.VISIBLE);
            v.findViewById(R.id.skip_button).setOnClickListener(view -> onSkipClicked(tag, view));
        }

        // link_faqs is looked up only on tag 2, so only the battery layout needs it.
        if (tag == 2) {
            TextView faqs = v.findViewById(R.id.link_faqs);
            faqs.setOnClickListener(view -> openFaqs(view));
        }

        // Every layout returned by getLayoutId must contain a description view, or this line
        // throws a NullPointerException.
        TextView descriptionView = v.findViewById(R.id.description);
        descriptionView.setMovementMethod(new ScrollingMovementMethod());
        return v;
    }

    private static void dismissMoreInfoDialog(FlatDialog flatDialog, View button) {
        flatDialog.dismiss();
    }

    private static void dismissSecondDialog(FlatDialog flatDialog, View button) {
        flatDialog.dismiss();
    }

    /**
     * Records the skip under the key "SLIDE" plus the tag, for example "SLIDE3", in the default
     * shared preferences. It then advances, and any exception from advancing is only logged.
     */
    private void onSkipClicked(
            int tag, View view
    ) {
        PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit().putBoolean("SLIDE" + tag, true).apply();
        try {
            finishOrAdvance(activity);
        } catch (Exception ex) {
            Logger.i(activity, logTag, "onCreateView() -> Error -> " + ex.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the user comes back from battery settings with optimisations already ignored, the
        // whole intro ends through finishIntro instead of moving to the next slide.
        if (getArguments() != null && getArguments().getInt("TAG") == 2 && Utility.isBatteryOptimizationsIgnored(activity))
            activity.finishIntro();
    }

    private void openFaqs(View view) {
        startActivity(new Intent(getActivity(), DokiActivity.class));
    }

    @Override
    @SuppressLint({"BatteryLife", "InlinedApi"})
    public void onUserIllegallyRequestedNextPage() {

        // Each tag opens its own grant flow. Tags 3 and 7 have no result callback, so on return
        // the user must press next again, which re-runs isPolicyRespected. Tag 5 and unknown tags
        // do nothing.
        if (getArguments() != null && getArguments().getInt("TAG") == 2) {
            try {
                Utility.requestIgnoreBatteryOptimizations(activity);
            } catch (Exception e) {
                Logger.i(activity, "ActivityMain", e.getMessage());
            }
        } else if (getArguments() != null && getArguments().getInt("TAG") == 3) {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } else if (getArguments() != null && getArguments().getInt("TAG") == 4) {
            ActivityIntro.requestDefaultHandler(activity, defaultDialerLauncher);
        } else if (getArguments() != null && getArguments().getInt("TAG") == 6) {
            // The call-screening role request is made only on Android Q or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ActivityIntro.requestBindingCallScreening(activity, bindingLauncher);
        } else if (getArguments() != null && getArguments().getInt("TAG") == 7) {

            startActivity(new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName())));

            // The thread waits until the user grants the overlay permission, or the intro is left.
            Thread t = new Thread(() -> {
                // Polls every 500 ms on a background thread. The loop also ends when the fragment
                // is detached, so restartIntroAfterOverlay checks isAdded again before acting.
                while (isAdded() && !Settings.canDrawOverlays(activity))
                    SystemClock.sleep(500);
                restartIntroAfterOverlay();
            });
            t.start();

        }
    }

    // bring the intro back to the top after opening the overlay settings
    private void restartIntroAfterOverlay() {
        if (isAdded()) {
            try {
                // FLAG_ACTIVITY_CLEAR_TOP reuses the running ActivityIntro and closes any
                // activities above it in its task. Failures to start the activity are ignored.
                Intent intent = new Intent(activity, ActivityIntro.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    private static void finishOrAdvance(ActivityIntro activity) {
        // On the last slide the intro finishes and ActivityMain is started; on any other slide the
        // intro advances by one.
        if (activity.isLastSlide()) {
            activity.finish();
            activity.startActivity(new Intent(activity, ActivityMain.class));
        } else {
            activity.goToNextSlideIntern();
        }
    }
}
