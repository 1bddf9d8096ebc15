/*
 * Binds FeedbackActivity's views to its fields by id and routes clicks on the image slot and the
 * remove button to target.onClick, which tells them apart by view id. Both click listeners are
 * DebouncingOnClickListener, which drops a tap that follows the previous one too closely. The two
 * clicked views are kept in fields so that unbind can detach their listeners as well as null the
 * activity's fields.
 */
package com.midaza.okayle.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  public View imageClickView;

  public View removeClickView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no explicit source view, every lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.feedback_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.feedback_et_content, "field 'mEtContent'", EditText.class);
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.feedback_tv_length, "field 'mTvLength'", TextView.class);
    View view;
    // findRequiredView is used instead of findRequiredViewAsType because the untyped view is also
    // needed to attach the listener.
    view = Utils.findRequiredView(source, R.id.add_pic_iv_image, "field 'mIvImage' and method 'onClick'");
    target.mIvImage = Utils.castView(view, R.id.add_pic_iv_image, "field 'mIvImage'", ImageView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pic_iv_remove, "field 'mIvRemove' and method 'onClick'");
    target.mIvRemove = Utils.castView(view, R.id.add_pic_iv_remove, "field 'mIvRemove'", ImageView.class);
    removeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mContactNumber = Utils.findRequiredViewAsType(source, R.id.feedback_contact_number, "field 'mContactNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtContent = null;
    target.mTvLength = null;
    target.mIvImage = null;
    target.mIvRemove = null;
    target.mContactNumber = null;

    // Removing the listeners drops the references to the activity that they hold through target.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    removeClickView.setOnClickListener(null);
    removeClickView = null;
  }
}
