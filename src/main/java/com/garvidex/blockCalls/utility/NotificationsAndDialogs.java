/*
 * Builds and posts the app's notifications and shows its alert dialogs. Each notification method
 * first registers its channel through createChannel, then fills a NotificationCompat builder and
 * posts it under a fixed notification id, so a newer post replaces an earlier one with the same
 * id. The foreground-service method instead returns the built Notification to its caller. The
 * blocked-call path also closes any open banner, plays a sound and vibrates according to
 * SharedPrefApp options, then shows the banner again. The rating dialog sends each button to a
 * helper that records the user's choice in SharedPrefApp and closes the dialog.
 */
package com.garvidex.blockCalls.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityLogBlockedCalls;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.activity.BannerCallInfoActivity;
import com.garvidex.blockCalls.overDrawDialog.BannerCallInfoWindow;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.Reminder;
import com.garvidex.blockCalls.sound.MusicManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import notification.NotificationChannelFactory;

public final class NotificationsAndDialogs {
	/**
	 * Boolean extra put on content intents so the opened activity can tell it was started from a
	 * notification; in the blocked-call path it carries the showNotification choice instead of a
	 * fixed true.
	 */
	public static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";

	/**
	 * createChannel uses these names both as channel name and description, which the system shows
	 * to the user in the app's notification settings.
	 */
	public static final String CHANNEL_NAME_RUNNING = "Call Blocker (running)";
	public static final String CHANNEL_NAME_REMINDER = "Call Blocker (Reminder)";

	public static final String CHANNEL_NAME_ALERTS = "Call Blocker (alerts)";
	public static final String CHANNEL_NAME_IMPORTANCE_MAX = "Call Blocker (importance max)";


	/**
	 * Reports a blocked call. The previous report is removed first, then either only the banner is
	 * shown, or a notification is posted followed by the banner.
	 */
	public static void callBlockedNotification(Context context, String number, String cordAllowed) {
		// Removes the notification with id 2426 left by an earlier blocked call, so at most one
		// blocked-call notification is visible.
		cancelBlockedNotification(context);

		// With the notification option off, only the banner is shown. Sound, vibration and closing
		// the old banner are all skipped.
		if (!SharedPrefApp.isAttivoMostraNotificaChiamataBloccata(context)) {
			BannerCallInfoWindow.showBanner(context, number);
			return;
		}

		// Base channel id; the heads-up branch appends "_high", giving a second channel with a
		// different importance.
		String id = "863795";
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		try {
			// Closes the banner left from a previous call. Any failure here is ignored so that
			// posting the notification still goes ahead.
			BannerCallInfoActivity.getInstance().finish();
		} catch (Exception e) {
		}

		try {
			BannerCallInfoWindow.getInstance().cleanUp(context);
		} catch (Exception e) {
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, id);
		mBuilder.setCategory("call");

		boolean showNotification;
		// Picks a quiet or a heads-up notification. For example, if the popup banner is enabled
		// and overlays are allowed, the banner carries the call info, so the notification stays on
		// the low-importance channel "863795" and is not ongoing. Otherwise it becomes ongoing on
		// "863795_high", which is created with high importance and bypasses Do Not Disturb.
		if (SharedPrefApp.isDisplayPopupBannerChecked(context) && (BannerCallInfoActivity.isVisualized() || Settings.canDrawOverlays(context))){
			showNotification = false;
			createChannel(context, id, CHANNEL_NAME_IMPORTANCE_MAX, false, false);
		}
		else {
			showNotification = true;
			mBuilder.setOngoing(true);
			mBuilder.setChannelId(id + "_high");
			createChannel(context, id + "_high", CHANNEL_NAME_IMPORTANCE_MAX, false, true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				mBuilder.setPriority(NotificationManager.IMPORTANCE_HIGH);
			else
				mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		}

		// The flag has already been read by the condition above; resetting it here makes the next
		// blocked call decide again.
		BannerCallInfoActivity.setVisualizedToFalse();

		Intent resultIntent = new Intent(context, ActivityLogBlockedCalls.class)
				.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		resultIntent.putExtra("TYPE", ActivityLogBlockedCalls.CallDirection.INCOMING.ordinal());
		resultIntent.putExtra(EXTRA_FROM_NOTIFICATION, showNotification);
		// FLAG_CANCEL_CURRENT replaces a matching earlier PendingIntent, so the extras reflect
		// this call. An explicit mutability flag such as FLAG_IMMUTABLE is required by Android 12
		// and later.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(resultPendingIntent);

		if (SharedPrefApp.isEnabledPlayNotificationSound(context))
			MusicManager.getInstance().play(context, SharedPrefApp.getNotificationSound(context));

		mBuilder.setContentText(context.getString(R.string.string_notifica_chiamate_perse_content));
		mBuilder.setTicker(context.getString(R.string.app_name));
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setSmallIcon(R.drawable.ic_block);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
		mBuilder.setAutoCancel(true); // rimuove la notica se fatto tap

		if (SharedPrefApp.isEnabledVibration(context)) {
			/*Vibrate for 500 milliseconds*/
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null) {
				// Both branches vibrate for 500 ms; devices before Oreo lack VibrationEffect and
				// use the plain duration overload.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
				else
					v.vibrate(500);
			}
		}
		// Id 2426 is the same one cancelBlockedNotification removes, so each new post replaces the
		// previous one.
		mNotificationManager.notify(2426, mBuilder.build());
		// The post-call banner (when its option is on) comes after the old one was closed above.
		BannerCallInfoWindow.showBanner(context, number);
	}

