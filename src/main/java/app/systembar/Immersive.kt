/*
 * Pads views so their content clears the system bars. Each View extension waits for the first
 * WindowInsets dispatch, adds the bar height to one padding side, tags the view and detaches its
 * listener, so the padding is added only once per view. The RecyclerView variants install a
 * SystemBarDecoration of the matching SystemBarType instead of changing padding.
 */
package app.systembar

import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.recyclerview.widget.RecyclerView
import app.insets.SystemBars
import app.insets.padBottom
import app.insets.setItemDecoration
import app.insets.padTop
import com.dalnoza.R
import com.dalnoza.system.SystemBarDecoration

/**
 * 沉浸导航条
 * 首次应用 WindowInsets 时为视图底部追加导航条高度的内边距。
 */
fun View.immerseNavigation() {
    fitsSystemWindows = false
    setOnApplyWindowInsetsListener { v, insets ->
        if (getTag(R.id.compat_tag_immersive_navigation) == true) return@setOnApplyWindowInsetsListener insets
        val navigationBarHeight = if (Build.VERSION.SDK_INT >= 30) {
            // On API 30+, ignoring visibility counts the bar height even while the bar is hidden.
            insets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()).bottom
        } else {
            SystemBars.getNavigationBarHeight(context)
        }
        padBottom += navigationBarHeight
        setTag(R.id.compat_tag_immersive_navigation, true)
        setOnApplyWindowInsetsListener(null)
        insets
    }
}

/**
 * 对 RecyclerView 沉浸导航条，通过 ItemDecoration 作为占位。
 */
fun RecyclerView.immerseNavigation() {
    fitsSystemWindows = false
    setItemDecoration(SystemBarDecoration(SystemBarType.NAVIGATION_BAR))
}

/**
 * 沉浸状态栏
 * 首次应用 WindowInsets 时为视图顶部追加状态栏高度的内边距。
 */
fun View.immerseStatus() {
    fitsSystemWindows = false
    setOnApplyWindowInsetsListener { v, insets ->
        if (getTag(R.id.compat_tag_immersive_status) == true) return@setOnApplyWindowInsetsListener insets
        val statusBarHeight = if (Build.VERSION.SDK_INT >= 30) {
            insets.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars()).top
        } else {
            SystemBars.getStatusBarHeight(context)
        }
        padTop += statusBarHeight
        setTag(R.id.compat_tag_immersive_status, true)
        setOnApplyWindowInsetsListener(null)
        insets
    }
}

fun RecyclerView.immerseStatus() {
    fitsSystemWindows = false
    setItemDecoration(SystemBarDecoration(SystemBarType.STATUS_BAR))
}
