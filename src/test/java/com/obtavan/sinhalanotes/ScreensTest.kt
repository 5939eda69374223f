/*
 * Checks the screens around the notes: help opened from two places, settings that store the font
 * and language and restart MainActivity, the links the settings rows open, and when the banner and
 * fullscreen ads show. Ad results are read from Appodeal's loaded flag and from its list of shown
 * values, which the tests set and check directly.
 */
package com.obtavan.sinhalanotes

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.obtavan.sinhalanotes.AppRun.Companion.app
import com.obtavan.sinhalanotes.AppRun.Companion.pick
import com.obtavan.sinhalanotes.common.SharedMethods
import com.obtavan.sinhalanotes.help.HelpFragment
import com.obtavan.sinhalanotes.language.LocaleManager
import com.obtavan.sinhalanotes.note.NoteFragment
import com.obtavan.sinhalanotes.settings.SettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowResolveInfo

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @After
    fun unload() {
        // Both fields belong to the Appodeal class rather than to a test instance, so they are
        // reset to keep one test's ads out of the next.
        Appodeal.loaded = false
        Appodeal.shown.clear()
    }

    private fun text(run: AppRun, id: Int) = run.find<TextView>(id).text.toString()

    @Test
    fun helpOpensFromEditorAndSettingsAndCloses() {
        val run = AppRun()
        run.tap(R.id.btnNew)
        run.tap(R.id.btnHelp)
        assertTrue(run.fragment is HelpFragment)
        // Help closes back to whichever screen opened it: the editor here, and settings below.
        run.tap(R.id.btnClose)
        assertTrue(run.fragment is NoteFragment)
        run.tap(R.id.btnClose)
        run.tap(R.id.btnSettings)
        run.tap(R.id.rowHelp)
        assertTrue(run.fragment is HelpFragment)
        run.tap(R.id.btnClose)
        assertTrue(run.fragment is SettingsFragment)
    }

    @Test
    fun settingsStoreFontAndLanguageAndRestart() {
        val run = AppRun()
        run.tap(R.id.btnSettings)
        assertEquals("සිංහල", text(run, R.id.langNameLabel))
        assertEquals(run.main.getString(R.string.abhaya_libre), text(run, R.id.fontNameLabel))
        run.tap(R.id.rowFont)
        // Picking a font stores it and finishes MainActivity; resumeBelowMain then lets the
        // activity below start it again, back on settings.
        pick(run.main.getString(R.string.iskoola_potha))
        assertEquals(SharedMethods.ISKOOLA_POTHA, SharedMethods.shared.fontFace)
        assertEquals(run.main.getString(R.string.iskoola_potha), text(run, R.id.fontNameLabel))
        assertTrue(run.main.isFinishing)
        run.resumeBelowMain()
        assertTrue(run.fragment is SettingsFragment)
        // The app still runs in Sinhala, so the row label is the Sinhala word for language.
        assertEquals("භාෂාව", text(run, R.id.rowLangTag))

        run.tap(R.id.rowLang)
        pick("English")
        // The language choice is stored as its code; after the restart the labels read in English,
        // while the font choice is kept.
        assertEquals("en", LocaleManager.getPersistedData(app))
        run.resumeBelowMain()
        assertTrue(run.fragment is SettingsFragment)
        assertEquals("Language", text(run, R.id.rowLangTag))
        assertEquals("English", text(run, R.id.langNameLabel))
        assertEquals("Iskoola Potha", text(run, R.id.fontNameLabel))
    }

    @Test
    fun settingsLinksOpenStoreWebAndFacebook() {
        val run = AppRun()
        run.tap(R.id.btnSettings)
        val started = shadowOf(run.main)
        run.tap(R.id.rowKeyboard)
        // The keyboard row first tries the store app's URI.
        assertEquals("market://details?id=com.obtavan.sinhalakeyboard", started.nextStartedActivity.dataString)
        // No store app: the web page
        shadowOf(app).checkActivities(true)
        val web = "https://play.google.com/store/apps/details?id=com.obtavan.sinhalakeyboard"
        // With checkActivities on, startActivity throws for an intent that no activity resolves,
        // so only the web URL, given a resolving activity here, can open.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ShadowResolveInfo.newResolveInfo("browser", "com.browser"))
        run.tap(R.id.rowKeyboard)
        assertEquals(web, started.nextStartedActivity.dataString)
        // Turned off again so that later rows open without needing resolvers.
        shadowOf(app).checkActivities(false)

        run.tap(R.id.rowWeb)
        assertEquals("http://www.notes-site.example", started.nextStartedActivity.dataString)
        // Without the package com.facebook.katana the share row opens the web page; once that
        // package is installed, it opens the page through the app's own scheme.
        run.tap(R.id.rowShare)
        assertEquals("https://www.facebook.com/examplepage", started.nextStartedActivity.dataString)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        run.tap(R.id.rowShare)
        assertEquals("fb://page/000000000000000", started.nextStartedActivity.dataString)
    }

    @Test
    fun bannerHidesWhileTypingAndEditorAsksForFullscreenAds() {
        // With ads marked as loaded, the editor both hides the banner and asks for fullscreen ads.
        Appodeal.loaded = true
        val run = AppRun()
        val bar = run.find<LinearLayout>(R.id.admobBar)
        run.tap(R.id.btnNew)
        AppRun.idle(1000)
        // Focus on the note text removes the banner from the bar, and focus elsewhere puts it
        // back.
        run.find<TextView>(R.id.noteText).requestFocus()
        assertEquals(0, bar.childCount)
        run.find<LinearLayout>(R.id.baseView).requestFocus()
        assertTrue(bar.getChildAt(0) is BannerView)
        run.tap(R.id.btnClose)
        // The value 3 is not recorded when the first editor closes, but appears once the editor
        // opens again and has waited a second.
        assertEquals(emptyList<Int>(), Appodeal.shown.filter { it == 3 })
        run.tap(R.id.btnNew)
        AppRun.idle(1000)
        assertEquals(listOf(3), Appodeal.shown.filter { it == 3 })
    }
}
