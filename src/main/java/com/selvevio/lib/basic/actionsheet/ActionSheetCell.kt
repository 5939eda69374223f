/*
 * Builds one action sheet row as a vertical layout: a horizontal row holding the title and at most
 * one 48 dp icon on the side chosen by type, then a 1 dp light gray separator. The constructor
 * runs createContentViews, which calls createViews to fill the row before adding the separator, so
 * the line always sits below the content.
 */
package com.selvevio.lib.basic.actionsheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvevio.lib.basic.context.dpToPx

class ActionSheetCell(
    context: Context,
    val type: ASCellType = ASCellType.DEFAULT
): LinearLayout(context) {
    /**
     * Stays null unless type is IMG_LEFT or IMG_RIGHT.
     */
    var imageView: ImageView? = null
    val title: TextView = TextView(context)
    var line: View = View(context)

    init {
        this.setOrientation(VERTICAL)
        val contentLP = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        contentLP.gravity = Gravity.CENTER_VERTICAL
        this.layoutParams = contentLP

        createContentViews()
    }

    private fun createContentViews() {
        val contentView = LinearLayout(context)
        contentView.orientation = HORIZONTAL
        contentView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        createViews(contentView)
        this.addView(contentView)

        // The separator spans the width minus 20 dp at the start and 8 dp at the end.
        val lineLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1))
        lineLp.marginStart = dpToPx(20)
        lineLp.marginEnd = dpToPx(8)
        line.layoutParams = lineLp
        line.background = ColorDrawable(0xFFEAEAEA.toInt())
        this.addView(line)
    }

    private fun createImage(contentView: LinearLayout, isLeft: Boolean) {
        // Called once per side; the view is created only when the side matches type, so DEFAULT
        // gets none and the other types get exactly one.
        if (isLeft && type == ASCellType.IMG_LEFT || !isLeft && type == ASCellType.IMG_RIGHT) {
            imageView = ImageView(context)
            val iconLp = LayoutParams(dpToPx(48), dpToPx(48))
            if (isLeft) {
                iconLp.setMargins(dpToPx(16), dpToPx(5), 0, dpToPx(5))
            } else {
                iconLp.setMargins(0, dpToPx(5), dpToPx(16), dpToPx(5))
            }
            imageView?.layoutParams = iconLp
            imageView?.setClipToOutline(true)
            contentView.addView(imageView!!)
        }
    }

    private fun createViews(contentView: LinearLayout) {
        createImage(contentView, true)
        title.setTextColor(Color.BLACK)
        title.textSize = 17f
        // Zero width with weight 1 lets the title take all the space the icon leaves.
        val titleLp = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        titleLp.setMargins(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
        title.layoutParams = titleLp
        contentView.addView(title)
        createImage(contentView, false)
    }
}
