/*
 * Flattens a sectioned data source into one RecyclerView list on a GridLayoutManager. Each section
 * becomes a full-width header position followed by its cells, with one footer after all of them.
 * reloadData caches header positions and cell counts. The span lookup, view types and binding read
 * that cache to map a flat position back to a section and row. Taps go to the delegate after a
 * short delay, with a brief highlight tint.
 */
package com.selvevio.lib.basic.collectionView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selvevio.lib.basic.context.colorStateListTouch
import com.selvevio.lib.basic.context.dpToPx
import com.selvevio.lib.basic.context.spToPx
import com.selvevio.lib.basic.smarttable.IndexPath
import com.selvevio.lib.basic.smarttable.SmartTableFooter
import com.selvevio.lib.basic.smarttable.SmartTableHeader
import com.selvevio.lib.basic.thread.MainThread

/**
 * un composant collection view pour le rv
 */
class SmartCollectionViewController(
        private val context: Context,
        private val collectionView: RecyclerView,
        private var dataSource: SmartCollectionViewDataSource,
        private var delegate: SmartCollectionViewDelegate
) : RecyclerView.Adapter<SmartGridCell>() {

    /**
     * Flat position of each section's header, indexed by section.
     */
    private val sectionList = mutableListOf<Int>()
    /**
     * Null when the section has no cells; its header position still exists.
     */
    private val headerMap = mutableMapOf<Int, String?>()
    private val sectionMap = mutableMapOf<Int, Int>()
    private var totalRows: Int = 0
    /**
     * Everything below this position is a header or a cell.
     */
    private var footerPosition: Int = 0
    private var sectionCount: Int = 0
    private var bgColor: Int = 0xffffffff.toInt()
    private var headerBGColor: Int = 0xffefeff4.toInt()
    private var headerTextSize: Float = spToPx(12)
    private var headerHeight: Int = dpToPx(12)
    private var cellBGColor: Int = Color.WHITE
    private var celHighlightColor: Int = Color.parseColor("#eaeaea")

    init {
        collectionView.background = ColorDrawable(Color.WHITE)
        // Read once, so later changes to the total span are not picked up.
        val totSpan = dataSource.smartCollectionTotalSpanOfARow()
        collectionView.layoutManager = GridLayoutManager(context, totSpan).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position < footerPosition) {
                        val indexPath = indexPathFor(position) ?: return totSpan
                        // A cell takes an equal share of the row: total span 6 with 3 cells per
                        // row gives 2 each, and the division truncates.
                        totSpan / dataSource.smartCollectionNumberOfCellsInARowAtSection(indexPath.section)
                    } else totSpan
                }
            }
        }
        collectionView.adapter = this
    }

    /**
     * Only stores the values and repaints the background. Headers and footers take their colors
     * and height when their holders are created, so call this before reloadData.
     */
    fun set(
            bgColor: Int = 0xffffffff.toInt(),
            headerBGColor: Int = 0xffefeff4.toInt(),
            headerHeightDp: Int = dpToPx(12),
            headerTextSizeSp: Float = spToPx(12),
            cellBGColor: Int = Color.WHITE,
            celHighlightColor: Int = Color.parseColor("#eaeaea")
    ) {
        this.bgColor = bgColor
        this.headerBGColor = headerBGColor
        this.headerHeight = headerHeightDp
        this.headerTextSize = headerTextSizeSp
        this.cellBGColor = cellBGColor
        this.celHighlightColor = celHighlightColor
        collectionView.background = ColorDrawable(bgColor)
    }

    fun reloadData() {
        setSectionValues()
        notifyDataSetChanged()
    }

    fun reloadItemAt(indexPath: IndexPath) {
        val position = positionFor(indexPath) ?: return
        notifyItemChanged(position)
    }

    /**
     * Rebuilds the cache. For sections of 3 and 2 cells the layout is header 0, cells 1-3, header
     * 4 and cells 5-6, so totalRows and footerPosition become 7 and the item count is 8.
     */
    private fun setSectionValues() {
        totalRows = 0
        headerMap.clear()
        sectionList.clear()
        sectionMap.clear()
        footerPosition = 0
        sectionCount = dataSource.smartCollectionNumberOfSections()
        for (section in 0 until sectionCount) {
            val title = dataSource.smartCollectionTitleForHeaderAtSection(section)
            val rows = dataSource.smartCollectionNumberOfCellsInSection(section)
            sectionList += totalRows
            headerMap[section] = if (rows > 0) title else null
            totalRows++
            sectionMap[section] = rows
            totalRows += rows
        }
        footerPosition = totalRows
    }

    /**
     * row tracks the first position past what has been walked, and headers and the footer give
     * null. With the layout above, position 5 ends section 0 with row at 4, then lands in section
     * 1 at index 5 - 5 = 0.
     */
    private fun indexPathFor(position: Int): IndexPath? {
        var row = 0
        for (section in 0 until sectionCount) {
            val headerIndex = sectionList[section]
            row++
            if (headerIndex == position) return null
            if (position > headerIndex) {
                val index = position - row
                // Relies on setSectionValues having filled every section.
                row += sectionMap[section]!!
                if (position < row) {
                    return IndexPath(section, index)
                }
            }
        }
        return null
    }


    /**
     * Inverse of indexPathFor: (1, 0) gives 4 + 0 + 1 = 5. A section outside the last reload makes
     * the list lookup throw.
     */
    private fun positionFor(indexPath: IndexPath): Int? = sectionList[indexPath.section] + indexPath.row + 1

    private fun sectionFor(headerPosition: Int): Int {
        for (section in 0 until sectionCount) {
            if (sectionList[section] == headerPosition)
                return section
        }
        return 0
    }

    /**
     * The extra item is the footer, so before the first reloadData the list holds only it.
     */
    override fun getItemCount() = totalRows + 1

    /**
     * Layout resource IDs double as view types, so onCreateViewHolder can inflate them directly;
     * -999 marks a header and -1000 the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < footerPosition) {
            val indexPath = indexPathFor(position)
            if (indexPath != null) dataSource.smartCollectionGetLayoutIDForCellAtIndexPath(indexPath)
            else -999
        } else -1000
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SmartGridCell(
            when (viewType) {
                    -999 -> SmartTableHeader(context, true, headerBGColor, headerHeight)
                    -1000 -> SmartTableFooter(context, bgColor)
                    else -> LayoutInflater.from(context).inflate(viewType, parent, false)
                }
            )

    override fun onBindViewHolder(holder: SmartGridCell, position: Int) {
        if (position < footerPosition) {
            val indexPath = indexPathFor(position)
            if (indexPath != null) {
                dataSource.smartCollectionDecorateCellAtIndexPath(indexPath, holder)
                dataSource.smartCollectionBindCellAtIndexPath(indexPath, holder)
                holder.contentView.setOnClickListener {
                    if (dataSource.smartCollectionHighlightCellAtIndexPath(indexPath)) {
                        holder.contentView.backgroundTintList = colorStateListTouch(celHighlightColor, celHighlightColor)
                    }
                    // The delegate is called 100 ms after the tap. The tint returns to the cell
                    // color 200 ms after that, whether or not it was highlighted.
                    MainThread.perform(100) {
                        delegate.smartCollectionViewDidSelectCellAt(indexPath)
                        MainThread.perform(200) { holder.contentView.backgroundTintList = colorStateListTouch(cellBGColor, cellBGColor) }
                    }
                }
            } else {
                val section = sectionFor(position)
                (holder.contentView as SmartTableHeader).also {
                    it.setTitle(headerMap[section], headerTextSize)
                }
            }
        } else {
            holder.contentView.background = ColorDrawable(bgColor)
        }
    }
}
