package com.selvevio.lib.basic.system

import android.content.Context

/**
 * Holds the application context for helpers that have no context of their own (SavedPreferences,
 * Color); reading it before setContext throws.
 */
class AppContext {
    companion object {
        private var appContext: Context? = null

        val context: Context
            get() = appContext!!

        fun setContext(context: Context) {
            appContext = context
        }
    }
}
