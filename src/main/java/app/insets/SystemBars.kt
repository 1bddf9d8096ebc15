/*
 * Finds and caches the status bar and navigation bar heights in pixels for layout code such as the
 * keyboard height measurement. Each getter first reads the window insets on API 30 and newer, then
 * the platform dimen resource, then an activity's visible display frame, stopping at the first
 * positive result. A cached zero means not found, so the lookup repeats on every call until a
 * value sticks. The setters let callers replace a cached height or reset it.
 */
package app.insets

import android.app.Activity
import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.RequiresApi
import teldano.util.Logger

object SystemBars {

    /**
     * Process-wide caches shared by every caller. Zero triggers a fresh lookup.
     */
    private var statusBarHeightCache = 0
    private var navigationBarHeightCache = 0

    @RequiresApi(Build.VERSION_CODES.R)
    private fun getSystemInsets(context: Context, typeMask: Int): Insets {

        // getInsetsIgnoringVisibility reports the bar size even while the bars are hidden. The
        // cutout type is OR-ed in so that a cutout on the same edge counts toward the height.
        return (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .currentWindowMetrics
            .windowInsets
            .getInsetsIgnoringVisibility(typeMask)
    }

    fun isNavigationBarShown(activity: Activity): Boolean {

        val size = Point()
        val realSize = Point()
        activity.windowManager.defaultDisplay.run {
            getSize(size)
            getRealSize(realSize)
        }
        // getSize reports the app's usable area and getRealSize the full display. A height
        // difference, such as 2280 against 2400, is read as a shown navigation bar.
        return realSize.y != size.y
    }

    // NAVIGATION BAR

    // Cached once found: window insets first (API 30+), then the system dimen, then the visible display frame.
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {

        if (navigationBarHeightCache == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                navigationBarHeightCache = getSystemInsets(
                    context,
                    WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
                ).bottom
            }
            if (navigationBarHeightCache <= 0) {
                val resourceIdOfHeight: Int = context
                    .resources
                    .getIdentifier("navigation_bar_height", "dimen", "android")
                // getIdentifier returns 0 when the dimen does not exist.
                if (resourceIdOfHeight != 0) {
                    navigationBarHeightCache = context.resources.getDimensionPixelSize(resourceIdOfHeight)
                }
                if (navigationBarHeightCache <= 0 && context is Activity) {
                    val rect = Rect()
                    context.window.decorView.getWindowVisibleDisplayFrame(rect)
                    val totalHeight = ColorResolver.getScreenHeight(context)
                    // The bar is taken to sit below the visible frame: a 2400 screen with a frame
                    // bottom of 2280 gives 120. A bottom at or past the screen height leaves the
                    // cache at zero.
                    if (rect.bottom > 0 && rect.bottom < totalHeight) {
                        navigationBarHeightCache = totalHeight - rect.bottom
                    }
                }
            }
            Logger.log(navigationBarHeightCache.toString())
        }
        return navigationBarHeightCache
    }

    fun getCachedNavigationBarHeight() = navigationBarHeightCache

    /**
     * Setting 0 makes the next getNavigationBarHeight call detect again.
     */
    fun setCachedNavigationBarHeight(height: Int) {

        navigationBarHeightCache = height
    }

    // STATUS BAR

    fun getStatusBarHeight(context: Context): Int {

        if (statusBarHeightCache == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                statusBarHeightCache = getSystemInsets(
                    context,
                    WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout()
                ).top
            }
            if (statusBarHeightCache <= 0) {
                val resourceIdOfHeight: Int = context
                    .resources
                    .getIdentifier("status_bar_height", "dimen", "android")
                if (resourceIdOfHeight != 0) {
                    statusBarHeightCache = context.resources.getDimensionPixelSize(resourceIdOfHeight)
                }
                if (statusBarHeightCache <= 0 && context is Activity) {
                    val rect = Rect()
                    context.window.decorView.getWindowVisibleDisplayFrame(rect)
                    // rect.top is the space above the visible frame, which is the status bar when
                    // the window is laid out below it.
                    if (rect.top > 0) {
                        statusBarHeightCache = rect.top
                    }
                }
            }
            Logger.log(statusBarHeightCache.toString())
        }
        return statusBarHeightCache
    }

    fun getCachedStatusBarHeight() = statusBarHeightCache

    fun setCachedStatusBarHeight(height: Int) {

        statusBarHeightCache = height
    }
}
