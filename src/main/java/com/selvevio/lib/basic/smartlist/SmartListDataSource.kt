/*
 * Supplies the row count, each row's cell Type and each row's content to SmartListController.
 */
package com.selvevio.lib.basic.smartlist

import com.selvevio.lib.basic.smartlist.SmartListCell.Type
import com.selvevio.lib.basic.smartlist.SmartListController.SmartListItem

interface SmartListDataSource {
    fun smartListNumberOfRows(): Int
    fun smartListTypeForRowAt(rowIndex: Int): Type
    fun smartListCellValuesForRowAt(rowIndex: Int): SmartListItem
}
