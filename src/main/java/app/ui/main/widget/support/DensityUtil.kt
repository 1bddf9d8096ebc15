/*
 * Converts dp to whole pixels using the context's screen density.
 */
package app.ui.main.widget.support

import android.content.Context
import android.util.TypedValue

object DensityUtil {
    fun dpToPx(context: Context, dp: Int): Int {
        val resources = context.resources
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        )
        // Truncates the result, so 1 dp at density 1.5 gives 1 px.
        return px.toInt()
    }
}
