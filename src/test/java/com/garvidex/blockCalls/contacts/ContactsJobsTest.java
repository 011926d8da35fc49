package com.garvidex.blockCalls.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.fragment.FragmentDialer;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * J21-J23: the contacts page, search everywhere and the contact info screen, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactsJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        try {
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        } catch (IllegalStateException alreadyInitialized) {
        }
        FakeDeviceContacts.install();
        SharedPrefApp.setIntroFirstStartToFalse(app);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private ActivityMain openDialer() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.bottom_nav_item_dialer);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void contactsPageListsFavouritesFirst() throws Exception {
        FakeDeviceContacts.addContact("Anna", false, "+15550101");
        FakeDeviceContacts.addContact("Bruno", true, "+15550102");
        FakeDeviceContacts.addContact("Carla", false, "+15550103");
        ActivityMain main = openDialer();
        ((ViewPager2) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentDialer dialer = (FragmentDialer) main.getSupportFragmentManager().findFragmentByTag(ActivityMain.FRAGMENT_DIALER_TAG);
        RecyclerView list = dialer.getContactsPageFragment().getContactsFragment().mRecyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(Arrays.asList("Favourites", "Bruno", "A", "Anna", "B", "Bruno", "C", "Carla"), texts(list, new ArrayList<>()));
        // The fast-scroll popup names the section of the row it is asked for, not the last bound.
        assertEquals("A", ((PopupTextProvider) list.getAdapter()).getPopupText(1));
    }
}
