/*
 * A WorkManager job refreshes the contact details stored in the incoming and outgoing black and
 * white lists. enqueue schedules it, and doWork runs syncContacts. That method skips the work if
 * the timestamp in the default preferences is less than a minute old, and stops if READ_CONTACTS
 * is denied. Otherwise it runs syncList on the four lists in turn and reloads the in-memory lists.
 * syncList matches each stored item to a device contact by id or by number and writes changed rows
 * back through the list's provider class.
 */
package com.garvidex.blockCalls.service;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.provider.ItemOutgCallsBlackList;
import com.garvidex.blockCalls.provider.ItemOutgCallsWhiteList;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.NotificationsAndDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * Servizio per l' aggiornamento dei contatti
 */

public class UpdateContactsService extends Worker {

    public UpdateContactsService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The cast must match listType, or a ClassCastException is thrown. The incoming list classes
     * take a Context, while the outgoing ones take a ContentResolver.
     */
    private static void saveContact(Context ctx, ContactListType listType, AbstractItemList contact) {
        switch (listType) {
            case INCOMING_BLACKLIST:
                ItemIncomBlackList.update(ctx, (ItemIncomBlackList) contact);
                break;
            case INCOMING_WHITELIST:
                ItemIncomWhiteList.update(ctx, (ItemIncomWhiteList) contact);
                break;
            case OUTGOING_BLACKLIST:
                ItemOutgCallsBlackList.update(ctx.getContentResolver(), (ItemOutgCallsBlackList) contact);
                break;
            case OUTGOING_WHITELIST:
                ItemOutgCallsWhiteList.update(ctx.getContentResolver(), (ItemOutgCallsWhiteList) contact);
                break;
        }
    }

    /**
     * metodo chiamato per accodare il servizio
     */
    public static void enqueue(Context context) {
        // Each call enqueues a new one-time request with no constraints; the one-minute check in
        // syncContacts keeps repeated requests from redoing the work.
        WorkRequest myWorkRequest = new OneTimeWorkRequest
                .Builder(UpdateContactsService.class)
                .build();
        WorkManager.getInstance(context).enqueue(myWorkRequest);
    }

    /**
     * Resets the item to a number-only entry. The display name becomes the number, and -1 or ""
     * marks each contact link (contact id, lookup key, photo) as absent.
     */
    private static void clearContactInfo(AbstractItemList item) {
        item.setNomeContatto(item.getNumero());
        item.setIdContatto(-1);
        item.setLookupKey("");
        item.setUriFoto("");
    }

    /**
     * Il metodo che verifica e aggiorna le rubriche telefoniche.
     */
    private boolean syncContacts() {
        Logger.i(getApplicationContext(), "UpdateContactsService", "startMyWork() => Starting update of existing contacts ...");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key gives -1, so the first run always passes. Example: last sync at T and a
        // run at T+30000 ms gives 30000 < 60000, so it is skipped and still reports success.
        long lastSyncDate = prefs.getLong("contacts_last_sync_date_key", -1);
        if ((System.currentTimeMillis() - lastSyncDate) >= 60000L) {

            MainApplication.clearPreloadedContactList();
            // The timestamp is stored before the permission check, so a run that ends with the
            // permission denied also starts the one-minute window.
            prefs.edit().putLong("contacts_last_sync_date_key", System.currentTimeMillis()).apply();
            // verifica di permessi per l' accesso in lettura dei contatti letti
            if (getApplicationContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager
                    .PERMISSION_DENIED) {
                NotificationsAndDialogs.notificationInfo(getApplicationContext(), 0, R.string.string_msg_notif_permissions_not_allowed,
                        NotificationsAndDialogs.NotificationInfoType.PERMISSION_TYPE, null);
                // Returns false so doWork reports Result.failure.
                return false;
            }

            // Lists are processed one after another; a SecurityException in one list stops only
            // that list.
            syncList(getApplicationContext(), ContactListType.INCOMING_BLACKLIST);
            syncList(getApplicationContext(), ContactListType.INCOMING_WHITELIST);
            syncList(getApplicationContext(), ContactListType.OUTGOING_BLACKLIST);
            syncList(getApplicationContext(), ContactListType.OUTGOING_WHITELIST);

            // ricarica le tabelle di blacklist e whitelist in memoria
            ServiceHandleEvents.reloadOutgoingCalls(getApplicationContext());
            // The four reloads run only after every list is synced, so the in-memory copies read
            // the updated rows.
            ServiceHandleEvents.reloadIncomingCalls(getApplicationContext());
            ServiceHandleEvents.reloadBlacklist(getApplicationContext(), true);
            ServiceHandleEvents.reloadWhitelist(getApplicationContext(), true);
        } else {
            Logger.i(getApplicationContext(), "UpdateContactsService", "startMyWork() => synchronization performed less than a minute -> Return!!");
        }
        return true;
    }

