/*
 * Is told which row was tapped, 100 ms after the tap.
 */
package com.selvevio.lib.basic.smarttable

interface SmartTableViewDelegate {
    fun smartTableDidSelectRowAt(indexPath: IndexPath)
}
