/*
 * Colors the status and navigation bars and switches their icons light or dark across Android
 * versions. createImpl picks one SystemBarImpl by SDK level and a ROM flag. The implementations
 * form a chain, Legacy, Lollipop, Marshmallow and Api30, in which each subclass overrides only
 * what its level does differently and often defers to super. Older levels paint tagged placeholder
 * views and use reflective vendor flags, while newer ones use window bar colors and the insets
 * controller.
 */
package app.systembar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowCompat
import teldano.app.Teldano
import app.insets.SystemBars
import teldano.util.Logger
import teldano.util.RomUtils

/**
 * 系统栏工具类
 */
@SuppressLint("PrivateApi")
@Suppress("UNCHECKED_CAST")
class SystemBarHelper private constructor() {
    /**
     * The default lazy delegate is synchronized, so only one SystemBarHelper is ever built.
     */
    private object InstanceHolder {
        private val _helper by lazy { SystemBarHelper() }
        val helper: SystemBarHelper
            get() = _helper
    }

    companion object HelperAccessor {
        /**
         * Translucent black, used by the legacy path as the bar color when a light bar is
         * requested.
         */
        private val scrimColor = "#33000000".toColorInt()
        /**
         * Tags for finding the legacy placeholder views again, so repeated calls recolor one view
         * instead of adding another.
         */
        private const val statusBarViewTag = "StatusBarView"
        private const val navigationBarViewTag = "NavigationBarView"

        val helper: SystemBarHelper
            get() = InstanceHolder.helper

        private fun Window.setContentFitsSystemWindows(fits: Boolean = false) {
            val parent = findViewById<ViewGroup>(android.R.id.content)
            parent?.getChildAt(0)?.fitsSystemWindows = fits
        }
    }

    /**
     * Builds a new implementation on each call. API 30+ and 23+ are checked first; below 23 the
     * RomUtils.isHuawei flag picks the legacy base and other devices get the Lollipop one.
     */
    fun createImpl(): SystemBarImpl = when {
        Build.VERSION.SDK_INT >= 30 -> Api30SystemBarImpl()
        Build.VERSION.SDK_INT >= 23 -> MarshmallowSystemBarImpl()
        RomUtils.isHuawei -> LegacySystemBarImpl()
        else -> LollipopSystemBarImpl()
    }

    interface SystemBarImpl {
        fun setNavigationBarLight(window: Window, light: Boolean)
        fun setStatusBarLight(window: Window, light: Boolean)
        fun setNavigationBarColor(window: Window, @ColorInt color: Int)
        fun setStatusBarColor(window: Window, @ColorInt color: Int)
    }

    /**
     * Empty defaults, so a subclass overrides only the operations its level supports.
     */
    private abstract class BaseSystemBarImpl : SystemBarImpl {
        override fun setNavigationBarLight(window: Window, light: Boolean) {
        }

        override fun setStatusBarLight(window: Window, light: Boolean) {
        }

        override fun setNavigationBarColor(window: Window, @ColorInt color: Int) {
        }

        override fun setStatusBarColor(window: Window, @ColorInt color: Int) {
        }
    }

    /**
     * Paints colors on placeholder views laid over the decor view and sets dark status icons
     * through reflective vendor flags.
     */
    @RequiresApi(19)
    private open class LegacySystemBarImpl : BaseSystemBarImpl() {
        @SuppressLint("PrivateApi")
        private fun setMiuiStatusBarDark(window: Window, isDark: Boolean) {
            val layoutParams = window.javaClass
            try {
                val darkModeFlag: Int
                val layoutParamsClz =
                    Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field =
                    layoutParamsClz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                // The field is static, so the receiver passed here is ignored.
                darkModeFlag = field.getInt(layoutParamsClz)
                val extraFlagField =
                    layoutParams.getMethod(
                        "setExtraFlags",
                        Integer.TYPE,
                        Integer.TYPE
                    )
                // The flag is passed as the mask and the value is either the flag or 0, so only
                // that bit changes. Any reflection failure is logged through Logger.d and the
                // window is left unchanged.
                extraFlagField.invoke(
                    window,
                    if (isDark) darkModeFlag else 0,
                    darkModeFlag
                )
            } catch (e: Exception) {
                Logger.d(e)
            }
        }

