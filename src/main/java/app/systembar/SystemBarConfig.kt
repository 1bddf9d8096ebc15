/*
 * Holds one bar's settings: which bar, an integer mode, a color that defaults to white, and a
 * light-appearance flag.
 */
package app.systembar

import android.graphics.Color
import androidx.annotation.ColorInt

data class SystemBarConfig @JvmOverloads constructor(val which: SystemBarType, var mode: Int, @get:ColorInt @setparam:ColorInt var color: Int = Color.WHITE, var isLight: Boolean = true) {
    override fun toString(): String = "SystemBarConfig(which=$which, mode=$mode, color=$color, isLight=$isLight)"
}
