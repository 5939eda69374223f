/*
 * Receives the index of a tapped row from SmartListController.
 */
package com.selvevio.lib.basic.smartlist

interface SmartListDelegate {
    fun smartListDidSelectRowAt(rowIndex: Int)
}