        /**
         * Flips one bit in a hidden int field of the window attributes, then reassigns the
         * attributes so the window applies the change.
         */
        private fun setFlymeStatusBarDark(window: Window, isDark: Boolean) {
            var meizuFlags: Int
            val layoutParams = window.attributes
            try {
                val darkFlag =
                    WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val flags =
                    WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                flags.isAccessible = true
                val bit = darkFlag.getInt(null)
                meizuFlags = flags.getInt(layoutParams)
                // Example: flags 0b0100 with bit 0b0001 become 0b0101 when dark and stay 0b0100
                // otherwise.
                meizuFlags = if (isDark) {
                    meizuFlags or bit
                } else {
                    meizuFlags and bit.inv()
                }
                flags.setInt(layoutParams, meizuFlags)
                window.attributes = layoutParams
                darkFlag.isAccessible = false
                flags.isAccessible = false
            } catch (e: Exception) {
                Logger.d(e)
            }
        }

        /**
         * A light request paints the scrim on the navigation placeholder; false does nothing and
         * leaves any earlier scrim in place.
         */
        override fun setNavigationBarLight(window: Window, light: Boolean) {
            if (light) {
                setNavigationBarColor(window, scrimColor)
            }
        }

        /**
         * The first match wins: the two vendor flags take precedence and receive light as isDark,
         * and only when neither holds does a light request fall back to the scrim.
         */
        override fun setStatusBarLight(window: Window, light: Boolean) {
            when {
                RomUtils.isXiaomi -> setMiuiStatusBarDark(window, light)
                RomUtils.isMeizu -> setFlymeStatusBarDark(window, light)
                light -> setStatusBarColor(window, scrimColor)
            }
        }

        override fun setNavigationBarColor(window: Window, @ColorInt color: Int) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val navigationBarHeight = SystemBars.getNavigationBarHeight(Teldano.requireContext)
            val rootView = window.decorView as ViewGroup
            // Reuses the tagged placeholder or creates a plain View, full width and one bar height
            // tall, pinned to the bottom of the decor view.
            val navigationBarView = rootView.findViewWithTag<View?>(navigationBarViewTag)
                ?: View::class.java.getConstructor(Context::class.java).newInstance(rootView.context)
                    .apply {
                        tag = navigationBarViewTag
                        layoutParams = FrameLayout.LayoutParams(-1, navigationBarHeight).also {
                            it.gravity = Gravity.BOTTOM
                        }
                        rootView.addView(this)
                    }
            navigationBarView.setBackgroundColor(color)
            val parent = window.findViewById<ViewGroup>(android.R.id.content)
            val parentChild = parent?.getChildAt(0)
            val layoutParams = parentChild?.layoutParams as? FrameLayout.LayoutParams
            if (layoutParams != null) {
                // Pushes the content up by the bar height only once. Example: with a 48 px bar, a
                // margin of 0 becomes 48; on the next call 48 < 48 fails, so nothing is added
                // again. A child exactly one bar tall is skipped.
                if (layoutParams.bottomMargin < navigationBarHeight
                    && layoutParams.height != navigationBarHeight
                ) {
                    window.setContentFitsSystemWindows()
                    layoutParams.bottomMargin = layoutParams.bottomMargin + navigationBarHeight
                    parentChild?.layoutParams = layoutParams
                }
            }
        }

