/*
 * Shows a dialog over the given activity in a transparent window that fills the whole screen, with
 * its layout drawn edge to edge behind the status and navigation bars.
 */
package com.dalnoza.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.WindowCompat
import app.insets.inflateLayout
import com.dalnoza.R

open class FullScreenDialog(val activity: Activity, @LayoutRes val layoutResId: Int) :
    AppCompatDialog(activity, R.style.TeldanoTheme_Transparent_Dialog) {

    lateinit var view: View

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature has to be requested before any content is set on the window, so it
        // comes before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        // view is lateinit and assigned only here, so reading it before onCreate has run throws.
        view = activity.inflateLayout(layoutResId)
        setContentView(view)

        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // With decor fitting turned off, the content extends under the system bars, and the
            // transparent bar colours let it show through.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT

            setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        }
    }
}
