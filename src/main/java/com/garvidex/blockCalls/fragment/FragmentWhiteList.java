/*
 * A fragment that shows the call whitelist as a list and lets the user add, edit, rename and
 * delete entries, for either incoming or outgoing calls depending on listType. A CursorLoader
 * reads the chosen table, and a cursor adapter, wrapped by an adapter that mixes in native ad
 * rows, displays it. Entries are added through a FAB dialog that opens a contact picker, group
 * chooser, call-log chooser, filter editor or number dialog. Their results come back through
 * onActivityResult, which resets listType from the returned TYPE extra before writing through
 * ItemIncomWhiteList or ItemOutgCallsWhiteList. The existingNumbers list, rebuilt after every
 * load, keeps imports from duplicating numbers. Long-press starts a multi-select action mode for
 * batch delete, and a snackbar can undo it.
 */
package com.garvidex.blockCalls.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityCallsLog;
import com.garvidex.blockCalls.activity.ActivityContactGroups;
import com.garvidex.blockCalls.activity.ActivityInserFiltro;
import com.garvidex.blockCalls.adapter.MyCursorAdapter;
import com.garvidex.blockCalls.dataBase.DbCostanti;
import com.garvidex.blockCalls.dialogCustom.FragmentLabelDialog;
import com.garvidex.blockCalls.dialogCustom.MenuAddOptionDialog;
import com.garvidex.blockCalls.nativeAdsAdapterWrapper.AdmobNativeAdAdapter;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.provider.ItemOutgCallsWhiteList;
import com.garvidex.blockCalls.provider.SystemCallLogItem;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.PermissionUtils;
import com.garvidex.blockCalls.utility.PhoneNumberParserUtils;
import com.garvidex.blockCalls.utility.RecyclerViewItemClickSupport;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.multicontactpicker.ContactResult;
import com.garvidex.multicontactpicker.LimitColumn;
import com.garvidex.multicontactpicker.MultiContactPicker;
import com.garvidex.multicontactpicker.RxContacts.PhoneNumber;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.michaelrocks.libphonenumber.android.NumberParseException;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Serves one list at a time. Every read and write picks the incoming or outgoing table from
 * listType, so that field must be set before any loader callback or import runs.
 */
