/*
 * Connects QrCodeActivity's @BindView fields and its save-button handler to views in its layout,
 * and undoes that on unbind. The constructor looks up each required view under the given root and
 * wires a debounced click listener. unbind nulls the fields, detaches the listener and may run
 * only once.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  public QrCodeActivity target;

  /**
   * Kept so unbind can remove the click listener set here.
   */
  public View saveToAlbumView;

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    // Uses the window's decor view as root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.shareQrCodeIcon = Utils.findRequiredViewAsType(source, R.id.qr_code_icon, "field 'shareQrCodeIcon'", SimpleDraweeView.class);
    target.shareQrCodeNickname = Utils.findRequiredViewAsType(source, R.id.qr_code_nickname, "field 'shareQrCodeNickname'", TextView.class);
    target.tvShareQrCodeId = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_id, "field 'tvShareQrCodeId'", TextView.class);
    target.shareQrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'shareQrCodeImg'", SimpleDraweeView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_content, "field 'mContentLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.save_to_album_btn, "method 'onViewClicked'");
    saveToAlbumView = view;
    // The debouncing listener drops taps that arrive right after a previous one, then calls
    // onViewClicked.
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
    QrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw above instead of repeating the
    // cleanup.
    this.target = null;

    target.mTitleBarLayout = null;
    target.shareQrCodeIcon = null;
    target.shareQrCodeNickname = null;
    target.tvShareQrCodeId = null;
    target.shareQrCodeImg = null;
    target.mContentLayout = null;

    saveToAlbumView.setOnClickListener(null);
    saveToAlbumView = null;
  }
}
