/*
 * Robolectric tests that open the contacts page, the dialer's search and the contact info screen,
 * and drive them through their views. setUp grants the permissions, starts WorkManager, installs
 * FakeDeviceContacts and clears the intro's first-start flag, so ActivityMain opens directly. Each
 * test then adds contacts and calls, and opens a screen. Because data loads off the main thread,
 * waitFor polls while idling the main looper. texts and layout read back what is shown, so
 * assertions compare on-screen strings in view-tree order.
 */
package com.garvidex.blockCalls.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.provider.ContactsContract;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.activity.ActivityRecentsVisualizeAll;
import com.garvidex.blockCalls.activity.ContactInfoActivity;
import com.garvidex.blockCalls.cursorloader.ContactsCursorLoader;
import com.garvidex.blockCalls.fragment.FragmentDialer;
import com.garvidex.blockCalls.fragment.SearchBarFragment;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.Contact;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.preloadAds.BannerAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;

import java.lang.reflect.Field;
import java.time.Duration;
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
        // Granted before any screen is built, so nothing a test opens stops to ask for
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        try {
            // Work runs on a single background thread, so results arrive later and tests must wait
            // for them with waitFor. A second initialize in the same process throws
            // IllegalStateException, which is ignored.
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        } catch (IllegalStateException alreadyInitialized) {
        }
        FakeDeviceContacts.install();
        // Without this, ActivityMain would finish and start the intro, as on a first install.
        SharedPrefApp.setIntroFirstStartToFalse(app);
    }

    /**
     * Polls the condition for up to 15 seconds (15_000_000_000 ns), idling the main looper and
     * sleeping 10 ms each round so posted results get delivered. The last idle and the assertion
     * turn a timeout into a test failure instead of a hang.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + 15_000_000_000L; !condition.getAsBoolean() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth first, in child order, so the list follows on-screen order. Only shown TextViews with
     * non-empty text are collected, which includes Buttons and section headers.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Builds ActivityMain fully, switches the bottom bar to the dialer tab and idles, so the
     * dialer fragment exists when this returns.
     */
    private ActivityMain openDialer() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.bottom_nav_item_dialer);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void contactsPageListsFavouritesFirst() throws Exception {
        FakeDeviceContacts.addContact("Anna", true, "+15550101");
        FakeDeviceContacts.addContact("Bruno", true, "+15550102");
        FakeDeviceContacts.addContact("Carla", false, "+15550103");
        ActivityMain main = openDialer();
        ((ViewPager2) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentDialer dialer = (FragmentDialer) main.getSupportFragmentManager().findFragmentByTag(ActivityMain.FRAGMENT_DIALER_TAG);
        RecyclerView list = dialer.getContactsPageFragment().getContactsFragment().mRecyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // A RecyclerView binds no rows until it is measured and laid out, so texts would find
        // nothing before this.
        layout(list);
        assertEquals(Arrays.asList("Favourites", "Anna", "Bruno", "A", "Anna", "B", "Bruno", "C", "Carla"), texts(list, new ArrayList<>()));
        // The fast-scroll popup names the section of the row it is asked for, not the last bound;
        // the first row after the favourites is in "A", though Anna is a favourite too.
        assertEquals("A", ((PopupTextProvider) list.getAdapter()).getPopupText(2));
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    @Test
    public void searchFindsContactsByNameAndNumberAndOpensOne() throws Exception {
        FakeDeviceContacts.addContact("Anna", false, "+15550101");
        FakeDeviceContacts.addContact("Bruno", false, "+15550102");
        // A call from Bruno's number, so a number search also finds a call log row.
        FakeDeviceContacts.addCall(app, "+15550102", "Bruno", 1000L, CallLog.Calls.INCOMING_TYPE, 0);
        ActivityMain main = openDialer();
        main.findViewById(R.id.search).performClick();
        FragmentDialer dialer = (FragmentDialer) main.getSupportFragmentManager().findFragmentByTag(ActivityMain.FRAGMENT_DIALER_TAG);
        SearchBarFragment search = dialer.getSearchBarFragment();
        RecyclerView list = search.mRecyclerView;
        // The field with the back arrow stays on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // True only if some part of the search field is visible on screen.
        assertTrue(search.mSearchInput.getGlobalVisibleRect(new Rect()));

        search.mSearchInput.setText("Ann");
        // "Ann" matches only Anna, giving one row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertTrue(texts(list, new ArrayList<>()).contains("Anna"));

        // By number: the contact, then its call from the call log.
        search.mSearchInput.setText("0102");
        // "0102" matches Bruno's number both as a contact and in the call log, so two rows are
        // expected; the row list is the failure message.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        List<String> rows = texts(list, new ArrayList<>());
        assertTrue(rows.toString(), rows.contains("Bruno") && rows.contains(main.getString(R.string.string_tab_dialer_recents_caption)));

        // The first row leads to the contact info screen, which receives the call details as a
        // serializable extra.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), started.getComponent().getClassName());
        RecentCallDetailsHelper details = (RecentCallDetailsHelper) started.getSerializableExtra(ContactInfoActivity.EXTRA_CALL_LOG_ENTRY_DETAIL_HELPER_OBJECT);
        assertEquals("+15550102", details.number);
    }

    /**
     * Looks the contact up by display name with the loader's projection. The cursor is closed by
     * try-with-resources after the Contact is built, so the contact must already exist.
     */
    private Intent contactInfoIntent(String name) {
        try (Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                ContactsCursorLoader.CONTACTS_PROJECTION_DISPLAY_NAME_PRIMARY, "display_name = ?", new String[]{name}, null)) {
            c.moveToFirst();
            return ContactInfoActivity.getContactActivityIntent(app, new Contact(c));
        }
    }

    /**
     * Waits until the number rows are filled and the block control is shown, which both happen
     * after loading, before a test touches the screen.
     */
    private ContactInfoActivity openContactInfo(String name) throws Exception {
        ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, contactInfoIntent(name)).setup().get();
        LinearLayout numbers = info.findViewById(R.id.numbers_main_layout);
        waitFor(() -> numbers.getChildCount() > 0 && info.findViewById(R.id.block_layout).getVisibility() == View.VISIBLE);
        return info;
    }

    @Test
    public void contactInfoShowsContactNumbersAndLastCallsAndCallsOrTexts() throws Exception {
        FakeDeviceContacts.addContact("Anna", false, "+15550101", "+15550199");
        // Four outgoing calls at 1000, 2000, 3000 and 4000 ms, one more than the history shows, so
        // "view all" appears.
        for (int i = 1; i <= 4; i++) FakeDeviceContacts.addCall(app, "+15550101", "Anna", i * 1000L, CallLog.Calls.OUTGOING_TYPE, 0);
        ContactInfoActivity info = openContactInfo("Anna");
        waitFor(() -> info.findViewById(R.id.btn_vslz_all).getVisibility() == View.VISIBLE);

        // The preloaded banner, still loading when the screen opened, replaces its placeholder.
        BannerAds banner = ((MainApplication) app).getMrecBannerCallInfoActivity();
        assertEquals(View.VISIBLE, info.findViewById(R.id.shimmer_view_container).getVisibility());
        // Reads the listener registered on the banner's AdView by reflection and calls onAdLoaded,
        // simulating the load finishing while the screen is open.
        Field listener = AdView.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(banner.getAdView())).onAdLoaded();
        assertEquals(View.GONE, info.findViewById(R.id.shimmer_view_container).getVisibility());
        // After the load, the ad view itself is placed in the banner container in place of the
        // shimmer placeholder.
        assertEquals(banner.getAdView(), ((ViewGroup) info.findViewById(R.id.banner)).getChildAt(0));
        assertTrue(banner.isLoaded());

        List<String> shown = texts(info.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Anna"));
        LinearLayout numbers = info.findViewById(R.id.numbers_main_layout);
        String numberRows = texts(numbers, new ArrayList<>()).toString();
        assertTrue(numberRows, numberRows.contains("0101") && numberRows.contains("0199"));
        // Three of the four calls, and "view all" for the whole history.
        assertEquals(View.VISIBLE, info.findViewById(R.id.history_root_layout).getVisibility());
        info.findViewById(R.id.btn_vslz_all).performClick();
        assertEquals(ActivityRecentsVisualizeAll.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // Tapping the number row places a call through TelecomManager; normalizeNumber strips
        // formatting before comparing.
        numbers.getChildAt(0).findViewById(R.id.main_layout).performClick();
        ShadowTelecomManager telecom = shadowOf(info.getSystemService(TelecomManager.class));
        assertEquals("+15550101", PhoneNumberUtils.normalizeNumber(telecom.getLastOutgoingCall().address.getSchemeSpecificPart()));
        numbers.getChildAt(0).findViewById(R.id.contact_button_sms).performClick();
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
    }

    /**
     * Reads every blacklist record through the content resolver and keeps only the numbers.
     */
    private List<String> blacklist() {
        List<String> numbers = new ArrayList<>();
        for (AbstractItemList item : ItemIncomBlackList.getAllRecords(app.getContentResolver())) numbers.add(item.getNumero());
        return numbers;
    }

    @Test
    public void blockUnblockAllNumbersAndFavourite() throws Exception {
        long id = FakeDeviceContacts.addContact("Anna", false, "+15550101", "+15550199");
        ContactInfoActivity info = openContactInfo("Anna");

        // One tap blocks both of Anna's numbers, giving two records, and turns the label into
        // "unblock"; a second tap removes both.
        info.findViewById(R.id.block_layout).performClick();
        assertEquals(2, blacklist().size());
        assertEquals(info.getString(R.string.string_call_log_list_context_menu_unblock), ((TextView) info.findViewById(R.id.block_text)).getText().toString());
        info.findViewById(R.id.block_layout).performClick();
        assertTrue(blacklist().isEmpty());

        // The favourite button toggles the contact's starred state in the fake contacts on each
        // tap.
        info.findViewById(R.id.contact_button_fav).performClick();
        assertTrue(FakeDeviceContacts.isStarred(id));
        info.findViewById(R.id.contact_button_fav).performClick();
        assertFalse(FakeDeviceContacts.isStarred(id));
    }

    /**
     * Registers a SIM account that can place calls under the given id and enables it in the
     * shadow, so the screen offers it as a choice.
     */
    private static PhoneAccountHandle registerSim(TelecomManager telecom, String id, String label) {
        PhoneAccountHandle handle = new PhoneAccountHandle(new ComponentName("com.android.phone", "Telephony"), id);
        telecom.registerPhoneAccount(PhoneAccount.builder(handle, label)
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER | PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION).build());
        shadowOf(telecom).enablePhoneAccount(handle, true);
        return handle;
    }

    @Test
    public void simChosenForTheContactPlacesItsCalls() throws Exception {
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        registerSim(telecom, "1", "SIM one");
        PhoneAccountHandle sim2 = registerSim(telecom, "2", "SIM two");
        FakeDeviceContacts.addContact("Anna", false, "+15550101");
        ContactInfoActivity info = openContactInfo("Anna");

        // The SIM choice is shown as an AlertDialog listing the registered accounts.
        info.findViewById(R.id.sim_selection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView accounts = dialog.getListView();
        // Laid out so the ListView has child views for performItemClick.
        layout(accounts);
        // Position 1 is the second registered account, "SIM two".
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SIM two", ((TextView) info.findViewById(R.id.sim_text_info)).getText().toString());

        LinearLayout numbers = info.findViewById(R.id.numbers_main_layout);
        numbers.getChildAt(0).findViewById(R.id.main_layout).performClick();
        // The chosen account travels in the outgoing call's extras, so calls from this contact use
        // SIM two.
        assertEquals(sim2, shadowOf(telecom).getLastOutgoingCall().extras.getParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
    }

    @Test
    public void whatsappActionsOnlyWithWhatsappInstalledAndForMobiles() throws Exception {
        // A mobile and a fixed-line number; only the first should get WhatsApp actions.
        FakeDeviceContacts.addContact("Anna", false, "+393471234567", "+390612345678");
        ContactInfoActivity without = openContactInfo("Anna");
        assertEquals(View.GONE, without.findViewById(R.id.wtatsapp_root_layout).getVisibility());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a package named com.whatsapp in the shadow package manager makes the screen,
        // reopened afterwards, show the actions.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        ContactInfoActivity with = openContactInfo("Anna");
        LinearLayout actions = with.findViewById(R.id.wtatsapp_root_layout);
        assertEquals(View.VISIBLE, actions.getVisibility());
        // Call, video call and message for the mobile number only.
        assertEquals(3, actions.getChildCount());
        assertTrue(texts(actions, new ArrayList<>()).toString().contains("347"));
    }
}
