/*
 * Adapts a sectioned data source to a vertical RecyclerView list where each section gets a header
 * slot before its rows, and one footer slot ends the list. reloadData asks the data source for
 * section and row counts and flattens them into header positions. The binding methods then map
 * each adapter position back to a section and row, or to a header or the footer. Constructing the
 * controller attaches it as the list's adapter, but until reloadData runs the list holds only the
 * footer. A tap highlights the cell and notifies the delegate after a short delay.
 */
package com.selvevio.lib.basic.smarttable

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.selvevio.lib.basic.context.colorStateListTouch
import com.selvevio.lib.basic.context.dpToPx
import com.selvevio.lib.basic.context.spToPx
import com.selvevio.lib.basic.thread.MainThread

class SmartTableViewController(
        private val context: Context,
        private val tableView: RecyclerView,
        private var dataSource: SmartTableViewDataSource,
        private var delegate: SmartTableViewDelegate)
    : RecyclerView.Adapter<SmartTableCell>() {

    /**
     * Adapter position of each section's header, indexed by section.
     */
    private var sectionList: ArrayList<Int> = ArrayList()
    /**
     * Header title per section, set to null when the section has no rows.
     */
    private var headerMap = LinkedHashMap<Int, String?>()
    /**
     * Row count per section.
     */
    private var sectionMap = LinkedHashMap<Int, Int>()
    /**
     * First position past the last row, which is the footer's position; it equals totalRows.
     */
    private var footerPosition = 0
    private var groupedStyle = false
    private var sectionCount = 0
    /**
     * Headers plus rows counted by the last reload, not including the footer.
     */
    private var totalRows = 0

    @ColorInt
    private var bgColor = 0xFFFFFFFF.toInt()
    @ColorInt
    private var headerBGColor = 0xFFEFEFF4.toInt()
    private var headerTextSize = spToPx(12)
    private var headerHeight = dpToPx(12)
    @ColorInt
    private var cellBGColor = Color.WHITE
    @ColorInt
    private var celHighlightColor = Color.parseColor("#eaeaea")
    init {
        tableView.layoutManager = LinearLayoutManager(context)
        tableView.adapter = this
    }

    /**
     * Stored values apply to views created or bound afterwards, so call reloadData to restyle rows
     * already shown; only the list background changes at once.
     */
    fun set(
            groupedStyle: Boolean = false,
            @ColorInt bgColor: Int = 0xFFFFFFFF.toInt(),
            @ColorInt headerBGColor: Int = 0xFFEFEFF4.toInt(),
            headerHeightDp: Int = dpToPx(12),
            headerTextSizeSp: Float = spToPx(12),
            @ColorInt cellBGColor: Int = Color.WHITE,
            @ColorInt celHighlightColor: Int = Color.parseColor("#eaeaea")
    ) {
        this.groupedStyle = groupedStyle
        this.bgColor = bgColor
        this.headerBGColor = headerBGColor
        headerHeight = headerHeightDp
        headerTextSize = headerTextSizeSp
        this.cellBGColor = cellBGColor
        this.celHighlightColor = celHighlightColor
        tableView.background = ColorDrawable(bgColor)
    }

    /**
     * RecyclerView rejects change notifications while it computes layout, so a call made then is
     * dropped, not deferred.
     */
    fun reloadData() {
        if (!tableView.isComputingLayout) {
            setSectionValues()
            notifyDataSetChanged()
        }
    }

    /**
     * Refreshes one row without recounting sections, so the section and row counts must be
     * unchanged since the last reload.
     */
    fun reloadDataAt(indexPath: IndexPath) {
        if (!tableView.isComputingLayout) {
            positionFor(indexPath)?.also(::notifyItemChanged)
        }
    }

    fun scrollToIndexPath(indexPath: IndexPath) {
        positionFor(indexPath)?.also { position ->
            tableView.layoutManager?.scrollToPosition(position)
        }
    }

    fun smoothScrollToIndexPath(indexPath: IndexPath) {
        positionFor(indexPath)?.also { position ->
            tableView.layoutManager?.also { layoutManager ->
                val smoothScroller = object : LinearSmoothScroller(context) {
                    // SNAP_TO_END scrolls only until the target row's bottom lines up with the
                    // list's bottom edge.
                    override fun getVerticalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_END
                }
                smoothScroller.targetPosition = position
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
    }

    private fun setSectionValues() {
        var valueCount = 0
        headerMap.clear()
        sectionList.clear()
        sectionMap.clear()
        footerPosition = 0

        val sections = dataSource.smartTableNumberOfSections()
        sectionCount = sections
        for (section in 0 until sections) {
            val name = dataSource.smartTableTitleForHeaderInSection(section)
            val values = dataSource.smartTableNumberOfRowsInSection(section)
            sectionList.add(valueCount)
            headerMap[section] = if (values > 0) name else null
            // Each header takes one position before its section's rows. For example, sections of 2
            // and 3 rows put headers at 0 and 3, rows at 1-2 and 4-6, and the footer at 7.
            valueCount++
            sectionMap[section] = values
            valueCount += values
        }
        footerPosition = valueCount
        totalRows = valueCount
    }

    /**
     * Walks the sections in order, with steps counting the headers and rows passed so far. In the
     * example above, position 5 gives section 1 and row 5 - 4 = 1. A header position returns null.
     */
    private fun indexPathFor(position: Int): IndexPath? {
        var steps = 0
        for (section in 0 until sectionCount) {
            val headerIndex = sectionList[section]
            steps++
            if (headerIndex == position) {
                // Header cases
                return null
            }
            if (position > headerIndex) {
                val stepForSection = position - steps
                // The assertion holds because setSectionValues fills sectionMap for every section
                // below sectionCount.
                steps += sectionMap[section]!!
                if (position < steps) return IndexPath(section, stepForSection)
            }
        }
        return null
    }

    private fun positionFor(indexPath: IndexPath): Int? {
        // Inverse of indexPathFor, so (1, 1) gives 3 + 1 + 1 = 5. The section must be below the
        // count from the last reload, or the list lookup throws.
        return sectionList[indexPath.section] + indexPath.row + 1
    }

    private fun sectionFor(headerPosition: Int): Int {
        for (index in 0 until sectionCount) {
            if (sectionList[index] == headerPosition) return index
        }
        // A position that is not a header maps to section 0.
        return 0
    }
    override fun getItemCount(): Int {
        // One extra slot for the footer, so an empty table still shows it.
        return totalRows + 1
    }

    // -999 marks a section header, -1000 the footer; other types are layout ids
    override fun getItemViewType(position: Int): Int {
        return if (position < footerPosition) {
            indexPathFor(position)?.run { dataSource.smartTableLayoutTypeForRowAtIndexPath(this) }
                    ?: -999
        } else {
            -1000
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartTableCell {
        val itemView = when(viewType) {
            -1000 -> SmartTableFooter(context, bgColor)
            -999 -> SmartTableHeader(context, groupedStyle, headerBGColor, headerHeight)
            else -> LayoutInflater.from(context).inflate(viewType, parent, false)
        }
        return SmartTableCell(itemView)
    }

    override fun onBindViewHolder(holder: SmartTableCell, position: Int) {
        if (position < footerPosition) {
            indexPathFor(position)?.also { indexPath ->
                if (groupedStyle) {
                    dataSource.smartTableDecorateCellAtIndexPath(indexPath, holder)
                }
                dataSource.smartTableBindCellAtIndexPath(indexPath, holder)

                // The index path is the one captured at bind time. The highlight shows at once,
                // the delegate runs 100 ms later, and the tint resets to the cell colour 200 ms
                // after that.
                holder.contentView.setOnClickListener {
                    if (dataSource.smartTableHighlightCellAtIndexPath(indexPath)) {
                        holder.contentView.backgroundTintList = colorStateListTouch(celHighlightColor, celHighlightColor)
                    }
                    MainThread.perform(100) {
                        delegate.smartTableDidSelectRowAt(indexPath)
                        MainThread.perform(200) {
                            holder.contentView.backgroundTintList = colorStateListTouch(cellBGColor, cellBGColor)
                        }
                    }
                }
            } ?: run {
                // From here on, position means the section index of this header.
                @Suppress("NAME_SHADOWING") val position = sectionFor(position)
                (holder.contentView as SmartTableHeader).also { header ->
                    val height = dataSource.smartTableHeightForHeaderInSection(position) ?: headerHeight
                    header.set(
                            groupedStyle,
                            headerBGColor,
                            height
                    )
                    header.setTitle(headerMap[position], headerTextSize)
                }
            }
        } else {
            // The footer background is reapplied on every bind, so it follows the current bgColor.
            holder.contentView.background = ColorDrawable(bgColor)
        }
    }
}
