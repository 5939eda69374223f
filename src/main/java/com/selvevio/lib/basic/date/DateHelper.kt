/*
 * Builds and parses Date values and holds date formatters, with a shared instance in the
 * companion. Every formatter is passed through setZone with localZone as it stood when it was
 * created. setLocale rebuilds only the three display formats. The code formats and the comp format
 * keep Locale.US.
 */
package com.selvevio.lib.basic.date

import com.selvevio.lib.basic.shared.leadingZeros

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateHelper {
    /**
     * If localZone is changed later, existing formatters keep the old zone until setLocale
     * rebuilds the display ones.
     */
    var localZone = TimeZone.getDefault().id ?: "UTC"
    var localDateCodeFormat = SimpleDateFormat("yyMMdd", Locale.US).setZone(localZone)
    var localDateTimeCodeFormat = SimpleDateFormat("yyMMddHHmmss", Locale.US).setZone(localZone)
    var localDisplayDateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.US).setZone(localZone)
    var localDisplayDateTimeFormat = SimpleDateFormat("dd MMM, yyyy h:mm aa", Locale.US).setZone(localZone)
    var localDisplayTimeFormat = SimpleDateFormat("h:mm aa", Locale.US).setZone(localZone)
    var localDisplayDateCompFormat = SimpleDateFormat("yyyy MMM dd", Locale.US).setZone(localZone)

    fun setLocale(locale: Locale) {
        // For "si", dates are month-first and the am/pm marker comes before the time.
        if (locale.language == "si") {
            localDisplayDateFormat = SimpleDateFormat("MMM dd, yyyy", locale).setZone(localZone)
            localDisplayDateTimeFormat = SimpleDateFormat("MMM dd, yyyy aa h:mm", locale).setZone(localZone)
            localDisplayTimeFormat = SimpleDateFormat("aa h:mm", locale).setZone(localZone)
        } else {
            localDisplayDateFormat = SimpleDateFormat("dd MMM, yyyy", locale).setZone(localZone)
            localDisplayDateTimeFormat = SimpleDateFormat("dd MMM, yyyy h:mm aa", locale).setZone(localZone)
            localDisplayTimeFormat = SimpleDateFormat("h:mm aa", locale).setZone(localZone)
        }
    }

    /**
     * The month is 1-based here. Year 7, month 3, day 5, hour 9 gives "00070305090000".
     * SimpleDateFormat is lenient by default, so month 13 rolls into the next year.
     */
    fun date(yyyy: Int, month: Int, dd: Int, hour: Int = 0, mm: Int = 0, ss: Int = 0,
             zoneId: String = localZone): Date {
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.US).setZone(zoneId)
            .parse(
                yyyy.leadingZeros(4) + month.leadingZeros(2) + dd.leadingZeros(2) +
                        hour.leadingZeros(2) + mm.leadingZeros(2) + ss.leadingZeros(2))!!
    }

    /**
     * A null or empty input gives null. Otherwise the string is parsed in the JVM default zone,
     * not localZone, and a string that does not fit the format throws ParseException.
     */
    fun date(from: String?, format: String): Date? {
        return when (from == null || from.isEmpty()) {
            true -> null
            else -> SimpleDateFormat(format, Locale.US).parse(from)
        }
    }

    companion object {
        /**
         * All callers share this one instance, so setLocale on it changes their display formats
         * too.
         */
        val shared = DateHelper()
    }
}
