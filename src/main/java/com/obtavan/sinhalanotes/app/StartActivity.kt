package com.obtavan.sinhalanotes.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selvevio.lib.basic.thread.MainThread
import com.obtavan.sinhalanotes.R
import com.obtavan.sinhalanotes.language.LocaleManager

class StartActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_start)
	}


	override fun attachBaseContext(newBase: Context) {
		super.attachBaseContext(LocaleManager.onAttach(newBase))
	}


	override fun onResume() {
		super.onResume()

		// Waits 200 ms, then opens MainActivity; this repeats on every resume, and this refers to
		// the activity.
		MainThread.perform(200) {
			val intent = Intent(this, MainActivity::class.java)
			startActivity(intent)
		}
	}

	companion object {
		var restartingFromApp = false
	}
}
