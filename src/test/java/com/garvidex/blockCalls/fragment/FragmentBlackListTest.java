/*
 * Robolectric tests that drive the blacklist page of the call blocker pager inside a running
 * ActivityMain and check both the shown rows and the provider rows behind them. Each test gets its
 * context from prepareApp in setUp, may seed rows of type 6 through insert, starts ActivityMain
 * and takes page 0, then clicks views and answers FragmentLabelDialog through the shared helpers.
 * Results are read back with getAllItemsByType on the same type 6, so the UI and the database are
 * checked separately. Every action is followed by idle or layout so loader results and
 * RecyclerView rows exist before a row is looked up. The rule switches are checked both in the
 * default preferences and in MainApplication.BlockRules, and one test runs ActivityInserFiltro on
 * its own.
 */
package com.garvidex.blockCalls.fragment;

import static com.garvidex.blockCalls.fragment.ScreenTestSupport.answerLabelDialog;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.clickInLatestDialog;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.idle;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.layout;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.page;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.row;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.rowCount;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityInserFiltro;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The blacklist tab of the call blocker section, from ActivityMain (J4, J5, J6, J11). */
@RunWith(RobolectricTestRunner.class)
public class FragmentBlackListTest {

    /**
     * The application context from prepareApp, shared by the seeding and read-back helpers.
     */
    private Context app;
    private ContentResolver cr;

    @Before
    public void setUp() {
        // prepareApp must run before any activity starts: it marks the intro as done, sets the SIM
        // country to "it" and makes WorkManager usable for ActivityMain.
        app = ScreenTestSupport.prepareApp();
        cr = app.getContentResolver();
    }

    /**
     * Seeds a row straight through the provider with type 6, bypassing the UI; the tests call it
     * before startMain, so the list's first load already holds the rows.
     */
    private void insert(String number, String name) {
        ItemIncomBlackList item = new ItemIncomBlackList();
        item.setNumero(number);
        item.setNomeContatto(name);
        item.setType(6);
        ItemIncomBlackList.insert(app, item);
    }

    /**
     * Reads every type-6 row from the provider, independent of what the RecyclerView shows, so a
     * test can tell a saved change from a merely displayed one.
     */
    private ArrayList<AbstractItemList> mainList() {
        return ItemIncomBlackList.getAllItemsByType(cr, 6);
    }

    /**
     * Only finds the list; it is not laid out, so callers pass it through layout, row or rowCount
     * before reading rows.
     */
    private RecyclerView list(FragmentBlackList f) {
        return f.requireView().findViewById(R.id.list_Eccezioni);
    }

    /**
     * One seeded row shows its name and a grouped number: stored "+390612345678" is displayed as
     * "+39 06 1234 5678".
     */
    @Test
    public void blacklistTabListsDbRows() {
        insert("+390612345678", "Mario");
        ActivityMain main = startMain();
        FragmentBlackList f = page(main, 0);
        RecyclerView rv = layout(list(f));
        assertEquals(1, rowCount(rv));
        assertEquals("Mario", ((TextView) row(rv, 0).findViewById(R.id.txt_contatto_row_blacklist)).getText().toString());
        assertEquals("+39 06 1234 5678", ((TextView) row(rv, 0).findViewById(R.id.txt_number_row_blacklist)).getText().toString());
    }

    /**
     * Add path: the floating button opens the add menu, menu_fab_child5 opens the label dialog for
     * typing, and "333 123 4567" is stored as "+393331234567"; typing "+39 333 1234567" later
     * gives the same stored form, so the count stays at 1.
     */
    @Test
    public void typedNumberIsSavedInE164WithLabelAndDuplicateIsRefused() {
        ActivityMain main = startMain();
        FragmentBlackList f = page(main, 0);

        f.requireView().findViewById(R.id.fab_add_option).performClick();
        clickInLatestDialog(R.id.menu_fab_child5);
        answerLabelDialog(main, "333 123 4567", true);
        assertEquals(1, mainList().size());
        assertEquals("+393331234567", mainList().get(0).getNumero());

        // The label: the row's label button opens the dialog with the name.
        RecyclerView rv = list(f);
        // Each row action in these tests taps the row before tapping a button inside it.
        row(rv, 0).performClick();
        row(rv, 0).findViewById(R.id.add_description).performClick();
        answerLabelDialog(main, "Spam", true);
        assertEquals("Spam", mainList().get(0).getNomeContatto());

        // The same number typed in another form is not added again.
        layout(rv);
        // Same add path as before; the refused duplicate leaves the single renamed row in place.
        f.requireView().findViewById(R.id.fab_add_option).performClick();
        clickInLatestDialog(R.id.menu_fab_child5);
        answerLabelDialog(main, "+39 333 1234567", true);
        assertEquals(1, mainList().size());
    }

