package com.obtavan.sinhalanotes.controllers

/**
 * Turns Singlish (Sinhala typed in English letters) into Sinhala script, and offers the other
 * Sinhala letters that the last typed letter may stand for.
 */
class PhoneticHandler {

    companion object {
        private const val HAL = '්'
        private const val MARKER = '|'
        private const val ZWJ = '\u200D'

        private val consonants = mapOf(
            'k' to 'ක', 'g' to 'ග', 'c' to 'ච', 'j' to 'ජ', 't' to 'ට', 'd' to 'ඩ', 'N' to 'ණ',
            'n' to 'න', 'p' to 'ප', 'b' to 'බ', 'm' to 'ම', 'y' to 'ය', 'r' to 'ර', 'l' to 'ල',
            'L' to 'ළ', 'v' to 'ව', 'w' to 'ව', 's' to 'ස', 'h' to 'හ', 'f' to 'ෆ'
        )

        // What h makes of the consonant with hal before it
        private val withH = mapOf(
            'ක' to 'ඛ', 'ග' to 'ඝ', 'ච' to 'ඡ', 'ජ' to 'ඣ', 'ට' to 'ත', 'ත' to 'ථ',
            'ඩ' to 'ද', 'ද' to 'ධ', 'ප' to 'ඵ', 'බ' to 'භ', 'ස' to 'ශ', 'ශ' to 'ෂ'
        )

        private val groups = listOf(
            "කඛ", "ගඝඟඞ", "චඡ", "ජඣඦ", "ටඨතථ", "ඩඪදධඳඬ", "නණඤඥ", "පඵ", "බභඹ", "සශෂ", "ලළ",
            "අආඇඈ", "ඉඊ", "උඌ", "එඒඓ", "ඔඕඖ"
        )

        private fun isConsonant(c: Char?) = c != null && c in 'ක'..'ෆ'
        private fun isVowel(c: Char?) = c != null && c in 'අ'..'ඖ'
        // hal, vowel signs, anusvara and visarga
        private fun isSign(c: Char) = c == 'ං' || c == 'ඃ' || c in '්'..'ෟ' || c == 'ෲ' || c == 'ෳ'

        fun translate(word: String): String {
            val out = StringBuilder()
            for (typed in word) {
                val key = when {
                    typed !in 'a'..'z' && typed !in 'A'..'Z' -> { out.append(typed); continue }
                    typed in "NLAH" -> typed
                    else -> typed.lowercaseChar()
                }
                if (out.lastOrNull() == MARKER && key in "aAiueo") {
                    // A vowel after the marker acts on the letter before it
                    out.setLength(out.length - 1)
                }
                val hal = out.length >= 2 && out.last() == HAL && isConsonant(out[out.length - 2])
                val joins = out.length >= 3 && out.last() == MARKER && out[out.length - 2] == HAL &&
                        isConsonant(out[out.length - 3])
                when (key) {
                    'x' -> out.append('ං')
                    'H' -> out.append('ඃ')
                    'h' -> if (hal && out[out.length - 2] in withH) {
                        out.setCharAt(out.length - 2, withH.getValue(out[out.length - 2]))
                    } else appendConsonant(out, 'හ', joins)
                    in consonants -> appendConsonant(out, consonants.getValue(key), joins)
                    'a' -> vowel(out, hal, null, 'අ' to 'ආ', 'අ', 'ා') { out.setLength(out.length - 1) }
                    'A' -> vowel(out, hal, 'ැ' to 'ෑ', 'ඇ' to 'ඈ', 'ඇ') { out.setCharAt(out.length - 1, 'ැ') }
                    'i' -> vowel(out, hal, 'ි' to 'ී', 'ඉ' to 'ඊ', 'ඉ', 'ෛ', 'ඓ') { out.setCharAt(out.length - 1, 'ි') }
                    'u' -> vowel(out, hal, 'ු' to 'ූ', 'උ' to 'ඌ', 'උ', 'ෞ', 'ඖ') { out.setCharAt(out.length - 1, 'ු') }
                    'e' -> vowel(out, hal, 'ෙ' to 'ේ', 'එ' to 'ඒ', 'එ') { out.setCharAt(out.length - 1, 'ෙ') }
                    'o' -> vowel(out, hal, 'ො' to 'ෝ', 'ඔ' to 'ඕ', 'ඔ') { out.setCharAt(out.length - 1, 'ො') }
                    else -> out.append(typed)
                }
            }
            return out.toString()
        }

        private fun appendConsonant(out: StringBuilder, consonant: Char, joins: Boolean) {
            if (joins) out.setCharAt(out.length - 1, ZWJ)
            out.append(consonant).append(HAL)
        }

        /**
         * One vowel key, by what ends the output: a consonant with hal takes afterHal; the sign or
         * vowel of a pair is lengthened; a bare consonant takes afterConsonant, අ takes afterA;
         * anything else gets the vowel itself.
         */
        private fun vowel(out: StringBuilder, hal: Boolean, sign: Pair<Char, Char>?, long: Pair<Char, Char>,
                          alone: Char, afterConsonant: Char? = null, afterA: Char? = null, afterHal: () -> Unit) {
            val last = out.lastOrNull()
            when {
                hal -> afterHal()
                sign != null && last == sign.first -> out.setCharAt(out.length - 1, sign.second)
                last == long.first -> out.setCharAt(out.length - 1, long.second)
                afterConsonant != null && isConsonant(last) -> out.append(afterConsonant)
                afterA != null && last == 'අ' -> out.setCharAt(out.length - 1, afterA)
                else -> out.append(alone)
            }
        }

        /**
         * The other letters for the word's last letter, each with that letter's signs; null when the
         * word does not end in a Sinhala letter, or the letter has no group and no hal.
         */
        fun getSuggestions(word: String): Suggestions? {
            var start = word.length
            while (start > 0 && isSign(word[start - 1])) start--
            val letter = word.getOrNull(start - 1)
            if (!isConsonant(letter) && !isVowel(letter)) return null
            val signs = word.substring(start)
            val hasHal = signs.endsWith(HAL)
            val others = groups.firstOrNull { letter!! in it }?.filter { it != letter }?.map { "$it$signs" }
                ?: emptyList()
            if (others.isEmpty() && !hasHal) return null
            return Suggestions(if (hasHal) others + "$letter$signs" else others, signs.length + 1, hasHal)
        }
    }
}
