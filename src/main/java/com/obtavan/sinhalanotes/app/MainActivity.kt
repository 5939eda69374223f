/*
 * Hosts the note screens in one container: creation applies the theme, sets up the app context and
 * Realm, registers this activity as the fragment listener, starts the ad manager and shows the
 * note list. Afterwards it serves as the navigation callback that replaces, slides and pops
 * fragments in that container. Each resume shows a banner ad, the locale comes from LocaleManager
 * when the base context attaches, and shared holds the most recently created instance.
 */
package com.obtavan.sinhalanotes.app

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.selvevio.lib.appodeal.AppodealManager
import com.selvevio.lib.basic.fragment.SmartFragment
import com.selvevio.lib.basic.fragment.SmartFragmentListener
import com.selvevio.lib.basic.fragment.replaceFragment
import com.selvevio.lib.basic.system.AppContext
import com.obtavan.sinhalanotes.R
import com.obtavan.sinhalanotes.common.printDebug
import com.obtavan.sinhalanotes.language.LocaleManager
import com.obtavan.sinhalanotes.list.NoteListFragment
import io.realm.Realm

class MainActivity: SmartFragmentListener() {

	override fun onCreate(savedInstanceState: Bundle?) {

		// Set before super.onCreate so the theme is in place before any views are inflated.
		setTheme(R.style.AppTheme)

		AppContext.setContext(applicationContext)

		Realm.init(applicationContext)

		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_main)

		// The static listener now points at this activity until another instance replaces it.
		SmartFragment.listener = this
		AppodealManager(this, "YOUR_APPODEAL_APP_KEY", arrayOf(1,5,10,15))

		replaceFragment(NoteListFragment(), null, R.id.frameContainer)

		// Because shared is lateinit, reading it before the first onCreate throws.
		shared = this
	}


	override fun attachBaseContext(newBase: Context) {
		super.attachBaseContext(LocaleManager.onAttach(newBase))
	}


	override fun onResume() {
		super.onResume()
		showBannerAd()
	}


	private fun showBannerAd()
	{
		// The callback logs the error message, or "success" when it is null; only SUCCESS adds the
		// second log line.
		AppodealManager.shared.showBannerAd(findViewById<LinearLayout>(R.id.admobBar),
			{ adCompletionStatus, errorMsg ->
				printDebug(errorMsg ?: "success")

				when (adCompletionStatus) {
					AppodealManager.AdCompletionStatus.SUCCESS -> {
						printDebug("App visible")
					}
					else -> {}
				}

			})
	}


	override fun slidInFragment(fragment: Fragment, fragmentTag: String?) {
		// A pushed fragment slides in from the right while the old one leaves to the left, and
		// popping plays the reverse pair.
		replaceFragment(fragment, fragmentTag, R.id.frameContainer, R.anim.slidein_from_right,
			R.anim.slideout_to_left, R.anim.slidein_from_left, R.anim.slideout_to_right)
	}


	override fun goBack(fragmentTag: String?) {
		// With flags 0 the entry named fragmentTag stays and only the entries above it are popped;
		// a null tag pops just the top entry.
		supportFragmentManager.popBackStack(fragmentTag, 0)
	}


	override fun onBackPressed() {
		// While enableUp is false, back presses are ignored; otherwise one fragment is popped, or
		// the default handling runs on an empty stack.
		if (enableUp) {
			if (supportFragmentManager.backStackEntryCount > 0) {
				// handle back button
				supportFragmentManager.popBackStack()
			}
			else
				super.onBackPressed()
		}
	}


	override fun closeActivityIfPossible() {
		finish()
	}


	override fun showProgress() {
	}


	override fun hideProgress() {
	}


	override fun setPropertyAction() {
	}


	companion object {
		lateinit var shared: MainActivity
	}
}
