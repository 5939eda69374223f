/*
 * Picks where an action sheet row shows its icon, if anywhere.
 */
package com.selvevio.lib.basic.actionsheet

enum class ASCellType {
    DEFAULT,
    IMG_LEFT,
    IMG_RIGHT
}
