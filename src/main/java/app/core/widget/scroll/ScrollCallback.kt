/*
 * Single-method callback, usable as a lambda, given a view and a position.
 */
package app.core.widget.scroll

import android.view.View

fun interface ScrollCallback {
    fun onScroll(view: View, position: Int)
}
