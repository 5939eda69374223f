/*
 * Runs a block on the main thread by posting it to a Handler on the main Looper, optionally after
 * a delay.
 */
package com.selvevio.lib.basic.thread

import android.os.Handler
import android.os.Looper

class MainThread {
    companion object {

        fun perform(block: (() -> Unit)) {
            // Because the block is posted, it runs later even when called from the main thread, so
            // callers return before it runs.
            Handler(Looper.getMainLooper()).post {
                block()
            }
        }

        fun perform(after: Long, block: (() -> Unit)) {
            // after is in milliseconds.
            Handler(Looper.getMainLooper()).postDelayed({
                block()
            }, after)
        }
    }
}
