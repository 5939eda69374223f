package com.selvevio.lib.basic.smarttable

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout

import com.selvevio.lib.basic.context.dpToPx

/**
 * A footer for smart tables with a configurable background color.
 *
 * @param context The context to use.
 * @param bgColor The background color for the footer.
 */
class SmartTableFooter(context: Context, bgColor: Int) : LinearLayout(context) {

    init {
        // The footer has a fixed 40 dp height, converted to pixels, and spans the full width.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40))
        background = ColorDrawable(bgColor)
    }
}
