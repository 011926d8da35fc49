/*
 * Drives the dialpad screen. The key views write into the digits field, and a text watcher on that
 * field is the single place that reacts to any change. onDigitsChanged copies the number to the
 * activity-scoped view model, enables the delete button, runs special codes, and restarts the
 * contact loader with the digits as the query. When the field is empty and favourites are off, it
 * drops the list instead. A number set in the view model is written back into the field and brings
 * up the keys.
 */
package com.garvidex.blockCalls.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.PhoneAccount;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ContactInfoActivity;
import com.garvidex.blockCalls.activity.SpeedDialActivity;
import com.garvidex.blockCalls.adapter.DialpadAdapter;
import com.garvidex.blockCalls.cursorloader.DialpadContactsLoader;
import com.garvidex.blockCalls.cursorloader.FavoritesContactsLoader;
import com.garvidex.blockCalls.databinding.DialerDialpadFragmentLayoutBinding;
import com.garvidex.blockCalls.databinding.DialerDialpadLayoutBinding;
import com.garvidex.blockCalls.dialer.calllog.MotorolaHiddenMenuKeySequence;
import com.garvidex.blockCalls.dialer.calllog.utils.TelecomUtil;
import com.garvidex.blockCalls.dialer.incall.InCallManager;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.Contact;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerDialpad;
import com.garvidex.blockCalls.widgets.DialpadView;
import com.garvidex.blockCalls.widgets.DigitsEditText;

/**
 * The dialpad of the dialer's bottom sheet: the keys fill the digits, the list below shows the
 * contacts the digits match (T9), the call button calls the digits. A long press on 2..9 calls
 * the speed-dial entry of that key, on 1 the voicemail, on 0 types "+". Codes typed on the
 * dialpad (*#06#, the hidden-menu sequences) run as soon as they are complete.
 */
