/*
 * A plain View whose height is forced to the status bar height that SystemBars reports, while its
 * width follows the parent's measure spec.
 */
package com.dalnoza.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.insets.SystemBars

class FakeStatusBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(SystemBars.getStatusBarHeight(context), MeasureSpec.EXACTLY))
    }
}
