/*
 * Shows who made a blocked call in a panel pinned to the top of the screen. showBanner checks the
 * preference, hops to the main thread, and either adds an overlay window or starts
 * BannerCallInfoActivity. bind fills the shared layout for both hosts; its onClose argument
 * decides what closing means. The static instance holds the single overlay: a new banner removes
 * the previous one first, and cleanUp clears the field, so getInstance returns null once nothing
 * is shown.
 */
package com.garvidex.blockCalls.overDrawDialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.bumptech.glide.Glide;
import com.garvidex.blockCalls.BuildVariantImpl;
import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.BannerCallInfoActivity;
import com.garvidex.blockCalls.databinding.OverDrawDialogForCallsBinding;
import com.garvidex.blockCalls.dialer.calllog.PhoneNumberHelper;
import com.garvidex.blockCalls.dialer.incall.InCallManager;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.preloadAds.BannerAds;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.provider.ItemIncomWhiteList;
import com.garvidex.blockCalls.provider.Reminder;
import com.garvidex.blockCalls.utility.Allarme;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.PhoneNumberParserUtils;
import com.garvidex.blockCalls.utility.Utility;
import com.google.android.gms.ads.AdView;

/**
 * Banner shown after a blocked call, drawn over the other apps when the overlay permission is
 * granted (BannerCallInfoActivity shows it otherwise): the caller, add to blacklist / whitelist,
 * call, SMS and a call-back reminder. One banner at a time; a new one replaces the old.
 */
public class BannerCallInfoWindow {

    private static final String TAG = "BannerCallInfoWindow";

    /**
     * Written inside the task showBanner posts to the main thread, and cleared by cleanUp.
     */
    private static BannerCallInfoWindow instance;

    private View bannerView;

    /**
     * The banner on screen, null when none is shown.
     */
    public static BannerCallInfoWindow getInstance() {
        return instance;
    }

