/*
 * Shows a ViewPager banner with a row of dot indicators and advances it on a timer. A main-looper
 * Handler keeps one delayed message pending; each message moves the pager one page forward and
 * posts the next, until a cancel removes it. Touches, detaching and window visibility pause and
 * resume that chain. onPageSelected marks the dot whose index matches the selected position.
 */
package com.dalnoza.view

import android.content.Context
import android.graphics.Color.WHITE
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.insets.dpI
import app.insets.inflate
import app.core.widget.scroll.GenericScroller
import app.core.widget.scroll.ScrollCallback
import com.dalnoza.R
import com.dalnoza.view.loopviewpager.LoopViewPager
import java.lang.ref.WeakReference

/**
 * The banner view that has looping effect.
 */
class LoopBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    companion object {
        // Ease-out quint curve.
        private val SCROLL_INTERPOLATOR: Interpolator = Interpolator { t ->
            val f = t - 1.0f
            // Computes 1 + (t - 1)^5: t = 0 gives 0, t = 0.5 gives 0.96875 and t = 1 gives 1, so
            // most of the movement happens early.
            f * f * f * f * f + 1.0f
        }
        private const val DEFAULT_INDICATOR_SIZE = 6
        private const val DEFAULT_INDICATOR_PADDING = 6
        private const val DEFAULT_INDICATOR_MARGIN_BOTTOM = 4
        private const val DEFAULT_START_INDEX = 1
        private const val DEFAULT_INTERVAL_TIME = 3_500L
    }

    val viewPager: LoopViewPager
    private val indicatorContainer: LinearLayout
    /**
     * Holds the same dot views as indicatorContainer, in page order, so onPageSelected can index
     * them by position.
     */
    private val indicatorViews = ArrayList<View>()
    private val autoScrollHandler: AutoScrollHandler

    private var indicatorColor: Int = 0

    private var indicatorSize: Int = 0

    private var indicatorPadding: Int = 0

    private var indicatorMarginBottom: Int = 0
    private var loop: Boolean = false
    private var autoPlay: Boolean = false

    init {
        inflate<View>(R.layout.layout_loop_banner, true)
        viewPager = findViewById(R.id.banner_view_pager)
        indicatorContainer = findViewById(R.id.banner_indicators)
        readAttributes(context, attrs, defStyleAttr)
        initViewPager()
        autoScrollHandler = AutoScrollHandler(this)
    }

    private fun setupIndicators(size: Int) {
        if (indicatorContainer.childCount > 0) {
            indicatorContainer.removeAllViews()
        }
        // Both the container and this list are cleared, so a call for a new adapter replaces the
        // dots instead of adding to them.
        indicatorViews.clear()
        for (i in 0 until size) {
            val imageView = ImageView(getContext()).apply {
                setImageDrawable(createIndicatorDrawable(indicatorColor))
                isSelected = i == 0
            }
            val params = LinearLayout.LayoutParams(indicatorSize, indicatorSize).apply {
                // Only dots after the first get a start margin, so the padding sits between dots:
                // four dots give three gaps.
                val start = if (i == 0) 0 else indicatorPadding
                setMarginStart(start)
            }
            indicatorContainer.addView(imageView, params)
            indicatorViews.add(imageView)
        }
    }

    override fun onPageScrolled(index: Int, offset: Float, positionOffsetPixels: Int) {
        // Do nothing.
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing.
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.LoopBannerView, defStyleAttr, 0)
        indicatorColor = a.getColor(R.styleable.LoopBannerView_indicator_color, WHITE)
        indicatorSize = a.getDimensionPixelSize(
            R.styleable.LoopBannerView_indicator_size, dpI(DEFAULT_INDICATOR_SIZE))
        indicatorPadding = a.getDimensionPixelSize(R.styleable.LoopBannerView_indicator_padding,
            dpI(DEFAULT_INDICATOR_SIZE))
        indicatorMarginBottom = a.getDimensionPixelSize(R.styleable.LoopBannerView_indicator_marginBottom,
            dpI(DEFAULT_INDICATOR_MARGIN_BOTTOM))
        loop = a.getBoolean(R.styleable.LoopBannerView_isLoop, true)
        autoPlay = a.getBoolean(R.styleable.LoopBannerView_autoPlay, true)
        a.recycle()
    }

    private fun scrollToNextPage() {
        val curIndex = viewPager.currentItem
        // Always asks for the next index with a smooth scroll; what happens past the last page is
        // left to LoopViewPager.
        viewPager.setCurrentItem(curIndex + 1, true)
    }

    private fun initViewPager() {
        GenericScroller(context, SCROLL_INTERPOLATOR).attachToViewPager(viewPager)
        viewPager.addOnPageChangeListener(this)
        viewPager.setLooping(loop)
        // Update the bottom margin of the indicator.
        val indicatorParams = indicatorContainer.layoutParams as FrameLayout.LayoutParams
        indicatorParams.bottomMargin = indicatorMarginBottom
        // Assigning the params back makes the container lay out again with the new margin.
        indicatorContainer.layoutParams = indicatorParams
    }

    private fun createIndicatorDrawable(color: Int): StateListDrawable {
        val normal = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            alpha = 127
        }
        val select = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            alpha = 255
        }
        return StateListDrawable().apply {
            // A StateListDrawable uses the first state set that matches, and the empty set matches
            // everything, so the selected state has to be added first. The unselected dot is drawn
            // at alpha 127 of 255.
            addState(intArrayOf(android.R.attr.state_selected), select)
            addState(intArrayOf(), normal)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Handled here so the pause applies even when the pager consumes the touch. A press
        // cancels the pending scroll; lifting or cancelling restarts the interval from zero.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> stopAutoPlay()
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> startAutoPlay()
            else -> {
                // Do nothing.
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setImages(picList: List<String>, loader: ImageBannerAdapter.ImageLoader) {
        // Cancels the pending scroll first, so it cannot fire against the adapter being replaced.
        stopAutoPlay()
        val adapter = ImageBannerAdapter(picList, loader)
        viewPager.adapter = adapter
        setupIndicators(picList.size)
        if (picList.size > 1) startAutoPlay()
    }

    fun startAutoPlay() {
        // Needs an adapter, the autoPlay flag and more than one page. scheduleNext replaces any
        // pending message, so repeated calls never stack scrolls.
        if (viewPager.adapter != null &&
            autoPlay &&
            viewPager.adapter!!.count > 1) {
            autoScrollHandler.scheduleNext()
        }
    }

    fun stopAutoPlay() {
        // Because this cancels only while autoPlay is true, setAutoPlay stops before it changes
        // the flag.
        if (autoPlay) autoScrollHandler.cancelScheduled()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoPlay()
        viewPager.release()
    }

    override fun onPageSelected(position: Int) {
        for (i in 0 until indicatorViews.size) {
            // Positions outside 0 until indicatorViews.size leave every dot unselected.
            indicatorViews[i].isSelected = i == position
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) startAutoPlay() else stopAutoPlay()
    }

    fun setAutoPlay(isPlay: Boolean) {
        if (autoPlay != isPlay) {
            stopAutoPlay()
            autoPlay = isPlay
            if (autoPlay) startAutoPlay()
        }
    }

    fun setIntervalTime(intervalTime: Long) {
        // Cancels directly rather than through stopAutoPlay, so the cancel happens even when
        // autoPlay is false; startAutoPlay then posts with the new delay.
        autoScrollHandler.cancelScheduled()
        autoScrollHandler.intervalTime = intervalTime
        startAutoPlay()
    }

    fun setLoop(isLoop: Boolean) {
        if (this.loop != isLoop) {
            this.loop = isLoop
            viewPager.setLooping(isLoop)
        }
    }

    fun setOnPageActionsListener(listener: ScrollCallback?) {
        // Only an ImageBannerAdapter takes the listener; any other adapter ignores it. Since
        // setImages builds a new adapter, a listener set earlier does not carry over.
        when (viewPager.adapter) {
            is ImageBannerAdapter -> {
                (viewPager.adapter as ImageBannerAdapter).setOnPageActionsListener(listener)
            }
        }
    }

    fun setupAdapter(adapter: PagerAdapter) {
        stopAutoPlay()
        viewPager.adapter = adapter
        // The dot count comes from adapter.count at this call; later changes to the adapter's size
        // do not rebuild the dots.
        setupIndicators(adapter.count)
        if (adapter.count > 1) startAutoPlay()
    }

    /**
     * Scroll to next page after certain interval elapsed.
     */
    private class AutoScrollHandler(bannerView: LoopBannerView) : Handler(Looper.getMainLooper()) {

        /**
         * A weak reference lets the view be collected while a message is still queued. If the view
         * is gone, handleMessage does nothing and the chain ends.
         */
        private val bannerRef = WeakReference(bannerView)
        var intervalTime = DEFAULT_INTERVAL_TIME

        fun scheduleNext() {
            if (hasMessages(1))
                removeMessages(1)
            sendEmptyMessageDelayed(1, intervalTime)
        }

        fun cancelScheduled() {
            removeMessages(1)
        }

        override fun handleMessage(msg: Message) {
            bannerRef.get()?.let { bannerView ->
                if (msg.what == 1) {
                    bannerView.scrollToNextPage()
                    // Rescheduling after every scroll keeps the timer running until a cancel
                    // removes the pending message.
                    scheduleNext()
                }
            }
        }

    }

}
