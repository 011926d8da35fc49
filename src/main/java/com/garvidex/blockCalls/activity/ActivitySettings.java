/*
 * Hosts the settings screen: onCreate sets up the action bar, colors the system bars, shows a
 * banner only to non-premium users and puts a SettingsFragment into R.id.content_frame. The
 * BuildVariantImpl helper created in onCreate is started in onStart and receives results for
 * request code 1, so onCreate must run before either. The banner follows the activity lifecycle:
 * it is paused in onPause, resumed in onResume and destroyed in onDestroy, and each of these
 * checks for null because premium users never get one. The up arrow closes the screen, and the
 * help item opens a help page chosen by the device's locale country.
 */
package com.garvidex.blockCalls.activity;

import adstub.AdStub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.garvidex.blockCalls.BuildVariantImpl;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.fragment.SettingsFragment;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.preloadAds.BannerAds;
import com.garvidex.blockCalls.utility.Utility;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Locale;

public class ActivitySettings extends AppCompatActivity {

    /**
     * A new fragment is created on every onCreate and tagged with its simple class name.
     */
    public SettingsFragment fragment;
    /**
     * Null until onCreate runs; onStart and onActivityResult use it without a null check.
     */
    public BuildVariantImpl helper;
    /**
     * Stays null for premium users, which is why every lifecycle call on it checks for null first.
     */
    private BannerAds bannerAds;
    /**
     * The callbacks below set this on a successful load and clear it on a load failure or a
     * dismissal, so null means no rewarded ad is ready.
     */
    public RewardedAd rewardedAd;

    /**
     * Shows an information dialog whose single OK button only dismisses it; no premium state
     * changes here.
     */
    public void showPremiumDialog() {
        com.example.flatdialoglibrary.dialog.FlatDialog dialog = new com.example.flatdialoglibrary.dialog.FlatDialog(this);
        //Configuro il dialog
        dialog.setTitle(getString(R.string.string_sblocca_opz_premium));
        dialog.setSubtitle(getString(R.string.string_sblocca_premium_error_msg));
        dialog.setTitleColor(Utility.getColor(this, R.color.colore_secondario));
        dialog.setSubtitleColor(Utility.getColor(this, R.color.testo));
        dialog.setIcon(R.drawable.ic_emergency);
        dialog.setBackgroundColor(Utility.getColor(this, R.color.colore_primario));
        dialog.setFirstButtonText(getString(R.string.string_ok));
        dialog.setFirstButtonTextColor(Utility.getColor(this, R.color.colore_secondario));//color button text
        dialog.withFirstButtonListner(v -> dialog.dismiss());//Listener e azioni sul bottone ok
        dialog.show();
    }

    /**
     * The loaded banner goes into R.id.banner; without one (no ads) the banner area is hidden.
     */
    private void showBanner(AdView adView) {
        if (adView == null) {
            findViewById(R.id.banner_main_layout).setVisibility(View.GONE);
            return;
        }
        // The shimmer placeholder is hidden before the real AdView is added to the same banner
        // area.
        findViewById(R.id.shimmer_view_container).setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.banner)).addView(adView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Request code 11 shows the toast whatever the resultCode is.
        if (requestCode == 11) {
            Toast.makeText(this, "PinCode enabled", Toast.LENGTH_SHORT)
                    .show();
            e.c.a.a.a.n.e_2.c().b().c();
        }
        // Request code 1 goes to the helper only on RESULT_OK with non-null data; cancelled or
        // empty results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            helper.handleActivityResult(this,data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pref_with_actionbar);
        // Create the ad request.
        new AdRequest.Builder().build();

        new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        // After a load, the full-screen callback reloads a fresh ad when the
                        // current one is dismissed and clears the reward-granted flag if showing
                        // fails.
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {}

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                rewardedAd = null;
                                new AdRequest.Builder().build();
                                new RewardedAdLoadCallback() {
                                            @Override
                                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                rewardedAd = null;
                                            }

                                            @Override
                                            public void onAdLoaded(RewardedAd ad) {
                                                rewardedAd = ad;
                                            }
                                        };
                                AdStub.load();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                SharedPrefApp.setRewardGranted(ActivitySettings.this,
                                        false);
                            }
                        });
                    }
                };
        AdStub.load();

        helper = new BuildVariantImpl();
        // Premium users never create bannerAds, and the banner container is hidden at once
        // instead.
        if (!SharedPrefApp.isPremium(this)) {
            // showBanner is the completion callback and receives either the loaded AdView or null.
            bannerAds = new BannerAds(this, "ca-app-pub-0000000000000000/0000000000", AdSize.BANNER, this::showBanner);
            bannerAds.loadAdsImpl(null);
        } else {
            findViewById(R.id.banner_main_layout).setVisibility(View.GONE);
        }
        // Action bar setup is skipped when the theme provides no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle( Utility.setActivityTitle( this, getString( R.string.string_action_settings ) ) );
            Drawable upArrow = Utility.getDrawable( this, R.drawable.ic_back );
            // SRC_IN repaints the arrow's opaque pixels in the secondary color and keeps its
            // shape.
            upArrow.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colore_secondario), PorterDuff.Mode.SRC_IN));
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        // On API 21 to 26 the navigation bar is tinted only when navigation bar mode 2 is stored;
        // from API 27 it is always tinted; below API 21 neither branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            if (SharedPrefApp.getNavigationBarMode(this) == 2) {
                Window window = getWindow();
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colore_primario));
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            Window window = getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colore_primario));
        }
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Utility.getColor(this, R.color.stausBarColorLollipop));
        }
        fragment = new SettingsFragment();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment content_frame already holds, so recreation does not
        // stack settings fragments.
        transaction.replace( R.id.content_frame, fragment, fragment.getClass().getSimpleName() );
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_menu, menu);
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    protected void onDestroy() {
        if (bannerAds != null) bannerAds.destroyAdsInstanceImpl();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow only finishes this activity; it does not navigate to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if(id == R.id.help) {
            openHelp(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the help: devices whose locale country is IT get the Italian help page; every other
     * country gets the English one. The main screen's toolbar help opens it too.
     */
    static void openHelp(Context context) {
        // Only the locale's country decides. Italian language with country CH gets the English
        // page, and any language with country IT gets the Italian one.
        if(Locale.getDefault().getCountry().equalsIgnoreCase("IT"))
            Utility.openLink(context, "https://www.help-site.example/faq/maschera-impostazioni/");
        else
            Utility.openLink(context, "https://www.help-site.example/faq/settings-screen/");
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        if (bannerAds != null) bannerAds.pauseAdsInstanceImpl();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAds != null) bannerAds.resumeAdsInstanceImpl();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including a return from another activity, not only on the first
        // launch.
        helper.start(this);
    }
}
