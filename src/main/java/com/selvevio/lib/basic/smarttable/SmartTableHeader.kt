package com.selvevio.lib.basic.smarttable

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.selvevio.lib.basic.context.dpToPx

/**
 * A customizable header for smart tables, allowing a background color and height.
 *
 * @param context The context to use.
 * @param grouped Whether the header is grouped.
 * @param bgColor The background color for the header.
 * @param minHeight The minimum height of the header in dp.
 */
@SuppressLint("ViewConstructor")
class SmartTableHeader(context: Context,
                       private var grouped: Boolean = false,
                       private var bgColor: Int = Color.WHITE,
                       private var minHeight: Int = 0): LinearLayout(context) {

    private val title = TextView(context)

    init {
        // Without a title the header has zero height unless grouped, in which case minHeight is
        // kept.
        title.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, if (grouped) minHeight else 0)
        addView(title)
    }

    /**
     * Sets the grouping, background color and height of the header.
     *
     * @param grouped Whether the header is grouped.
     * @param bgColor The background color for the header.
     * @param minHeightDp The minimum height of the header in dp.
     */
    fun set(grouped: Boolean = false, bgColor: Int = Color.WHITE, minHeightDp: Int = 0) {
        // These stored values are used by later setTitle calls. Only the title height changes
        // here.
        this.bgColor = bgColor
        this.minHeight = minHeightDp
        this.grouped = grouped
        title.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, if (grouped) minHeight else 0)
    }

    /**
     * Sets the title to the header.
     * @param text The title to set.
     * @param sizeSp The text size, applied in pixels.
     * @param color The text color.
     */
    fun setTitle(text: String?, sizeSp: Float = 14f, color: Int = Color.DKGRAY) {
        // Null or empty text hides the title. The header is then sized to minHeight when grouped,
        // and to zero otherwise.
        if (text?.isEmpty() == true || text == null) {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, if (grouped) minHeight else 0)
            this.background = ColorDrawable(bgColor)
            this.title.visibility = View.GONE
        } else {
            this.background = ColorDrawable(bgColor)
            // With a title, the header's height wraps the title plus its margins.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            this.title.text = text
            this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSp)
            this.title.setTextColor(color)
            this.title.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                // 16 dp on each side, 24 dp above and 8 dp below.
                setMargins(dpToPx(16), dpToPx(24), dpToPx(16), dpToPx(8))
            }
            this.title.visibility = View.VISIBLE
        }
    }
}
