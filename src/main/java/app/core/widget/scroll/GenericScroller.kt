/*
 * A Scroller that ignores any duration passed to startScroll and always uses one stored duration
 * instead. attachToViewPager swaps it in for a ViewPager's private scroller by reflection, so that
 * pager's page scrolls run through these overrides. If the field is missing or cannot be accessed,
 * the error is logged and the pager keeps its own scroller.
 */
package app.core.widget.scroll

import android.content.Context
import android.util.Log
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class GenericScroller @JvmOverloads constructor(
    context: Context,
    interpolator: Interpolator? = null,
    flywheel: Boolean = true
) : Scroller(context, interpolator, flywheel) {
    companion object {
        /**
         * In milliseconds, and kept until setDuration changes it.
         */
        const val DEFAULT_DURATION = 600
    }

    private var duration = DEFAULT_DURATION

    fun attachToViewPager(viewPager: ViewPager?) {
        try {
            val mScrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            mScrollerField.isAccessible = true
            mScrollerField[viewPager] = this
        } catch (e: NoSuchFieldException) {
            Log.w("GenericScroller", "attachToViewPager FAILED!", e)
        } catch (e: IllegalAccessException) {
            Log.w("GenericScroller", "attachToViewPager FAILED!", e)
        }
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    /**
     * Both overloads pass the stored duration, so a value set later only affects scrolls that
     * start afterwards.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration)
    }
}
