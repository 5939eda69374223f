/*
 * Checks value helpers that need no Android runtime: date codes, display formats, date arithmetic
 * and zone splitting, SHA hashes, mobile number and password rules, the shared payment store, and
 * the bounce interpolator. The dates come from the shared DateHelper, which holds one locale for
 * all callers. The locale test therefore resets it in a finally block so the other assertions keep
 * their US formats.
 */
package com.selvevio.lib

import com.selvevio.lib.basic.animations.BounceAnimator
import com.selvevio.lib.basic.crypto.sha1
import com.selvevio.lib.basic.crypto.sha256
import com.selvevio.lib.basic.date.DateHelper
import com.selvevio.lib.basic.date.add
import com.selvevio.lib.basic.date.dayOfWeek
import com.selvevio.lib.basic.date.displayDate
import com.selvevio.lib.basic.date.displayDateComponents
import com.selvevio.lib.basic.date.displayDateTime
import com.selvevio.lib.basic.date.displayTime
import com.selvevio.lib.basic.date.endOfMonth
import com.selvevio.lib.basic.date.localDateCode
import com.selvevio.lib.basic.date.localDateTimeCode
import com.selvevio.lib.basic.date.set
import com.selvevio.lib.basic.date.split
import com.selvevio.lib.basic.date.splitLocalZone
import com.selvevio.lib.basic.date.splitTime
import com.selvevio.lib.basic.date.startOfMonth
import com.selvevio.lib.basic.shared.PaymentRequester
import com.selvevio.lib.basic.shared.PaymentRequesterStore
import com.selvevio.lib.basic.shared.SharedMethods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale
import kotlin.math.abs
import kotlin.math.exp

class ValuesTest {
    private val helper = DateHelper.shared
    /**
     * 29 Feb 2024, 13:05:09 in the default zone, chosen so that month-end and year-end rollovers
     * can be checked.
     */
    private val leapDay = helper.date(2024, 2, 29, 13, 5, 9)

    @Test
    fun dateCodesFormatsAndArithmetic() {
        // The codes are two-digit year, month and day, plus 24-hour time for the datetime code.
        assertEquals(listOf("240229", "240229130509"), listOf(leapDay.localDateCode(), leapDay.localDateTimeCode()))
        assertEquals(listOf("29 Feb, 2024", "29 Feb, 2024 1:05 PM", "1:05 PM"),
            listOf(leapDay.displayDate(), leapDay.displayDateTime(), leapDay.displayTime()))
        assertEquals(Triple("2024", "Feb", "29"), leapDay.displayDateComponents())
        // The arguments are days, minutes and seconds. 13:05:09 plus 90 minutes and 10 seconds is
        // 14:35:19, and the extra day moves the date to 1 March.
        assertEquals("240301143519", leapDay.add(1, 90, 10).localDateTimeCode())
        assertEquals("240228130509", leapDay.add(-1).localDateTimeCode())
        assertEquals(listOf("240201000000", "240229235959"),
            listOf(leapDay.startOfMonth(), leapDay.endOfMonth()).map { it.localDateTimeCode() })
        // Setting hour 6 zeroes the minutes and seconds. Hour 24 rolls over to midnight on the
        // next day.
        assertEquals(listOf("240229060000", "240301000000"), listOf(leapDay.set(6), leapDay.set(24)).map { it.localDateTimeCode() })
        // This Thursday comes back as 4.
        assertEquals(4, leapDay.dayOfWeek())
        assertEquals(Triple(2024, 2, 29), leapDay.splitLocalZone())
    }

    @Test
    fun splitInAZoneAndParse() {
        val utc = helper.date(2024, 2, 29, 20, 45, 0, "UTC")
        // 20:45 UTC is 02:15 the next day in Asia/Colombo (UTC+5:30), so the date moves to 1
        // March.
        assertEquals(Triple(2024, 3, 1), utc.split("Asia/Colombo"))
        assertEquals(Triple(2, 15, 0), utc.splitTime("Asia/Colombo"))
        assertEquals(Triple(2024, 2, 29), utc.split("UTC"))
        // Parsing a date-only pattern gives midnight in the default zone.
        assertEquals(helper.date(2024, 2, 29, zoneId = java.util.TimeZone.getDefault().id),
            helper.date("2024-02-29", "yyyy-MM-dd"))
        // Both null and empty input return null instead of throwing.
        assertNull(helper.date(null, "yyyy"))
        assertNull(helper.date("", "yyyy"))
    }