	/**
	 * Cancels only id 2426; if that notification is not showing, the call has no effect.
	 */
	public static void cancelBlockedNotification(Context context) {
		context.getSystemService(NotificationManager.class).cancel(2426);
	}

	/**
	 * Scans the app's active notifications and cancels those whose channel id is one of three
	 * fixed strings. The check runs only on Oreo and later, where channel ids exist.
	 */
	public static void clearCallDoradoNotif(Context context) {
		NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
		StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
		for (StatusBarNotification statusBarNotification: statusBarNotifications) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if(statusBarNotification.getNotification().getChannelId().equals("calldorado_foreground_service") ||
					statusBarNotification.getNotification().getChannelId().equals("new_calldorado_foreground_service")||
					statusBarNotification.getNotification().getChannelId().equals("14423")) {
					notificationManager.cancel(statusBarNotification.getId());
				}
			}

		}
	}

	/**
	 * Metodo che crea il canale di notifica
	 * @param context				contesto dell'app
	 * @param channelId				id del canale
	 * @param channelName			nome del canale
	 * @param bypassDND				se si può attivare per bypassare il DND
	 * @param importanceMax			se il canale ha importanza alta
	 */
	private static void createChannel(Context context, String channelId, String channelName, boolean bypassDND, boolean importanceMax) {
		// Does nothing before Oreo, which has no channels. importanceMax is tested first, so it
		// wins when both flags are true. Android keeps the importance the user or the first
		// creation gave an existing channel, so changing these settings does not alter a channel
		// already created on a device.
		if (Utility.isOreoOrLater()) {
			NotificationChannel notificationChannel;
			if (importanceMax) {
				notificationChannel = NotificationChannelFactory.create(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.setBypassDnd(true);
				notificationChannel.setShowBadge(true);
			}
			else if (bypassDND) {
				notificationChannel = NotificationChannelFactory.create(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
				notificationChannel.setBypassDnd(true);
				notificationChannel.setShowBadge(false);
			}
			else {
				notificationChannel = NotificationChannelFactory.create(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
				notificationChannel.setShowBadge(true);
			}

			// The channel name doubles as its description.
			notificationChannel.setDescription(channelName);
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}
	}



	/**
	 * A confirmation dialog. The positive button runs the caller's listener, the negative button
	 * only dismisses, and back or an outside tap also closes it without calling the listener.
	 */
	public static void dialogConfermaCancellazione(Activity a, DialogInterface.OnClickListener onClickYes) {
		AlertDialog.Builder confirm = new AlertDialog.Builder(a, R.style.AlertDialog);
		confirm.setCancelable(true);
		confirm.setTitle(a.getString(R.string.string_attenzione));
		confirm.setMessage(a.getString(R.string.string_1));
		confirm.setPositiveButton(R.string.string_ok, onClickYes);
		confirm.setNegativeButton(R.string.string_btannulla, null);
		confirm.show();
	}

	public interface CallbackDialog {
		void execute();
	}

	/**
	 * The dialog is not cancelable, so it closes only through one of its three buttons, each of
	 * which stores a choice before closing.
	 */
	public static void dialogVotoApp(final Activity a) {

		androidx.appcompat.app.AlertDialog.Builder builder = new MaterialAlertDialogBuilder(a, R.style.AlertDialog)
				.setCancelable(false)
				.setTitle(a.getString(R.string.string_vota_app_title))
				.setMessage(a.getString(R.string.string_vota_app_message))
				.setPositiveButton(R.string.string_vota_app_bt_ok, (dialog, which) -> {
					rateApp(a, dialog, which);
				})
				.setNeutralButton(R.string.string_dont_ask_again, (dialog, which) -> {
					neverAskVoteAgain(a, dialog, which);
				})
				.setNegativeButton(R.string.string_vota_app_bt_rimanda, (dialog, which) -> {
					postpone(a, dialog, which);
				});
		//	Mostra il dialog
		try {
			// Any failure while showing is ignored and no dialog appears.
			builder.show();
		} catch(Exception e) {
		}
	}

	/**
	 * Sends the user to this app's store page, then marks the app as rated whether or not the page
	 * could be opened.
	 */
	private static void rateApp(Activity a, DialogInterface dialog, int which){
		//	Vai alla pagina su play
		final String appId = a.getPackageName();
		Intent browserIntent = new Intent();
		browserIntent.setAction(Intent.ACTION_VIEW);
		// The market: URI names this package. If no installed app handles it, the exception is
		// swallowed.
		browserIntent.setData(Uri.parse("market://details?id=" + appId));
		try {
			a.startActivity(browserIntent);
		}catch (Exception e){
		}

		//	Non serve piu' richiede
		SharedPrefApp.setVotoApp(true, a);
		//	Chiude il dialog
		dialog.cancel();
	}

	/**
	 * Stores the same rated flag as rateApp but does not open the store.
	 */
	private static void neverAskVoteAgain(Activity a, DialogInterface dialog, int which){
		//	Non serve piu' richiede
		SharedPrefApp.setVotoApp(true, a);
		//	Chiude il dialog
		dialog.cancel();

	}

	/**
	 * Stores the current time and leaves the rated flag unchanged.
	 */
	private static void postpone(Activity a, DialogInterface dialog, int which){
		//	Registra Time
		SharedPrefApp.putVotoAppTime(System.currentTimeMillis(), a);
		//	Chiude il dialog
		dialog.cancel();
	}

	/**
	 * Metodo utilizzato per segnalare chiamate di emergenza ripetute
	 */
	public static void notificaChiamateRipetute(final Context context, final String number) {
		// Channel 568923 is shared with the SMS-delivered and info notifications.
		final String id = "568923";
		createChannel(context, id, CHANNEL_NAME_ALERTS, false, false);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, id);
		mBuilder.setContentTitle(context.getString(R.string.string_lbl_chiamate_emergenza));
		mBuilder.setContentText(number);

		mBuilder.setTicker(context.getString(R.string.app_name));
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setSmallIcon(R.drawable.ic_emergency);

		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
		mBuilder.setAutoCancel(true); // rimuove la notica se fatto tap

		// Id 43015 is also used by reminderNotify, so a reminder and this alert replace each
		// other.
		mNotificationManager.notify(43015, mBuilder.build());
	}

	/**
	 * Crea la notifica associata al servizio in esecuzione in foreground
	 * @param context	context
	 * @return  Notification
	 */
	public static Notification notificaServizioInEsecuzione(final Context context) {
		// With null schedulers, the content text falls back to the default running-service string.
		return notificaServizioInEsecuzione(context, null);
	}

	/**
	 * Crea la notifica associata al servizio in esecuzione in foreground
	 *
	 * @param context	context
	 * @param schedulers  info on worked schedulers
	 * @return  Notification
	 */
	public static Notification notificaServizioInEsecuzione(final Context context, final String schedulers) {
		final String id = "678923";
		createChannel(context, id, CHANNEL_NAME_RUNNING, true, false);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, id);
		// The subtext is the running-service string with any ellipsis character removed and the
		// ends trimmed.
		mBuilder.setSubText(context.getString(R.string.string_notifica_servizio_in_esecuzione).replace("…", "").trim());
		// A non-null value is shown as "Schedulers: " followed by that text; null uses the plain
		// string.
		if (schedulers != null)
			mBuilder.setContentText("Schedulers: " + schedulers);
		else
			mBuilder.setContentText(context.getString(R.string.string_notifica_servizio_in_esecuzione));

		mBuilder.setTicker(context.getString(R.string.string_notifica_servizio_in_esecuzione_ticker));
		mBuilder.setWhen(System.currentTimeMillis());

		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
		mBuilder.setSmallIcon(R.drawable.ic_security_notification);
		mBuilder.setAutoCancel(false);
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N)
			mBuilder.setPriority( NotificationCompat.PRIORITY_MAX);
		else
			mBuilder.setPriority(Notification.PRIORITY_LOW);
		mBuilder.setOngoing(true); //Impossibile eliminare la notifica facendo lo swipe
		Intent resultIntent = new Intent(context, ActivityMain.class);
		resultIntent.putExtra(EXTRA_FROM_NOTIFICATION, true);
		// NEW_TASK together with CLEAR_TASK makes a tap discard the existing task and start
		// ActivityMain fresh.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(resultPendingIntent);

		// The notification is built but not posted; the caller decides how to show it.
		return mBuilder.build();
	}

	/**
	 * Metodo utilizzato per segnalare che un SMS è stato consegnato.
	 */
	public static void notificaSmsDelivered(final Context context, final String number) {
		final String id = "568923";
		createChannel(context, id, CHANNEL_NAME_ALERTS, false, false);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, id);
		// Uses the contact name when the lookup returns one, otherwise the raw number.
		String name = ContactsUtil.getNameByNumber(context, number);
		mBuilder.setContentTitle(context.getString(R.string.string_lbl_opzioni_sms));
		mBuilder.setContentText(context.getString(R.string.string_sms_delivered_text) + (name != null ? name : number));

		mBuilder.setTicker(context.getString(R.string.string_sms_delivered_ticket));
		mBuilder.setWhen(System.currentTimeMillis());

		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
		mBuilder.setSmallIcon(R.drawable.ic_baseline_sms_24);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotificationManager != null) {
			mNotificationManager.notify(86134, mBuilder.build());
		}
	}

	/**
	 * Chooses the icon, the title and the tap target used by notificationInfo.
	 */
	public enum NotificationInfoType {
		PERMISSION_TYPE,
		BATTERY_OPTIMIZE_NOT_EXCLUDED,
		GENERIC
	}
	/**
	 * Metodo utilizzato per mostrare all'utente una notifica informativa
	 */
	@SuppressLint("BatteryLife")
	public static void notificationInfo(final Context context, int titleResId, int textResId, NotificationInfoType type, Intent intent) {
		// Posts an info notification whose body is the full text of textResId in big-text style.
		final String id = "568923";
		createChannel(context, id, CHANNEL_NAME_ALERTS, false, false);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, id);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
		mBuilder.setStyle(new NotificationCompat.BigTextStyle()
				.bigText(context.getString(textResId)));
		mBuilder.setAutoCancel(true); // rimuove la notica se fatto tap
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
		if(Utility.isNougatOrLater())
			mBuilder.setPriority(NotificationManager.IMPORTANCE_MAX);
		else
			mBuilder.setPriority(Notification.PRIORITY_MAX);

		// PERMISSION_TYPE and BATTERY_OPTIMIZE_NOT_EXCLUDED replace the caller's intent with a
		// settings screen for this package, use a fixed title and ignore titleResId. Both are
		// ongoing, so they cannot be swiped away.
		if (type == NotificationInfoType.PERMISSION_TYPE) {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
			mBuilder.setSmallIcon(R.drawable.ic_error);
			mBuilder.setContentTitle(context.getString(R.string.string_attenzione));
			mBuilder.setOngoing(true);
		}else if (type == NotificationInfoType.BATTERY_OPTIMIZE_NOT_EXCLUDED){
			intent = new Intent();
			intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + context.getPackageName()));
			mBuilder.setSmallIcon(R.drawable.ic_error);
			mBuilder.setContentTitle(context.getString(R.string.string_attenzione));
			mBuilder.setOngoing(true);
		}else if(type ==NotificationInfoType.GENERIC){
			mBuilder.setSmallIcon(R.drawable.ic_security_notification);
			mBuilder.setContentTitle(context.getString(titleResId));
		}else {
			intent = null;
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT |PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(pendingIntent);
		// Fixed id 8347, so a new info notification replaces the previous one.
		mNotificationManager.notify(8347, mBuilder.build());
	}



	/**
	 * Metodo utilizzato per creare una notifica riguardante l'appuntamento
	 * @param context	Contesto dell'app
	 * @param reminder	Appuntamento da utilizzare
	 */
	public static void reminderNotify(Context context, Reminder reminder){
		// The reminder channel is created with high importance and bypasses Do Not Disturb.
		String id = "1239987";
		createChannel(context, id, CHANNEL_NAME_REMINDER, false, true);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, id);

		ContactsUtil.ContactData contactData = ContactsUtil.getContactInfoByNumber(context, reminder.getCallNumber());
		// Shows the saved contact's name; numbers that are not saved contacts are shown as they
		// are.
		String textReminder = contactData.isSavedContact ? contactData.name : reminder.getCallNumber();

		//Title
		mBuilder.setContentTitle(TextUtils.isEmpty(reminder.getTitle()) ? context.getString(R.string.string_reminder) :context.getString(R.string.string_reminder) + " - " + reminder.getTitle());

		//Text
		mBuilder.setContentText(textReminder);

		// The ticker repeats the title: "<reminder> - <title>", or just the reminder string when
		// the title is empty.
		mBuilder.setTicker(TextUtils.isEmpty(reminder.getTitle()) ? context.getString(R.string.string_reminder) :context.getString(R.string.string_reminder) + " - " + reminder.getTitle());
		mBuilder.setWhen(System.currentTimeMillis());

		//Image
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

		mBuilder.setAutoCancel(true); // rimuove la notica se fatto tap

		if(Utility.isNougatOrLater())
			mBuilder.setPriority(NotificationManager.IMPORTANCE_MAX);
		else
			mBuilder.setPriority(Notification.PRIORITY_MAX);


		//Build Intent
		Intent resultIntent = new Intent(context, ActivityMain.class)
				.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Request code 2 keeps this PendingIntent apart from those built with request code 1.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 2, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(resultPendingIntent);

		//Set icon
		mBuilder.setSmallIcon(R.drawable.ic_notifications_active_black_24dp);

		//Create notification
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted only when the manager is available.
		if(mNotificationManager !=null)
			mNotificationManager.notify(43015, mBuilder.build());
	}
}
