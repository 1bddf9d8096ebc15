/*
 * Runs onLazyLoad once, only after both setUserVisibleHint(true) and onActivityCreated have
 * arrived, in either order; whichever arrives second triggers it.
 */
package com.midaza.okayle.components.photoviewer

import android.os.Bundle

import androidx.annotation.UiThread
import androidx.fragment.app.Fragment

abstract class BaseLazyFragment: Fragment() {
    @JvmField
    var lazyLoaded: Boolean = false
    @JvmField
    var activityCreated: Boolean = false

    private fun checkAndLoad() {
        if (userVisibleHint && activityCreated && !lazyLoaded) {
            onLazyLoad()
            // Set after the call, so later visibility changes never reload; an exception from
            // onLazyLoad leaves it false.
            lazyLoaded = true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set before checking, so a visible hint that arrived earlier triggers the load now.
        activityCreated = true
        checkAndLoad()
    }

    /**
     * 在activityCreated之前和为true的时候分别执行
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkAndLoad()
    }

    /**
     * 懒加载，在此方法中只加载当前view所需要的资源
     */
    @UiThread
    abstract fun onLazyLoad()
}
