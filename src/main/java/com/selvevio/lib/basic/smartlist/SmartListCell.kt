/*
 * Builds one row view for the smart list: a vertical LinearLayout holding a horizontal content row
 * with a thin divider line below it. The Type given at construction decides, once during init, how
 * the title and the optional subtitle are arranged, and that arrangement stays fixed for the
 * cell's life. After construction the setters only change text, sizes, image, checkbox state and
 * divider visibility on those views, so a DEFAULT cell has no subtitle view and ignores subtitle
 * calls.
 */
package com.selvevio.lib.basic.smartlist

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selvevio.lib.basic.context.colorStateListTouch
import com.selvevio.lib.basic.context.dpToPx
import com.selvevio.lib.basic.smartlist.SmartListCell.Type.DEFAULT
import com.selvevio.lib.basic.smartlist.SmartListCell.Type.SUBTITLE

/**
 * The only constructor takes a Type, not the AttributeSet forms lint expects for XML inflation.
 */
@SuppressLint("ViewConstructor")
class SmartListCell(context: Context,
                    private val type: Type = DEFAULT
) : LinearLayout(context) {

    /**
     * These ints serve as RecyclerView view types, so each must stay unique; associateBy would
     * keep only the last constant for a repeated value.
     */
    enum class Type(val int: Int) {
        DEFAULT(0),
        SUBTITLE(10),
        VALUE(20),
        HEADER(30);

        companion object {
            private val TYPES = Type.values().associateBy { it.int }

            /**
             * Returns null for an int that matches no constant, e.g. 20 gives VALUE but 25 gives
             * null.
             */
            fun findByValue(value: Int) = TYPES[value]
        }
    }

    private val title = TextView(context)
    /**
     * Stays null for DEFAULT cells; createViews creates it for every other type.
     */
    private var subtitle: TextView? = null
    private var line = View(context)
    private var imageView = ImageView(context)
    private var checkbox = CheckBox(context)

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        background = ColorDrawable(Color.WHITE)
        // Runs after the field initialisers above, since building the layout reads type and fills
        // title, line and checkbox.
        createContentViews()
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    fun setSubtitle(text: String?) {
        subtitle?.text = text
    }

    /**
     * Size is in raw pixels, unlike the 17 and 15 set in createViews, which setTextSize(Float)
     * reads as sp.
     */
    fun setTitleSize(size: Float) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setSubtitleSize(size: Float) {
        subtitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /**
     * A null drawable sets GONE, so the image takes no space and the title moves to the left edge.
     */
    fun setImage(drawable: Drawable?) {
        if (drawable != null) {
            imageView.visibility = View.VISIBLE
            imageView.setImageDrawable(drawable)
        } else {
            imageView.visibility = View.GONE
            imageView.setImageDrawable(null)
        }
    }

    /**
     * Only ever makes the checkbox visible; it stays hidden from creation until the first call.
     */
    fun setCheckbox(checked: Boolean) {
        checkbox.visibility = View.VISIBLE
        checkbox.isChecked = checked
    }

    fun hideLine(hide: Boolean) {
        line.visibility = if (hide) View.GONE else View.VISIBLE
    }

    private fun createContentViews() {
        val layout = LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        createViews(layout)
        addView(layout)

        // Divider line below the cell content
        line.layoutParams = LayoutParams(MATCH_PARENT, 1.dpToPx()).apply {
            marginStart = 20.dpToPx()
            marginEnd = 8.dpToPx()
        }
        line.background = ColorDrawable(0xffeaeaea.toInt())
        addView(line)
    }

    private fun createViews(layout: LinearLayout) {
        // A 48dp square image, hidden until setImage gets a drawable.
        imageView = ImageView(context).apply {
            layoutParams = LayoutParams(48.dpToPx(), 48.dpToPx()).apply {
                setMargins(12.dpToPx(), 5.dpToPx(), 0, 5.dpToPx())
            }
            clipToOutline = true
            visibility = View.GONE
        }
        layout.addView(imageView)

        title.setTextColor(Color.BLACK)
        title.setTextSize(17f)
        // DEFAULT: the title alone takes all spare width through width 0 with weight 1.
        if (type == DEFAULT) {
            title.layoutParams = LayoutParams(
                    0, WRAP_CONTENT, 1f
            ).apply {
                setMargins(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
            }
            layout.addView(title)
        } else {
            subtitle = TextView(context).apply {
                setTextColor(Color.DKGRAY)
                setTextSize(15f)
            }
            // SUBTITLE stacks the title over the subtitle in a weighted column; VALUE and HEADER
            // both take the else branch, with the title weighted on the left and the subtitle
            // sized to its text on the right.
            if (type == SUBTITLE) {
                val textColumn = LinearLayout(context).apply {
                    orientation = VERTICAL
                    layoutParams = LayoutParams(
                            0, WRAP_CONTENT, 1f
                    ).apply {
                        setMargins(16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 8.dpToPx())
                    }
                }
                title.layoutParams = LayoutParams(
                        MATCH_PARENT, WRAP_CONTENT
                )
                textColumn.addView(title)
                subtitle?.layoutParams = LayoutParams(
                        MATCH_PARENT, WRAP_CONTENT
                )
                textColumn.addView(subtitle!!)
                layout.addView(textColumn)
            } else {
                title.layoutParams = LayoutParams(
                        0, WRAP_CONTENT, 1f
                ).apply {
                    setMargins(16.dpToPx(), 12.dpToPx(), 8.dpToPx(), 12.dpToPx())
                }
                layout.addView(title)
                subtitle?.layoutParams = LayoutParams(
                        WRAP_CONTENT, WRAP_CONTENT
                ).apply {
                    setMargins(8.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
                }
                layout.addView(subtitle!!)
            }
        }

        // Not focusable or clickable, so the checkbox does not take the touch and taps reach the
        // cell's own click listener.
        checkbox.isFocusable = false
        checkbox.isClickable = false
        checkbox.visibility = View.GONE
        checkbox.buttonTintList = colorStateListTouch(
            Color.parseColor("#666666"),
            Color.parseColor("#999999")
        )
        checkbox.layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            setMargins(0, 5.dpToPx(), 12.dpToPx(), 5.dpToPx())
        }

        layout.addView(checkbox)
    }

}
