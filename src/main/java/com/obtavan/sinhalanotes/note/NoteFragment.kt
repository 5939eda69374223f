/*
 * Edits one note. It loads the note and its text from DBManager, using the id passed in the
 * fragment arguments, and shows its date and its favorite and flag tags. It saves through
 * DBManager only when the text, flag or favorite differ from what was loaded. While Sinhala mode
 * is on, each text change runs processSinglishInputs, which replaces the word around the cursor
 * with PhoneticHandler's translation and then fills up to three suggestion buttons. The fields
 * note, savedNoteStr, fav and flag are the baseline that isChanged and setFragmentLevel compare
 * against, and loadNote refreshes them after a save.
 */
package com.obtavan.sinhalanotes.note

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.selvevio.lib.appodeal.AppodealManager
import com.selvevio.lib.basic.alert.Alert
import com.selvevio.lib.basic.context.segmentGroup
import com.selvevio.lib.basic.fragment.SmartFragment
import com.selvevio.lib.basic.system.AndroidSystem
import com.selvevio.lib.basic.thread.MainThread
import com.obtavan.sinhalanotes.R
import com.obtavan.sinhalanotes.common.SharedMethods
import com.obtavan.sinhalanotes.common.printDebug
import com.obtavan.sinhalanotes.controllers.PhoneticHandler
import com.obtavan.sinhalanotes.controllers.Suggestions
import com.obtavan.sinhalanotes.db.DBManager
import com.obtavan.sinhalanotes.db.Note
import com.obtavan.sinhalanotes.help.HelpFragment
import com.obtavan.sinhalanotes.language.LocaleManager
import kotlinx.android.synthetic.main.fragment_note.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoteFragment : SmartFragment() {
    /**
     * Read from the arguments under Note.NOTE_ID. When it is null, or no stored note matches it,
     * loadNote starts an empty note. After a successful save, btnDone replaces it with the id
     * returned by the save.
     */
    private var noteId: String? = null
    private var note: Note? = null
    /**
     * The file text as last loaded. isChanged compares the editor text with it to decide whether
     * anything needs saving.
     */
    private var savedNoteStr: String? = null
    private var notePad: EditText? = null
    private var lblDate: TextView? = null
    private var imgTag1: ImageView? = null
    private var imgTag2: ImageView? = null
    private var one: Button? = null
    private var two: Button? = null
    private var three: Button? = null

    /**
     * Created on the first openMoreOptions call and reused afterwards; its content view is set
     * again on each call.
     */
    private var dialog: Dialog? = null
    private var date: Date? = null
    /**
     * 0 means no flag. The values 1 to 6 select red, orange, yellow, green, blue and purple, in
     * the order used by openMoreOptions, flagTapped and getFlagColor.
     */
    private var flag: Int = 0
    private var fav: Boolean = false

    private var language: String? = null
    /**
     * Guards the text watcher. It stays true from the moment a change is accepted until the
     * conversion block finishes.
     */
    var processing: Boolean = false
    /**
     * The result of the last suggestion search; replaceWithSuggestion reads its replaceCount and
     * hasZwj.
     */
    private var currentSuggestion: Suggestions? = null
    /**
     * Starts true to match segment index 0 (btnSi), which onCreateView selects. When it is false,
     * processSinglishInputs returns at once, so no conversion and no suggestions happen.
     */
    private var sinhalaMode = true
    private lateinit var segments : List<Button>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            noteId = it.getString(Note.NOTE_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_note, container, false)
        notePad = view.noteText
        lblDate = view.lblDate
        imgTag1 = view.tag1
        imgTag2 = view.tag2
        one = view.sug1
        two = view.sug2
        three = view.sug3


        // Kept for openMoreOptions, which applies the Unicode font to the dialog buttons only when
        // the language is "si".
        language = LocaleManager.getPersistedData(activity)
        // May be null. When a font is present the note text uses it at 20sp; otherwise the text is
        // set to 15sp with the default typeface.
        val unicodeFontType = SharedMethods.shared.getUnicodeFontType(activity!!)
        notePad?.typeface = unicodeFontType

        if (language == "si" && unicodeFontType != null) {
            lblDate?.typeface = unicodeFontType
            lblDate?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)

        }

        if (unicodeFontType == null) {
            notePad?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        } else {
            notePad?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
        }

        // Order matters: index 0 is btnSi and index 1 is btnEn, and these are the indexes passed
        // to segmentGroup below.
        segments = listOf<Button>(
            view.btnSi,
            view.btnEn
        )
        activity?.let {
            it.segmentGroup(segments,0, R.color.themeColor, R.color.white, R.color.white, R.color.darkerGray, R.color.themeColor)
        }
        // Each segment button calls segmentGroup again with its own index and switches
        // sinhalaMode. The mode only affects conversion passes that run after the switch.
        view.btnSi.setOnClickListener {
            activity?.let {
                it.segmentGroup(segments,0,R.color.themeColor, R.color.white, R.color.white, R.color.darkerGray, R.color.themeColor)
            }
            sinhalaMode = true
        }
        view.btnEn.setOnClickListener {
            activity?.let {
                it.segmentGroup(segments,1,R.color.themeColor, R.color.white, R.color.white, R.color.darkerGray, R.color.themeColor)
            }
            sinhalaMode = false
        }

        view.btnClose.setOnClickListener {
            // Saves only non-empty text that differs from the loaded state. A new note (note is
            // null) always counts as changed, so any text in it is saved. If the save fails, the
            // fragment stays open with an error, so the text is not lost by closing.
            val result = notePad?.text.toString()
            AndroidSystem.hideSoftKeyboard(notePad, activity)
            if (result.isNotEmpty() && isChanged(result)) {
                // note?.id is null for a note that was never stored. A null result is treated as a
                // failed save.
                val saved =
                    DBManager.shared.save(activity!!, note?.id, result, fav, flag)
                printDebug(saved ?: "note_id null")
                if (saved != null) {
                    close()
                } else {
                    Alert.showError(activity!!, getString(R.string.error_while_saving_note))
                }
            } else {
                close()
            }
        }

        view.btnDone.setOnClickListener {
            AndroidSystem.hideSoftKeyboard(notePad, activity)
            // Unlike btnClose, a successful save here keeps the fragment open. The returned id
            // becomes noteId, and loadNote re-reads the note, which resets the baseline so
            // isChanged turns false. Unchanged non-empty text closes the fragment. Empty text
            // neither saves nor closes; it only moves focus to baseView.
            val result = notePad?.text.toString()
            if (result.isNotEmpty() && isChanged(result)) {

                val saved =
                    DBManager.shared.save(activity!!, note?.id, result, fav, flag)
                if (saved != null) {
                    noteId = saved
                    loadNote()
                    setFragmentLevel()
                } else {
                    Alert.showError(activity!!, getString(R.string.error_while_saving_note))
                }
            } else if (result.isNotEmpty()) {
                close()
                return@setOnClickListener
            }

            // If baseView takes focus, notePad loses it. Its focus listener then hides the bottom
            // toolbar and shows the banner ad again.
            view.baseView.requestFocus()
        }


        view.btnDelete.setOnClickListener {
            deleteThisNote()
        }

        view.btnMore.setOnClickListener {
            AndroidSystem.hideSoftKeyboard(notePad, activity)
            openMoreOptions()
        }


        view.btnHelp.setOnClickListener {
            AndroidSystem.hideSoftKeyboard(notePad, activity)
            listener.slidInFragment(HelpFragment(), null)
        }

        // The toolbar starts hidden. It is shown only while notePad has focus, and the banner ad
        // is closed for that time.
        view.bottomToolBar.visibility = View.INVISIBLE
        notePad?.setOnFocusChangeListener { v, k ->
            if (k) {
                view.bottomToolBar.visibility = View.VISIBLE
                AppodealManager.shared.closeBannerAd()
            } else {
                view.bottomToolBar.visibility = View.INVISIBLE
                AppodealManager.shared.showBannerAdWithExistingUis()
            }
        }
        // Only afterTextChanged does any work; the other two callbacks are empty.
        notePad?.addTextChangedListener(object : TextWatcher {
            // Text changes made while processing is true are ignored. The flag stays set until the
            // posted block finishes, so the setText calls inside processSinglishInputs do not start
            // another conversion pass.
            override fun afterTextChanged(s: Editable) {
                if (!processing) {
                    processing = true

                    MainThread.perform {
                        processSinglishInputs()
                        processing = false
                    }
                    // Called for each change the guard accepts, outside the conversion block, to
                    // update the unsaved-changes state through listener.setProperties.
                    setFragmentLevel()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        // Filling the editor in loadNote goes through setText, which also reaches the text watcher
        // above.
        loadNote()

        return view
    }

    /**
     * Returns false only when the text equals savedNoteStr, a stored note exists, and its flag and
     * favorite match the current ones. For example, toggling the favorite on an unchanged note
     * makes the result true, and toggling it back makes it false again.
     */
    private fun isChanged(newStr: String) =
        if (savedNoteStr == newStr && note != null && note!!.flag == flag && note!!.favorite == fav) {
            false
        } else {
            true
        }

    override fun onResume() {
        super.onResume()
        // These are the same arguments setFragmentLevel passes when nothing is unsaved.
        listener.setProperties(false, true, false, false, false)
        // A fullscreen ad is requested one second after each resume.
        MainThread.perform(1000L) {
            AppodealManager.shared.showFullscreenAd()
        }
    }

    private fun close() {
        AndroidSystem.hideSoftKeyboard(notePad, activity)
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun loadNote() {
        // noteId may be null here. When no note comes back, the screen starts with the current
        // time, no favorite and no flag.
        note = DBManager.shared.getNote(noteId)
        if (note == null) {
            date = Date()
            fav = false
            flag = 0
        } else {
            date = note!!.date
            fav = note!!.favorite
            flag = note!!.flag
        }
        setUIs()

    }

    private fun setUIs() {
        // note?.id is null for a new note. Whatever readFile returns becomes both the editor text
        // and the baseline for isChanged.
        savedNoteStr = DBManager.shared.readFile(activity!!, note?.id)
        notePad?.setText(savedNoteStr)
        // df shows the abbreviated month, day, year and 12-hour time with seconds and an AM/PM
        // marker, in the device's default locale.
        lblDate?.text = df.format(date ?: Date())
        setTags()
    }

    /**
     * Both tags are hidden first, so clearing fav or flag removes its icon. The favorite star
     * takes the first slot. The flag, tinted by getFlagColor, goes in the second slot when the
     * note is a favorite and in the first slot otherwise.
     */
    private fun setTags() {
        imgTag1?.visibility = View.INVISIBLE
        imgTag2?.visibility = View.INVISIBLE
        if (fav) {
            imgTag1?.visibility = View.VISIBLE
            imgTag1?.setImageDrawable(activity?.getDrawable(R.drawable.favorite))
            imgTag1?.setColorFilter(Color.parseColor("#e4af0a"), PorterDuff.Mode.SRC_ATOP)
            if (flag > 0) {
                imgTag2?.visibility = View.VISIBLE
                imgTag2?.setImageDrawable(activity?.getDrawable(R.drawable.flag_blue))
                imgTag2?.setColorFilter(getFlagColor(flag), PorterDuff.Mode.SRC_ATOP)
            }
        } else if (flag > 0) {
            imgTag1?.visibility = View.VISIBLE
            imgTag1?.setImageDrawable(activity?.getDrawable(R.drawable.flag_blue))
            imgTag1?.setColorFilter(getFlagColor(flag), PorterDuff.Mode.SRC_ATOP)
        }
    }

    private fun openMoreOptions() {
        if (dialog == null) {
            dialog = Dialog(activity!!)
        }
        // Setting the content view again rebuilds the buttons on the reused dialog. As a result,
        // the check icon and the favorite label always reflect the current flag and fav.
        dialog?.setContentView(R.layout.dialog_options)
        // withIndex numbers the buttons 0 to 5, and index + 1 is the flag value. The button for
        // the current flag shows the check icon.
        for (i in intArrayOf(
            R.id.flag_red,
            R.id.flag_orange,
            R.id.flag_yellow,
            R.id.flag_green,
            R.id.flag_blue,
            R.id.flag_purple
        ).withIndex()) {
            dialog?.findViewById<ImageButton?>(i.value)?.let {
                if (flag == i.index + 1) {
                    it.setImageDrawable(activity?.getDrawable(R.drawable.check_icn))
                }
                it.setOnClickListener {
                    flagTapped(it.id)
                }
            }
        }

        if (language == "si") {
            val unicodeFontType = SharedMethods.shared.getUnicodeFontType(activity!!)
            if (unicodeFontType != null) {
                dialog?.findViewById<Button?>(R.id.btnFav)?.typeface = unicodeFontType
                dialog?.findViewById<Button?>(R.id.btnCopy)?.typeface = unicodeFontType
                dialog?.findViewById<Button?>(R.id.btnDelete)?.typeface = unicodeFontType
                dialog?.findViewById<Button?>(R.id.btnCancel)?.typeface = unicodeFontType

                dialog?.findViewById<Button?>(R.id.btnFav)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                dialog?.findViewById<Button?>(R.id.btnCopy)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                dialog?.findViewById<Button?>(R.id.btnDelete)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                dialog?.findViewById<Button?>(R.id.btnCancel)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)

            }
        }
        dialog?.findViewById<Button?>(R.id.btnFav)?.let {
            if (fav) {
                it.text = getString(R.string.remove_from_favorite)
            } else {
                it.text = getString(R.string.add_to_favorite)
            }
            // Only the in-memory fav changes; it reaches the database with the next save.
            // setFragmentLevel reports the change when the text is not empty.
            it.setOnClickListener {
                fav = !fav
                setTags()
                dialog?.dismiss()
                setFragmentLevel()
            }
        }

        dialog?.findViewById<Button?>(R.id.btnCopy)?.setOnClickListener {
            val textToCopy = notePad?.text?.toString()
            // Copies the whole editor text as plain text under the label "text".
            val clipBoard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("text", textToCopy)
            clipBoard?.setPrimaryClip(clip)
            dialog?.dismiss()
        }

        // Dismisses the dialog first, then asks for confirmation through deleteThisNote.
        dialog?.findViewById<Button?>(R.id.btnDelete)?.setOnClickListener {
            dialog?.dismiss()
            deleteThisNote()
        }


        dialog?.findViewById<Button?>(R.id.btnCancel)?.setOnClickListener {
            dialog?.dismiss()
        }

        dialog?.show()
    }

    private fun deleteThisNote() {
        // Nothing is deleted until the alert callback delivers index 0; any other index leaves the
        // note as it is. For a note that was never saved, the id passed to delete is null.
        Alert.show(activity!!,
            getString(R.string.delete_message),
            getString(R.string.delete),
            0,
            getString(R.string.delete),
            getString(R.string.cancel),
            null) { index ->
            when (index) {
                0 -> {
                    AndroidSystem.hideSoftKeyboard(notePad, activity)
                    DBManager.shared.delete(activity!!, note?.id)
                    close()
                }
            }
        }
    }

    /**
     * Tapping the color already set clears the flag, and any other color replaces it. For example,
     * with flag 3, yellow gives 0 and red gives 1. An unknown id also gives 0. The new value stays
     * in memory until the next save.
     */
    fun flagTapped(id: Int) {
        flag = when (id) {
            R.id.flag_red -> {
                if (flag != 1) 1 else 0
            }
            R.id.flag_orange -> {
                if (flag != 2) 2 else 0
            }
            R.id.flag_yellow -> {
                if (flag != 3) 3 else 0
            }
            R.id.flag_green -> {
                if (flag != 4) 4 else 0
            }
            R.id.flag_blue -> {
                if (flag != 5) 5 else 0
            }
            R.id.flag_purple -> {
                if (flag != 6) 6 else 0
            }
            else -> 0
        }
        setTags()
        dialog?.dismiss()
        setFragmentLevel()
    }

    /**
     * Any value outside 1 to 6, including 0, maps to R.color.clear.
     */
    private fun getFlagColor(flag: Int?) = when (flag) {
        1 -> activity!!.getColor(R.color.red)
        2 -> activity!!.getColor(R.color.orange)
        3 -> activity!!.getColor(R.color.yellow)
        4 -> activity!!.getColor(R.color.green)
        5 -> activity!!.getColor(R.color.blue)
        6 -> activity!!.getColor(R.color.purple)
        else -> activity!!.getColor(R.color.clear)
    }

    /**
     * Tells the host whether there are unsaved changes. Non-empty text that isChanged flags passes
     * false as the second argument; empty or unchanged text passes true.
     */
    fun setFragmentLevel() {
        val text: String = notePad?.text?.toString() ?: ""
        if (text.isNotEmpty() && isChanged(text)) {
            listener.setProperties(false, false, false, false, false)
        } else {
            listener.setProperties(false, true, false, false, false)
        }
    }




    //Date & Time
    private val df = SimpleDateFormat("MMM dd, yyyy h:mm:ss aa", Locale.getDefault())

    //Singlish
    private var zwj = "|"

    /**
     * Converts the word around the cursor. It scans left from the cursor to the nearest space, CR,
     * LF or period to find s, and right to the last non-separator to find e, so the word can
     * extend past the cursor. For example, text "ka" with the cursor at 2 gives s 0 and e 1.
     */
    fun processSinglishInputs() {
        if (!sinhalaMode) return
        var start = notePad?.selectionStart ?: 0
        if (start <= 0) return
        var words = notePad?.text.toString()
        var s = -1
        var i = start - 1
        while (i >= 0) {
            if (words[i] != ' ' && words[i] !='\r' && words[i] !='\n' && words[i] !='.') {
                s = i
                i--
                continue
            }
            // This check runs when the separator that ends the scan directly follows the zwj
            // marker. Every zwj character is then removed from the text, and the cursor index
            // drops by one. So typing a separator right after an inserted suggestion strips its
            // marker.
            if (i > 0 && words[i - 1] == zwj[0]) {
                words = words.replace(zwj, "")
                start--
            }
            break
        }

        // index of the last character of the word under the cursor
        var e = -1
        // If the character just before the cursor is a separator, the loop stops at once and e
        // stays -1.
        for (o in (start - 1) until words.length) {
            if (words[o] == ' ' || words[o] =='\r' || words[o] =='\n' || words[o] =='.') {
                break
            }
            e = o
        }

        // No word is at the cursor. The text is still written back, because the marker removal
        // above may have changed it, and the cursor is clamped to the text length.
        if (s < 0 || e < s) {
            notePad?.setText(words)
            if (start > words.length) notePad?.setSelection(words.length)
            else notePad?.setSelection(start)
        } else {
            // The word spans s to e inclusive, so e + 1 is the exclusive end for substring and
            // replace.
            var word = words.substring(s, e + 1)
            if (shouldTranslateWord(word)) {
                val translatedWord = translateWord(word)
                words = replace(s, e + 1, words, translatedWord)
                // The cursor shifts by the change in length. For example, start 5 with a 3-letter
                // word translated to 2 letters gives 4. A negative result puts the cursor at the
                // end of the text.
                val cursorPosition = start - (word.length - translatedWord.length)
                notePad?.setText(words)
                notePad?.setSelection(if (cursorPosition < 0) words.length else cursorPosition)
            }
        }
        // Runs after any rewrite, so suggestions are looked up against the converted text and the
        // current cursor.
        searchForSuggestions()
    }


    /**
     * Clears and hides all three buttons first, so a search with no result leaves none of them
     * visible.
     */
    private fun searchForSuggestions() {
        one?.text = ""
        two?.text = ""
        three?.text = ""

        one?.visibility = View.INVISIBLE
        two?.visibility = View.INVISIBLE
        three?.visibility = View.INVISIBLE

        val start = notePad?.selectionStart ?: 0
        val end = notePad?.selectionEnd ?: 0
        // Skips the search when text is selected or the cursor is at the start.
        if (start != end || start <= 0) { return }
        var words = notePad?.text.toString()
        var startString = -1
        // Unlike in processSinglishInputs, the word here ends at the cursor rather than at the
        // next separator.
        for (i in (start - 1) downTo 0) {
            if (words[i] != ' ' && words[i] !='\r' && words[i] !='\n' && words[i] !='.') {
                startString = i
                continue
            }
            // The marker is removed only from this local copy; the editor text is not changed
            // here.
            if (i > 0 && words[i - 1] == zwj[0]) {
                words = words.replace(zwj, "")
            }
            break
        }
        if (startString < 0 || start <= startString) { return }
        val word = words.substring(startString, start)

        val suggestions = PhoneticHandler.getSuggestions(word)
        if (suggestions != null) {
            currentSuggestion = suggestions
            // The list is reversed, so the last suggestion goes on the first button. Entries past
            // the third are dropped.
            for (p in suggestions.suggestions.reversed().withIndex()) {

                when (p.index) {
                    0 -> {
                        one?.text = p.value
                        one?.visibility = View.VISIBLE
                        // start is captured now, so a tap replaces text relative to the cursor
                        // position at search time, not where the cursor is when tapped.
                        one?.setOnClickListener {
                            replaceWithSuggestion(p.value, start)
                        }
                    }
                    1 -> {
                        two?.text = p.value
                        two?.visibility = View.VISIBLE
                        two?.setOnClickListener {
                            replaceWithSuggestion(p.value, start)
                        }
                    }
                    2 -> {
                        three?.text = p.value
                        three?.visibility = View.VISIBLE
                        three?.setOnClickListener {
                            replaceWithSuggestion(p.value, start)
                        }
                    }
                }
            }
        }

    }

    /**
     * Replaces the replaceCount characters before cursorPosition with str, adds the zwj marker
     * when hasZwj is set, and puts the cursor after the inserted text. For example, with
     * cursorPosition 10, replaceCount 3 and a 2-letter str with hasZwj, the range 7..10 becomes
     * three characters and the cursor moves to 1 + (10 - 3 + 2) = 10.
     */
    fun replaceWithSuggestion(str: String, cursorPosition: Int) {
        // Non-null whenever a suggestion button has a listener, because searchForSuggestions sets
        // it before assigning any listener.
        val sug = currentSuggestion!!
        val str1 = if (sug.hasZwj) "$str$zwj" else str
        val cursorPos = (if (sug.hasZwj) 1 else 0) + (cursorPosition - sug.replaceCount + str.length)
        val words = replace(cursorPosition - sug.replaceCount, cursorPosition, notePad?.text.toString(), str1)
        // This setText passes through the text watcher just like typed input.
        notePad?.setText(words)
        notePad?.setSelection(cursorPos)
    }

    /*******************************************PRIVATE********************************************/
    /*****************************************REPLACE**********************************************/
    private fun replace(start: Int, end: Int, of: String, with: String): String {
        // Splices with over the range [start, end) and clamps the range to the text. An end beyond
        // the text replaces up to the end, and a start at or past the end appends. With of "abc":
        // (1, 2) gives "a" + with + "c", (1, 5) gives "a" + with, and (3, 4) gives "abc" + with.
        // start must not be negative.
        return when {
            start < of.length && end <= of.length -> {
                of.substring(0, start) + with + of.substring(end)
            }
            (start + 1 <= of.length) && (end > of.length) -> {
                of.substring(0, start) + with
            }
            else -> { of + with }
        }
    }

    /***********************************SHOULD TRANSLATE WORD*************************************/
    private fun shouldTranslateWord(word: String): Boolean {
        // A single character is always converted, even an English letter, so the first typed
        // letter of a word is converted at once. A longer word is converted only if it does not
        // begin with an ASCII letter. A partly converted word therefore keeps converting, while a
        // word like "hello" is left as typed. An empty word gives false.
        return when {
            word.length == 1 -> true
            word.length > 1 -> {
                if (isEnglishLetter(word[0])) return false
                true
            }
            else -> false
        }
    }

    /***********************************TRANSLATE WORD********************************************/
    private fun translateWord(word: String): String {
        return PhoneticHandler.translate(word)
    }

    /***************************************ENGLISH LETTER****************************************/
    private fun isEnglishLetter(c: Char): Boolean {
        // Accepts ASCII letters only.
        return (c in 'A'..'Z') || (c in 'a'..'z')
    }
}
