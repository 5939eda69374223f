/*
 * Key-value storage over one private SharedPreferences file named SavedPreferences, reached
 * through AppContext.context, which must be available before any call. Each call fetches the file
 * again and writes with apply(), so the new value is visible in memory at once while the disk
 * write happens in the background.
 */
package com.selvevio.lib.basic.syspref

import android.content.Context
import com.selvevio.lib.basic.system.AppContext

class SavedPreferences {

    companion object {

        fun getString(key: String): String? = AppContext.context.getSharedPreferences("SavedPreferences", Context.MODE_PRIVATE).getString(key, null)

        /**
         * A missing key reads as 0 here and as false in getBool, so a stored 0 or false cannot be
         * told apart from an absent key.
         */
        fun getInt(key: String): Int = AppContext.context.getSharedPreferences("SavedPreferences", Context.MODE_PRIVATE).getInt(key, 0)

        fun getBool(key: String): Boolean = AppContext.context.getSharedPreferences("SavedPreferences", Context.MODE_PRIVATE).getBoolean(key, false)

        /**
         * Saving a null String has the same effect as remove(key).
         */
        fun save(value: String?, key: String) {
            val editor = AppContext.context.getSharedPreferences("SavedPreferences", Context.MODE_PRIVATE).edit()
            editor.putString(key, value)
            editor.apply()
        }

        fun save(value: Int, key: String) {
            val editor = AppContext.context.getSharedPreferences("SavedPreferences", Context.MODE_PRIVATE).edit()
            editor.putInt(key, value)
            editor.apply()
        }

        fun save(value: Boolean, key: String) {
            val editor = AppContext.context.getSharedPreferences("SavedPreferences", Context.MODE_PRIVATE).edit()
            editor.putBoolean(key, value)
            editor.apply()
        }

        fun remove(key: String) {
            val editor = AppContext.context.getSharedPreferences("SavedPreferences", Context.MODE_PRIVATE).edit()
            editor.remove(key)
            editor.apply()
        }
    }
}