    @Test
    fun sinhalaPutsTheMonthFirstAndTheMarkerBeforeTheHour() {
        helper.setLocale(Locale("si"))
        try {
            // The expected marker and month are read from the JDK's own Sinhala symbols, so the
            // test follows whatever those strings are.
            val marker = java.text.DateFormatSymbols(Locale("si")).amPmStrings[1]
            val month = java.text.DateFormatSymbols(Locale("si")).shortMonths[1]
            assertEquals("$month 29, 2024", leapDay.displayDate())
            assertEquals("$month 29, 2024 $marker 1:05", leapDay.displayDateTime())
            assertEquals("$marker 1:05", leapDay.displayTime())
            // French keeps the day first, unlike Sinhala.
            helper.setLocale(Locale.FRANCE)
            assertTrue(leapDay.displayDateTime().startsWith("29 "))
        } finally {
            // The helper is shared, so the locale is put back even if an assertion fails.
            helper.setLocale(Locale.US)
        }
    }

    @Test
    fun hashesAreHex() {
        // The output is lowercase hex: 40 characters for SHA-1 and 64 for SHA-256.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", "abc".sha1())
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", "abc".sha256())
    }

    @Test
    fun mobilesNormaliseToTheCountryCode() {
        // The accepted forms cover 9 digits without the leading 0, the local 0 form, and the 94,
        // +94 and 0094 prefixes. All of them normalise to 94 followed by the 9 digits.
        for (number in listOf("771234567", "0771234567", "94771234567", "+94771234567", "0094771234567")) {
            assertEquals(number, "94771234567", SharedMethods.validMobile(number))
        }
        // Rejected inputs: null, one digit too few, one digit too many, an embedded space, and a 6
        // after the trunk or country code.
        for (number in listOf(null, "077123456", "07712345678", "077 1234567", "0671234567", "+94671234567")) {
            assertNull(number, SharedMethods.validMobile(number))
        }
        val password = SharedMethods.passwordPattern
        // Only "Abcdefgh" passes. The three failures show that an uppercase letter, no spaces and
        // at least 8 characters are all needed.
        assertEquals(listOf(true, false, false, false),
            listOf("Abcdefgh", "abcdefgh", "Abc defgh", "Abcdefg").map { password.matcher(it).matches() })
    }

    @Test
    fun paymentStoreHoldsOnePaymentUntilCleaned() {
        val requester = object : PaymentRequester {
            override fun paymentFailed(error: String) {}
            override fun paymentReceived(amount: Double) {}
        }
        val params = mutableMapOf("order" to "7")
        val store = PaymentRequesterStore.shared
        // The shared store holds one pending payment: the requester, gateway number, amount and
        // params.
        store.set(requester, 2, 10.5, params)
        assertEquals(listOf(requester, 2, 10.5, params), listOf(store.getRequester(), store.getPaymentGateway(), store.getAmount(), store.getParams()))
        store.clean()
        assertEquals(listOf(null, 0, 0.0), listOf(store.getRequester(), store.getPaymentGateway(), store.getAmount()))
        // clean empties the very map passed to set, and resets the other fields to null, 0 and
        // 0.0.
        assertTrue(params.isEmpty())
    }

    @Test
    fun bounceStartsAtZeroAndSettlesAtOne() {
        val bounce = BounceAnimator(0.2, 20.0)
        assertEquals(0f, bounce.getInterpolation(0f), 0f)
        for (time in listOf(0.1f, 0.3f, 0.5f, 1f)) {
            // The distance from 1 stays inside exp(-t/0.2), an envelope that decays with the first
            // constructor argument.
            assertTrue(abs(bounce.getInterpolation(time) - 1) <= exp(-time / 0.2) + 1e-6)
        }
        // By t = 3 the envelope is exp(-15), well below the 1e-5 tolerance.
        assertEquals(1f, bounce.getInterpolation(3f), 1e-5f)
    }
}
