/*
 * Shows a list of items in a dialog with a white, 16 dp rounded background and no dividers, and
 * hands the tapped item to a callback. ActionSheetAdapter builds the rows from the same list that
 * the click handler indexes.
 */
package com.selvevio.lib.basic.actionsheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PaintDrawable
import android.view.Window
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.selvevio.lib.basic.context.dpToPx

class ActionSheet {
    class Item(
        val name: String,
        val code: String? = null,
        index: Int? = 0,
        val image: Int = 0,
        val imageRight: Boolean = false
    )

    companion object {
        fun show(context: Context, items: List<Item>, completion: (Item) -> Unit) {
            val builder = AlertDialog.Builder(context)
            val listView = ListView(context)
            listView.divider = ColorDrawable(Color.TRANSPARENT)
            val adapter = ActionSheetAdapter(context, items)
            listView.adapter = adapter
            builder.setView(listView)
            val dialog = builder.create()
            // Requested before show, since window features must be set before the content is
            // shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val drawable = PaintDrawable(Color.WHITE)
            drawable.setCornerRadius(dpToPx(16).toFloat())
            dialog.window?.setBackgroundDrawable(drawable)
            dialog.show()

            // Completion runs only on a row tap, before the dialog is dismissed; closing the
            // dialog any other way never calls it.
            listView.setOnItemClickListener { parent, view, position, id ->
                completion.invoke(items[position])
                dialog.dismiss()
            }

        }
    }
}
