/*
 * Supplies one page per image URL to a ViewPager. Each page is inflated, added to the container,
 * filled through the ImageLoader and set to report clicks, with its position, to the
 * ScrollCallback. The page view itself is the key object, which destroyItem and isViewFromObject
 * depend on.
 */
package com.dalnoza.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.insets.inflate
import app.core.widget.scroll.ScrollCallback
import com.dalnoza.R

/**
 * Image banner adapter for ViewPager.
 */
class ImageBannerAdapter(
    private val picList: List<String>,
    private val loader: ImageLoader) : PagerAdapter() {

    private var listener: ScrollCallback? = null

    fun setOnPageActionsListener(listener: ScrollCallback?) {
        this.listener = listener
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return picList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = container.inflate<View>(R.layout.item_banner_image)
        container.addView(itemView)
        val image = itemView.findViewById<ImageView>(R.id.item_banner_pic)
        // A position at or beyond the list size keeps its page but loads no image.
        if (picList.size > position) loader.load(image, picList[position])
        itemView.setOnClickListener {
            // The listener is read at click time, so one set after the pages exist still applies.
            listener?.onScroll(it, position)
        }
        return itemView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * The page image loader.
     */
    interface ImageLoader {
        fun load(imageView: ImageView?, url: String?)
    }

}
