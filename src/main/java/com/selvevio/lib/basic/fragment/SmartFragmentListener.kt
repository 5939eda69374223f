/*
 * Abstract activity that fragments call for navigation, progress display and display flags.
 * setProperties stores five flags and then calls setPropertyAction, so a subclass reads the new
 * values there. The navigation and progress methods are hooks, and those with bodies do nothing.
 */
package com.selvevio.lib.basic.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.util.HashMap

abstract class SmartFragmentListener : AppCompatActivity() {

    var rootView = true
    var enableUp = true
    var upWarning = true
    var hideTabBar = false
    var hideAdBar = false

    /**
     * The parameter defaults differ from the starting field values: rootView and upWarning start
     * as true but become false when they are left out here.
     */
    fun setProperties(
        rootView: Boolean = false,
        enableUp: Boolean = true,
        upWarning: Boolean = false,
        hideTabBar: Boolean = false,
        hideAdBar: Boolean = false
    ) {
        this.rootView = rootView
        this.enableUp = enableUp
        this.upWarning = upWarning
        this.hideTabBar = hideTabBar
        this.hideAdBar = hideAdBar
        setPropertyAction()
    }

    abstract fun setPropertyAction()

    abstract fun slidInFragment(fragment: Fragment, fragmentTag: String?)

    open fun replaceFragment(fragment: Fragment, fragmentTag: String?) {}

    abstract fun goBack(fragmentTag: String?)

    open fun performActionOnActivity(actionCode: String, args: HashMap<String, Any?>?) {}

    open fun showProgress() {}

    open fun showProgress(message: String?) {}

    open fun showProgress(timeout: Long) {}

    open fun showProgress(message: String?, timeout: Long) {}

    open fun hideProgress() {}

    open fun closeActivityIfPossible() {}
}
