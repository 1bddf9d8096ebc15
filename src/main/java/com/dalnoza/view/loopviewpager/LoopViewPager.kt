package com.dalnoza.view.loopviewpager

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that, while looping, shows its adapter's pages between a copy of the last page
 * (before the first) and a copy of the first page (after the last), and jumps from a copy to the
 * page it copies once a scroll settles. Its adapter, current item and page listeners all speak in
 * the adapter's own positions, so the page after the last one is 0 again.
 */
class LoopViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var looping = true
    private var realAdapter: PagerAdapter? = null
    private var wrapper: LoopAdapterWrapper? = null
    private val pageListeners = ArrayList<OnPageChangeListener>()

    private val innerListener = object : OnPageChangeListener {
        private var lastSelected = -1

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val real = toRealPosition(position)
            for (listener in ArrayList(pageListeners)) {
                listener.onPageScrolled(real, positionOffset, positionOffsetPixels)
            }
        }

        override fun onPageSelected(position: Int) {
            val real = toRealPosition(position)
            // The jump from a copy to its page selects the same real page again: told once.
            if (real == lastSelected) return
            lastSelected = real
            for (listener in ArrayList(pageListeners)) {
                listener.onPageSelected(real)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            val loopAdapter = wrapper
            if (loopAdapter != null && state == SCROLL_STATE_IDLE) {
                val inner = super@LoopViewPager.getCurrentItem()
                val target = loopAdapter.toInnerPosition(loopAdapter.toRealPosition(inner))
                if (inner != target) super@LoopViewPager.setCurrentItem(target, false)
            }
            for (listener in ArrayList(pageListeners)) {
                listener.onPageScrollStateChanged(state)
            }
        }
    }

    init {
        super.addOnPageChangeListener(innerListener)
    }

    private fun toRealPosition(inner: Int): Int = wrapper?.toRealPosition(inner) ?: inner

    override fun setAdapter(adapter: PagerAdapter?) {
        wrapper?.detach()
        realAdapter = adapter
        if (adapter != null && looping) {
            val loopAdapter = LoopAdapterWrapper(adapter)
            wrapper = loopAdapter
            super.setAdapter(loopAdapter)
            super.setCurrentItem(loopAdapter.toInnerPosition(0), false)
        } else {
            wrapper = null
            super.setAdapter(adapter)
        }
    }

    /** The adapter given to [setAdapter], not the looping wrapper around it. */
    override fun getAdapter(): PagerAdapter? = realAdapter

    override fun getCurrentItem(): Int = toRealPosition(super.getCurrentItem())

    /** [item] is the adapter's position; while looping, its count is the copy of page 0. */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(wrapper?.toInnerPosition(item) ?: item, smoothScroll)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(wrapper?.toInnerPosition(item) ?: item)
    }

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        pageListeners.add(listener)
    }

    override fun removeOnPageChangeListener(listener: OnPageChangeListener) {
        pageListeners.remove(listener)
    }

    override fun clearOnPageChangeListeners() {
        pageListeners.clear()
    }

    fun setLooping(isLooping: Boolean) {
        if (looping == isLooping) return
        looping = isLooping
        val current = currentItem
        setAdapter(realAdapter)
        setCurrentItem(current, false)
    }

    /** Stops following the adapter's data changes, so the adapter no longer holds this pager. */
    fun release() {
        wrapper?.detach()
    }

    /**
     * Positions 1..n are the adapter's 0..n-1; 0 and n+1 are copies of n-1 and 0. An adapter of
     * one page or none gets no copies.
     */
    private class LoopAdapterWrapper(private val adapter: PagerAdapter) : PagerAdapter() {

        private val observer = object : DataSetObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }
        }
        private var observing = true

        init {
            adapter.registerDataSetObserver(observer)
        }

        fun detach() {
            if (observing) adapter.unregisterDataSetObserver(observer)
            observing = false
        }

        private fun hasCopies(): Boolean = adapter.count > 1

        fun toRealPosition(inner: Int): Int {
            val count = adapter.count
            if (count <= 1) return inner
            return ((inner - 1) % count + count) % count
        }

        fun toInnerPosition(real: Int): Int = if (hasCopies()) real + 1 else real

        override fun getCount(): Int = if (hasCopies()) adapter.count + 2 else adapter.count

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            adapter.instantiateItem(container, toRealPosition(position))

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            adapter.destroyItem(container, toRealPosition(position), `object`)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean =
            adapter.isViewFromObject(view, `object`)

        override fun startUpdate(container: ViewGroup) {
            adapter.startUpdate(container)
        }

        override fun finishUpdate(container: ViewGroup) {
            adapter.finishUpdate(container)
        }

        override fun getItemPosition(`object`: Any): Int =
            adapter.getItemPosition(`object`).let { if (it >= 0) toInnerPosition(it) else it }
    }
}
