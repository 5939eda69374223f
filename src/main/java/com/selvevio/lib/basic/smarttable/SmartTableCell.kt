package com.selvevio.lib.basic.smarttable

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selvevio.lib.basic.date.set
import com.selvevio.lib.basic.shared.leadingZeros

import java.util.Date

/**
 * An enhanced ViewHolder class that streamlines common UI interactions.
 *
 * This class provides simplified methods for text watching and countdown timers.
 * The [v] parameter is the root view of the layout specified for the cell.
 *
 */
class SmartTableCell(v: View) : RecyclerView.ViewHolder(v) {
    var code: String? = null
    var indexPath: IndexPath? = null

    var contentView: View = v

    private var textWatcher: TextWatcher? = null
    var timer: CountDownTimer? = null

    /**
     * Attaches a text watcher to an EditText identified by code.
     *
     * This method sets up a TextWatcher on the EditText with the specified [editTextId],
     * invoking the [listener] whenever the text changes, providing the current code
     * and the updated text.
     *
     * @param editTextId The resource ID of the EditText to watch.
     * @param listener A lambda function that is called with the code and new text.
     */
    fun setTextWatcherWithCode(editTextId: Int, listener: (String, String?) -> Unit) {
        // Only one watcher is ever attached per cell, and the index-path variant shares the same
        // field. Later calls do nothing, and nothing is attached while code is null.
        if (textWatcher == null && code != null) {
            textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // code is read when the text changes, not when the watcher is attached, so a
                    // rebound cell reports its current code.
                    listener(code!!, s?.toString())
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            // The field is already set even if no EditText matches the ID, so later calls still do
            // nothing.
            contentView.findViewById<EditText>(editTextId)?.addTextChangedListener(textWatcher)
        }
    }

    /**
     * Attaches a text watcher to an EditText identified by indexPath.
     *
     * This method sets up a TextWatcher on the EditText with the specified [editTextId],
     * invoking the [listener] whenever the text changes, providing the current indexPath
     * and the updated text.
     *
     * @param editTextId The resource ID of the EditText to watch.
     * @param listener A lambda function that is called with the indexPath and new text.
     */
    fun setTextWatcherWithIndexPath(editTextId: Int, listener: (IndexPath, String?) -> Unit) {
        // The same one-watcher rule applies here, and indexPath must be set before this call.
        if (textWatcher == null && indexPath != null) {
            textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    listener(indexPath!!, s?.toString())
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            contentView.findViewById<EditText>(editTextId)?.addTextChangedListener(textWatcher)
        }
    }

    /**
     * Starts a countdown timer until the specified [date], updating a TextView.
     *
     * The timer updates the TextView associated with the given [textViewId] every second,
     * displaying the remaining time.
     *
     * @param date The target date/time for the countdown.
     * @param textViewId The resource ID of the TextView to update with the countdown.
     * @return 0 if the countdown was started, -1 if the date has passed, or the number of days
     * until the date (counted from today's midnight) if it is 24 hours or more away.
     */
    fun startCountDownUntil(date: Date, textViewId: Int): Long {
        // Stops any earlier countdown so a reused cell does not keep writing to its label.
        timer?.cancel()
        val millisInFuture = date.time - Date().time
        // A result of 0 means the date has passed and is returned as -1. A result of 1 means the
        // first label is already drawn.
        when (setTimerLabel(millisInFuture, textViewId)) {
            -1 -> return (date.time - Date().set(0, 0, 0).time) / 3600000 / 24
            1 -> {}
            else -> return -1
        }
        // Ticks every 1000 ms, and onFinish draws a zero time so the label ends at zero.
        timer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                setTimerLabel(millisUntilFinished, textViewId)
            }

            override fun onFinish() {
                setTimerLabel(0, textViewId)
            }
        }
        timer?.start()
        return 0
    }

    /**
     * Updates a TextView with a formatted time string based on the given duration in milliseconds.
     *
     * @param mills The remaining time in milliseconds.
     * @param labelId The resource ID of the TextView to be updated.
     * @return 1 if successfully updated, -1 if time is out of range, or 0 if the duration is negative.
     */
    fun setTimerLabel(mills: Long, labelId: Int): Int {
        var result: Int = 0
        if (mills >= 0) {
            // For example, 3725000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds.
            // Negative input leaves the label untouched and returns 0.
            val totalSeconds = mills / 1000
            val hours = (totalSeconds / 3600).toInt()
            // Hours stay below 24 here. Longer spans return -1 without changing the label.
            if (hours < 24) {
                val minutes = ((totalSeconds % 3600) / 60).toInt()
                val seconds = (totalSeconds % 60).toInt()
                val formattedTime = "$hours: ${minutes.leadingZeros(2)}: ${seconds.leadingZeros(2)}"
                contentView.findViewById<TextView>(labelId)?.text = formattedTime
                result = 1
            } else {
                result = -1
            }
        }
        return result
    }
}
