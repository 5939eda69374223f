/*
 * Drives the table, list and grid controllers against a real RecyclerView and checks the adapter
 * layout they produce. The layout has a header per section, a trailing footer, span sizes,
 * dividers and cell visibility. Each controller is built from a data source and a delegate,
 * reloadData fills the adapter, and idle lets layout run so holders can be inspected. Taps on a
 * bound view come back through the delegate as an index path or a row index, which the tests
 * record in tapped. The last test uses a table cell alone, checking its text watchers and its
 * countdown label.
 */
package com.selvevio.lib

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtavan.sinhalanotes.AppRun.Companion.first
import com.obtavan.sinhalanotes.AppRun.Companion.idle
import com.obtavan.sinhalanotes.AppRun.Companion.tap
import com.obtavan.sinhalanotes.AppRun.Companion.texts
import com.obtavan.sinhalanotes.R
import com.selvevio.lib.basic.collectionView.SmartCollectionViewController
import com.selvevio.lib.basic.collectionView.SmartCollectionViewDataSource
import com.selvevio.lib.basic.collectionView.SmartCollectionViewDelegate
import com.selvevio.lib.basic.collectionView.SmartGridCell
import com.selvevio.lib.basic.smartlist.SmartListCell
import com.selvevio.lib.basic.smartlist.SmartListController
import com.selvevio.lib.basic.smartlist.SmartListController.SmartListItem
import com.selvevio.lib.basic.smartlist.SmartListDataSource
import com.selvevio.lib.basic.smartlist.SmartListDelegate
import com.selvevio.lib.basic.smarttable.IndexPath
import com.selvevio.lib.basic.smarttable.SmartTableCell
import com.selvevio.lib.basic.smarttable.SmartTableHeader
import com.selvevio.lib.basic.smarttable.SmartTableViewController
import com.selvevio.lib.basic.smarttable.SmartTableViewDataSource
import com.selvevio.lib.basic.smarttable.SmartTableViewDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    /**
     * The recycler is set as the content view so that layout runs and holders get bound.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val recycler = RecyclerView(activity).also { activity.setContentView(it) }
    private val tapped = mutableListOf<Any>()

    /**
     * Only positions that are laid out have a holder. An off-screen position makes the !! fail,
     * which is why scrolling comes first below.
     */
    private fun holderView(position: Int) = recycler.findViewHolderForAdapterPosition(position)!!.itemView
    /**
     * Renders an index path as "section:row". Bound cells display this text, and the delegates
     * record it, so the two can be compared.
     */
    private fun IndexPath.text() = "$section:$row"

    @Test
    fun tableShowsSectionsReportsTapsReloadsAndScrolls() {
        // Sections hold 2, 0 and 60 rows. The middle section is empty, to show that its header is
        // still placed.
        val rows = mutableListOf(2, 0, 60)
        val table = SmartTableViewController(activity, recycler, object : SmartTableViewDataSource {
            override fun smartTableNumberOfSections() = rows.size
            override fun smartTableNumberOfRowsInSection(section: Int) = rows[section]
            override fun smartTableTitleForHeaderInSection(section: Int) = "Section $section"
            override fun smartTableLayoutTypeForRowAtIndexPath(indexPath: IndexPath) = R.layout.list_cell_1
            override fun smartTableBindCellAtIndexPath(indexPath: IndexPath, row: SmartTableCell) {
                row.contentView.findViewById<TextView>(R.id.noteTitle).text = indexPath.text()
            }
        }, object : SmartTableViewDelegate {
            override fun smartTableDidSelectRowAt(indexPath: IndexPath) { tapped += indexPath.text() }
        })
        // cellBGColor is applied to each row as its background tint list. The assertion below
        // checks it at position 2.
        table.set(cellBGColor = 0xFFFFF0C0.toInt())
        table.reloadData()
        idle()
        // headers at 0, 3 and 4; the footer last
        assertEquals(2 + 0 + 60 + 3 + 1, table.itemCount)
        assertEquals(listOf("Section 0", "0:0", "0:1"), (0..2).flatMap { texts(holderView(it)) })
        assertTrue(holderView(3) is SmartTableHeader)
        // The header of an empty section is present but shows no title text.
        assertEquals(emptyList<String>(), texts(holderView(3)))
        assertEquals(listOf("Section 2", "2:0"), (4..5).flatMap { texts(holderView(it)) })
        tap(holderView(2))
        assertEquals(listOf("0:1"), tapped)
        assertEquals(0xFFFFF0C0.toInt(), holderView(2).backgroundTintList!!.defaultColor)
        // Row 50 of section 2 sits at adapter position 5 + 50 = 55, and the scroll must bring that
        // position on screen.
        table.scrollToIndexPath(IndexPath(2, 50))
        idle()
        assertEquals(listOf("2:50"), texts(holderView(55)))
        rows[2] = 1
        table.reloadData()
        idle()
        // Reload picks up the changed count from the data source: 2 + 1 rows, 3 headers and the
        // footer give 7.
        assertEquals(2 + 1 + 3 + 1, table.itemCount)
    }

    @Test
    fun listCellsShowTitleSubtitleImageCheckboxAndDividers() {
        // The cell types differ in what they show. SUBTITLE shows the title, subtitle, image and
        // checked box. The DEFAULT row shows only its title, even though a subtitle is passed.
        val items = listOf(
            SmartListCell.Type.SUBTITLE to SmartListItem("Title", "Sub", ColorDrawable(0), true),
            SmartListCell.Type.HEADER to SmartListItem("Group", null, null),
            SmartListCell.Type.DEFAULT to SmartListItem("Plain", "unused", null, false)
        )
        val list = SmartListController(activity, recycler, true, object : SmartListDataSource {
            override fun smartListNumberOfRows() = items.size
            override fun smartListTypeForRowAt(rowIndex: Int) = items[rowIndex].first
            override fun smartListCellValuesForRowAt(rowIndex: Int) = items[rowIndex].second
        }, object : SmartListDelegate {
            override fun smartListDidSelectRowAt(rowIndex: Int) { tapped += rowIndex }
        })
        list.reloadData()
        idle()
        val (first, header, last) = (0..2).map { holderView(it) as SmartListCell }
        assertEquals(listOf("Title", "Sub"), texts(first))
        assertEquals(listOf("Plain"), texts(last))
        assertEquals(View.VISIBLE, first(first, ImageView::class.java)!!.visibility)
        assertTrue(first(first, CheckBox::class.java)!!.isChecked)
        // The DEFAULT row's checkbox is visible even though its value is false.
        assertEquals(View.VISIBLE, first(last, CheckBox::class.java)!!.visibility)
        // the divider is the cell's second child: hidden before a header and on the last row
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(first, header, last).map { it.getChildAt(1).visibility })
        tap(last)
        // The delegate receives the plain row index, here 2.
        assertEquals(listOf(2), tapped)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun gridSpansCellsPerSectionAndReportsTaps() {
        val cells = mutableListOf(4, 3)
        val grid = SmartCollectionViewController(activity, recycler, object : SmartCollectionViewDataSource {
            override fun smartCollectionTotalSpanOfARow() = 6
            override fun smartCollectionNumberOfSections() = 2
            // Cells per row gives each cell's span as 6 divided by that count. Section 0 has 3
            // cells per row, so each spans 2. Section 1 has 2 per row, so each spans 3.
            override fun smartCollectionNumberOfCellsInARowAtSection(section: Int) = 3 - section
            override fun smartCollectionNumberOfCellsInSection(section: Int) = cells[section]
            override fun smartCollectionTitleForHeaderAtSection(section: Int) = "Grid $section"
            override fun smartCollectionGetLayoutIDForCellAtIndexPath(indexPath: IndexPath) = R.layout.list_cell_1
            override fun smartCollectionBindCellAtIndexPath(indexPath: IndexPath, cell: SmartGridCell) {
                cell.contentView.findViewById<TextView>(R.id.noteTitle).text = indexPath.text()
            }
        }, object : SmartCollectionViewDelegate {
            override fun smartCollectionViewDidSelectCellAt(indexPath: IndexPath) { tapped += indexPath.text() }
        })
        grid.reloadData()
        idle()
        // headers at 0 and 5, cells at 1-4 and 6-8, the footer at 9
        assertEquals(10, grid.itemCount)
        val spans = (recycler.layoutManager as GridLayoutManager).spanSizeLookup
        // Headers at 0 and 5 and the footer at 9 take the full span of 6. Cells at 1 and 4 span 2,
        // and the cell at 8 spans 3.
        assertEquals(listOf(6, 2, 2, 6, 3, 6), listOf(0, 1, 4, 5, 8, 9).map { spans.getSpanSize(it) })
        assertEquals(listOf("Grid 1"), texts(holderView(5)))
        // Position 7 is the second cell after header 1 at position 5, so it is path 1:1.
        assertEquals(listOf("1:1"), texts(holderView(7)))
        tap(holderView(7))
        assertEquals(listOf("1:1"), tapped)
        // an empty section's header keeps the 12dp height
        cells[1] = 0
        grid.reloadData()
        idle()
        assertEquals(24, holderView(5).layoutParams.height)
    }

    @Test
    fun tableCellWatchesTextAndCountsDown() {
        val layout = LinearLayout(activity)
        val edit = EditText(activity).apply { id = R.id.noteText }
        val label = TextView(activity).apply { id = R.id.noteDate }
        layout.addView(edit)
        layout.addView(label)
        // The cell wraps a layout holding an EditText and a TextView found by id. No adapter is
        // involved.
        val cell = SmartTableCell(layout)
        // This watcher is registered before the cell has a code. Changing the text to "none" adds
        // nothing to tapped.
        cell.setTextWatcherWithCode(R.id.noteText) { code, text -> tapped += "$code=$text" }
        edit.setText("none")
        cell.code = "name"
        cell.setTextWatcherWithCode(R.id.noteText) { code, text -> tapped += "$code=$text" }
        cell.setTextWatcherWithIndexPath(R.id.noteText) { path, _ -> tapped += path }
        edit.setText("Amal")
        // The only recorded change is the code report. The index-path watcher on a cell with no
        // indexPath reports nothing, and registering the code watcher twice still yields one
        // report.
        assertEquals(listOf("name=Amal"), tapped)
        val byPath = SmartTableCell(layout).apply { indexPath = IndexPath(1, 2) }
        // A second cell over the same layout with an index path reports "1:2" plus the new text.
        // Only the last entry is checked, because the earlier watchers on this field may fire too.
        byPath.setTextWatcherWithIndexPath(R.id.noteText) { path, text -> tapped += "${path.text()}=$text" }
        edit.setText("Nimal")
        assertEquals("1:2=Nimal", tapped.last())

        // 3725000ms is 1h 2m 5s, written as "1: 02: 05", and the call returns 1.
        assertEquals(1, cell.setTimerLabel(3725000, R.id.noteDate))
        assertEquals("1: 02: 05", label.text)
        assertEquals(0, cell.setTimerLabel(-1, R.id.noteDate))
        // A negative time returns 0. A full day returns -1 and leaves the label as it was.
        assertEquals(-1, cell.setTimerLabel(24 * 3600000L, R.id.noteDate))
        assertEquals("1: 02: 05", label.text)

        // A past date returns -1. A date 3 days ahead returns 3.
        assertEquals(-1L, cell.startCountDownUntil(Date(System.currentTimeMillis() - 1000), R.id.noteDate))
        assertEquals(3L, cell.startCountDownUntil(Date(System.currentTimeMillis() + 3 * 86400000L), R.id.noteDate))
        // Under a day the call returns 0 and counts the label down. After 11 seconds, past the
        // 10.5-second target, the label reads zero.
        assertEquals(0L, cell.startCountDownUntil(Date(System.currentTimeMillis() + 10500), R.id.noteDate))
        idle(11000)
        assertEquals("0: 00: 00", label.text)
    }
}
