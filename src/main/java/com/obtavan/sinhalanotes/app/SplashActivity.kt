package com.obtavan.sinhalanotes.app

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

	override fun onResume() {
		super.onResume()

		// Runs on every resume, so returning here starts StartActivity again.
		continueToApp()
	}


	private fun continueToApp()
	{
		val intent = Intent(this, StartActivity::class.java)
		startActivity(intent)
	}
}
