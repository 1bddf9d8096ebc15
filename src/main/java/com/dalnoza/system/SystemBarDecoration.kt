/*
 * Reserves and paints a strip the height of a system bar at one end of a RecyclerView list. In
 * navigation mode, getItemOffsets leaves the navigation bar height below the last adapter item,
 * and onDraw fills that space under the last attached child. In the other mode, the status bar
 * height is left above the first item and filled over the first child.
 */
package com.dalnoza.system

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import teldano.app.Teldano
import app.insets.SystemBars
import app.systembar.SystemBarType
import app.systembar.SystemBarType.NAVIGATION_BAR

/**
 * The styled bar decoration for RecyclerView.
 */
class SystemBarDecoration @JvmOverloads constructor(
    which: SystemBarType = NAVIGATION_BAR,
    @ColorInt color: Int = 0) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = color
    }
    private val isNavigationBar = which == NAVIGATION_BAR
    /**
     * Both heights are read once here, so later changes to the bars are not picked up.
     */
    private val statusBarHeight = SystemBars.getStatusBarHeight(Teldano.requireContext)
    private val navigationBarHeight = SystemBars.getNavigationBarHeight(Teldano.requireContext)


    private fun drawBar(c: Canvas, parent: RecyclerView) {
        if (parent.childCount == 0) return
        val child = parent.getChildAt(if (isNavigationBar) parent.childCount - 1 else 0)
        if (child != null) {
            // The offset lies outside the child's bounds, so the strip starts at child.bottom or
            // ends at child.top; for example, a 72px status bar over a child at top 72 fills 0 to
            // 72.
            val top = if (isNavigationBar) child.bottom.toFloat() else child.top.toFloat() - statusBarHeight
            val bottom = top + if (isNavigationBar) navigationBarHeight else statusBarHeight
            c.drawRect(child.left.toFloat(), top, child.right.toFloat(), bottom, paint)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0
        val curPos = parent.getChildAdapterPosition(view)
        when {
            (curPos == itemCount - 1) && isNavigationBar -> {
                outRect.bottom = navigationBarHeight
            }

            (curPos == 0) && !isNavigationBar -> {
                outRect.top = statusBarHeight
            }

            else -> {
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        drawBar(c, parent)
    }

}
