/*
 * Shows one search result list built from a single cursor, with contact rows first and recent-call
 * rows after them, split at mContactsCount. Contact rows are filled entirely during binding,
 * including a query for the contact's main phone number. Recent rows are filled partly at bind
 * time. A contact lookup for the call's number then runs on the injected executor, and its result
 * is posted back to the main looper. There, bindResolvedRecent compares the item view's tag with
 * the details object to drop results that arrive after the holder was rebound. Both row kinds
 * highlight the current search text held in the activity-scoped ViewModelDialerSearch.
 */
package com.garvidex.blockCalls.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.QuickContactBadge;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.adapter.base.SearchEverywhereAdapterBase;
import com.garvidex.blockCalls.contactphoto.ContactPhotoManager;
import com.garvidex.blockCalls.cursorloader.ContactsCursorLoader;
import com.garvidex.blockCalls.databinding.DialerCallLogListItemBinding;
import com.garvidex.blockCalls.databinding.DialerSearchListItemBinding;
import com.garvidex.blockCalls.dialer.calllog.ContactInfo;
import com.garvidex.blockCalls.dialer.calllog.ContactInfoHelper;
import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferencesImpl;
import com.garvidex.blockCalls.dialer.calllog.utils.UriUtils;
import com.garvidex.blockCalls.dialer.incall.InCallManager;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.listner.OnItemClickListener;
import com.garvidex.blockCalls.listner.OnItemLongClickListener;
import com.garvidex.blockCalls.listner.OnPrimaryButtonClickListener;
import com.garvidex.blockCalls.provider.Contact;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.viewholder.ListItemHolderRecent;
import com.garvidex.blockCalls.viewholder.ListItemHolderSearchContacts;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerSearch;

import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.StringUtils;

