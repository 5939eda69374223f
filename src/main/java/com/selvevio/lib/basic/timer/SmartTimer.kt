/*
 * Counts down to an end date on an Android CountDownTimer, calling tick each interval and end at
 * the date; counting starts as soon as the object is built. update swaps in a new countdown
 * through stop(completion), and the updates counter makes any later update or stop cancel a
 * rebuild that is still pending.
 */
package com.selvevio.lib.basic.timer

import android.os.CountDownTimer
import com.selvevio.lib.basic.thread.MainThread
import java.util.Date

class SmartTimer(endTime: Date, tickInterval: Long, val tick: ((millisUntilFinished: Long) -> Unit)?,
				 val end: () -> Unit) {

	internal var timer: CountDownTimer? = null
	private var updates = 0

	init {

		// An end date already passed gives a timeout of zero or less, and CountDownTimer then
		// finishes at once.
		val timeout = endTime.time - Date().time
		// For example, tickInterval 0 with the end 5000 ms away gives an interval of 5000.
		val interval = if (tickInterval <= 0) timeout else tickInterval

		timer = object: CountDownTimer(timeout, interval) {

			override fun onTick(millisUntilFinished: Long) {
				tick?.invoke(millisUntilFinished)
			}

			override fun onFinish() {
				end()
			}
		}

		timer?.start()
	}


	fun update(endTime: Date, tickInterval: Long)
	{
		// The replacement timer is built in the completion, after the old one is cancelled; a later
		// update or stop before it runs leaves it unbuilt.
		val update = ++updates
		stop {
			// Two quick updates raise updates to 2, so the first completion sees 1 and returns.
			if (update != updates) return@stop
			val timeout = endTime.time - Date().time
			val interval = if (tickInterval <= 0) timeout else tickInterval

			timer = object: CountDownTimer(timeout, interval) {

				override fun onTick(millisUntilFinished: Long) {
					tick?.invoke(millisUntilFinished)
				}

				override fun onFinish() {
					end()
				}
			}

			timer?.start()
		}
	}


	fun stop()
	{
		timer?.cancel()
		timer = null
		// Raising the counter discards any rebuild still pending from update.
		updates++
	}


	fun stop(completion: () -> Unit)
	{
		// Unlike stop(), this keeps timer set and leaves the counter unchanged.
		timer?.cancel()
		MainThread.perform { completion() }
	}
}
