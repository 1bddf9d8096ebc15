/*
 * Extensions that shorten common View work: padding and margin properties that change one side and
 * keep the others, dp and sp to pixel conversion, typed child lookup with an optional per-view
 * cache, and resource access through the view's context. They also cover recoloring backgrounds,
 * one-shot layout callbacks, reflective view construction and reading compound drawables. Two
 * kinds of state are kept on a view. findOften and findOftenOrNull keep a SparseArray of found
 * children in the plain tag. viewOffsetHelper uses a keyed tag, so the two do not overwrite each
 * other.
 */
@file:JvmName("ViewExtensionsKt")

package app.insets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.dalnoza.teldano.R
import teldano.util.ViewOffsetHelper

var View.padBottom: Int
  get() = paddingBottom
  set(padding) {
    // Each pad setter rewrites all four sides, passing the current values for the other three.
    setPadding(paddingLeft, paddingTop, paddingRight, padding)
  }

var View.padLeft: Int
  get() = paddingLeft
  set(padding) {
    setPadding(padding, paddingTop, paddingRight, paddingBottom)
  }

var View.padRight: Int
  get() = paddingRight
  set(padding) {
    setPadding(paddingLeft, paddingTop, padding, paddingBottom)
  }

var View.padTop: Int
  get() = paddingTop
  set(padding) {
    setPadding(paddingLeft, padding, paddingRight, paddingBottom)
  }

fun View.dpF(value: Float): Float {
  // Multiplies by the display density, so 8 at density 2.0 gives 16.0.
  return value * this.getResources().displayMetrics.density
}

fun View.dpI(value: Int): Int {
  // Adding 0.5 before truncating rounds positive values to nearest: 3 at density 2.625 gives 7.875
  // + 0.5 = 8.375, so 8; truncation goes toward zero, so -3 gives -7.
  return (dpF(value.toFloat()) + 0.5f).toInt()
}

@Suppress("UNCHECKED_CAST")
fun <T : View> View.find(@IdRes id: Int): T {
  // The cast is unchecked, so a wrong T fails with ClassCastException where the result is used,
  // not here.
  return findViewById<View>(id) as T
}

/**
 * Finds and caches in view tag.
 */
@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
inline fun <T : View> View.findOften(@IdRes id: Int): T {
  // Any tag value that is not a SparseArray is replaced by a new cache, so the plain tag cannot
  // hold anything else on this view.
  var views: SparseArray<View>? = tag as? SparseArray<View>
  if (views == null) {
    views = SparseArray()
    tag = views
  }
  // After the first lookup of an id the cached instance is returned, even if that child was later
  // replaced in the hierarchy.
  var view: View? = views.get(id)
  if (view == null) {
    view = find<View>(id)
    views.put(id, view)
  }
  return view as T
}

/**
 * Finds and caches in view tag.
 */
@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
inline fun <T : View> View.findOftenOrNull(@IdRes id: Int): T? {
  var views: SparseArray<View>? = tag as? SparseArray<View>
  if (views == null) {
    views = SparseArray()
    tag = views
  }
  var view: View? = views.get(id)
  if (view == null) {
    view = findOrNull<View>(id)
    // Misses are not cached, so an absent id is searched again on each call and is found once the
    // child appears.
    if (view != null) {
      views.put(id, view)
    }
  }
  return view as T?
}

@Suppress("UNCHECKED_CAST")
fun <T : View> View.findOrNull(@IdRes id: Int): T? {
  return findViewById<View>(id) as T?
}

var View.backgroundDrawable: Drawable?
  get() = background
  @Suppress("DEPRECATION")
  set(drawable) {
    ViewCompat.setBackground(this, drawable);
  }

@ColorInt
fun View.getColor(id: Int): Int {
  return ContextCompat.getColor(context, id)
}

fun View.getDrawable(@DrawableRes id: Int): Drawable? {
  return ContextCompat.getDrawable(context, id)
}

fun View.dimen(@DimenRes id: Int): Int {
  return resources.getDimensionPixelSize(id)
}

/**
 * Margin getters return 0 and setters do nothing when the layout params are absent or not
 * MarginLayoutParams; the setters only change the params object and request no layout themselves.
 */
var View.marginBottom: Int
  get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
  set(bottomMargin) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottomMargin
  }

var View.marginLeft: Int
  get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
  set(leftMargin) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = leftMargin
  }

var View.marginRight: Int
  get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
  set(rightMargin) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = rightMargin
  }

var View.marginTop: Int
  get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
  set(topMargin) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
  }

/**
 * Returns the helper kept in the view's tag, creating and storing it on first use.
 */
val View.viewOffsetHelper: ViewOffsetHelper
  get() {
    // Kept under its own tag key, apart from the plain tag used by findOften, so one helper per
    // view persists across calls.
    var helper = getTag(R.id.view_offset_helper) as? ViewOffsetHelper
    if (helper == null) {
      helper = ViewOffsetHelper(this)
      setTag(R.id.view_offset_helper, helper)
    }
    return helper
  }

fun View.onGlobalLayout(action: (View) -> Unit) {
  viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      // Removing itself first makes the action run once, on the next global layout only.
      viewTreeObserver.removeOnGlobalLayoutListener(this);
      action(this@onGlobalLayout);
    }
  })
}

fun View.setBackgroundDrawableColor(@ColorInt color: Int) {
  val background = background
  when {
    // Shape, gradient and color backgrounds are recolored in place and keep their shape; any other
    // background, or none, is replaced by a plain color.
    background is ShapeDrawable -> background.paint.color = color
    background is GradientDrawable -> background.setColor(color)
    background is ColorDrawable -> background.color = color
    else -> setBackgroundColor(color)
  }
}

fun View.spF(value: Float): Float {
  // scaledDensity includes the user's font scale, so sp values follow text size settings.
  return value * this.getResources().displayMetrics.scaledDensity
}

fun View.spI(value: Int): Int {
  // Rounds the same way as dpI.
  return (spF(value.toFloat()) + 0.5f).toInt()
}

inline fun <reified V : View> createView(context: Context, init: V.() -> Unit): V {
  // Needs a public constructor taking only a Context; without one getConstructor throws
  // NoSuchMethodException.
  val v = V::class.java.getConstructor(Context::class.java)
    .newInstance(context)
  // init runs before the view is returned, so configuration happens before any parent sees it.
  init(v)
  return v
}

inline fun <reified V : View> View.v(init: V.() -> Unit): V {
  // Uses this view's context; the new view is not added to any parent.
  return createView(context, init)
}

val TextView.startDrawable: Drawable?
  get() = compoundDrawablesRelative[0]

val TextView.endDrawable: Drawable?
  get() = compoundDrawablesRelative[2]

/**
 * Absolute drawables are ordered left, top, right, bottom.
 */
val TextView.leftDrawable: Drawable?
  get() = compoundDrawables[0]

val TextView.topDrawable: Drawable?
  get() = compoundDrawables[1]

val TextView.rightDrawable: Drawable?
  get() = compoundDrawables[2]

val TextView.bottomDrawable: Drawable?
  get() = compoundDrawables[3]
