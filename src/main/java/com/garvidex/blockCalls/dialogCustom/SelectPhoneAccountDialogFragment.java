/*
 * A platform DialogFragment whose arguments carry the title resource, whether the default-account
 * box is offered, the account handles and a call id. newInstance fills these arguments.
 * onCreateDialog reads them back, binds the handles to AccountsAdapter and, when allowed, adds a
 * checkbox whose state is kept in mIsDefaultChecked. A tap on a row sends the handle at that
 * position, that flag and the call id to the listener. The listener is held only in a field and is
 * not stored in the arguments.
 */
package com.garvidex.blockCalls.dialogCustom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvidex.blockCalls.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone accounts (SIMs) that can place calls and hands the chosen one to the listener,
 * with the state of the "always use this SIM" box when that box is offered.
 */
public class SelectPhoneAccountDialogFragment extends DialogFragment {

    private static final String ARG_TITLE_RES_ID = "title_res_id";
    private static final String ARG_CAN_SET_DEFAULT = "can_set_default";
    private static final String ARG_ACCOUNT_HANDLES = "account_handles";
    private static final String ARG_CALL_ID = "call_id";

    /**
     * Assigned only by newInstance, after setArguments, and never written to the Bundle.
     */
    private SelectPhoneAccountListener mListener;
    /**
     * Starts as false and follows the checkbox. When the box is not offered it stays false, so
     * every pick reports setDefault as false.
     */
    private boolean mIsDefaultChecked;

    public static SelectPhoneAccountDialogFragment newInstance(int titleResId, boolean canSetDefault,
                                                               List<PhoneAccountHandle> accountHandles,
                                                               SelectPhoneAccountListener listener, String callId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, titleResId);
        args.putBoolean(ARG_CAN_SET_DEFAULT, canSetDefault);
        // Copied into an ArrayList because the Bundle stores parcelable lists as ArrayList. The
        // order is kept, so the adapter position tapped later maps back to the same handle.
        args.putParcelableArrayList(ARG_ACCOUNT_HANDLES, new ArrayList<>(accountHandles));
        args.putString(ARG_CALL_ID, callId);
        SelectPhoneAccountDialogFragment fragment = new SelectPhoneAccountDialogFragment();
        fragment.setArguments(args);
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // The same list backs the adapter and the click lambda, so `which` indexes both the same
        // way.
        final List<PhoneAccountHandle> accountHandles = args.getParcelableArrayList(ARG_ACCOUNT_HANDLES);
        final String callId = args.getString(ARG_CALL_ID);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(ARG_TITLE_RES_ID))
                .setAdapter(new AccountsAdapter(getActivity(), accountHandles), (dialog, which) -> {
                    // The listener is not kept across a re-creation of the dialog: then the
                    // choice is dropped.
                    if (mListener != null) {
                        mListener.onPhoneAccountSelected(accountHandles.get(which), mIsDefaultChecked, callId);
                    }
                });

        // The checkbox sits in the custom view below the account list. Its state is read only when
        // a row is tapped, not when the box changes.
        if (args.getBoolean(ARG_CAN_SET_DEFAULT)) {
            View checkboxLayout = LayoutInflater.from(getActivity()).inflate(R.layout.default_account_checkbox, null);
            CheckBox checkBox = checkboxLayout.findViewById(R.id.default_account_checkbox_view);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> mIsDefaultChecked = isChecked);
            builder.setView(checkboxLayout);
        }
        return builder.create();
    }

    /**
     * Receives the account picked in the dialog.
     */
    public abstract static class SelectPhoneAccountListener {
        /**
         * setDefault is the checkbox state at the moment of the tap. callId is passed through
         * unchanged from newInstance.
         */
        public abstract void onPhoneAccountSelected(PhoneAccountHandle selectedAccountHandle, boolean setDefault, String callId);
    }

    /**
     * One row per account: its icon, its label and its address (number) when it has one.
     */
    private static class AccountsAdapter extends ArrayAdapter<PhoneAccountHandle> {

        AccountsAdapter(Context context, List<PhoneAccountHandle> accountHandles) {
            super(context, R.layout.select_account_list_item, accountHandles);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates a new one otherwise. Both
            // branches below set all three views, so a recycled row keeps nothing from the account
            // it showed before.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.select_account_list_item, parent, false);
            // The account details are looked up from the handle through TelecomManager each time a
            // row is bound.
            PhoneAccount account = getContext().getSystemService(TelecomManager.class).getPhoneAccount(getItem(position));
            TextView label = row.findViewById(R.id.label);
            TextView number = row.findViewById(R.id.number);
            ImageView icon = row.findViewById(R.id.icon);
            // When no account is found for the handle, the row shows the handle's raw id as the
            // label, with no number and no icon.
            if (account == null) {
                label.setText(getItem(position).getId());
                number.setVisibility(View.GONE);
                icon.setImageDrawable(null);
                return row;
            }
            label.setText(account.getLabel());
            // The address is a Uri such as a tel: Uri. Its scheme-specific part is the number
            // without the scheme, and the number view is hidden when that part is null or empty.
            String address = account.getAddress() == null ? null : account.getAddress().getSchemeSpecificPart();
            number.setText(address);
            number.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            // The account icon is an Icon, not a Drawable, so it is loaded here against the
            // adapter's context. A missing icon clears the image.
            icon.setImageDrawable(account.getIcon() == null ? null : account.getIcon().loadDrawable(getContext()));
            return row;
        }
    }
}
