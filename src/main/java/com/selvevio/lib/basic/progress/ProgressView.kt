/*
 * Shows and hides one shared progress layout with an automatic timeout. show sets a flag and,
 * after a 300 ms main-thread delay, reveals the view only if hide has not cleared the flag
 * meanwhile. Each reveal restarts a single CountDownTimer whose finish calls hide. All state lives
 * in the companion object, so only the last layout passed in is tracked.
 */
package com.selvevio.lib.basic.progress

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.selvevio.lib.basic.thread.MainThread

@Suppress("unused", "MemberVisibilityCanBePrivate")
class ProgressView {
    companion object {
        private var show = false
        private var progressView: LinearLayout? = null
        private var timer : CountDownTimer? = null

        fun show(view: LinearLayout, message: String? = null, timeoutSeconds: Long = 30L) {
            show = true

            MainThread.perform(300L){
                // The layout is remembered even when hide ran during the delay, so extendTimeout
                // can still reuse it.
                ProgressView.progressView = view
                if(show){
                    view.visibility = View.VISIBLE
                    updateMessage(message)
                    startTimer(timeoutSeconds)
                }
            }

        }

        fun extendTimeout(timeoutSeconds: Long, message: String? = null){
            // When the view is visible, this only refreshes the message and restarts the timeout.
            // Otherwise it re-runs show on the remembered layout, and does nothing if show was
            // never called.
            if(progressView?.visibility == View.VISIBLE){
                updateMessage(message)
                startTimer(timeoutSeconds)
            }else{
                progressView?.let { show(it, message, timeoutSeconds) }
            }
        }

        fun updateMessage(message: String?){
            if(progressView == null){
                return
            }

            progressView?.context?.resources?.let { resources ->
                val packageName = progressView?.context?.packageName
                // Looks the label up by name at runtime. getIdentifier returns 0 when no such id
                // exists, so the text update is then skipped.
                val messageLabelId = resources.getIdentifier("messageLabel","id", packageName)
                if (messageLabelId > 0){
                    val messageLabel = progressView?.findViewById<TextView>(messageLabelId)
                    messageLabel?.text = message
                }
            }
        }

        fun startTimer(timeoutSeconds: Long){
            // Cancels any earlier timer so only the latest timeout can hide the view.
            timer?.cancel()
            timer = null

            // The tick interval equals the total time, so onTick has nothing to do and onFinish
            // fires once, e.g. after 30 000 ms for 30 seconds.
            timer = object: CountDownTimer(timeoutSeconds * 1000, timeoutSeconds * 1000){
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    hide()
                }
            }
            timer?.start()
        }

        fun hide(delay: Long = 0L) {
            // Clearing the flag first stops a pending show from revealing the view. The timer is
            // cancelled at once, even when hiding is delayed.
            show = false
            MainThread.perform(delay) {
                progressView?.visibility = View.GONE
            }
            timer?.cancel()
            timer = null
        }
    }
}
