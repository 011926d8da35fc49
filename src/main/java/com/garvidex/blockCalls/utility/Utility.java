/*
 * Collects stateless static helpers used across the app's screens and services. All intent helpers
 * go through one private startActivity, which adds the new-task flag for non-activity contexts.
 * The text helpers build Spannable strings with colour, style or TTS spans. The contact-photo
 * helpers bind a QuickContactBadge and load photos with Glide, and the executor helper shuts a
 * pool down and waits for it to finish.
 */
package com.garvidex.blockCalls.utility;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TtsSpan;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.garvidex.blockCalls.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers shared by the app: resources, API levels, intents, text styling, contact photos,
 * executors.
 */
public final class Utility {

    private Utility() {
    }

    //******************** risorse ********************

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    //******************** versioni di Android ********************

    public static boolean isMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Must stay "later than M": PhoneQuery uses it for its static column indexes.
     */
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isQorLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isSorLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    //******************** intent ********************

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-activity context, such as a service or the application
        // context, requires FLAG_ACTIVITY_NEW_TASK; an activity context keeps the new screen in
        // its own task.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLink(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openSmsWithNumber(Context context, String number) {
        // The smsto scheme with the number opens a messaging app addressed to that number.
        startActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    /**
     * Shares the contact as a vCard through the system chooser.
     */
    public static void shareContact(Context context, String lookupKey, String name) {
        try {
            // The vCard URI is the contacts vCard endpoint with the lookup key appended, so the
            // receiving app reads the contact through the contacts provider.
            Uri vCardUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(ContactsContract.Contacts.CONTENT_VCARD_TYPE);
            intent.putExtra(Intent.EXTRA_STREAM, vCardUri);
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.string_share_subject) + " " + name);
            // The read grant lets the chosen app read the vCard URI carried by this intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(context, Intent.createChooser(intent, context.getString(R.string.string_share_title)));
        } catch (Exception e) {
            // Any exception while building or starting the intent ends in a short error toast
            // instead of propagating.
            Toast.makeText(context, R.string.string_share_errore, Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(Context context, String label, String text, boolean showToast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        if (showToast)
            Toast.makeText(context, R.string.string_clipboard_copied, Toast.LENGTH_SHORT).show();
    }

    //******************** ruoli e batteria ********************

    public static boolean isDefaultDialer(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // Returns false when the telecom service is unavailable; otherwise the app's package name
        // must equal the default dialer's package.
        return telecomManager != null && context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * After the default-dialer request: once the app holds the role, its in-call screen is on.
     */
    public static void onDefaultDialerChanged(Context context) {
        // This only switches the in-call screen on; losing the role leaves the preference
        // unchanged.
        if (isDefaultDialer(context))
            com.garvidex.blockCalls.preferenze.SharedPrefApp.setOnCallUiEnabled(context, true);
    }

    /**
     * The app holds the call screening role (Android Q and later).
     */
    public static boolean isCallScreeningBinded(Context context) {
        // The call screening role exists only from Android Q onward, so earlier versions always
        // report false.
        if (!isQorLater())
            return false;
        RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
        return roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING);
    }

    public static boolean isBatteryOptimizationsIgnored(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    @android.annotation.SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimizations(Context context) {
        // Opens the system dialog that asks the user to exempt this package from battery
        // optimizations; the answer is not returned here, and isBatteryOptimizationsIgnored reads
        // the resulting state.
        startActivity(context, new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName())));
    }

    //******************** liste e numeri ********************

    /**
     * A stored list of numbers ("WHITELIST_ARRAYLIST", "BLACKLIST_ARRAYLIST"); never null. Safe off
     * the main thread.
     */
    public static ArrayList<String> getListString(Context context, String key) {
        // Each call creates a new TinyDB that reads the default preferences directly, so the
        // result reflects the latest applied write.
        return new TinyDB(context).getListString(key);
    }

    /**
     * Only the dialable characters are kept, letters become their keypad digits.
     */
    public static String normalizeNumber(String number) {
        return PhoneNumberUtils.normalizeNumber(number);
    }

    /**
     * Non-empty text made only of dialable characters and separators, with at least one digit.
     */
    public static boolean isNumber(CharSequence text) {
        // Example: "+39 06-123" passes, "***" fails because it has no digit, and "abc" fails at
        // its first letter.
        if (TextUtils.isEmpty(text))
            return false;
        boolean digit = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c))
                digit = true;
            else if (!PhoneNumberUtils.isDialable(c) && " -().".indexOf(c) < 0)
                return false;
        }
        return digit;
    }

    public static boolean shouldShowWifiIconInCallLog(Context context, int features) {
        // Tests the Wi-Fi flag bit of the call-log features mask; other bits set alongside it do
        // not matter.
        return (features & CallLog.Calls.FEATURES_WIFI) == CallLog.Calls.FEATURES_WIFI;
    }

    //******************** testo ********************

    /**
     * Title for the action bar, in the condensed font of the app.
     */
    public static CharSequence setActivityTitle(Context context, String title) {
        return CustomTypeFaceSpan.getCustomSpannable(title);
    }

    /**
     * Colours the "[...]" part at the end of the text, e.g. "Name [3]", with the secondary colour
     * (bold when asked). Without "[" the span index is -1 and IndexOutOfBoundsException is thrown.
     */
    public static Spannable setSecondaryColor(Context context, String text, boolean bold) {
        SpannableString spannable = new SpannableString(text);
        // lastIndexOf picks the final bracket, so in "Name [3]" the span runs from 5 to 8 and
        // covers "[3]".
        int start = text.lastIndexOf('[');
        spannable.setSpan(new ForegroundColorSpan(getColor(context, R.color.colore_secondario)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold)
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Shows a list entry name; its "[label]" part, if any (e.g. "Mario [Mobile]"), in the secondary
     * colour.
     */
    public static void highlightTerm(Context context, TextView textView, String text) {
        // Checking for "[" first keeps setSecondaryColor from receiving text where its span start
        // would be -1; null text goes to the plain branch.
        if (text != null && text.lastIndexOf('[') >= 0)
            textView.setText(setSecondaryColor(context, text, false));
        else
            textView.setText(text);
    }

    /**
     * Marks every occurrence of the query (ignoring case) in the text the view already shows.
     */
    public static void setHighLightedText(TextView textView, String query) {
        CharSequence text = textView.getText();
        // An empty query is rejected before the loop because indexOf with an empty string matches
        // at every position, and the search would never move forward.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(text))
            return;
        SpannableString spannable = new SpannableString(text);
        // Both strings are lowercased with the default locale, so the matching ignores case while
        // the spans are placed on the original text.
        String lower = text.toString().toLowerCase(Locale.getDefault());
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        int color = getColor(textView.getContext(), R.color.colore_secondario);
        // The next search starts after the end of the current match, so overlapping hits are not
        // marked: in "aaa" the query "aa" marks only positions 0 to 2.
        for (int start = lower.indexOf(lowerQuery); start >= 0; start = lower.indexOf(lowerQuery, start + lowerQuery.length()))
            spannable.setSpan(new ForegroundColorSpan(color), start, start + lowerQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * The parts joined with ", ".
     */
    public static CharSequence join(Iterable<?> parts) {
        return TextUtils.join(", ", parts);
    }

    /**
     * The string with the number, the number marked to be read as a telephone number.
     */
    public static CharSequence getTtsSpannedPhoneNumber(Context context, @StringRes int stringId, String number) {
        return getTelephoneTtsSpannable(context, context.getString(stringId, number), number);
    }

    public static Spannable getTelephoneTtsSpannable(Context context, String message, String number) {
        if (message == null)
            return null;
        Spannable spannable = new SpannableString(message);
        // An empty number gives -1 and skips the loop; with an empty string, indexOf would match
        // at the same position forever.
        int start = TextUtils.isEmpty(number) ? -1 : message.indexOf(number);
        while (start >= 0) {
            int end = start + number.length();
            // createTtsSpan can return null; that occurrence is then left without a span and the
            // search moves on.
            TtsSpan ttsSpan = PhoneNumberUtils.createTtsSpan(number);
            if (ttsSpan != null)
                spannable.setSpan(ttsSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = message.indexOf(number, end);
        }
        return spannable;
    }

    //******************** giorni della settimana ********************

    /**
     * 0 = Sunday, 1 = Monday ... as the locale starts the week.
     */
    public static int getZeroIndexedFirstDayOfWeek() {
        // Calendar numbers Sunday as 1, so a Sunday-first locale gives 0 and a Monday-first locale
        // gives 1.
        return Calendar.getInstance().getFirstDayOfWeek() - 1;
    }

    // Calendar day shown in display slot "slot" of a week starting at firstDay (0 = Sunday)
    private static int slotToCalendarDay(int slot, int firstDay) {
        // DateFormatSymbols arrays are indexed by Calendar day values. Example with firstDay 1
        // (Monday): slot 0 gives 2 (Calendar.MONDAY), and slot 6 gives 7 % 7 + 1 = 1
        // (Calendar.SUNDAY).
        return (firstDay + slot) % 7 + 1;
    }

    /**
     * Day letter, e.g. "M" for Monday.
     */
    public static String getShortWeekday(int slot, int firstDay) {
        String shortName = new DateFormatSymbols().getShortWeekdays()[slotToCalendarDay(slot, firstDay)];
        // Keeps only the first character of the short name, upper-cased in the default locale.
        return shortName.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    public static String getLongWeekday(int slot, int firstDay) {
        return new DateFormatSymbols().getWeekdays()[slotToCalendarDay(slot, firstDay)];
    }

    //******************** foto contatto ********************

    /**
     * Loads the photo into the badge and binds the badge to the contact (by contact uri, lookup key
     * or number). A conference gets the conference icon.
     */
    public static void updateContactPhoto(Context context, QuickContactBadge badge, String photoUri, String contactUri,
                                          String number, String lookupKey, CharSequence name, boolean isConference) {
        if (isConference) {
            // Any previous contact binding is cleared before the conference icon is set.
            badge.assignContactUri(null);
            badge.setImageResource(R.drawable.ic_baseline_conference_24);
            return;
        }
        // Binding order: the explicit contact URI first, then a lookup URI built from the lookup
        // key, then a lookup by phone number; with none of these the badge is left unbound.
        if (!TextUtils.isEmpty(contactUri))
            badge.assignContactUri(Uri.parse(contactUri));
        else if (!TextUtils.isEmpty(lookupKey))
            badge.assignContactUri(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey));
        else if (!TextUtils.isEmpty(number))
            badge.assignContactFromPhone(number, true);
        else
            badge.assignContactUri(null);
        // The placeholder counts as a saved contact when either a lookup key or a contact URI is
        // present.
        loadPhoto(badge, photoUri, !TextUtils.isEmpty(lookupKey) || !TextUtils.isEmpty(contactUri));
    }

    public static void updateContactPhoto(Context context, ImageView imageView, String photoUri, String number,
                                          String lookupKey, String name, boolean isConference) {
        // Unlike the badge variant, only the lookup key decides the placeholder here.
        if (isConference)
            imageView.setImageResource(R.drawable.ic_baseline_conference_24);
        else
            loadPhoto(imageView, photoUri, !TextUtils.isEmpty(lookupKey));
    }

    // Round photo; without one, the saved-contact or the unknown-person image
    private static void loadPhoto(ImageView imageView, String photoUri, boolean isContact) {
        int placeholder = isContact ? R.drawable.ic_person_svgrepo_com_big : R.drawable.ic_person_question_mark_svgrepo_com;
        if (TextUtils.isEmpty(photoUri)) {
            // Clearing cancels any pending Glide load for this view, so an earlier request cannot
            // replace the placeholder when it finishes.
            Glide.with(imageView).clear(imageView);
            imageView.setImageResource(placeholder);
        } else
            Glide.with(imageView).load(Uri.parse(photoUri)).circleCrop().error(placeholder).into(imageView);
    }

    //******************** varie ********************

    /**
     * First start of the main blacklist: explains what the list does.
     */
    public static void startIntroFragmentBlacklist(Fragment fragment) {
        // requireContext throws on a fragment that is not attached, so the dialog is skipped in
        // that case.
        if (!fragment.isAdded())
            return;
        new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.AlertDialog)
                .setIcon(R.drawable.ic_security)
                .setTitle(R.string.string_blacklist_title)
                .setMessage(R.string.string_blacklist_summary)
                .setPositiveButton(R.string.string_ok, null)
                .show();
    }

    public static void deleteDirectoryAndChilds(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion. Children are deleted first because File.delete can remove a directory only
        // when it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                deleteDirectoryAndChilds(child);
        }
        file.delete();
    }

    /**
     * Shuts the executor down and waits (up to 60 s) for its tasks to end. A scheduled task that
     * shuts down its own scheduler (InternalCallLogItem) only shuts it down: it cannot wait for
     * itself, and the scheduler ends as soon as the task returns.
     */
    public static void shutdownAndAwaitTermination(ExecutorService executor) {
        // shutdown comes first, so no new tasks are accepted while the wait runs.
        executor.shutdown();
        if (isScheduledTaskThread(executor))
            return;
        try {
            // If the tasks have not ended after 60 seconds, shutdownNow interrupts the running
            // tasks and drops the queued ones.
            if (!executor.awaitTermination(60, TimeUnit.SECONDS))
                executor.shutdownNow();
        } catch (InterruptedException e) {
            // On interruption the pool is stopped at once, and the thread's interrupt flag is set
            // again so callers further up the stack still see it.
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    // A scheduler asked from a thread that is running a scheduled task
    private static boolean isScheduledTaskThread(ExecutorService executor) {
        // Only a scheduled executor can be running such a task, so other kinds of executor wait
        // normally.
        if (!(executor instanceof ScheduledExecutorService))
            return false;
        // Walks the current thread's stack; a ScheduledFutureTask frame means this code is running
        // inside a task of a scheduled pool.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (element.getClassName().startsWith("java.util.concurrent.ScheduledThreadPoolExecutor$ScheduledFutureTask"))
                return true;
        }
        return false;
    }
}
