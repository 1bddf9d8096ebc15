package com.dalnoza.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.dalnoza.R

/**
 * NestedScrollView whose measured height is limited by the max_height attribute when it is set.
 */
class ObservableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {

    private var maxHeight = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ObservableScrollView)
        // 0 means no limit.
        maxHeight = a.getDimensionPixelSize(R.styleable.ObservableScrollView_max_height, maxHeight)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, if (maxHeight > 0) {
            // The parent's size is capped at maxHeight in the parent's mode; an unspecified parent
            // gets AT_MOST maxHeight. With AT_MOST, content shorter than maxHeight measures smaller,
            // and taller content is capped. With max 200px, 150px content gives 150, and 500px
            // gives 200.
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            if (mode == MeasureSpec.UNSPECIFIED) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            else MeasureSpec.makeMeasureSpec(minOf(MeasureSpec.getSize(heightMeasureSpec), maxHeight), mode)
        } else heightMeasureSpec)
    }

}
