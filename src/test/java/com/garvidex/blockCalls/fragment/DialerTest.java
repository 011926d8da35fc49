/*
 * Runs the main activity under Robolectric and checks the dialer's dialpad against a fake contacts
 * provider and the shadow TelecomManager. setUp grants the permissions, seeds three contacts,
 * turns off the intro and keeps the telecom shadow, whose recorded outgoing calls the tests
 * inspect. openDialpad starts the activity and either navigates to the dialpad or lets a dial
 * intent open it, then waits for the bottom sheet to expand. The tests cover T9 matching and
 * calling, ACTION_DIAL with a number, the *#06# code showing the IMEI in a dialog, and assigning,
 * using and deleting a speed dial entry.
 */
package com.garvidex.blockCalls.fragment;

import static com.garvidex.blockCalls.contacts.ContactsJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.activity.SpeedDialActivity;
import com.garvidex.blockCalls.contacts.FakeDeviceContacts;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.ItemContactHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;


/**
 * The dialer from the app's start: the dialpad types, lists T9 matches, calls; dial intents,
 * the *#06# code and speed dial.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    /**
     * Set fresh in setUp for every test.
     */
    private Application app;
    /**
     * Records each call the app places, so tests read the number and extras of the call instead of
     * leaving the app.
     */
    private ShadowTelecomManager telecom;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
        // Must run before adding contacts, since install() builds the fresh database the helpers
        // write to.
        FakeDeviceContacts.install();
        FakeDeviceContacts.addContact("Ines Nophone", false); // so the contact ids (2, 3) differ from the phone rows' (1, 2)
        FakeDeviceContacts.addContact("John Smith", false, "5550101");
        FakeDeviceContacts.addContact("Mary Jones", false, "5550202");
        // Set before any activity starts, so ActivityMain does not begin with its intro.
        SharedPrefApp.setIntroFirstStartToFalse(app);
        telecom = shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE));
    }


    /** The app's start, the dialer section, its dialpad opened with the dialpad button. */
    private DialpadFragment openDialpad(Intent intent) throws InterruptedException {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        // Only a launcher start needs the dialer tab and the dialpad button; a dial intent opens
        // the dialpad itself.
        if (intent.getAction().equals(Intent.ACTION_MAIN)) {
            main.findViewById(R.id.bottom_nav_item_dialer).performClick();
            // Runs the pending main-thread work after the tab click, so the dialpad button exists
            // before it is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.show_dialpad_button).performClick();
        }
        FragmentDialer dialer = (FragmentDialer) main.mActiveFragment;
        // Polls until the bottom sheet holding the dialpad is fully expanded, then the dialpad
        // view must be on screen.
        waitFor(() -> dialer.sheetBehavior.getState() == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        assertTrue(dialer.dialpadFragment.dialpadView.isShown());
        return dialer.dialpadFragment;
    }

    private static void type(DialpadFragment dialpad, int... keys) {
        // Each key id is clicked in order, as a user typing.
        for (int key : keys) dialpad.requireView().findViewById(key).performClick();
    }

    private static Intent launch() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void typedDigitsListT9MatchesAndCall() throws Exception {
        DialpadFragment dialpad = openDialpad(launch());
        RecyclerView list = dialpad.requireView().findViewById(R.id.recycler_view);

        // An empty field places no call.
        dialpad.requireView().findViewById(R.id.button_call).performClick();
        // The call button with no digits records no outgoing call.
        assertTrue(telecom.getAllOutgoingCalls().isEmpty());

        // A single 5 matches John Smith and Mary Jones: their two rows, no options row yet.
        type(dialpad, R.id.key_5);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Both seeded numbers start with 5 (5550101 and 5550202), which gives two rows.
        assertEquals(2, list.getAdapter().getItemCount());

        // 5 6 4 6 spells "John": only John Smith matches, with the options row after him.
        type(dialpad, R.id.key_6, R.id.key_4, R.id.key_6);
        // On the keypad J=5, O=6, H=4, N=6, so 5646 spells JOHN; the second row counted below is
        // the options row after John Smith.
        assertEquals("5646", dialpad.digits.getText().toString());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list makes it create its child views; without it
        // getChildAt(0) has no row to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("John Smith", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        dialpad.requireView().findViewById(R.id.button_call).performClick();
        // The call goes to the typed digits 5646, not John's stored number, and the field is
        // cleared afterwards.
        assertEquals(Uri.parse("tel:5646"), telecom.getOnlyOutgoingCall().address);
        assertEquals("", dialpad.digits.getText().toString());
    }

    @Test
    public void dialIntentOpensDialpadWithNumber() throws Exception {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5551234")).setPackage(app.getPackageName());
        // The dial intent must resolve to ActivityMain, which proves the manifest routes
        // ACTION_DIAL there.
        assertEquals(ActivityMain.class.getName(), app.getPackageManager().resolveActivity(dial, 0).activityInfo.name);

        DialpadFragment dialpad = openDialpad(dial);
        assertEquals("5551234", dialpad.digits.getText().toString());
    }

    @Test
    public void imeiCodeShowsDeviceId() throws Exception {
        // The IMEI is set for slot 0 before the activity starts; the dialog must show that value.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "490154203237518");
        DialpadFragment dialpad = openDialpad(launch());
        // Types *#06#; the code opens the dialog as soon as it is complete, without pressing call.
        type(dialpad, R.id.key_star, R.id.key_hex, R.id.key_0, R.id.key_6, R.id.key_hex);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("490154203237518", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The code is never dialled as a number.
        assertTrue(telecom.getAllOutgoingCalls().isEmpty());
    }

    @Test
    public void speedDialSetUsedAndDeleted() throws Exception {
        DialpadFragment dialpad = openDialpad(launch());
        // Key 2 has no number yet: the dialpad offers to assign one.
        dialpad.requireView().findViewById(R.id.key_2).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(dialpad.requireActivity()).getNextStartedActivity();
        assertEquals(SpeedDialActivity.class.getName(), started.getComponent().getClassName());

        Activity speedDial = Robolectric.buildActivity(SpeedDialActivity.class, started).setup().get();
        // An empty speed dial list shows the image_center view.
        assertTrue(speedDial.findViewById(R.id.image_center).isShown());
        speedDial.findViewById(R.id.add_new).performClick();
        Intent pick = shadowOf(speedDial).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(speedDial).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 2)));
        // Mary's contact id is 3 because Ines took id 1, which keeps it apart from her phone row
        // 2; her number and lookup key are stored after it.
        assertEquals("[2, 3, 5550202, lookup-Mary Jones]", java.util.Arrays.toString(SharedPrefApp.getSpeedDialArrays(app).get(0)));

        // A long press of 2 on the empty dialpad calls Mary, on the SIM stored for her.
        ItemContactHelper sim = new ItemContactHelper();
        sim.lookupKey = "lookup-Mary Jones";
        sim.phoneAccountId = "sim2";
        sim.phoneAccountComponentName = "com.android.phone/.TelephonyConnectionService";
        // The helper row ties Mary's lookup key to the phone account id sim2, which the long press
        // must use.
        ItemContactHelper.insert(app.getContentResolver(), sim);
        dialpad.requireView().findViewById(R.id.key_2).performLongClick();
        ShadowTelecomManager.OutgoingCallRecord call = telecom.getOnlyOutgoingCall();
        assertEquals(Uri.parse("tel:5550202"), call.address);
        // The call carries a phone account handle whose id is sim2 in its extras.
        assertEquals("sim2", ((PhoneAccountHandle) call.extras.getParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE)).getId());
        assertEquals("", dialpad.digits.getText().toString());

        RecyclerView list = speedDial.findViewById(R.id.recycler_view);
        // Exact specs make the list 1000 wide, so the row's width can be checked against the
        // list's width.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // The row spans the list, the name on one line.
        assertEquals(1000, list.getChildAt(0).getWidth());
        assertEquals(1, ((TextView) list.getChildAt(0).findViewById(R.id.name_or_number)).getLineCount());
        View delete = list.getChildAt(0).findViewById(R.id.delete);
        delete.performClick();
        // Deleting the only entry leaves no speed dial arrays stored.
        assertTrue(SharedPrefApp.getSpeedDialArrays(app).isEmpty());
        assertNotNull(speedDial.findViewById(R.id.image_center));
        // With the list empty again, image_center is shown once more.
        assertTrue(speedDial.findViewById(R.id.image_center).isShown());
    }
}
