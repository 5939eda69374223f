/*
 * Fragment base class whose companion holds one listener and one view, shared by every instance.
 */
package com.selvevio.lib.basic.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

open class SmartFragment : Fragment() {

    companion object {
        lateinit var listener: SmartFragmentListener
        var baseView: View? = null
        /**
         * Copies the pairs into the arguments bundle and returns the same fragment. bundleOf
         * throws for value types it does not support.
         */
        fun instance(fragment: SmartFragment, vararg params: Pair<String, Any>): Fragment =
            fragment.apply {
                arguments = bundleOf(*params)
            }
    }
}
