/*
 * Exercises the banner shown after a blocked call and its reminder. setUp turns the banner
 * preference on. Each test then posts a blocked-call notification for NUMBER and drains the main
 * looper. With overlay permission, the banner is a view added to the window manager and held by
 * BannerCallInfoWindow's instance; without it, BannerCallInfoActivity is started instead. The
 * overlay test also sets a reminder and runs the alarm receiver by hand.
 */
package com.garvidex.blockCalls.activity;

import static com.garvidex.blockCalls.contacts.ContactsJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.broadCast.AllarmeReceiver;
import com.garvidex.blockCalls.overDrawDialog.BannerCallInfoWindow;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.utility.NotificationsAndDialogs;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.Date;
import java.util.List;

/** J17: the banner after a blocked call (overlay window, or the activity without the permission) and its reminder. */
@RunWith(RobolectricTestRunner.class)
public class BannerCallInfoTest {
    private static final String NUMBER = "2025550143";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the preference is set before the notification code reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(SharedPrefApp.OPZ_POPUP_BANNER, true).commit();
    }

    @Test
    public void overlayBannerAddsToListsAndRemindsAtTheChosenTime() throws Exception {
        // Overlay permission granted, so the banner goes to the window manager rather than an
        // activity.
        ShadowSettings.setCanDrawOverlays(true);
        NotificationsAndDialogs.callBlockedNotification(app, NUMBER, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(BannerCallInfoWindow.getInstance());
        // The banner is the last view added to the shadow window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        View banner = windows.get(windows.size() - 1);
        // The number is shown formatted, though stored and used unformatted.
        assertEquals("(202) 555-0143", ((TextView) banner.findViewById(R.id.tv_number)).getText().toString());

        View addBlack = banner.findViewById(R.id.lyt_add_to_blacklist);
        View addWhite = banner.findViewById(R.id.lyt_add_to_whitelist);
        // The add buttons become visible only after an asynchronous check, hence the polling.
        waitFor(() -> addBlack.getVisibility() == View.VISIBLE && addWhite.getVisibility() == View.VISIBLE);
        addBlack.performClick();
        addWhite.performClick();
        // The blacklist entry is read back and its type compared with 6; the whitelist holds
        // exactly one record for the number.
        assertEquals(6, ItemIncomBlackList.getItemByNumber(app.getContentResolver(), NUMBER).getType());
        assertEquals(1, ItemIncomWhiteList.getAllRecords(app.getContentResolver(), "numeroContatto = ?", NUMBER).size());

        // A reminder in two hours: its alarm posts notification 43015, whose tap opens ActivityMain.
        banner.findViewById(R.id.lyt_reminder).performClick();
        ((EditText) banner.findViewById(R.id.reminder_title)).setText("Call back");
        // A whole-minute instant two hours ahead: for example 10:37:25 becomes 10:37:00, then
        // 12:37:00; the alarm is expected at exactly this time.
        Date at = new Date((System.currentTimeMillis() / 60000 + 120) * 60000);
        ((SingleDateAndTimePicker) banner.findViewById(R.id.single_date_and_time_picker_layout)).setDefaultDate(at);
        banner.findViewById(R.id.ok_button).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(at.getTime(), alarm.triggerAtTime);

        // The alarm's saved intent is delivered straight to AllarmeReceiver, which posts the
        // reminder with the number as text and a title ending in the typed title.
        new AllarmeReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(43015);
        assertEquals(NUMBER, shadowOf(reminder).getContentText().toString());
        assertTrue(shadowOf(reminder).getContentTitle().toString().endsWith("Call back"));
        reminder.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), tapped.getComponent().getClassName());

        // Closing removes the banner and clears the instance.
        banner.findViewById(R.id.relative_close).performClick();
        assertEquals(null, BannerCallInfoWindow.getInstance());
    }

    @Test
    public void withoutOverlayPermissionTheActivityShowsAndCalls() throws Exception {
        // Without overlay permission, the same notification call starts BannerCallInfoActivity.
        ShadowSettings.setCanDrawOverlays(false);
        NotificationsAndDialogs.callBlockedNotification(app, NUMBER, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(BannerCallInfoActivity.class.getName(), start.getComponent().getClassName());
        BannerCallInfoActivity banner = Robolectric.buildActivity(BannerCallInfoActivity.class, start).setup().get();
        // The activity reports itself as visualized once built.
        assertTrue(BannerCallInfoActivity.isVisualized());
        assertEquals("(202) 555-0143", ((TextView) banner.findViewById(R.id.tv_number)).getText().toString());

        banner.findViewById(R.id.lyt_call).performClick();
        // The call button places the call through TelecomManager with a tel: URI, then finishes
        // the activity.
        assertEquals("tel:" + NUMBER, shadowOf(app.getSystemService(TelecomManager.class)).getLastOutgoingCall().address.toString());
        assertTrue(banner.isFinishing());
    }
}