public class SearchEverywhereAdapter
        extends SearchEverywhereAdapterBase<RecyclerView.ViewHolder> {
    private final OnItemClickListener itemClickListener;
    private final OnItemLongClickListener itemLongClickListener;
    private final OnPrimaryButtonClickListener primaryButtonClickListener;
    /**
     * Runs the contact lookup for every recent row. It must be non-null before any position at or
     * past mContactsCount is bound.
     */
    ExecutorService executor;
    /**
     * Supplies the search text that is highlighted in every bound row.
     */
    private final ViewModelDialerSearch viewModel;
    /**
     * Only holds the binding inflated most recently; each onCreateViewHolder call overwrites it.
     */
    private ViewBinding binding;
    /**
     * Optional; when null, contact rows get no selection click handler from it.
     */
    private OnContactSelectedListener contactSelectedListener;

    public SearchEverywhereAdapter(FragmentActivity activity, Cursor c, OnItemClickListener itemClickListener,
            OnPrimaryButtonClickListener primaryButtonClickListener, OnItemLongClickListener itemLongClickListener, ExecutorService executor) {
        super(activity, c);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.primaryButtonClickListener = primaryButtonClickListener;
        // ViewModelProvider(activity) returns the activity-scoped instance, so this adapter shares
        // its text with anything else using that activity's provider.
        viewModel = new ViewModelProvider(activity).get(ViewModelDialerSearch.class);
        this.executor = executor;
    }

    /**
     * Contacts come first (type 0), followed by recent calls (type 1)
     */
    @Override
    public int getItemViewType(int position) {
        // For example, with mContactsCount 3, positions 0 to 2 give type 0 and position 3 onward
        // gives type 1; onCreateViewHolder maps these two values to the two holder classes.
        return position < mContactsCount ? 0 : 1;
    }

    // Define listener for Contacts
    private void dispatchContactPrimaryButton(RecyclerView.ViewHolder holder) {
        // The listener is optional, so a call still starts without it.
        if (primaryButtonClickListener != null) {
            primaryButtonClickListener.onPrimaryButtonClick(holder, null);
        }
    }

    private void startCallForContact(RecyclerView.ViewHolder holder, Contact contact, View view) {
        // The no-argument Handler uses the calling thread's looper, here the click's UI thread,
        // and fires the primary-button callback 1000 ms after the call is started.
        new Handler().postDelayed(() -> dispatchContactPrimaryButton(holder), 1000);
        // The contact's lookup key goes with the number; recent rows pass null instead.
        InCallManager.call((Activity) mContext, contact.getMainPhoneNumber(), contact.lookupKey);
    }

    private void notifyContactSelected(Contact contact, View view) {
        // Only attached when contactSelectedListener was non-null at bind time, so no null check
        // is done here.
        contactSelectedListener.onContactSelected(contact.getMainPhoneNumber());
    }

    private void handleContactItemClick(RecyclerView.ViewHolder holder, Contact contact, View view) {
        itemClickListener.onItemClick(holder, contact);
    }

    private boolean handleItemLongClick(RecyclerView.ViewHolder holder, Contact contact, View view) {
        itemLongClickListener.onItemLongClick(holder, contact);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    // Define listener for Recents
    private void dispatchRecentPrimaryButton(RecyclerView.ViewHolder holder) {
        if (primaryButtonClickListener != null) {
            primaryButtonClickListener.onPrimaryButtonClick(holder, null);
        }
    }

    private void startCallForRecent(RecyclerView.ViewHolder holder, RecentCallDetailsHelper details, View view) {
        new Handler().postDelayed(() -> dispatchRecentPrimaryButton(holder), 1000);
        InCallManager.call((Activity) mContext, details.number, null);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor c, int position) {

        // Positions below mContactsCount read the cursor as a contact row; the rest read it as a
        // call-log row.
        if (position < mContactsCount) {
            // Only the first contact row shows the section caption; onViewRecycled hides it again
            // so a reused holder does not carry it to another position.
            if (position == 0) {
                // Show the contacts section header on the first item
                ((ListItemHolderSearchContacts) holder).mItemTypeView.setText(mContext.getString(R.string.string_tab_dialer_contacts_caption));
                ((ListItemHolderSearchContacts) holder).mItemTypeView.setVisibility(View.VISIBLE);
            }

            // Create a contact from the current cursor item
            Contact contact = new Contact(c);
            // Find the main phone number of the contact (if it has one)
            ContactsCursorLoader.ContactMainPhoneNumber mainPhoneNumber = ContactsCursorLoader.getContactMainPhoneNumber(mContext, contact.contactId, null);
            // The main number is queried on every bind, on the binding thread, before name and
            // number are shown.
            contact.initializeMainPhoneNumber(mainPhoneNumber);
            ContactDisplayPreferencesImpl displayPreferences = ContactDisplayPreferencesImpl.getInstance(mContext.getApplicationContext());
            contact.setNameDisplayOrder(displayPreferences.getDisplayOrder(mContext.getApplicationContext()));
            // normalizeNumber strips formatting characters, and deleteWhitespace removes any
            // whitespace left, so the displayed number matches the search text in plain digits.
            String numNormalise = StringUtils.deleteWhitespace(PhoneNumberUtils.normalizeNumber(contact.getMainPhoneNumber()));

            ((ListItemHolderSearchContacts) holder).mNameView.setText(contact.getPreferredName());
            ((ListItemHolderSearchContacts) holder).mNumberView.setText(numNormalise);
            // contact.type can be null or non-numeric, which makes parseInt throw; the exception
            // is swallowed and the label view is left unchanged.
            try {
                ((ListItemHolderSearchContacts) holder).mLabelView.setText(
                        ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(),
                                Integer.parseInt(contact.type), ""));
            } catch (Exception e) {
                //Do nothing
            }

            // The same query string is highlighted in both the name and the number views.
            Utility.setHighLightedText(((ListItemHolderSearchContacts) holder).mNameView, viewModel.getText().getValue());
            Utility.setHighLightedText(((ListItemHolderSearchContacts) holder).mNumberView, viewModel.getText().getValue());
            // The action button starts a call to the contact's main number
            ((ListItemHolderSearchContacts) holder).mActionButtonView.setOnClickListener(v -> startCallForContact(holder, contact, v));
            ((ListItemHolderSearchContacts) holder).mPhotoView.assignContactUri(UriUtils.parseUriOrNull(contact.lookupUri));
            loadContactPhoto(UriUtils.parseUriOrNull(contact.lookupUri),
                    contact.photoId,
                    UriUtils.parseUriOrNull(contact.photoUri),
                    contact.getPreferredName(),
                    ((ListItemHolderSearchContacts) holder).mPhotoView);
            ((ListItemHolderSearchContacts) holder).mPhotoView.setVisibility(View.VISIBLE);

            // If both listeners are set, the itemClickListener handler below replaces this one,
            // because a view keeps only one click listener.
            if (contactSelectedListener != null) {
                holder.itemView.setOnClickListener(v -> notifyContactSelected(contact, v));
            }
            // Assign listeners
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> handleContactItemClick(holder, contact, v));
            }

            // A long-press listener is only set when one was supplied.
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> handleItemLongClick(holder, contact, v));
            }
        } else {
            // Hide the header first
            ((ListItemHolderRecent) holder).dayGroupHeaderView.setVisibility(View.GONE);
            // Show the recents section header on the first recent item
            if (position == mContactsCount) {
                ((ListItemHolderRecent) holder).dayGroupHeaderView.setText(mContext.getString(R.string.string_tab_dialer_recents_caption));
                ((ListItemHolderRecent) holder).dayGroupHeaderView.setVisibility(View.VISIBLE);
            }

            // Create detail object from the current cursor item
            RecentCallDetailsHelper details = RecentCallDetailsHelper.getPhoneCallDetailsFromCursor(mContext, c);

            // Fixed padding in pixels: 40 on the left and 30 on the right.
            holder.itemView.setPadding(40, 0, 30, 0);

            ((ListItemHolderRecent) holder).callTypeIconsView.clear();

            // Set the call types (only the first one is shown)
            int lastType = details.callTypes.length;
            // Only the first call type becomes an icon, while lastType keeps the full count, which
            // bindResolvedRecent shows as the number of calls.
            for (int i = 0; i < lastType; ++i) {
                if (i < 1) {
                    ((ListItemHolderRecent) holder).callTypeIconsView.add(details.callTypes[i]);
                } else {
                    break;
                }
            }

            // The primary action button starts a call to the recent number
            ((ListItemHolderRecent) holder).primaryActionButtonView.setOnClickListener(v -> startCallForRecent(holder, details, v));
            ((ListItemHolderRecent) holder).quickContactView.assignContactUri(details.contactUri);
            ((ListItemHolderRecent) holder).quickContactView.setVisibility(View.VISIBLE);
            ((ListItemHolderRecent) holder).primaryActionButtonView.setImageResource(R.drawable.ic_call);
            ((ListItemHolderRecent) holder).primaryActionButtonView.setVisibility(View.VISIBLE);

            // A main-looper handler lets the lookup's result touch views on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            // The tag marks which call this holder currently shows; bindResolvedRecent compares it
            // by identity before applying a late result.
            holder.itemView.setTag(details);
            // Name, photo, click handler and date line are only filled once this lookup completes.
            executor.execute(() -> lookupContactForRecent(details, handler, holder, lastType));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Type 0 comes from getItemViewType for contact positions, and any other value builds a
        // recent-call holder.
        if (viewType == 0) {
            binding = DialerSearchListItemBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.dialer_search_list_item, parent, false));
            return new ListItemHolderSearchContacts((DialerSearchListItemBinding) binding);
        } else {
            binding = DialerCallLogListItemBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.dialer_call_log_list_item, parent, false));
            return new ListItemHolderRecent((DialerCallLogListItemBinding) binding);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Any holder that is not a contact holder is treated as a recent holder, matching the two
        // view types.
        if (holder instanceof ListItemHolderSearchContacts) {
            ((ListItemHolderSearchContacts) holder).mItemTypeView.setVisibility(View.GONE);
        } else {
            ((ListItemHolderRecent) holder).dayGroupHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets OnContactSelectedListener to get a notification when a contact is selected
     */
    public void setOnContactSelectedListener(OnContactSelectedListener listener) {
        // The listener is only read during later binds, so set it before rows are bound.
        this.contactSelectedListener = listener;
    }

    // Define listener for Recents
    private void handleResolvedContactClick(RecyclerView.ViewHolder holder, Contact contact, View view) {
        // contact is null when itemClickListener was null during the lookup, but this guard stops
        // the call before it is used.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder, contact);
        }
    }

    /**
     * Runs on the main looper after lookupContactForRecent; info is null when no contact matches
     * the number.
     */
    private void bindResolvedRecent(ContactInfo info, RecentCallDetailsHelper details, RecyclerView.ViewHolder holder, Contact contact, int lastType) {
        // A result for a holder that has since been bound to another call is dropped.
        if (holder.itemView.getTag() != details) {
            return;
        }
        // When no contact matches the number, the name, photo and click listener are reset to
        // show the plain number.
        if (info != null) {
            ContactDisplayPreferencesImpl displayPreferences = ContactDisplayPreferencesImpl.getInstance(mContext.getApplicationContext());
            // The display preference chooses between the primary and the alternative name.
            String displayName = displayPreferences.getDisplayName(mContext.getApplicationContext(), info.name, info.nameAlternative);
            // The resolved names are written back into the same details object that serves as the
            // holder's tag.
            details.namePrimary = info.name;
            details.nameAlternative = info.nameAlternative;
            holder.itemView.setOnClickListener(v -> handleResolvedContactClick(holder, contact, v));
            loadContactPhoto(info.lookupUri, info.photoId, info.photoUri, displayName, ((ListItemHolderRecent) holder).quickContactView);
            // An empty display name falls back to the number stored in the lookup result.
            if (!TextUtils.isEmpty(displayName)) {
                ((ListItemHolderRecent) holder).nameView.setText(displayName);
            } else {
                ((ListItemHolderRecent) holder).nameView.setText(info.number);
            }
        } else {
            holder.itemView.setOnClickListener(null);
            loadContactPhoto(null, 0, null, details.number, ((ListItemHolderRecent) holder).quickContactView);
            ((ListItemHolderRecent) holder).nameView.setText(details.number);
        }
        // Set the number of calls, if more than 1 (otherwise null)
        Integer tempCallcount = lastType > 1 ? lastType : null;
        // A null date becomes an empty string so the formatted text never shows "null".
        CharSequence dateCs = details.getCallLocationAndDate();
        if (dateCs == null) {
            dateCs = "";
        }

        CharSequence callLocationAndDate = null;
        // For example, lastType 3 fills the count-and-date format string with 3 and the date,
        // while lastType 1 shows only the date.
        if (tempCallcount != null) {
            callLocationAndDate = mContext.getString(R.string.call_log_item_count_and_date, tempCallcount, dateCs);
        } else {
            callLocationAndDate = dateCs;
        }

        ((ListItemHolderRecent) holder).callLocationAndDateView.setText(callLocationAndDate);
        // Highlighting runs after the texts are set, so it applies to the final name and date
        // line.
        Utility.setHighLightedText(((ListItemHolderRecent) holder).nameView, viewModel.getText().getValue());
        Utility.setHighLightedText(((ListItemHolderRecent) holder).callLocationAndDateView, viewModel.getText().getValue());
    }

    /**
     * Looks up the contact for a recent call's number and binds the result through the given handler
     */
    private void lookupContactForRecent(RecentCallDetailsHelper details, Handler mHandler, RecyclerView.ViewHolder holder, int lastType) {
        // Look up a contact
        ContactInfo info = new ContactInfoHelper(mContext, MainApplication.getSimCountryIso(mContext))
                .lookupNumber(details.number, MainApplication.getSimCountryIso(mContext));
        Contact contact = null;
        // A Contact is only built when an item click listener exists, because only that click
        // handler uses it.
        if (info != null && itemClickListener != null) {
            contact = new Contact(info.name, info.number, info.thumbnailUriString);
            contact.contactId = info.contactId;
            contact.lookupUri = info.lookupUri != null ? info.lookupUri.toString() : null;
            contact.lookupKey = info.lookupKey;
            contact.isStarred = info.starred;
            contact.hasPhoneNumber = info.hasPhoneNumber;
            // photoId is narrowed from long to int for the Contact field.
            contact.photoId = (int) info.photoId;
            contact.photoUri = info.photoUri != null ? info.photoUri.toString() : null;
            contact.type = String.valueOf(info.type);
        }

        // The lambda needs an effectively final reference, and contact is reassigned above.
        Contact finalContact = contact;
        // Binding is posted to the main looper; the lookup itself ran on the executor thread.
        mHandler.post(() -> bindResolvedRecent(info, details, holder, finalContact, lastType));
    }

    private void loadContactPhoto(Uri contactUri, long photoId, Uri photoUri, String displayName, QuickContactBadge contactPhotoView) {
        ContactPhotoManager.getInstance(mContext).loadDialerThumbnailOrPhoto(contactPhotoView,
                contactUri, photoId, photoUri, displayName, 1);
    }

    /**
     * Interface used to allow the person to become notified when a contact is selected
     */
    public interface OnContactSelectedListener {
        /**
         * Receives the contact's main phone number, as read at bind time.
         */
        void onContactSelected(String phoneNumber);
    }
}
