/*
 * Unit, formatting and view-styling helpers for Android code. The top-level dpToPx and spToPx read
 * the system display metrics, while the Context extensions read that context's own resources.
 * segmentGroup uses the Context dpToPx for its corner radius and stroke width, and styles each
 * button of a row with its own drawable.
 */
package com.selvevio.lib.basic.context

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.widget.Button

import java.net.URLEncoder

/**
 * Pads with zeros to at least count digits, so 7.leadingZeros(3) gives "007"; longer numbers are
 * never cut.
 */
fun Int.leadingZeros(count: Int): String {
    return String.format("%0${count}d", this)
}

/**
 * Uses form encoding, so a space becomes "+" rather than "%20".
 */
fun urlEncode(param: String): String {
    return URLEncoder.encode(param, "UTF-8")
}

/**
 * Truncates toward zero: 3 dp at density 2.625 is 7.875, which gives 7 px.
 */
fun dpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Returns a Float without truncating, unlike Context.spToPx.
 */
fun spToPx(sp: Int): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), Resources.getSystem().displayMetrics)
}

/**
 * The JvmName is needed because this extension and the top-level dpToPx(Int) would both compile to
 * the same static dpToPx(int) signature.
 */
@JvmName("dpToPxOf")
fun Int.dpToPx(): Int = dpToPx(this)

fun Context.dpToPx(dp: Int): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}

fun Context.spToPx(sp: Int): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics).toInt()
}

/**
 * getIdentifier returns 0 when no drawable has that name, so such a name yields null.
 */
fun Context.drawableFromName(name: String): Drawable? {
    val drawableId = resources.getIdentifier(name, "drawable", packageName)
    return if (drawableId > 0) resources.getDrawable(drawableId, null) else null
}

fun colorStateListTouch(normal: Int, pressed: Int): ColorStateList {
    // ColorStateList takes the first state set that matches, so this order matters and the last
    // entry serves as the fallback.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_focused), // focused;
        intArrayOf(android.R.attr.state_pressed), // pressed
        intArrayOf(0)	// default
    )
    val colors = intArrayOf(
        pressed, // for android.R.attr.state_focused
        pressed, // for android.R.attr.state_pressed
        normal
    )

    return ColorStateList(states, colors)
}

fun colorStateListState(disabled: Int, enabled: Int): ColorStateList {
    // A view that is enabled matches the first entry; any other view matches the negated entry and
    // gets the disabled color.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_enabled), // enabled
        intArrayOf(-android.R.attr.state_enabled)	// disabled
    )
    val colors = intArrayOf(
        enabled, // for android.R.attr.state_enabled
        disabled
    )

    return ColorStateList(states, colors)
}

fun Context.segmentGroup(
    buttons: List<Button>, selectedIndex: Int, selectedBGColor: Int, selectedTextColor: Int, bgColor: Int,
    textColor: Int, lineColor: Int,)
{
    // The parameters are color resource ids, so they are resolved once before the loop.
    val bgColorValue = this.getColor(bgColor)
    val textColorValue = this.getColor(textColor)
    val selectedBgColorValue = this.getColor(selectedBGColor)
    val selectedTextColorValue = this.getColor(selectedTextColor)
    val lineColorValue = this.getColor(lineColor)
    val radius = this.dpToPx(12).toFloat()

    // Each button gets a new GradientDrawable, so no button shares a background with another.
    for ((index, button: Button) in buttons.withIndex()) {
        val shape = GradientDrawable()
        // cornerRadii holds x,y pairs for top-left, top-right, bottom-right and bottom-left. The
        // first button rounds its left side and the last its right, and middle buttons stay
        // square. With a single button only the first branch runs.
        if (index == 0) {
            shape.cornerRadii = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
        } else if (index == buttons.size - 1) {
            shape.cornerRadii = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
        }
        // Fill with color
        if (index == selectedIndex) {
            shape.setColor(selectedBgColorValue)
            button.setTextColor(selectedTextColorValue)
        } else {
            shape.setColor(bgColorValue)
            button.setTextColor(textColorValue)
            shape.setStroke(this.dpToPx(1), lineColorValue)
        }
        button.background = shape
    }
}
