/*
 * Measures the soft keyboard height by watching global layouts of the activity's decor view and
 * storing the first large gap into the shared keyboardHeight value. The constructor registers only
 * while keyboardHeight is not yet positive. onGlobalLayout unregisters itself once a gap is found,
 * and removeListener covers teardown before that happens.
 */
package app.insets

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import teldano.util.Logger

class KeyboardHeightListener(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    private var listening = false

    init {
        if (keyboardHeight <= 0) {
            activity.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
            listening = true
        }
    }

    /**
     * Removing from an observer that is no longer alive throws, so removal is skipped then, and
     * also when onGlobalLayout has already unregistered.
     */
    fun removeListener() {
        val vto = activity.decorView?.viewTreeObserver
        if (vto != null) {
            if (listening && vto.isAlive) {
                vto.removeOnGlobalLayoutListener(this)
            }
        }
    }

    override fun onGlobalLayout() {
        activity.decorView?.let { decorView ->
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val displayHeight = rect.height()
            val heightWithStatusBar = displayHeight + SystemBars.getStatusBarHeight(activity)
            val heightWithNavBar = heightWithStatusBar + SystemBars.getNavigationBarHeight(activity)
            val heightDiff = ColorResolver.getScreenHeight(activity) - heightWithNavBar
            Logger.log("heightDiff: $heightDiff")
            // Example: screen 2400, visible frame 1400, status bar 80 and navigation bar 120 give
            // heightDiff 800, which is above 600, so 800 is stored. Smaller gaps are ignored and
            // listening continues.
            if (heightDiff > ColorResolver.getScreenHeight(activity) / 4) { // if more than 25% of the screen, its probably a keyboard...
                keyboardHeight = heightDiff
                decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                listening = false
            }
        }
    }

}
