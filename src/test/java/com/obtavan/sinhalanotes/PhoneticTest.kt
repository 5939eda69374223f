/*
 * Checks Singlish typing: PhoneticHandler's translate and getSuggestions on their own, and the
 * editor that applies them letter by letter, with its suggestion buttons and its Sinhala and
 * English modes.
 */
package com.obtavan.sinhalanotes

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.obtavan.sinhalanotes.AppRun.Companion.tap
import com.obtavan.sinhalanotes.controllers.PhoneticHandler.Companion.getSuggestions
import com.obtavan.sinhalanotes.controllers.PhoneticHandler.Companion.translate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhoneticTest {

    private fun editor() = AppRun().apply { tap(R.id.btnNew) }

    /** Types each letter at the cursor, as the keyboard does. */
    private fun AppRun.type(letters: String): String {
        val text = find<EditText>(R.id.noteText)
        for (letter in letters) {
            // Inserting at the selection start lets the editor convert after each letter, as a
            // keyboard would, and the idle lets that work run.
            text.text.insert(text.selectionStart, letter.toString())
            AppRun.idle()
        }
        return text.text.toString()
    }

    @Test
    fun typingTurnsSinglishIntoSinhalaOnlyInSinhalaMode() {
        val run = editor()
        // k gives ක්, and a then drops the hal to give ක, and so on, so kamala becomes කමල.
        assertEquals("කමල", run.type("kamala"))
        run.tap(R.id.btnEn)
        // In English mode letters pass through unchanged; back in Sinhala mode only the new
        // letters are converted.
        assertEquals("කමල hello", run.type(" hello"))
        run.tap(R.id.btnSi)
        assertEquals("කමල hello ගම", run.type(" gama"))
    }

    @Test
    fun suggestionsReplaceTheLastLetterAndJoinConsonants() {
        val run = editor()
        run.type("kamala")
        val sug1 = run.find<Button>(R.id.sug1)
        // ල has one other letter in its group, ළ, so only the first button shows.
        assertEquals("ළ", sug1.text)
        assertEquals(View.INVISIBLE, run.find<Button>(R.id.sug2).visibility)
        tap(sug1)
        assertEquals("කමළ", run.find<EditText>(R.id.noteText).text.toString())
        run.type(" sh")
        assertEquals(listOf("ශ්", "ෂ්", "ස්"), listOf(R.id.sug1, R.id.sug2, R.id.sug3).map { run.find<Button>(it).text })
        tap(sug1)
        // After the tapped ශ්, the typed r joins to it with a zero-width joiner, and ii lengthens
        // the i sign.
        assertEquals("කමළ ශ්‍රී", run.type("rii"))
        run.type(" sh")
        tap(sug1)
        // A space after the tapped letter leaves it as it is, with no joiner.
        assertEquals("කමළ ශ්‍රී ශ් ", run.type(" "))
    }

    @Test
    fun consonantsTakeHalAndHChangesThem() {
        assertEquals("ට්", translate("t"))
        // h changes a consonant with hal through withH: ට becomes ත, so th is ත් and thh is ථ්. ම
        // and හ have no entry, so h adds හ් after them instead.
        assertEquals("ත්", translate("ට්h"))
        assertEquals("ථ්", translate("thh"))
        assertEquals("ධ්", translate("dhh"))
        assertEquals("ෂ්", translate("shh"))
        assertEquals("ම්හ්", translate("mh"))
        assertEquals("හ්හ්", translate("hh"))
        // N and L keep their case for their own letters, and v and w both give ව.
        assertEquals("ණ්ළ්ව්ව්ෆ්", translate("NLvwf"))
    }

    @Test
    fun vowelKeysActOnWhatEndsTheOutput() {
        assertEquals("කමල", translate("kamala"))
        // a after a hal drops the hal; a after a bare consonant appends the long sign ා.
        assertEquals("ක", translate("ක්a"))
        assertEquals("කා", translate("කa"))
        assertEquals(listOf("අ", "ආ", "ඇ", "ඈ", "කැ", "කෑ"), listOf("a", "aa", "A", "AA", "kA", "kAA").map(::translate))
        assertEquals(listOf("ඉ", "ඊ", "ඓ", "කි", "කී", "කෛ"), listOf("i", "ii", "ai", "ki", "kii", "kai").map(::translate))
        assertEquals(listOf("උ", "ඌ", "ඖ", "කු", "කූ", "කෞ"), listOf("u", "uu", "au", "ku", "kuu", "kau").map(::translate))
        // e has no form after a bare consonant, so kae gives the consonant followed by the vowel
        // එ, while kai and kau merge into one sign.
        assertEquals(listOf("එ", "ඒ", "කෙ", "කේ", "කඑ"), listOf("e", "ee", "ke", "kee", "kae").map(::translate))
        assertEquals(listOf("ඔ", "ඕ", "කො", "කෝ"), listOf("o", "oo", "ko", "koo").map(::translate))
    }

    @Test
    fun signsCapitalsAndOtherCharacters() {
        // x gives the anusvara and H the visarga; capital K is lowercased because only N, L, A and
        // H keep their case.
        assertEquals("කංඃ", translate("kaxH"))
        assertEquals("කමල", translate("Kamala"))
        // q has no mapping and is kept as typed, and digits and spaces are copied.
        assertEquals("q1 ක්", translate("q1 k"))
    }

    @Test
    fun markerJoinsConsonantsOrGivesWayToAVowel() {
        assertEquals("ශ්\u200Dර්", translate("ශ්|r"))
        assertEquals("ශ්\u200Dරී", translate("ශ්|rii"))
        assertEquals("ශ්\u200Dහ්", translate("ශ්|h"))
        // A vowel after the marker removes the marker first, so the a then acts on the hal: ක්|a
        // gives ක.
        assertEquals("ක", translate("ක්|a"))
        // The marker joins only after a consonant with hal; after a bare ක it stays, and k is
        // added as usual.
        assertEquals("ක|ක්", translate("ක|k"))
    }

    @Test
    fun suggestionsOfferTheLettersGroup() {
        fun of(word: String) = getSuggestions(word)?.let { Triple(it.suggestions, it.replaceCount, it.hasZwj) }
        assertEquals(Triple(listOf("ළ"), 1, false), of("කමල"))
        // replaceCount is the number of signs after the letter plus one; with a hal, the typed
        // letter itself comes last, so ශ් offers ස්, ෂ්, ශ්.
        assertEquals(Triple(listOf("ස්", "ෂ්", "ශ්"), 2, true), of("ශ්"))
        assertEquals(Triple(listOf("ඛො"), 2, false), of("කො"))
        assertEquals(Triple(listOf("අ", "ඇ", "ඈ"), 1, false), of("ආ"))
        // ම has no group, but the hal alone is enough to return a list holding just ම්.
        assertEquals(Triple(listOf("ම්"), 2, true), of("ම්"))
        // Null when the word ends in the marker or a Latin letter, is empty or numeric, or ends in
        // a bare letter with no group.
        for (word in listOf("ක්|", "k", "12", "", "ම")) assertNull(word, of(word))
    }
}
