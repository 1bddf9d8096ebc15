/*
 * Reads and writes a view's layout-params width, and setting it also requests a new layout.
 */
package app.ui.main.widget.support

import android.view.View

class WidthAdjuster (private val mTarget: View){
    fun getWidth() : Int {
        return (mTarget.layoutParams).width
    }

    fun setWidth(width : Int) {
        mTarget.layoutParams.width = width
        mTarget.requestLayout()
    }
}
