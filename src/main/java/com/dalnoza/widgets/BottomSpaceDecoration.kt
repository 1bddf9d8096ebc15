/*
 * An item decoration that adds spaceHeight of bottom offset under the adapter's last item and
 * paints that gap with a transparent fill. getItemOffsets reserves the space, and onDraw paints
 * down from the last attached child's bottom edge by the same height.
 */
package com.dalnoza.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomSpaceDecoration(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {

    private val spacePaint: Paint

    init {
        spacePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.TRANSPARENT
            style = Paint.Style.FILL
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        if (position == itemCount - 1) {
            // 最后一个 item 添加底部间距
            outRect.bottom = spaceHeight
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        if (childCount == 0) {
            return
        }

        // 绘制最后一个 item 后面的间距区域
        val lastChild = parent.getChildAt(childCount - 1)
        val left = lastChild.left.toFloat()
        val right = lastChild.right.toFloat()
        val top = lastChild.bottom.toFloat()
        // The rectangle is spaceHeight tall, which matches the offset reserved in getItemOffsets.
        val bottom = top + spaceHeight

        c.drawRect(left, top, right, bottom, spacePaint)
    }
}
