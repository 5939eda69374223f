@file:JvmName("SharedMethodsKt")

package com.selvevio.lib.basic.shared

import android.annotation.SuppressLint

@SuppressLint("DefaultLocale")
fun Int.leadingZeros(count: Int): String {
    // Zero-pads to count digits; for example, 7.leadingZeros(3) gives "007". Longer numbers are
    // not truncated.
    return java.lang.String.format("%0${count}d", this)
}
