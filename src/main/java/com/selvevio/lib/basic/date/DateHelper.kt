package com.selvevio.lib.basic.date

import com.selvevio.lib.basic.shared.leadingZeros

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateHelper {
    /**
     * The zone id is read once at construction, so later changes to the default zone are not
     * picked up.
     */
    var localZone = TimeZone.getDefault().id ?: "UTC"
    var localDateCodeFormat = setZone(SimpleDateFormat("yyMMdd", Locale.US), localZone)
    var localDateTimeCodeFormat = setZone(SimpleDateFormat("yyMMddHHmmss", Locale.US), localZone)
    var localDisplayDateFormat = setZone(SimpleDateFormat("dd MMM, yyyy", Locale.US), localZone)
    var localDisplayDateTimeFormat = setZone(SimpleDateFormat("dd MMM, yyyy h:mm aa", Locale.US), localZone)
    var localDisplayTimeFormat = setZone(SimpleDateFormat("h:mm aa", Locale.US), localZone)
    var localDisplayDateCompFormat = setZone(SimpleDateFormat("yyyy MMM dd", Locale.US), localZone)

    fun setLocale(locale: Locale) {
        // Sinhala puts the month first and the am/pm marker before the hour. Every other locale
        // gets day-first patterns.
        if (locale.language == "si") {
            localDisplayDateFormat = setZone(SimpleDateFormat("MMM dd, yyyy", locale), localZone)
            localDisplayDateTimeFormat = setZone(SimpleDateFormat("MMM dd, yyyy aa h:mm", locale), localZone)
            localDisplayTimeFormat = setZone(SimpleDateFormat("aa h:mm", locale), localZone)
        } else {
            localDisplayDateFormat = setZone(SimpleDateFormat("dd MMM, yyyy", locale), localZone)
            localDisplayDateTimeFormat = setZone(SimpleDateFormat("dd MMM, yyyy h:mm aa", locale), localZone)
            localDisplayTimeFormat = setZone(SimpleDateFormat("h:mm aa", locale), localZone)
        }
    }

    fun date(yyyy: Int, month: Int, dd: Int, hour: Int = 0, mm: Int = 0, ss: Int = 0,
             zoneId: String = localZone): Date {
        // The month is 1-based because it fills the MM field directly. The !! only covers the null
        // type, since parse throws ParseException on bad text.
        return setZone(SimpleDateFormat("yyyyMMddHHmmss", Locale.US), zoneId)
            .parse(
                yyyy.leadingZeros(4) + month.leadingZeros(2) + dd.leadingZeros(2) +
                        hour.leadingZeros(2) + mm.leadingZeros(2) + ss.leadingZeros(2))!!
    }

    fun date(from: String?, format: String): Date? {
        // Null or empty input returns null without parsing. Other unparsable text throws
        // ParseException. Parsing uses the default zone, not localZone.
        return when (from == null || from.isEmpty()) {
            true -> null
            else -> SimpleDateFormat(format, Locale.US).parse(from)
        }
    }

    companion object {
        val shared = DateHelper()
    }
}
