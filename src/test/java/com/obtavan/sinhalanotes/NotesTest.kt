/*
 * Drives the notes app through AppRun as a user would, checking the list, the editor, its options
 * and delete dialogs, and what DBManager stores in Realm and in the note files. Most tests seed
 * notes first with AppRun.seed and then start the app, so the list reads them at launch. A few
 * tests call DBManager directly with no screen at all. Rows, titles and dialogs are read from the
 * live view tree after AppRun idles the main looper, so each tap includes the wait that AppRun.tap
 * builds in.
 */
package com.obtavan.sinhalanotes

import android.content.ClipboardManager
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.appodeal.ads.BannerView
import com.obtavan.sinhalanotes.AppRun.Companion.app
import com.obtavan.sinhalanotes.AppRun.Companion.dialog
import com.obtavan.sinhalanotes.AppRun.Companion.seed
import com.obtavan.sinhalanotes.AppRun.Companion.tap
import com.obtavan.sinhalanotes.app.MainActivity
import com.obtavan.sinhalanotes.app.SplashActivity
import com.obtavan.sinhalanotes.app.StartActivity
import com.obtavan.sinhalanotes.db.DBManager
import com.obtavan.sinhalanotes.list.NoteListFragment
import com.obtavan.sinhalanotes.note.NoteFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import io.realm.Realm
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NotesTest {

    /**
     * Titles of the note rows only, since rows() leaves out the table's first and last adapter
     * positions.
     */
    private fun AppRun.titles() = rows().map { it.findViewById<TextView>(R.id.noteTitle).text.toString() }
    private fun AppRun.noteText() = find<EditText>(R.id.noteText)

    @Test
    fun startShowsTheListWithTheBanner() {
        // Launching follows each started intent in turn, so the chain from the launcher activity
        // to MainActivity is recorded in order.
        val run = AppRun()
        assertEquals(listOf(SplashActivity::class.java, StartActivity::class.java, MainActivity::class.java),
            run.controllers.map { it.get().javaClass })
        assertTrue(run.fragment is NoteListFragment)
        assertTrue(run.find<LinearLayout>(R.id.admobBar).getChildAt(0) is BannerView)
        // The splash activity finishes itself once it has started the next one.
        assertTrue(run.controllers[0].get().isFinishing)
        // back on the list closes MainActivity; StartActivity below it then closes too
        run.main.onBackPressed()
        // Pausing and resuming by hand reproduces Android returning to StartActivity; it must then
        // finish and start nothing.
        val start = run.controllers[1]
        start.pause().resume()
        AppRun.idle(200)
        assertTrue(start.get().isFinishing)
        assertNull(shadowOf(start.get()).nextStartedActivity)
    }

    @Test
    fun listShowsNotesNewestFirstWithTheirTags() {
        // Note 1 is dated five minutes back, so it sorts below note 2, which is dated now.
        seed("1", "Old. with detail", fav = true, flag = 4, minutesAgo = 5)
        seed("2", "New", flag = 1)
        val run = AppRun()
        val (newer, older) = run.rows()
        // Titles stop at the first full stop: "Old. with detail" shows "Old", and the rest, "with
        // detail", becomes the subtitle.
        assertEquals(listOf("New", "Old"), run.titles())
        // A note with no detail has no subtitle view in its row at all, not an empty one.
        assertNull(newer.findViewById<TextView>(R.id.noteSubtitle))
        assertEquals("with detail", older.findViewById<TextView>(R.id.noteSubtitle).text)
        val date = DBManager.shared.getNote("1")!!.date!!
        assertEquals(SimpleDateFormat("MMM dd, yyyy h:mm:ss aa", Locale.getDefault()).format(date),
            older.findViewById<TextView>(R.id.noteDate).text)
        val tags = older.findViewById<LinearLayout>(R.id.tagView)
        // Note 1 is a favorite with flag 4, so it carries two tag images, the second tinted green;
        // note 2, with flag 1 and no favorite, carries one.
        assertEquals(2, tags.childCount)
        assertEquals(PorterDuffColorFilter(run.main.getColor(R.color.green), PorterDuff.Mode.SRC_ATOP),
            (tags.getChildAt(1) as ImageView).colorFilter)
        assertEquals(1, newer.findViewById<LinearLayout>(R.id.tagView).childCount)
        // Abhaya Libre is the default font: 20 sp titles
        val title = newer.findViewById<TextView>(R.id.noteTitle)
        // Text size is held in pixels, so 20 sp is 20 times the scaled density.
        assertEquals(20f * run.main.resources.displayMetrics.scaledDensity, title.textSize, 0.01f)
        assertTrue(title.typeface != null)
    }

    @Test
    fun favoritesSegmentFiltersTheList() {
        seed("1", "Starred", fav = true, minutesAgo = 5)
        seed("2", "Plain")
        val run = AppRun()
        // The favorites segment leaves only the starred note; All brings both back, newest first.
        run.tap(R.id.segFav)
        assertEquals(listOf("Starred"), run.titles())
        run.tap(R.id.segAll)
        assertEquals(listOf("Plain", "Starred"), run.titles())
    }

    @Test
    fun newNoteIsSavedOnClose() {
        val run = AppRun()
        // Closing a new note that has no text stores nothing.
        run.tap(R.id.btnNew)
        run.tap(R.id.btnClose)
        assertEquals(0, DBManager.shared.getAllNotes().size)
        run.tap(R.id.btnNew)
        assertTrue(run.fragment is NoteFragment)
        run.noteText().setText("Shop. milk\neggs")
        run.tap(R.id.btnClose)
        assertTrue(run.fragment is NoteListFragment)
        assertEquals(listOf("Shop"), run.titles())
        // For "Shop. milk\neggs" the title is "Shop" and the subtitle "eggs", while the file keeps
        // the whole text unchanged.
        assertEquals("eggs", run.rows()[0].findViewById<TextView>(R.id.noteSubtitle).text)
        val id = DBManager.shared.getAllNotes()[0].id
        assertEquals("Shop. milk\neggs", DBManager.shared.readFile(run.main, id))
    }

    @Test
    fun editedNoteKeepsItsIdAndBackWaitsForTheSave() {
        seed("7", "Shop", fav = true)
        val run = AppRun()
        tap(run.rows()[0])
        assertEquals("Shop", run.noteText().text.toString())
        assertEquals(View.VISIBLE, run.find<ImageView>(R.id.tag1).visibility)
        val date = DBManager.shared.getNote("7")!!.date!!
        assertEquals(SimpleDateFormat("MMM dd, yyyy h:mm:ss aa", Locale.getDefault()).format(date),
            run.find<TextView>(R.id.lblDate).text)
        run.noteText().setText("Shop. bread")
        AppRun.idle()
        // Back while the edit may still be saving leaves the editor open after 400 ms instead of
        // returning to the list.
        run.main.onBackPressed()
        AppRun.idle(400)
        assertTrue(run.fragment is NoteFragment)
        // Done saves but keeps the editor open with the up arrow enabled, and the note keeps id 7
        // rather than getting a new one.
        run.tap(R.id.btnDone)
        assertTrue(run.fragment is NoteFragment)
        assertTrue(run.main.enableUp)
        assertEquals(listOf("7"), DBManager.shared.getAllNotes().map { it.id })
        assertEquals("bread", DBManager.shared.getNote("7")!!.details)
        // Closing after that save, with nothing changed since, must not write the note again: the
        // date read back is the very same instance.
        val savedDate = DBManager.shared.getNote("7")!!.date
        run.tap(R.id.btnClose)
        assertTrue(run.fragment is NoteListFragment)
        assertEquals(listOf("Shop"), run.titles())
        assertSame(savedDate, DBManager.shared.getNote("7")!!.date)
    }

    @Test
    fun moreOptionsSetFavoriteFlagAndCopy() {
        seed("1", "Note text")
        val run = AppRun()
        tap(run.rows()[0])
        run.tap(R.id.btnMore)
        // The favorite button's label follows the current state: add before the tap, remove after
        // it.
        val fav = dialog().findViewById<Button>(R.id.btnFav)
        assertEquals(run.main.getString(R.string.add_to_favorite), fav.text)
        tap(fav)
        assertEquals(View.VISIBLE, run.find<ImageView>(R.id.tag1).visibility)
        run.tap(R.id.btnMore)
        assertEquals(run.main.getString(R.string.remove_from_favorite), dialog().findViewById<Button>(R.id.btnFav).text)
        // Tapping the green flag sets it and shows tag2; the dialog then marks green with the
        // check icon, and tapping green again clears the flag.
        tap(dialog().findViewById(R.id.flag_green))
        assertEquals(View.VISIBLE, run.find<ImageView>(R.id.tag2).visibility)
        run.tap(R.id.btnMore)
        val green = dialog().findViewById<ImageButton>(R.id.flag_green)
        assertEquals(R.drawable.check_icn, shadowOf(green.drawable).createdFromResId)
        tap(green)
        assertEquals(View.INVISIBLE, run.find<ImageView>(R.id.tag2).visibility)
        run.tap(R.id.btnMore)
        // Copy puts the raw note text on the clipboard.
        tap(dialog().findViewById(R.id.btnCopy))
        val clipboard = run.main.getSystemService(ClipboardManager::class.java)
        assertEquals("Note text", clipboard.primaryClip!!.getItemAt(0).text)
        run.tap(R.id.btnMore)
        tap(dialog().findViewById(R.id.btnCancel))
        assertFalse(dialog().isShowing)
        // Closing writes the options to the store: favorite stays on, and flag is back to 0 after
        // the second green tap.
        run.tap(R.id.btnClose)
        val note = DBManager.shared.getNote("1")!!
        assertTrue(note.favorite)
        assertEquals(0, note.flag)
    }

    @Test
    fun deleteAsksFirst() {
        seed("1", "Doomed")
        val run = AppRun()
        tap(run.rows()[0])
        run.tap(R.id.btnMore)
        tap(dialog().findViewById(R.id.btnDelete))
        // The negative answer keeps both the note and the editor.
        tap((dialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        assertTrue(run.fragment is NoteFragment)
        assertEquals(1, DBManager.shared.getAllNotes().size)
        // The editor's own delete button asks the same question; the positive answer removes the
        // note, returns to the list and deletes its file, named by id plus .sn in filesDir.
        run.tap(R.id.btnDelete)
        tap((dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(run.fragment is NoteListFragment)
        assertEquals(0, DBManager.shared.getAllNotes().size)
        assertFalse(File(run.main.filesDir, "1.sn").exists())
    }

    @Test
    fun blankTextDeletesTheNoteAndShowsTheError() {
        seed("1", "Soon blank")
        val run = AppRun()
        tap(run.rows()[0])
        // Text of only spaces counts as blank: closing deletes the stored note and shows the
        // saving error.
        run.noteText().setText("   ")
        run.tap(R.id.btnClose)
        assertNull(DBManager.shared.getNote("1"))
        val alert = dialog() as AlertDialog
        assertTrue(alert.isShowing)
        assertEquals(run.main.getString(R.string.error_while_saving_note),
            alert.findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun saveSplitsTitleAndDetailAndDatesTheId() {
        Realm.init(app)
        // With a null id a new note is made; leading blank lines are skipped, so the title is
        // "Only", and with nothing after it the details are "-".
        val id = DBManager.shared.save(app, null, "\n\n. Only\n", true, 2)!!
        val note = DBManager.shared.getNote(id)!!
        assertEquals(listOf("Only", "-", true, 2), listOf(note.title, note.details, note.favorite, note.flag))
        // A new id is the save time formatted down to milliseconds, so the id and the stored date
        // agree.
        assertEquals(SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(note.date!!), id)
        // Saving again under the same id overwrites: for "A. b.\nc" the title is "A" and the
        // details "c".
        DBManager.shared.save(app, id, "A. b.\nc", false, 0)
        assertEquals(listOf("A", "c"), DBManager.shared.getNote(id)!!.let { listOf(it.title, it.details) })
        // Blank text returns null and adds no note, leaving the count at 1.
        assertNull(DBManager.shared.save(app, null, " \n ", false, 0))
        assertEquals(1, DBManager.shared.getAllNotes().size)
    }

    @Test
    fun notesOutliveARestartAndAFailedSaveLeavesNone() {
        seed("1", "Kept")
        // Calling Realm.init again opens the store anew, as after a restart, and the seeded note
        // is still there.
        Realm.init(app)
        assertEquals("Kept", DBManager.shared.getNote("1")!!.title)
        // A directory where the note file should go makes the write fail, and the failed save must
        // leave no record for id 2.
        File(app.filesDir, "2.sn").mkdirs()
        assertThrows(FileNotFoundException::class.java) { DBManager.shared.save(app, "2", "Lost", false, 0) }
        assertNull(DBManager.shared.getNote("2"))
        DBManager.shared.delete(app, "1")
        // After the delete and another init, the store is empty.
        Realm.init(app)
        assertEquals(0, DBManager.shared.getAllNotes().size)
    }
}
