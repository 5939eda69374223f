/*
 * Adds or replaces a fragment in an activity container through one transaction. Both activity
 * helpers call inTransaction, which sets the animation resources (0 means none), runs the
 * operation, puts it on the back stack under the tag and commits.
 */
package com.selvevio.lib.basic.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

fun AppCompatActivity.addFragment(
    fragment: Fragment,
    fragmentTag: String?,
    frameId: Int,
    enter: Int = 0,
    exit: Int = 0,
    popEnter: Int = 0,
    popExit: Int = 0
) {
    supportFragmentManager.inTransaction(
        fragmentTag, enter, exit, popEnter, popExit
    ) { add(frameId, fragment) }
}

fun AppCompatActivity.replaceFragment(
    fragment: Fragment,
    fragmentTag: String?,
    frameId: Int,
    enter: Int = 0,
    exit: Int = 0,
    popEnter: Int = 0,
    popExit: Int = 0
) {
    supportFragmentManager.inTransaction(
        fragmentTag, enter, exit, popEnter, popExit
    ) { replace(frameId, fragment) }
}

inline fun FragmentManager.inTransaction(
    fragmentTag: String?,
    enter: Int = 0,
    exit: Int = 0,
    popEnter: Int = 0,
    popExit: Int = 0,
    func: FragmentTransaction.() -> FragmentTransaction
) {
    // setCustomAnimations must come before func so the animations apply to the add or replace.
    // commit only schedules the transaction.
    beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit).func()
        .addToBackStack(fragmentTag).commit()
}
