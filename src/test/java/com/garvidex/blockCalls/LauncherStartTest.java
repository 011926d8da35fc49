/*
 * Starts the app the way a launcher would, from the manifest's launch intent, and follows the
 * hand-offs on a fresh install. The first activity finishes and starts the intro, and finishing
 * the intro starts ActivityMain. save dumps each screen's visible text and writes a PNG, so a run
 * leaves output to inspect alongside the assertions.
 */
package com.garvidex.blockCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.garvidex.blockCalls.activity.ActivityIntro;
import com.garvidex.blockCalls.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: resolves the launcher activity from the manifest as the launcher does and brings it up.
 * On a fresh install it hands over to the intro; the intro's end opens the main screen. Each screen's
 * visible texts are printed and its screenshot saved to target/screens/ (intro.png, start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStartTest {
    @Test
    public void launcherIntentShowsMainScreen() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull(launch);
        // The class is loaded from the intent's component name, so whatever the manifest marks as
        // launcher is what gets tested.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(cls, launch).setup().get();
        // On a fresh install the first activity has already finished during setup, leaving a start
        // intent for the intro.
        assertTrue(first.isFinishing());
        Intent introIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(ActivityIntro.class.getName(), introIntent.getComponent().getClassName());
        ActivityIntro intro = Robolectric.buildActivity(ActivityIntro.class, introIntent).setup().get();
        save(intro, "intro");

        // Calling finishIntro directly skips walking the slides.
        intro.finishIntro();
        Intent mainIntent = shadowOf(intro).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(ActivityMain.class, mainIntent).setup().get();
        assertTrue(main.findViewById(R.id.toolbar).isShown());
        assertTrue(main.findViewById(R.id.bottom_bar).isShown());
        assertTrue(main.findViewById(R.id.pager).isShown());
        save(main, "start");

        // The toolbar's help button opens the help page.
        main.findViewById(R.id.help_button).performClick();
        // Only the action is checked, not the page address.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN: " + activity.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, fixed by the qualifiers above. Native
        // graphics mode makes draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and mkdirs does nothing when the folder
        // already exists.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View v) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (!v.isShown()) return;
        // A TextView with text prints TEXT. Any other view, or an empty TextView, prints ITEM when
        // it has a content description.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("TEXT: " + ((TextView) v).getText());
        } else if (v.getContentDescription() != null) {
            System.out.println("ITEM: " + v.getContentDescription());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
