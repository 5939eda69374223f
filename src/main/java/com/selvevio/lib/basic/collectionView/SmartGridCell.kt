/*
 * Holds any inflated cell, header or footer view; the controller sets neither code nor indexPath.
 */
package com.selvevio.lib.basic.collectionView

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selvevio.lib.basic.smarttable.IndexPath

class SmartGridCell(var contentView: View) : RecyclerView.ViewHolder(contentView) {
    var code: String? = null
    var indexPath: IndexPath? = null
}
