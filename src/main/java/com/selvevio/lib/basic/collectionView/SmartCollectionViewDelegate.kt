/*
 * Receives the index path of a tapped cell, 100 ms after the tap.
 */
package com.selvevio.lib.basic.collectionView

import com.selvevio.lib.basic.smarttable.IndexPath

interface SmartCollectionViewDelegate {
    fun smartCollectionViewDidSelectCellAt(indexPath: IndexPath)
}
