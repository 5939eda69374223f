/*
 * Checks the basic library's dialog helpers on a bare AppCompatActivity: action sheets, alerts,
 * the snackbar bar, the date picker and the text input. Each helper reports through a callback
 * that appends to answers. Each test taps real buttons found in the dialog window and then checks
 * the collected values in order. AppRun's static helpers supply the tapping, idling and view
 * search.
 */
package com.selvevio.lib

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.obtavan.sinhalanotes.AppRun.Companion.dialog
import com.obtavan.sinhalanotes.AppRun.Companion.first
import com.obtavan.sinhalanotes.AppRun.Companion.idle
import com.obtavan.sinhalanotes.AppRun.Companion.pick
import com.obtavan.sinhalanotes.AppRun.Companion.tap
import com.obtavan.sinhalanotes.AppRun.Companion.texts
import com.obtavan.sinhalanotes.R
import com.selvevio.lib.basic.actionsheet.ActionSheet
import com.selvevio.lib.basic.alert.Alert
import com.selvevio.lib.basic.alert.DialogBox
import com.selvevio.lib.basic.context.spToPx
import com.selvevio.lib.basic.date.DateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity and an
     * empty answers list.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val answers = mutableListOf<Any>()

    /** The alert that shows 200 ms after the call. */
    private fun alert(): AlertDialog {
        // Alerts appear only after a delay, so the looper is advanced 200 ms before the latest
        // dialog is read.
        idle(200)
        return dialog() as AlertDialog
    }

    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!

    @Test
    fun actionSheetHandsBackTheTappedItem() {
        // The callback gets the tapped item, and only its code is kept.
        ActionSheet.show(activity, listOf(ActionSheet.Item("One", "1"), ActionSheet.Item("Two", "2", image = R.drawable.favorite, imageRight = true))) { answers += it.code!! }
        assertTrue(dialog().isShowing)
        idle()
        // After layout, the image placed on the right must have a width and lie inside its row.
        val image = first(first(dialog().window!!.decorView, ListView::class.java)!!, ImageView::class.java)!!
        assertTrue(image.width > 0 && image.right <= (image.parent as View).width)
        pick("Two")
        assertEquals(listOf("2"), answers)
        assertFalse(dialog().isShowing)
    }

    @Test
    fun alertsReportTheTappedButtonsIndex() {
        Alert.showText(activity, "Plain") { answers += it }
        // The callback gets the tapped button's index: the positive button of a one-button alert
        // gives 0.
        tap(alert().apply { assertEquals("Plain", message().text) }.getButton(DialogInterface.BUTTON_POSITIVE))
        Alert.showMessage(activity, null)
        // A null message falls back to "Unknown error!!" under the Message title.
        assertEquals(listOf("Message", "Unknown error!!"), alert().let { listOf(it.title(), it.message().text) })
        Alert.showWarning(activity, "Careful")
        assertEquals("Warning", alert().title())
        Alert.show(activity, "Sure?", "Ask", "Yes", "No") { answers += it }
        tap(alert().getButton(DialogInterface.BUTTON_NEGATIVE))
        // Tapping the negative button of the first question gives 1, and so does the neutral
        // button of the second, so answers end as 0, 1, 1.
        Alert.show(activity, "Sure?", "Ask", 0, null, "No", "Later") { answers += it }
        tap(alert().getButton(DialogInterface.BUTTON_NEUTRAL))
        assertEquals(listOf(0, 1, 1), answers)

        // initialize sets the texts and sizes used by every later alert; here the title becomes
        // "Oops" at 30, the message size 20, and the button "Fine" at 10.
        Alert.initialize("Fine", "Oops", null, null, 30f, 20f, 10f)
        Alert.showError(activity, "Broken")
        val error = alert()
        val title = error.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!
        assertEquals(listOf("Oops", 30f), listOf(title.text.toString(), title.textSize))
        assertEquals(20f, error.message().textSize)
        val button = error.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("Fine", 10f), listOf(button.text, button.textSize))
        // The shared settings are put back afterwards, so later alerts use these texts and
        // sp-based sizes.
        Alert.initialize("OK", "Error", "Warning", "Message", spToPx(16), spToPx(14), spToPx(14))
    }

    @Test
    fun bottomBarAlertShowsASnackbar() {
        val content = FrameLayout(activity).also { activity.setContentView(it) }
        // The bar's text is found among the window's visible texts after 500 ms; a null message
        // again becomes "Unknown error!!".
        Alert.showBottomBarAlert(content, "Saved", Snackbar.LENGTH_SHORT)
        idle(500)
        assertTrue(texts(activity.window.decorView).contains("Saved"))
        Alert.showBottomBarAlert(content, null)
        idle(500)
        assertTrue(texts(activity.window.decorView).contains("Unknown error!!"))
    }

    @Test
    fun datePickerHandsBackThePickedDate() {
        // DateHelper counts months from 1 and the picker counts from 0: July 2023 shows as month
        // 6, and picking month 1 of 2024 hands back 29 February 2024.
        DialogBox.openDatePicker(activity, DateHelper.shared.date(2023, 7, 15)) { answers += it }
        val picker = dialog() as DatePickerDialog
        assertEquals(listOf(2023, 6, 15), picker.datePicker.let { listOf(it.year, it.month, it.dayOfMonth) })
        picker.updateDate(2024, 1, 29)
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(listOf(DateHelper.shared.date(2024, 2, 29)), answers)
    }

    @Test
    fun textInputHandsBackTheTextOnDone() {
        fun open() = DialogBox.openTextInput(activity, "Name", "Who?", "A", "hint", fontSize = 17f) { answers += it }
        // The Cancel and Done buttons are looked up by their shown text anywhere in the dialog
        // window.
        fun button(word: String) = first(dialog().window!!.decorView, TextView::class.java) { it.text == word }!!
        open()
        // Cancel closes the dialog without calling back, which the final check of answers
        // confirms.
        tap(button("Cancel"))
        assertFalse(dialog().isShowing)
        open()
        first(dialog().window!!.decorView, EditText::class.java)!!.setText("Kamal")
        // Done hands back the typed text and closes the dialog.
        tap(button("Done"))
        assertEquals(listOf("Kamal"), answers)
        assertFalse(dialog().isShowing)
    }
}
