/*
 * Shows one blocking list, incoming or outgoing, in a RecyclerView fed by a cursor loader, and
 * lets the user add, edit, rename, delete and undo-delete entries. The list type in listType picks
 * ItemIncomBlackList or ItemOutgCallsBlackList on every path. innerGroupMode with innerGroupId
 * narrows the loader, the duplicate set and new rows to one inner group. Both are read from the
 * hosting activity's intent in onCreateView. Child activities and the contact picker return
 * through onActivityResult, which resets listType from the returned TYPE extra before inserting.
 * Each finished load rebuilds existingNumbers, which every insert path checks. On the main
 * incoming list, a master switch, a service-status broadcast and checkServicesStatus keep the
 * protection service and its preference in step.
 */
package com.garvidex.blockCalls.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityBlacklist;
import com.garvidex.blockCalls.activity.ActivityCallsLog;
import com.garvidex.blockCalls.activity.ActivityContactGroups;
import com.garvidex.blockCalls.activity.ActivityInserFiltro;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.adapter.MyCursorAdapter;
import com.garvidex.blockCalls.databinding.LayoutFragmentBlacklistBinding;
import com.garvidex.blockCalls.databinding.LayoutGroupsBinding;
import com.garvidex.blockCalls.databinding.RowListBinding;
import com.garvidex.blockCalls.dialogCustom.FragmentLabelDialog;
import com.garvidex.blockCalls.dialogCustom.MenuAddOptionDialog;
import com.garvidex.blockCalls.nativeAdsAdapterWrapper.AdmobNativeAdAdapter;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemInnerGroup;
import com.garvidex.blockCalls.provider.ItemOutgCallsBlackList;
import com.garvidex.blockCalls.provider.Schedule;
import com.garvidex.blockCalls.provider.SystemCallLogItem;
import com.garvidex.blockCalls.service.ServiceHandleEvents;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.PhoneNumberParserUtils;
import com.garvidex.blockCalls.utility.RecyclerViewItemClickSupport;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.viewmodel.VMRefreshRecentAndContactsAdapter;
import com.garvidex.blockCalls.viewmodel.ViewModelSectionBlockTabSwipe;
import com.garvidex.blockCalls.widgets.CustomSwitchButton;
import com.garvidex.multicontactpicker.ContactResult;
import com.garvidex.multicontactpicker.LimitColumn;
import com.garvidex.multicontactpicker.MultiContactPicker;
import com.garvidex.multicontactpicker.RxContacts.PhoneNumber;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.kyleduo.switchbutton.SwitchButton;

import io.michaelrocks.libphonenumber.android.NumberParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * The fragment is itself the callback for loader id 2. It also hears when native ads finish
 * loading, so it can redraw the ad rows mixed into the list.
 */