    /**
     * Shows the banner for a blocked number when the popup banner option is on: as an overlay
     * window with the overlay permission, else as BannerCallInfoActivity. Runs on the main thread.
     */
    public static void showBanner(Context context, String number) {
        if (!SharedPrefApp.isDisplayPopupBannerChecked(context))
            return;
        // The application context is kept because the window and the static instance outlive the
        // caller's context.
        final Context appContext = context.getApplicationContext();
        // View inflation and WindowManager.addView happen on the main looper, so callers may
        // invoke showBanner from any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Settings.canDrawOverlays(appContext)) {
                // Replacing instead of stacking: two blocked calls in a row leave only the second
                // banner on screen.
                if (instance != null)
                    instance.cleanUp(appContext);
                instance = new BannerCallInfoWindow();
                instance.open(appContext, number);
            } else {
                BannerCallInfoActivity.start(appContext, number);
            }
        });
    }

    private void open(Context context, String number) {
        // The application context carries no activity theme, so the layout is inflated through a
        // light AppCompat theme wrapper for its styled widgets.
        Context themed = new ContextThemeWrapper(context, R.style.AppTheme_NoActionBar_light);
        OverDrawDialogForCallsBinding binding = OverDrawDialogForCallsBinding.inflate(LayoutInflater.from(themed));
        // Closing from inside the banner removes this window and clears instance through cleanUp.
        bind(themed, binding, number, () -> cleanUp(context));

        // Focusable (the reminder title takes typing), touches outside go to the app below
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        // Pinned to the top edge, full width and as tall as its content.
        params.gravity = Gravity.TOP;
        bannerView = binding.getRoot();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(bannerView, params);
    }

    /**
     * Removes the overlay window.
     */
    public void cleanUp(Context context) {
        // A second call finds bannerView null and only touches the static field.
        if (bannerView != null) {
            try {
                ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(bannerView);
            } catch (Exception e) {
                Logger.i(context, TAG, "cleanUp() => " + e.getMessage());
            }
            bannerView = null;
        }
        // Only the current banner clears the static field, so cleaning up an older banner leaves a
        // newer one registered.
        if (instance == this)
            instance = null;
    }

    /**
     * Fills the banner with the caller of the blocked call and wires its buttons; onClose closes
     * the window or the activity that holds it.
     */
    public static void bind(Context context, OverDrawDialogForCallsBinding binding, String number, Runnable onClose) {
        // contact may be null for an unknown number, and every later use checks for it.
        ContactsUtil.ContactData contact = ContactsUtil.getContactInfoByNumber(context, number);
        String formattedNumber = PhoneNumberParserUtils.getFormattedPhoneNumber(context, number, MainApplication.getSimCountryIso(context));
        // Falls back to the raw number when formatting yields nothing.
        if (formattedNumber == null)
            formattedNumber = number;

        // A saved contact shows its name over the number; any other caller shows the formatted
        // number on both lines.
        binding.tvName.setText(contact != null && contact.isSavedContact ? contact.name : formattedNumber);
        binding.tvNumber.setText(formattedNumber);
        String geo = PhoneNumberHelper.getGeoDescription(context, number);
        binding.tvNumberDetails.setText(geo);
        binding.tvNumberDetails.setVisibility(TextUtils.isEmpty(geo) ? View.GONE : View.VISIBLE);
        // The relative time starts from the moment the banner is bound.
        binding.tvTime.setReferenceTime(System.currentTimeMillis());
        binding.imgSim.setVisibility(View.GONE);
        binding.tvBlockedTextLayout.setVisibility(View.VISIBLE);
        binding.blockedCallGrossIcon.setVisibility(View.VISIBLE);
        if (contact != null && !TextUtils.isEmpty(contact.photoUri))
            Glide.with(context).load(contact.photoUri).circleCrop().into(binding.imgCotact);

        // The add buttons show only for a number not yet in that list
        binding.lytAddToBlacklist.setVisibility(View.GONE);
        binding.lytAddToWhitelist.setVisibility(View.GONE);
        // The list lookups answer through a callback that may run off the main thread, so each
        // result is posted to the root view. Until it arrives, both buttons stay hidden.
        AbstractItemList.containNumber(context, number, AbstractItemList.ListType.BLACKLIST,
                contain -> binding.getRoot().post(() -> binding.lytAddToBlacklist.setVisibility(contain ? View.GONE : View.VISIBLE)));
        AbstractItemList.containNumber(context, number, AbstractItemList.ListType.WHITELIST,
                contain -> binding.getRoot().post(() -> binding.lytAddToWhitelist.setVisibility(contain ? View.GONE : View.VISIBLE)));

        binding.relativeClose.setOnClickListener(v -> onClose.run());
        // Builds the entry from the number plus the saved contact's details, marks it
        // MAIN_INCOMING, stores it, then hides the button so this banner cannot add the same
        // number twice.
        binding.lytAddToBlacklist.setOnClickListener(v -> {
            ItemIncomBlackList item = new ItemIncomBlackList();
            fillItem(context, item, number, contact);
            item.setType(AbstractItemList.BlacklistType.MAIN_INCOMING);
            ItemIncomBlackList.insert(context, item);
            Toast.makeText(context, "Number correctly entered", Toast.LENGTH_LONG).show();
            v.setVisibility(View.GONE);
        });
        // Same steps as the blacklist button, but no block type is set on the whitelist entry.
        binding.lytAddToWhitelist.setOnClickListener(v -> {
            ItemIncomWhiteList item = new ItemIncomWhiteList();
            fillItem(context, item, number, contact);
            ItemIncomWhiteList.insert(context, item);
            Toast.makeText(context, "Number correctly entered", Toast.LENGTH_LONG).show();
            v.setVisibility(View.GONE);
        });
        binding.lytCall.setOnClickListener(v -> {
            // Places the call with the contact's lookup key when one is known, then closes the
            // banner.
            InCallManager.call(context, number, contact != null ? contact.lookupKey : null);
            onClose.run();
        });
        binding.lytSendSms.setOnClickListener(v -> {
            Utility.openSmsWithNumber(context, number);
            onClose.run();
        });

        // Call-back reminder: a title and a date-time, notified by an alarm at that time
        binding.lytReminder.setOnClickListener(v -> {
            if (binding.addReminderExpandableLayout.isExpanded())
                binding.addReminderExpandableLayout.collapse();
            else
                binding.addReminderExpandableLayout.expand();
        });
        binding.cancelButton.setOnClickListener(v -> binding.addReminderExpandableLayout.collapse());
        binding.okButton.setOnClickListener(v -> {
            // The time is stored as epoch milliseconds in text. A pick one hour ahead gives the
            // current millis plus 3600000. The alarm is set only after the reminder is saved.
            Reminder reminder = new Reminder(binding.reminderTitle.getText().toString(), number,
                    String.valueOf(binding.singleDateAndTimePickerLayout.getDate().getTime()));
            reminder.saveReminder(context);
            Allarme.setAllarmeReminder(context, reminder);
            Toast.makeText(context, R.string.string_reminder, Toast.LENGTH_SHORT).show();
            binding.addReminderExpandableLayout.collapse();
        });

        // The MREC banner preloaded by the application, when ads are shown and it is ready
        BannerAds bannerAds = ((MainApplication) context.getApplicationContext()).getMrecBannerCallInfoActivity();
        // A view has only one parent, so the shared preloaded AdView is first detached from any
        // earlier banner; a second banner therefore takes the ad away from the first.
        if (BuildVariantImpl.mustAdsDisplayed(context) && bannerAds != null && bannerAds.isLoaded()) {
            AdView adView = bannerAds.getAdView();
            if (adView.getParent() != null)
                ((ViewGroup) adView.getParent()).removeView(adView);
            binding.bannerContainer.addView(adView);
        }
    }

    /**
     * The contact id is looked up for every number; name, photo and lookup key are set only for a
     * saved contact, so an unknown caller is stored with just the number and the id.
     */
    private static void fillItem(Context context, AbstractItemList item, String number, ContactsUtil.ContactData contact) {
        item.setNumero(number);
        item.setIdContatto(ContactsUtil.getContactIDbyNumber(context, number));
        if (contact != null && contact.isSavedContact) {
            item.setNomeContatto(contact.name);
            item.setUriFoto(contact.photoUri);
            item.setLookupKey(contact.lookupKey);
        }
    }
}