    /**
     * Items with a positive contact id are checked by id. The rest are matched by number through
     * the lookup key of the contact that owns the number. Either path writes to the provider
     * whenever the stored details change, and the id path writes every time.
     */
    public static void syncList(Context context, ContactListType listType) {
        List<? extends AbstractItemList> contactList = null;

        switch (listType) {
            case INCOMING_BLACKLIST:
                contactList = ItemIncomBlackList.getAllRecords(context.getContentResolver());
                break;
            case INCOMING_WHITELIST:
                contactList = ItemIncomWhiteList.getAllRecords(context.getContentResolver(), null);
                break;
            case OUTGOING_BLACKLIST:
                contactList = ItemOutgCallsBlackList.getAllRecords(context.getContentResolver(), null);
                break;
            case OUTGOING_WHITELIST:
                contactList = ItemOutgCallsWhiteList.getAllRecords(context.getContentResolver(), null);
                break;
        }

        for (AbstractItemList item : contactList) {
            long contactId = item.getIdContatto();
            // Ids of 0 or below, including the -1 set by clearContactInfo, take the
            // lookup-by-number branch.
            if (contactId > 0) {
                // Cerca il contatto per id
                String name = ContactsUtil.getContactInfoById(context, String.valueOf(contactId)).name;

                if (!TextUtils.isEmpty(name)) {
                    item.setNomeContatto(name);
                    // The row is written even when the name is unchanged.
                    updateContact(context, listType, item);
                } else {
                    // il contatto non esiste più: rimuove i dati associati
                    clearContactInfo(item);
                    // After the reset the id is -1, so later runs retry this item by number.
                    saveContact(context, listType, item);
                }
            } else // Cerca il contatto per numero
            {
                ArrayList<ContactsUtil.ContactData> queryResults;
                try {
                    // every number of the contact that holds this number
                    queryResults = ContactsUtil.getContactListNumberByLookupKey(context, ContactsUtil.getContactLookupKeyByNumber(context, item.getNumero()));
                } catch (SecurityException e) {
                    // permesso READ_CONTACTS non granted
                    NotificationsAndDialogs.notificationInfo(context, 0, R.string.string_msg_notif_permissions_not_allowed,
                            NotificationsAndDialogs.NotificationInfoType.PERMISSION_TYPE, null);
                    Logger.error(context, "UpdateContactsService", "syncTbContacts() -> Errore bloccante", e, false);
                    // The return ends the whole list, so the remaining items keep their old data.
                    return;
                }

                if (queryResults.size() > 0) {
                    boolean contactExist = false;
                    for (ContactsUtil.ContactData result : queryResults) {
                        String compare = item.getNumero();
                        // PhoneNumberUtils.compare tolerates formatting differences, so a stored
                        // "+39 333 1234567" can match the contact's "3331234567".
                        if (PhoneNumberUtils.compare(compare, result.phone)) {
                            // A contact with one number keeps the plain name. With several numbers the label
                            // is appended, e.g. "Anna [Work]".
                            String updatedDispName = queryResults.size() == 1 ? result.name : result.name + " [" + result.label + "]";
                            // se è cambiato il nome o la lookup key del contatto
                            if (!updatedDispName.equals(item.getNomeContatto()) ||
                                    (!result.lookupKey.equals((item.getLookupKey() == null ? "" : item.getLookupKey())))) {
                                Logger.i(context, "UpdateContactsService", "syncTbContacts() -> Contact updated!!");
                                // Storing the contact id makes the next run take the faster by-id
                                // branch for this item.
                                item.setIdContatto(result.idContact);
                                item.setNomeContatto(updatedDispName);
                                item.setLookupKey(result.lookupKey);
                                item.setUriFoto(result.photoUri);
                                updateContact(context, listType, item);
                            }
                            // More than one of the contact's numbers can match; each match may
                            // write the row again, and the last one wins.
                            contactExist = true;
                        }
                    }
                    // The contact exists, but none of its numbers match the item, so the item
                    // returns to number-only data.
                    if (!contactExist) {
                        clearContactInfo(item);
                        updateContact(context, listType, item);
                    }
                } else if (item.getIdContatto() != -1) {
                    // il contatto non esiste più: rimuove i dati associati
                    clearContactInfo(item);
                    // Reached with a contact id of zero or below and no contact found. Items
                    // already at -1 skip this branch, so they aren't rewritten each run, while an
                    // id of 0 becomes -1.
                    updateContact(context, listType, item);
                }
            }
        }
    }

    /**
     * Has the same dispatch and cast rule as saveContact.
     */
    private static void updateContact(Context ctx, ContactListType listType, AbstractItemList contact) {
        switch (listType) {
            case INCOMING_BLACKLIST:
                ItemIncomBlackList.update(ctx, (ItemIncomBlackList) contact);
                break;
            case INCOMING_WHITELIST:
                ItemIncomWhiteList.update(ctx, (ItemIncomWhiteList) contact);
                break;
            case OUTGOING_BLACKLIST:
                ItemOutgCallsBlackList.update(ctx.getContentResolver(), (ItemOutgCallsBlackList) contact);
                break;
            case OUTGOING_WHITELIST:
                ItemOutgCallsWhiteList.update(ctx.getContentResolver(), (ItemOutgCallsWhiteList) contact);
                break;
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        // A run skipped by the one-minute window still counts as success; only a denied permission
        // maps to failure.
        return (syncContacts()) ? Result.success() : Result.failure();
    }

    /**
     * Chooses the provider class that syncList reads from and that updateContact and saveContact
     * write to.
     */
    private enum ContactListType {
        INCOMING_BLACKLIST,
        INCOMING_WHITELIST,
        OUTGOING_BLACKLIST,
        OUTGOING_WHITELIST
    }
}
