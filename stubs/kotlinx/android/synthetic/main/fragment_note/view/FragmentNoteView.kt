// Stand-in for the view properties that the kotlin-android-extensions plugin would generate for
// res/layout/fragment_note.xml (the plugin does not run under kotlin-maven-plugin): one property
// per id, looked up on the view and typed as the layout declares it.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_note.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obtavan.sinhalanotes.R

val View.noteText: EditText get() = findViewById(R.id.noteText)
val View.lblDate: TextView get() = findViewById(R.id.lblDate)
val View.tag1: ImageView get() = findViewById(R.id.tag1)
val View.tag2: ImageView get() = findViewById(R.id.tag2)
val View.sug1: Button get() = findViewById(R.id.sug1)
val View.sug2: Button get() = findViewById(R.id.sug2)
val View.sug3: Button get() = findViewById(R.id.sug3)
val View.btnSi: Button get() = findViewById(R.id.btnSi)
val View.btnEn: Button get() = findViewById(R.id.btnEn)
val View.btnClose: Button get() = findViewById(R.id.btnClose)
val View.btnDone: Button get() = findViewById(R.id.btnDone)
val View.btnDelete: Button get() = findViewById(R.id.btnDelete)
val View.btnMore: Button get() = findViewById(R.id.btnMore)
val View.btnHelp: Button get() = findViewById(R.id.btnHelp)
val View.baseView: LinearLayout get() = findViewById(R.id.baseView)
val View.bottomToolBar: LinearLayout get() = findViewById(R.id.bottomToolBar)
