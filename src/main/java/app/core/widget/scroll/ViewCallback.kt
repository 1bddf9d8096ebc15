/*
 * Callback usable as a lambda, told of a changed view that may be null.
 */
package app.core.widget.scroll

import android.view.View

fun interface ViewCallback {
    fun onViewChanged(view: View?)
}
