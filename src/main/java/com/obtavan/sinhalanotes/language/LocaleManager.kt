/*
 * Keeps a language code in private shared preferences and applies it to a context's configuration
 * and to the process-wide default locale. onAttach reads the stored code, falling back to "si",
 * and hands it to setLocale. setLocale saves the code again and then takes one of two paths. On
 * API 24 and later it builds a new configuration context. On older versions it updates the
 * existing resources in place. Both paths return null when the context is null or the update
 * throws.
 */
package com.obtavan.sinhalanotes.language

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import com.obtavan.sinhalanotes.common.printDebug
import java.util.Locale

class LocaleManager {

    companion object {
        /**
         * getPersistedData and persist must use this same key to read and write the code.
         */
        private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"

        fun onAttach(context: Context?): Context? {
            val lang = getPersistedData(context)
            return setLocale(context, lang)
        }

        /**
         * The code is persisted before it is applied, so the saved value changes even if the
         * update fails and null is returned. The language must not be null, because of the
         * non-null assertions.
         */
        fun setLocale(context: Context?, language: String?): Context? {
            persist(context, language)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) updateResources(context, language!!) else updateResourcesLegacy(context, language!!)
        }

        private fun getPref(context: Context?): SharedPreferences? {
            return context?.getSharedPreferences("DefaultSharedPreferences", Context.MODE_PRIVATE)
        }

        /**
         * getString returns "si" when the key is absent. So language is null only when pref is
         * null, that is when the context is null. setLocale then stores nothing and returns null,
         * and "si" is returned.
         */
        fun getPersistedData(context: Context?): String {
            val pref = getPref(context)
            val language = pref?.getString(SELECTED_LANGUAGE, "si")
            if (language == null) {
                setLocale(context, "si")
            }
            return language ?: "si"
        }

        /**
         * The write is queued with apply. With a null context, every step here does nothing.
         */
        private fun persist(context: Context?, language: String?) {
            val pref = getPref(context)
            val editor = pref?.edit()
            editor?.putString(SELECTED_LANGUAGE, language)
            editor?.apply()
        }

        /**
         * Locale.setDefault also changes what later Locale.getDefault() callers see, not just this
         * context. The localized resources come only through the returned context.
         */
        @TargetApi(Build.VERSION_CODES.N)
        private fun updateResources(context: Context?, language: String?): Context? {
            var newContext: Context? = null
            try {
                if (context != null && language != null) {
                    val locale = Locale(language)
                    Locale.setDefault(locale)
                    val configuration = context.resources.configuration
                    configuration.setLocale(locale)
                    configuration.setLayoutDirection(locale)
                    newContext = context.createConfigurationContext(configuration)
                }
            } catch (e: Exception) {
                val msg = e.localizedMessage ?: "Local config error"
                printDebug(msg)
                newContext = null
            }
            return newContext
        }

        /**
         * Older platforms have no configuration context, so this path updates the given context's
         * resources in place and returns that same context.
         */
        private fun updateResourcesLegacy(context: Context?, language: String?): Context? {
            var newContext: Context? = null
            try {
                if (context != null && language != null) {
                    val locale = Locale(language)
                    Locale.setDefault(locale)
                    val resources = context.resources
                    val configuration = resources.configuration
                    configuration.setLocale(locale)
                    configuration.setLayoutDirection(locale)
                    resources.updateConfiguration(configuration, resources.displayMetrics)
                    newContext = context
                }
            } catch (e: Exception) {
                val msg = e.localizedMessage ?: "Local config error"
                printDebug(msg)
                newContext = null
            }
            return newContext
        }
    }
}
