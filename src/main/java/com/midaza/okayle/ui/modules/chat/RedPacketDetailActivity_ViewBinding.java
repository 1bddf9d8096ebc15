/*
 * Connects RedPacketDetailActivity's view fields and its wallet click handler to the inflated
 * layout, and undoes that in unbind. The constructor resolves each field by id under the given
 * source view. It attaches a debounced click listener to the wallet view and keeps that view so
 * unbind can detach the listener. unbind then nulls the activity's fields and the held view.
 */
package com.midaza.okayle.ui.modules.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class RedPacketDetailActivity_ViewBinding implements Unbinder {

  public RedPacketDetailActivity target;
  /**
   * Kept only so unbind can remove the click listener; by that point the activity's own mTvWallet
   * field has already been nulled.
   */
  public View walletView;

  @UiThread
  public RedPacketDetailActivity_ViewBinding(RedPacketDetailActivity activity) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout,
    // and the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketDetailActivity_ViewBinding(RedPacketDetailActivity target, View source) {
    this.target = target;
    // Each findRequiredViewAsType call throws, naming the field, if the id is absent or the view
    // has another type, so a layout missing any of these ids stops binding at that point.
    target.mTitleBar =
        Utils.findRequiredViewAsType(source, R.id.packet_detail_titlebar, "field 'mTitleBar'",
            TitleBarLayout.class);
    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.packet_detail_list, "field 'mRecyclerView'",
            RecyclerView.class);
    target.mSenderAvatar =
        Utils.findRequiredViewAsType(source, R.id.packet_detail_sender_avatar,
            "field 'mSenderAvatar'", SimpleDraweeView.class);
    target.mSenderName =
        Utils.findRequiredViewAsType(source, R.id.packet_detail_sender_name, "field 'mSenderName'",
            TextView.class);
    target.mPacketTitle =
        Utils.findRequiredViewAsType(source, R.id.packet_detail_tv_title, "field 'mPacketTitle'",
            TextView.class);
    target.mTvMoney =
        Utils.findRequiredViewAsType(source, R.id.packet_detail_tv_amount, "field 'mTvMoney'",
            TextView.class);
    target.mPacketInfo =
        Utils.findRequiredViewAsType(source, R.id.packet_detail_tv_info, "field 'mPacketInfo'",
            TextView.class);
    target.mLlAmount =
        Utils.findRequiredViewAsType(source, R.id.packet_detail_ll_amount, "field 'mLlAmount'",
            LinearLayout.class);
    // The wallet view backs both a field and the onClick method, so it is found once without a
    // type and then cast, and its description names both uses.
    View view =
        Utils.findRequiredView(source, R.id.redpack_records_wallet, "field 'mTvWallet' and method 'onClick'");
    target.mTvWallet =
        Utils.castView(view, R.id.redpack_records_wallet, "field 'mTvWallet'", TextView.class);
    walletView = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener, which debounces rapid repeats
    // before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mContentLayout =
        Utils.findRequiredViewAsType(source, R.id.packet_detail_content_layout,
            "field 'mContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketDetailActivity target = this.target;
    // A second unbind call throws here; target is nulled before the fields are cleared, so this
    // check holds on any later call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSenderAvatar = null;
    target.mSenderName = null;
    target.mPacketTitle = null;
    target.mTvMoney = null;
    target.mPacketInfo = null;
    target.mLlAmount = null;
    target.mTvWallet = null;
    target.mContentLayout = null;

    walletView.setOnClickListener(null);
    walletView = null;
  }
}
