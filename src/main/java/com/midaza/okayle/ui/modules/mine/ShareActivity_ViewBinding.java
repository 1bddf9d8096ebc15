/*
 * Ties ShareActivity's bound ImageView and TextView fields and its save-button handler to the
 * shared QR code layout, and releases them in unbind. Construction resolves each required id under
 * the root and installs a debounced listener. unbind clears the target, fields and listener, and
 * rejects a repeat call.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class ShareActivity_ViewBinding implements Unbinder {
  public ShareActivity target;

  public View saveToAlbumView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // The decor view is the lookup root, so setContentView must already have happened.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    // Bound as ImageView, the type that this activity's Glide into() calls load into.
    target.shareQrCodeIcon = Utils.findRequiredViewAsType(source, R.id.qr_code_icon, "field 'shareQrCodeIcon'", ImageView.class);
    target.shareQrCodeNickname = Utils.findRequiredViewAsType(source, R.id.qr_code_nickname, "field 'shareQrCodeNickname'", TextView.class);
    target.tvShareQrCodeId = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_id, "field 'tvShareQrCodeId'", TextView.class);
    target.shareQrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'shareQrCodeImg'", ImageView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_content, "field 'mContentLayout'", ViewGroup.class);
    // A missing save button raises an exception that names onViewClicked.
    view = Utils.findRequiredView(source, R.id.save_to_album_btn, "method 'onViewClicked'");
    saveToAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // Because target is cleared before the fields, a second unbind fails here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.shareQrCodeIcon = null;
    target.shareQrCodeNickname = null;
    target.tvShareQrCodeId = null;
    target.shareQrCodeImg = null;
    target.mContentLayout = null;

    // Detaching the listener stops a late tap from calling into the unbound activity.
    saveToAlbumView.setOnClickListener(null);
    saveToAlbumView = null;
  }
}
