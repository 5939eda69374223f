/*
 * Shows dialogs and snackbars using defaults held in companion state: titles, a button label and
 * text sizes. initialize overwrites those defaults. Every dialog helper passes its arguments to
 * displayAlert, which builds an AlertDialog inside a block given to MainThread.perform and styles
 * it after show. It then reports the tapped button to the completion callback as an index. Text
 * sizes are applied as pixel values with COMPLEX_UNIT_PX.
 */
package com.selvevio.lib.basic.alert

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.selvevio.lib.basic.context.dpToPx
import com.selvevio.lib.basic.context.spToPx
import com.selvevio.lib.basic.thread.MainThread
import com.google.android.material.snackbar.Snackbar

class Alert {

  companion object {

    /**
     * These defaults are read on each display call, so a later initialize changes every following
     * dialog.
     */
    private var positiveButtonTitle: String = "OK"
    private var errorTitle: String? = "Error"
    private var warningTitle: String? = "Warning"
    private var messageTitle: String? = "Message"
    private var titleSize: Float = spToPx(16)
    private var messageSize: Float = spToPx(14)
    private var buttonSize: Float = spToPx(14)

    fun initialize(positiveButtonTitle: String? = null,
                   errorTitle: String? = null,
                   warningTitle: String? = null,
                   messageTitle: String? = null,
                   titleSize: Float,
                   messageSize: Float,
                   buttonSize: Float) {

      // A null button label keeps the current one. The three titles are assigned exactly as
      // passed, though, so passing null removes that title from later dialogs.
      positiveButtonTitle?.let { this.positiveButtonTitle = it }
      this.errorTitle = errorTitle
      this.warningTitle = warningTitle
      this.messageTitle = messageTitle
      // The sizes are required and are later applied as pixel sizes, not sp.
      Alert.titleSize = titleSize
      Alert.messageSize = messageSize
      Alert.buttonSize = buttonSize
    }

    fun showBottomBarAlert(view: View, message: String?, length: Int = Snackbar.LENGTH_LONG) {
      // A null message falls back to the same placeholder text that displayAlert uses.
      Snackbar.make(view,message ?: "Unknown error!!",length).show()
    }

    fun showText(context: Context, message: String?, completion: ((Int) -> Unit)? = null) {
      // No title is passed, so this dialog shows only the message and the single default button.
      Alert.displayAlert(context, message, null, 0, positiveButtonTitle, null, null, completion)
    }

    fun showMessage(context: Context, message: String?, completion: ((Int) -> Unit)? = null) {
      Alert.displayAlert(context, message, messageTitle, 0, positiveButtonTitle, null, null, completion)
    }

    fun showError(context: Context, message: String?, completion: ((Int) -> Unit)? = null) {
      displayAlert(
        context,
        message,
        errorTitle,
        0,
        positiveButtonTitle,
        null,
        null,
        completion
      )
    }

    fun showWarning(context: Context, message: String?, completion: ((Int) -> Unit)? = null) {
      Alert.displayAlert(context, message, warningTitle, 0, positiveButtonTitle, null, null, completion)
    }

    fun show(
      context: Context,
      message: String?,
      title: String?,
      positiveButton: String?,
      negativeButton: String?,
      completion: ((Int) -> Unit)?
    ) {
      Alert.displayAlert(context, message, title, 0, positiveButton, negativeButton, null, completion)
    }

    fun show(
      context: Context,
      message: String?,
      title: String?,
      icon: Int = 0,
      positiveButton: String?,
      negativeButton: String?,
      neutralButton: String?,
      completion: ((Int) -> Unit)?
    ) {
      Alert.displayAlert(context, message, title, icon, positiveButton, negativeButton, neutralButton, completion)
    }

    private fun displayAlert(
      context: Context, message: String?, title: String?, icon: Int = 0,
      positiveButton: String?, negativeButton: String? = null,
      neutralButton: String? = null, completion: ((Int) -> Unit)? = null
    ) {

      MainThread.perform(200) {

        // Looks up a style named MyAlertDialog in the app's package. getIdentifier returns 0 when
        // it is absent, and the builder then uses the default theme.
        val alertDialogBuilder =
          (if (context.resources != null) context.resources.getIdentifier(
            "MyAlertDialog",
            "style",
            context.packageName
          ) else 0).let {

            if (it > 0) {
              AlertDialog.Builder(context, it)
            } else {
              AlertDialog.Builder(context)
            }
          }

        alertDialogBuilder.setMessage(message ?: "Unknown error!!")
        title?.apply {
          alertDialogBuilder.setTitle(title)
        }

        // Indices follow the order of the buttons actually supplied, not their kind. For example,
        // with positive null and both negative and neutral given, negative reports 0 and neutral
        // reports 1.
        var buttonsCount = 0
        positiveButton?.let {
          // The index is copied into a val so the click lambda keeps it; capturing the var would
          // report its later value.
          val idx = buttonsCount
          alertDialogBuilder.setPositiveButton(positiveButton) { _, _ -> completion?.invoke(idx) }
          buttonsCount++
        }

        negativeButton?.let {
          val idx = buttonsCount
          alertDialogBuilder.setNegativeButton(negativeButton) { _, _ -> completion?.invoke(idx) }
          buttonsCount++
        }

        neutralButton?.let {
          val idx = buttonsCount
          alertDialogBuilder.setNeutralButton(neutralButton) { _, _ -> completion?.invoke(idx) }
        }

        // A missing drawable is caught and null is passed to setIcon instead of the exception
        // escaping.
        if (icon > 0) {
          val iconDrawable = try {
            context.getDrawable(icon)
          } catch (nf: Resources.NotFoundException) {
            null
          }
          alertDialogBuilder.setIcon(iconDrawable)
        }

        val alert = alertDialogBuilder.create()
        // Because the dialog is not cancelable, back presses and outside taps do not close it;
        // only its buttons do.
        alert.setCancelable(false)
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Replaces the window background with white and 16dp rounded corners.
        val colorDrawable = PaintDrawable(Color.WHITE)
        colorDrawable.setCornerRadius(dpToPx(16).toFloat())
        alert.window?.setBackgroundDrawable(colorDrawable)
        // Buttons and text views are styled after show, because AlertDialog creates its buttons
        // only once it is shown.
        alert.show()

        // Only buttons that were supplied are restyled: their label case is kept as written and
        // their size comes from buttonSize.
        positiveButton?.let {
          alert.getButton(DialogInterface.BUTTON_POSITIVE).apply {
            isAllCaps = false
            setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonSize)
          }
        }

        negativeButton?.let {
          alert.getButton(DialogInterface.BUTTON_NEGATIVE).apply {
            isAllCaps = false
            setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonSize)
          }
        }

        neutralButton?.let {
          alert.getButton(DialogInterface.BUTTON_NEUTRAL).apply {
            isAllCaps = false
            setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonSize)
          }
        }

        // If the message or title view isn't found in the inflated layout, its size change is
        // skipped.
        alert.findViewById<TextView>(android.R.id.message)?.apply {
          setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize)
        }

        alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.apply {
          setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        }
      }
    }
  }
}
