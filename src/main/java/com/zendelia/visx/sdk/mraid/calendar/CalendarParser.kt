package com.zendelia.visx.sdk.mraid.calendar

import com.zendelia.visx.sdk.logger.VISXLog
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Handler to parse data coming from JSON to serialize in a structured format in calendar
 * format
 *
 */
object CalendarParser {
    /**
     * Parse state lives on this shared object and is reset on each toRecurrenceRule call, so calls
     * must not overlap across threads.
     */
    lateinit var jsonObject: JSONObject
    lateinit var recurrence : StringBuilder

    /**
     * The index is the day code from the JSON, with 0 as Sunday and 6 as Saturday. For example,
     * [1,3] becomes "BYDAY=MO,WE".
     */
    private val DAY_CODES = arrayOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")

    /**
     * Parse [jsonRecurrence] JSON and convert into iCalendar RRULE, null if the JSON is invalid
     */
    @Throws(ParseException::class)
    fun toRecurrenceRule(jsonRecurrence: String): String? {
        // Parts are appended in a fixed order: FREQ, INTERVAL, BYMONTHDAY, BYDAY, BYYEARDAY,
        // UNTIL, BYMONTH. For example, {"frequency":"weekly","interval":2,"daysInWeek":[1,3]}
        // gives "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE".
        var rule: String? = null
        try {
            jsonObject = JSONObject(jsonRecurrence)
            recurrence = StringBuilder()

            try {
                val frequency = jsonObject.getString("frequency")
                // Frequency is uppercased with the root locale, so "daily" becomes "DAILY".
                recurrence.append("FREQ=")
                    .append(frequency.uppercase(Locale.ROOT))
            } catch (e: JSONException) {
                // Log a missing frequency and continue
                VISXLog.logger.d(e.message ?: "setFrequency JSONException message null")
            }

            appendIntervalAndDays()
            appendUntilAndMonths()

            rule = recurrence.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return rule
    }

    /**
     * Append Interval, by day of month, days of week and by day of year
     */
    private fun appendIntervalAndDays() {
        try {
            val interval = jsonObject.getInt("interval")
            // A separator is added only when something precedes it, so the rule never starts with
            // ";".
            if (recurrence.toString() != "") recurrence.append(";")
            recurrence.append("INTERVAL=")
                .append(interval)
        } catch (e: JSONException) {
            // Interval is optional field so handle exception
            VISXLog.logger.d(e.message ?: "setInterval JSONException message null")
        }
        val daysInMonth: String = appendIntList(jsonObject,"daysInMonth","BYMONTHDAY")
        if (daysInMonth != "") {
            if (recurrence.toString() != "") recurrence.append(";")
            recurrence.append(daysInMonth)
        }

        try {
            val daysInWeek = jsonObject!!.getJSONArray("daysInWeek")
            if (recurrence.toString() != "") recurrence.append(";")
            recurrence.append("BYDAY=")
            for (i in 0 until daysInWeek.length()) {
                if (i > 0) {
                    recurrence.append(",")
                }
                // A day of the week out of bounds (e.g. a typo in the value) is appended as null
                var day: String? = null
                val dayCode: Int = daysInWeek.getInt(i)
                if (dayCode >= 0 &&  dayCode <= DAY_CODES.size - 1)
                    day = DAY_CODES[dayCode]

                recurrence.append(day)

            }
        } catch (e: JSONException) {
            // Days in week is optional field so handle exception
        }
        val daysInYear: String = appendIntList(jsonObject,"daysInYear","BYYEARDAY")
        if (daysInYear != "") {
            if (recurrence.toString() != "") recurrence.append(";")
            recurrence.append(daysInYear)
        }
    }

    /**
     * Append Date until recurrence rule needs to be applied and months when it will be applied
     */
    @Throws(ParseException::class)
    private fun appendUntilAndMonths() {
        try {
            val expires = jsonObject!!.getString("expires")
            if (recurrence.toString() != "") recurrence.append(";")
            // UNTIL is written as yyyyMMdd'T'HHmmss in the device's default time zone, with no
            // trailing Z.
            recurrence.append("UNTIL=")
                .append(SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(parseDate(expires)))
        } catch (e: JSONException) {
            // Expires is an optional field so handle exception
        }
        val monthsInYear: String = appendIntList(jsonObject,"monthsInYear","BYMONTH")
        if (monthsInYear != "") {
            if (recurrence.toString() != "") recurrence.append(";")
            recurrence.append(monthsInYear)
        }
    }

    /**
     * return string of type "[keyForParsedString]=[number],[number],..." built from the array at [matchingKey],
     * or an empty string if there is no such array
     */
    fun appendIntList(json: JSONObject, matchingKey: String, keyForParsedString: String): String {
        // For example, key "daysInMonth" holding [1,15] with label "BYMONTHDAY" returns
        // "BYMONTHDAY=1,15". A missing key returns "".
        val builder: StringBuilder = StringBuilder()
        try {
            val intList = json.getJSONArray(matchingKey)
            builder.append(keyForParsedString)
                .append("=")
            for (i in 0 until intList.length()) {
                if (i > 0) {
                    builder.append(",")
                }
                builder.append(intList.getInt(i))
            }
        } catch (e: JSONException) {
            // A list is an optional field so just handle exception
        }
        return builder.toString()
    }

    /**
     * Parse format of GMT date into Java date
     */
    @Throws(ParseException::class)
    fun parseDate(input: String): Date {

        // The input is split by position: the last six characters are the offset, the character
        // before them is the sign, and the rest is the date. Input shorter than seven characters
        // throws StringIndexOutOfBoundsException rather than ParseException.
        val firstPart = input.substring(0, input.length - 7)
        val sign = input[input.length - 7]
        val lastPart = input.substring(input.length - 6)
        var date: Date? = null
        val ft: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // The four patterns are tried in order, and only the last one's ParseException reaches the
        // caller.
        try {
            date = ft.parse(firstPart)
        } catch (e: ParseException) {
            try {
                val ft = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())
                date = ft.parse(firstPart)
            } catch (e: ParseException) {
                try {
                    val ft = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    date = ft.parse(firstPart)
                } catch (e: ParseException) {
                    val ft = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    date = ft.parse(firstPart)
                }
            }
        }
        val timeFormatFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        val offsetTime =
            timeFormatFormat.parse(if (lastPart.contains("+")) lastPart.replace("+", "") else lastPart)
        val cal = Calendar.getInstance()
        if (date != null) {
            cal.time = date
        }
        val offsetCal = Calendar.getInstance()
        if (offsetTime != null) {
            offsetCal.time = offsetTime
        }
        // Only the offset's hours are applied and its minutes are dropped. A '+' sign subtracts
        // the hours, and any other character adds them.
        cal.add(
            Calendar.HOUR_OF_DAY,
            (if (sign == '+') -1 else 1) * offsetCal[Calendar.HOUR_OF_DAY]
        )
        // rawOffset is the device zone's standard offset and does not include daylight saving
        // time.
        return Date(cal.timeInMillis + cal.timeZone.rawOffset)
    }
}
