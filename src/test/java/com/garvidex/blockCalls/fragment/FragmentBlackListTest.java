package com.garvidex.blockCalls.fragment;

import static com.garvidex.blockCalls.fragment.ScreenTestSupport.answerLabelDialog;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.clickInLatestDialog;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.idle;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.layout;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.page;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.row;
import static com.garvidex.blockCalls.fragment.ScreenTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityInserFiltro;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The blacklist tab of the call blocker section, from ActivityMain (J4, J5, J6, J11). */
@RunWith(RobolectricTestRunner.class)
public class FragmentBlackListTest {

    private Context app;
    private ContentResolver cr;

    @Before
    public void setUp() {
        app = ScreenTestSupport.prepareApp();
        cr = app.getContentResolver();
    }

    private void insert(String number, String name) {
        ItemIncomBlackList item = new ItemIncomBlackList();
        item.setNumero(number);
        item.setNomeContatto(name);
        item.setType(6);
        ItemIncomBlackList.insert(app, item);
    }

    private ArrayList<AbstractItemList> mainList() {
        return ItemIncomBlackList.getAllItemsByType(cr, 6);
    }

    private RecyclerView list(FragmentBlackList f) {
        return f.requireView().findViewById(R.id.list_Eccezioni);
    }

    @Test
    public void blacklistTabListsDbRows() {
        insert("+390612345678", "Mario");
        ActivityMain main = startMain();
        FragmentBlackList f = page(main, 0);
        RecyclerView rv = layout(list(f));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Mario", ((TextView) row(rv, 0).findViewById(R.id.txt_contatto_row_blacklist)).getText().toString());
        assertEquals("+39 06 1234 5678", ((TextView) row(rv, 0).findViewById(R.id.txt_number_row_blacklist)).getText().toString());
    }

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
        row(rv, 0).performClick();
        row(rv, 0).findViewById(R.id.add_description).performClick();
        answerLabelDialog(main, "Spam", true);
        assertEquals("Spam", mainList().get(0).getNomeContatto());

        // The same number typed in another form is not added again.
        layout(rv);
        f.requireView().findViewById(R.id.fab_add_option).performClick();
        clickInLatestDialog(R.id.menu_fab_child5);
        answerLabelDialog(main, "+39 333 1234567", true);
        assertEquals(1, mainList().size());
    }

    /** Runs ActivityInserFiltro on the intent the list started and hands its result back. */
    private void runFilterScreen(ActivityMain main, String text, int radioId, String label) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityInserFiltro.class.getName(), started.intent.getComponent().getClassName());
        ActivityInserFiltro filter = Robolectric.buildActivity(ActivityInserFiltro.class, started.intent).setup().get();
        ((EditText) filter.findViewById(R.id.inserisci_numero)).setText(text);
        ((RadioButton) filter.findViewById(radioId)).setChecked(true);
        filter.findViewById(R.id.btn_ok).performClick();
        if (label != null) answerLabelDialog(filter, label, true);
        assertTrue(filter.isFinishing());
        ShadowActivity sf = shadowOf(filter);
        shadowOf(main).receiveResult(started.intent, sf.getResultCode(), sf.getResultIntent());
        idle();
    }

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
}
