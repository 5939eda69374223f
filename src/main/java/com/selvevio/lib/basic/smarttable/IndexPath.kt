/*
 * Pairs a read-only section number with a row number to locate a cell.
 */
package com.selvevio.lib.basic.smarttable

class IndexPath(val section: Int, val row: Int)
