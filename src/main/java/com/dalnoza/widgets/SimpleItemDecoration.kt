/*
 * Puts a gap of spacing pixels after each RecyclerView item except the last one, on the right for
 * horizontal lists and below for vertical ones. getItemOffsets reserves the gap. onDraw fills the
 * gap between attached children with the given color, which is transparent by default.
 */
package com.dalnoza.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

class SimpleItemDecoration @JvmOverloads constructor(
    private val spacing: Int,
    @ColorInt color: Int = Color.TRANSPARENT,
    private val vertical: Boolean = true,
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = color
        paint.style = Paint.Style.FILL
    }

    private fun RecyclerView.drawDividers(c: Canvas) {
        val count = childCount

        // The last attached child gets no divider. That child is the last one laid out, which is
        // not always the adapter's last item.
        val n = count - 1
        for (i in 0 until n) {
            val child = getChildAt(i)

            val l = if (vertical) child.left else child.right
            val t = if (vertical) child.bottom else child.top
            // In horizontal mode the rectangle starts at the child's right edge, is spacing wide
            // and spans the child's height.
            val r = if (vertical) child.right else l + spacing
            val b = if (vertical) t + spacing else child.bottom

            c.drawRect(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat(), paint)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        parent.drawDividers(c)
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        var count = parent.adapter?.itemCount ?: 0
        val pos = parent.getChildAdapterPosition(view)
        // The pre-decrement turns count into the last index. Example: with 5 items, positions 0 to
        // 3 get spacing and position 4 gets none. With an empty adapter, count becomes -1.
        if (pos < --count) {
            if (vertical) {
                outRect.bottom = spacing
            } else {
                outRect.right = spacing
            }
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }
}
