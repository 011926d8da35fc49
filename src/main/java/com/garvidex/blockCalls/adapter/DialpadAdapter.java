/*
 * Binds dialpad search results from a contacts cursor into rows with a bolded name and number, a
 * phone-type label, a photo and a call button. Outside favorites mode, when at least two digits
 * are typed, it appends one options row whose buttons add a contact, add to an existing contact or
 * send an SMS. getItemCount and getItemViewType read the digits, query and favorites flag on every
 * call, so the setters must run before the list is redrawn. Each bound row builds a Contact from
 * the cursor and hands it to the click, long-click or contact-selected listener.
 */
package com.garvidex.blockCalls.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.adapter.base.ContactCursorRecyclerViewAdapter;
import com.garvidex.blockCalls.contactphoto.ContactPhotoManager;
import com.garvidex.blockCalls.cursorloader.DialpadContactsLoader;
import com.garvidex.blockCalls.databinding.DialerSearchListItemBinding;
import com.garvidex.blockCalls.databinding.DialpadOptionsLayoutBinding;
import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferencesImpl;
import com.garvidex.blockCalls.dialer.calllog.utils.ContactUtils;
import com.garvidex.blockCalls.dialer.calllog.utils.DialerUtils;
import com.garvidex.blockCalls.dialer.calllog.utils.IntentUtil;
import com.garvidex.blockCalls.dialer.calllog.utils.QueryBoldingUtil;
import com.garvidex.blockCalls.dialer.calllog.utils.UriUtils;
import com.garvidex.blockCalls.dialer.incall.InCallManager;
import com.garvidex.blockCalls.listner.OnItemClickListener;
import com.garvidex.blockCalls.listner.OnItemLongClickListener;
import com.garvidex.blockCalls.listner.OnPrimaryButtonClickListener;
import com.garvidex.blockCalls.provider.Contact;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.viewholder.DialpadOptionsViewHolder;
import com.garvidex.blockCalls.viewholder.ListItemHolderSearchContacts;

import java.util.Collections;

