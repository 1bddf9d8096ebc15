/*
 * Shows a list of image URLs as a full-screen swipeable pager laid over an activity's content and
 * closes it when a picture is tapped. Its settings live in one shared object. The setters chain,
 * and show adds a ViewerFragment that reads images and currentIndex when it builds its view, so
 * they must be set before show. Each page is a PhotoFragment holding one URL, which hands its
 * ImageView to the image loader. Destroying the viewer outside a configuration change clears the
 * container and loader, while images and index stay until set again.
 */
package com.midaza.okayle.components.photoviewer

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Shows pictures full screen over the activity, one page each, starting at the current index; a
 * tap on a picture closes the viewer. Each page loads its picture through the image loader when
 * it first becomes visible.
 */
object PhotoViewer {

    fun interface ShowImageListener {
        fun show(iv: ImageView, url: String)
    }

    private const val TAG = "PhotoViewer"

    var images: ArrayList<String> = ArrayList()
        private set
    var currentIndex: Int = 0
        private set
    /** The view the pictures were shown in (a grid or the single picture). */
    var container: View? = null
        private set
    var imageLoader: ShowImageListener? = null
        private set

    fun setImages(images: ArrayList<String>): PhotoViewer {
        this.images = images
        return this
    }

    fun setCurrentIndex(index: Int): PhotoViewer {
        currentIndex = index
        return this
    }

    fun setImageContainer(container: View): PhotoViewer {
        this.container = container
        return this
    }

    /**
     * Replaces the list with this one URL and resets the index, dropping any earlier list.
     */
    fun setSingleImage(url: String, view: View): PhotoViewer {
        images = arrayListOf(url)
        currentIndex = 0
        container = view
        return this
    }

    fun setImageLoader(loader: ShowImageListener): PhotoViewer {
        imageLoader = loader
        return this
    }

    fun show(activity: FragmentActivity) {
        // Committing with state loss allowed keeps show from throwing after the activity has saved
        // its state, though the viewer is then not restored.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ViewerFragment(), TAG)
            .commitAllowingStateLoss()
    }

    /** The pager over the pictures. */
    class ViewerFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val pager = ViewPager(inflater.context)
            // The fragment pager adapter needs a container with an id, so one is generated for
            // each view.
            pager.id = View.generateViewId()
            pager.setBackgroundColor(Color.BLACK)
            // A clickable pager consumes touches, so taps between pictures do not reach the
            // activity's views underneath.
            pager.isClickable = true
            @Suppress("DEPRECATION")
            pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount() = images.size
                override fun getItem(position: Int): Fragment = PhotoFragment.newInstance(images[position])
            }
            // ViewPager clamps an index outside the list's range to the nearest page.
            pager.currentItem = currentIndex
            return pager
        }

        override fun onDestroy() {
            super.onDestroy()
            // A rotation keeps the loader, so the recreated pages can still load.
            if (activity?.isChangingConfigurations != true) {
                container = null
                imageLoader = null
            }
        }
    }

    /** One picture, loaded lazily. */
    class PhotoFragment : BaseLazyFragment() {
        companion object {
            fun newInstance(url: String) = PhotoFragment().apply { arguments = Bundle().apply { putString("url", url) } }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val image = ImageView(inflater.context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.setOnClickListener {
                val viewer = parentFragment ?: return@setOnClickListener
                // Removes the whole viewer, not just this page, through the manager that holds it.
                viewer.parentFragmentManager.beginTransaction().remove(viewer).commitAllowingStateLoss()
            }
            return image
        }

        override fun onLazyLoad() {
            val url = requireArguments().getString("url") ?: return
            imageLoader?.show(view as ImageView, url)
        }
    }
}
