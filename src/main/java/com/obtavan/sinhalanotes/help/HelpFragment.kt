/*
 * Shows a help screen whose close button asks the shared fragment listener to go back, and passes
 * a fixed set of five flags to that listener on each resume.
 */
package com.obtavan.sinhalanotes.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.selvevio.lib.basic.fragment.SmartFragment
import com.obtavan.sinhalanotes.R

class HelpFragment : SmartFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_help, container, false)

        // Close
        view.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            SmartFragment.listener.goBack(null)
        }
        
        return view
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, not only on creation, so the flags are applied again when
        // this screen comes back into view.
        SmartFragment.listener.setProperties(
            false, true, false, false, false)
    }
}