public class DialpadAdapter extends ContactCursorRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private final OnItemClickListener clickListener;
    private final OnItemLongClickListener longClickListener;
    private final OnPrimaryButtonClickListener primaryButtonListener;
    private OnContactSelectedListener contactSelectedListener;
    FragmentActivity activity;
    /**
     * Typed digits. They decide whether the options row exists, and the options buttons read them
     * at click time, so a later setDigitsNumber applies to rows already created.
     */
    private String digitsNumber;
    /**
     * Text passed to QueryBoldingUtil to bold the matching parts of the name and number.
     */
    private String query;
    /**
     * Starts true, so until setIsFavorites(false) the item count and view types are exactly the
     * base adapter's and no options row appears.
     */
    private boolean favoritesOnly = true;

    public DialpadAdapter(FragmentActivity context, Cursor cursor, OnItemClickListener clickListener, OnPrimaryButtonClickListener primaryButtonListener, OnItemLongClickListener longClickListener) {
        super(context, cursor);
        this.activity = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.primaryButtonListener = primaryButtonListener;
    }

    /**
     * Reads the phone type and the custom label. A custom type with an empty label gives ""
     * instead of the generic label for that type.
     */
    private static String getPhoneTypeLabel(Resources res, Cursor cursor) {
        final int type = cursor.getInt(DialpadContactsLoader.PHONE_TYPE);
        final String label = cursor.getString(DialpadContactsLoader.PHONE_LABEL);
        if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM && TextUtils.isEmpty(label)) {
            return "";
        }

        return (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(res, type, label);
    }

    private void firePrimaryButtonClick(ListItemHolderSearchContacts viewHolder) {
        final OnPrimaryButtonClickListener listener = primaryButtonListener;
        if (listener != null) {
            listener.onPrimaryButtonClick(viewHolder, null);
        }
    }

    private void onCallClicked(ListItemHolderSearchContacts viewHolder, Contact data, View v) {
        // Notify the primary button listener one second after the call starts.
        final Handler handler = new Handler();
        // The no-argument Handler posts to the looper of the thread that binds the row, normally
        // the main thread.
        handler.postDelayed(() -> firePrimaryButtonClick(viewHolder), 1000);

        // The cast requires mContext to be an Activity.
        InCallManager.call((Activity) mContext, data.getMainPhoneNumber(), data.lookupKey);
    }

    private void notifyContactSelected(Contact contactData, View view) {
        // No null check is needed, because this is only attached when contactSelectedListener was
        // non-null at bind time.
        contactSelectedListener.onContactSelected(contactData.getMainPhoneNumber());
    }

    private void onItemClicked(ListItemHolderSearchContacts viewHolder, Contact data, View view) {
        clickListener.onItemClick(viewHolder, data);
    }

    private boolean onItemLongClicked(ListItemHolderSearchContacts viewHolder, Contact data, View view) {
        longClickListener.onItemLongClick(viewHolder, data);
        // Returning true consumes the long click, so the normal click listener does not also fire.
        return true;
    }

    private void openAddContact(View view) {
        ContactUtils.openAddContact(activity, digitsNumber);
    }

    private void addToExistingContact(View view) {
        final Intent intent = IntentUtil.getAddToExistingContactIntent(digitsNumber);
        DialerUtils.startActivityWithErrorToast(activity, intent, activity.getString(R.string.string_no_contact_app_available));
    }

    private void sendSms(View view) {
        Utility.openSmsWithNumber(activity, digitsNumber);
    }

    @Override
    public int getItemCount() {
        if (favoritesOnly) {
            return super.getItemCount();
        }

        // With no results and no digits, the list is empty rather than showing a lone options row.
        if (super.getItemCount() == 0 && digitsNumber == null) {
            return 0;
        }

        // With one typed digit, only the matches are shown. For example, 3 matches with "5" gives
        // 3 items, while 3 matches with "55" gives 4.
        if (digitsNumber != null && digitsNumber.length() < 2) {
            return super.getItemCount();
        }

        // Add 1 to the normal count for the dialpad options row shown at the end.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (favoritesOnly) {
            return super.getItemViewType(position);
        }

        // The options row is the last position. With 3 matches and digits "55", getItemCount() is
        // 4, so position 3 returns type 1 and onCreateViewHolder inflates the options layout for
        // it.
        if (digitsNumber.length() > 1 && getItemCount() == position + 1) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        // Options rows are not ListItemHolderSearchContacts, so nothing is bound for them here;
        // their listeners are attached when they are created.
        if (viewHolder instanceof ListItemHolderSearchContacts) {
            ListItemHolderSearchContacts castedViewHolder = (ListItemHolderSearchContacts) viewHolder;

            // The cursor must keep DialpadContactsLoader.PHONE_PROJECTION's column order.
            final Uri uri = ContactsContract.Contacts.getLookupUri(cursor.getLong(DialpadContactsLoader.CONTACT_ID), cursor.getString(DialpadContactsLoader.LOOKUP_KEY));
            final Contact contactData = new Contact();
            contactData.contactId = cursor.getLong(DialpadContactsLoader.CONTACT_ID);
            contactData.namePrimary = cursor.getString(DialpadContactsLoader.DISPLAY_NAME);
            contactData.nameAlternative = cursor.getString(DialpadContactsLoader.DISPLAY_NAME_ALTERNATIVE);
            // Each cursor row is one phone number, so the Contact gets a single-element list and
            // that number is its main number.
            contactData.setPhoneNumbers(Collections.singletonList(cursor.getString(DialpadContactsLoader.PHONE_NUMBER)));
            contactData.hasPhoneNumber = contactData.getMainPhoneNumber() != null;
            // The type is stored as a string and turned back into an int at the label step.
            contactData.type = cursor.getString(DialpadContactsLoader.PHONE_TYPE);
            contactData.lookupUri = uri.toString();
            contactData.lookupKey = cursor.getString(DialpadContactsLoader.LOOKUP_KEY);
            contactData.photoId = cursor.getInt(DialpadContactsLoader.PHOTO_ID);
            contactData.photoUri = cursor.getString(DialpadContactsLoader.PHOTO_URI);
            String displayName = ContactDisplayPreferencesImpl.getInstance(mContext.getApplicationContext()).getDisplayName(mContext.getApplicationContext(), contactData.namePrimary, contactData.nameAlternative);

            castedViewHolder.mNameView.setText(QueryBoldingUtil.getNameWithQueryBolded(query, displayName, mContext));
            getPhoneTypeLabel(mContext.getResources(), cursor);
            castedViewHolder.mNumberView.setText(QueryBoldingUtil.getNumberWithQueryBolded(query, contactData.getMainPhoneNumber()));
            try {
                // The empty custom label makes getTypeLabel fall back to its own text for the
                // type. A type that does not parse as an integer skips setting the label.
                castedViewHolder.mLabelView.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(), Integer.parseInt(contactData.type), ""));
            } catch (Exception e) {
            }

            // Each bind replaces the call button's listener, so a recycled holder always dials the
            // contact it currently shows.
            castedViewHolder.mActionButtonView.setOnClickListener(view -> onCallClicked(castedViewHolder, contactData, view));


            castedViewHolder.mPhotoView.assignContactUri(UriUtils.parseUriOrNull(contactData.lookupUri));
            ContactPhotoManager.getInstance(mContext).loadDialerThumbnailOrPhoto(castedViewHolder.mPhotoView, UriUtils.parseUriOrNull(contactData.lookupUri), contactData.photoId, UriUtils.parseUriOrNull(contactData.photoUri), displayName, 1);

            castedViewHolder.mPhotoView.setVisibility(View.VISIBLE);

            // Both branches set the same itemView click listener. When both listeners exist,
            // clickListener wins because it is assigned second.
            if (contactSelectedListener != null) {
                castedViewHolder.itemView.setOnClickListener(view -> notifyContactSelected(contactData, view));
            }
            if (clickListener != null) {
                castedViewHolder.itemView.setOnClickListener(view -> onItemClicked(castedViewHolder, contactData, view));
            }

            if (longClickListener != null) {
                castedViewHolder.itemView.setOnLongClickListener(view -> onItemLongClicked(castedViewHolder, contactData, view));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is a contact row. Any other type, which here is the 1 from getItemViewType,
        // builds the options row.
        if (viewType == 0) {
            DialerSearchListItemBinding binding = DialerSearchListItemBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.dialer_search_list_item, parent, false));
            return new ListItemHolderSearchContacts(binding);
        }
        DialpadOptionsLayoutBinding binding = DialpadOptionsLayoutBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.dialpad_options_layout, parent, false));
        binding.addContact.setOnClickListener(this::openAddContact);
        binding.addToContact.setOnClickListener(this::addToExistingContact);
        binding.sendSms.setOnClickListener(this::sendSms);
        return new DialpadOptionsViewHolder(binding);
    }

    public void setDigitsNumber(String digitsNumber) {
        this.digitsNumber = digitsNumber;
    }

    public void setIsFavorites(boolean b) {
        favoritesOnly = b;
    }

    public void setOnContactSelectedListener(OnContactSelectedListener onContactSelectedListener) {
        contactSelectedListener = onContactSelectedListener;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Listens for when a phone number is selected in this adapter.
     */
    public interface OnContactSelectedListener {
        /**
         * Fired when a contact is selected in this adapter.
         */
        void onContactSelected(String number);
    }
}
