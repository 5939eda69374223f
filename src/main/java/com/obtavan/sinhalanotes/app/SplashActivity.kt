package com.obtavan.sinhalanotes.app

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

	override fun onResume() {
		super.onResume()

		// Starts StartActivity and finishes, so back from the next screen doesn't return here.
		continueToApp()
	}


	private fun continueToApp()
	{
		val intent = Intent(this, StartActivity::class.java)
		startActivity(intent)
		finish()
	}
}
