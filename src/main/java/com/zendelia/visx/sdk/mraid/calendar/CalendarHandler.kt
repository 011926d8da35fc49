/*
 * Turns MRAID calendar event strings into an insert intent for the device calendar app and
 * launches it through the SDK manager's context. Building a CalendarHandler runs the whole flow
 * right away. Start and end times go through CalendarParser.parseDate, and the recurrence JSON
 * goes through CalendarParser.toRecurrenceRule. An empty start time, or a start, end or recurrence
 * that fails to parse, stops the flow before launch and goes to logFailure. A date or recurrence
 * parse failure is also reported to the ad view as an error.
 */
package com.zendelia.visx.sdk.mraid.calendar

import android.content.Intent
import android.provider.CalendarContract
import android.text.TextUtils
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.text.ParseException

/**
 * Handler used to trigger the creation of a calendar event by locating the calendar activity
 * and sending the needed data to be saved in the calendar.
 * Only if the activity is found the user is allowed to save the event.
 *
 */
class CalendarHandler (
    val visxAdSDKManager: VisxAdSDKManager,
    eventID: String,
    val description: String,
    val location: String,
    val summary: String,
    val start: String,
    val end: String,
    val status: String,
    val transparency: String,
    val recurrence: String,
    val reminder: String
) {

    /**
     * Constructor properties are set before this block runs, so every value read by
     * createCalendarEvent is ready here.
     */
    init {
        createCalendarEvent()
    }

    /**
     * It creates an event in the device's calendar app from the event info
     */
    fun createCalendarEvent() {
        // ACTION_INSERT on the Events URI opens the calendar app's new-event editor with the
        // extras added below, so the user can still confirm or discard the event.
        val intent = Intent(Intent.ACTION_INSERT)
        intent.data = CalendarContract.Events.CONTENT_URI

        // Only continue if a calendar app is found on the device, else log the failure
        if (intent.resolveActivity(visxAdSDKManager.context?.packageManager!!) != null) {

            if (!TextUtils.isEmpty(location)) {
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location)
            }
            if (!TextUtils.isEmpty(summary)) {
                intent.putExtra(CalendarContract.Events.TITLE, summary)
            }
            if (!TextUtils.isEmpty(description)) {
                intent.putExtra(CalendarContract.Events.DESCRIPTION, description)
            }
            if (!TextUtils.isEmpty(start)) {
                try {
                    // The parsed Date is turned into epoch milliseconds, the form
                    // EXTRA_EVENT_BEGIN_TIME expects.
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, CalendarParser.parseDate(start).time)
                } catch (e: ParseException) {
                    visxAdSDKManager.adView?.fireError("Date format for start time is invalid.", "createCalendarEvent")
                    logFailure("Date format for start time is invalid.")
                    return
                }
            } else {
                logFailure("Start time null or empty")
                return
            }
            // An end time is optional: when it is empty, no end extra is added and the flow goes
            // on.
            if (!TextUtils.isEmpty(end)) {
                try {
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, CalendarParser.parseDate(end).time)
                } catch (e: ParseException) {
                    visxAdSDKManager.adView?.fireError("Date format for end time is invalid.", "createCalendarEvent")
                    logFailure("Date format for end time is invalid.")
                    return
                }
            }

            // Only "tentative", "confirmed" and "cancelled" set a status. "pending" and any other
            // value add no status extra.
            if (!TextUtils.isEmpty(status) && (status != "pending")) {
                if (status == "tentative") {
                    intent.putExtra(CalendarContract.Events.EVENT_STATUS, CalendarContract.Events.STATUS_TENTATIVE)
                } else if (status.equals("confirmed")) {
                    intent.putExtra(CalendarContract.Events.EVENT_STATUS, CalendarContract.Events.STATUS_CONFIRMED)
                } else if (status.equals("cancelled")) {
                    intent.putExtra(CalendarContract.Events.EVENT_STATUS, CalendarContract.Events.STATUS_CANCELED)
                }
            }
            // Only the exact value "transparent" adds this extra. "opaque" or any other value adds
            // nothing.
            if (!TextUtils.isEmpty(transparency) && transparency == "transparent") {
                intent.putExtra("calendar_color", 0)
            }
            if (!TextUtils.isEmpty(recurrence)) {
                try {
                    // toRecurrenceRule returns null for malformed JSON. That null is put as the
                    // RRULE extra, and the flow is not stopped.
                    intent.putExtra(CalendarContract.Events.RRULE, CalendarParser.toRecurrenceRule(recurrence))
                } catch (e: ParseException) {
                    visxAdSDKManager.adView?.fireError("Date format for recurrence expiration date is invalid.", "createCalendarEvent")
                    logFailure("Date format for recurrence expiration date is invalid.")
                    return
                }
            }
            if (!TextUtils.isEmpty(reminder)) {
                // Reminders are not passed to the calendar intent
            }
            visxAdSDKManager.context?.startActivity(intent)
        }
        else {
            logFailure("Calendar Application NOT found on device!")
        }
    }

    /**
     * Failed to create Calendar event log
     */
    fun logFailure(reason : String) {
        // Sent as remote logging at INFO level, with the reason after a fixed prefix, so each
        // failure cause can be told apart.
        VISXLog.logger.log(
            LogType.REMOTE_LOGGING,
            TAG,
            "MraidCreateCalenderFailed $reason",
            VisxLogLevel.INFO,
            "initCalendarEvent",
            visxAdSDKManager
        )
    }
    companion object {
        /**
         * The simple class name is used as the log tag, so it reads "CalendarHandler".
         */
        var TAG: String = CalendarHandler::class.java.getSimpleName()
    }
}
