/*
 * Keeps the chosen note font in saved preferences and turns that stored key into a loaded typeface
 * or a localized display name. Both font lookups read the fontFace property through the shared
 * companion instance. The action sheet list offers the same three keys they compare against.
 */
package com.obtavan.sinhalanotes.common

import android.content.Context
import android.graphics.Typeface

import com.selvevio.lib.basic.actionsheet.ActionSheet
import com.selvevio.lib.basic.syspref.SavedPreferences
import com.obtavan.sinhalanotes.R

class SharedMethods {

    companion object {
        val shared = SharedMethods()

        const val LANG_ENGLISH = "en"
        const val LANG_SINHALA = "si"

        const val SYSTEM_DEFAULT = "SYSTEM_DEFAULT"
        const val ISKOOLA_POTHA = "ISKOOLA_POTHA"
        const val ABHAYA_LIBRE = "ABHAYA_LIBRE"
    }

    /**
     * The comparison ignores case, so "SI" also gives Sinhala; null or any other code gives
     * "English".
     */
    fun getLanguageName(lang: String?): String {
        return if (lang.equals(LANG_SINHALA, true)) "සිංහල"
        else "English"
    }

    /**
     * Case-insensitive match on the stored key loads the bundled asset font; SYSTEM_DEFAULT or any
     * unrecognised key returns null.
     */
    fun getUnicodeFontType(context: Context): Typeface? {
        val fontFace = shared.fontFace

        return if (fontFace.equals(ISKOOLA_POTHA, true)) {
            Typeface.createFromAsset(context.assets, "fonts/Iskoola-pota.ttf")
        } else if (fontFace.equals(ABHAYA_LIBRE, true)) {
            Typeface.createFromAsset(context.assets, "fonts/AbhayaLibre-Regular.ttf")
        } else {
            null
        }
    }

    fun getUnicodeFontName(context: Context) : String {
        val fontFace = shared.fontFace

        return if (fontFace.equals(ISKOOLA_POTHA, true)) {
            context.getString(R.string.iskoola_potha)
        }
        else if (fontFace.equals(ABHAYA_LIBRE, true)) {
            context.getString(R.string.abhaya_libre)
        } else {
            context.getString(R.string.default_font)
        }
    }

    /**
     * Each item pairs a localized label with the key constant that the font getters compare
     * against.
     */
    fun getFontFacePairList(context: Context) : List<ActionSheet.Item> {
        return listOf(
            ActionSheet.Item(context.getString(R.string.default_font), SYSTEM_DEFAULT),
            ActionSheet.Item(context.getString(R.string.abhaya_libre), ABHAYA_LIBRE),
            ActionSheet.Item(context.getString(R.string.iskoola_potha), ISKOOLA_POTHA)
        )
    }

    /**
     * Reads fall back to ABHAYA_LIBRE while nothing has been saved under the preference key.
     */
    var fontFace: String
        get() = SavedPreferences.getString("genote_fontface") ?: ABHAYA_LIBRE
        set(fontType) {
            SavedPreferences.save(fontType, "genote_fontface")
        }

}

fun printDebug(message: String) {
    // Debug output is switched off
}
