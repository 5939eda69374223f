/*
 * Exercises the library's small helpers under Robolectric: unit conversion and colour lists, saved
 * preferences, locale switching, the delayed progress view, the repeating timer, social intents,
 * activity and fragment helpers, main-thread posting, the soft keyboard and the ad manager. JUnit
 * makes a new instance for every test method, so each test gets its own activity and event list.
 * Delays and posted work are checked by stepping the main-thread clock with idle rather than by
 * waiting. The ad test changes Appodeal fields that outlive a single test, and the After method
 * resets them.
 */
package com.selvevio.lib

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.obtavan.sinhalanotes.AppRun.Companion.app
import com.obtavan.sinhalanotes.AppRun.Companion.idle
import com.obtavan.sinhalanotes.R
import com.selvevio.lib.appodeal.AppodealManager
import com.selvevio.lib.basic.activity.makeFullscreen
import com.selvevio.lib.basic.activity.removeStatusBar
import com.selvevio.lib.basic.activity.setMargin
import com.selvevio.lib.basic.activity.setMarginBottom
import com.selvevio.lib.basic.activity.setMarginEnd
import com.selvevio.lib.basic.activity.smartFinish
import com.selvevio.lib.basic.activity.smartStartActivity
import com.selvevio.lib.basic.context.colorStateListState
import com.selvevio.lib.basic.context.colorStateListTouch
import com.selvevio.lib.basic.context.dpToPx
import com.selvevio.lib.basic.context.drawableFromName
import com.selvevio.lib.basic.context.leadingZeros
import com.selvevio.lib.basic.context.segmentGroup
import com.selvevio.lib.basic.context.spToPx
import com.selvevio.lib.basic.context.urlEncode
import com.selvevio.lib.basic.fragment.addFragment
import com.selvevio.lib.basic.fragment.replaceFragment
import com.selvevio.lib.basic.local.LocaleManager
import com.selvevio.lib.basic.progress.ProgressView
import com.selvevio.lib.basic.social.SocialAction
import com.selvevio.lib.basic.syspref.SavedPreferences
import com.selvevio.lib.basic.system.AndroidSystem
import com.selvevio.lib.basic.system.AppContext
import com.selvevio.lib.basic.thread.MainThread
import com.selvevio.lib.basic.timer.SmartTimer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The xhdpi qualifier fixes density at 2.0, so every dp and sp figure below doubles. For example,
 * 10dp becomes 20px and 15sp becomes 30px at the default font scale.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class HelpersTest {
    /**
     * Built and taken through setup for every test instance, so intents, flags and fragments
     * recorded by one test never reach another.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Collects whatever the callbacks report, in order, so a test can assert both what happened
     * and in which sequence.
     */
    private val events = mutableListOf<Any>()

    /**
     * Appodeal.loaded and Appodeal.shown are fields on an object, so they keep their values across
     * tests. Clearing them here makes every test start with nothing loaded and nothing shown.
     */
    @After
    fun unload() {
        Appodeal.loaded = false
        Appodeal.shown.clear()
    }

    @Test
    fun contextHelpersConvertAndStyle() {
        // Pads to the given width, and the minus sign counts toward that width, so -5 at width 3
        // gives "-05". A wider number is not cut, so 123 at width 2 stays "123".
        assertEquals(listOf("007", "-05", "123"), listOf(7.leadingZeros(3), (-5).leadingZeros(3), 123.leadingZeros(2)))
        // Form-style encoding: a space becomes "+", "&" and "=" are percent-escaped, and a
        // non-ASCII letter becomes its UTF-8 bytes, each percent-escaped.
        assertEquals("a+b%26c%3D%E0%B6%9A", urlEncode("a b&c=ක"))
        // The top-level, Int-extension and context forms must agree. At xhdpi, 10dp gives 20 and
        // 15sp gives 30.
        assertEquals(listOf(20, 20, 20, 30), listOf(dpToPx(10), 10.dpToPx(), activity.dpToPx(10), activity.spToPx(15)))
        assertEquals(30f, spToPx(15), 0.01f)
        // The drawable is looked up by resource name. An unknown name returns null instead of
        // throwing.
        assertNotNull(activity.drawableFromName("favorite"))
        assertNull(activity.drawableFromName("no_such_art"))
        val touch = colorStateListTouch(Color.WHITE, Color.GRAY)
        // Pressed and focused both map to the second colour. The plain state (0) gets the first
        // colour instead of the -1 fallback, which shows the list has a catch-all entry.
        assertEquals(listOf(Color.GRAY, Color.GRAY, Color.WHITE), listOf(android.R.attr.state_pressed, android.R.attr.state_focused, 0)
            .map { touch.getColorForState(intArrayOf(it), -1) })
        val state = colorStateListState(Color.GRAY, Color.BLUE)
        // A negated attribute means "not enabled", so the disabled state takes the first colour
        // and the enabled state takes the second.
        assertEquals(listOf(Color.BLUE, Color.GRAY), listOf(android.R.attr.state_enabled, -android.R.attr.state_enabled)
            .map { state.getColorForState(intArrayOf(it), -1) })
        val buttons = listOf(Button(activity), Button(activity), Button(activity))
        // Index 1 is the selected segment. The assertions show it gets white text and a themeColor
        // fill, while the other buttons keep darkerGray text.
        activity.segmentGroup(buttons, 1, R.color.themeColor, R.color.white, R.color.white, R.color.darkerGray, R.color.themeColor)
        assertEquals(listOf(R.color.darkerGray, R.color.white, R.color.darkerGray).map { activity.getColor(it) }, buttons.map { it.currentTextColor })
        assertEquals(activity.getColor(R.color.themeColor), (buttons[1].background as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun savedPreferencesKeepStringsIntsAndBooleans() {
        // SavedPreferences reads its storage through AppContext, so the context has to be set
        // before the first save.
        AppContext.setContext(app)
        SavedPreferences.save("value", "s")
        SavedPreferences.save(5, "i")
        SavedPreferences.save(true, "b")
        assertEquals(listOf("value", 5, true), listOf(SavedPreferences.getString("s"), SavedPreferences.getInt("i"), SavedPreferences.getBool("b")))
        SavedPreferences.remove("i")
        SavedPreferences.remove("b")
        // Saving a null string clears it. Removed ints and booleans read back as 0 and false
        // rather than failing.
        SavedPreferences.save(null as String?, "s")
        assertEquals(listOf(null, 0, false), listOf(SavedPreferences.getString("s"), SavedPreferences.getInt("i"), SavedPreferences.getBool("b")))
    }

    @Test
    fun localeManagerStoresAndAppliesTheLanguage() {
        // A fresh activity has no persisted language and reports English.
        assertNull(LocaleManager.getPersistedData(activity))
        assertEquals("English", LocaleManager.getLanguageName(activity))
        // The returned context carries the Sinhala configuration, so strings resolved through it
        // come from the Sinhala resources.
        val sinhala = LocaleManager.setLocale(activity, "si")!!
        assertEquals("si", sinhala.resources.configuration.locales[0].language)
        assertEquals("සිංහල සටහන්", sinhala.getString(R.string.app_name))
        LocaleManager.setSinhala(false)
        assertEquals("සිංහල", LocaleManager.getLanguageName(activity))
        assertTrue(LocaleManager.isSinhala())
        // Setting "en" and then attaching gives a context whose strings are English again, and
        // after that isSinhala turns false.
        assertEquals("Sinhala Notes", LocaleManager.onAttach(activity.also { LocaleManager.setLocale(it, "en") })!!.getString(R.string.app_name))
        assertFalse(LocaleManager.isSinhala())
    }

    @Test
    fun progressViewShowsAfterADelayAndHidesOnTimeout() {
        val view = LinearLayout(activity).apply { visibility = View.GONE }
        // The view stays hidden for the first 300ms and then appears. The last argument hides it
        // again after 2 seconds. Traced: shown at 300ms, hidden by 2300ms, which matches the steps
        // of 299, 1 and 2000 below.
        ProgressView.show(view, "Wait", 2)
        idle(299)
        assertEquals(View.GONE, view.visibility)
        idle(1)
        assertEquals(View.VISIBLE, view.visibility)
        idle(2000)
        assertEquals(View.GONE, view.visibility)
        // Without a timeout, the view only goes away through hide. The final idle runs the hide
        // work that was posted to the main thread.
        ProgressView.show(view)
        idle(300)
        ProgressView.hide()
        idle()
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun smartTimerTicksEndsRestartsAndStops() {
        // The end is 3 seconds away with a 1000ms interval. By 3100ms at least two ticks have
        // fired, and "end" is the last event.
        val timer = SmartTimer(Date(System.currentTimeMillis() + 3000), 1000, { events += "tick" }) { events += "end" }
        idle(3100)
        assertEquals("end", events.last())
        assertTrue(events.count { it == "tick" } >= 2)
        events.clear()
        timer.update(Date(System.currentTimeMillis() + 2000), 0)
        // Calling update twice with the same end must not stack two timers. Exactly one tick and
        // one end follow.
        timer.update(Date(System.currentTimeMillis() + 2000), 0)
        idle(2100)
        assertEquals(listOf("tick", "end"), events)
        timer.update(Date(System.currentTimeMillis() + 2000), 500)
        idle()
        timer.stop()
        // stop is called after each update, including a second stop in a row. Three seconds later
        // no tick or end has fired, so stop cancels pending work and is harmless to repeat.
        timer.update(Date(System.currentTimeMillis() + 2000), 500)
        timer.stop()
        events.clear()
        idle(3000)
        assertEquals(emptyList<Any>(), events)
    }

    @Test
    fun socialActionsStartTheirIntents() {
        val started = shadowOf(activity)
        // Idles first, because a start may be posted to the main thread instead of running inside
        // the helper call.
        fun next(): Intent { idle(); return started.nextStartedActivity }
        SocialAction.shareWithFriends(activity, "Subject", "Text")
        // The share intent arrives wrapped in a chooser. The real ACTION_SEND intent is the
        // chooser's EXTRA_INTENT.
        val share = next().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "Text"), listOf(share.action, share.getStringExtra(Intent.EXTRA_TEXT)))
        SocialAction.openFacebook(activity, "https://facebook.com/page")
        // When no Facebook app is installed, the page opens as a plain web URL.
        assertEquals("https://facebook.com/page", next().dataString)
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        SocialAction.openFacebook(activity, "https://facebook.com/page")
        assertEquals("fb://facewebmodal/f?href=https://facebook.com/page", next().dataString)
        SocialAction.rateThisApp(activity)
        assertEquals("market://details?id=${activity.packageName}", next().dataString)
        SocialAction.emailSelector(activity, "Mail", "Hi", "Body", arrayOf("a@b.lk"))
        val email = next().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf("a@b.lk"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        SocialAction.openUrl(activity, "https://example.lk")
        assertEquals("https://example.lk", next().dataString)
        // From here on, Robolectric fails any start that no activity can handle. URLs without a
        // scheme must therefore be dropped quietly, with no exception and nothing recorded as
        // started.
        shadowOf(activity.application).checkActivities(true)
        SocialAction.openUrl(activity, "example.lk")
        SocialAction.openFacebook(activity, "facebook.com/page")
        idle()
        assertNull(started.nextStartedActivity)
    }

    @Test
    fun activityHelpersStartFinishAndLayOut() {
        activity.smartStartActivity(AppCompatActivity::class.java, R.anim.slidein_from_right, R.anim.slideout_to_left)
        assertEquals(AppCompatActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The helper applies the enter animation as the pending transition on the calling
        // activity.
        assertEquals(R.anim.slidein_from_right, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        activity.makeFullscreen(true)
        // Fullscreen with light icons sets exactly these two flags and makes the status bar
        // transparent.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, activity.window.decorView.systemUiVisibility)
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        activity.removeStatusBar()
        // removeStatusBar replaces all the flags and does not add to them, so only
        // SYSTEM_UI_FLAG_FULLSCREEN remains.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.window.decorView.systemUiVisibility)
        val view = View(activity)
        // The view needs a LinearLayout parent so its layoutParams exist and can be cast to
        // LinearLayout.LayoutParams.
        LinearLayout(activity).addView(view)
        view.setMargin(1, 2, 3, 4)
        val margins = { (view.layoutParams as LinearLayout.LayoutParams).run { listOf(leftMargin, topMargin, rightMargin, bottomMargin) } }
        assertEquals(listOf(1, 2, 3, 4), margins())
        view.setMarginBottom(9)
        // The single-side helpers reset the other sides to 0 instead of keeping them. After
        // 1,2,3,4, setting bottom 9 gives 0,0,0,9.
        assertEquals(listOf(0, 0, 0, 9), margins())
        view.setMarginEnd(7)
        // In a left-to-right layout the end margin shows up as rightMargin.
        assertEquals(listOf(0, 0, 7, 0), margins())
        activity.smartFinish()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fragmentsAreAddedAndReplacedOnTheBackStack() {
        val frame = FrameLayout(activity).apply { id = R.id.frameContainer }
        activity.setContentView(frame)
        val first = Fragment()
        val second = Fragment()
        // Commits go through the fragment manager asynchronously, so idle is needed before the
        // next transaction sees this one.
        activity.addFragment(first, "first", R.id.frameContainer)
        idle()
        activity.replaceFragment(second, null, R.id.frameContainer, R.anim.slidein_from_right)
        // The extra 400ms lets the slide-in animation end so the replaced fragment is gone.
        idle(400)
        val fragments = activity.supportFragmentManager
        assertEquals(listOf(second), fragments.fragments)
        // Both the add and the replace join the back stack, so popping once brings the first
        // fragment back.
        assertEquals(2, fragments.backStackEntryCount)
        fragments.popBackStackImmediate()
        assertEquals(listOf(first), fragments.fragments)
    }

    @Test
    fun mainThreadKeyboardAndColors() {
        MainThread.perform { events += "posted" }
        MainThread.perform(50) { events += "later" }
        // perform posts its work and never runs it inline, even with no delay.
        assertEquals(emptyList<Any>(), events)
        idle()
        assertEquals(listOf("posted"), events)
        idle(50)
        // The delayed block runs only once the clock has moved 50ms past the plain post.
        assertEquals(listOf("posted", "later"), events)
        val edit = EditText(activity).also { activity.setContentView(it) }
        val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        AndroidSystem.showSoftKeyboard(edit, activity)
        // Showing the keyboard also gives the field focus.
        assertTrue(edit.hasFocus() && keyboard.isSoftInputVisible)
        AndroidSystem.hideSoftKeyboard(edit, activity)
        assertFalse(keyboard.isSoftInputVisible)
        AppContext.setContext(app)
        // Color.get resolves through AppContext, so the context is set before the lookup.
        assertEquals(activity.getColor(R.color.red), com.selvevio.lib.basic.color.Color.get(R.color.red))
    }

    @Test
    fun adsShowOnTheirGapsWhenLoadedAndTheBannerSitsInItsBar() {
        // The manager is built with gaps 1, 5, 10 and 15, and while nothing is loaded. A request
        // that cannot show reports IGNORE. A request made without a callback adds nothing to
        // events.
        val manager = AppodealManager(activity, "key", arrayOf(1, 5, 10, 15))
        manager.showFullscreenAd { status, _ -> events += status }
        manager.showFullscreenAd()
        assertEquals(listOf(AppodealManager.AdCompletionStatus.IGNORE), events)
        val bar = LinearLayout(activity)
        // The banner view is inserted into the bar even though no ad has loaded yet. The callback
        // reports FAILED with no message.
        manager.showBannerAd(bar) { status, message -> events += "$status $message" }
        assertTrue(bar.getChildAt(0) is BannerView)
        manager.showFullscreenAd { status, message -> events += "ad $status $message" }
        assertEquals(listOf("FAILED null", "ad FAILED Interstitial Ad not loaded"), events.drop(1))
        manager.closeBannerAd()
        assertEquals(0, bar.childCount)
        // Closing removes the banner. The existing-UI call puts it back into the bar it remembered
        // from showBannerAd.
        manager.showBannerAdWithExistingUis()
        assertEquals(1, bar.childCount)

        Appodeal.loaded = true
        val loaded = AppodealManager(activity, "key", arrayOf(1, 5, 10, 15))
        val shownOn = (1..20).filter { request ->
            val before = Appodeal.shown.size
            loaded.showFullscreenAd()
            Appodeal.shown.size > before
        }
        // With ads loaded, a request shows an ad only when the number of earlier requests equals a
        // gap. For example, request 2 comes after 1 earlier request, and request 16 comes after
        // 15.
        assertEquals(listOf(2, 6, 11, 16), shownOn)
        loaded.showFullscreenAd(showWhenLoaded = true) { status, _ -> events += "closed $status" }
        // showWhenLoaded skips the gap check, so a loaded ad shows even past the last gap.
        assertEquals(5, Appodeal.shown.size)
        // asked to show when loaded past the last gap: the load that comes later shows it
        Appodeal.loaded = false
        loaded.showFullscreenAd(showWhenLoaded = true) { status, _ -> events += "later $status" }
        Appodeal.loaded = true
        // The first request failed at once because nothing was loaded. cache then completes a
        // load, and the load callback shows the ad it was holding, which reports SUCCESS.
        Appodeal.cache(activity, Appodeal.INTERSTITIAL)
        assertEquals(6, Appodeal.shown.size)
        assertEquals(listOf("closed SUCCESS", "later FAILED", "later SUCCESS"), events.takeLast(3))
    }
}
