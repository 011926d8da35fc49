/*
 * Shows the details screen for one phone number or saved contact. The launching intent carries a
 * serialized RecentCallDetailsHelper, which getContactActivityIntent can build from a Contact.
 * onCreate copies that helper into callDetailsHelper and wires the fixed buttons. Every onResume
 * re-queries the call history and rebinds the number rows, favorite star, SIM row, action buttons
 * and name. It then checks the blacklist state asynchronously and attaches a preloaded banner ad.
 * Blocking inserts or deletes one blacklist item per number of the contact, and
 * PhoneAccountSelectionListener writes the chosen calling account back through the package-private
 * simTextInfo, simIcon and callDetailsHelper fields.
 */
package com.garvidex.blockCalls.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.garvidex.blockCalls.BuildVariantImpl;
import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.adapter.CallDetailHistoryAdapter;
import com.garvidex.blockCalls.cursorloader.ContactsCursorLoader;
import com.garvidex.blockCalls.cursorloader.RecentCallsCursorLoader;
import com.garvidex.blockCalls.databinding.ContactInfoActivityLayoutBinding;
import com.garvidex.blockCalls.databinding.ContactOptionItemIncludeBinding;
import com.garvidex.blockCalls.databinding.ContactRecentItemIncludeBinding;
import com.garvidex.blockCalls.dialer.calllog.ContactInfo;
import com.garvidex.blockCalls.dialer.calllog.ContactInfoHelper;
import com.garvidex.blockCalls.dialer.calllog.PhoneNumberHelper;
import com.garvidex.blockCalls.dialer.calllog.displaypreference.ContactDisplayPreferencesImpl;
import com.garvidex.blockCalls.dialer.calllog.utils.CallUtil;
import com.garvidex.blockCalls.dialer.calllog.utils.ContactUtils;
import com.garvidex.blockCalls.dialer.calllog.utils.DialerUtils;
import com.garvidex.blockCalls.dialer.calllog.utils.IntentUtil;
import com.garvidex.blockCalls.dialer.calllog.utils.PhoneAccountUtils;
import com.garvidex.blockCalls.dialer.calllog.utils.TelecomUtil;
import com.garvidex.blockCalls.dialer.incall.InCallManager;
import com.garvidex.blockCalls.dialogCustom.SelectPhoneAccountDialogFragment;
import com.garvidex.blockCalls.helper.RecentCallDetailsHelper;
import com.garvidex.blockCalls.listner.AppBarStateChangeListener;
import com.garvidex.blockCalls.preloadAds.BannerAds;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.Contact;
import com.garvidex.blockCalls.provider.ItemContactHelper;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.PermissionUtils;
import com.garvidex.blockCalls.utility.PhoneNumberUtilSingleTon;
import com.garvidex.blockCalls.utility.Utility;
import com.garvidex.blockCalls.utility.isWithBannerPair;
import com.garvidex.blockCalls.viewholder.ContactInfoHistoryViewHolder;
import com.garvidex.blockCalls.viewmodel.VMRefreshRecentAndContactsAdapter;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ContactInfoActivity extends BaseBannerActivity {


    /**
     * Sender and receiver both use this constant as the extra key, so only the constant has to
     * match, not its text.
     */
    public static final String EXTRA_CALL_LOG_ENTRY_DETAIL_HELPER_OBJECT = "EXTRA_CALL_LOG_IDS";
    private final BidiFormatter bidiFormatter = BidiFormatter.getInstance();
    private final AppBarState appBarState = AppBarState.IDLE;
    /**
     * Working copy made by copyCallDetails in onCreate; later steps change it (isBlocked,
     * starred), and PhoneAccountSelectionListener reads its lookup key and contact id.
     */
    RecentCallDetailsHelper callDetailsHelper;
    ImageButton contactButtonFav;
    TextView simTextInfo;
    LinearLayout simSelectionLayout;
    ImageView simIcon;
    TextView contactName;
    /**
     * Holds RecentCallDetailsHelper entries from the history query; stays null until
     * onGetCallDetails delivers a non-null array.
     */
    private ArrayList recentCallDetails;
    /**
     * Holds ContactsUtil.ContactData entries, set only by bindNumbers, which runs only for saved
     * contacts; while it is null, onBlockClick works on callDetailsHelper.number alone.
     */
    private ArrayList contactDataList;
    private ContactInfoActivityLayoutBinding viewBinding;
    private ShimmerFrameLayout shimmerContainer;
    private BannerAds bannerAds;
    /**
     * Null when the number is empty, as set by bindCallInfo; onAddToContactClick passes it on as
     * is.
     */
    private String selectedNumber;
    private QuickContactBadge contactPhotoBadge;

    /**
     * Fills the three fixed recent-call slots from recentCallDetails, showing at most three
     * entries and the show-all button only when more exist. For example, 5 entries bind slots 1 to
     * 3 and show the button, while 2 entries bind slots 1 and 2 and leave slot 3 and the button as
     * the layout set them. Nothing here hides a slot, the button or the history root.
     */
    private void bindRecentHistory() {
        List<ContactRecentItemIncludeBinding> recentItems = new ArrayList<>(3);
        recentItems.add(viewBinding.recentItem1);
        recentItems.add(viewBinding.recentItem2);
        recentItems.add(viewBinding.recentItem3);
        int min = Math.min(recentCallDetails.size(), 3);
        if (recentCallDetails.size() > 3) {
            viewBinding.btnVslzAll.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < min; i++) {
            // The history root becomes visible only inside the loop, so an empty list leaves it at
            // its layout default.
            viewBinding.historyRootLayout.setVisibility(View.VISIBLE);
            recentItems.get(i).mainLayout.setVisibility(View.VISIBLE);

            // Each slot's include binding is wrapped in a view holder that
            // CallDetailHistoryAdapter.bind fills from the matching entry.
            ContactInfoHistoryViewHolder viewHolder = new ContactInfoHistoryViewHolder(recentItems.get(i));
            CallDetailHistoryAdapter.bind(this, (RecentCallDetailsHelper) (recentCallDetails.get(i)), viewHolder);
        }

    }

    @Override
    isWithBannerPair getBannerPair() {
        return new isWithBannerPair(false, false);
    }

    /**
     * Opens an add-to-existing-contact intent for selectedNumber; when no app can handle it,
     * startActivityWithErrorToast shows the given message instead.
     */
    private void onAddToContactClick(View view) {
        DialerUtils.startActivityWithErrorToast(this,
                IntentUtil.getAddToExistingContactIntent(selectedNumber),
                this.getString(R.string.string_no_contact_app_available));
    }

    /**
     * Toggles the blacklist state for every number of the contact, driven by
     * callDetailsHelper.isBlocked. The lookup supplies the contact fields stored with new
     * blacklist items.
     */
    private void onBlockClick(View view) {
        ContactInfo contactInfo = new ContactInfoHelper(this, MainApplication.getSimCountryIso(this)).lookupNumber(callDetailsHelper.number, MainApplication.getSimCountryIso(this));

        // For example, a saved contact with two numbers gives n = 2 and two items; an unsaved
        // number leaves contactDataList null, so n = 1 and callDetailsHelper.number is used.
        int n = (contactDataList == null) ? 1 : contactDataList.size();
        ArrayList<AbstractItemList> itemList = new ArrayList<>(n);
        if (!callDetailsHelper.isBlocked) {

            for (int i = 0; i < n; i++) {
                AbstractItemList item = new ItemIncomBlackList();
                // Contact id, name, photo and lookup key are stored only when the lookup found a
                // saved contact; otherwise an item carries just its type and number.
                if (contactInfo != null && contactInfo.isSavedContact) {
                    item.setIdContatto(contactInfo.contactId);
                    item.setNomeContatto(contactInfo.name);
                    item.setUriFoto(contactInfo.photoUriString);
                    item.setLookupKey(contactInfo.lookupKey);
                }
                item.setType(AbstractItemList.BlacklistType.MAIN_INCOMING);
                final String num = (contactDataList == null) ? callDetailsHelper.number : ((ContactsUtil.ContactData) contactDataList.get(i)).phone;
                // formatNumberToE164 returns null when it cannot format the number for the SIM
                // country, so the raw number is stored in that case.
                final String formatted = PhoneNumberUtils.formatNumberToE164(num, MainApplication.getSimCountryIso(this));
                item.setNumero(formatted != null ? formatted : num);
                itemList.add(item);
            }
            // The button, label, photo and isBlocked change only when bulkInsert reports at least
            // one added row; otherwise the screen stays as it was.
            int added = ItemIncomBlackList.bulkInsert(this, itemList);
            if (added > 0) {
                // One toast is shown per number of the contact, not per inserted row.
                for (int i = 0; i < n; i++) {
                    Toast.makeText(this, (contactDataList == null ? callDetailsHelper.number : ((ContactsUtil.ContactData) contactDataList.get(i)).phone) + " " + getString(R.string.string_qksms_succ_added_blacklist), Toast.LENGTH_LONG).show();
                }
                showBlockedPhoto();
                viewBinding.actionButtonsLayout.contactButtonBlock.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_phone, getTheme())));
                viewBinding.actionButtonsLayout.blockText.setText(R.string.string_call_log_list_context_menu_unblock);
                callDetailsHelper.isBlocked = true;
            }
        } else {
            // Unblocking rebuilds each key with the same E.164-or-raw rule used on insert, so
            // getItemByNumber looks up the same stored value.
            for (int i = 0; i < n; i++) {
                final String num = contactDataList == null ? callDetailsHelper.number : ((ContactsUtil.ContactData) contactDataList.get(i)).phone;
                final String formatted = PhoneNumberUtils.formatNumberToE164(num, MainApplication.getSimCountryIso(this));
                final String phone = formatted != null ? formatted : contactDataList == null ? callDetailsHelper.number : ((ContactsUtil.ContactData) contactDataList.get(i)).phone;
                itemList.add(ItemIncomBlackList.getItemByNumber(getContentResolver(), phone));
            }
            // The screen flips back to unblocked only when batchDelete returns a non-empty result.
            if (itemList.size() > 0 && ItemIncomBlackList.batchDelete(this, itemList).length > 0) {
                for (int i = 0; i < n; i++) {
                    Toast.makeText(this, (contactDataList == null ? callDetailsHelper.number : ((ContactsUtil.ContactData) contactDataList.get(i)).phone) + " " + getString(R.string.string_succ_removed_blacklist), Toast.LENGTH_LONG).show();
                }
                // Replaces the blocked icon that showBlockedPhoto put in the photo view with the
                // contact's normal photo.
                updateContactPhoto();
                viewBinding.actionButtonsLayout.contactButtonBlock.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_phone, getTheme())));
                viewBinding.actionButtonsLayout.blockText.setText(R.string.string_call_log_list_context_menu_block);
                callDetailsHelper.isBlocked = false;
            }
        }
        // Runs on both branches, even when nothing was added or removed, and sets the refresh flag
        // on the VMRefreshRecentAndContactsAdapter scoped to this activity.
        new ViewModelProvider(this).get(VMRefreshRecentAndContactsAdapter.class).setRefresh(true);
    }

    private void onShareClick(View view) {
        // Shares the contact identified by its lookup key, labeled with its primary name.
        Utility.shareContact(this, callDetailsHelper.contactInfoPhoneLookup.lookupKey, callDetailsHelper.namePrimary.toString());
    }

    /**
     * Builds a fresh helper from the selected fields of the intent data. Fields not copied here,
     * such as callId, postDialDigits and isBlocked, keep whatever the constructor sets. isBlocked
     * is assigned later by onBlockStateResult. The name display order is read again from the
     * current preferences instead of being taken from the intent.
     */
    private RecentCallDetailsHelper copyCallDetails(ContactInfoActivity context, RecentCallDetailsHelper intentData) {
        RecentCallDetailsHelper cache = new RecentCallDetailsHelper(context);
        cache.contactInfoPhoneLookup = intentData.contactInfoPhoneLookup;
        cache.displayNumber = intentData.displayNumber;
        cache.number = intentData.number;
        cache.namePrimary = intentData.namePrimary;
        cache.nameAlternative = intentData.nameAlternative;
        cache.nameDisplayOrder = ContactDisplayPreferencesImpl.getInstance(context.getApplicationContext()).getDisplayOrder(context.getApplicationContext());
        // nameOrNumber is computed on the incoming object, not on the copy.
        cache.nameOrNumber = intentData.getNameOrNumber();
        cache.numberTypeInt = intentData.numberTypeInt;
        cache.callTypeOrLocation = intentData.callTypeOrLocation;
        cache.numberPresentation = intentData.numberPresentation;
        return cache;
    }

    /**
     * Returns null when the account is null or has no icon; otherwise it loads the icon into a
     * drawable. It is package-private and static so that PhoneAccountSelectionListener can reuse
     * it.
     */
    static Drawable loadAccountDrawable(PhoneAccount phoneAccount, Context context) {
        Icon icon = getIcon(phoneAccount);
        if (icon == null) {
            return null;
        }
        return icon.loadDrawable(context);
    }

    /**
     * Adds call, video call and message rows plus a divider for each of the first two numbers that
     * parse as MOBILE for the SIM country. It then removes the last divider. For example, the list
     * [landline, mobileA, mobileB, mobileC] skips the landline without counting it, adds rows for
     * mobileA and mobileB, and stops at mobileC because count has reached 3.
     */
    private void bindWhatsappOptions(ArrayList contactDataList) {
        viewBinding.wtatsappRootLayout.removeAllViews();
        View divider = null;
        ContactInfoActivity activity = this;
        int count = 1;
        for (ContactsUtil.ContactData data : (ArrayList<ContactsUtil.ContactData>) contactDataList) {
            // Null phones are skipped before the count check, so they never use up one of the two
            // slots.
            if (data.phone == null) continue;
            if (count > 2) break;
            boolean isValid = false;
            try {
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtilSingleTon.getInstance(this);
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(data.phone, MainApplication.getSimCountryIso(this));
                if (phoneNumberUtil.getNumberType(phoneNumber) == PhoneNumberUtil.PhoneNumberType.MOBILE) {
                    isValid = true;
                }
            } catch (NumberParseException ignored) {
            }
            if (!isValid) continue;
            // The container is made visible only once a number qualifies; if none qualifies, its
            // visibility is left as it was.
            viewBinding.wtatsappRootLayout.setVisibility(View.VISIBLE);
            //WHATSAPP CALL

            View waCallView = getLayoutInflater().inflate(R.layout.contact_option_item_include, viewBinding.wtatsappRootLayout, false);
            viewBinding.wtatsappRootLayout.addView(waCallView);
            waCallView.setOnClickListener(v ->
                    activity.onWhatsappCallClick(data, v));
            ((ImageView) waCallView.findViewById(R.id.icon)).setImageDrawable(Utility.getDrawable(ContactInfoActivity.this, R.drawable.ic_whatsapp_24));
            ((TextView) waCallView.findViewById(R.id.title)).setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.string_whatsapp_call), data.phone));

            //WHATSAPP VIDEO CALL
            View waVideoCallView = getLayoutInflater().inflate(R.layout.contact_option_item_include, viewBinding.wtatsappRootLayout, false);
            viewBinding.wtatsappRootLayout.addView(waVideoCallView);
            waVideoCallView.setOnClickListener(v ->
                    activity.onWhatsappVideoCallClick(data, v));
            ((ImageView) waVideoCallView.findViewById(R.id.icon)).setImageDrawable(Utility.getDrawable(ContactInfoActivity.this, R.drawable.ic_whatsapp_24));
            ((TextView) waVideoCallView.findViewById(R.id.title)).setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.string_whatsapp_video_call), data.phone));


            //WHATSAPP SEND MESSAGE
            View waSendMessageView = getLayoutInflater().inflate(R.layout.contact_option_item_include, viewBinding.wtatsappRootLayout, false);
            viewBinding.wtatsappRootLayout.addView(waSendMessageView);
            waSendMessageView.setOnClickListener(v ->
                    activity.onWhatsappMessageClick(data, v));
            ((ImageView) waSendMessageView.findViewById(R.id.icon)).setImageDrawable(Utility.getDrawable(ContactInfoActivity.this, R.drawable.ic_whatsapp_24));
            ((TextView) waSendMessageView.findViewById(R.id.title)).setText(String.format(Locale.ENGLISH, "%s %s", getString(R.string.string_whatsapp_send_message), data.phone));


            //DIVIDING LINE
            divider = getLayoutInflater().inflate(R.layout.contact_option_dividing_line_include, viewBinding.wtatsappRootLayout, false);
            viewBinding.wtatsappRootLayout.addView(divider);
            count++;
        }
        // Drops the divider after the last group so no line trails the list; when no group was
        // added, divider is still null and the try swallows any exception.
        try {
            viewBinding.wtatsappRootLayout.removeView(divider);
        } catch (Exception ignored) {
        }


    }

    /**
     * Queries the PhoneLookup filter for the number and returns the _ID of the last matching row,
     * so with several matches the last one wins. Returns null when nothing matches or the cursor
     * is null.
     */
    private static String lookupContactIdByNumber(String srcNumber, Context context) {
        String contactId = null;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(srcNumber));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID},
                null, null, null
        );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            cursor.close();
        }

        return contactId;
    }

    /**
     * Reports whether the package is known to the package manager; NameNotFoundException means not
     * installed.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean isInstalled;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    private void onWhatsappCallClick(ContactsUtil.ContactData contactData, View v) {
        // This MIME type selects the contact's data row that getUriFromPhoneNumber resolves and
        // that the voice-call intent is typed with.
        final String VOIP_CALL_MIME_TYPE = "vnd.android.cursor.item/vnd.com.whatsapp.voip.call";
        openWhatsapp(VOIP_CALL_MIME_TYPE, contactData.phone);
    }

    private void onWhatsappVideoCallClick(ContactsUtil.ContactData contactData, View v) {
        // Same path as the voice call, with the video-call MIME type selecting a different data
        // row.
        final String VOIP_VIDEO_CALL_MIME_TYPE = "vnd.android.cursor.item/vnd.com.whatsapp.video.call";
        openWhatsapp(VOIP_VIDEO_CALL_MIME_TYPE, contactData.phone);
    }

    private void onWhatsappMessageClick(ContactsUtil.ContactData contactData, View v) {
        // Messaging uses a web link built from the number, so no contact data row is needed.
        openWhatsappLink(contactData.phone);
    }

    private void onFavClick(View v) {
        actionFav((ImageView) v);
    }

    /**
     * Builds the launch intent for a saved contact by filling a helper from the Contact and
     * marking it as saved. The main number and its type come from ContactsCursorLoader using the
     * contact id. The helper is put into the intent as a Serializable, matching the
     * getSerializableExtra call in onCreate.
     */
    public static Intent getContactActivityIntent(Context context, Contact contact) {
        Intent intent = new Intent(context, ContactInfoActivity.class);
        RecentCallDetailsHelper callLogEntryDetailHelper = new RecentCallDetailsHelper(context);
        callLogEntryDetailHelper.contactInfoPhoneLookup = new ContactInfo();
        callLogEntryDetailHelper.contactInfoPhoneLookup.contactId = contact.contactId;
        ContactsCursorLoader.ContactMainPhoneNumber contactMainPhoneNumber = ContactsCursorLoader.getContactMainPhoneNumber(context, callLogEntryDetailHelper.contactInfoPhoneLookup.contactId, null);
        callLogEntryDetailHelper.contactInfoPhoneLookup.photoUriString = contact.photoUri;
        callLogEntryDetailHelper.contactInfoPhoneLookup.contactUriString = contact.lookupUri;
        callLogEntryDetailHelper.contactInfoPhoneLookup.starred = contact.isStarred;
        String namePrimary = callLogEntryDetailHelper.contactInfoPhoneLookup.name = contact.namePrimary;
        String number = callLogEntryDetailHelper.contactInfoPhoneLookup.number = contactMainPhoneNumber.mainPhoneNumber;
        callLogEntryDetailHelper.contactInfoPhoneLookup.lookupKey = contact.lookupKey;
        callLogEntryDetailHelper.contactInfoPhoneLookup.isSavedContact = true;

        callLogEntryDetailHelper.displayNumber = number;
        callLogEntryDetailHelper.number = number;
        callLogEntryDetailHelper.namePrimary = namePrimary;
        callLogEntryDetailHelper.nameAlternative = contact.nameAlternative;
        callLogEntryDetailHelper.nameDisplayOrder = ContactDisplayPreferencesImpl.getInstance(context.getApplicationContext()).getDisplayOrder(context.getApplicationContext());
        callLogEntryDetailHelper.nameOrNumber = callLogEntryDetailHelper.getNameOrNumber();
        try {
            // The number type arrives as a string; for example, "2" gives 2, and a null or
            // non-numeric value is caught and gives 0.
            callLogEntryDetailHelper.numberTypeInt = Integer.parseInt(contactMainPhoneNumber.type);
        } catch (Exception e) {
            callLogEntryDetailHelper.numberTypeInt = 0;
        }
        callLogEntryDetailHelper.callTypeOrLocation = callLogEntryDetailHelper.getCallTypeOrLocation();


        // Stored as 1 when the contact has a phone number and 0 otherwise; bindCallInfo later
        // passes this value to PhoneNumberHelper.canPlaceCallsTo.
        callLogEntryDetailHelper.numberPresentation = contact.hasPhoneNumber ? 1 : 0;
        intent.putExtra(EXTRA_CALL_LOG_ENTRY_DETAIL_HELPER_OBJECT, callLogEntryDetailHelper);
        return intent;
    }

    @Nullable
    public static Icon getIcon(@Nullable PhoneAccount phoneAccount) {
        if (phoneAccount == null) {
            return null;
        }
        return phoneAccount.getIcon();
    }

    /**
     * Returning false leaves the long press unconsumed, so the framework can still deliver a click
     * when the finger lifts. Clearing the row's click listener first keeps that click from placing
     * a call. The popup is anchored on the row root, and dismissing it puts the call click back
     * through restoreContactClick.
     */
    private boolean onNumberLongClick(ContactOptionItemIncludeBinding binding, View v, ContactsUtil.ContactData contactData, View view) {
        //Disable normal click
        binding.mainLayout.setOnClickListener(null);
        final PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(item -> ContactInfoActivity.this.onContactMenuItemClick(contactData, item));
        popup.getMenuInflater().inflate(R.menu.menu_long_click_to_phone_number, popup.getMenu());
        popup.show();
        popup.setOnDismissListener(menu -> ContactInfoActivity.this.restoreContactClick(binding, contactData, menu));
        return false;
    }

    private void onNumberCallClick(ContactsUtil.ContactData contactData, View view) {
        actionCall(contactData.phone, callDetailsHelper.contactInfoPhoneLookup.lookupKey);
    }

    private void onNumberSmsClick(ContactsUtil.ContactData contactData, View view) {
        actionSms(contactData.phone);
    }

    /**
     * Callback of getListNumberByLookupKeyAsync. It stores the list for onBlockClick, optionally
     * adds the messenger rows, then adds one row per number with call-on-click, a long-press menu
     * and an SMS button. A divider goes between rows only; for example, with 3 numbers dividers
     * follow rows 1 and 2 (count 1 and 2 are below 3) but not row 3.
     */
    private void bindNumbers(ArrayList contactDataList) {
        ContactInfoActivity activity = this;
        this.contactDataList = contactDataList;
        // Rows are cleared first because this runs on every resume and would otherwise stack
        // duplicates.
        viewBinding.numbersMainLayout.removeAllViews();
        if (isPackageInstalled("com.whatsapp")) {
            bindWhatsappOptions(contactDataList);
        } else {
            viewBinding.wtatsappRootLayout.setVisibility(View.GONE);
        }
        int count = 1;

        for (ContactsUtil.ContactData data : (ArrayList<ContactsUtil.ContactData>) contactDataList) {
            ContactOptionItemIncludeBinding binding = ContactOptionItemIncludeBinding.inflate(getLayoutInflater(), viewBinding.numbersMainLayout, false);
            viewBinding.numbersMainLayout.addView(binding.getRoot());
            View root = binding.getRoot();
            binding.mainLayout.setOnLongClickListener(v -> activity.onNumberLongClick(binding, root, data, v));
            binding.mainLayout.setOnClickListener(v -> activity.onNumberCallClick(data, v));
            binding.icon.setImageDrawable(Utility.getDrawable(this, R.drawable.ic_call));
            binding.icon.getDrawable().setTint(Utility.getColor(this, R.color.green_phone));
            // A null or empty phone leaves the row title unset; otherwise the title reads "number
            // • label".
            if (data.phone != null && !data.phone.isEmpty()) {
                binding.title.setText(String.format(Locale.ENGLISH, "%s • %s", data.phone, data.label));
            }
            binding.contactButtonSms.setVisibility(View.VISIBLE);
            binding.contactButtonSms.setOnClickListener(v -> activity.onNumberSmsClick(data, v));
            if (count < contactDataList.size()) {
                View divideresLine = getLayoutInflater().inflate(R.layout.contact_option_dividing_line_include, viewBinding.numbersMainLayout, false);
                viewBinding.numbersMainLayout.addView(divideresLine);
            }
            count++;
        }
    }

    /**
     * Menu handler for the single unsaved-number row: copies callDetailsHelper.number or opens it
     * prefilled in the dialer. Always returns true to mark the item as handled.
     */
    private boolean onNumberMenuItemClick(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.menu_item_copy_to_clipboard) {
            Utility.copyToClipboard(this, null, callDetailsHelper.number, true);
        } else if (i == R.id.menu_item_modify) {
            final Intent intent = new Intent(Intent.ACTION_DIAL, CallUtil.getCallUri(callDetailsHelper.number));
            // The ACTION_DIAL intent is pointed explicitly at ActivityMain so the app's own dialer
            // receives the number.
            intent.setClass(this, ActivityMain.class);
            DialerUtils.startActivityWithErrorToast(this, intent);
        }
        return true;
    }

    private void onPhoneCallClick(View view) {
        actionCall(callDetailsHelper.number, callDetailsHelper.contactInfoPhoneLookup.lookupKey);
    }

    private void restoreRecentClick(View view, PopupMenu menu) {
        // Puts back a click listener that places a call, matching onRecentCallClick, after the
        // long-press popup closes.
        view.setOnClickListener(ContactInfoActivity.this::onPhoneCallClick);
    }

    /**
     * Same long-press pattern as onNumberLongClick, but for the unsaved-number row and its menu
     * handler.
     */
    private boolean onRecentLongClick(View event, View v) {
        //Disable normal click
        event.setOnClickListener(null);
        // Create a popup menu.
        final PopupMenu popup = new PopupMenu(this, event);
        popup.setOnMenuItemClickListener(item -> ContactInfoActivity.this.onNumberMenuItemClick(item));
        popup.getMenuInflater().inflate(R.menu.menu_long_click_to_phone_number, popup.getMenu());
        popup.show();
        popup.setOnDismissListener(view -> ContactInfoActivity.this.restoreRecentClick(event, view));
        return false;

    }

    private void onRecentCallClick(View view) {
        actionCall(callDetailsHelper.number, callDetailsHelper.contactInfoPhoneLookup.lookupKey);
    }

    private void onRecentSmsClick(View view) {
        actionSms(callDetailsHelper.number);
    }

    /**
     * Blocked shows a green tint, the unblock label and the blocked photo; unblocked shows a red
     * tint and the block label and leaves the photo set by bindCallInfo. The block button appears
     * only once the state is known.
     */
    private void updateBlockUi(boolean isBlocked) {
        if (isBlocked) {
            viewBinding.actionButtonsLayout.contactButtonBlock.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_phone, getTheme())));
            viewBinding.actionButtonsLayout.blockText.setText(R.string.string_call_log_list_context_menu_unblock);
            showBlockedPhoto();
        } else {
            viewBinding.actionButtonsLayout.contactButtonBlock.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_phone, getTheme())));
            viewBinding.actionButtonsLayout.blockText.setText(R.string.string_call_log_list_context_menu_block);
        }
        viewBinding.actionButtonsLayout.blockLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the flag at once and posts the UI update through runOnUiThread, which runs it directly
     * when already on the main thread.
     */
    private void onBlockStateResult(boolean isBlocked) {
        callDetailsHelper.isBlocked = isBlocked;
        runOnUiThread(() -> updateBlockUi(isBlocked));
    }

    /**
     * Lists the call-capable accounts; the chosen one is saved per contact by
     * PhoneAccountSelectionListener and shown in the SIM row.
     */
    private void showPhoneAccountDialog(View view) {
        SelectPhoneAccountDialogFragment.newInstance(
                R.string.select_phone_account_for_calls, false,
                TelecomUtil.getCallCapablePhoneAccounts(this),
                new PhoneAccountSelectionListener(this), String.valueOf(callDetailsHelper.callId)
        ).show(getFragmentManager(), "1002");


    }

    /**
     * Same actions as onNumberMenuItemClick, but for the specific number of the row that was
     * long-pressed.
     */
    private boolean onContactMenuItemClick(ContactsUtil.ContactData contactData, MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.menu_item_copy_to_clipboard) {
            Utility.copyToClipboard(this, null, contactData.phone, true);
        } else if (i == R.id.menu_item_modify) {
            final Intent intent = new Intent(Intent.ACTION_DIAL, CallUtil.getCallUri(contactData.phone));
            intent.setClass(this, ActivityMain.class);
            DialerUtils.startActivityWithErrorToast(this, intent);
        }
        return true;

    }

    private void onContactClick(ContactsUtil.ContactData contactData, View view) {
        actionCall(contactData.phone, callDetailsHelper.contactInfoPhoneLookup.lookupKey);
    }

    private void restoreContactClick(ContactOptionItemIncludeBinding binding, ContactsUtil.ContactData contactData, PopupMenu menu) {
        binding.mainLayout.setOnClickListener(v -> ContactInfoActivity.this.onContactClick(contactData, v));
    }

    /**
     * Glide rejects loads for a destroyed activity, and this method can run from the async
     * block-state callback after the screen has closed.
     */
    private void showBlockedPhoto() {
        if (isDestroyed()) return;
        Glide.with(this)
                .load(R.drawable.ic_blocked_contact)
                .circleCrop()
                .into(viewBinding.contactImagePhoto);
    }

    /**
     * Restores the contact's photo or placeholder in the badge from the lookup fields of
     * callDetailsHelper and its preferred name.
     */
    private void updateContactPhoto() {
        Utility.updateContactPhoto(ContactInfoActivity.this, contactPhotoBadge,
                callDetailsHelper.contactInfoPhoneLookup.photoUriString,
                callDetailsHelper.contactInfoPhoneLookup.contactUriString,
                callDetailsHelper.number, callDetailsHelper.contactInfoPhoneLookup.lookupKey,
                callDetailsHelper.getPreferredName(), false);
    }

    /**
     * Opens the contact data row for this MIME type with a VIEW intent limited to the com.whatsapp
     * package. Any exception, including no matching activity, shows a short toast.
     */
    private void openWhatsapp(String mime, String srcNumber) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(getUriFromPhoneNumber(srcNumber, this, mime), mime);
            intent.setPackage("com.whatsapp");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Application not found!", Toast.LENGTH_SHORT).show();
        }
    }

    public static Uri getUriFromPhoneNumber(String context, Context context_, String mime) {
        final String srcNumber = context;
        String contactId = lookupContactIdByNumber(srcNumber, context_);
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }

        Cursor cursor = context_.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data._ID},
                ContactsContract.Data.MIMETYPE + "=? AND "
                        + ContactsContract.Data.CONTACT_ID + " = ?",
                new String[]{
                        mime,
                        contactId
                },
                null);
        if (cursor == null) {
            return null;
        }

        Uri uri = null;
        while (cursor.moveToNext()) {
            String id = cursor.getString(
                    cursor.getColumnIndexOrThrow(ContactsContract.Data._ID)
            );
            if (!TextUtils.isEmpty(id)) {

                Uri contentUri = ContactsContract.Data.CONTENT_URI;
                uri = Uri.parse(contentUri + "/" + id);
                break;
            }
        }
        cursor.close();

        return uri;
    }

    /**
     * Builds a web send link with the number appended as is and lets any handler of VIEW open it;
     * a failure shows a toast.
     */
    private void openWhatsappLink(String srcNumber) {
        try {
            String url = "https://api.whatsapp.com/send?phone=" + srcNumber;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, "Application not found!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called on every resume: starts the async history query, then rebinds the rest of the screen
     * without waiting for it.
     */
    private void refreshCallInfo() {
        getCallDetails();
        bindCallInfo();
    }

    /**
     * Finishes the screen when there is no helper or lookup info. A non-zero contactId counts as a
     * saved contact and gets its numbers loaded asynchronously by lookup key into bindNumbers. Any
     * other contact gets one row for displayNumber. The star, SIM row, action buttons, name and
     * photo follow.
     */
    void bindCallInfo() {

        if (callDetailsHelper == null || callDetailsHelper.contactInfoPhoneLookup == null) {
            finish();
            return;
        }
        if (callDetailsHelper.contactInfoPhoneLookup.contactId != 0) {
            ContactsUtil.getListNumberByLookupKeyAsync(this, callDetailsHelper.contactInfoPhoneLookup.lookupKey, this::bindNumbers);
        } else {
            viewBinding.wtatsappRootLayout.setVisibility(View.GONE);
            View binding = getLayoutInflater().inflate(R.layout.contact_option_item_include, viewBinding.numbersMainLayout, false);
            // The old rows are cleared before adding the new one so that repeated resumes keep a
            // single row.
            viewBinding.numbersMainLayout.removeAllViews();
            viewBinding.numbersMainLayout.addView(binding);
            binding.setOnLongClickListener(v -> onRecentLongClick(binding, v));
            binding.setOnClickListener(v -> onRecentCallClick(v));
            ((ImageView) binding.findViewById(R.id.icon)).setImageDrawable(Utility.getDrawable(this, R.drawable.ic_call));
            ((ImageView) binding.findViewById(R.id.icon)).getDrawable().setTint(Utility.getColor(this, R.color.green_phone));
            ((TextView) binding.findViewById(R.id.title)).setText(callDetailsHelper.displayNumber);
            binding.findViewById(R.id.contact_button_sms).setVisibility(View.VISIBLE);
            binding.findViewById(R.id.contact_button_sms).setOnClickListener(v -> onRecentSmsClick(v));
        }
        if (!callDetailsHelper.contactInfoPhoneLookup.starred) {
            contactButtonFav.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_star_outline_black_24dp));
        } else {
            contactButtonFav.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_star_black_24dp));
        }
        // A per-contact account choice is stored by lookup key in ItemContactHelper. Without a
        // stored choice, the default outgoing account for tel is shown instead.
        if (PhoneAccountUtils.getSubscriptionPhoneAccounts(this).size() > 1 && callDetailsHelper.contactInfoPhoneLookup.isSavedContact) {
            // Only show the "Sim selection" button if we have more than 1 subscription available
            simSelectionLayout.setVisibility(View.VISIBLE);
            final ItemContactHelper customData = ItemContactHelper.getByLookupKey(getContentResolver(),
                    String.valueOf(callDetailsHelper.contactInfoPhoneLookup.lookupKey));

            if (customData == null) {
                PhoneAccountHandle phoneAccountHandle = TelecomUtil.getDefaultOutgoingPhoneAccount(this, "tel");
                // With no default account, the SIM label and icon keep their previous content.
                if (phoneAccountHandle != null) {
                    TelecomManager telecomManager = getSystemService(TelecomManager.class);
                    PhoneAccount phoneAccount = telecomManager.getPhoneAccount(phoneAccountHandle);
                    simTextInfo.setText(PhoneAccountUtils.getAccountLabel(this, phoneAccountHandle));
                    simIcon.setImageDrawable(loadAccountDrawable(phoneAccount, this));
                }
            } else {
                PhoneAccountHandle phoneAccountHandle = PhoneAccountUtils.getAccount(customData.phoneAccountComponentName, customData.phoneAccountId);
                TelecomManager telecomManager = getSystemService(TelecomManager.class);
                PhoneAccount phoneAccount = telecomManager.getPhoneAccount(phoneAccountHandle);
                if (phoneAccount != null && !TextUtils.isEmpty(phoneAccount.getLabel())) {
                    simTextInfo.setText(phoneAccount.getLabel());
                } else if (phoneAccount != null) {
                    // Call provider does not have a label.
                    simTextInfo.setText(phoneAccount.getLabel());
                }

                simIcon.setImageDrawable(loadAccountDrawable(phoneAccount, this));
            }
        }
        simSelectionLayout.setOnClickListener(this::showPhoneAccountDialog);
        // An unsaved number offers only Add; a saved contact offers Info, Edit and Share instead.
        if (callDetailsHelper.contactInfoPhoneLookup.contactId == 0) {
            viewBinding.actionButtonsLayout.addLayout.setVisibility(View.VISIBLE);
            viewBinding.actionButtonsLayout.editLayout.setVisibility(View.GONE);
            viewBinding.actionButtonsLayout.infoLayout.setVisibility(View.GONE);
            viewBinding.actionButtonsLayout.shareLayout.setVisibility(View.GONE);
        } else {
            viewBinding.actionButtonsLayout.infoLayout.setVisibility(View.VISIBLE);
            viewBinding.actionButtonsLayout.addLayout.setVisibility(View.GONE);
            viewBinding.actionButtonsLayout.editLayout.setVisibility(View.VISIBLE);
            viewBinding.actionButtonsLayout.shareLayout.setVisibility(View.VISIBLE);
        }
        selectedNumber = TextUtils.isEmpty(callDetailsHelper.number) ? null : callDetailsHelper.number;

        // With post-dial digits they are appended to the raw number; for example, "5550100" and
        // ",123" give "5550100,123". The LTR unicode wrap keeps digits and symbols in order inside
        // right-to-left text.
        CharSequence displayNumber = !TextUtils.isEmpty(callDetailsHelper.postDialDigits) ? callDetailsHelper.number + callDetailsHelper.postDialDigits : callDetailsHelper.displayNumber;
        displayNumber = bidiFormatter.unicodeWrap(displayNumber.toString(), TextDirectionHeuristics.LTR);
        // The preferred name wins; the formatted number is shown only when no name exists.
        if (!TextUtils.isEmpty(callDetailsHelper.getPreferredName())) {
            contactName.setText(callDetailsHelper.getPreferredName());

        } else {
            contactName.setText(displayNumber);
        }
        PhoneNumberHelper.canPlaceCallsTo(selectedNumber, callDetailsHelper.numberPresentation);
        PhoneNumberHelper.isSipNumber(selectedNumber);


        invalidateOptionsMenu();
        updateContactPhoto();
    }


    /**
     * Places the call through InCallManager, passing the lookup key along with the number.
     */
    public void actionCall(String contactNumber, String lookupKey) {
        InCallManager.call(ContactInfoActivity.this, contactNumber, lookupKey);
    }

    public void actionEdit(View view) {
        ContactUtils.openContactToEdit(this, callDetailsHelper.contactInfoPhoneLookup.contactId);
    }

    /**
     * Needs WRITE_CONTACTS: with it, the local starred flag and icon flip first and then the new
     * state is written to the contact. Without it, permission is requested, a toast is shown, and
     * the star stays unchanged.
     */
    public void actionFav(ImageView editText) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            if (callDetailsHelper.contactInfoPhoneLookup.starred) {
                callDetailsHelper.contactInfoPhoneLookup.starred = false;
                editText.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_star_outline_black_24dp));
                ContactUtils.setContactIsFavorite(ContactInfoActivity.this,
                        String.valueOf(callDetailsHelper.contactInfoPhoneLookup.contactId), false);
            } else {
                callDetailsHelper.contactInfoPhoneLookup.starred = true;
                editText.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star_black_24dp));
                ContactUtils.setContactIsFavorite(ContactInfoActivity.this,
                        String.valueOf(callDetailsHelper.contactInfoPhoneLookup.contactId), true);
            }
        } else {
            PermissionUtils.askForPermissions(this,
                    new String[]{Manifest.permission.WRITE_CONTACTS});

            Toast.makeText(this, "I dont have the permission to do that :(",
                    Toast.LENGTH_LONG).show();
        }
    }

    public void actionInfo(View view) {
        ContactUtils.openContact(this, callDetailsHelper.contactInfoPhoneLookup.contactId);
    }


    public void actionSms(String contactNumber) {
        Utility.openSmsWithNumber(this, contactNumber);
    }

    /**
     * Runs the history query for the helper's number; only onGetCallDetails is acted on. A null
     * array leaves recentCallDetails and the slots untouched.
     */
    public void getCallDetails() {
        RecentCallsCursorLoader.getDetailsByEntryNumber(this, callDetailsHelper, false,
                new RecentCallsCursorLoader.CallLogAsyncTaskListener() {
                    @Override
                    public void onDeleteCall() {
                    }

                    @Override
                    public void onDeleteVoicemail() {
                    }

                    @Override
                    public void onGetCallDetails(RecentCallDetailsHelper[] details) {
                        if (details == null)
                            return;
                        recentCallDetails = new ArrayList<RecentCallDetailsHelper>(Arrays.asList(details));
                        bindRecentHistory();
                    }
                }
        );

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate, so the view tree already exists when
        // BaseBannerActivity.onCreate runs.
        viewBinding = ContactInfoActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        super.onCreate(savedInstanceState);
        ContactInfoActivity activity = this;


        Intent intent = getIntent();
        // The screen works on a copy built by copyCallDetails rather than on the deserialized
        // object itself.
        callDetailsHelper = copyCallDetails(this, (RecentCallDetailsHelper) intent.getSerializableExtra(EXTRA_CALL_LOG_ENTRY_DETAIL_HELPER_OBJECT));

        contactName = viewBinding.contactName;

        contactPhotoBadge = viewBinding.contactImagePhoto;

        AppBarLayout appbar = viewBinding.appbar;
        simSelectionLayout = viewBinding.simSelection;
        simTextInfo = viewBinding.simTextInfo;
        simIcon = viewBinding.simIcon;
        shimmerContainer = viewBinding.shimmerViewContainer;
        Shimmer shimmer = new Shimmer.AlphaHighlightBuilder().build();
        shimmerContainer.setShimmer(shimmer);
        viewBinding.btnVslzAll.setOnClickListener(v -> startActivity(ActivityRecentsVisualizeAll.getActivityRecentsVisualizeAllIntent(activity, callDetailsHelper)));
        // The shimmer starts once here and is stopped in onPause.
        shimmerContainer.startShimmer();

        // The toolbar title is cleared when fully expanded and set to the name or number when
        // collapsed; other states keep the current title.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //EXPANDED
                    getSupportActionBar().setTitle("");
                } else if (state == State.COLLAPSED) {
                    //COLLAPSED
                    getSupportActionBar().setTitle(Utility.setActivityTitle(ContactInfoActivity.this, callDetailsHelper.nameOrNumber.toString()));
                }
            }
        });


        viewBinding.actionButtonsLayout.addLayout.setOnClickListener(v -> onAddToContactClick(v));
        viewBinding.actionButtonsLayout.shareLayout.setOnClickListener(v -> onShareClick(v));
        viewBinding.actionButtonsLayout.editLayout.setOnClickListener(this::actionEdit);
        viewBinding.actionButtonsLayout.infoLayout.setOnClickListener(this::actionInfo);
        contactButtonFav = viewBinding.contactButtonFav;
        contactButtonFav.setOnClickListener(v -> onFavClick(v));
        // Listeners are set once here; bindCallInfo and updateBlockUi decide which of these
        // layouts are visible.
        viewBinding.actionButtonsLayout.blockLayout.setOnClickListener(this::onBlockClick);

    }

    @Override
    protected void onDestroy() {
        // Unregisters this screen's load callback by its class simple name before destroying the
        // ad instance, then clears the shared attached flag.
        if (bannerAds != null) {
            bannerAds.removeCallBack(ContactInfoActivity.class.getSimpleName());
            bannerAds.destroyAdsInstanceImpl();
        }
        BannerAds.setIsAttached(false);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        shimmerContainer.stopShimmer();
        // The banner is paused alongside the shimmer while the screen is not in front.
        if (bannerAds != null) {
            bannerAds.pauseAdsInstanceImpl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on every resume picks up changes made on other screens, such as edits to the
        // contact.
        refreshCallInfo();
        // The block state is checked with the raw number, and the result comes back through
        // onBlockStateResult.
        AbstractItemList.containNumber(this, callDetailsHelper.number, AbstractItemList.ListType.BLACKLIST, this::onBlockStateResult);
        if (BuildVariantImpl.mustAdsDisplayed(this)) {
            MainApplication application = ((MainApplication) getApplication());
            // The banner instance is preloaded and kept by the application object, so it can be
            // reused here after another screen has shown it.
            bannerAds = application.getMrecBannerCallInfoActivity();
            if (bannerAds != null) {
                if (bannerAds.isLoaded()) {
                    AdView adView = bannerAds.getAdView();
                    Logger.i(this, "onResume()", "isLoaded()");
                    viewBinding.banner.setVisibility(View.VISIBLE);
                    // A view can have only one parent, so the ad is taken out of any earlier
                    // container before it is added here.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                    viewBinding.banner.addView(adView);
                    BannerAds.setIsAttached(true);
                    adView.resume();
                } else {
                    // The shimmer placeholder stays visible until the ad loads.
                    findViewById(R.id.shimmer_view_container).setVisibility(View.VISIBLE);
                    bannerAds.addOnLoadedCallBack(new BannerAds.OnAdLoadedListener() {
                        // Equality is decided by comparing the simple class name of the other
                        // object with this listener's own.
                        @Override
                        public boolean equals(Object o) {
                            return o.getClass().getSimpleName().equals(getClass().getSimpleName());
                        }

                        @Override
                        public void onAdLoaded(AdView view) {
                            if (view != null) {
                                Logger.i(ContactInfoActivity.this, "onAdLoaded()", "Add adview to root view");
                                viewBinding.banner.setVisibility(View.VISIBLE);
                                viewBinding.banner.addView(view);
                                BannerAds.setIsAttached(true);
                            }
                            try {
                                findViewById(R.id.shimmer_view_container).setVisibility(View.GONE);
                            } catch (Exception ignored) {
                            }
                            // After the first delivery the callback unregisters itself by the
                            // activity's simple name.
                            bannerAds.removeCallBack(ContactInfoActivity.class.getSimpleName());
                        }
                    });
                }
            }
        }
    }

    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
