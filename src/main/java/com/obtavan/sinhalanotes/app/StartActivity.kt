package com.obtavan.sinhalanotes.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selvevio.lib.basic.thread.MainThread
import com.obtavan.sinhalanotes.R
import com.obtavan.sinhalanotes.language.LocaleManager

class StartActivity : AppCompatActivity() {

	private var mainOpened = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_start)
	}


	override fun attachBaseContext(newBase: Context) {
		super.attachBaseContext(LocaleManager.onAttach(newBase))
	}


	override fun onResume() {
		super.onResume()

		// Back from MainActivity returns here and closes this screen; only a restart from the app
		// opens MainActivity again.
		if (mainOpened && !restartingFromApp) {
			finish()
			return
		}
		mainOpened = true
		// Waits 200 ms, then opens MainActivity; this refers to the activity.
		MainThread.perform(200) {
			val intent = Intent(this, MainActivity::class.java)
			startActivity(intent)
		}
	}

	companion object {
		var restartingFromApp = false
	}
}
