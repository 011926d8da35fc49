/*
 * Robolectric tests of the whitelist, both as page 2 of the call blocker pager for incoming calls
 * and as ActivityWhiteList opened with TYPE 1 for outgoing calls. Numbers are typed through the
 * same add menu and label dialog as the blacklist and read back with getAllRecords of
 * ItemIncomWhiteList or ItemOutgCallsWhiteList. The tests check the stored +39 forms, the refused
 * duplicate, rename, number edit, delete with undo, and that TYPE 1 writes only the outgoing list.
 */
package com.garvidex.blockCalls.fragment;

import static com.garvidex.blockCalls.fragment.ScreenTestSupport.answerLabelDialog;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.clickInLatestDialog;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.idle;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.page;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.row;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.rowCount;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.activity.ActivityWhiteList;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.provider.ItemOutgCallsWhiteList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The whitelist: the tab of the call blocker section, and ActivityWhiteList for outgoing calls (J12). */
@RunWith(RobolectricTestRunner.class)
public class FragmentWhiteListTest {

    private Context app;
    private ContentResolver cr;

    @Before
    public void setUp() {
        app = ScreenTestSupport.prepareApp();
        cr = app.getContentResolver();
    }

    /**
     * The label dialog is looked up in the given activity's fragment manager, so the caller passes
     * the activity that hosts the list: ActivityMain or ActivityWhiteList.
     */
    private static void typeNumber(FragmentActivity activity, View listRoot, String number) {
        listRoot.findViewById(R.id.fab_add_option).performClick();
        clickInLatestDialog(R.id.menu_fab_child5);
        answerLabelDialog(activity, number, true);
    }

    @Test
    public void incomingRowsAreAddedRenamedEditedAndDeletedWithUndo() {
        ActivityMain main = startMain();
        FragmentWhiteList f = page(main, 2);
        View root = f.requireView();
        RecyclerView rv = root.findViewById(R.id.list_Eccezioni);

        typeNumber(main, root, "347 765 4321");
        ArrayList<AbstractItemList> rows = ItemIncomWhiteList.getAllRecords(cr, null);
        assertEquals(1, rows.size());
        assertEquals("+393477654321", rows.get(0).getNumero());
        // The same number in another form is refused, so the count stays at 1.
        typeNumber(main, root, "+39 347 7654321");
        assertEquals(1, ItemIncomWhiteList.getAllRecords(cr, null).size());

        row(rv, 0).performClick();
        row(rv, 0).findViewById(R.id.add_description).performClick();
        answerLabelDialog(main, "Mum", true);
        // The edit button reuses the label dialog; "347 000 1111" is stored as "+393470001111"
        // while the name "Mum" stays.
        row(rv, 0).findViewById(R.id.edit).performClick();
        answerLabelDialog(main, "347 000 1111", true);
        AbstractItemList item = ItemIncomWhiteList.getAllRecords(cr, null).get(0);
        assertEquals("Mum", item.getNomeContatto());
        assertEquals("+393470001111", item.getNumero());
        assertEquals("Mum", ((TextView) row(rv, 0).findViewById(R.id.txt_contatto_row_blacklist)).getText().toString());

        // Row 0 is still the row tapped before the rename, so its trash button is tapped directly.
        row(rv, 0).findViewById(R.id.trash).performClick();
        idle();
        assertEquals(0, ItemIncomWhiteList.getAllRecords(cr, null).size());
        assertEquals(0, rowCount(rv));
        // The undo Snackbar sits outside the fragment's view tree and is found from the window's
        // root view.
        View undo = root.getRootView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(undo);
        undo.performClick();
        idle();
        assertEquals(1, ItemIncomWhiteList.getAllRecords(cr, null).size());
        assertEquals(1, rowCount(rv));
    }

    @Test
    public void activityWhiteListWithType1KeepsTheOutgoingList() {
        // As the outgoing-calls settings open it.
        Intent intent = new Intent(app, ActivityWhiteList.class).putExtra("TYPE", 1);
        ActivityWhiteList activity = Robolectric.buildActivity(ActivityWhiteList.class, intent).setup().get();
        idle();
        // ActivityWhiteList hosts the list fragment in content_frame rather than in a pager.
        FragmentWhiteList f = (FragmentWhiteList) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View root = f.requireView();
        assertTrue(activity.getSupportActionBar().getTitle().toString().contains(app.getString(R.string.string_abilita_whitelist_title)));

        // "02 1234 5678" is stored as "+390212345678" in the outgoing list only; the incoming list
        // stays empty.
        typeNumber(activity, root, "02 1234 5678");
        assertEquals(0, ItemIncomWhiteList.getAllRecords(cr, null).size());
        ArrayList<AbstractItemList> rows = ItemOutgCallsWhiteList.getAllRecords(cr, null);
        assertEquals(1, rows.size());
        assertEquals("+390212345678", rows.get(0).getNumero());
        RecyclerView rv = root.findViewById(R.id.list_Eccezioni);
        assertEquals(1, rowCount(rv));
        // With no name saved, the contact text view shows the grouped number "+39 02 1234 5678".
        assertEquals("+39 02 1234 5678", ((TextView) row(rv, 0).findViewById(R.id.txt_contatto_row_blacklist)).getText().toString());
    }
}
