/*
 * Static helpers shared by the screen tests: prepareApp readies the application, startMain starts
 * ActivityMain, page selects and returns a page of the call blocker pager, and the rest drive
 * lists and dialogs. The expected order is prepareApp in setUp, then startMain, then page, with
 * idle after each action so main-looper work and loader results are applied. row and rowCount lay
 * the list out first and skip rows of view type 900, so list positions used by tests count data
 * rows only.
 */
package com.garvidex.blockCalls.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.dialogCustom.FragmentLabelDialog;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the call blocker section of ActivityMain and drives its dialogs and lists. */
final class ScreenTestSupport {

    /**
     * Only static helpers; no instances.
     */
    private ScreenTestSupport() {
    }

    /** App past its intro, SIM in Italy, WorkManager ready for ActivityMain.onResume. */
    static Context prepareApp() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefApp.setIntroFirstStartToFalse(app);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("it");
        // A second initialize in the same process throws IllegalStateException, which is ignored
        // so prepareApp can run before every test; the executor Runnable::run runs work on the
        // calling thread.
        try {
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyDone) {
        }
        return app;
    }

    static ActivityMain startMain() {
        // setup runs the activity through create, start and resume; idle then lets the work posted
        // by those steps finish.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        return main;
    }

    /** Page 0 blacklist, 1 scheduler, 2 whitelist of the call blocker pager. */
    static <T> T page(ActivityMain main, int position) {
        FragmentCallBlocker blocker = (FragmentCallBlocker) main.getSupportFragmentManager().findFragmentByTag(ActivityMain.FRAGMENT_CALL_BLOCKER_TAG);
        assertNotNull(blocker);
        // The page changes without smooth scrolling and only when it is not already current; idle
        // lets the adapter create the page fragment before it is fetched.
        if (blocker.mViewPager.getCurrentItem() != position) {
            blocker.mViewPager.setCurrentItem(position, false);
            idle();
        }
        // The cast is unchecked: a caller expecting the wrong page type fails with
        // ClassCastException at its own assignment.
        @SuppressWarnings("unchecked")
        T page = (T) blocker.mCollectionPagerAdapter.getFragment(position);
        assertNotNull(page);
        return page;
    }

    /** Runs the main looper; the lists' loaders query on a background thread, so it runs again after them. */
    static void idle() {
        // Three rounds of running the main looper and sleeping real time, then a last run: four
        // looper runs and about 90 ms for the background queries to post their results.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);   // real time: Robolectric's clock stays where it is
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out and returns its row views (ads excluded by the callers' data). */
    static RecyclerView layout(RecyclerView rv) {
        idle();
        // A fixed 1080 by 4000 px size so every row the tests use is bound; a row placed below
        // 4000 px would have no view holder and row fails with "no row at".
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** The n-th list row, native ad rows (view type 900, placeholders: no ad is filled) skipped. */
    static View row(RecyclerView rv, int n) {
        layout(rv);
        // n counts down over data positions only: with view types 900, data, data and n = 1, the
        // row at adapter position 2 is returned.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            if (rv.getAdapter().getItemViewType(p) == 900) continue;
            if (n-- == 0) {
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(p);
                assertNotNull("no row at " + p, holder);
                return holder.itemView;
            }
        }
        throw new AssertionError("fewer rows than asked");
    }

    static int rowCount(RecyclerView rv) {
        layout(rv);
        int n = 0;
        // Counts every adapter position whose view type is not 900.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++)
            if (rv.getAdapter().getItemViewType(p) != 900) n++;
        return n;
    }

    /** Taps a view of the last dialog shown (MenuAddOptionDialog buttons). */
    static void clickInLatestDialog(int viewId) {
        // The latest dialog shown anywhere in the app, found through ShadowDialog; viewId must be
        // in it or findViewById returns null and the click throws.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(viewId).performClick();
        idle();
    }

    /** Types into the open FragmentLabelDialog and taps OK or Cancel. */
    static void answerLabelDialog(FragmentActivity activity, String text, boolean ok) {
        // Idle first so a dialog opened by the previous click is attached before it is looked up
        // by tag.
        idle();
        FragmentLabelDialog f = (FragmentLabelDialog) activity.getSupportFragmentManager().findFragmentByTag("FragmentLabelDialog");
        assertNotNull("no label dialog", f);
        AlertDialog d = (AlertDialog) f.getDialog();
        assertNotNull(d);
        // A null text leaves the field as it is, as the cancel path uses; otherwise the first
        // EditText in the dialog's decor view gets the text.
        if (text != null) {
            EditText field = findEditText(d.getWindow().getDecorView());
            field.setText(text);
        }
        // ok taps the positive button, otherwise the negative one; idle then runs the dialog's
        // result handling.
        d.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * Depth-first search returning the first EditText in child order, or null if there is none.
     */
    static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
