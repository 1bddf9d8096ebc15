/*
 * Binds a search result row's clickable content area, avatar image and name label into a
 * SearchViewHolder. unbind clears those three fields again, and a binding can be unbound only
 * once.
 */
package com.midaza.okayle.ui.modules.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.okayle.R;

public class SearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  public SearchAdapter.SearchViewHolder target;

  @UiThread
  public SearchAdapter$SearchViewHolder_ViewBinding(SearchAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    // The content area stays a plain View because it only serves as the click target, while the
    // other two are checked against their expected types and throw on a mismatch.
    target.mContentView = Utils.findRequiredView(source, R.id.item_search_content, "field 'mContentView'");
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_search_avatar, "field 'mAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.item_search_tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.SearchViewHolder target = this.target;
    // Guards against a repeated unbind after target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mAvatar = null;
    target.mTvName = null;
  }
}
