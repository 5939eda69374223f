/*
 * Extension functions that format, shift, truncate and split java.util.Date values. The format
 * helpers pass the date to shared formatters on DateHelper.shared. The date math builds a new
 * US-locale Calendar set to DateHelper.shared.localZone on every call, so fields are read in that
 * zone and a new Date is returned while the receiver stays unchanged. The split helpers format the
 * date with a dash-separated pattern and parse each piece back to an Int.
 */
package com.selvevio.lib.basic.date

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Returns the same formatter so a format call can follow. TimeZone.getTimeZone gives GMT for an id
 * it does not recognise.
 */
fun SimpleDateFormat.setZone(zone: String): SimpleDateFormat {
    this.timeZone = TimeZone.getTimeZone(zone)
    return this
}

fun Date.localDateCode(): String {
    return DateHelper.shared.localDateCodeFormat.format(this)
}

fun Date.localDateTimeCode(): String {
    return DateHelper.shared.localDateTimeCodeFormat.format(this)
}

fun Date.displayDate(): String {
    return DateHelper.shared.localDisplayDateFormat.format(this)
}

fun Date.displayDateTime(): String {
    return DateHelper.shared.localDisplayDateTimeFormat.format(this)
}

fun Date.displayTime(): String {
    return DateHelper.shared.localDisplayTimeFormat.format(this)
}

fun Date.displayDateComponents(): Triple<String, String, String> {
    // The component format must produce at least three space-separated parts, or indexing fails.
    // Any parts after the third are dropped.
    return DateHelper.shared.localDisplayDateCompFormat.format(this).split(" ").let {
        Triple(it[0], it[1], it[2])
    }
}

fun Date.add(days: Int, mins: Int = 0, sec: Int = 0): Date {
    val cal: Calendar = Calendar.getInstance(Locale.US).apply {
        timeZone = TimeZone.getTimeZone(DateHelper.shared.localZone)
        time = this@add
    }
    cal.run {
        // Adding to DAY_OF_YEAR rolls over month and year boundaries, and negative values move
        // back in time. Minutes and seconds are added afterwards, in that order.
        add(Calendar.DAY_OF_YEAR, days)
        add(Calendar.MINUTE, mins)
        add(Calendar.SECOND, sec)
    }
    return cal.time
}

fun Date.startOfMonth(): Date {
    val cal: Calendar = Calendar.getInstance(Locale.US).apply {
        timeZone = TimeZone.getTimeZone(DateHelper.shared.localZone)
        time = this@startOfMonth
    }
    cal.run {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
    }
    return cal.time
}

fun Date.endOfMonth(): Date {
    val cal: Calendar = Calendar.getInstance(Locale.US).apply {
        timeZone = TimeZone.getTimeZone(DateHelper.shared.localZone)
        time = this@endOfMonth
    }
    cal.run {
        set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
    }
    return cal.time
}

fun Date.set(hours: Int, mins: Int = 0, sec: Int = 0): Date {
    val cal: Calendar = Calendar.getInstance(Locale.US).apply {
        timeZone = TimeZone.getTimeZone(DateHelper.shared.localZone)
        time = this@set
    }
    // Calendar is lenient by default, so hours = 25 rolls forward to 01:00 on the next day instead
    // of throwing.
    cal.run {
        set(Calendar.HOUR_OF_DAY, hours)
        set(Calendar.MINUTE, mins)
        set(Calendar.SECOND, sec)
    }
    return cal.time
}

fun Date.splitLocalZone(): Triple<Int, Int, Int> {
    val localDate =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).setZone(DateHelper.shared.localZone).format(this)
    val dateComponents = localDate.split("-")
    // Any split count other than three returns the fixed fallback triple instead of throwing.
    return if (dateComponents.size == 3) Triple(
        dateComponents[0].toInt(),
        dateComponents[1].toInt(), dateComponents[2].toInt()
    )
    else Triple(2020, 1, 1)
}

fun Date.split(zone: String): Triple<Int, Int, Int> {
    val localDate =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).setZone(zone).format(this)
    val dateComponents = localDate.split("-")
    return if (dateComponents.size == 3) Triple(
        dateComponents[0].toInt(),
        dateComponents[1].toInt(), dateComponents[2].toInt()
    )
    else Triple(2020, 1, 1)
}

fun Date.splitTime(zone: String): Triple<Int, Int, Int> {
    val localTime =
        SimpleDateFormat("HH-mm-ss", Locale.US).setZone(zone).format(this)
    val timeComponents = localTime.split("-")
    return if (timeComponents.size == 3) Triple(
        timeComponents[0].toInt(),
        timeComponents[1].toInt(), timeComponents[2].toInt()
    )
    else Triple(0, 0, 0)
}

// 0 = Sunday ... 6 = Saturday
fun Date.dayOfWeek(): Int {
    val cal: Calendar = Calendar.getInstance(Locale.US).apply {
        timeZone = TimeZone.getTimeZone(DateHelper.shared.localZone)
        time = this@dayOfWeek
    }
    // Calendar.DAY_OF_WEEK counts from SUNDAY = 1, so subtracting one gives the zero-based range.
    return cal[Calendar.DAY_OF_WEEK] - 1
}