public class FragmentBlackList extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor>,
        AdmobNativeAdAdapter.OnNativeAdsLoadedListener {
    public static final String ARG_OBJECT = "object";
    /**
     * These three extras open a screen in inner-group mode. When the "function" extra equals
     * INNER_GROUP_INTENT_EXTRA, onCreateView reads the group name from GROUP_NAME_INTENT_EXTRA and
     * the id from "group_id".
     */
    public static final String GROUP_NAME_INTENT_EXTRA = "group_name";
    public static final String INNER_GROUP_INTENT_EXTRA = "inner_group";
    public static final String FUNCTION_INTENT_EXTRA = "function";
    /**
     * A local broadcast action whose boolean SERVICE_STATUS extra is applied to the main switch by
     * serviceStatusReceiver.
     */
    public static final String ACTION_CHECK_SERVICE = "ACTION_CHECK_SERVICE";
    public static final String SERVICE_STATUS_VALUE_EXTRA = "SERVICE_STATUS";
    /**
     * These keys are read from the group chooser's result in handleGroupSelected. The id arrives
     * as a string and is parsed to a long there.
     */
    public static final String KEY_NOME_GRUPPO = "nomeGruppo";
    public static final String KEY_ID_GRUPPO = "idGruppo";
    /**
     * These request codes route results in onActivityResult. The contact picker (1001) and the
     * filter/manual-insert activity (1004) use literal codes instead.
     */
    public static final int SCELTA_GRUPPO_RESULT = 1002;
    public static final int SCELTA_CALLS_LOG_RESULT = 1003;
    public View mRootView;
    public SwitchButton mMainSwitchOnOff;
    public LinearLayout mMainBtnExpandLayout;
    public AppCompatImageView mMainBtnExpandImage;
    public ExpandableLayout mMainExpandableLayout;
    /**
     * Set only when the hosting intent asks for an inner group. After that, loaders, duplicate
     * lookups and every new or edited row are tied to innerGroupId.
     */
    private boolean innerGroupMode = false;
    /**
     * Mirrors the master switch so setMainSwitchStatus can act only on a real change. It starts
     * false and onCreateView does not set it, so the first "service running" broadcast still calls
     * setChecked(true) and shows the enabled toast.
     */
    private boolean mainSwitchEnabled;
    /**
     * Numbers already in the shown list, rebuilt by reloadGroupNumbers after every load. Insert
     * paths skip a number found here and append the ones they add, so one batch cannot insert a
     * number twice. While it is null, no duplicate check happens.
     */
    private ArrayList existingNumbers;
    /**
     * Read from the "group_id" extra, defaulting to -1 when absent.
     */
    private long innerGroupId;
    // List type: 6 is the main blacklist, 7 the outgoing calls list
    private int listType;
    /**
     * Non-null while multi-select is active. onItemClick then toggles selection instead of
     * expanding a row.
     */
    private ActionMode actionMode;
    private RecyclerView recyclerView;
    /**
     * Filled asynchronously from ContactsUtil.deserializeList or the preload broadcast. The
     * contact picker is opened only once it holds at least one entry.
     */
    private ArrayList preloadedContacts = new ArrayList();
    private Activity activity;
    private MyCursorAdapter cursorAdapter;
    /**
     * Kept so onResume can force a reload of the same loader instead of always restarting it.
     */
    private Loader cursorLoader;

    private FloatingActionButton fabAdd;
    private Animation scaleUpAnimation;
    private Animation scaleDownAnimation;
    private final MultiSelectCallback actionModeCallback = new MultiSelectCallback();
    /**
     * Always true, so every `if (active)` branch runs. It is also passed to the native ad adapter
     * builder.
     */
    private final boolean active = true;
    /**
     * True while one row shows its expanded action bar. showFloatingBtnAdd returns early in that
     * state, so the add button stays hidden until the row collapses or is deleted.
     */
    private boolean rowExpanded = false;
    private LayoutFragmentBlacklistBinding binding;
    /**
     * The last expanded row and its root layout. Expanding another row uses them to collapse the
     * old one and clear its highlight.
     */
    private ExpandableLayout expandedLayout;
    private LinearLayout expandedRootLayout;
    private AdmobNativeAdAdapter nativeAdAdapter;
    /**
     * Runs on the preload-done broadcast. It empties the cache and reloads the serialized contact
     * list. A null or empty result requests another preload instead of keeping an empty cache.
     */
    private final BroadcastReceiver preloadContactsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            preloadedContacts.clear();
            ContactsUtil.deserializeList(activity, contacts -> {
                if (contacts == null)
                    ContactsUtil.preloadContactList(activity);
                else {
                    preloadedContacts = contacts;
                    if (preloadedContacts.isEmpty())
                        ContactsUtil.preloadContactList(activity);
                }
            });
        }
    };
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment is created. The callback ignores the result, so after granting READ_CALL_LOG the
     * user taps the call-log option again.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), FragmentBlackList::onPermissionsResult);
    /**
     * Registered in onStart and removed in onStop. A broadcast without the extra reads as false
     * and switches the master switch off.
     */
    private final BroadcastReceiver serviceStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean serviceStatus = intent.getBooleanExtra(SERVICE_STATUS_VALUE_EXTRA, false);
            setMainSwitchStatus(serviceStatus);
        }
    };
    /**
     * Attached to each cursor delivered by the loader. On any change it sets the refresh flag on
     * VMRefreshRecentAndContactsAdapter, scoped to ActivityMain. If the host is not an
     * ActivityMain, the cast fails, main stays null and nothing is signalled.
     */
    ContentObserver contactsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ActivityMain main = null;
            try {
                main = (ActivityMain) getActivity();
            }
            catch (Exception ignored) {}

            // The ViewModel is fetched from the activity, not the fragment, so other screens in
            // the same activity observing it see the flag.
            if (main != null)
                new ViewModelProvider(main).get(VMRefreshRecentAndContactsAdapter.class).setRefresh(true);
        }
    };

    /**
     * Expanding the rule card hides the add button, the empty label and, when the layout has them,
     * the banner and shimmer. Collapsing restores the label from the cursor and shows the add
     * button again. The bottom navigation is hidden or shown 150 ms later, on a new Handler.
     */
    private void toggleExpandableLayout() {
        if (mMainExpandableLayout.isExpanded()) {
            mMainExpandableLayout.collapse();
            updateEmptyLabel();
            showFloatingBtnAdd();
            new Handler().postDelayed(FragmentBlackList.this::showBottomNavigation, 150);
        } else {
            mMainExpandableLayout.expand();
            hideFloatingBtnAdd();
            binding.lblListaVuotaEccezione.setVisibility(View.GONE);

            // The banner binding can be null when the layout in use has no such view, so both
            // views are touched only when it exists.
            if (binding.banner != null) {
                binding.shimmerViewContainer.setVisibility(View.GONE);
                binding.banner.setVisibility(View.GONE);
            }

            new Handler().postDelayed(FragmentBlackList.this::hideBottomNavigation, 150);
        }
    }

    /**
     * Rereads the row from the provider by id so the rename starts from stored data. It returns
     * silently if the row no longer exists. The dialog is prefilled with the current name, and OK
     * calls renameItem.
     */
    private void showLabelDialogForItem(long id) {
        AbstractItemList item;
        // Every list type except MAIN_OUTGOING is stored through ItemIncomBlackList. The same
        // two-way split recurs throughout the class.
        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            item = ItemIncomBlackList.getItem(activity.getContentResolver(), id);
        } else {
            item = ItemOutgCallsBlackList.getItem(activity.getContentResolver(), id);
        }
        if (item == null) return;

        FragmentLabelDialog d = new FragmentLabelDialog(
                (AppCompatActivity) activity,
                (FragmentLabelDialog dialogFragment, String newDescription) -> {
                    renameItem(item, dialogFragment, newDescription);
                },
                (dialog, which) -> dismissDialog(dialog, which),
                item.getNomeContatto());

        d.setDialogIcon(Utility.getDrawable(getActivity(), R.drawable.ic_label));
        d.setDialogTitle(getString(R.string.string_enter_name));
        d.show();
    }

    /**
     * Asks for a name for a new inner group. createGroupFromName rejects empty text and keeps the
     * dialog open in that case.
     */
    private void showNewGroupDialog() {
        FragmentLabelDialog d = new FragmentLabelDialog(
                (AppCompatActivity) activity,
                (FragmentLabelDialog dialogFragment, String newDescription) -> {
                    createGroupFromName(dialogFragment, newDescription);
                });

        d.setDialogIcon(Utility.getDrawable(getActivity(), R.drawable.ic_label));
        d.setDialogTitle(getString(R.string.string_enter_name));
        d.show();

    }

    /**
     * With both arguments null it adds a new number. Otherwise it edits the row whose id is given
     * as a string, prefilled with its number. saveNumber does the normalising and storing.
     */
    private void showNumberDialog(String numero, String idRecord) {
        FragmentLabelDialog d = new FragmentLabelDialog(
                (AppCompatActivity) activity,
                (FragmentLabelDialog dialogFragment, String newDescription) -> {
                    saveNumber(idRecord, dialogFragment, newDescription);
                },
                (dialog, which) -> dismissDialogAndSkip(dialog, which));

        if(numero != null) d.setNumber(numero);
        d.setNumberInputType();
        d.setDialogIcon(Utility.getDrawable(getActivity(), R.drawable.ic_dialpad_black_24dp));
        d.setDialogTitle(getString(R.string.string_inserisci_numero));
        d.show();
    }

    /**
     * The count shown comes from the caller: 1 for a single trash click, the selection size for
     * multi-delete. The undo action reinserts the captured item and group lists as they were.
     */
    private void showDeletedSnackbar(ArrayList deletedContacts, ArrayList deletedGroups, int deleltedItems) {
        Snackbar.make(mRootView, deleltedItems + " " + getString(R.string.string_items_deleted), Snackbar.LENGTH_LONG)
                .setActionTextColor(Utility.getColor(activity, R.color.colore_secondario))
                .setAction(R.string.string_undo, (view) -> undoDelete(deletedContacts, deletedGroups, view)).show();
    }

    /**
     * Needs actionMode to be non-null. When the last selected row is deselected, finishing the
     * mode runs onDestroyActionMode, which clears the selection and nulls actionMode.
     */
    private void toggleItemSelection(int position) {
        cursorAdapter.toggleSelection(position);
        int count = cursorAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Rebuilds existingNumbers from a provider query that matches the current scope. In group mode
     * it uses the numbers inside innerGroupId. Otherwise it uses the numbers in no inner group,
     * for the current list type.
     */
    private void reloadGroupNumbers() {
        ArrayList numbers;

        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            if (innerGroupMode) {
                numbers = ItemIncomBlackList.getAllsContactsInGroup(activity.getContentResolver(), innerGroupId, listType);
            } else {
                numbers = ItemIncomBlackList.getAllsContactsNotInGroup(activity.getContentResolver(), listType);
            }
        } else {
            if (innerGroupMode) {
                numbers = ItemOutgCallsBlackList.getAllContactsInGroup(activity.getContentResolver(), innerGroupId);
            } else {
                numbers = ItemOutgCallsBlackList.getAllContactsNotInGroup(activity.getContentResolver());
            }
        }

        // The list is replaced, not appended to, so numbers deleted since the last load no longer
        // block re-adding.
        existingNumbers = new ArrayList(numbers.size());
        for (Object item : numbers) {
            existingNumbers.add(((AbstractItemList) item).getNumero());
        }
    }

    /**
     * Lists the members of a group in a dialog. A system contact group (innerGroup false) is
     * resolved by id to its name and then to its contacts. An inner group is read from this app's
     * own rows for the current list type.
     */
    private void showGroupContacts(Long groupId, boolean innerGroup) {
        ArrayList<ContactsUtil.ContactData> listaContatti = null;

        if (!innerGroup) {
            String groupName = ContactsUtil.getGroupName(activity, String.valueOf(groupId));
            listaContatti = ContactsUtil.getGroupContactList(activity, groupName);
        } else {
            ArrayList items;
            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                items = ItemIncomBlackList.getAllsContactsInGroup(activity.getContentResolver(), groupId, listType);
            } else {
                items = ItemOutgCallsBlackList.getAllContactsInGroup(activity.getContentResolver(), groupId);
            }

            listaContatti = new ArrayList(items.size());
            String name;
            long contactID;

            for (Object item : items) {
                // -1234 marks the row of the inner group itself
                if (((AbstractItemList) item).getIdGruppo() != AbstractItemList.ID_INNER_GROUP) {
                    if (!TextUtils.isEmpty(((AbstractItemList) item).getNomeContatto())) {
                        name = ((AbstractItemList) item).getNomeContatto();
                        contactID = ((AbstractItemList) item).getIdContatto();
                        listaContatti.add(new ContactsUtil.ContactData(name, contactID, ((AbstractItemList) item).getLookupKey()));
                    } else { // Caso di un contatto senza nome
                        // A member without a contact name is shown by its number instead, keeping
                        // the dialog list free of blank lines.
                        name = ((AbstractItemList) item).getNumero();
                        contactID = ((AbstractItemList) item).getIdContatto();
                        listaContatti.add(new ContactsUtil.ContactData(name, contactID, ((AbstractItemList) item).getLookupKey()));
                    }
                }
            }
        }
        // Only the system-group path can leave the list null, and then no dialog opens.
        if(listaContatti == null) return;

        String[] nomiContatti;
        // An empty group still gets a one-element array holding a placeholder, and the fill loop
        // below does not run. Three members give an array of three names in query order.
        if (listaContatti.size() == 0) {
            nomiContatti = new String[1];
            nomiContatti[0] = "Vuoto";
        } else {
            nomiContatti = new String[listaContatti.size()];
        }


        int i = 0;
        for (ContactsUtil.ContactData c : listaContatti) {
            nomiContatti[i] = c.name;
            ++i;
        }

        MaterialAlertDialogBuilder d = new MaterialAlertDialogBuilder(activity, R.style.AlertDialog);
        d.setTitle(activity.getString(R.string.string_visualizza_contatti_gruppi));
        d.setCancelable(true);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_groups, null);
        d.setView(dialogView);

        LayoutGroupsBinding binding = LayoutGroupsBinding.bind(dialogView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.row_list_dialog_gruppi, R.id.list_content, nomiContatti);
        binding.listViewLayoutGroups.setAdapter(adapter);


        // OK simply cancels the dialog. The list is for viewing only.
        d.setPositiveButton("OK", (dialog, which) -> cancelDialog(dialog, which));
        d.show();
    }


    /**
     * Shows the empty-list label when the adapter's cursor has zero rows and hides it otherwise.
     * With no adapter or no cursor the label is left as it is. Any exception, such as a closed
     * cursor, hides it.
     */
    private void updateEmptyLabel() {
        try {
            if (cursorAdapter != null && cursorAdapter.getCursor() != null) {
                if (cursorAdapter.getCursor().getCount() == 0) {
                    binding.lblListaVuotaEccezione.setVisibility(View.VISIBLE);
                } else
                    binding.lblListaVuotaEccezione.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            binding.lblListaVuotaEccezione.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only when the requested state differs from the running state. Repeated calls with the
     * same value neither restart the service nor toast again.
     */
    private void toggleService(boolean enabled) {
        if (enabled && !ServiceHandleEvents.isServizioAvviato(activity)) {
            Toast.makeText(activity, R.string.string_protezione_abilitata, Toast.LENGTH_LONG).show();
            ServiceHandleEvents.startService(activity);
        } else if (!enabled && ServiceHandleEvents.isServizioAvviato(activity)) {
            ServiceHandleEvents.stopServiceFromMainSwitch(activity);
            Toast.makeText(activity, R.string.string_protezione_disabilitata, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches the add-menu choice. The options are a new inner group, pick contacts, a system
     * contact group, call log entries, a filter, or a typed number. Each activity is started with
     * TYPE so its result says which list to write to.
     */
    private void onFabChildClick(int id) {
        if (id == R.id.menu_fab_child0) {
            showNewGroupDialog();
        } else if (id == R.id.menu_fab_child1) {
            // The picker is built from preloadedContacts. If that list is still empty, a progress
            // bar is shown and a background thread spins until another path fills it.
            if (!preloadedContacts.isEmpty()) {
                openContactPicker();
            } else { //Altrimenti, se la rubrica non e' ancora stata caricata, aspetto finche' non sono state caricate. Nel thempo mostro una progressBar.

                binding.progressBar.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (preloadedContacts.isEmpty()) ;

                        // Opening the picker and hiding the progress bar touch views, so they run
                        // on the UI thread. An exception there is ignored and leaves the progress
                        // bar showing.
                        activity.runOnUiThread(this::openPicker);
                    }

                    private void openPicker() {
                        try {
                            openContactPicker();
                            binding.progressBar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }).start();
            }
        } else if (id == R.id.menu_fab_child2) {
            // ActivityContactGroups returns under SCELTA_GRUPPO_RESULT, and handleGroupSelected
            // adds the chosen group as one row.
            Intent i = new Intent(activity, ActivityContactGroups.class);
            i.putExtra("TYPE", listType);
            startActivityForResult(i, SCELTA_GRUPPO_RESULT);
        } else if (id == R.id.menu_fab_child3) {
            // Without READ_CALL_LOG the method only asks for the permission and returns. The call
            // log screen is not opened on this tap.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(new String[]{Manifest.permission.READ_CALL_LOG});
                return;
            }
            Intent callsLogIntent = new Intent(activity, ActivityCallsLog.class);
            callsLogIntent.putExtra("TYPE", listType);
            startActivityForResult(callsLogIntent, SCELTA_CALLS_LOG_RESULT);
        } else if (id == R.id.menu_fab_child4) {
            Intent intent = new Intent(activity, ActivityInserFiltro.class);
            intent.putExtra("TYPE", listType);
            // Code 1004 is also used when editing a filter from a row. Both results go through
            // handleManualInsert.
            startActivityForResult(intent, 1004);
        } else if (id == R.id.menu_fab_child5) {
            showNumberDialog(null, null);
        }
    }

    /**
     * Called at the start of onCreateView so the add button's show and hide methods always have
     * both animations.
     */
    private void loadAnimations() {
        scaleUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
        scaleDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_down);
    }

    /**
     * The whole batch goes in one bulk insert. Callers with contact id -1 keep only the number.
     * Numbers are normalized to E.164 with the SIM country, e.g. "3331234567" with "IT" gives
     * "+393331234567"; when formatting fails, the raw number is kept. The duplicate check compares
     * the converted number.
     */
    private void importCallLogs(Intent data) {

        if (data.getExtras() == null) return;

        List<SystemCallLogItem> listaNumeri = data.getParcelableArrayListExtra("itemCallLogs");
        if (listaNumeri == null) return;

        // Built in full before one bulk insert, so the provider is written once per import.
        ArrayList items = new ArrayList(listaNumeri.size());
        String numeroCorrente;
        String nomeContatto;
        String photoUri;
        long idContatto;
        String countryISO = MainApplication.getSimCountryIso(activity);
        AbstractItemList item = null;

        for (SystemCallLogItem c : listaNumeri) {
            numeroCorrente = c.getPhoneNumber();
            idContatto = c.getContactID();
            nomeContatto = c.getName();
            photoUri = c.getUriImage();

            String formattedNumber = PhoneNumberUtils.formatNumberToE164(numeroCorrente, countryISO); //converto in formato e164 facendolo precedere dal il prefisso internazionale
            if (formattedNumber != null)
                numeroCorrente = formattedNumber; //Se c'e' una nuova versione del numero, la imposto

            //Se ho precedentemente calcolato i numeri gia' presenti nella lista, salto i duplicati
            if (existingNumbers != null && existingNumbers.contains(numeroCorrente)) {
                continue;
            } else if (existingNumbers != null) {
                // Adding the converted number as it is queued means a repeated number later in the
                // same batch is also skipped. For example, three call-log entries from one caller
                // insert one row.
                existingNumbers.add(numeroCorrente);
            }

            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                item = new ItemIncomBlackList();
            } else {
                item = new ItemOutgCallsBlackList();
            }

            //Se il contatto ha un ID, vuol dire che deriva dalla rubrica, in quanto la lista chiamate mostra le chiamate dei contatti in rubrica + chiamate in ingresso di numeri non in rubrica
            if (idContatto != -1) {
                item.setUriFoto(photoUri);
                item.setIdContatto(idContatto);
                item.setNomeContatto(nomeContatto);
                item.setLookupKey(c.getLookupKey());
            }

            // Number and list type are set on every row, so numbers not in the address book are
            // stored with number only.
            item.setNumero(numeroCorrente);
            item.setType(listType);
            // In group mode the imported rows join the open inner group.
            if (innerGroupMode) {
                item.setIdInnerGroup(innerGroupId);
            }

            items.add(item);
        }

        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            ItemIncomBlackList.bulkInsert(activity, items);
        } else {
            ItemOutgCallsBlackList.bulkInsert(activity, items);
        }
    }

    /**
     * Applies the filter/manual-insert result. Without "modify" it inserts a new row for the
     * current scope. With "modify" true it updates the row whose "id" came back.
     */
    private void handleManualInsert(Intent data) {
        if (data.getExtras() == null) return;

        AbstractItemList item;
        String numero = data.getExtras().getString("numero");

        //Se ho precedentemente calcolato i numeri gia' presenti nella lista, salto i duplicati
        if (existingNumbers != null && existingNumbers.contains(numero)) {
            return;
        }

        if (!data.getBooleanExtra("modify", false)) {
            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                item = new ItemIncomBlackList();
            } else {
                item = new ItemOutgCallsBlackList();
            }
            item.setNumero(numero);
            if (innerGroupMode) {
                item.setIdInnerGroup(innerGroupId);
            }

            // The label is stored as the name only when it is non-empty. Otherwise bindItem shows
            // the number as the row title.
            if (data.hasExtra("label")) {
                String label = data.getStringExtra("label");
                if (label != null && !label.isEmpty())
                    item.setNomeContatto(data.getStringExtra("label"));
            }

            item.setType(listType);
            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                // The instanceof guard always holds here, because item was just built from the
                // same listType test.
                if (item instanceof ItemIncomBlackList)
                    ItemIncomBlackList.insert(activity, item.castToItemIncomBlackList());
            } else {
                if (item instanceof ItemOutgCallsBlackList)
                    ItemOutgCallsBlackList.insert(activity.getContentResolver(), item.castToItemOutgCallsBlackList());
            }
        } else {
            long idEccezioneDaModificare = data.getLongExtra("id", -1);
            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                item = ItemIncomBlackList.getItem(activity.getContentResolver(), idEccezioneDaModificare);
            } else {
                item = ItemOutgCallsBlackList.getItem(activity.getContentResolver(), idEccezioneDaModificare);
            }
            // Returns silently when the row to edit has been deleted meanwhile.
            if (item == null) return;

            item.setNumero(numero);
            if (innerGroupMode) {
                item.setIdInnerGroup(innerGroupId);
            }

            item.setType(listType);
            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                if (item instanceof ItemIncomBlackList) {
                    ItemIncomBlackList.update(activity, item.castToItemIncomBlackList());
                }
            } else {
                if (item instanceof ItemOutgCallsBlackList) {
                    ItemOutgCallsBlackList.update(activity.getContentResolver(), item.castToItemOutgCallsBlackList());
                }
            }
        }
    }

    /**
     * Adds a system contact group as a single row. The row holds the group name, the parsed group
     * id, the listType and, in group mode, innerGroupId. No duplicate check is made, so choosing
     * the same group twice adds two rows.
     */
    private void handleGroupSelected(Intent data) {
        if (data.getExtras() == null) return;

        AbstractItemList item;

        String idGruppo = data.getExtras().getString(KEY_ID_GRUPPO);
        if (idGruppo == null) return;

        long innerGroupID = Long.parseLong(idGruppo);
        String nomeGruppo = data.getExtras().getString(KEY_NOME_GRUPPO);

        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            item = new ItemIncomBlackList();
        } else {
            item = new ItemOutgCallsBlackList();
        }
        item.setNomeContatto(nomeGruppo);
        item.setIdGruppo(innerGroupID);
        // The "iconaGruppi" photo value is a marker. bindItem draws the shared group icon for it
        // and hides the number line.
        item.setUriFoto("iconaGruppi");
        item.setType(listType);
        if (innerGroupMode) {
            item.setIdInnerGroup(innerGroupId);
        }

        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            if (item instanceof ItemIncomBlackList)
                ItemIncomBlackList.insert(activity, item.castToItemIncomBlackList());
        } else {
            if (item instanceof ItemOutgCallsBlackList)
                ItemOutgCallsBlackList.insert(activity.getContentResolver(), item.castToItemOutgCallsBlackList());
        }
    }

    /**
     * Without READ_CONTACTS it requests the permission with code 124 and drops this batch of
     * picked contacts. With it, the import runs on a new thread because it builds and bulk-inserts
     * rows.
     */
    private void requestContactsPermissionThenImport(List<ContactResult> itemRubrica) {
        if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 124);
            return;
        }

        new Thread(() -> importContacts(itemRubrica)).start();
    }

    private void showNoContactsToast() {
        Toast.makeText(activity, activity.getString(R.string.string_snackbar_msg_4), Toast.LENGTH_LONG).show();
    }

    /**
     * Runs off the UI thread. Each phone number of each picked contact becomes its own row,
     * normalised to E.164 for the SIM country where possible. A contact with no numbers triggers a
     * toast posted to the UI thread.
     */
    private void importContacts(List<ContactResult> itemRubrica) {
        ArrayList items = new ArrayList(itemRubrica.size());
        AbstractItemList item;
        String nome;
        String photoUri;
        String numero;
        String countryIso = MainApplication.getSimCountryIso(activity);

        for (ContactResult c : itemRubrica) {
            nome = c.getDisplayName();
            photoUri = (c.getPhoto() == null) ? null : String.valueOf(c.getPhoto());

            if (!c.getPhoneNumbers().isEmpty()) {
                for (PhoneNumber n : c.getPhoneNumbers()) {
                    numero = n.getNumber();
                    String formattedNumber = PhoneNumberUtils.formatNumberToE164(n.getNumber(), countryIso); //converto in formato e164 facendolo precedere dal il prefisso internazionale
                    // When E.164 formatting fails, the raw number is stored and also used for the
                    // duplicate check.
                    if (formattedNumber == null)
                        formattedNumber = numero;

                    //Se ho precedentemente calcolato i numeri gia' presenti nella lista, salto i duplicati
                    if (existingNumbers != null && existingNumbers.contains(formattedNumber)) {
                        continue;
                    } else if (existingNumbers != null) {
                        existingNumbers.add(formattedNumber);
                    }

                    if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                        item = new ItemIncomBlackList();
                    } else {
                        item = new ItemOutgCallsBlackList();
                    }
                    // The picker's contact id is a string. It is parsed so the row can be linked
                    // back to the address book entry.
                    item.setIdContatto(Long.parseLong(c.getContactID()));
                    item.setLookupKey(c.getLookupKey());

                    // Contacts with several numbers get the number type appended, so their rows
                    // can be told apart. For example, "Name [Work]" and "Name [Mobile]" for the
                    // same contact.
                    if (c.getPhoneNumbers().size() > 1)
                        item.setNomeContatto(nome + " [" + n.getTypeLabel() + "]");
                    else
                        item.setNomeContatto(nome);

                    item.setUriFoto(photoUri);
                    item.setNumero(formattedNumber);
                    if (innerGroupMode) {
                        item.setIdInnerGroup(innerGroupId);
                    }
                    item.setType(listType);
                    items.add(item);
                }
            } else {
                try {
                    activity.runOnUiThread(this::showNoContactsToast);
                } catch (Exception ignored) {
                }
            }
        }

        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            ItemIncomBlackList.bulkInsert(activity, items);
        } else {
            ItemOutgCallsBlackList.bulkInsert(activity, items);
        }
    }

    private static void onPermissionsResult(Map<String, Boolean> result) {
    }

    /**
     * Every branch that writes data needs the result intent to carry TYPE. A missing TYPE (-1) is
     * logged and ignored. Otherwise listType is overwritten with it before dispatch, so the insert
     * targets the list the child screen worked on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 0 is only logged as a generic error.
            case 0:
                Logger.error(activity, FragmentBlackList.class.getSimpleName(), "onActivityResult()", new Exception("Generic error"), false, true);
                break;
            case 1004:
                if (data != null) {
                    if (data.getIntExtra("TYPE", -1) == -1) {
                        Logger.error(activity, FragmentBlackList.class.getSimpleName(), "onActivityResult()", new Exception("Undefined returned TYPE_EXTRA from ActivityInserManuale!!!!"), false, true);
                        return;
                    }
                    listType = data.getIntExtra("TYPE", -1);
                    handleManualInsert(data);
                }
                break;
            case SCELTA_CALLS_LOG_RESULT:
                if (data != null) {
                    if (data.getIntExtra("TYPE", -1) == -1) {
                        Logger.error(activity, FragmentBlackList.class.getSimpleName(), "onActivityResult()", new Exception("Undefined returned TYPE_EXTRA from ActivityCallsLog!!!!"), false, true);
                        return;
                    }
                    listType = data.getIntExtra("TYPE", -1);
                    importCallLogs(data);
                }
                break;
            case SCELTA_GRUPPO_RESULT:
                if (data != null) {
                    if (data.getIntExtra("TYPE", -1) == -1) {
                        Logger.error(activity, FragmentBlackList.class.getSimpleName(), "onActivityResult()", new Exception("Undefined returned TYPE_EXTRA from ActivitySceltaGruppi!!!!"), false, true);
                        return;
                    }
                    listType = data.getIntExtra("TYPE", -1);
                    handleGroupSelected(data);
                }
                break;
            // Result of openContactPicker. The picked contacts are read first, then checked for
            // TYPE like the other branches.
            case 1001:
                if (data != null) {
                    // Fetching list of selected objects
                    ArrayList<ContactResult> results = MultiContactPicker.obtainResult(data);

                    if (data.getIntExtra("TYPE", -1) == -1) {
                        Logger.error(activity, FragmentBlackList.class.getSimpleName(), "onActivityResult()", new Exception("Undefined returned TYPE_EXTRA from MultiContactPicker!!!!"), false, true);
                        return;
                    }
                    listType = data.getIntExtra("TYPE", -1);
                    requestContactsPermissionThenImport(results);
                }
                break;
        }
    }

    /**
     * Chooses one of four loaders from the list type and group mode. The same choice is made by
     * reloadGroupNumbers, so the duplicate set matches what is shown.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            if (innerGroupMode) {
                return ItemIncomBlackList.getCursorLoaderGroup(activity, innerGroupId, listType);
            } else {
                return ItemIncomBlackList.getCursorLoader(activity, listType);
            }
        } else {
            if (innerGroupMode) {
                return ItemOutgCallsBlackList.getCursorLoaderGroup(activity, innerGroupId);
            } else {
                return ItemOutgCallsBlackList.getCursorLoader(activity);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // restore the type of the current tab
        if (savedInstanceState != null) {
            // The saved type is restored here, but the TYPE read from the hosting intent below
            // replaces it whenever the intent is available.
            listType = savedInstanceState.getInt("TYPE");
        }

        loadAnimations();

        binding = LayoutFragmentBlacklistBinding.inflate(inflater, container, false);
        mRootView = binding.getRoot();

        activity = getActivity();

        mMainSwitchOnOff = binding.mainSwitchOnOff;
        // A click listener, not a checked-change listener, drives the service. Programmatic
        // setChecked calls elsewhere only move the switch; only a user tap starts or stops the
        // service and saves the preference.
        mMainSwitchOnOff.setOnClickListener(view -> {
            if (((SwitchButton)view).isChecked()) {
                Logger.i(activity, FragmentBlackList.class.getSimpleName(), "Service STARTED from main swicth!");
                ServiceHandleEvents.startService(activity);
                SharedPrefApp.setMainSwitchBloccoAbilitato(activity, true);
                mainSwitchEnabled = true;
            } else {
                Logger.i(activity, FragmentBlackList.class.getSimpleName(), "Service STOPPED from main swicth!");
                ServiceHandleEvents.stopServiceFromMainSwitch(activity);
                SharedPrefApp.setMainSwitchBloccoAbilitato(activity, false);
                mainSwitchEnabled = false;
            }
        });

        binding.mainExpandableLayout.setOnExpansionUpdateListener(this::onExpansionUpdate);

        // The initial switch position comes from the stored preference, and the service is left
        // untouched here.
        mMainSwitchOnOff.setChecked(SharedPrefApp.isMainSwitchBloccoAbilitato(activity));

        // One listener serves all six rule switches and tells them apart by view id in
        // onCustomSwitchChanged.
        CustomSwitchButton.OnCustomCheckedChangeListener switchListener = this::onCustomSwitchChanged;
        binding.mainBlockingAllCalls.setOnCustomChechedChangeListener(switchListener);
        binding.mainPrivateNumber.setOnCustomChechedChangeListener(switchListener);
        binding.mainUnknownNumber.setOnCustomChechedChangeListener(switchListener);
        binding.mainInternationalCalls.setOnCustomChechedChangeListener(switchListener);
        binding.mainBlacklist.setOnCustomChechedChangeListener(switchListener);
        binding.mainWhitelist.setOnCustomChechedChangeListener(switchListener);

        Intent intent = null;
        try {
            intent = requireActivity().getIntent();
        } catch (Exception ignored) { }

        if (intent != null) {
            // Screens opened without TYPE default to the main incoming list. That is the only type
            // that keeps the expandable rule card.
            listType = intent.getIntExtra("TYPE", AbstractItemList.BlacklistType.MAIN_INCOMING);

            //Hide expandable card in any case type != main list
            if (listType != AbstractItemList.BlacklistType.MAIN_INCOMING) {
                binding.mainBtnExpandLayout.setVisibility(View.GONE);
            }

            String intentFunction = intent.getStringExtra(FUNCTION_INTENT_EXTRA);
            if (intentFunction != null && intent.hasExtra(FUNCTION_INTENT_EXTRA) &&
                    intentFunction.equals(INNER_GROUP_INTENT_EXTRA)) {
                String innerGroupName = intent.getStringExtra(GROUP_NAME_INTENT_EXTRA);
                innerGroupId = intent.getLongExtra("group_id", -1L);
                innerGroupMode = true;

                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // At extra-high density or above, the group title is shown full size. Lower
                // densities wrap it in a small tag. The colour resource is written into the HTML
                // font colour attribute.
                if (metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
                    if (actionBar != null)
                        actionBar.setTitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.colore_secondario) + "'>" + getText(R.string.string_group_name) + " " + innerGroupName + "</font>"));
                } else {
                    if (actionBar != null)
                        actionBar.setTitle(Html.fromHtml("<font color='" + getResources().getColor(R.color.colore_secondario) + "'><small>" + getText(R.string.string_group_name) + " " + innerGroupName + "</small></font>"));
                }

                // A group screen never shows the rule card, whatever its list type.
                binding.mainBtnExpandLayout.setVisibility(View.GONE);
            }
        }

        fabAdd = binding.fabAddOption;

        // Help button opens the tutorial page
        try {
            // If the layout has no help button, findViewById returns null and the resulting
            // NullPointerException is swallowed.
            mRootView.findViewById(R.id.button_help).setOnClickListener((v) -> {
                // load tutorial locale based
                if (Locale.getDefault().getCountry().equalsIgnoreCase("IT")) {
                    Utility.openLink(activity, "https://help.example/faq/scheda-blacklist-principale/");
                } else {
                    Utility.openLink(activity, "https://help.example/faq/main-blacklist-tab/"); //Else load english tutorial
                }
            });
        } catch (Exception ignored) {}

        fabAdd = mRootView.findViewById(R.id.fab_add_option);
        fabAdd.setOnClickListener(v -> {
            // The options dialog passes the chosen child id back to onFabChildClick.
            MenuAddOptionDialog dialog = new MenuAddOptionDialog(getActivity(), null,  this::onFabChildClick);
            dialog.setDialogTitle(R.string.string_dialog_block_options_title);
            dialog.showDialog();
        });

        mRootView.findViewById(R.id.button_order).setOnClickListener(this::showSortMenu);

        recyclerView = binding.listEccezioni;
        // recyclerView must be assigned before setupAdapter, which attaches click support to it.
        // cursorAdapter must exist before the ad wrapper that wraps it is built.
        setupAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The wrapper inserts ad rows at a fixed interval. Positions seen by click and selection
        // code are wrapper positions and must go through convertToRealPosition before indexing the
        // cursor.
        nativeAdAdapter = AdmobNativeAdAdapter.Builder.with(getActivity(), "ca-app-pub-0000000000000000/0000000000", cursorAdapter, "small", active).adItemInterval(AdmobNativeAdAdapter.RECYCLER_VIEW_ADS_INTERVAL).setOnNativeAdsLoadedListener(this).build();
        recyclerView.setAdapter(nativeAdAdapter);

        mMainExpandableLayout = binding.mainExpandableLayout;

        mMainBtnExpandLayout = binding.mainBtnExpandLayout;
        mMainBtnExpandLayout.setOnClickListener(this::onExpandButtonClick);

        mMainBtnExpandImage = binding.mainBtnExpandImage;

        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(preloadContactsReceiver,
                new IntentFilter("ACTION_PRELOAD_CONTACTS_LIST_EXECUTED"));

        // On the first start of the main list, show the intro
        try {
            // The intro runs only on the main incoming list and only once. The first-start flag is
            // cleared right after it starts.
            if (SharedPrefApp.isBlackListFragmentFirstStart(activity) && listType == AbstractItemList.BlacklistType.MAIN_INCOMING) {
                Utility.startIntroFragmentBlacklist(this);
                SharedPrefApp.setIsBlackListFragmentFirstStartToFalse(activity);
            }
        } catch (Exception ignored) {}

        if (getActivityMain() != null) {
            // Observed with the activity as lifecycle owner. A swipe event then collapses an open
            // rule card (see onSwipedChanged).
            new ViewModelProvider(getActivityMain()).get(ViewModelSectionBlockTabSwipe.class).getSwiped().observe(getActivityMain(), this::onSwipedChanged);
        }

        // Loader id 2 is the one id used throughout. onResume and the sort menu restart the same
        // loader.
        cursorLoader = LoaderManager.getInstance(this).initLoader(2, null, this);


        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // All cleanup steps share one try block, so an exception at one step skips the steps after
        // it.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(preloadContactsReceiver);
            cursorAdapter.getCursor().unregisterContentObserver(contactsObserver);
            if(nativeAdAdapter != null) nativeAdAdapter.destroyAds();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // The new cursor gets the contacts observer attached. Every load refreshes the duplicate
        // set and the empty label, so they always match the rows shown.
        if (cursorAdapter != null) {
            cursorAdapter.changeCursor(data);
            try {
                cursorAdapter.getCursor().registerContentObserver(contactsObserver);
            } catch (Exception ignored) {
            }
        }

        reloadGroupNumbers();
        updateEmptyLabel();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Releases the adapter's cursor so it no longer reads from one the loader is about to
        // drop.
        if (cursorAdapter != null) {
            cursorAdapter.changeCursor(null);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to the screen reloads the list, such as after a child activity inserted
        // rows. A started loader is forced to reload; otherwise it is restarted under id 2.
        if (cursorLoader != null) {
            if (cursorLoader.isStarted()) {
                cursorLoader.forceLoad();
            } else {
                cursorLoader = LoaderManager.getInstance(this).restartLoader(2, null, this);
            }
        } else {
            cursorLoader = LoaderManager.getInstance(this).restartLoader(2, null, this);
        }

        // The service state is reconciled and the add button brought back before the user
        // interacts.
        checkServicesStatus();

        showFloatingBtnAdd();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // keep the reference to the type tab when it is creating the view (for recreating of that)
        outState.putInt("TYPE", listType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // nativeAdAdapter is built in onCreateView, which runs before onStart, so it is non-null
        // here.
        nativeAdAdapter.startNativeAdsPreLoading();

        // Paired with the unregister call in onStop, so status broadcasts are handled only while
        // the fragment is visible.
        LocalBroadcastManager.getInstance(getActivityMain()).registerReceiver(serviceStatusReceiver,
                new IntentFilter(ACTION_CHECK_SERVICE));

        //Se la preloadedContacts list e' vuota, allora cerco di caricare nuovamente la lista contatti
        if (preloadedContacts.isEmpty()) {
            // The reply goes to onPreloadedContacts, which requests a new preload when nothing was
            // cached.
            ContactsUtil.deserializeList(activity, this::onPreloadedContacts);
        }

        // Show fab with a delay
        new Handler().postDelayed(this::showFabAdd, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivityMain()).unregisterReceiver(serviceStatusReceiver);
    }

    /**
     * Applies only to the main incoming list outside group mode. It moves the switch and toasts
     * only when the status differs from mainSwitchEnabled. For example, true while
     * mainSwitchEnabled is false checks the switch and shows "enabled". A second true does
     * nothing.
     */
    public void setMainSwitchStatus(boolean serviceStatus) {
        try {
            if (listType != AbstractItemList.BlacklistType.MAIN_INCOMING) return;

            if (innerGroupMode) return;

            if (serviceStatus) {
                if (!mainSwitchEnabled) {
                    mainSwitchEnabled = true;
                    mMainSwitchOnOff.setChecked(true);
                    Toast.makeText(getActivity(), getString(R.string.string_protezione_abilitata), Toast.LENGTH_LONG).show();
                }
            } else {
                if (mainSwitchEnabled) {
                    mainSwitchEnabled = false;
                    mMainSwitchOnOff.setChecked(false);
                    Toast.makeText(getActivity(), getString(R.string.string_protezione_disabilitata), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconciles the service with the schedules and the master preference. If the preference is
     * on, or the service is running with a schedule due, it ensures the service runs and syncs the
     * switch. If only a schedule is due and the service is stopped, it starts it. If neither a
     * schedule nor the preference wants it but it runs, it stops it.
     */
    public void checkServicesStatus() {
        if ((ServiceHandleEvents.isServizioAvviato(activity) && Schedule.isLeastOneScheduleShouldBeStarted(activity, true)) || SharedPrefApp.isMainSwitchBloccoAbilitato(activity)) {
            toggleService(true);
            setMainSwitchStatus(SharedPrefApp.isMainSwitchBloccoAbilitato(activity));
        } else if ((Schedule.isLeastOneScheduleShouldBeStarted(activity, true) || SharedPrefApp.isMainSwitchBloccoAbilitato(activity)) && !ServiceHandleEvents.isServizioAvviato(activity)) {
            // In this branch the preference is off, so a schedule is due. toggleService(true)
            // after the start only acts if the service still reports not running.
            ServiceHandleEvents.startService(activity);
            toggleService(true);
            setMainSwitchStatus(SharedPrefApp.isMainSwitchBloccoAbilitato(activity));
        } else if (!Schedule.isLeastOneScheduleShouldBeStarted(activity, true) && !SharedPrefApp.isMainSwitchBloccoAbilitato(activity) && ServiceHandleEvents.isServizioAvviato(activity)) {
            // toggleService(false) afterwards acts only if the service still reports running after
            // the stop.
            ServiceHandleEvents.stopServiceFromMainSwitch(activity);
            toggleService(false);
        }
    }

    /**
     * Does nothing while a row is expanded. It animates only from INVISIBLE, the state
     * hideFloatingBtnAdd leaves, so a visible button is not animated again.
     */
    public void showFloatingBtnAdd() {
        if (rowExpanded) return;

        if (fabAdd.getVisibility() == View.INVISIBLE) {
            try {
                scaleDownAnimation.cancel();
                fabAdd.startAnimation(scaleUpAnimation);
            } catch (Exception ignored) {
            }

            fabAdd.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatingBtnAdd() {
        // The button is set INVISIBLE rather than GONE, which showFloatingBtnAdd tests for before
        // showing it again.
        if (fabAdd.getVisibility() == View.VISIBLE) {
            try {
                scaleUpAnimation.cancel();
                fabAdd.startAnimation(scaleDownAnimation);
            } catch (Exception ignored) {
            }

            fabAdd.setVisibility(View.INVISIBLE);
        }
    }

    private void onExpansionUpdate(float fraction, int state) {
        // Rotates the card's arrow with the expansion fraction. For example, 0.5 gives 90 degrees
        // and fully open gives 180.
        binding.mainBtnExpandImage.setRotation(180 * fraction);
    }

    /**
     * The switches are kept mutually exclusive. Turning on "block all calls" clears the private,
     * unknown and international switches and forces the whitelist switch on. Turning on any of
     * those three clears "block all calls". Rules are recalculated only while the master
     * preference is on.
     */
    private void onCustomSwitchChanged(CustomSwitchButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.main_blocking_all_calls && isChecked) {
            binding.mainPrivateNumber.setChecked(false);
            binding.mainUnknownNumber.setChecked(false);
            binding.mainInternationalCalls.setChecked(false);
            binding.mainWhitelist.setChecked(true); //Forzando questo switch su true posso procedere direttamente con lavvio del calcolo
        }

        if (buttonView.getId() == R.id.main_private_number || buttonView.getId() == R.id.main_unknown_number || buttonView.getId() == R.id.main_international_calls) {
            if (isChecked)
                binding.mainBlockingAllCalls.setChecked(false);
        }
        if (SharedPrefApp.isMainSwitchBloccoAbilitato(activity))
            MainApplication.blockRulesCalculateValues(activity.getApplication());
    }

    /**
     * Stores the sort order and restarts loader 2 so the new cursor uses it. By name sorts on the
     * person column; by date sorts on descending _id, newest rows first. Both list types write the
     * same preference.
     */
    private boolean onSortMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_order_by_name) {
            SharedPrefApp.putOrderByIncomBlacklist("persona", activity);
            LoaderManager.getInstance(this).restartLoader(2, null, this);
            return true;
        } else if (itemId == R.id.menu_item_order_by_date) {
            SharedPrefApp.putOrderByIncomBlacklist("_id DESC", activity);
            LoaderManager.getInstance(this).restartLoader(2, null, this);
            return true;
        }

        return false;
    }

    private void showSortMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.setOnMenuItemClickListener(this::onSortMenuItemClick);
        popupMenu.getMenuInflater().inflate(R.menu.menu_sort, popupMenu.getMenu());
        popupMenu.show();

        // after 10s the menu will die
        new Handler().postAtTime(popupMenu::dismiss, SystemClock.uptimeMillis() + 10000);
    }

    private void onExpandButtonClick(View v) {
        toggleExpandableLayout();
    }

    private void onSwipedChanged(Boolean event) {
        // A swipe event closes the rule card only if it is open, which also restores the add
        // button and bottom navigation.
        if (event && mMainExpandableLayout.isExpanded()) {
            toggleExpandableLayout();
        }
    }

    /**
     * A null or empty cached list triggers a fresh preload. The picker path waits on
     * preloadedContacts becoming non-empty.
     */
    private void onPreloadedContacts(ArrayList contacts) {
        if (contacts == null)
            ContactsUtil.preloadContactList(activity);
        else {
            preloadedContacts = contacts;
            if (preloadedContacts.isEmpty())
                ContactsUtil.preloadContactList(activity);
        }
    }

    private void showFabAdd() {
        fabAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks on ad rows are ignored. In multi-select a click toggles the row's selection.
     * Otherwise the row's action bar expands or collapses, and at most one row stays expanded.
     */
    private void onItemClick(RecyclerView parent, int position, View v) {

        if (nativeAdAdapter.getItemViewType(position) == AdmobNativeAdAdapter.TYPE_FB_NATIVE_ADS) return;

        if (actionMode != null) {
            toggleItemSelection(position);
            return;
        }

        RowListBinding b = RowListBinding.bind(v);
        ExpandableLayout expandableLayout = b.exandableLayout;

        if (expandableLayout.isExpanded()) {
            expandableLayout.collapse();
            rowExpanded = false;
            b.rootLayout.setBackground(Utility.getDrawable(activity, R.drawable.drawable_background));

            showFloatingBtnAdd();
        } else {
            if (active) {
                try {
                    // On the first expansion there is no previous row yet, so the resulting
                    // NullPointerException is swallowed.
                    expandedLayout.collapse();
                    expandedRootLayout.setBackground(null);
                } catch (Exception ignored) {
                }
            }
            expandableLayout.expand();
            rowExpanded = true;
            hideFloatingBtnAdd();

            Cursor c = cursorAdapter.getCursor();
            // The click position counts ad rows, so it is converted before moving the cursor to
            // the matching record.
            c.moveToPosition(nativeAdAdapter.convertToRealPosition(position));
            // Edit and description are offered only for rows with no contact id and no system
            // group id (both -1), such as typed numbers and filters. Contact and system group rows
            // hide them.
            if (c.getLong(AbstractItemList.ID_CONTATTO_INDEX) == -1 && c.getLong(AbstractItemList.ID_GRUPPO_SISTEMA_INDEX) == -1) {
                b.edit.setVisibility(View.VISIBLE);
                b.addDescription.setVisibility(View.VISIBLE);
            } else {
                b.edit.setVisibility(View.INVISIBLE);
                b.addDescription.setVisibility(View.INVISIBLE);
            }

            //se l'elemento e' un gruppo permetto comunque la modifica del nome
            if (c.getLong(AbstractItemList.ID_GRUPPO_SISTEMA_INDEX) == AbstractItemList.ID_INNER_GROUP) {
                b.edit.setVisibility(View.VISIBLE);
                b.addDescription.setVisibility(View.VISIBLE);
            }

            if (active) b.rootLayout.setBackground(Utility.getDrawable(activity, R.drawable.list_row_background));

            // Remembered so the next expansion can collapse this row and clear its highlight.
            expandedLayout = expandableLayout;
            expandedRootLayout = b.rootLayout; //in questo modo dopo posso usare tali variabili per accedere al layout level 0 (rootLayout)
        }
    }

    /**
     * A long press starts the action mode once and toggles the pressed row. It returns true so the
     * press is not also treated as a click. Ad rows are consumed without being selected.
     */
    private boolean onItemLongClick(RecyclerView parent, int position, View v) {

        //Prevent selection on native ad
        if (nativeAdAdapter.getItemViewType(position) == AdmobNativeAdAdapter.TYPE_FB_NATIVE_ADS) return true;

        // check if called proviously
        if (actionMode == null && getActivity() != null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        // toggle the selection
        toggleItemSelection(position);

        return true;
    }

    /**
     * The anonymous adapter builds an item from the cursor for each row. It stores the item as the
     * row tag, which the image, trash, edit and description handlers read back.
     */
    private void setupAdapter() {
        cursorAdapter = new MyCursorAdapter(activity, null) {

            void bindItem(AbstractItemList.ListViewHolder holder, Cursor cursor) {
                AbstractItemList item;
                String numero;

                if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                    item = new ItemIncomBlackList(cursor);
                } else {
                    item = new ItemOutgCallsBlackList(cursor);
                }
                holder.itemView.setTag(item);

                String uriFoto = item.getUriFoto();

                // Numbers containing "*" are filters and are shown as typed. Other non-empty
                // numbers are formatted for the SIM country. An empty number belongs to a group
                // row and is shown as is.
                if (item.getNumero() != null && item.getNumero().contains("*"))
                    numero = item.getNumero();
                else if (!TextUtils.isEmpty(item.getNumero())) {
                    numero = PhoneNumberParserUtils.getFormattedPhoneNumber(activity, item.getNumero(), MainApplication.getSimCountryIso(activity));
                } else { //e' un gruppo
                    numero = item.getNumero();
                }

                // A recycled holder may still be expanded from a previous row, so it is collapsed
                // and rowExpanded reset before binding new data.
                if (holder.expandableLayout.isExpanded()) {
                    holder.expandableLayout.collapse();
                    rowExpanded = false;
                    if (active)
                        holder.rootLayout.setBackground(null); //utilizzo lo stile base settato nell' .xml
                }

                // For rows with no contact, a label equal to the number shows only the formatted
                // number. A different label shows the label with the number underneath, except on
                // group rows. No label shows only the number. Contact rows show the name and the
                // number.
                if (item.getIdContatto() == -1) {
                    if (item.getNomeContatto() != null && !item.getNomeContatto().isEmpty()) {
                        if (item.getNumero() != null && item.getNomeContatto().equals(item.getNumero())) {
                            // Eccezioni in input manuale
                            holder.textNomeContatto.setText(numero);
                            holder.textNumber.setVisibility(View.GONE);
                        } else {
                            // Eccezioni con label
                            Utility.highlightTerm(activity, holder.textNomeContatto, item.getNomeContatto());

                            if ("iconaGruppi".equals(uriFoto))
                                holder.textNumber.setVisibility(View.GONE);
                            else
                                holder.textNumber.setVisibility(View.VISIBLE);

                            holder.textNumber.setText(numero);
                        }
                    } else {
                        holder.textNomeContatto.setText(numero);
                        holder.textNumber.setVisibility(View.GONE);
                    }
                } else {
                    Utility.highlightTerm(activity, holder.textNomeContatto, item.getNomeContatto());

                    if (item.getIdContatto() != -1) {
                        holder.textNumber.setVisibility(View.VISIBLE);
                        holder.textNumber.setText(numero);
                    }
                }


                // Any pending image load for this recycled view is cancelled, so a late result
                // cannot overwrite the icon chosen below.
                Glide.with(holder.circleImageView).clear(holder.circleImageView);
                // Icon choice order: the group marker gives the group icon. A photo on a contact
                // row is loaded and cropped to a circle. A photo without a contact gives the
                // unknown-person icon. Without a photo, "*" numbers get the filter icon, rows with
                // no contact the unknown icon, and the rest the person icon.
                if (uriFoto != null && !uriFoto.isEmpty()) {
                    if (uriFoto.equals("iconaGruppi")) { // l'icona del gruppo e' per tutti uguale
                        holder.circleImageView.setImageResource(R.drawable.ic_group);
                    } else if (item.getIdContatto() != -1) {
                        Glide.with(holder.circleImageView).load(Uri.parse(uriFoto)).circleCrop().into(holder.circleImageView);
                    } else {
                        holder.circleImageView.setImageResource(R.drawable.ic_person_question_mark_svgrepo_com);
                    }
                } else if (numero != null && numero.contains("*")) {
                    holder.circleImageView.setImageResource(R.drawable.ic_filter);
                } else if (item.getIdContatto() == -1) {
                    holder.circleImageView.setImageResource(R.drawable.ic_person_question_mark_svgrepo_com);
                } else {
                    holder.circleImageView.setImageResource(R.drawable.ic_person_svgrepo_com_big);
                }

                // Change background color of selected items
                if (isSelected(holder.getBindingAdapterPosition())) {
                    holder.itemView.setBackground(Utility.getDrawable(activity, R.drawable.gnt_banner_background));
                    holder.circleImageView.setImageResource(R.drawable.ic_check_circle);
                } else {
                    if (active)
                        holder.itemView.setBackground(Utility.getDrawable(FragmentBlackList.this.getContext(), R.drawable.drawable_background));
                }

                // Set click listener to display the details of a single record
                holder.circleImageView.setOnClickListener(view -> onImageClick(holder, view));

                // Rotate the expand button while the row expands
                holder.expandableLayout.setOnExpansionUpdateListener((fraction, state) -> onExpansionUpdate(holder, fraction, state));

                // Set click listener to perform a single row delete option
                holder.trashButton.setOnClickListener(view -> onTrashClick(holder, view));

                // Set click listener to perform a single row edit option
                holder.editButton.setOnClickListener(view -> onEditClick(holder, view));

                // Set click listener to perform a single row add description option
                holder.addDesciptionButton.setOnClickListener(view -> onDescriptionClick(holder, view));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor, int position) {
                bindItem((AbstractItemList.ListViewHolder) holder, cursor);
            }

            private void onExpansionUpdate(AbstractItemList.ListViewHolder holder, float fraction, int state) {
                holder.expandButton.setRotation(180 * fraction);
            }

            // Ignores taps on a holder that is no longer bound. An inner group marker is
            // redirected to its inner group id. Any group then opens the member dialog, and a
            // contact opens in the contacts app. Rows with neither do nothing.
            private void onImageClick(AbstractItemList.ListViewHolder holder, View v) {
                if (holder.getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION)
                    return;

                AbstractItemList t = (AbstractItemList) holder.itemView.getTag();
                long contactId = t.getIdContatto();
                long groupId = t.getIdGruppo();
                boolean innerGroup = false;

                if (groupId == AbstractItemList.ID_INNER_GROUP) {
                    groupId = t.getIdInnerGroup();
                    innerGroup = true;
                }

                if (contactId != -1 || groupId != -1) {
                    if (groupId != -1) {
                        showGroupContacts(groupId, innerGroup);
                    } else {
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
            }

            // Captures what undo will need before deleting. For an inner group marker it takes the
            // group record and every row of that group. For any other row it takes just that row.
            // Then only the tagged row is passed to delete.
            private void onTrashClick(AbstractItemList.ListViewHolder holder, View v) {
                updateEmptyLabel();
                ArrayList deletedContact = new ArrayList();
                ArrayList deletedGroups = new ArrayList();

                if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                    AbstractItemList contactItem = (ItemIncomBlackList) holder.itemView.getTag();
                    if (contactItem.getIdGruppo() == AbstractItemList.ID_INNER_GROUP) {
                        ItemInnerGroup itemGroup = ItemInnerGroup.getById(activity.getContentResolver(), contactItem.getIdInnerGroup());
                        deletedGroups.add(itemGroup);

                        ArrayList items = ItemIncomBlackList.getAllsContactsInGroup(activity.getContentResolver(), contactItem.getIdInnerGroup(), listType);
                        deletedContact = new ArrayList(items.size());
                        deletedContact.addAll(items);
                    } else {
                        deletedContact = new ArrayList(1);
                        deletedContact.add(contactItem);
                    }
                } else {
                    AbstractItemList contactItem = (ItemOutgCallsBlackList) holder.itemView.getTag();
                    if (contactItem.getIdGruppo() == AbstractItemList.ID_INNER_GROUP) {
                        ItemInnerGroup itemGroup = ItemInnerGroup.getById(activity.getContentResolver(), contactItem.getIdInnerGroup());
                        deletedGroups.add(itemGroup);

                        ArrayList tempContact = ItemOutgCallsBlackList.getAllContactsInGroup(activity.getContentResolver(), contactItem.getIdInnerGroup());
                        deletedContact = new ArrayList(tempContact.size());
                        deletedContact.addAll(tempContact);
                    } else {
                        deletedContact = new ArrayList(1);
                        deletedContact.add(contactItem);
                    }
                }

                // A failed delete is ignored, but the row is still collapsed and the undo snackbar
                // still shown.
                try {
                    if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                        ItemIncomBlackList.delete(requireActivity(), (ItemIncomBlackList) holder.itemView.getTag());
                    } else {
                        ItemOutgCallsBlackList.delete(requireActivity().getContentResolver(), (ItemOutgCallsBlackList) holder.itemView.getTag());
                    }
                } catch (Exception ignored) {
                }

                holder.expandableLayout.collapse();
                rowExpanded = false;
                showDeletedSnackbar(deletedContact, deletedGroups, 1);

                showFloatingBtnAdd();
            }

            // The action depends on the row. An inner group opens a new group-mode screen for that
            // group. A "*" filter opens the filter editor with its id and value, returning under
            // 1004. Any other row opens the number dialog to edit in place.
            private void onEditClick(AbstractItemList.ListViewHolder holder, View v) {
                AbstractItemList tag = (AbstractItemList) holder.itemView.getTag();

                if (tag.getIdGruppo() == AbstractItemList.ID_INNER_GROUP) {
                    ItemInnerGroup group = ItemInnerGroup.getById(activity.getContentResolver(), tag.getIdInnerGroup());
                    // Returns silently when the group record no longer exists.
                    if (group == null) return;
                    Intent i = new Intent(activity, ActivityBlacklist.class);
                    i.putExtra("TYPE", listType);
                    i.putExtra(FUNCTION_INTENT_EXTRA, INNER_GROUP_INTENT_EXTRA);
                    i.putExtra(GROUP_NAME_INTENT_EXTRA, group.name);
                    i.putExtra("group_id", group.id);
                    startActivity(i);
                } else if (tag.getNumero() != null && tag.getNumero().contains("*")) {
                    Intent i = new Intent(activity, ActivityInserFiltro.class);
                    i.putExtra("TYPE", listType);
                    i.putExtra("id", tag.getId());
                    i.putExtra("Value", tag.getNumero());
                    startActivityForResult(i, 1004);
                } else {
                    showNumberDialog(tag.getNumero(), String.valueOf(tag.getId()));
                }
            }

            private void onDescriptionClick(AbstractItemList.ListViewHolder holder, View v) {
                AbstractItemList tag = (AbstractItemList) holder.itemView.getTag();
                showLabelDialogForItem(tag.getId());
            }
        };

        // Both listeners report wrapper positions, which include ad rows.
        RecyclerViewItemClickSupport.addTo(recyclerView).setOnItemClickListener(this::onItemClick);
        RecyclerViewItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(this::onItemLongClick);
    }

    /**
     * Only an ActivityMain host has a bottom navigation bar. Other hosts are left alone.
     */
    private void hideBottomNavigation() {
        if (getActivityMain() != null)
            getActivityMain().hideBottomNavigationView();
    }

    private void showBottomNavigation() {
        if (getActivityMain() != null)
            getActivityMain().showBottomNavigationView();
    }

    /**
     * Dismisses first, then saves the new name as the row's contact name. An empty name is stored
     * as well.
     */
    private void renameItem(AbstractItemList item, DialogFragment dialogFragment, String newDescription) {
        dialogFragment.dismiss();
        item.setNomeContatto(newDescription);

        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            if (item instanceof ItemIncomBlackList)
                ItemIncomBlackList.update(activity, item.castToItemIncomBlackList());
        } else {
            if (item instanceof ItemOutgCallsBlackList)
                ItemOutgCallsBlackList.update(activity.getContentResolver(), item.castToItemOutgCallsBlackList());
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Empty text shows a toast and leaves the dialog open. Otherwise the group record is inserted
     * first, because its id is needed for the marker row and for opening the group screen.
     */
    private void createGroupFromName(DialogFragment dialogFragment, String newDescription) {
        if (newDescription.isEmpty()) {
            Toast.makeText(getContext(), getText(R.string.string_label_dialog_no_text_msg), Toast.LENGTH_LONG).show();
            return;
        }

        dialogFragment.dismiss();

        AbstractItemList item;
        ItemInnerGroup itemGroup = new ItemInnerGroup();

        itemGroup.name = newDescription;
        ItemInnerGroup.insert(activity.getContentResolver(), itemGroup);

        // I must add an exception do identify this singular elemnt as a group
        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            item = new ItemIncomBlackList();
        } else {
            item = new ItemOutgCallsBlackList();
        }
        item.setNomeContatto(newDescription);
        // ID_INNER_GROUP as group id marks this row as the group itself. Display, edit, delete and
        // undo all test for that value.
        item.setIdGruppo(AbstractItemList.ID_INNER_GROUP);
        item.setIdInnerGroup(itemGroup.id);
        item.setUriFoto("iconaGruppi");
        item.setType(listType);

        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            if (item instanceof ItemIncomBlackList)
                ItemIncomBlackList.insert(activity, item.castToItemIncomBlackList());
        } else {
            if (item instanceof ItemOutgCallsBlackList)
                ItemOutgCallsBlackList.insert(activity.getContentResolver(), item.castToItemOutgCallsBlackList());
        }

        // The new group opens at once in its own screen, with the same list type.
        Intent i = new Intent(activity, ActivityBlacklist.class);
        i.putExtra(FUNCTION_INTENT_EXTRA, INNER_GROUP_INTENT_EXTRA);
        i.putExtra(GROUP_NAME_INTENT_EXTRA, newDescription);
        i.putExtra("group_id", itemGroup.id);
        i.putExtra("TYPE", listType);
        activity.startActivity(i);
    }

    /**
     * Normalises the typed number to E.164 and keeps the raw text when parsing fails. Duplicates
     * are checked on the result, so entering an existing number in another format still does
     * nothing. A null id inserts a new row; otherwise the stored row is updated.
     */
    private void saveNumber(String idRecord, DialogFragment dialogFragment, String newNumber) {
        dialogFragment.dismiss();

        AbstractItemList item;
        try {
            PhoneNumberParserUtils parser = new PhoneNumberParserUtils(activity, newNumber);
            newNumber = parser.getE164Format();
        } catch (NumberParseException ignored) {
        }

        //Se ho precedentemente calcolato i numeri gia' presenti nella lista, salto i duplicati
        if (existingNumbers != null && existingNumbers.contains(newNumber)) {
            return;
        }

        if (idRecord == null) {
            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                item = new ItemIncomBlackList();
            } else {
                item = new ItemOutgCallsBlackList();
            }

            item.setNumero(newNumber);
            item.setType(listType);
            if (innerGroupMode) {
                item.setIdInnerGroup(innerGroupId);
            }

            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                if (item instanceof ItemIncomBlackList)
                    ItemIncomBlackList.insert(activity, item.castToItemIncomBlackList());
            } else {
                if (item instanceof ItemOutgCallsBlackList)
                    ItemOutgCallsBlackList.insert(activity.getContentResolver(), item.castToItemOutgCallsBlackList());
            }
        } else {
            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                // The row id arrives as the string built in onEditClick and is parsed back here.
                item = ItemIncomBlackList.getItem(activity.getContentResolver(), Long.parseLong(idRecord));
            } else {
                item = ItemOutgCallsBlackList.getItem(activity.getContentResolver(), Long.parseLong(idRecord));
            }
            if (item == null) return;

            item.setNumero(newNumber);
            item.setType(listType);
            if (innerGroupMode) {
                item.setIdInnerGroup(innerGroupId);
            }

            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                if (item instanceof ItemIncomBlackList) {
                    ItemIncomBlackList.update(activity, item.castToItemIncomBlackList());
                }
            } else {
                if (item instanceof ItemOutgCallsBlackList) {
                    ItemOutgCallsBlackList.update(activity.getContentResolver(), item.castToItemOutgCallsBlackList());
                }
            }
        }
    }

    private static void dismissDialogAndSkip(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * For each marker row among the restored items, it reinserts the next group record from
     * deletedGroups, pairing them by order. For example, deleting groups A and B restores A at the
     * first marker and B at the second. All items then go back in one bulk insert.
     */
    private void undoDelete(ArrayList deletedContacts, ArrayList deletedGroups, View view) {

        int i = 0;
        for (Object ic : deletedContacts) {
            if (((AbstractItemList) ic).getIdGruppo() == AbstractItemList.ID_INNER_GROUP) {
                ItemInnerGroup.insert(activity.getContentResolver(), (ItemInnerGroup) deletedGroups.get(i));
                // i advances only on marker rows, so ordinary numbers between groups do not shift
                // the pairing.
                i++; //Devo fare questa cosa perche' per ogni gruppo che reistituisco, ho anche bisogno di reistituire l'id originale, quindi che si trova in deletedGroups.get(i)
            }
        }

        if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
            ItemIncomBlackList.bulkInsert(activity, deletedContacts);
        } else {
            ItemOutgCallsBlackList.bulkInsert(activity, deletedContacts);
        }
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void openContactPicker() {
        // Refreshes the duplicate set first so picked contacts already in the list are skipped on
        // import.
        reloadGroupNumbers();

        // listType is handed to the picker, and onActivityResult expects it back as TYPE under
        // request code 1001.
        new MultiContactPicker.Builder(FragmentBlackList.this)
                .setPreloadedContactsList(preloadedContacts) // Set the contacts list preloaded
                .hideScrollbar(false) // Show scroller for RecyclerView
                .showTrack(true) // Show column track
                .searchIconColor(Color.WHITE) // Change search icon color
                .setChoiceMode(MultiContactPicker.CHOICE_MODE_MULTIPLE)
                .setTitleText("Select Contacts") // Custom title text
                .setLoadingType(MultiContactPicker.LOAD_SYNC)
                .limitToColumn(LimitColumn.PHONE) // Limit results to a column
                .setActivityAnimations(android.R.anim.fade_in, // Activity Animation when Activity Open
                        android.R.anim.fade_out, //  Activity Animation when Activity Exit
                        android.R.anim.fade_in, //  Activity Animation when resumed
                        android.R.anim.fade_out) //  AActivity Animation when swipe to close
                .showPickerForResult(1001, listType); // Request Code
    }

    @Override
    public void OnNativeAdsLoaded(Boolean loaded, List<NativeAd> nativeAds) {
        // This local variable shadows the field, so the check uses the current host, not the one
        // cached at view creation.
        Activity activity = getActivity();

        // Ads arriving after the activity is gone are destroyed at once, so they are not kept for
        // a dead list.
        if (activity == null || activity.isDestroyed()) {
            for (NativeAd nativeAd : nativeAds) {
                nativeAd.destroy();
            }

            return;
        }

        if (nativeAdAdapter != null && nativeAdAdapter.getItemCount() > 0) {
            // Only the ad slots are redrawn so they can show the newly loaded ads.
            for (int i : nativeAdAdapter.getAdItemPosition()) {
                cursorAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Handles multi-select: select all, and delete with undo. Selected positions are wrapper
     * positions, converted before reading the cursor.
     */
    private class MultiSelectCallback implements ActionMode.Callback {

        private final String tag = MultiSelectCallback.class.getSimpleName();

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // inflate the menu for action mode
            mode.getMenuInflater().inflate(R.menu.menu_multiselect, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing changes in the menu after creation, so false is returned.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Clears the selection, then selects every non-ad position. The title counts only real
            // rows. For example, 10 wrapper rows with 2 ads give the title "8" followed by the
            // selected label.
            if (item.getItemId() == R.id.selectAll) { // select all item in the list
                String title;
                int totalItem = nativeAdAdapter.getItemCount();

                cursorAdapter.clearSelection();

                int selectedCount = 0;
                for (int i = 0; i < totalItem; i++) {
                    if (nativeAdAdapter.getItemViewType(i) == AdmobNativeAdAdapter.TYPE_FB_NATIVE_ADS) continue;
                    ++selectedCount;
                    cursorAdapter.notifyItemChanged(i);
                    cursorAdapter.toggleSelection(i);
                }

                title = String.valueOf(selectedCount) + " " + activity.getString(R.string.string_selected);
                mode.setTitle(title);

                return true;
            }

            if (item.getItemId() != R.id.delete)
                return false;


            ArrayList deletedGroups = new ArrayList();
            ArrayList deletedItems;

            // Taken before the mode finishes, since onDestroyActionMode clears the selection.
            List<Integer> id = cursorAdapter.getSelectedItems();

            deletedItems = new ArrayList();

            for (int idCursor : id) {

                if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                    AbstractItemList ic = new ItemIncomBlackList(cursorAdapter.getItem(nativeAdAdapter.convertToRealPosition(idCursor)));


                    // A selected inner group marker adds its group record and all its rows. Other
                    // rows are added as they are.
                    if (ic.getIdGruppo() == AbstractItemList.ID_INNER_GROUP) { //e' un INNER_GROUP
                        ItemInnerGroup itemGroup = ItemInnerGroup.getById(activity.getContentResolver(), ic.getIdInnerGroup());
                        deletedGroups.add(itemGroup);

                        deletedItems.addAll(ItemIncomBlackList.getAllsContactsInGroup(activity.getContentResolver(), ic.getIdInnerGroup(), listType));
                    } else {
                        deletedItems.add(ic);
                    }
                } else {
                    AbstractItemList ic = new ItemOutgCallsBlackList(cursorAdapter.getItem(nativeAdAdapter.convertToRealPosition(idCursor)));

                    if (ic.getIdGruppo() == AbstractItemList.ID_INNER_GROUP) { //e' un INNER_GROUP
                        ItemInnerGroup itemGroup = ItemInnerGroup.getById(activity.getContentResolver(), ic.getIdInnerGroup());
                        deletedGroups.add(itemGroup);

                        deletedItems.addAll(ItemOutgCallsBlackList.getAllContactsInGroup(activity.getContentResolver(), ic.getIdInnerGroup()));
                    } else {
                        deletedItems.add(ic);
                    }
                }
            }

            if (listType != AbstractItemList.BlacklistType.MAIN_OUTGOING) {
                // The whole set is deleted in one batch call.
                ItemIncomBlackList.batchDelete(activity, deletedItems);
            } else {
                ItemOutgCallsBlackList.batchDelete(activity, deletedItems);
            }

            // The snackbar counts selected rows, not deleted rows. Selecting one group with three
            // numbers still reads as one item.
            showDeletedSnackbar(deletedItems, deletedGroups, cursorAdapter.getSelectedItemCount());

            rowExpanded = false;
            showFloatingBtnAdd();

            // Finishing triggers onDestroyActionMode, which clears the selection and nulls
            // actionMode.
            mode.finish();

            // Senza questa riga nell'onDestroyActionMode non vengono "ripuliti" dalla selection gli elementi cancellati, facendo rimanere tutti gli
            //elementi della stessa riga dell'elemento cancellato illuminati in giallo
            cursorAdapter.notifyDataSetChanged();

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Nulling actionMode lets the next long press start a fresh mode and makes plain
            // clicks expand rows again.
            cursorAdapter.clearSelection();
            actionMode = null;
        }
    }
}