public class DialpadFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Argument key read in onViewCreated. The flag is false when the fragment has no arguments.
     */
    private static final String SHOW_FAVORITES_KEY = "show_favorites";
    /**
     * Carries the current digits to onCreateLoader. Each change builds a fresh bundle and passes
     * it to restartLoader.
     */
    private static final String QUERY_KEY = "query";
    /**
     * Fixed id for this fragment's single loader; both destroyLoader and restartLoader refer to
     * it.
     */
    private static final int LOADER_ID = 3;
    private static final String IMEI_CODE = "*#06#";

    /**
     * Both fields are assigned in onViewCreated from the binding and are null until then.
     */
    public DigitsEditText digits;
    public DialpadView dialpadView;

    private DialerDialpadFragmentLayoutBinding mBinding;
    private DialpadAdapter mAdapter;
    private ViewModelDialerDialpad viewModelDialpad;
    /**
     * When false, an empty field destroys the loader and clears the list. When true, an empty
     * query loads the starred contacts instead.
     */
    private boolean showFavorites;

    /**
     * With showFavorites the list shows the starred contacts while no digit is typed.
     */
    public static DialpadFragment newInstance(boolean showFavorites) {
        DialpadFragment fragment = new DialpadFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_FAVORITES_KEY, showFavorites);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DialerDialpadFragmentLayoutBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read from the saved arguments, so a fragment re-created by the system gets the same
        // value newInstance stored.
        showFavorites = getArguments() != null && getArguments().getBoolean(SHOW_FAVORITES_KEY);
        digits = mBinding.digitsEditText;
        dialpadView = mBinding.dialpadView;

        // Key 1 is wired directly, while the other keys use the key view nested in their included
        // layout. All of them go through setupKey.
        DialerDialpadLayoutBinding pad = mBinding.dialPad;
        setupKey(pad.key0.key, '0');
        setupKey(pad.key1, '1');
        setupKey(pad.key2.key, '2');
        setupKey(pad.key3.key, '3');
        setupKey(pad.key4.key, '4');
        setupKey(pad.key5.key, '5');
        setupKey(pad.key6.key, '6');
        setupKey(pad.key7.key, '7');
        setupKey(pad.key8.key, '8');
        setupKey(pad.key9.key, '9');
        setupKey(pad.keyStar.key, '*');
        setupKey(pad.keyHex.key, '#');

        pad.buttonCall.setOnClickListener(v -> callTypedNumber());
        pad.buttonKeyboardHide.setOnClickListener(v -> setDialpadVisible(false));
        pad.optionMenuButton.setOnClickListener(this::showMenu);
        // The menu button and the show-keys button are null-checked because only some variants of
        // the layout contain them.
        if (mBinding.menu != null) {
            mBinding.menu.setOnClickListener(this::showMenu);
        }
        if (mBinding.visualizeDialpadFab != null) {
            mBinding.visualizeDialpadFab.setOnClickListener(v -> setDialpadVisible(true));
        }
        mBinding.buttonDelete.setOnClickListener(v -> deleteDigit());
        // A long press on delete empties the field. The watcher then runs onDigitsChanged with an
        // empty string, which updates the list and the view model.
        mBinding.buttonDelete.setOnLongClickListener(v -> {
            digits.setText("");
            return true;
        });

        // The adapter starts with no cursor; onLoadFinished fills it once the first query returns.
        mAdapter = new DialpadAdapter(requireActivity(), null, this::onContactClicked, this::onCallClicked, null);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(mAdapter);
        // Scrolling the matches hides the keys, so the whole list shows.
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    setDialpadVisible(false);
                }
            }
        });

        digits.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onDigitsChanged(s.toString());
            }
        });

        // The number the dialer was asked to dial (ACTION_DIAL) arrives through the view model.
        viewModelDialpad = new ViewModelProvider(requireActivity()).get(ViewModelDialerDialpad.class);
        // LiveData delivers its current value when the observer becomes active, so a number set
        // before this view existed still reaches the field.
        viewModelDialpad.getNumber().observe(getViewLifecycleOwner(), this::onNumberChanged);

        // The watcher only sees later edits, so the handler is run once for the text already in
        // the field. With showFavorites and an empty field, this call loads the favourites.
        onDigitsChanged(digits.getText().toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that onDigitsChanged, which checks it, does nothing after the view is gone.
        mBinding = null;
    }

    private void setupKey(View key, char digit) {
        key.setOnClickListener(v -> keyPressed(digit));
        key.setOnLongClickListener(v -> keyLongPressed(digit));
    }

    /**
     * Types the digit at the cursor, replacing a selection.
     */
    private void keyPressed(char digit) {
        Editable text = digits.getText();
        // The selection ends can come in either order, so min and max give a forward range. For
        // example, with "123" and the cursor at 1, start and end are both 1, and pressing 5 gives
        // "1523".
        int start = Math.min(digits.getSelectionStart(), digits.getSelectionEnd());
        int end = Math.max(digits.getSelectionStart(), digits.getSelectionEnd());
        // A negative start means the field has no cursor, so the character is added at the end.
        if (text == null || start < 0) {
            digits.append(String.valueOf(digit));
            return;
        }
        text.replace(start, end, String.valueOf(digit));
    }

    /**
     * On an empty field: 0 types "+", 1 calls the voicemail, 2..9 call the speed-dial entry of the
     * key or offer to assign one. Otherwise the key types its digit.
     */
    private boolean keyLongPressed(char digit) {
        // Star, hash, or any key once something is typed simply types the character, so the
        // special long-press actions fire only on an empty field.
        if (digits.length() > 0 || digit == '*' || digit == '#') {
            keyPressed(digit);
            return true;
        }
        if (digit == '0') {
            keyPressed('+');
        } else if (digit == '1') {
            callVoicemail();
        } else {
            callSpeedDial(String.valueOf(digit));
        }
        // Returning true consumes the long press in every branch, so the click that would follow
        // does not type the digit a second time.
        return true;
    }

    private void deleteDigit() {
        Editable text = digits.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        // With a selection, the whole range is deleted. With a plain cursor, the character before
        // it is deleted, and nothing happens at position 0. For example, "1234" with the cursor at
        // 2 becomes "134". With no cursor, start is negative and is treated as the end of the
        // text, so "1234" becomes "123".
        int start = Math.min(digits.getSelectionStart(), digits.getSelectionEnd());
        int end = Math.max(digits.getSelectionStart(), digits.getSelectionEnd());
        if (start < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(start, end);
        } else if (start > 0) {
            text.delete(start - 1, start);
        }
    }

    private void onNumberChanged(String number) {
        // Only a different number is written, so the echo from onDigitsChanged back into the view
        // model does not set the text again and loop.
        if (number != null && !number.equals(digits.getText().toString())) {
            digits.setText(number);
            // The cursor is moved to the end after setText so that further keys append to the
            // number.
            digits.setSelection(digits.length());
            setDialpadVisible(true);
        }
    }

    private void onDigitsChanged(String number) {
        if (mBinding == null) {
            return;
        }
        // String.valueOf turns a null view-model value into "null". An empty field therefore still
        // differs from an unset value and stores "".
        if (viewModelDialpad != null && !number.equals(String.valueOf(viewModelDialpad.getNumber().getValue()))) {
            viewModelDialpad.setNumber(number);
        }
        mBinding.buttonDelete.setEnabled(!number.isEmpty());
        // The result is not used here. A code such as *#06# runs its action, and the list is still
        // updated below.
        handleSpecialCharSequence(number);

        mAdapter.setDigitsNumber(number);
        mAdapter.setQuery(number);
        Bundle args = new Bundle();
        args.putString(QUERY_KEY, number);
        // For example, with showFavorites false and a cleared field, the loader is destroyed and
        // the adapter emptied. With showFavorites true, the loader restarts with an empty query,
        // and onCreateLoader picks the favourites loader.
        if (number.isEmpty() && !showFavorites) {
            LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
            mAdapter.changeCursor(null);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // restartLoader drops the loader of the previous query, so each change of the digits
        // starts a fresh search.
        LoaderManager.getInstance(this).restartLoader(LOADER_ID, args, this);
    }

    /**
     * Runs the code the digits spell, if any: *#06# shows the device ids, and the hidden-menu
     * sequences of the device open their menu.
     */
    private boolean handleSpecialCharSequence(String number) {
        if (IMEI_CODE.equals(number)) {
            showDeviceIds();
            return true;
        }
        // Any other string goes to the hidden-menu helper, whose result says whether it acted.
        return MotorolaHiddenMenuKeySequence.handleCharSequence(requireContext(), number);
    }

    private void showDeviceIds() {
        TelephonyManager telephonyManager = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
        // CDMA phones are asked for an MEID per slot and others for an IMEI. The dialog title
        // follows the same choice.
        boolean cdma = telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
        StringBuilder ids = new StringBuilder();
        try {
            // Math.max(1, …) reads at least slot 0 even when the reported phone count is 0. Empty
            // ids are skipped, and the rest are joined with newlines.
            for (int slot = 0; slot < Math.max(1, telephonyManager.getPhoneCount()); slot++) {
                String id = cdma ? telephonyManager.getMeid(slot) : telephonyManager.getImei(slot);
                if (!TextUtils.isEmpty(id)) {
                    ids.append(ids.length() > 0 ? "\n" : "").append(id);
                }
            }
        } catch (SecurityException e) {
            // Without the permission to read the ids the dialog says so.
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(cdma ? R.string.string_meid : R.string.string_imei)
                .setMessage(ids.length() > 0 ? ids.toString() : getString(R.string.string_errore))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Calls the typed number; an empty field places no call.
     */
    private void callTypedNumber() {
        // getText can return null, which is treated as an empty field, so no call is placed.
        String number = digits.getText() == null ? "" : digits.getText().toString();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        InCallManager.call(requireContext(), number, null);
        // The field is cleared after the call is placed. Through the watcher, this also resets the
        // view model number and the list.
        digits.setText("");
    }

    private void callVoicemail() {
        try {
            // The voicemail Uri has an empty scheme-specific part, so the telecom service dials
            // the voicemail number it knows. placeCall throws SecurityException without the call
            // permission, which is caught below.
            TelecomUtil.getTelecomManager(requireContext()).placeCall(Uri.fromParts(PhoneAccount.SCHEME_VOICEMAIL, "", null), new Bundle());
        } catch (SecurityException e) {
            android.widget.Toast.makeText(requireContext(), R.string.string_outgoing_call_not_allowed, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls the entry stored for the key (SharedPrefApp SPEED_DIAL_<key>); without one, offers to
     * assign it in SpeedDialActivity.
     */
    private void callSpeedDial(String key) {
        for (String[] speedDial : SharedPrefApp.getSpeedDialArrays(requireContext())) {
            // Each entry is a string array holding at least four items: index 0 is the key, index
            // 2 the number, and index 3 the second argument to InCallManager.call. Shorter entries
            // are skipped, and the first match wins.
            if (speedDial.length >= 4 && key.equals(speedDial[0])) {
                InCallManager.call(requireContext(), speedDial[2], speedDial[3]);
                return;
            }
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.string_speed_dial_msg_title)
                .setMessage(R.string.string_speed_dial_msg_summary)
                .setPositiveButton(R.string.string_speed_dial_msg_btn_assign, (dialog, which) -> openSpeedDial(key))
                .setNegativeButton(R.string.string_annulla, null)
                .show();
    }

    private void openSpeedDial(String key) {
        // EXTRA_KEY tells SpeedDialActivity which key to assign. The menu path passes null, which
        // opens it without a key.
        startActivity(new Intent(requireContext(), SpeedDialActivity.class).putExtra(SpeedDialActivity.EXTRA_KEY, key));
    }

    private void showMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(requireContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_dialpad, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            // Only the smart-dial item is handled here. Returning false for other items leaves
            // them to the default menu handling.
            if (item.getItemId() == R.id.menu_item_smart_dial) {
                openSpeedDial(null);
                return true;
            }
            return false;
        });
        popupMenu.show();
    }

    /**
     * Hides or shows the keys; while they are hidden a button brings them back.
     */
    private void setDialpadVisible(boolean visible) {
        // The keys and the show-keys button always have opposite visibility, so exactly one way to
        // bring the keys back is on screen.
        dialpadView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mBinding.visualizeDialpadFab != null) {
            mBinding.visualizeDialpadFab.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    private boolean onContactClicked(RecyclerView.ViewHolder holder, Object item) {
        startActivity(ContactInfoActivity.getContactActivityIntent(getActivity(), (Contact) item));
        return false;
    }

    private void onCallClicked(RecyclerView.ViewHolder holder, Object item) {
        // The call of a match is placed; the field starts over.
        if (digits != null) {
            digits.setText("");
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        String query = args == null ? "" : args.getString(QUERY_KEY, "");
        // The favourites flag is set before the loader is chosen, so the adapter knows which kind
        // of cursor will arrive.
        mAdapter.setIsFavorites(query.isEmpty());
        if (query.isEmpty()) {
            return new FavoritesContactsLoader(requireContext());
        }
        return new DialpadContactsLoader(requireContext(), query);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Guards against a delivery arriving before the adapter exists; otherwise the new cursor
        // replaces the old one and the list is redrawn.
        if (mAdapter == null) {
            return;
        }
        mAdapter.changeCursor(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The loader's cursor is being released, so the adapter drops it, and the list goes empty
        // until the next delivery.
        if (mAdapter != null) {
            mAdapter.changeCursor(null);
            mAdapter.notifyDataSetChanged();
        }
    }
}