    /** Runs ActivityInserFiltro on the intent the list started and hands its result back. */
    private void runFilterScreen(ActivityMain main, String text, int radioId, String label) {
        // Takes the pending start-for-result off ActivityMain's shadow, so the list must have
        // started ActivityInserFiltro just before; with no pending start this is null and the next
        // line fails.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityInserFiltro.class.getName(), started.intent.getComponent().getClassName());
        // Built from the very intent the list sent, so its extras reach the filter screen exactly
        // as in the app.
        ActivityInserFiltro filter = Robolectric.buildActivity(ActivityInserFiltro.class, started.intent).setup().get();
        ((EditText) filter.findViewById(R.id.inserisci_numero)).setText(text);
        ((RadioButton) filter.findViewById(radioId)).setChecked(true);
        filter.findViewById(R.id.btn_ok).performClick();
        // A null label skips the label dialog; the edit path uses this and the earlier label is
        // still expected afterwards.
        if (label != null) answerLabelDialog(filter, label, true);
        // Finishing shows the screen set its result before the result is handed back.
        assertTrue(filter.isFinishing());
        ShadowActivity sf = shadowOf(filter);
        // Delivers the filter's result code and data to ActivityMain as the answer to the started
        // intent; this is how the new or edited filter reaches the provider.
        shadowOf(main).receiveResult(started.intent, sf.getResultCode(), sf.getResultIntent());
        idle();
    }

    /**
     * Worked values: "0800" with inizia_con is stored as "0800*", then editing it to "99" with
     * contiene gives "*99*"; the edit replaces the row (count stays 1) and keeps the label "Call
     * centers".
     */
    @Test
    public void filterFromActivityInserFiltroLandsInTheListAndCanBeEdited() {
        ActivityMain main = startMain();
        FragmentBlackList f = page(main, 0);

        f.requireView().findViewById(R.id.fab_add_option).performClick();
        clickInLatestDialog(R.id.menu_fab_child4);
        runFilterScreen(main, "0800", R.id.inizia_con, "Call centers");
        assertEquals(1, mainList().size());
        assertEquals("0800*", mainList().get(0).getNumero());
        assertEquals("Call centers", mainList().get(0).getNomeContatto());

        RecyclerView rv = list(f);
        assertEquals("0800*", ((TextView) row(rv, 0).findViewById(R.id.txt_number_row_blacklist)).getText().toString());
        row(rv, 0).performClick();
        row(rv, 0).findViewById(R.id.edit).performClick();
        runFilterScreen(main, "99", R.id.contiene, null);
        assertEquals(1, mainList().size());
        assertEquals("*99*", mainList().get(0).getNumero());
        assertEquals("Call centers", mainList().get(0).getNomeContatto());
    }

    /**
     * The switch rows take the click on their inner main_layout, not on the row view; idle lets
     * the preference write and listeners run before the asserts.
     */
    private static void tapSwitch(View root, int id) {
        root.findViewById(id).findViewById(R.id.main_layout).performClick();
        idle();
    }

