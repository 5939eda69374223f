/*
 * Lists stored notes in a table driven by SmartTableViewController, with this fragment acting as
 * both its data source and its delegate. Tapping the All or Favorites segment restyles both
 * buttons. It then refills list from DBManager, with or without the favorites argument, and asks
 * the controller to redraw. Each row picks a layout by whether the note has details, then binds
 * its title, details, formatted date and small favorite and flag icons. Selecting a row, or
 * pressing the new or settings buttons, slides in another fragment through the shared listener.
 */
package com.obtavan.sinhalanotes.list

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvevio.lib.basic.context.dpToPx
import com.selvevio.lib.basic.context.segmentGroup
import com.selvevio.lib.basic.fragment.SmartFragment
import com.selvevio.lib.basic.smarttable.IndexPath
import com.selvevio.lib.basic.smarttable.SmartTableCell
import com.selvevio.lib.basic.smarttable.SmartTableViewController
import com.selvevio.lib.basic.smarttable.SmartTableViewDataSource
import com.selvevio.lib.basic.smarttable.SmartTableViewDelegate
import com.obtavan.sinhalanotes.R
import com.obtavan.sinhalanotes.app.StartActivity
import com.obtavan.sinhalanotes.common.SharedMethods
import com.obtavan.sinhalanotes.db.DBManager
import com.obtavan.sinhalanotes.db.Note
import com.obtavan.sinhalanotes.language.LocaleManager
import com.obtavan.sinhalanotes.note.NoteFragment
import com.obtavan.sinhalanotes.settings.SettingsFragment
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class NoteListFragment : SmartFragment(), SmartTableViewDelegate, SmartTableViewDataSource {

    private var controller: SmartTableViewController? = null
    private lateinit var segments: List<Button>

    /**
     * loadNotes replaces this list as a whole. Every table callback indexes it by row, so it must
     * be assigned before the controller reloads.
     */
    var list: List<Note> = ArrayList<Note>()

    /**
     * The formatter takes the default locale when the fragment is constructed, so it follows
     * whatever Locale.setDefault had set by then. It prints an abbreviated month, an unpadded hour
     * and an AM/PM marker.
     */
    private val df = SimpleDateFormat("MMM dd, yyyy h:mm:ss aa", Locale.getDefault())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_note_list, container, false)


        // List view
        this.controller = SmartTableViewController(
            context = activity!!,
            tableView = view.findViewById<RecyclerView>(R.id.listTable),
            dataSource = this,
            delegate = this
        )

        // Segment controllers - All/Favorites
        this.segments = listOf(
            view.findViewById<Button>(R.id.segAll),
            view.findViewById<Button>(R.id.segFav)
        )

        // Index 0 is styled as selected at first, matching the unfiltered loadNotes call at the
        // end of this method.
        this.activity?.segmentGroup(
            this.segments,0,
            R.color.themeColor, R.color.white, R.color.white, R.color.darkerGray,
            R.color.themeColor
        )
        view.findViewById<Button>(R.id.segAll).setOnClickListener {

            this.activity?.segmentGroup(
                this.segments,0,
                R.color.themeColor, R.color.white, R.color.white, R.color.darkerGray,
                R.color.themeColor
            )

            // fav defaults to false here.
            this.loadNotes()
        }
        view.findViewById<Button>(R.id.segFav).setOnClickListener {

            this.activity?.segmentGroup(
                this.segments,1,
                R.color.themeColor, R.color.white, R.color.white, R.color.darkerGray,
                R.color.themeColor
            )

            // Passes fav = true to getAllNotes.
            this.loadNotes(true)
        }

        // New
        view.findViewById<ImageButton>(R.id.btnNew).setOnClickListener {
            SmartFragment.listener.slidInFragment(
                NoteFragment(), null)
        }

        // Settings
        view.findViewById<ImageButton>(R.id.btnSettings).setOnClickListener {
            SmartFragment.listener.slidInFragment(
                SettingsFragment(), null)
        }

        // Rows are loaded before the view is returned. The fragment always starts on the All
        // segment.
        this.loadNotes()
        return view
    }

    override fun onResume() {
        super.onResume()
        SmartFragment.listener.setProperties(
            true, false, false, false, false)

        // StartActivity sets this one-shot flag. It is cleared before navigating, so settings
        // opens once per restart and not on every later resume.
        if (StartActivity.restartingFromApp) {
            StartActivity.restartingFromApp = false
            SmartFragment.listener.slidInFragment(
                SettingsFragment(), null)
        }
    }

    // Load notes
    private fun loadNotes(fav: Boolean = false) {
        // The selected segment is not remembered here. The caller decides fav on each call.
        this.list = DBManager.shared.getAllNotes(fav)

        this.controller?.reloadData()
    }

    // DELEGATES:
    override fun smartTableNumberOfRowsInSection(section: Int): Int {
        return this.list.size
    }

    /**
     * Notes whose details are null, empty or "-" use list_cell_1. Every other note uses
     * list_cell_2.
     */
    override fun smartTableLayoutTypeForRowAtIndexPath(indexPath: IndexPath): Int {
        val note = this.list[indexPath.row]
        return if (note.details == null || note.details == "-" || note.details == "") {
            R.layout.list_cell_1
        }
        else {
            R.layout.list_cell_2
        }
    }

    override fun smartTableBindCellAtIndexPath(indexPath: IndexPath, row: SmartTableCell) {
        val note = this.list[indexPath.row]

        // Unicode font
        val unicodeFont = SharedMethods.shared.getUnicodeFontType(this.activity!!)

        // Safe calls on the subtitle tolerate a layout that has no such view, since findViewById
        // then returns null.
        val noteTitle = row.contentView.findViewById<TextView>(R.id.noteTitle)
        val noteSubtitle = row.contentView.findViewById<TextView>(R.id.noteSubtitle)
        val noteDate = row.contentView.findViewById<TextView>(R.id.noteDate)

        noteTitle.typeface = unicodeFont
        noteSubtitle?.typeface = unicodeFont

        // A null font leaves the default typeface, with smaller sizes of 15 and 14 sp. With the
        // Unicode font, the sizes are 20 and 19 sp.
        if (unicodeFont == null) {
            noteTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            noteSubtitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        else {
            noteTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            noteSubtitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
        }

        // The date only gets the Unicode font and its sizes when the stored language is "si".
        // Otherwise it keeps the typeface and size from the layout.
        if (LocaleManager.getPersistedData(this.activity!!) == "si") {
            noteDate?.typeface = unicodeFont
            if (unicodeFont == null) {
                noteDate?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
            else {
                noteDate?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            }
        }

        noteTitle.text = note.title
        noteSubtitle?.text = note.details
        // The note's date must be non-null here.
        noteDate.text = df.format(note.date!!)

        // Recycled cells may still hold tags of a previous note
        row.contentView.findViewById<LinearLayout>(R.id.tagView).removeAllViews()

        // The star is added first, then a flag icon if flag > 0. A row therefore shows zero, one
        // or two icons.
        if (note.favorite) {
            row.contentView.findViewById<LinearLayout>(R.id.tagView).addView(this.getTag(0,true))

            if (note.flag > 0) {
                row.contentView.findViewById<LinearLayout>(R.id.tagView)
                    .addView(this.getTag(note.flag, false))
            }
        }
        else if (note.flag > 0) {
            row.contentView.findViewById<LinearLayout>(R.id.tagView)
                .addView(this.getTag(note.flag, false))
        }
    }

    /**
     * Builds a 20 dp square icon. A positive flag takes priority and gets the flag drawable,
     * tinted by getFlagColor. Otherwise, when star is true, the favorite drawable is used with the
     * fixed tint set first. With flag 0 and star false, the view has no image.
     */
    private fun getTag(flag: Int, star: Boolean): ImageView {
        val imgView = ImageView(this.activity!!)

        val param = LinearLayout.LayoutParams(dpToPx(20), dpToPx(20))
        imgView.layoutParams = param
        imgView.setColorFilter(Color.parseColor("#e4af0a"), PorterDuff.Mode.SRC_ATOP)

        // Flag
        if (flag > 0) {
            val img = this.activity?.getDrawable(R.drawable.flag_blue)
            imgView.setImageDrawable(img)

            val flagColor = this.getFlagColor(flag)
            imgView.setColorFilter(flagColor, PorterDuff.Mode.SRC_ATOP)
        }
        else {
            // Favorite
            if (star) {
                val img = this.activity?.getDrawable(R.drawable.favorite)
                imgView.setImageDrawable(img)
            }
        }

        return imgView
    }

    /**
     * The note must have an id. It is passed as an argument under Note.NOTE_ID through
     * SmartFragment.instance.
     */
    override fun smartTableDidSelectRowAt(indexPath: IndexPath) {
        val note = this.list[indexPath.row]

        SmartFragment.listener.slidInFragment(
            SmartFragment.instance(
                NoteFragment(),
                Note.NOTE_ID to note.id!!), null)
    }

    /**
     * Flags 1 to 6 map to red, orange, yellow, green, blue and purple. Any other value, including
     * 0 or anything above 6, gives R.color.clear. For example, flag 4 gives green.
     */
    private fun getFlagColor(flag: Int): Int {
        return when(flag) {
            1 -> this.activity!!.getColor(R.color.red)
            2 -> this.activity!!.getColor(R.color.orange)
            3 -> this.activity!!.getColor(R.color.yellow)
            4 -> this.activity!!.getColor(R.color.green)
            5 -> this.activity!!.getColor(R.color.blue)
            6 -> this.activity!!.getColor(R.color.purple)
            else -> this.activity!!.getColor(R.color.clear)
        }
    }
}
