/*
 * Feeds ActionSheet.Item entries to a ListView, building a fresh ActionSheetCell for every row
 * rather than reusing convertView.
 */
package com.selvevio.lib.basic.actionsheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

class ActionSheetAdapter(
    private val context: Context,
    private val items: List<ActionSheet.Item>
): BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = items[position]
        // Cell type: image 0 gives DEFAULT; a nonzero image gives IMG_RIGHT when imageRight is
        // set, else IMG_LEFT.
        val cell = ActionSheetCell(
            context,
            if (item.image == 0) ASCellType.DEFAULT else if (item.imageRight) ASCellType.IMG_RIGHT else ASCellType.IMG_LEFT
        )

        cell.title.text = item.name
        // Only positive ids load a drawable; otherwise imageView, which is null for DEFAULT cells,
        // is cleared if present.
        if (item.image > 0) {
            cell.imageView?.setImageDrawable(context.getDrawable(item.image))
        } else {
            cell.imageView?.setImageDrawable(null)
        }

        return cell
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }
}