public class FragmentWhiteList extends FragmentBase implements
		LoaderManager.LoaderCallbacks<Cursor>,
		AdmobNativeAdAdapter.OnNativeAdsLoadedListener {
	
	/**
	 * Request code for the call-log chooser. The other screens use the literals 1001 (contact
	 * picker), 1002 (groups) and 1004 (filter editor) in both startActivityForResult and
	 * onActivityResult.
	 */
	public final static int SCELTA_CALLS_LOG_RESULT=1003;
	public final static String ARG_OBJECT="object";
	/**
	 * One callback instance is reused for every action mode started by a long-press.
	 */
	private final ActionModeCallback actionModeCallback = new ActionModeCallback();
	private View rootView;
	private Activity activity;
	private FloatingActionButton fab;
	private RecyclerView recyclerView;
	/**
	 * Holds the cursor rows. The RecyclerView is given adMobAdapter instead, so RecyclerView
	 * positions include ad rows and must go through convertToRealPosition before they index the
	 * cursor.
	 */
	private MyCursorAdapter adapter;
	private LinearLayoutManager layoutManager;
	private AdmobNativeAdAdapter adMobAdapter;
	/**
	 * Non-null only while multi-select is active. onItemClick checks it to choose between toggling
	 * a selection and expanding a row.
	 */
	private ActionMode actionMode;
	/**
	 * Selects the table. It comes from saved state, is then overwritten by the host activity's
	 * TYPE extra in onCreateView, and is overwritten again by each returned activity result.
	 */
	private Type listType;
	private AppBarLayout appBar;
	/**
	 * Numbers already stored in the current table, used to skip duplicates. loadExistingNumbers
	 * rebuilds it as a synchronized list because importPickedContacts adds to it from a worker
	 * thread. It stays null until the first load finishes, and while it is null no duplicate check
	 * is made.
	 */
	private List existingNumbers;

	/**
	 * The ordinal travels as the int extra "TYPE". Readers map 0 to INCOMING and any other value
	 * to OUTGOING.
	 */
	public enum Type {
		INCOMING,
		OUTGOING
	}

	/**
	 * Preloaded contacts handed to the contact picker. An empty list means they are not loaded
	 * yet. It is replaced from the deserialize callbacks in onResume and contactsReceiver.
	 */
	private ArrayList contacts = new ArrayList<>();
	/**
	 * Tracks whether the app bar is not fully collapsed. showFloatingBtnAdd refuses to show the
	 * FAB while this is false.
	 */
	private boolean fabVisible = true;
	/**
	 * True while a row is expanded. This keeps the FAB hidden so it doesn't cover the row's action
	 * buttons.
	 */
	private boolean itemExpanded = false;
	/**
	 * The last expanded row and its root layout. They let onItemClick collapse that row when
	 * another one is expanded, so at most one stays open.
	 */
	private ExpandableLayout selectedExpandableLayout;
	private LinearLayout selectedRootLayout;
	private Animation showAnimation;
	private Animation hideAnimation;
	private Loader loader;

	/**
	 * Must run before hideFloatingBtnAdd or showFloatingBtnAdd start an animation, which is why
	 * onCreateView calls it first.
	 */
	private void loadAnimations() {
		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
		hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_down);
	}

	/**
	 * Dispatches by request code. Each branch needs non-null data carrying a TYPE extra. A missing
	 * TYPE reads as -1, is logged and is dropped. Otherwise listType is set from TYPE before the
	 * import, so for example TYPE 1 writes to the outgoing table even if the fragment was showing
	 * incoming. Inserts reach the screen through the loader, which reloads the list and
	 * existingNumbers.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			Logger.error(activity, "FragmentWhiteList", "onActivityResult()", new Exception("Generic error"), false, true);
			break;
		case 1001: // MultiContactPicker.class
			if(data != null){
				ArrayList<ContactResult> results = MultiContactPicker.obtainResult(data);

				if(data.getIntExtra("TYPE", -1) == -1){
					Logger.error(activity, "FragmentWhiteList", "onActivityResult()", new Exception("Undefined returned TYPE_EXTRA from MultiContactPicker!!!!" ), false, true);
					return;
				}else{
					listType = data.getIntExtra("TYPE", -1) == 0 ? Type.INCOMING : Type.OUTGOING;
					importPickedContacts(results);
				}
			}
			break;
		case 1002: //ActivityContactGroups.class
			//Caso in cui viene scelto un gruppo
			if( data != null){
				if(data.getIntExtra("TYPE", -1) == -1){
					Logger.error(activity, "FragmentWhiteList", "onActivityResult()", new Exception("Undefined returned TYPE_EXTRA from ActivitySceltaGruppi!!!!" ), false, true);
					return;
				}else{
					listType = data.getIntExtra("TYPE", -1) == 0 ? Type.INCOMING : Type.OUTGOING;
					handleGroupSelection(data);
				}
			}
			break;
		case SCELTA_CALLS_LOG_RESULT:
			//Caso in cui vengono restituite delle chiamate scelte dal callslog
			if( data != null){
				if(data.getIntExtra("TYPE", -1) == -1){
					Logger.error(activity, "FragmentWhiteList", "onActivityResult()", new Exception("Undefined returned TYPE_EXTRA from ActivityCallsLog!!!!" ), false, true);
					return;
				}else{
					listType = data.getIntExtra("TYPE", -1) == 0 ? Type.INCOMING : Type.OUTGOING;
					importCallLogs(data);
				}
			}
			break;

		case 1004: // ActivityInserFiltro.class
			//Caso in cui e' stato inserito un numero da tastiera
			if( data != null){
				if(data.getIntExtra("TYPE", -1) == -1){
					Logger.error(activity, "FragmentWhiteList", "onActivityResult()", new Exception("Undefined returned TYPE_EXTRA from ActivityInserManuale!!!!" ), false, true);
					return;
				}else{
					listType = data.getIntExtra("TYPE", -1) == 0 ? Type.INCOMING : Type.OUTGOING;
					handleManualEntry(data);
				}
			}
			break;
		}
	}


	/** Insert a list of item from system call log in the actual whitelist table */
	@SuppressWarnings("unchecked")
	private void importCallLogs(Intent data) {

		// Expects a parcelable list under "itemCallLogs". If there are no extras or no list,
		// nothing is written.
		if (data.getExtras() == null)
			return;
		ArrayList<SystemCallLogItem> scelteCallLog = data.getParcelableArrayListExtra("itemCallLogs");

		if(scelteCallLog == null) return;

		ArrayList<AbstractItemList> items = new ArrayList<>(scelteCallLog.size());

		for (SystemCallLogItem scelta: scelteCallLog) {
			String numero = scelta.getPhoneNumber();
			long idContatto = scelta.getContactID();
			String nome = scelta.getName();
			String uriFoto = scelta.getUriImage();
			// Adding each accepted number to existingNumbers also removes repeats within this
			// batch. Three calls from the same number yield one item.
			if(existingNumbers!= null && existingNumbers.contains(numero))continue;
			if(existingNumbers!= null ) existingNumbers.add(numero);
			AbstractItemList item = listType == Type.INCOMING ? new ItemIncomWhiteList() : new ItemOutgCallsWhiteList();
			// A contact id of -1 means the call had no matching contact, so only the number is
			// stored, without a name or photo.
			if (idContatto != -1){
				item.setUriFoto(uriFoto);
				item.setIdContatto(idContatto);
				item.setNomeContatto(nome);
				item.setLookupKey(scelta.getLookupKey());
			}
			item.setNumero(numero);
			items.add(item);

		}
		// All items go to the provider in one bulk insert. An empty batch is still passed through.
		if (listType == FragmentWhiteList.Type.INCOMING) ItemIncomWhiteList.bulkInsert(activity, items);
		else ItemOutgCallsWhiteList.bulkInsert(activity, items);
	}

	/**
	 * Handles the filter editor's result. Without "modify" it inserts a new entry with an optional
	 * "label" as its name. With "modify" it loads the row given by "id" and replaces its number.
	 * The duplicate check comes first and covers both paths, so changing an entry to a number that
	 * is already listed does nothing.
	 */
	@SuppressWarnings("unchecked")
	private void handleManualEntry(Intent data) {
		if (data.getExtras() != null) {
			String numero=data.getExtras().getString("numero");
			if(existingNumbers!= null && existingNumbers.contains(numero))return;
			if (!data.getBooleanExtra("modify", false)) {
				/***** Inserimento manuale nuovo numero ********/
				AbstractItemList item = listType == Type.INCOMING ? new ItemIncomWhiteList() : new ItemOutgCallsWhiteList();
				item.setNumero(numero);

				//Se e' stato inserito anche un nome
				if(data.hasExtra("label")){
					String name = data.getStringExtra("label");
					// An empty label is ignored, so the row is shown as a bare number.
					if(name != null && !name.isEmpty()) item.setNomeContatto(name);
				}
				if (listType == Type.INCOMING) {
					if (item instanceof ItemIncomWhiteList) {
						ItemIncomWhiteList.insert(activity, (ItemIncomWhiteList) item);
					}
				} else {
					if (item instanceof ItemOutgCallsWhiteList) {
						ItemOutgCallsWhiteList.putNewItem(activity.getContentResolver(), (ItemOutgCallsWhiteList) item);
					}
				}
			} else {
				/***** Modifica numero esistente ********/
				long id = data.getLongExtra("id", -1);
				AbstractItemList item;
				// getItem may return null, for example if the row was deleted meanwhile. The null
				// then fails the instanceof checks below, so no update is made.
				if (listType == Type.INCOMING) item = ItemIncomWhiteList.getItem(activity.getContentResolver(), id);
				else item = ItemOutgCallsWhiteList.getItem(activity.getContentResolver(), id);
				if (item != null) {
					item.setNumero(numero);
				}
				if (listType == Type.INCOMING) {
					if (item instanceof ItemIncomWhiteList) ItemIncomWhiteList.update(activity, (ItemIncomWhiteList) item);
				} else {
					if (item instanceof ItemOutgCallsWhiteList) ItemOutgCallsWhiteList.update(activity.getContentResolver(), (ItemOutgCallsWhiteList) item);
				}
			}

		}
	}

	/** Insert a group item in the actual whitelist table */
	private void handleGroupSelection(Intent data) {
		// Creates one whitelist row for a whole contact group. The group id arrives as a String
		// and Long.parseLong throws if it isn't numeric. Groups skip the existingNumbers check, so
		// the same group can be added twice.
		if (data.getExtras() == null) return;

		String idGruppo=data.getExtras().getString("idGruppo");
		if(idGruppo==null)return;

		long id_gruppo = Long.parseLong(idGruppo);
		String nomeGruppo=data.getExtras().getString("nomeGruppo");
		AbstractItemList item = listType == Type.INCOMING ? new ItemIncomWhiteList() : new ItemOutgCallsWhiteList();
		item.setNomeContatto(nomeGruppo);
		item.setIdGruppo(id_gruppo);
		// The literal "iconaGruppi" stands in for a photo URI. onBindViewHolder checks for it to
		// draw the group icon and hide the number line.
		item.setUriFoto("iconaGruppi");
		if(listType == Type.INCOMING) {
            if (item instanceof ItemIncomWhiteList) ItemIncomWhiteList.insert(activity, (ItemIncomWhiteList) item);
        }
		else {
            if (item instanceof ItemOutgCallsWhiteList) ItemOutgCallsWhiteList.putNewItem(activity.getContentResolver(), (ItemOutgCallsWhiteList) item);
        }

	}


	/** Insert a list of item from contacs list picker in the actual whitelist table */
	@SuppressWarnings("unchecked")
	private void importPickedContacts(List scelteContatto) {
		if(activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			this.requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 124);
			return;
		}
		new Thread(() -> {
			if (scelteContatto == null) return;
			ArrayList<AbstractItemList> items = null;

			items = new ArrayList<>(scelteContatto.size());

			for (Object sceltaCont : scelteContatto) {
                // A contact with no phone numbers is skipped, and a toast is posted to the UI
                // thread. A toast is shown once for each such contact.
                if (((ContactResult) sceltaCont).getPhoneNumbers() == null || ((ContactResult) sceltaCont).getPhoneNumbers().isEmpty()) {
                    try {
                        if (activity != null) activity.runOnUiThread(this::showToast);
                    } catch (Exception ignored) {
                    }
                    continue;
                }
				for (PhoneNumber phoneClass : ((ContactResult) sceltaCont).getPhoneNumbers()) {
					try {
						// Each number is rewritten in place to E.164 when it parses. If parsing
						// fails it is kept as typed, so dedup compares raw and normalised forms as
						// different strings.
						phoneClass.setNumber(new PhoneNumberParserUtils(activity, phoneClass.getNumber()).getE164Format());
					} catch (NumberParseException ignored) {

					}
					if (existingNumbers != null && existingNumbers.contains(phoneClass.getNumber())) continue;
					if (existingNumbers != null) existingNumbers.add(phoneClass.getNumber());
					AbstractItemList item = listType == Type.INCOMING ? new ItemIncomWhiteList() : new ItemOutgCallsWhiteList();
					item.setIdContatto(Long.parseLong(((ContactResult) sceltaCont).getContactID()));
					// Contacts with several numbers get the number type in their label, for
					// example "Name [Mobile]" and "Name [Work]", so their rows can be told apart.
					if (((ContactResult) sceltaCont).getPhoneNumbers().size() > 1)
						item.setNomeContatto(((ContactResult) sceltaCont).getDisplayName() + " [" + phoneClass.getTypeLabel() + "]");
					else item.setNomeContatto(((ContactResult) sceltaCont).getDisplayName());
					item.setUriFoto(((ContactResult) sceltaCont).getPhoto() == null ? null : String.valueOf(((ContactResult) sceltaCont).getPhoto()));
					item.setNumero(phoneClass.getNumber());
					item.setLookupKey(((ContactResult) sceltaCont).getLookupKey());
					items.add(item);
				}
			}

			// Runs off the main thread, and the loader picks up the new rows when the provider
			// reports the change.
			if (listType == Type.INCOMING) ItemIncomWhiteList.bulkInsert(activity, items);
			else ItemOutgCallsWhiteList.bulkInsert(activity, items);
		}).start();
	}
	
	



	private void showToast() {
		Toast.makeText(activity, activity.getString(R.string.string_snackbar_msg_4), Toast.LENGTH_LONG).show();
	}


	  /**
	   * Uses no projection or selection, so every column and row of the chosen table is returned.
	   * The sort order string comes from the preference written by onSortItemSelected ("persona"
	   * or "_id DESC"). Both tables share that preference.
	   */
	  @Override
	    public @NonNull Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            return new CursorLoader(activity,
                    listType == Type.INCOMING ? DbCostanti.CONTENT_URI_TABLE_INCOM_CALLS_WHITELIST : DbCostanti.CONTENT_URI_TABLE_OUTG_CALLS_WHITELIST,
                    null,
                    null,
                    null,
                    SharedPrefApp.getOrderByIncomWhitelist(activity));
	    }



	/**
	 * Order matters here. Animations load first, listType is fixed before the loader starts,
	 * setupListAdapter runs only after recyclerView is found because it attaches click support to
	 * it, and the ad wrapper is built around the finished cursor adapter.
	 */
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  		  super.onCreateView(inflater, container, savedInstanceState);

		loadAnimations();

		if(savedInstanceState != null) {
			listType = savedInstanceState.getInt("TYPE") == 0 ? Type.INCOMING : Type.OUTGOING;
		}

		rootView = inflater.inflate(R.layout.layout_fragment_whitelist, container, false);
        activity = getActivity();
		
		Objects.requireNonNull(activity);
		// This overrides the value restored from savedInstanceState. A missing extra defaults to
		// 0, which is INCOMING.
		if(activity.getIntent().getIntExtra("TYPE", 0) == 0) listType = FragmentWhiteList.Type.INCOMING;
		else listType = FragmentWhiteList.Type.OUTGOING;

		// The help button lookup is guarded, so a layout without that view leaves the screen
		// working without the help link.
		try {
		    rootView.findViewById(R.id.button_help).setOnClickListener(v -> {
                if (Locale.getDefault().getCountry().equalsIgnoreCase("IT")) Utility.openLink(activity, "https://www.help-site.example/faq/scheda-whitelist/");
                else Utility.openLink(activity, "https://www.help-site.example/faq/whitelist-tab/");
            });
		}catch (Exception ignored){}

		fab = rootView.findViewById(R.id.fab_add_option);
		fab.setOnClickListener(view -> {
			// The first child option of the dialog is hidden. The remaining options are routed to
			// onFabOptionSelected by their view id.
			MenuAddOptionDialog menuAddOptionDialog = new MenuAddOptionDialog(getActivity(), null, this::onFabOptionSelected);
			menuAddOptionDialog.hideChild0();
			menuAddOptionDialog.setAddFilterButtonText(R.string.string_inserisci_filtro_whitelist);
			menuAddOptionDialog.setDialogTitle(R.string.string_whitelist_opt_title);
			menuAddOptionDialog.showDialog();
		});

		recyclerView = rootView.findViewById(R.id.list_Eccezioni);

		setupListAdapter();

		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
        

        // Ad rows are inserted into the list at a fixed interval. Native-ad load events come back
        // to OnNativeAdsLoaded because this fragment is the listener.
        adMobAdapter = AdmobNativeAdAdapter.Builder
                .with(getActivity(),
                        "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                        adapter,
                        "small",
                        true)
                .adItemInterval(AdmobNativeAdAdapter.RECYCLER_VIEW_ADS_INTERVAL)
                .setOnNativeAdsLoadedListener(this)
                .build();
        recyclerView.setAdapter(adMobAdapter);

        rootView.findViewById(R.id.button_order).setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(v.getContext(), v);
            popup.setOnMenuItemClickListener(item -> FragmentWhiteList.this.onSortItemSelected(v, item));
            MenuInflater inflater1 = popup.getMenuInflater();
            inflater1.inflate(R.menu.menu_sort, popup.getMenu());
            popup.show();
            // The sort popup closes by itself 10000 ms after it opens if the user doesn't choose
            // an option.
            new Handler().postAtTime(popup::dismiss, SystemClock.uptimeMillis() + 10000);
        });



		// Registered here and unregistered in onDestroy. When this broadcast arrives,
		// contactsReceiver reloads the contact list.
		LocalBroadcastManager.getInstance(activity).registerReceiver(contactsReceiver, new IntentFilter("ACTION_PRELOAD_CONTACTS_LIST_EXECUTED"));

        appBar = rootView.findViewById(R.id.appbar);
        // Hides or shows the FAB as the app bar collapses and expands.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBar1, verticalOffset) -> FragmentWhiteList.this.onAppBarOffsetChanged(appBar1, verticalOffset));

        // Loader id 2 is reused by onResume and onSortItemSelected, so a restart replaces this
        // loader rather than adding another.
        loader = LoaderManager.getInstance(this).initLoader(2, null, this);

		return rootView;
	}


	/**
	 * The receiver removal is guarded so that a failed unregister doesn't stop the ads from being
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        try{
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(contactsReceiver);
        }catch (Exception ignored){}
        if(adMobAdapter!=null) adMobAdapter.destroyAds();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * After each load the duplicate list is rebuilt from the provider, so existingNumbers matches
	 * what is displayed. The empty-list label is then refreshed.
	 */
	@Override
	public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
		if (adapter != null) {
			adapter.changeCursor(data);
		}
		loadExistingNumbers();
		updateEmptyView();
	}

	@Override
	public void onLoaderReset(@NonNull Loader<Cursor> loader) {
		if (adapter != null) {
			adapter.changeCursor(null);
		}
	}





	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * If contacts are not loaded yet, the cached list is deserialized. A null or empty result
	 * starts a fresh preload, whose completion broadcast is handled by contactsReceiver. The
	 * loader is then forced to reload so that changes made while the fragment was paused appear.
	 */
	@Override
	public void onResume() {
		super.onResume();

        if(contacts.isEmpty()){
            ContactsUtil.deserializeList(activity, contactPathList -> {
                if(contactPathList == null) ContactsUtil.preloadContactList(activity);
                else {
                    contacts = contactPathList;
                    if(contacts.isEmpty()) ContactsUtil.preloadContactList(activity);
                }
            });
        }

        if(loader != null && loader.isStarted()) loader.forceLoad();
        else loader = LoaderManager.getInstance(this).restartLoader(2, null, this);

        showFloatingBtnAdd();
	}

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored as an ordinal. onCreateView maps 0 back to INCOMING and any other value to
        // OUTGOING.
        outState.putInt("TYPE", listType.ordinal());
        super.onSaveInstanceState(outState);
    }

    @Override
	public void onStart() {
		super.onStart();
		// adMobAdapter is built in onCreateView, which runs before onStart. The FAB is made
		// visible again one second later.
		adMobAdapter.startNativeAdsPreLoading();
		new Handler().postDelayed(this::showFab, 1000);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}



	/** Delete the specified item from the table */
	private void deleteItem(AbstractItemList selectedItem) {
		// Any failure is swallowed, including a ClassCastException when the item's class doesn't
		// match listType.
		try{
            if(listType == Type.INCOMING) ItemIncomWhiteList.delete(activity, (ItemIncomWhiteList) selectedItem);
            else ItemOutgCallsWhiteList.delete(activity.getContentResolver(), (ItemOutgCallsWhiteList) selectedItem);
        }catch (Exception ignored){}

	}

	/**
	 * Option 1 needs the preloaded contacts. If they aren't ready, a worker thread loops until the
	 * list becomes non-empty, then launches the picker and hides the progress bar on the UI
	 * thread. Each launched screen gets the current listType ordinal as TYPE, and the result
	 * handlers expect it back.
	 */
	@SuppressLint("NonConstantResourceId")
    private void onFabOptionSelected(int optionId) {
		if (optionId == R.id.menu_fab_child1) {
			if (!contacts.isEmpty()) launchContactPicker();
			else {
				activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
				// Waits until the contacts list has been preloaded
				new Thread (() -> {
					while (contacts.isEmpty()) {}
					activity.runOnUiThread(() -> {
						launchContactPicker();
						activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
					});
				}).start();
			}

		} else if (optionId == R.id.menu_fab_child2) {
			Intent intentSceltaGruppi = new Intent(activity, ActivityContactGroups.class);
			intentSceltaGruppi.putExtra("TYPE", listType.ordinal());
			startActivityForResult(intentSceltaGruppi, 1002);

		} else if (optionId == R.id.menu_fab_child3) {

			// Without READ_CALL_LOG only the permission is requested. The user has to choose the
			// option again once it is granted.
			if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
				PermissionUtils.askForPermissions(this.getActivity(),new String[]{Manifest.permission.READ_CALL_LOG});
			}else{
				Intent intentSceltaCallLog = new Intent(activity, ActivityCallsLog.class);
				intentSceltaCallLog.putExtra("TYPE", listType.ordinal());
				startActivityForResult(intentSceltaCallLog, SCELTA_CALLS_LOG_RESULT);
			}
			
			
		} else if (optionId == R.id.menu_fab_child4) {
			Intent intentInsManuale = new Intent(activity, ActivityInserFiltro.class);
			intentInsManuale.putExtra("TYPE", listType.ordinal());
			intentInsManuale.putExtra("visualize_info1", false);
			startActivityForResult(intentInsManuale, 1004);

		} else if (optionId == R.id.menu_fab_child5) {
			// Null number and id open the dialog in insert mode.
			showNumberInputDialog(null, null);
		}
	}

	/** Rename the specified item int the table */
	private void renameItem(AbstractItemList selectedItem, DialogFragment dialog, String layoutPathFrammentInserimentoLabel){

		// Dismisses the label dialog first, then saves the entered text as the contact name of the
		// item and writes it back to its table.
		dialog.dismiss();

		selectedItem.setNomeContatto(layoutPathFrammentInserimentoLabel);

		if (listType == Type.INCOMING){
			if (selectedItem instanceof ItemIncomWhiteList) ItemIncomWhiteList.update(activity, (ItemIncomWhiteList) selectedItem);
		}
		else {
			if (selectedItem instanceof ItemOutgCallsWhiteList) ItemOutgCallsWhiteList.update(activity.getContentResolver(), (ItemOutgCallsWhiteList) selectedItem);
		}


	}

	/**
	 * Handles the multi-select toolbar. Selection positions are RecyclerView positions, which
	 * include ad rows, and are converted to cursor positions only when items are read.
	 */
	private class ActionModeCallback implements ActionMode.Callback {

		private final String tag=ActionModeCallback.class.getSimpleName();

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.menu_multiselect, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed, so it isn't redrawn on
			// invalidate.
			return false;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Select-all clears the selection, then toggles every non-ad position. For example, 10
			// rows with 2 ads select 8 and set the title to "8 ...".
			if (item.getItemId() == R.id.selectAll) {
                int selectSize = 0;
                int adAdapterItemSize = adMobAdapter.getItemCount();
                adapter.clearSelection();
                for (int i = 0; i < adAdapterItemSize; i++) {

                    if (adMobAdapter.getItemViewType(i)!= AdmobNativeAdAdapter.TYPE_FB_NATIVE_ADS) {
                        selectSize++;
                        adapter.notifyItemChanged(i);
                        adapter.toggleSelection(i);
                    }
                }
                mode.setTitle(selectSize + " " + activity.getString(R.string.string_selected));
				return true;

			} else if (item.getItemId() == R.id.delete) {
				// Copies are built from the cursor before the batch delete, so the undo snackbar
				// can reinsert them after the rows are gone.
				ArrayList<AbstractItemList> items = new ArrayList<>();
				for(Integer selecteditem: adapter.getSelectedItems()){
					if (listType == Type.INCOMING) items.add(new ItemIncomWhiteList(adapter.getItem(adMobAdapter.convertToRealPosition(selecteditem))));

					else items.add(new ItemOutgCallsWhiteList(adapter.getItem(adMobAdapter.convertToRealPosition(selecteditem))));

				}
				if (listType == Type.INCOMING) ItemIncomWhiteList.batchDelete(activity, items);
				else ItemOutgCallsWhiteList.batchDelete(activity, items);

                showDeletedSnackbar(items, adapter.getSelectedItemCount());

				itemExpanded = false;
				showFloatingBtnAdd();

				// Finishing the mode calls onDestroyActionMode, which clears the selection and
				// resets actionMode to null.
				mode.finish();
				adapter.notifyDataSetChanged();
				return true;
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			adapter.clearSelection();
			actionMode = null;
		}
	}

	/** Opens the contacts picker for the current list type */
	private void launchContactPicker(){
		// The duplicate list is refreshed before picking, so importPickedContacts compares against
		// the current table. The picker result arrives as request 1001 carrying the listType
		// ordinal.
		this.loadExistingNumbers();

		new MultiContactPicker.Builder(this) //Activity/fragment context
				.setPreloadedContactsList(contacts)
				.hideScrollbar(false)
				.showTrack(true)
				.searchIconColor(Color.WHITE)
				.setChoiceMode(MultiContactPicker.CHOICE_MODE_MULTIPLE)
                .setTitleText("Select Contacts")
                .setLoadingType(MultiContactPicker.LOAD_SYNC)
                .limitToColumn(LimitColumn.PHONE)
                .setActivityAnimations(android.R.anim.fade_in,
						android.R.anim.fade_out,
                        android.R.anim.fade_in,
						android.R.anim.fade_out)
				.showPickerForResult(1001, listType.ordinal());
	}

	/**
	 * Rows are rebuilt from the cursor on every bind, and the item object is stored as the
	 * itemView tag that every click handler reads back. Click support is attached to recyclerView,
	 * so this must run after recyclerView is assigned.
	 */
	private void setupListAdapter() {
		adapter = new MyCursorAdapter(activity, null) {
			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor, int position) {

				AbstractItemList.ListViewHolder viewHolder = (AbstractItemList.ListViewHolder)holder;
				//Rimozione icona alt_blocked
				viewHolder.blockIconOverImage.setVisibility(View.GONE);
				// A new item is built from the cursor row the adapter has positioned for this
				// bind.
				AbstractItemList item = listType == FragmentWhiteList.Type.INCOMING ? new ItemIncomWhiteList(cursor) : new ItemOutgCallsWhiteList(cursor);

				viewHolder.itemView.setTag(item);

				String uriFoto = item.getUriFoto();

				String numero = item.getNumero();
				
				//numero normale
				if(item.getNumero()!=null && item.getNumero().contains("*"))numero=item.getNumero();
				else {
					if (!TextUtils.isEmpty(item.getNumero())) {
						// Numbers containing "*" are filter patterns and are shown as stored.
						// Other non-empty numbers are formatted for the SIM country.
						numero = PhoneNumberParserUtils.getFormattedPhoneNumber(activity, item.getNumero(), MainApplication.getSimCountryIso(activity));
					}
				}
				
				// Views are recycled, so a row that was expanded is collapsed on rebind. Otherwise
				// another entry would appear expanded.
				if(viewHolder.expandableLayout.isExpanded()){
					viewHolder.expandableLayout.collapse();
					itemExpanded = false;
					viewHolder.rootLayout.setBackground(null);
				}

				//Se e' un numero
				if(item.getIdContatto() == -1) {
					//Se e' un numero con il suo nome
					if(item.getNomeContatto()!=null && !item.getNomeContatto().isEmpty() && !item.getNomeContatto().equals(item.getNumero())){
						Utility.highlightTerm(activity, viewHolder.textNomeContatto, item.getNomeContatto());
						//Se la foto rappresenta il simbolo di un gruppo
						if("iconaGruppi".equals(uriFoto)) viewHolder.textNumber.setVisibility(View.GONE);
						else viewHolder.textNumber.setVisibility(View.VISIBLE);
						viewHolder.textNumber.setText(numero);
					}else {
						//Se e' un solo numero
						viewHolder.textNomeContatto.setText(numero);
						viewHolder.textNumber.setVisibility(View.GONE);
					}
				}else {//Se e' un contatto
					Utility.highlightTerm(activity, viewHolder.textNomeContatto, item.getNomeContatto());
                    if(item.getIdContatto() != -1) {
                        viewHolder.textNumber.setVisibility(View.VISIBLE);
                        viewHolder.textNumber.setText(numero);
                    }
				}

				//Se l'oggetto ha una foto
				Glide.with(viewHolder.circleImageView).clear(viewHolder.circleImageView);
				if (uriFoto != null && !uriFoto.isEmpty()) {
					//Se e' l'icona generica rappresentante i gruppi
					if(uriFoto.equals("iconaGruppi")) {
						viewHolder.circleImageView.setImageResource(R.drawable.ic_group);
						viewHolder.textNumber.setVisibility(View.GONE);
					}
					else {
						// Photos are loaded only for linked contacts. A non-empty URI on an
						// unlinked row gets the unknown-person icon.
						if(item.getIdContatto() != -1) Glide.with(viewHolder.circleImageView).load(Uri.parse(uriFoto)).circleCrop().into(viewHolder.circleImageView);
						else viewHolder.circleImageView.setImageResource(R.drawable.ic_person_question_mark_svgrepo_com);
					}
				} else {
					if(numero!=null && numero.contains("*"))viewHolder.circleImageView.setImageResource(R.drawable.ic_filter);
					else {
						if(item.getIdContatto()==-1)viewHolder.circleImageView.setImageResource(R.drawable.ic_person_question_mark_svgrepo_com);
						else viewHolder.circleImageView.setImageResource(R.drawable.ic_person_svgrepo_com_big);
					}

				}


				//actionMode
				if (isSelected(viewHolder.getBindingAdapterPosition())) {
					viewHolder.itemView.setBackground(Utility.getDrawable(activity, R.drawable.gnt_banner_background));
					viewHolder.circleImageView.setImageResource(R.drawable.ic_check_circle);
				} else
					viewHolder.itemView.setBackground(Utility.getDrawable(getContext(), R.drawable.drawable_background));

				// Listeners are set again on every bind so they act on the item now bound to this
				// holder.
				viewHolder.circleImageView.setOnClickListener( view -> this.onImageClick(viewHolder, view));

				viewHolder.expandableLayout.setOnExpansionUpdateListener((expansionFraction, state) -> rotateExpandButton(viewHolder, expansionFraction, state));
				viewHolder.trashButton.setOnClickListener( view -> this.onTrashClick(viewHolder,view));
				viewHolder.addDesciptionButton.setOnClickListener( view -> this.onAddDescriptionClick(viewHolder, view));
				viewHolder.editButton.setOnClickListener( view -> this.onEditClick(viewHolder, view));
			}

			// Filter patterns containing "*" open the filter editor with the row's id and value,
			// and its result returns as request 1004. Plain numbers open the number dialog in
			// update mode for this id.
			private void onEditClick(AbstractItemList.ListViewHolder viewHolder, View view) {
				AbstractItemList selectedItem = (AbstractItemList) viewHolder.itemView.getTag();
				String numero = selectedItem.getNumero();
				long id = selectedItem.getId();

				if (numero != null && numero.contains("*")) {
					Intent intentInsManuale = new Intent(view.getContext(), ActivityInserFiltro.class);
					intentInsManuale.putExtra("TYPE", listType.ordinal());
					intentInsManuale.putExtra("id", id);
					intentInsManuale.putExtra("Value", selectedItem.getNumero());
					startActivityForResult(intentInsManuale, 1004);
				} else {
					showNumberInputDialog(numero, String.valueOf(id));
				}

			}

			private void onAddDescriptionClick(AbstractItemList.ListViewHolder viewHolder, View view) {
				AbstractItemList selectedItem = (AbstractItemList) viewHolder.itemView.getTag();
				editItemLabel(selectedItem.getId());
			}

			// The row is deleted at once. The tag item is kept in a one-element list so the
			// snackbar's undo can reinsert it.
			private void onTrashClick(AbstractItemList.ListViewHolder viewHolder, View view) {
				AbstractItemList selectedItem = (AbstractItemList) viewHolder.itemView.getTag();

				showFloatingBtnAdd();
				deleteItem(selectedItem);

				fab.setVisibility(View.VISIBLE);

				AbstractItemList item = listType == Type.INCOMING ? (ItemIncomWhiteList) viewHolder.itemView.getTag() : (ItemOutgCallsWhiteList) viewHolder.itemView.getTag();
				ArrayList<AbstractItemList> items = new ArrayList<>(1);
				items.add(item);

				viewHolder.expandableLayout.collapse();
				itemExpanded = false;
				showDeletedSnackbar(items, 1);
			}

			private void onImageClick(AbstractItemList.ListViewHolder viewHolder, View view) {
				// -1 is the NO_POSITION value, returned when the holder is no longer bound to a
				// row, so the click is ignored.
				if(viewHolder.getBindingAdapterPosition() == -1) return;
				AbstractItemList item = (AbstractItemList) viewHolder.itemView.getTag();
				long idContatto = item.getIdContatto();
				long idGruppo = item.getIdGruppo();
				if(idContatto == -1 && idGruppo == -1) return;

				// A group row shows its member list in a dialog. A contact row opens the system
				// contact viewer for that id.
				if(idGruppo != -1) {
					showGroupContacts(ContactsUtil.getGroupName(viewHolder.itemView.getContext(), String.valueOf(idGruppo)));
				}else {
					Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, idContatto);
					FragmentWhiteList.this.startActivity(new Intent(Intent.ACTION_VIEW, contactUri));
				}
			}

			private void rotateExpandButton(AbstractItemList.ListViewHolder viewHolder, float expansionFraction, int state){
				// Maps the expansion fraction from 0–1 onto a rotation of 0–180 degrees, so half
				// expanded (0.5) turns the arrow by 90.
				viewHolder.expandButton.setRotation(expansionFraction * 180);
			}
		};


        RecyclerViewItemClickSupport.addTo(recyclerView).setOnItemClickListener(this::onItemClick);
        RecyclerViewItemClickSupport.addTo(recyclerView).setOnItemLongClickListener(this::onItemLongClick);
	}


	/**
	 * Reloads the row by id instead of using the bound tag, so the dialog starts from the stored
	 * name. If the row no longer exists, nothing opens.
	 */
	private void editItemLabel(long id) {

		AbstractItemList selectedItem;
		if (listType == Type.INCOMING) selectedItem = ItemIncomWhiteList.getItem(activity.getContentResolver(), id);
		else selectedItem = ItemOutgCallsWhiteList.getItem(activity.getContentResolver(), id);
		if(selectedItem==null)return;

		FragmentLabelDialog dialog = new FragmentLabelDialog((AppCompatActivity)activity, (f, l) -> renameItem(selectedItem, f, l), (dialogInterface, which) -> dismissDialog(dialogInterface, which), selectedItem.getNomeContatto());
		dialog.setDialogIcon(Utility.getDrawable(this.getActivity(), R.drawable.ic_label));
		dialog.setDialogTitle(FragmentWhiteList.this.getString(R.string.string_enter_name));

		dialog.show();
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
	}

	/**
	 * Receives the number dialog's text. It is converted to E.164 when it parses, otherwise kept
	 * raw, then checked against existingNumbers. A null id inserts a new entry and any other id
	 * updates that row's number. A missing row is skipped.
	 */
	@SuppressWarnings("unchecked")
	private void saveEnteredNumber(String id, DialogFragment dialog, String numero){
		dialog.dismiss();

		try {
			numero = new PhoneNumberParserUtils(activity, numero).getE164Format();
		} catch (NumberParseException ignored) {

		}
		if (existingNumbers != null && existingNumbers.contains(numero)) return;
		if (id == null) {
			/***** Inserimento manuale nuovo numero ********/
			AbstractItemList item = listType == Type.INCOMING ? new ItemIncomWhiteList() : new ItemOutgCallsWhiteList();
			item.setNumero(numero);
			if (listType == Type.INCOMING) {
				if (item instanceof ItemIncomWhiteList) ItemIncomWhiteList.insert(activity, (ItemIncomWhiteList) item);
			} else {
				if (item instanceof ItemOutgCallsWhiteList)
					ItemOutgCallsWhiteList.putNewItem(activity.getContentResolver(), (ItemOutgCallsWhiteList) item);
			}

		} else {
			AbstractItemList item;
			if (listType == Type.INCOMING) item = ItemIncomWhiteList.getItem(activity.getContentResolver(), Long.parseLong(id));
			else item = ItemOutgCallsWhiteList.getItem(activity.getContentResolver(), Long.parseLong(id));
            if(item == null) return;
			item.setNumero(numero);
			if (listType == Type.INCOMING) {
				if (item instanceof ItemIncomWhiteList) ItemIncomWhiteList.update(activity, (ItemIncomWhiteList) item);
			} else {
				if (item instanceof ItemOutgCallsWhiteList)
					ItemOutgCallsWhiteList.update(activity.getContentResolver(), (ItemOutgCallsWhiteList) item);
			}
		}


	}

	private static void dismissNumberDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private void showNumberInputDialog(String numero, String id){
		// numero prefills the field in edit mode, and id is captured for saveEnteredNumber to
		// choose between insert and update.
		FragmentLabelDialog dialog = new FragmentLabelDialog((AppCompatActivity) activity, (labelDialog, enteredNumber) -> saveEnteredNumber(id, labelDialog, enteredNumber), (dialogInterface, which) -> dismissNumberDialog(dialogInterface, which));
		if(numero != null) dialog.setNumber(numero);
		dialog.setNumberInputType();
		dialog.setDialogIcon(Utility.getDrawable(this.getActivity(), R.drawable.ic_dialpad_black_24dp));
		dialog.setDialogTitle(FragmentWhiteList.this.getString(R.string.string_inserisci_numero));
		dialog.show();
	}

	/** Inserts the deleted items again in the table */
	private void undoDelete(ArrayList<AbstractItemList> items, View v) {
		// Reinserts the copies taken before deletion into the table matching the current listType.
		if (this.listType == FragmentWhiteList.Type.INCOMING) ItemIncomWhiteList.bulkInsert(activity, items);
		else ItemOutgCallsWhiteList.bulkInsert(activity, items);
	}
	


	
	/**
	 * The message is the deleted count followed by the localized text, for example "3 " plus the
	 * string resource. Tapping the action runs undoDelete with the same items.
	 */
	private void showDeletedSnackbar(ArrayList<AbstractItemList> items, int count){
	    Snackbar snackbar = Snackbar
                .make(rootView, count + " " + activity.getString(R.string.string_items_deleted), Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Utility.getColor(activity,R.color.colore_secondario));
        snackbar.setAction(R.string.string_undo, v -> {
            undoDelete(items, v);
        }).show();
    }

    @SuppressLint("NonConstantResourceId")
    private boolean onSortItemSelected(View view, MenuItem item) {
        if (item.getItemId() == R.id.menu_item_order_by_name) {
            SharedPrefApp.putOrderByIncomWhitelist("persona", view.getContext());
            LoaderManager.getInstance(FragmentWhiteList.this).restartLoader(2, null, this);
            return true;
        }

        if (item.getItemId() == R.id.menu_item_order_by_date) {
            SharedPrefApp.putOrderByIncomWhitelist("_id DESC", view.getContext());
            LoaderManager.getInstance(FragmentWhiteList.this).restartLoader(2, null, this);

            return true;
        }

        return false;
    }


	/**
	 * Requires an active actionMode. A selection count of 0 ends the mode, otherwise the count
	 * becomes the title.
	 */
	private void toggleItemSelection(int position) {

		adapter.toggleSelection(position);
		int count = adapter.getSelectedItemCount();

		if (count == 0) {
			actionMode.finish();
		} else {
			actionMode.setTitle(String.valueOf(count));
			actionMode.invalidate();
		}
	}




    /**
     * The app bar is fully collapsed when the absolute offset equals the total scroll range, for
     * example offset -200 with range 200. fabVisible makes each hide or show happen once per
     * transition.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if ((Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange()) == 0) {
            if (fabVisible) {
                fabVisible = false;
                hideFloatingBtnAdd();
            }
        } else if (!fabVisible) {
            fabVisible = true;
            showFloatingBtnAdd();
        }
    }


    /**
     * Shows the empty label only when the cursor has zero rows. With no cursor yet the label is
     * left as it is, and on any error it is hidden.
     */
    private void updateEmptyView() {
        TextView lbl_Lista_Vuota = rootView.findViewById(R.id.lbl_Lista_Vuota_Eccezione);
        try{
            if (adapter!=null && adapter.getCursor()!=null){
                if (adapter.getCursor().getCount() == 0)
                    lbl_Lista_Vuota.setVisibility(View.VISIBLE);
                else
                    lbl_Lista_Vuota.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            lbl_Lista_Vuota.setVisibility(View.INVISIBLE);
        }



    }

    private void showFab() {
        fab.setVisibility(View.VISIBLE);
    }

    public void hideFloatingBtnAdd(){
	    // Only a VISIBLE FAB is animated out. Cancelling the show animation first keeps the two
	    // animations from overlapping.
	    if(fab.getVisibility() == View.VISIBLE) {
            try {
                showAnimation.cancel();
                fab.startAnimation(hideAnimation);
            } catch (Exception ignored) {
            }
            fab.setVisibility(View.INVISIBLE);
        }
    }

    public void showFloatingBtnAdd() {
        // Shows the FAB only when the app bar is not collapsed, no row is expanded and the FAB is
        // INVISIBLE. A FAB set to GONE is left alone.
        if(fabVisible && !itemExpanded && fab.getVisibility() == View.INVISIBLE) {
            try {
                hideAnimation.cancel();
                fab.startAnimation(showAnimation);
            } catch (Exception ignored) {
            }
            fab.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Ad rows ignore clicks. In action mode a click toggles selection, otherwise it expands or
	 * collapses the row's action panel.
	 */
	private void onItemClick(RecyclerView recyclerView, int position, View v) {
		if(adMobAdapter.getItemViewType(position) == AdmobNativeAdAdapter.TYPE_FB_NATIVE_ADS) return;
		if (actionMode != null) {
			toggleItemSelection(position);
		} else {
			// Get a reference to the ExpandableLayout from the ViewHolder
			ExpandableLayout expandableLayout = v.findViewById(R.id.exandable_layout);

			// If the item isn't expanded, expand it
			if (!expandableLayout.isExpanded()) {
				// Collapses the previously expanded row. On the first expansion those fields are
				// null and the exception is swallowed.
				try{
					selectedExpandableLayout.collapse();
					selectedRootLayout.setBackground(null);
				}catch (Exception ignored){}
				// Expand the ExpandableLayout
				expandableLayout.expand();
				itemExpanded = true;

				hideFloatingBtnAdd();
				fab.setVisibility(View.INVISIBLE);
				Cursor cursor = adapter.getCursor();
				// The RecyclerView position includes ad rows, so it is converted before it
				// positions the cursor.
				cursor.moveToPosition(adMobAdapter.convertToRealPosition(position));
				// Edit and description buttons show only for plain numbers, meaning rows with no
				// contact id and no group id. Rows for the inner group also get them, through the
				// check below.
				if(cursor.getLong(AbstractItemList.ID_CONTATTO_INDEX) == -1 && cursor.getLong(AbstractItemList.ID_GRUPPO_SISTEMA_INDEX) == -1)  {
					v.findViewById(R.id.edit).setVisibility(View.VISIBLE);
					v.findViewById(R.id.add_description).setVisibility(View.VISIBLE);

				} else {
					v.findViewById(R.id.edit).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.add_description).setVisibility(View.INVISIBLE);
				}
				if(cursor.getLong(AbstractItemList.ID_GRUPPO_SISTEMA_INDEX) == AbstractItemList.ID_INNER_GROUP ) {
					v.findViewById(R.id.edit).setVisibility(View.VISIBLE);
					v.findViewById(R.id.add_description).setVisibility(View.VISIBLE);

				}

				v.findViewById(R.id.root_layout).setBackground(Utility.getDrawable(activity, R.drawable.list_row_background));

				selectedExpandableLayout = v.findViewById(R.id.exandable_layout);
				selectedRootLayout = v.findViewById(R.id.root_layout);
			} else {
				// If the item is already expanded, collapse it
				expandableLayout.collapse();
				v.findViewById(R.id.root_layout).setBackground(Utility.getDrawable(activity, R.drawable.drawable_background));
				fab.setVisibility(View.VISIBLE);
				itemExpanded = false;
				showFloatingBtnAdd();
			}
		}
	}
	
	/**
	 * Always returns true so the long-press isn't also handled as a click. Ad rows are consumed
	 * without any effect.
	 */
	private boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
		if(adMobAdapter.getItemViewType(position) == AdmobNativeAdAdapter.TYPE_FB_NATIVE_ADS) return true;
		//Attiva / disattiva la selezione
		if (actionMode == null && getActivity() != null)  actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);
		toggleItemSelection(position);
		return true;
	}


	@SuppressWarnings("unchecked")
	private void loadExistingNumbers() {

		ArrayList<AbstractItemList> listaNumeri;
		if(listType == FragmentWhiteList.Type.INCOMING) listaNumeri = ItemIncomWhiteList.getAllRecords(activity.getContentResolver(),null);
		else listaNumeri = ItemOutgCallsWhiteList.getAllRecords(activity.getContentResolver(),null);

		existingNumbers = Collections.synchronizedList(new ArrayList<>());
		for (AbstractItemList selectedContact: listaNumeri) existingNumbers.add(selectedContact.getNumero());

	}

	/**
	 * Lists a group's member names in a dialog. An empty group shows a single "Vuoto" row, and a
	 * null list shows nothing.
	 */
	private void showGroupContacts(String nomeGruppo) {
		ArrayList<ContactsUtil.ContactData> scelteContatto = ContactsUtil.getGroupContactList(activity, nomeGruppo);
		if(scelteContatto == null) return;

		String[] groupNames;
		if(scelteContatto.size() == 0) groupNames = new String[]{ "Vuoto" };
		else groupNames = new String[scelteContatto.size()];
		int index = 0;

		for (ContactsUtil.ContactData selectedContact: scelteContatto) groupNames[index++] = selectedContact.name;

		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.AlertDialog);

		builder.setTitle(FragmentWhiteList.this.getString(R.string.string_visualizza_contatti_gruppi));
		builder.setCancelable(true);

        @SuppressLint("InflateParams") View contentView = activity.getLayoutInflater().inflate(R.layout.layout_groups, null);
		builder.setView(contentView);

		ListView listView = contentView.findViewById(R.id.listView_layout_groups);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.row_list_dialog_gruppi, R.id.list_content, groupNames));
		
		builder.setPositiveButton("OK", (dialog, which) -> cancelGroupDialog(dialog, which));
	
		builder.show();
	}

    private static void cancelGroupDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * If the host activity is gone, the delivered ads are destroyed and the list isn't touched.
     * Otherwise each ad position is redrawn so the loaded ad replaces its placeholder.
     */
    @Override
	public void OnNativeAdsLoaded(Boolean checkNativeAdsLoaded, List<NativeAd> mNativeAds) {

		Activity aliveActivity = getActivity();
		if (aliveActivity == null || aliveActivity.isDestroyed()) {//Check for activity liveness
			// Activity is not alive -> bailout
			for (NativeAd ad : mNativeAds) {
				ad.destroy();
			}
			return;
		}

		if (adMobAdapter != null && adMobAdapter.getItemCount() > 0) {
			for (int i : adMobAdapter.getAdItemPosition())
				adapter.notifyItemChanged(i);
		}
	}

    /**
     * Clears the contact list and reloads it from the serialized cache after a preload broadcast.
     * A null or still-empty result starts another preload. While the list is empty, option 1 of
     * the FAB dialog waits.
     */
    private final BroadcastReceiver contactsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            contacts.clear();
            ContactsUtil.deserializeList(activity, contactPathList -> {
                if(contactPathList == null) ContactsUtil.preloadContactList(activity);
                else {
                    contacts = contactPathList;
                    if(contacts.isEmpty()) ContactsUtil.preloadContactList(activity);
                }
            });

        }
    };



}
