/*
 * Builds two modal dialogs in code, with no XML layouts: a date picker and a single-field text
 * prompt. openDatePicker splits a Date into local year, month and day, feeds them to the platform
 * DatePickerDialog, and turns the picked values back into a Date for the callback. openTextInput
 * builds a vertical LinearLayout holding an optional title, a message, the text field, a divider
 * and a two-button row, then wires the buttons to report the text and close the dialog. Both give
 * the window a white background with 8dp rounded corners before showing it, and both return
 * results only through the completion callback.
 */
package com.selvevio.lib.basic.alert

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PaintDrawable
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.selvevio.lib.basic.activity.setMargin
import com.selvevio.lib.basic.activity.setMarginTop
import com.selvevio.lib.basic.context.dpToPx
import com.selvevio.lib.basic.date.DateHelper
import com.selvevio.lib.basic.date.splitLocalZone
import com.selvevio.lib.basic.system.AndroidSystem

import java.util.Date

class DialogBox {
    companion object {
        fun openDatePicker(
            context: Context,
            curDate: Date = Date(),
            completion: (date: Date) -> Unit
        ) {
            // The triple is read as (year, month, day) with a 1-based month, which is why the
            // picker receives second - 1 below.
            val yearMonthDay = curDate.splitLocalZone()
            val dialog = DatePickerDialog(
                context,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        // DatePickerDialog reports a 0-based month, so the +1 restores the 1-based
                        // month used on the way in; for example, March arrives as 2 and is passed
                        // on as 3.
                        val date = DateHelper.shared.date(year, monthOfYear + 1, dayOfMonth)
                        completion(date!!)
                    }
                },
                yearMonthDay.first,
                yearMonthDay.second - 1,
                yearMonthDay.third
            )

            // The rounded white drawable replaces the default window frame and is set before
            // show() so the first frame already uses it.
            val shape = PaintDrawable(Color.WHITE)
            shape.setCornerRadius(8.dpToPx().toFloat())

            dialog.window?.setBackgroundDrawable(shape)
            dialog.show()
        }

        fun openTextInput(
            context: Context,
            title: String?,
            message: String?,
            text: String?,
            hint: String?,
            isPassword: Boolean = false,
            isPhone: Boolean = false,
            fontSize: Float = 17f,
            done: String = "Done",
            cancel: String = "Cancel",
            completion: (text: String) -> Unit
        ) {
            val dialog = Dialog(context)
            // Window features must be requested before setContentView is called, so this has to
            // stay ahead of the content being attached.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.layoutParams = LinearLayout.LayoutParams(260.dpToPx(), LinearLayout.LayoutParams.WRAP_CONTENT)

            // The title row appears only when both title and message are given; with only a title,
            // that text goes to the message label instead (see the fallback below).
            if (title != null && message != null) {
                val titleLabel = TextView(context)
                titleLabel.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                titleLabel.setMargin(top = 20.dpToPx(), left = 20.dpToPx(), right = 20.dpToPx(), bottom = 0)
                titleLabel.setTextColor(Color.BLACK)
                // COMPLEX_UNIT_PX means fontSize is raw pixels, not sp; with the default of 17,
                // the title is 21px and every other label is 17px.
                titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize + 4)
                titleLabel.text = title
                layout.addView(titleLabel)
            }

            val messageLabel = TextView(context)
            messageLabel.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            messageLabel.setMargin(top = 8.dpToPx(), left = 20.dpToPx(), right = 20.dpToPx(), bottom = 0)
            messageLabel.setTextColor(Color.DKGRAY)
            messageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            // If both title and message are null, this label stays empty but still takes its 8dp
            // top margin.
            messageLabel.text = message ?: title
            layout.addView(messageLabel)

            val edit = EditText(context)
            edit.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                36.dpToPx()
            )
            edit.setMargin(top = 20.dpToPx(), left = 20.dpToPx(), right = 20.dpToPx(), bottom = 0)
            edit.setPadding(8.dpToPx(), 0, 8.dpToPx(), 0)
            edit.setTextColor(Color.BLACK)
            edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

            val shape = PaintDrawable(Color.parseColor("#f1f1f1"))
            shape.setCornerRadius(8.dpToPx().toFloat())
            edit.background = shape
            edit.hint = hint
            edit.setText(text)
            // When both flags are true, password takes precedence over phone; the plain-text case
            // capitalises the first letter of each sentence.
            if (isPassword) {
                edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else if (isPhone) {
                edit.inputType = InputType.TYPE_CLASS_PHONE
            } else {
                edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
            layout.addView(edit)

            val line = View(context)
            line.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.dpToPx()
            )
            line.setMarginTop(20.dpToPx())
            line.background = ColorDrawable(Color.LTGRAY)
            layout.addView(line)

            val controlLayout = LinearLayout(context)
            controlLayout.orientation = LinearLayout.HORIZONTAL
            controlLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                44.dpToPx()
            )

            val cancelButton = TextView(context)
            // Cancel and done sit side by side with a 1dp separator between them, all filling the
            // 44dp row height.
            cancelButton.layoutParams = LinearLayout.LayoutParams(149.dpToPx(), LinearLayout.LayoutParams.MATCH_PARENT)
            cancelButton.gravity = Gravity.CENTER
            cancelButton.text = cancel
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            cancelButton.setTextColor(Color.parseColor("#296cc4"))
            controlLayout.addView(cancelButton)

            val sepview = View(context)
            sepview.layoutParams = LinearLayout.LayoutParams(
                1.dpToPx(),
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            sepview.background = ColorDrawable(Color.LTGRAY)
            controlLayout.addView(sepview)

            val doneButton = TextView(context)
            doneButton.layoutParams = LinearLayout.LayoutParams(150.dpToPx(), LinearLayout.LayoutParams.MATCH_PARENT)
            doneButton.gravity = Gravity.CENTER
            doneButton.text = done
            doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            doneButton.setTextColor(Color.parseColor("#296cc4"))
            controlLayout.addView(doneButton)

            layout.addView(controlLayout)

            dialog.setContentView(layout)

            // The callback runs before the keyboard is hidden and the dialog is dismissed, so it
            // receives the text while the dialog is still open; cancel closes the dialog without
            // calling completion at all.
            doneButton.setOnClickListener {
                completion(edit.text.toString())
                AndroidSystem.hideSoftKeyboard(edit, context)

                dialog.dismiss()
            }

            cancelButton.setOnClickListener {
                AndroidSystem.hideSoftKeyboard(edit, context)

                dialog.dismiss()
            }

            // Back presses and outside taps no longer dismiss the dialog, so the two buttons are
            // the only way to close it.
            dialog.setCancelable(false)

            // A separate drawable is created because shape is already in use as the EditText
            // background.
            val shape1 = PaintDrawable(Color.WHITE)
            shape1.setCornerRadius(8.dpToPx().toFloat())

            dialog.window?.setBackgroundDrawable(shape1)
            dialog.show()
        }
    }
}
