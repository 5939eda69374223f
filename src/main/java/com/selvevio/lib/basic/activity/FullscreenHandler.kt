/*
 * These helpers let an activity draw behind a transparent status bar, or hide the bar. They also
 * rewrite one or more of a view's margins and reassign the layout params so the new margins take
 * effect.
 */
package com.selvevio.lib.basic.activity

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager

fun Activity.makeFullscreen(darkStatusIcons: Boolean=false) {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    if(darkStatusIcons)
        // The light-status-bar flag asks for dark icons on a pale background. Both branches keep
        // the layout fullscreen.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    else window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.statusBarColor = Color.TRANSPARENT
}

fun View.setMargin(left: Int,top: Int,right: Int,bottom: Int) {
        // The view's layoutParams must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        val params = layoutParams as MarginLayoutParams
        params.setMargins(left,top,right,bottom)
        layoutParams = params
}

/**
 * Each single-side helper sets the other three margins to 0 rather than keeping them.
 */
fun View.setMarginTop(marginTop: Int) {
    val params = layoutParams as MarginLayoutParams
    params.setMargins(0, marginTop, 0, 0)
    layoutParams = params
}

fun View.setMarginBottom(marginBottom: Int) {
    val params = layoutParams as MarginLayoutParams
    params.setMargins(0, 0, 0, marginBottom)
    layoutParams = params
}

fun View.setMarginStart(marginStart: Int) {
  val params = layoutParams as MarginLayoutParams
  params.setMargins(marginStart, 0, 0, 0)
  layoutParams = params
}

fun View.setMarginEnd(marginEnd: Int) {
  val params = layoutParams as MarginLayoutParams
  params.setMargins(0,0,marginEnd, 0)
  layoutParams = params
}

fun Activity.removeStatusBar() {
    // This assignment replaces every other systemUiVisibility flag, including the ones set by
    // makeFullscreen.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
}
