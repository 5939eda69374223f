/*
 * Adapts a SmartListDataSource to a RecyclerView: each row's Type becomes its view type, a
 * SmartListCell of that Type is created for it, and binding copies the row's SmartListItem onto
 * the cell. The constructor installs a vertical LinearLayoutManager, but the adapter is attached
 * only when reloadData runs. getItemCount caches the row count, which binding reads to decide
 * divider visibility, and taps go to the optional delegate by row index.
 */
package com.selvevio.lib.basic.smartlist

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvevio.lib.basic.smartlist.SmartListCell.Type.HEADER

class SmartListController(private val context: Context,
                          private val tableView: RecyclerView,
                          private val allowMultiple: Boolean,
                          private val dataSource: SmartListDataSource,
                          private val delegate: SmartListDelegate? = null
) : RecyclerView.Adapter<SmartListController.SmartListCellHolder>() {

    class SmartListItem(
        val title: String,
        val subtitle: String?,
        val image: Drawable?,
        val checked: Boolean = false
    )

    class SmartListCellHolder(v: SmartListCell) : RecyclerView.ViewHolder(v) {
        var contentView: SmartListCell = v
    }

    // Row count from the last getItemCount call, used to decide divider visibility
    private var count = 0
    private var titleSize: Float = 17f
    private var subtitleSize: Float = 15f

    /**
     * Sizes are applied in pixels on each bind, so rows already shown keep the old sizes until
     * they are rebound.
     */
    fun set(titleSize: Float, subtitleSize: Float = 15f) {
        this.titleSize = titleSize
        this.subtitleSize = subtitleSize
    }

    init {
        tableView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    fun reloadData() {
        tableView.adapter = this
        notifyDataSetChanged()
    }

    fun reloadRowAt(rowIndex: Int) {
        notifyItemChanged(rowIndex)
    }

    override fun getItemCount(): Int {
        count = dataSource.smartListNumberOfRows()
        return count
    }

    override fun getItemViewType(position: Int) = dataSource.smartListTypeForRowAt(position).int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SmartListCellHolder(
            when (viewType) {
                HEADER.int -> SmartListCell(context, HEADER)
                else -> SmartListCell(context, SmartListCell.Type.findByValue(viewType)!!)
            }
    )

    override fun onBindViewHolder(holder: SmartListCellHolder, position: Int) {
        val item = dataSource.smartListCellValuesForRowAt(position)

        holder.contentView.setTitle(item.title)
        holder.contentView.setSubtitle(item.subtitle)
        holder.contentView.setTitleSize(titleSize)
        holder.contentView.setSubtitleSize(subtitleSize)
        holder.contentView.setImage(item.image)
        if (allowMultiple)
            holder.contentView.setCheckbox(item.checked)
        // The divider is hidden on the last row and above a header, e.g. rows HEADER, DEFAULT,
        // DEFAULT, HEADER with count 4: row 2 hides it because row 3 is HEADER, and row 3 hides it
        // because 3 + 1 is not below 4.
        if (position + 1 < count)
            holder.contentView.hideLine(dataSource.smartListTypeForRowAt(position + 1) == HEADER)
        else
            holder.contentView.hideLine(true)
        // The listener captures the position at bind time and reports that index until the cell is
        // bound again.
        holder.contentView.setOnClickListener {
            delegate?.smartListDidSelectRowAt(position)
        }
    }

}
