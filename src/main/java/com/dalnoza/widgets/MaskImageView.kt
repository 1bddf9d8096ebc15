/*
 * Shows the image cut to a circle or rounded rectangle, with one band of that shape cleared away.
 * onLayout stores the view bounds and computes the band from gravity and aspectBias. draw then
 * paints the shape into an offscreen layer, clears the band, and blends the image in with SRC_IN
 * so it shows only where the shape is left. Both rects are set in onLayout, so they are empty
 * until the first layout pass.
 */
package com.dalnoza.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import com.dalnoza.R

class MaskImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    companion object {
        /**
         * Share of the view's width or height that stays visible on the gravity side when no
         * mask_aspectBias attribute is given.
         */
        const val defaultAspectBias = 0.2f
    }

    private val viewBounds = RectF()

    private val maskRect = RectF()
    private val imageRect = RectF()

    private val maskPaint = Paint()
    private val clearPaint = Paint()
    private val imagePaint = Paint()

    private val gravity: Int
    private val cornerRadius: Int
    private val aspectBias: Float
    private val roundAsCircle: Boolean

    /**
     * The attributes are read once here, so gravity, radius, bias and the circle flag stay fixed
     * for the life of the view.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.MaskImageView)
            .also {
                gravity = it.getInt(R.styleable.MaskImageView_mask_gravity, Gravity.BOTTOM)
                roundAsCircle = it.getBoolean(R.styleable.MaskImageView_mask_roundAsCircle, true)
                cornerRadius = it.getDimensionPixelSize(R.styleable.MaskImageView_mask_cornerRadius, 0)
                aspectBias = it.getFloat(R.styleable.MaskImageView_mask_aspectBias, defaultAspectBias)
            }.recycle()

        imagePaint.isAntiAlias = true
        // SRC_IN keeps the image's pixels only where the layer below already has alpha, which is
        // the part of the mask shape that was not cleared.
        imagePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        clearPaint.isAntiAlias = true
        // CLEAR sets the covered pixels to fully transparent, cutting the band out of the mask.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        maskPaint.isAntiAlias = true
        maskPaint.color = Color.WHITE
    }

    private fun updateMaskRect() {
        val w = width
        val h = height

        // Only an exact match on one of the four gravities moves an edge. With any other value,
        // maskRect covers the whole view and everything is cleared.
        val l = if (gravity == Gravity.START) w * aspectBias else 0f
        val t = if (gravity == Gravity.TOP) h * aspectBias else 0f
        val r = if (gravity == Gravity.END) (1f - aspectBias) * w else w.toFloat()
        // Example: gravity BOTTOM, bias 0.2, height 100 gives maskRect from 0 to 80, so after
        // clearing, only the bottom 20 pixels stay visible.
        val b = if (gravity == Gravity.BOTTOM) (1f - aspectBias) * h else h.toFloat()
        maskRect.set(l, t, r, b)

        imageRect.set(w - maskRect.right, h - maskRect.top, w - maskRect.width(), h - maskRect.height())
    }

    override fun draw(canvas: Canvas) {
        // Draw the mask shape, clear the masked part, then draw the image only where the shape remains
        canvas.saveLayer(viewBounds, maskPaint)

        if (roundAsCircle) {
            val cx = width.toFloat() / 2f
            val cy = height.toFloat() / 2f

            // The smaller half-size is used so the circle fits inside a non-square view.
            val r = minOf(cx, cy)
            canvas.drawCircle(cx, cy, r, maskPaint)
        } else {
            canvas.drawRoundRect(viewBounds, cornerRadius.toFloat(), cornerRadius.toFloat(), maskPaint)
        }

        canvas.drawRect(maskRect, clearPaint)

        // The image goes into a second layer, and this layer is blended onto the mask layer
        // through imagePaint's SRC_IN when it is restored.
        canvas.saveLayer(viewBounds, imagePaint)

        super.draw(canvas)

        // The first restore blends the image into the mask. The second restore puts the result
        // onto the real canvas, so the two calls must stay in this order.
        canvas.restore()
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        updateMaskRect()
    }

}
