/*
 * Long-click callback given the view, returning no consumed flag.
 */
package app.ui.main.widget.support

import android.view.View

interface ViewLongClickListener {
    fun onLongClick(view: View)
}
