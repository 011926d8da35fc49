/*
 * Shows the post-call banner as a full activity. It is started with the blocked number as an
 * extra, and BannerCallInfoWindow.bind fills the layout and gets finish as its close action. Two
 * static fields publish its state to other code: instance is the live activity, and visualized is
 * a flag that turns true in onCreate and stays true, even after the activity is destroyed, until a
 * caller runs setVisualizedToFalse.
 */
package com.garvidex.blockCalls.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvidex.blockCalls.databinding.OverDrawDialogForCallsBinding;
import com.garvidex.blockCalls.overDrawDialog.BannerCallInfoWindow;

/**
 * The banner after a blocked call as a translucent activity, when the app may not draw over the
 * other apps (BannerCallInfoWindow otherwise). It records that it was shown, so the blocked-call
 * notification can leave its place to the banner.
 */
public class BannerCallInfoActivity extends AppCompatActivity {

    public static final String EXTRA_NUMBER = "EXTRA_NUMBER";

    private static BannerCallInfoActivity instance;
    private static boolean visualized;

    /**
     * The banner activity on screen, null when none is shown.
     */
    public static BannerCallInfoActivity getInstance() {
        return instance;
    }

    public static boolean isVisualized() {
        return visualized;
    }

    public static void setVisualizedToFalse() {
        visualized = false;
    }

    public static void start(Context context, String number) {
        // NEW_TASK is needed when the context is not an Activity, for example a service or
        // receiver; CLEAR_TOP acts on a banner already in that task.
        context.startActivity(new Intent(context, BannerCallInfoActivity.class)
                .putExtra(EXTRA_NUMBER, number)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OverDrawDialogForCallsBinding binding = OverDrawDialogForCallsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        BannerCallInfoWindow.bind(this, binding, getIntent().getStringExtra(EXTRA_NUMBER), this::finish);
        instance = this;
        visualized = true;
    }

    @Override
    protected void onDestroy() {
        // A newer banner can run onCreate, and so replace instance, before this one is destroyed;
        // the check keeps the reference to that newer banner.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
}
