/*
 * Stores a chosen language code in private shared preferences and applies it to a context's
 * resources, returning the context to use. onAttach reads the stored code and passes it to
 * setLocale. setLocale saves the code again, then picks the Android N-and-later path or the legacy
 * path by SDK level. A missing code falls back to "en" only when applying it. A process-wide
 * Sinhala flag is refreshed whenever a stored code is read.
 */
package com.selvevio.lib.basic.local

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import java.util.Locale

@Suppress("unused", "FunctionName")
class LocaleManager {

    companion object {

        /**
         * Key under which the language code is saved in the preferences file.
         */
        private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"

        /**
         * Process-wide flag, changed only by setSinhala or when getPersistedData finds a stored
         * code.
         */
        private var isSinhala = false
        fun isSinhala() = isSinhala

        fun setSinhala(sinhala: Boolean) {
            isSinhala = sinhala
        }

        /**
         * Reads the stored code and hands it to setLocale, so the returned context carries that
         * locale. With nothing stored, "en" is applied but null is saved back.
         */
        fun onAttach(context: Context?): Context? {
            val lang = getPersistedData(context)
            return setLocale(context, lang)
        }

        /**
         * Saves before applying, so the choice is kept even if applying throws. Returns null for a
         * null context or on failure.
         */
        fun setLocale(context: Context?, language: String?): Context? {
            persist(context, language)

            // return updating resources if version is increased from nougat
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                updateResources(context, language ?: "en")
            } else updateResourcesLegacy(context, language ?: "en")
        }

        /**
         * Reads and writes use the same named file. A null context gives null here, so every later
         * step on the preferences is skipped.
         */
        private fun getPref(context: Context?): SharedPreferences? {
            return context?.getSharedPreferences("DefaultSharedPreferences", Context.MODE_PRIVATE)
        }

        //update language in shared preferences
        private fun persist(context: Context?, language: String?) {
            val editor = getPref(context)?.edit()
            editor?.putString(SELECTED_LANGUAGE, language)
            editor?.apply()
        }

        //get language from shared preferences and fetch it in on attach method
        fun getPersistedData(context: Context?): String? {
            val language = getPref(context)?.getString(SELECTED_LANGUAGE, null)
            if (language != null) {
                // Only a stored value changes the flag: "si" sets it true and "en" sets it false,
                // while an empty store leaves it as it was.
                isSinhala = language == "si"
            }
            return language
        }

        //update resources before android N in this method
        @Suppress("DEPRECATION")
        private fun updateResourcesLegacy(context: Context?, language: String): Context? {
            if (context == null){
                return null
            }
            return try {
                val locale = Locale(language)
                // setDefault changes the JVM default locale for the whole process, not just this
                // context.
                Locale.setDefault(locale)

                val configuration = context.resources.configuration
                // The legacy path mutates the context's own configuration in place and returns
                // that same context.
                configuration.locale = locale
                configuration.setLayoutDirection(locale)

                context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
                context
            }catch (e: Exception){
                println(e.localizedMessage ?: "Local config error")
                null
            }
        }

        //update resources after android N upward in this method
        private fun updateResources(context: Context?, language: String): Context? {
            if (context == null){
                return null
            }
            return try {
                val locale = Locale(language)
                Locale.setDefault(locale)

                val configuration = context.resources.configuration
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)

                // Unlike the legacy path, this returns a new context, and the caller must use it
                // to get the localized resources.
                context.createConfigurationContext(configuration)
            }catch (e: Exception){
                println(e.localizedMessage ?: "Local config error")
                null
            }
        }

        fun getLanguageName(context: Context?): String {
            val lng = getPersistedData(context)
            // The comparison ignores case, so "SI" also gives the Sinhala name, while null or any
            // other code gives "English".
            return if (lng.equals("si",true)) "සිංහල" else "English"
        }
    }

}
