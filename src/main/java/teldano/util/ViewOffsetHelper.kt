package teldano.util

import android.view.View

/**
 * Kept in a view's tag (View.viewOffsetHelper), one for each view.
 */
class ViewOffsetHelper(val view: View)
