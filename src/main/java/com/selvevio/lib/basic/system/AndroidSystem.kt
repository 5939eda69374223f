/*
 * Shows or hides the on-screen keyboard for a given view through the InputMethodManager obtained
 * from the passed Context.
 */
package com.selvevio.lib.basic.system

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class AndroidSystem {
    companion object {
        fun hideSoftKeyboard(view: View?, context: Context?) {
            // Does nothing when view or context is null, or when the service is not an
            // InputMethodManager.
            view?.let {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        fun showSoftKeyboard(view: View, context: Context?) {
            // Focus comes first because showSoftInput acts on the view that holds input focus;
            // SHOW_IMPLICIT marks the request as one the system may decline.
            view.requestFocus()
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

    }
}
