/*
 * Start or finish an activity, then call overridePendingTransition straight after so the given
 * enter and exit animations apply.
 */
package com.selvevio.lib.basic.activity

import android.app.Activity
import android.content.Intent

fun Activity.smartStartActivity(cls:Class<*>, enter:Int=0,exit:Int=0) {
  startActivity(Intent(this, cls))
  overridePendingTransition(enter,exit)
}

fun Activity.smartFinish(enter:Int=0,exit:Int=0) {
  finish()
  overridePendingTransition(enter,exit)
}
