/*
 * A TextView that resizes and repositions its compound drawables from styled attributes. The
 * attributes give a fixed size, a gravity on the cross axis, and a packed mode that pulls a
 * drawable toward text that does not fill the view. applyDrawableBounds first places a rect with
 * positionDrawable and then shifts it for gravity that is not centred. onMeasure marks bounds
 * pending once sizes are known, onDraw applies them once per pending flag, and onTextChanged sets
 * the drawables again so layout runs with the new text. The setCompoundDrawables overrides apply
 * bounds up front when an explicit size was given.
 */
package com.dalnoza.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.insets.bottomDrawable
import app.insets.dpI
import app.insets.endDrawable
import app.insets.leftDrawable
import app.insets.rightDrawable
import app.insets.startDrawable
import app.insets.topDrawable
import com.dalnoza.R
import teldano.util.Logger

class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * MODE_NONE leaves drawables in their default spots; MODE_PACKED moves them next to the
         * text.
         */
        const val MODE_NONE = 0
        const val MODE_PACKED = 1
    }

    // drawable 目标宽度
    val drawableWidth: Int

    // drawable 目标高度
    val drawableHeight: Int

    // drawable 对齐方式
    val drawableGravity: Int

    // drawable 排列方式
    val drawableChainStyle: Int

    // 是否需要在绘制前重设 bounds
    var boundsPending: Boolean = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CustomTextView).run {
            // -1 marks an unset size. Width and height fall back to it, and the later > 0 checks
            // then use the drawable's intrinsic size.
            val drawableSize: Int = getDimensionPixelSize(R.styleable.CustomTextView_drawableSize, -1)
            drawableWidth = getDimensionPixelSize(R.styleable.CustomTextView_drawableWidth, drawableSize)
            drawableHeight = getDimensionPixelSize(R.styleable.CustomTextView_drawableHeight, drawableSize)
            // 默认水平垂直居中
            var rawDrawableGravity: Int = getInt(R.styleable.CustomTextView_drawableGravity, Gravity.CENTER)
            drawableChainStyle = getInt(R.styleable.CustomTextView_drawableChainStyle, MODE_NONE)
            val isFakeBold = getBoolean(R.styleable.CustomTextView_isFakeBold, false)
            recycle()
            // 非居中时按布局方向解析
            if (rawDrawableGravity == Gravity.CENTER) {
                drawableGravity = rawDrawableGravity
            } else {
                drawableGravity = rawDrawableGravity or Gravity.RELATIVE_LAYOUT_DIRECTION
            }

            paint.isFakeBoldText = isFakeBold
        }
    }

    /**
     * Fills rect, which starts at zero, with the drawable's offset from its default spot plus its
     * size. Only packed mode moves it, and only on a side whose text gravity differs from the
     * drawable's side.
     */
    private fun positionDrawable(gravity: Int, rect: Rect, drawableWidth: Int, drawableHeight: Int) {
        val isVertical: Boolean = gravity == Gravity.TOP || gravity == Gravity.BOTTOM
        // 文字在同一方向上的对齐方式
        val textGravity: Int =
            if (isVertical) this.gravity and Gravity.VERTICAL_GRAVITY_MASK else this.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK

        // do nothing in normal
        if (drawableChainStyle == MODE_PACKED && textGravity != gravity) {
            // The space left after the text, padding, this drawable and its padding; when the
            // opposite side also has a drawable, that drawable and its padding come off too. For
            // example, width 300, text 100, paddings of 10 each, drawable 24 and compound padding
            // 8 leave 148.
            var remainSpace = 0
            if (isVertical) {
                remainSpace = measuredHeight - lineHeight * lineCount - paddingTop - paddingBottom -
                        drawableHeight - compoundDrawablePadding
                if (topDrawable != null && bottomDrawable != null) {
                    remainSpace -= compoundDrawablePadding + drawableHeight
                }
            } else {
                remainSpace =
                    measuredWidth - paint.measureText(text?.toString() ?: "").toInt() - paddingStart -
                            paddingEnd - drawableWidth - compoundDrawablePadding
                if (startDrawable != null && endDrawable != null) {
                    remainSpace -= compoundDrawablePadding + drawableWidth
                } else if (leftDrawable != null && rightDrawable != null) {
                    remainSpace -= compoundDrawablePadding + drawableWidth
                }
            }

            // 按文字对齐方式调整 drawable 位置
            if (remainSpace > 1) {
                when (textGravity) {
                    Gravity.START -> {
                        rect.left = rect.left - remainSpace
                    }

                    Gravity.CENTER_HORIZONTAL -> {
                        if (gravity == Gravity.START) {
                            rect.left = rect.left + remainSpace / 2
                        } else {
                            rect.left = rect.left - remainSpace / 2
                        }
                    }

                    Gravity.END -> {
                        rect.left = rect.left + remainSpace
                    }

                    Gravity.TOP -> {
                        rect.top = rect.top - remainSpace
                    }

                    Gravity.CENTER_VERTICAL -> {
                        if (gravity == Gravity.TOP) {
                            rect.top = rect.top + remainSpace / 2
                        } else {
                            rect.top = rect.top - remainSpace / 2
                        }
                    }

                    Gravity.BOTTOM -> {
                        rect.top = rect.top + remainSpace
                    }

                    else -> {}
                }
            }
            Logger.debug("remain space:$remainSpace")
        }

        // The size is applied last, so the shifts above move both edges together.
        rect.bottom = rect.top + drawableHeight
        rect.right = rect.left + drawableWidth
    }

    private fun applyDrawableBounds(drawable: Drawable, gravity: Int) {
        // Explicit sizes are used when set; otherwise the drawable's intrinsic size is used.
        val drawableWidth: Int = if (drawableWidth > 0) drawableWidth else drawable.intrinsicWidth
        val drawableHeight: Int = if (drawableHeight > 0) drawableHeight else drawable.intrinsicHeight
        // drawable 在另一方向上是否居中
        val isVertical: Boolean = gravity == Gravity.TOP || gravity == Gravity.BOTTOM
        val isCenterGravity: Boolean = if (isVertical) {
            drawableGravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.CENTER_HORIZONTAL
        } else {
            drawableGravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.CENTER_VERTICAL
        }
        // Bounds are left untouched when no explicit size, no packing and no off-centre gravity
        // applies.
        if ((drawableWidth > 0 && drawableHeight > 0) || drawableChainStyle != MODE_NONE || !isCenterGravity) {
            val rect: Rect = Rect()
            positionDrawable(gravity, rect, drawableWidth, drawableHeight)

            if (!isCenterGravity) {
                // Before the first measure there is no width to work from; the boundsPending flag
                // set in onMeasure makes onDraw try again.
                if (measuredWidth == 0) {
                    return
                }
                // Top and bottom drawables move sideways from the centre to the start or end edge
                // of the content. With width 200, no padding, drawable 24 and compound padding 8,
                // freeSpace is 168 and offset is -84 + 12 = -72; the sign flips for END.
                if (isVertical) {
                    val freeSpace: Int =
                        measuredWidth - paddingStart - paddingEnd - drawableWidth - compoundDrawablePadding
                    var offset = if (startDrawable != null && endDrawable != null ||
                        leftDrawable != null && rightDrawable != null
                    ) {
                        freeSpace - (compoundDrawablePadding + drawableWidth)
                    } else {
                        freeSpace
                    }

                    offset = -offset / 2 + drawableWidth / 2
                    if (drawableGravity and (Gravity.END or Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.END) {
                        offset *= -1
                    }

                    rect.left += offset
                    rect.right += offset
                } else {
                    // Start and end drawables move up to the first line, or down to the last line
                    // when the sign flips for BOTTOM. For example, 3 lines of 40px give -40, minus
                    // 1dp.
                    var offset: Int =
                        -(lineCount - 1) * lineHeight / 2 -
                                // 矫正绘制起始位置
                                dpI(1)
                    if (drawableGravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) {
                        offset *= -1
                    }
                    rect.top += offset
                    rect.bottom += offset
                }
            }
            drawable.bounds = rect
        }
    }

    /**
     * True when any of the absolute slots holds a drawable.
     */
    private val hasDrawable: Boolean
        get() {
            for (drawable in compoundDrawables) {
                drawable ?: continue
                return true
            }
            return false
        }

    /**
     * The same check, made over the start, top, end and bottom slots.
     */
    private val hasRelativeDrawable: Boolean
        get() {
            for (drawable in compoundDrawablesRelative) {
                drawable ?: continue
                return true
            }
            return false
        }

    /**
     * True whenever any custom size, gravity or packing is configured.
     */
    private val needResetBounds: Boolean
        get() = drawableGravity != Gravity.CENTER ||
                (drawableWidth > 0 && drawableHeight > 0) ||
                drawableChainStyle != MODE_NONE

    override fun onDraw(canvas: Canvas?) {
        // The flag is cleared first, so bounds are applied once per measure pass. Start is used
        // over left, and end over right, when both are set.
        if (boundsPending) {
            boundsPending = false
            when {
                startDrawable != null -> startDrawable?.let { applyDrawableBounds(it, Gravity.START) }
                else -> leftDrawable?.let { applyDrawableBounds(it, Gravity.START) }
            }
            topDrawable?.let { applyDrawableBounds(it, Gravity.TOP) }
            when {
                endDrawable != null -> endDrawable?.let { applyDrawableBounds(it, Gravity.END) }
                else -> rightDrawable?.let { applyDrawableBounds(it, Gravity.END) }
            }
            bottomDrawable?.let { applyDrawableBounds(it, Gravity.BOTTOM) }
        }
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs after super so that measuredWidth and measuredHeight are current for the bounds
        // maths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (needResetBounds) {
            Logger.info("needResetBounds, measuredWidth:$measuredWidth, measuredHeight:$measuredHeight")
            boundsPending = hasDrawable || hasRelativeDrawable
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // A text change alters the text width and line count that the offsets depend on. Setting
        // the drawables again requests a new layout, which leads onMeasure to mark the bounds
        // pending.
        if (needResetBounds) {
            // setCompoundDrawablesRelative 会重置drawable的bounds
            if (hasRelativeDrawable) {
                setCompoundDrawablesRelative(
                    startDrawable,
                    topDrawable,
                    endDrawable,
                    bottomDrawable
                )
            } else if (hasDrawable) {
                setCompoundDrawables(
                    leftDrawable,
                    topDrawable,
                    rightDrawable,
                    bottomDrawable
                )
            }
        }
    }

    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        // With an explicit size, bounds are set before super stores the drawables, because
        // TextView keeps the bounds a drawable already has.
        if (drawableWidth > 0 && drawableHeight > 0) {
            left?.let { applyDrawableBounds(it, Gravity.START) }
            top?.let { applyDrawableBounds(it, Gravity.TOP) }
            right?.let { applyDrawableBounds(it, Gravity.END) }
            bottom?.let { applyDrawableBounds(it, Gravity.BOTTOM) }
        }
        super.setCompoundDrawables(left, top, right, bottom)
    }

    override fun setCompoundDrawablesRelative(start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?) {
        // Works the same way as setCompoundDrawables, for the relative slots.
        if (drawableWidth > 0 && drawableHeight > 0) {
            start?.let { applyDrawableBounds(it, Gravity.START) }
            top?.let { applyDrawableBounds(it, Gravity.TOP) }
            end?.let { applyDrawableBounds(it, Gravity.END) }
            bottom?.let { applyDrawableBounds(it, Gravity.BOTTOM) }
        }
        super.setCompoundDrawablesRelative(start, top, end, bottom)
    }
}
