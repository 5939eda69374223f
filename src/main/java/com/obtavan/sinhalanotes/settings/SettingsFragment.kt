/*
 * Builds the settings screen from one inflated layout and wires each row to an action: closing,
 * switching language, picking a font, opening help, and launching outside links. When the
 * persisted language is "si" and a Unicode font is available, the row labels get that typeface at
 * 20 sp before the current language and font names are filled in. A language choice always, and a
 * font choice only under "si", sets StartActivity.restartingFromApp and asks the listener to close
 * the activity after a 200 ms delay. onResume re-applies the host's bar properties whenever the
 * screen resumes.
 */
package com.obtavan.sinhalanotes.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.selvevio.lib.basic.actionsheet.ActionSheet
import com.selvevio.lib.basic.fragment.SmartFragment
import com.selvevio.lib.basic.thread.MainThread
import com.obtavan.sinhalanotes.R
import com.obtavan.sinhalanotes.app.StartActivity
import com.obtavan.sinhalanotes.common.SharedMethods
import com.obtavan.sinhalanotes.help.HelpFragment
import com.obtavan.sinhalanotes.language.LocaleManager

class SettingsFragment : SmartFragment() {

    /**
     * Every click handler below captures this same view and the persisted language code read once
     * here, then the view is returned unchanged at the end.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        view.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            listener.goBack(null)
        }

        // Read once per view creation, so picking a new language on this screen does not change
        // the value the font handler later tests.
        val persistedLangCode = LocaleManager.getPersistedData(activity)
        if (persistedLangCode == "si") {
            val unicodeFontType = SharedMethods.shared.getUnicodeFontType(activity!!)
            // With no Unicode font type, the labels keep the typeface and text size set by the
            // layout.
            if (unicodeFontType != null) {

                view.findViewById<LinearLayout>(R.id.rowLang)!!.findViewById<TextView>(R.id.langNameLabel).typeface = unicodeFontType
                view.findViewById<LinearLayout>(R.id.rowFont)!!.findViewById<TextView>(R.id.fontNameLabel).typeface = unicodeFontType
                view.findViewById<LinearLayout>(R.id.rowLang)!!.findViewById<TextView>(R.id.rowLangTag).typeface = unicodeFontType
                view.findViewById<LinearLayout>(R.id.rowHelp)!!.findViewById<TextView>(R.id.rowHelTag).typeface = unicodeFontType
                view.findViewById<LinearLayout>(R.id.rowFont)!!.findViewById<TextView>(R.id.rowFontTag).typeface = unicodeFontType
                view.findViewById<LinearLayout>(R.id.rowKeyboard)!!.findViewById<TextView>(R.id.rowKBTag).typeface = unicodeFontType
                view.findViewById<LinearLayout>(R.id.rowWeb)!!.findViewById<TextView>(R.id.rowWebTag).typeface = unicodeFontType
                view.findViewById<LinearLayout>(R.id.rowShare)!!.findViewById<TextView>(R.id.rowShareTag).typeface = unicodeFontType

                // COMPLEX_UNIT_SP means 20 scaled pixels, so the size still follows the user's
                // system font scale.
                view.findViewById<LinearLayout>(R.id.rowLang)!!.findViewById<TextView>(R.id.langNameLabel).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                view.findViewById<LinearLayout>(R.id.rowFont)!!.findViewById<TextView>(R.id.fontNameLabel).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                view.findViewById<LinearLayout>(R.id.rowLang)!!.findViewById<TextView>(R.id.rowLangTag).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                view.findViewById<LinearLayout>(R.id.rowHelp)!!.findViewById<TextView>(R.id.rowHelTag).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                view.findViewById<LinearLayout>(R.id.rowFont)!!.findViewById<TextView>(R.id.rowFontTag).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                view.findViewById<LinearLayout>(R.id.rowKeyboard)!!.findViewById<TextView>(R.id.rowKBTag).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                view.findViewById<LinearLayout>(R.id.rowWeb)!!.findViewById<TextView>(R.id.rowWebTag).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                view.findViewById<LinearLayout>(R.id.rowShare)!!.findViewById<TextView>(R.id.rowShareTag).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
        }

        // Filled after the styling block so the text is set in either language; getLanguageName
        // turns the code, such as "si", into the shown name.
        val langNameLabel = view.findViewById<LinearLayout>(R.id.rowLang)!!.findViewById<TextView>(R.id.langNameLabel)
        langNameLabel.text = SharedMethods.shared.getLanguageName(persistedLangCode)

        val fontNameLabel = view.findViewById<LinearLayout>(R.id.rowFont)!!.findViewById<TextView>(R.id.fontNameLabel)
        fontNameLabel.text = SharedMethods.shared.getUnicodeFontName(activity!!)


        view.findViewById<LinearLayout>(R.id.rowLang).setOnClickListener {

            // Each item carries the code handed to setLocale and the name copied into the label,
            // so the row shows the new choice before the activity closes.
            ActionSheet.show(activity!!, listOf(ActionSheet.Item("සිංහල", "si"), ActionSheet.Item("English", "en"))) { item ->
                LocaleManager.setLocale(activity, item.code!!)
                val langNameLabel = view.findViewById<LinearLayout>(R.id.rowLang)!!.findViewById<TextView>(R.id.langNameLabel)
                langNameLabel.text = item.name

                // The flag is set inside the delayed block just before the close request, so it is
                // already true when the listener acts.
                MainThread.perform(200) {
                    StartActivity.restartingFromApp = true
                    listener.closeActivityIfPossible()
                }

            }

        }

        view.findViewById<LinearLayout>(R.id.rowHelp).setOnClickListener {
            listener.slidInFragment(HelpFragment(), null)
        }

        view.findViewById<LinearLayout>(R.id.rowFont).setOnClickListener {
            // The sheet lists whatever font pairs SharedMethods returns. The chosen code is stored
            // through fontFace before the label changes.
            val fontFacePairList = SharedMethods.shared.getFontFacePairList(activity!!)

            ActionSheet.show(activity!!, fontFacePairList) { item ->
                SharedMethods.shared.fontFace = item.code!!

                val fontNameLabel = view.findViewById<LinearLayout>(R.id.rowFont)!!.findViewById<TextView>(R.id.fontNameLabel)
                fontNameLabel.text = item.name

                // Only the "si" path styles labels with the Unicode font, so only then is a
                // restart requested; under "en" the choice is stored and shown in the label alone.
                if (persistedLangCode == "si") {
                    MainThread.perform(200) {
                        StartActivity.restartingFromApp = true
                        listener.closeActivityIfPossible()
                    }
                }
            }
        }

        view.findViewById<LinearLayout>(R.id.rowKeyboard).setOnClickListener {
            // The market scheme opens the store app; when no activity can handle it,
            // ActivityNotFoundException leads to the same listing over https.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obtavan.sinhalakeyboard")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obtavan.sinhalakeyboard")))
            }
        }

        view.findViewById<LinearLayout>(R.id.rowWeb).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.notes-site.example")))
        }

        view.findViewById<LinearLayout>(R.id.rowShare).setOnClickListener {

            // getPackageInfo throws when the Facebook package is absent, and any exception picks
            // the web page, so the fb page link is used only when the lookup succeeds.
            val i = try {
                // Check if Facebook App is present. Else, it throws Exception.
                activity!!.packageManager.getPackageInfo("com.facebook.katana", 0)
                Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"))
            } catch (e: Exception) {
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"))
            }

            startActivity(i)
        }

        return view

    }

    /**
     * Runs on every resume rather than once in onCreateView, so the host's bar settings are
     * restored each time this screen returns to the front.
     */
    override fun onResume() {
        super.onResume()
        // third and fifth properties keep their defaults
        listener.setProperties(true, true, hideTabBar = false)
    }

}
