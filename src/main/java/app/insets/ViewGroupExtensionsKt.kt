/*
 * Helpers for RecyclerView and ViewGroup. They replace all item decorations with one, turn item
 * animations off, and iterate children in either direction. They also inflate layouts with a typed
 * result, and build a child view and add it in one step.
 */
@file:JvmName("ViewGroupExtensionsKt")

package app.insets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

const val NONE = -1
const val UNSET = -2

fun RecyclerView.clearItemDecoration() {
  val itemDecorationCount = itemDecorationCount
  if (itemDecorationCount > 0) {
    // Remove from the end so the remaining indices stay valid
    for (i in itemDecorationCount - 1 downTo 0) {
      removeItemDecoration(getItemDecorationAt(i))
    }
  }
}

fun RecyclerView.closeItemAnimator() {
  val itemAnimator = itemAnimator
  if (itemAnimator != null) {
    // Zero durations, plus disabled change animations, make adapter updates apply without
    // animation.
    itemAnimator.addDuration = 0
    itemAnimator.changeDuration = 0
    itemAnimator.moveDuration = 0
    itemAnimator.removeDuration = 0
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
  }
}

inline fun ViewGroup.forEachChild(reverse: Boolean = false, action: (View) -> Unit) {
  val range =
    if (reverse) {
      // Reverse order lets the action remove the current child without shifting indices still to
      // visit; childCount is read once when the range is built.
      childCount - 1 downTo 0
    } else {
      0 until childCount
    }
  for (i in range) {
    action(getChildAt(i))
  }
}

@Suppress("UNCHECKED_CAST")
fun <V : View> inflate(context: Context, @LayoutRes id: Int, parent: ViewGroup?, attach: Boolean): V {
  // With attach true, LayoutInflater returns the parent rather than the inflated root, so V must
  // then match the parent's type.
  return LayoutInflater.from(context).inflate(id, parent, attach) as V
}

@JvmOverloads
fun <V : View> ViewGroup.inflate(@LayoutRes id: Int, attach: Boolean = false): V {
  return inflate(context, id, this, attach)
}

fun RecyclerView.setItemDecoration(decor: RecyclerView.ItemDecoration) {
  // Clearing first leaves exactly one decoration afterwards.
  clearItemDecoration()
  addItemDecoration(decor)
}

inline fun <reified V : View> ViewGroup.v(init: V.() -> Unit): V {
  val view = createView(context, init)
  // addView without params gives the child the group's default layout params; init has already
  // run.
  addView(view)
  return view
}
