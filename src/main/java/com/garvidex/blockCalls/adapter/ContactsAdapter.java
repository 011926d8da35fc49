/*
 * Binds a contacts cursor, favourites first, into rows with section headers for the fast scroller.
 * refreshHeaders computes one header string per cursor row and has to run after every cursor
 * change, because getHeaderString and onBindViewHolder read only that cached array. A long press
 * stores the row's contact in longPressedContact. onCreateContextMenu then builds the menu for
 * that contact, and the menu handler reads it back through getLongPressedContact.
 */
package com.garvidex.blockCalls.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ContactInfoActivity;
import com.garvidex.blockCalls.adapter.base.ContactFastScrollerAdapter;
import com.garvidex.blockCalls.cursorloader.ContactsCursorLoader;
import com.garvidex.blockCalls.cursorloader.FavoritesAndContactsLoader;
import com.garvidex.blockCalls.databinding.DialerContactListItemLayoutBinding;
import com.garvidex.blockCalls.dialer.incall.InCallManager;
import com.garvidex.blockCalls.provider.Contact;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.viewholder.ListItemHolderContacts;

import java.util.Locale;

/**
 * Rows of the contacts page: the favourites first (header "Favourites"), then all the contacts with
 * a letter header where the initial changes. A tap opens the contact's info screen, the call button
 * calls its main number, a long press opens the context menu (group 1, handled by
 * ContactsFragment.onCustomContextItemSelected).
 */
public class ContactsAdapter extends ContactFastScrollerAdapter<ListItemHolderContacts>
        implements View.OnCreateContextMenuListener {

    /**
     * Both context items carry this group id, so their handler can tell them from the items of
     * other menus.
     */
    public static final int MENU_GROUP_CONTACTS = 1;

    /**
     * One entry per cursor row; it stays empty until refreshHeaders runs.
     */
    private String[] headers = new String[0];
    private Contact longPressedContact;

    public ContactsAdapter(Activity activity, Cursor cursor) {
        super(activity, cursor);
    }

    public Contact getLongPressedContact() {
        return longPressedContact;
    }

    /**
     * The favourites count comes from the cursor's extras (FavoritesAndContactsLoader).
     */
    private int getFavoritesCount() {
        Bundle extras = getCursor() == null ? null : getCursor().getExtras();
        // With no cursor or no extras the count is 0, so every row gets a letter header.
        return extras == null ? 0 : extras.getInt(FavoritesAndContactsLoader.FAVORITES_COUNT);
    }

    @Override
    public String getHeaderString(int position) {
        // Positions outside the array, for example before refreshHeaders has run for a new cursor,
        // get an empty header, which onBindViewHolder hides.
        return position >= 0 && position < headers.length ? headers[position] : "";
    }

    /**
     * Rebuilds the header of every row from the current cursor.
     */
    @Override
    public void refreshHeaders() {
        Cursor cursor = getCursor();
        if (cursor == null) {
            headers = new String[0];
            return;
        }
        int favoritesCount = getFavoritesCount();
        headers = new String[cursor.getCount()];
        // The loop stops early if moveToPosition fails, and the later entries stay null;
        // onBindViewHolder treats null like empty.
        for (int i = 0; i < headers.length && cursor.moveToPosition(i); i++) {
            // All rows below the favourites count share one header, so the favourites form a
            // single section.
            if (i < favoritesCount) {
                headers[i] = mContext.getString(R.string.string_favorites);
            } else {
                Contact contact = new Contact(cursor);
                contact.setNameDisplayOrder(mNameDisplayOrder);
                String name = contact.getPreferredName();
                // The header is the first character of the name in the user's display order,
                // upper-cased in the default locale, so "anna" gives "A"; an empty name goes under
                // "#".
                headers[i] = TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase(Locale.getDefault());
            }
        }
    }

    @NonNull
    @Override
    public ListItemHolderContacts onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DialerContactListItemLayoutBinding binding = DialerContactListItemLayoutBinding.inflate(LayoutInflater.from(mContext), parent, false);
        binding.getRoot().setOnCreateContextMenuListener(this);
        return new ListItemHolderContacts(binding);
    }

    @Override
    public void onBindViewHolder(ListItemHolderContacts holder, Cursor cursor) {
        // The cursor arrives at this row, so its position is also the index into headers.
        final int position = cursor.getPosition();
        final Contact contact = new Contact(cursor);
        contact.setNameDisplayOrder(mNameDisplayOrder);

        holder.bigText.setText(contact.getPreferredName());
        // The header shows only on the first row of its section.
        String header = getHeaderString(position);
        // With headers A, A, B, rows 0 and 2 show their header and row 1 does not.
        boolean showHeader = !TextUtils.isEmpty(header) && (position == 0 || !header.equals(getHeaderString(position - 1)));
        holder.header.setText(header);
        holder.header.setVisibility(showHeader ? View.VISIBLE : View.GONE);

        holder.photoPlaceholder.setVisibility(View.GONE);
        Utility.updateContactPhoto(mContext, holder.photo, contact.thumbnailUri, contact.lookupUri,
                null, contact.lookupKey, contact.getPreferredName(), false);

        holder.callButton.setVisibility(contact.hasPhoneNumber ? View.VISIBLE : View.GONE);
        holder.callButton.setOnClickListener(v -> callContact(contact));
        holder.itemView.setOnClickListener(v -> mContext.startActivity(ContactInfoActivity.getContactActivityIntent(mContext, contact)));
        holder.itemView.setOnLongClickListener(v -> {
            longPressedContact = contact;
            // Returning false leaves the long click unconsumed, so the View goes on to open the
            // context menu, which reads the contact stored here.
            return false;
        });
    }

    private void callContact(Contact contact) {
        // The main number is looked up when the button is tapped, not when the row is bound.
        String number = ContactsCursorLoader.getContactMainPhoneNumber(mContext, contact.contactId, null).mainPhoneNumber;
        InCallManager.call(mContext, number, contact.lookupKey);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A contact without a phone number gets no items.
        if (longPressedContact == null || !longPressedContact.hasPhoneNumber) return;
        menu.setHeaderTitle(longPressedContact.getPreferredName());
        // The item ids 0 and 1 are what tells copy from modify in the handler.
        menu.add(MENU_GROUP_CONTACTS, 0, 0, R.string.string_call_log_list_context_menu_copy);
        menu.add(MENU_GROUP_CONTACTS, 1, 1, R.string.string_call_log_list_context_menu_modify);
    }
}