        /**
         * Uses the same placeholder approach at the top, but the content margin is not adjusted.
         */
        override fun setStatusBarColor(window: Window, @ColorInt color: Int) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val rootView = window.decorView as ViewGroup
            val statusBarView = rootView.findViewWithTag<View>(statusBarViewTag)
                ?: View::class.java.getConstructor(Context::class.java).newInstance(rootView.context)
                    .apply {
                        tag = statusBarViewTag
                        // The height is read only when the view is created; a reused view keeps
                        // its original height.
                        val statusHeight = SystemBars.getStatusBarHeight(Teldano.requireContext)
                        layoutParams = FrameLayout.LayoutParams(-1, statusHeight).also {
                            it.gravity = Gravity.TOP
                        }
                        rootView.addView(this)
                    }
            statusBarView.setBackgroundColor(color)
        }
    }

    /**
     * Uses window bar colors and inherits the legacy light handling, so a light status request on
     * other ROMs ends in this class's setStatusBarColor with the scrim.
     */
    @RequiresApi(21)
    private open class LollipopSystemBarImpl : LegacySystemBarImpl() {
        override fun setNavigationBarColor(window: Window, @ColorInt color: Int) {
            // While a translucent flag is set, the window ignores the bar color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            // Only a non-opaque color requests layout under the bar, through the stable and
            // hide-navigation flags, so content can show through; an opaque color leaves the
            // layout alone.
            if (Color.alpha(color) != 255) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                val decorView = window.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
            window.navigationBarColor = color
            // From API 29 contrast enforcement is turned off, so the system adds no scrim of its
            // own.
            if (Build.VERSION.SDK_INT >= 29) {
                window.isNavigationBarContrastEnforced = false
            }
        }

        override fun setStatusBarColor(window: Window, @ColorInt color: Int) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Color.alpha(color) != 255) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                val decorView = window.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.statusBarColor = color
            if (Build.VERSION.SDK_INT >= 29) {
                window.isStatusBarContrastEnforced = false
            }
        }
    }

    /**
     * Adds insets-controller appearance and clears the content foreground after each color change.
     */
    @RequiresApi(23)
    private open class MarshmallowSystemBarImpl : LollipopSystemBarImpl() {
        override fun setNavigationBarLight(window: Window, light: Boolean) {
            WindowCompat.getInsetsController(window, window.decorView)
                ?.apply {
                    isAppearanceLightNavigationBars = light
                }
        }

        override fun setStatusBarLight(window: Window, light: Boolean) {
            WindowCompat.getInsetsController(window, window.decorView)
                ?.apply {
                    isAppearanceLightStatusBars = light
                }
            // When RomUtils.isXiaomi, the inherited reflective flag is also applied after the
            // controller.
            if (RomUtils.isXiaomi) {
                super.setStatusBarLight(window, light)
            }
        }

        override fun setNavigationBarColor(window: Window, @ColorInt color: Int) {
            super.setNavigationBarColor(window, color)
            clearContentForeground(window)
        }

        override fun setStatusBarColor(window: Window, @ColorInt color: Int) {
            super.setStatusBarColor(window, color)
            clearContentForeground(window)
        }

        fun clearContentForeground(window: Window) {
            window.findViewById<View>(android.R.id.content)?.foreground = null
        }
    }

    /**
     * Skips the superclass translucent-flag clearing and systemUiVisibility flags, using
     * edge-to-edge window APIs instead.
     */
    @RequiresApi(30)
    private class Api30SystemBarImpl : MarshmallowSystemBarImpl() {
        override fun setNavigationBarColor(window: Window, color: Int) {
            if (Color.alpha(color) != 255) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Floating windows drop only the navigation bar from their fitted inset types;
                // other windows stop fitting decor insets, so content lays out behind the bars.
                if (window.isFloating) {
                    window.attributes = window.attributes.also {
                        it.fitInsetsTypes =
                            it.fitInsetsTypes and WindowInsets.Type.navigationBars().inv()
                    }
                } else {
                    window.setDecorFitsSystemWindows(false)
                }
            }
            // The color is applied for opaque values too; only the layout changes depend on alpha.
            window.navigationBarColor = color
            window.isNavigationBarContrastEnforced = false
            clearContentForeground(window)
        }

        override fun setStatusBarColor(window: Window, color: Int) {
            if (Color.alpha(color) != 255) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (window.isFloating) {
                    window.attributes = window.attributes.also {
                        it.fitInsetsTypes =
                            it.fitInsetsTypes and WindowInsets.Type.statusBars().inv()
                    }
                } else {
                    window.setDecorFitsSystemWindows(false)
                }
            }
            window.statusBarColor = color
            window.isStatusBarContrastEnforced = false
            clearContentForeground(window)
        }
    }

    /**
     * Keeps every empty default, so each call leaves the window unchanged.
     */
    private class NoOpSystemBarImpl : BaseSystemBarImpl()
}
