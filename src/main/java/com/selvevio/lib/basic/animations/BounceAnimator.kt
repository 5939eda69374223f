/*
 * Eases animations by mapping time t to 1 - e^(-t/amplitude)·cos(frequency·t), which starts at 0
 * and overshoots around 1.
 */
package com.selvevio.lib.basic.animations

import android.view.animation.Interpolator
import kotlin.math.cos

class BounceAnimator(val amplitude: Double, val frequency: Double) : Interpolator {

    // Damped oscillation settling at 1
    override fun getInterpolation(time: Float): Float {
        return (-1 * Math.pow(Math.E, -time / amplitude) * cos(frequency * time) + 1).toFloat()
    }
}
