/*
 * Supplies the controller's counts, titles, row layout ids and cell binding. By default there is
 * one section, with no titles, the configured header height and highlighting on tap.
 */
package com.selvevio.lib.basic.smarttable

interface SmartTableViewDataSource {
    fun smartTableHeightForHeaderInSection(section: Int): Int? = null
    fun smartTableHighlightCellAtIndexPath(indexPath: IndexPath): Boolean = true
    fun smartTableDecorateCellAtIndexPath(indexPath: IndexPath, row: SmartTableCell) { }
    fun smartTableBindCellAtIndexPath(indexPath: IndexPath, row: SmartTableCell)
    fun smartTableLayoutTypeForRowAtIndexPath(indexPath: IndexPath): Int
    fun smartTableNumberOfSections(): Int = 1
    fun smartTableNumberOfRowsInSection(section: Int): Int
    fun smartTableTitleForHeaderInSection(section: Int): String? = null
}
