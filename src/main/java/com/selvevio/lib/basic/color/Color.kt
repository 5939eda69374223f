/*
 * Looks up a color resource id and returns its color int through the context held in AppContext.
 */
package com.selvevio.lib.basic.color

import com.selvevio.lib.basic.system.AppContext

class Color {
    companion object {
        fun get(id: Int): Int {
            return AppContext.context.getColor(id)
        }
    }
}