    /**
     * Reads the default shared preferences with false as default, so a key that was never written
     * counts as off.
     */
    private boolean pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, false);
    }

    /**
     * The main blocking switch is turned on before ActivityMain starts, and each later step checks
     * the preference and the matching BlockRules flag together.
     */
    @Test
    public void ruleSwitchesStoreTheirPreferenceAndExcludeEachOther() {
        SharedPrefApp.setMainSwitchBloccoAbilitato(app, true);
        ActivityMain main = startMain();
        View root = ((FragmentBlackList) page(main, 0)).requireView();
        root.findViewById(R.id.main_btn_expand_layout).performClick();
        // Only the blacklist starts on.
        assertTrue(pref(SharedPrefApp.OPZ_IN_BLACKLIST));
        assertFalse(pref(SharedPrefApp.OPZ_IN_NUMERI_PRIVATI));

        tapSwitch(root, R.id.main_private_number);
        // International calls is turned on here only so the all-calls step can show it being
        // turned off again.
        tapSwitch(root, R.id.main_international_calls);
        assertTrue(pref(SharedPrefApp.OPZ_IN_NUMERI_PRIVATI));
        assertTrue(MainApplication.BlockRules.isPrivatesEnabled());

        // Blocking all calls turns the single rules off and the whitelist on.
        tapSwitch(root, R.id.main_blocking_all_calls);
        // Worked sequence: with private and international on, blocking all calls sets
        // OPZ_IN_BLOCCA_TUTTO and OPZ_IN_WHITELIST and clears both single rules.
        assertTrue(pref(SharedPrefApp.OPZ_IN_BLOCCA_TUTTO));
        assertFalse(pref(SharedPrefApp.OPZ_IN_NUMERI_PRIVATI));
        assertFalse(pref(SharedPrefApp.OPZ_IN_INTERNAZIONALI));
        assertTrue(pref(SharedPrefApp.OPZ_IN_WHITELIST));
        assertTrue(MainApplication.BlockRules.isAllCallsEnabled());
        assertFalse(MainApplication.BlockRules.isPrivatesEnabled());

        // A single rule turns blocking all calls off again.
        tapSwitch(root, R.id.main_unknown_number);
        assertTrue(pref(SharedPrefApp.OPZ_IN_NUMERI_SCONOSCIUTI));
        assertFalse(pref(SharedPrefApp.OPZ_IN_BLOCCA_TUTTO));
        assertFalse(MainApplication.BlockRules.isAllCallsEnabled());

        tapSwitch(root, R.id.main_blacklist);
        assertFalse(pref(SharedPrefApp.OPZ_IN_BLACKLIST));
        assertFalse(MainApplication.BlockRules.isBlacklistEnabled());
    }

    /**
     * Collects the contact names in display order; row and rowCount skip ad rows, so the list
     * holds only data rows.
     */
    private List<String> shownNames(RecyclerView rv) {
        layout(rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rowCount(rv); i++)
            names.add(((TextView) row(rv, i).findViewById(R.id.txt_contatto_row_blacklist)).getText().toString());
        return names;
    }

    /** Opens the sort menu and taps its n-th item (0 by name, 1 by date). */
    private void sortBy(FragmentBlackList f, int item) {
        f.requireView().findViewById(R.id.button_order).performClick();
        idle();
        // The sort menu is a PopupWindow, found through the application's shadow rather than
        // through the fragment's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content view can wrap the list, so the ListView is searched for instead of
        // cast.
        ListView items = findListView(popup.getContentView());
        // Only the position is given; the clicked view is null and the id is 0.
        items.performItemClick(null, item, 0);
        idle();
    }

    /**
     * Depth-first search returning the first ListView in child order, or null if none; the loop
     * condition stops at once for a view that is not a ViewGroup.
     */
    private static ListView findListView(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findListView(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /**
     * The Snackbar lives outside the fragment's view tree, so its action is looked up from the
     * window's root view; the assert fails with "no snackbar" if none is shown.
     */
    private static void undoLatestSnackbar(View root) {
        idle();
        View action = root.getRootView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull("no snackbar", action);
        action.performClick();
        idle();
    }

    /**
     * Worked order: inserted Bruno, Anna, Carla show as Carla, Anna, Bruno (newest first); sorting
     * by name gives Anna, Bruno, Carla. Renaming Anna to Annalisa keeps her first, so row 1 is
     * Bruno when the trash is tapped, and undo brings him back between the other two.
     */
    @Test
    public void rowsAreRenamedEditedDeletedWithUndoMultiSelectedAndSorted() {
        insert("+390611111111", "Bruno");
        insert("+390622222222", "Anna");
        insert("+390633333333", "Carla");
        ActivityMain main = startMain();
        FragmentBlackList f = page(main, 0);
        RecyclerView rv = list(f);
        // Newest first, then by name.
        assertEquals(Arrays.asList("Carla", "Anna", "Bruno"), shownNames(rv));
        sortBy(f, 0);
        assertEquals(Arrays.asList("Anna", "Bruno", "Carla"), shownNames(rv));

        // Rename and edit the number of "Anna".
        row(rv, 0).performClick();
        row(rv, 0).findViewById(R.id.add_description).performClick();
        answerLabelDialog(main, "Annalisa", true);
        row(rv, 0).findViewById(R.id.edit).performClick();
        answerLabelDialog(main, "06 4444 4444", true);
        // The edited number "06 4444 4444" is found under its stored form "+390644444444" with the
        // new name, and the unchanged count of 3 shows the edit replaced the row.
        AbstractItemList edited = ItemIncomBlackList.getItemByNumber(cr, "+390644444444");
        assertEquals("Annalisa", edited.getNomeContatto());
        assertEquals(3, mainList().size());

        // Delete one row, then undo.
        row(rv, 1).performClick();
        row(rv, 1).findViewById(R.id.trash).performClick();
        idle();
        assertEquals(Arrays.asList("Annalisa", "Carla"), shownNames(rv));
        undoLatestSnackbar(f.requireView());
        assertEquals(Arrays.asList("Annalisa", "Bruno", "Carla"), shownNames(rv));

        // Select two rows and delete them together.
        row(rv, 0).performLongClick();
        row(rv, 2).performClick();
        idle();
        // The delete action sits in ActivityMain's own views, not in the fragment, and removes
        // both selected rows at once, leaving only Bruno.
        main.findViewById(R.id.delete).performClick();
        idle();
        assertEquals(Arrays.asList("Bruno"), shownNames(rv));
        assertEquals(1, mainList().size());
    }

    /**
     * ActivityInserFiltro on its own: OK starts disabled, "555" with finisce_con becomes "*555",
     * and cancelling the label dialog still finishes with result code 1004 and a number extra but
     * no label extra.
     */
    @Test
    public void cancelledFilterLabelStillReturnsTheFilterWithoutLabel() {
        Intent intent = new Intent(app, ActivityInserFiltro.class).putExtra("TYPE", 6);
        ActivityInserFiltro filter = Robolectric.buildActivity(ActivityInserFiltro.class, intent).setup().get();
        assertFalse(filter.findViewById(R.id.btn_ok).isEnabled());
        ((EditText) filter.findViewById(R.id.inserisci_numero)).setText("555");
        ((RadioButton) filter.findViewById(R.id.finisce_con)).setChecked(true);
        filter.findViewById(R.id.btn_ok).performClick();
        answerLabelDialog(filter, null, false);
        assertTrue(filter.isFinishing());
        assertEquals(1004, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("*555", result.getStringExtra(ActivityInserFiltro.EXTRA_NUMERO));
        assertFalse(result.hasExtra(ActivityInserFiltro.EXTRA_LABEL));
    }

    /**
     * menu_fab_child0 opens the label dialog for a group name; an empty answer only shows the
     * no-text toast, and the second answerLabelDialog finding the dialog by tag shows it stayed
     * open. "Family" then saves one row with group id -1234 and the dialog is gone.
     */
    @Test
    public void emptyGroupNameKeepsTheDialogOpenUntilANameIsGiven() {
        ActivityMain main = startMain();
        FragmentBlackList f = page(main, 0);
        f.requireView().findViewById(R.id.fab_add_option).performClick();
        clickInLatestDialog(R.id.menu_fab_child0);
        answerLabelDialog(main, "", true);
        assertEquals(app.getString(R.string.string_label_dialog_no_text_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(mainList().isEmpty());
        answerLabelDialog(main, "Family", true);
        assertEquals(1, mainList().size());
        assertEquals("Family", mainList().get(0).getNomeContatto());
        assertEquals(-1234L, mainList().get(0).getIdGruppo());
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("FragmentLabelDialog"));
    }
}
