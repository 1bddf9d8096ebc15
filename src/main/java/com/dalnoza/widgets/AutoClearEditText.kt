/*
 * An EditText that shows a clear icon in its end compound slot only while it has focus and holds
 * text, and empties itself when that icon is tapped. The focus callback and the text watcher both
 * decide visibility through setClearIconVisible, which swaps only the end slot. The touch handler
 * hit-tests the end padding area when the finger lifts. Whitespace-only input is replaced by its
 * trimmed form, and textChangeEnabled guards the nested callback that this setText fires.
 */
package com.dalnoza.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import app.insets.dpI
import app.insets.getDrawable
import com.dalnoza.R

class AutoClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatEditText(context, attrs, defStyleAttr), View.OnFocusChangeListener, TextWatcher {
    private var hasFocus: Boolean = false
    /**
     * Cleared before the trimming setText, so the nested onTextChanged returns at once;
     * afterTextChanged sets it back.
     */
    private var textChangeEnabled: Boolean = true

    @ColorInt
    private var accentColor: Int = 0

    var clearDrawable: Drawable? = null

    init {
        // 读取主题的 colorAccent
        val colorPrimary = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorAccent))
        accentColor = colorPrimary.getColor(0, Color.MAGENTA)
        colorPrimary.recycle()

        val a = context.obtainStyledAttributes(attrs, R.styleable.AutoClearEditText)
        // Defaults to the text size plus 2dp; for example, a 42px text size at density 3 gives
        // 48px.
        val buttonSize =
            a.getDimensionPixelSize(R.styleable.AutoClearEditText_button_size, textSize.toInt() + dpI(2))
        a.recycle()

        val rb = compoundDrawablesRelative
        // An end drawable set in the layout is used in place of the bundled clear icon.
        clearDrawable = rb[2] ?: getDrawable(R.drawable.vd_icon_clear)
        clearDrawable?.also {
            // Bounds are set here because setCompoundDrawablesRelative uses the bounds a drawable
            // already has, not its intrinsic size.
            it.setBounds(0, 0, buttonSize, buttonSize)
        }

        setClearIconVisible(visible = false)
        isFocusable = true
        isFocusableInTouchMode = true

        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    private fun setClearIconVisible(visible: Boolean) {
        val right = if (visible) clearDrawable else null
        // Passes the start, top and bottom slots back unchanged, so only the end slot toggles.
        val (left, top, _, bottom) = compoundDrawablesRelative
        setCompoundDrawablesRelative(left, top, right, bottom)
    }

    override fun afterTextChanged(s: Editable?) {
        textChangeEnabled = true
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        if (hasFocus) {
            setClearIconVisible(!text.isNullOrEmpty())
        } else {
            setClearIconVisible(false)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        if (!textChangeEnabled) {
            return
        }
        // Blank text, including whitespace only, is replaced by its trimmed and therefore empty
        // form.
        if (text.isBlank()) {
            textChangeEnabled = false
            val trimmedText: CharSequence = text.trim()
            setText(trimmedText)
        }
        if (hasFocus) {
            setClearIconVisible(!this.text.isNullOrEmpty())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        clearDrawable?.also {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    var isInnerWidth: Boolean
                    var isInnerHeight: Boolean
                    // The hit area runs across from the inner edge of the end drawable region
                    // (totalPaddingRight counts the drawable and its padding) to the content edge.
                    // Down the view it is a band of the drawable's size, centred; for example, a
                    // height of 48 with a drawable of 20 gives heightStart 14, so y from 15 to 33
                    // hits.
                    val drawableWidth: Int = it.bounds.height()
                    val drawableHeight: Int = drawableWidth
                    event.apply {
                        x.toInt().let { ex ->
                            isInnerWidth =
                                ex > width - totalPaddingRight && ex < width - paddingRight
                        }
                        y.toInt().let { ey ->
                            val heightStart = (height - drawableHeight) / 2
                            isInnerHeight = ey > heightStart && ey < heightStart + drawableHeight
                        }
                    }
                    if (isInnerWidth && isInnerHeight) {
                        setText("")
                    }
                }
            }
        }
        // The event is passed on every time, so focus and cursor handling still run after a clear.
        return super.onTouchEvent(event)
    }
}
