/*
 * Defines what the controller asks for: grid span, counts, layout resource and binding per cell,
 * header titles and highlighting. The defaults give one section, no titles, no decoration and
 * highlighting on.
 */
package com.selvevio.lib.basic.collectionView

import com.selvevio.lib.basic.smarttable.IndexPath

interface SmartCollectionViewDataSource {
    fun smartCollectionTotalSpanOfARow(): Int
    fun smartCollectionNumberOfSections() = 1
    /**
     * The total span is divided by this.
     */
    fun smartCollectionNumberOfCellsInARowAtSection(section: Int): Int
    fun smartCollectionNumberOfCellsInSection(section: Int): Int
    fun smartCollectionBindCellAtIndexPath(indexPath: IndexPath, cell: SmartGridCell)
    fun smartCollectionGetLayoutIDForCellAtIndexPath(indexPath: IndexPath): Int
    fun smartCollectionTitleForHeaderAtSection(section: Int): String? = null
    fun smartCollectionDecorateCellAtIndexPath(indexPath: IndexPath, row: SmartGridCell) {}
    fun smartCollectionHighlightCellAtIndexPath(indexPath: IndexPath): Boolean = true
}
