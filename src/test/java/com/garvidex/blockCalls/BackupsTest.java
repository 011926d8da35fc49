/*
 * Drives the settings backup screen end to end under Robolectric. Each test seeds a blacklist row
 * and a preference, backs up through the label dialog, changes both, restores, and checks that the
 * old state is back. The local case uses files under the external files folder. The Drive case
 * points the app at a LocalDriveServer in a temporary folder and polls for results arriving from
 * another thread. The helpers share the settings activity and the backup fragment set by
 * openBackupScreen, so that must run before click, signIn or answerLabelDialog.
 */
package com.garvidex.blockCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.activity.ActivitySettings;
import com.garvidex.blockCalls.dialogCustom.FragmentLabelDialog;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.text.DateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import drivestub.LocalDriveServer;

/**
 * J31, J32: the backup screen of the settings, as the bottom bar reaches it. A backup keeps the
 * lists and settings; after they change, a restore brings them back (the app then ends its
 * process, which the test holds off).
 */
@RunWith(RobolectricTestRunner.class)
public class BackupsTest {

    /**
     * KEPT is blacklisted before the backup and deleted after it, so a restore must bring it back.
     * LATER is added only after the backup, so a restore must remove it.
     */
    private static final String KEPT = "+390611111111";
    private static final String LATER = "+390622222222";

    /**
     * Holds the fake Drive's storage; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivitySettings settings;
    private PreferenceFragmentCompat screen;

    /**
     * Marking the intro as done keeps ActivityMain from handing over to the intro. WorkManager
     * gets a same-thread executor, and a second initialize throws IllegalStateException, which is
     * ignored.
     */
    @Before
    public void appPastIntro() {
        SharedPrefApp.setIntroFirstStartToFalse(app);
        try {
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        } catch (IllegalStateException alreadyInitialized) {
        }
    }

    /**
     * The Drive test sets this system property to the local server's address. Clearing it keeps
     * later tests in the same JVM from using that server.
     */
    @After
    public void noDriveServer() {
        System.clearProperty(BuildVariantImpl.DRIVE_ROOT_URL);
    }

