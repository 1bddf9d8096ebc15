/*
 * Collects Activity and FragmentManager helpers for screen size, the soft keyboard, view lookup,
 * inflation, view models and fragment transactions. Screen size lives in one file-level Point that
 * realScreenSize fills on first use. KeyboardHeight falls back to a share of that Point's height,
 * so it only has a real value once realScreenSize has run. The transaction helpers apply a caller
 * block to a fresh transaction and commit it with state loss allowed.
 */
package app.insets

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.LayoutRes
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ScreenSize hands out this same instance, so writing to the returned Point changes the cache for
 * all callers.
 */
private val screenSize = Point()

/**
 * At zero or below, KeyboardHeight estimates instead: a screen height of 2400 pixels gives 960.
 */
var keyboardHeight = 0

val ScreenSize: Point
  get() = screenSize

/**
 * keyboard height on runtime, auto polyfilled to 2/5 of screen height if cannot compute
 * **/
@get:JvmName("getKeyboardHeightOrDefault")
val KeyboardHeight: Int
  get() = if (keyboardHeight > 0) keyboardHeight
  else screenSize.y * 2 / 5

@Suppress("UNUSED_VALUE")
fun Activity.closeSoftKeyboard() {
  // With no focused view nothing happens, and focus is cleared before the window token is read.
  val currentFocus = currentFocus ?: return
  currentFocus.clearFocus()
  val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
  val windowToken = currentFocus.windowToken ?: return
  inputManager?.hideSoftInputFromWindow(windowToken, 0)
}

fun <T : View> Activity.findView(viewId: Int): T {
  return findViewById(viewId)
}

fun <T : View> Activity.findViewOrNull(viewId: Int): T? {
  return findViewById(viewId)
}

val Activity.contentView: ViewGroup?
  get() = findViewOrNull(android.R.id.content)

val Activity.decorView: ViewGroup?
  get() = window?.decorView as? ViewGroup

val Activity.realScreenSize: Point
  get() {
    // Refilled only while a side is still zero or negative; after that the cached value is
    // returned.
    if (screenSize.x <= 0 || screenSize.y <= 0) {
      val display = DisplayManagerCompat.getInstance(this)
          .getDisplay(Display.DEFAULT_DISPLAY)
      display?.let {
        try {
          display.getRealSize(screenSize)
        } catch (e: Exception) {
          e.printStackTrace()
          // Falls back to the plain display size when the real size cannot be read.
          display.getSize(screenSize)
        }
      } ?: screenSize.set(
          ColorResolver.getScreenWidth(this),
          ColorResolver.getScreenHeight(this)
      )
    }
    return screenSize
  }


val Activity.shortName: String
  get() = localClassName.substringAfterLast('.')

@JvmOverloads
fun <V : View> Activity.inflateLayout(
    @LayoutRes layoutId: Int,
    viewGroup: ViewGroup? = contentView,
    attachToRoot: Boolean = false
): V {
  @Suppress("UNCHECKED_CAST")
  return LayoutInflater.from(this)
      .inflate(layoutId, viewGroup, attachToRoot) as V
}

inline fun <reified T : ViewModel> FragmentActivity.obtainViewModel(): T =
    ViewModelProvider(this).get(T::class.java)

fun <T : ViewModel> FragmentActivity.obtainViewModel(clazz: Class<T>): T =
    ViewModelProvider(this).get(clazz)

@Suppress("UNUSED_VALUE")
fun Activity.openSoftKeyboard(editText: EditText) {
  editText.requestFocus()
  val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
  inputManager?.showSoftInput(editText, 0)
}

fun FragmentManager.transact(
    action: FragmentTransaction.() -> Unit
) {
  val transaction = beginTransaction()
  transaction.action()
  // Allows committing after state has been saved, at the risk of the change being lost on restore.
  transaction.commitAllowingStateLoss()
}

fun FragmentManager.transactNow(
    action: FragmentTransaction.() -> Unit
) {
  val transaction = beginTransaction()
  transaction.action()
  transaction.commitNowAllowingStateLoss()
}
