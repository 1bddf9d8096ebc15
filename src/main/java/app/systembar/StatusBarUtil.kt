/*
 * Static helpers that set the color and the light or dark appearance of an activity's or window's
 * system bars. Writes go through one controller that SystemBarHelper builds lazily. Reads of the
 * current light state go through WindowCompat's insets controller instead. applyConfig reads a
 * SystemBarConfig: it picks a bar, may recolor it, then sets that bar's light flag. Activity
 * overloads do nothing when the activity has no window.
 */
package app.systembar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.Window
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.core.view.WindowCompat
import teldano.util.Logger

object StatusBarUtil {
    /**
     * Created on first access and then shared by every method here, so all calls use the same
     * implementation.
     */
    private val controller by lazy {
        SystemBarHelper.helper.createImpl()
    }

    @JvmStatic
    fun applyConfig(activity: Activity, config: SystemBarConfig) {
        activity.window?.apply {
            // Mode 0 makes the chosen bar transparent and mode 1 uses config.color. Any other mode
            // leaves the color unchanged before the light flag is applied below.
            when (config.mode) {
                0 -> {
                    when (config.which) {
                        SystemBarType.STATUS_BAR -> controller.setStatusBarColor(this, Color.TRANSPARENT)
                        SystemBarType.NAVIGATION_BAR -> controller.setNavigationBarColor(this, Color.TRANSPARENT)
                    }
                }

                1 -> {
                    when (config.which) {
                        SystemBarType.STATUS_BAR -> controller.setStatusBarColor(this, config.color)
                        SystemBarType.NAVIGATION_BAR -> controller.setNavigationBarColor(this, config.color)
                    }
                }
            }

            // Runs for every mode, including modes that skipped recoloring above.
            when (config.which) {
                SystemBarType.STATUS_BAR -> controller.setStatusBarLight(this, config.isLight)
                SystemBarType.NAVIGATION_BAR -> controller.setNavigationBarLight(this, config.isLight)
            }
        }
    }

    @JvmStatic
    fun isNavigationBarLight(activity: Activity): Boolean {
        val controllerCompat = activity.window?.decorView?.let {
            WindowCompat.getInsetsController(activity.window, it)
        }
        // With no window or decor view, the navigation bar is reported as light.
        return controllerCompat?.isAppearanceLightNavigationBars ?: true
    }

    @JvmStatic
    fun isStatusBarLight(activity: Activity): Boolean {
        val controllerCompat = activity.window?.decorView?.let {
            WindowCompat.getInsetsController(activity.window, it)
        }
        // Same fallback as the navigation bar check: with no window, the result is true.
        return controllerCompat?.isAppearanceLightStatusBars ?: true
    }


    @RequiresApi(Build.VERSION_CODES.N)
    @JvmStatic
    fun disableContrastEnforcement(window: Window){
        // From API 29 the platform setters turn off the scrim the system draws behind the bars for
        // contrast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 to 28, reflection sets the decor view's semi-transparent status bar color
            // to transparent. The navigation bar is left unchanged on these versions, and any
            // failure is only logged.
            try {
                val klass = Class.forName("com.android.internal.policy.DecorView")
                val field = klass.getDeclaredField("mSemiTransparentStatusBarColor")
                field.isAccessible = true
                field.setInt(window.decorView, Color.TRANSPARENT) //change window status bar color to transparent
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }


    @JvmStatic
    fun setStatusBarDark(activity: Activity, isDark: Boolean) {
        activity.window?.apply {
            controller.setStatusBarLight(this, isDark)
        }
    }

    @JvmStatic
    fun setStatusBarDark(window: Window, isDark: Boolean) {
        controller.setStatusBarLight(window, isDark)
    }

    @JvmStatic
    fun setNavigationBarDark(activity: Activity, isDark: Boolean) {
        activity.window?.apply {
            controller.setNavigationBarLight(this, isDark)
        }
    }

    @JvmStatic
    fun setNavigationBarDark(window: Window, isDark: Boolean) {
        controller.setNavigationBarLight(window, isDark)
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        activity.window?.apply {
            controller.setStatusBarColor(this, color)
        }
    }

    @JvmStatic
    fun setStatusBarColor(window: Window, @ColorInt color: Int) {
        controller.setStatusBarColor(window, color)
    }

    @JvmStatic
    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        activity.window?.apply {
            controller.setNavigationBarColor(this, color)
        }
    }

    @JvmStatic
    fun setNavigationBarColor(window: Window, @ColorInt color: Int) {
        controller.setNavigationBarColor(window, color)
    }

}