    @Test
    public void localBackupThenRestoreBringsBackRowsAndSettings() {
        listsAndSettingsBeforeBackup();
        openBackupScreen();
        click("local_backup");
        answerLabelDialog("first");
        assertTrue(ShadowToast.showedToast("Backup Completed"));
        // The label typed in the dialog names both the folder and its two files. For example,
        // "first" gives first/first.db and first/first.sp.
        File folder = new File(app.getExternalFilesDir(null), "com.garvidex.blockCalls/first");
        assertTrue(new File(folder, "first.db").length() > 0);
        assertTrue(new File(folder, "first.sp").length() > 0);

        listsAndSettingsChange();
        click("local_restore");
        // The restore list shows one row per backup, and row 0 must carry the label just used.
        ListView list = latestAlertDialog().getListView();
        assertEquals("first", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
        withExitHeldOff(() -> list.performItemClick(null, 0, 0));
        assertRestored();
    }

    @Test
    public void restoreWithNoBackupSaysSo() {
        openBackupScreen();
        click("local_restore");
        assertEquals("Backup folder not present.\nDo a backup before a restore!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void driveBackupIsUploadedListedRestoredAndDeleted() throws Exception {
        File driveFolder = tmp.newFolder("drive");
        LocalDriveServer server = new LocalDriveServer(driveFolder);
        // start returns the address placed in the property, which noDriveServer clears afterwards.
        System.setProperty(BuildVariantImpl.DRIVE_ROOT_URL, server.start());
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@localhost", "com.google"));
        try {
            listsAndSettingsBeforeBackup();
            openBackupScreen();
            // Not signed in yet: the entry opens the sign-in, whose result reaches ActivitySettings.
            click("drive_backup");
            signIn();
            // After the sign-in result the helper holds a Drive service, so the second click backs
            // up instead of asking to sign in.
            assertNotNull(settings.helper.mGoogleDriveServiceHelper);
            click("drive_backup");
            answerLabelDialog("cloud");
            // The upload finishes on another thread, so the toast is polled for rather than
            // checked once.
            await(() -> ShadowToast.showedToast("Backup Completed"));
            // A Drive backup leaves no folder under the internal files folder.
            assertFalse(new File(app.getFilesDir(), "com.garvidex.blockCalls/cloud").exists());
            assertTrue(driveFileNamed(driveFolder, "cloud.db"));
            assertTrue(driveFileNamed(driveFolder, "cloud.sp"));

            listsAndSettingsChange();
            click("drive_restore");
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ListView list = latestAlertDialog().getListView();
            View row = list.getAdapter().getView(0, null, list);
            // Exactly one backup is listed. Its date text must begin with today's medium-format
            // date; anything after that is not checked.
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("cloud", ((TextView) row.findViewById(R.id.name)).getText().toString());
            String today = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
            assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString().startsWith(today));
            // The import completes asynchronously and the exit comes with it, so the wait for the
            // completion toast must also happen while exits are refused.
            withExitHeldOff(() -> {
                list.performItemClick(row, 0, 0);
                await(() -> ShadowToast.showedToast("Import Completed"));
            });
            assertRestored();

            // The backup's delete button removes the folder with its files from Drive.
            click("drive_restore");
            await(() -> ShadowDialog.getLatestDialog().isShowing());
            ListView again = latestAlertDialog().getListView();
            again.getAdapter().getView(0, null, again).findViewById(R.id.delete).performClick();
            await(() -> ShadowToast.showedToast("Backup copy successfully deleted!"));
            // Deleting removes cloud.db from the server folder, and a further restore then finds
            // nothing to list.
            assertFalse(driveFileNamed(driveFolder, "cloud.db"));
            click("drive_restore");
            await(() -> "No backup on Google Drive.\nDo a backup before a restore!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopped in finally so that a failed assertion still frees the server.
            server.stop();
        }
    }

    private void listsAndSettingsBeforeBackup() {
        addBlacklisted(KEPT);
        // commit writes the preferences file synchronously, so the file on disk already holds
        // false before the backup runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(SharedPrefApp.OPZ_NOTIFICA_CHIAMATA_BLOCCATA, false).commit();
    }

    private void listsAndSettingsChange() {
        ItemIncomBlackList.delete(app, ItemIncomBlackList.getItemByNumber(app.getContentResolver(), KEPT));
        addBlacklisted(LATER);
        // Flipped to true so that finding false afterwards can only come from the restore.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(SharedPrefApp.OPZ_NOTIFICA_CHIAMATA_BLOCCATA, true).commit();
    }

    private void assertRestored() {
        assertTrue(ShadowToast.showedToast("Import Completed"));
        assertNotNull(ItemIncomBlackList.getItemByNumber(app.getContentResolver(), KEPT));
        assertNull(ItemIncomBlackList.getItemByNumber(app.getContentResolver(), LATER));
        // The process would end here; the next start reads the restored preferences file.
        String prefs = read(new File(app.getDataDir(), "shared_prefs/com.garvidex.blockCalls_preferences.xml"));
        // Matches the exact XML entry a preferences file uses for a boolean, such as name="key"
        // value="false". The whole file text is the failure message.
        assertTrue(prefs, prefs.contains("name=\"" + SharedPrefApp.OPZ_NOTIFICA_CHIAMATA_BLOCCATA + "\" value=\"false\""));
    }

    private void addBlacklisted(String number) {
        ItemIncomBlackList item = new ItemIncomBlackList();
        item.setNumero(number);
        item.setType(6);
        ItemIncomBlackList.insert(app, item);
    }

    /** ActivityMain's bottom bar opens the settings; their "Backup" entry opens the backup screen. */
    private void openBackupScreen() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.bottom_nav_item_settings);
        // Selecting the settings tab only records a start intent, and that intent is then used to
        // build ActivitySettings by hand.
        settings = Robolectric.buildActivity(ActivitySettings.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                .findPreference("settings_main_backup").performClick();
        // Idling lets the fragment transaction started by the Backup entry commit, so the fragment
        // can be found by its tag.
        ShadowLooper.idleMainLooper();
        screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("settings_main_backup");
    }

    private void click(String key) {
        screen.findPreference(key).performClick();
        // Runs posted work, such as dialogs or fragment transactions the click started, before the
        // caller checks for it.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the sign-in screen the settings opened and hands its result back. */
    private void signIn() {
        // The settings must have started SignInHubActivity for a result. That activity finishes
        // during create, and its result code and data are handed back to settings the way
        // onActivityResult would receive them.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(SignInHubActivity.class, request.intent).create().get();
        assertTrue(signIn.isFinishing());
        shadowOf(settings).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private void answerLabelDialog(String name) {
        // The dialog fragment is shown through a transaction, so the looper runs first.
        ShadowLooper.idleMainLooper();
        FragmentLabelDialog f = (FragmentLabelDialog) settings.getSupportFragmentManager().findFragmentByTag("FragmentLabelDialog");
        AlertDialog d = (AlertDialog) f.getDialog();
        // The text field is found by walking the dialog's views, so no view id is needed.
        editText(d.getWindow().getDecorView()).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first EditText found, or null when the tree has none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText)
            return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    private static AlertDialog latestAlertDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Scans the server folder's .json files for the exact text "name":"<name>" with no spaces, for
     * example "name":"cloud.db".
     */
    private static boolean driveFileNamed(File folder, String name) {
        for (File f : folder.listFiles())
            if (f.getName().endsWith(".json") && read(f).contains("\"name\":\"" + name + "\""))
                return true;
        return false;
    }

    /** Drive calls run on the helper's thread; their results come back through the main looper. */
    private static void await(BooleanSupplier done) {
        // Polls every 20 ms for up to 20 seconds. Each round idles the main looper so that results
        // posted from the helper thread are delivered; past the limit the assertion fails with
        // "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The restore ends the process (System.exit); here the exit is refused so the test goes on. */
    @SuppressWarnings("removal")
    private static void withExitHeldOff(Runnable run) {
        // checkPermission allows everything, so only checkExit refuses, and System.exit throws
        // SecurityException instead of ending the JVM. The old manager is put back even if run
        // fails.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static String read(File f) {
        try {
            // Decodes with the platform default charset, and any read error fails the test as an
            // AssertionError.
            return new String(Files.readAllBytes(f.toPath()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
