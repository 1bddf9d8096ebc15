/*
 * Shows the details of one packet record. start() puts an int id and an int type into the Intent,
 * and initView reads them back, sets up the title bar and calls loadPacketDetails. That request
 * goes through CustomAPI behind a loading indicator. On a usable result, applyRecords fills the
 * header, picks the amount and info text by packetType, and hands the receiver list to the nested
 * adapter, whose holders get the same type. The wallet text opens MyWalletActivity and the right
 * title opens PacketRecordsActivity.
 */
package com.midaza.okayle.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.payment.MyWalletActivity;
import com.midaza.okayle.ui.modules.payment.PacketRecordsActivity;

import app.insets.ColorResolver;
import app.insets.ViewGroupExtensionsKt;
import app.systembar.ImmersiveKt;
import app.systembar.SystemBarConfig;

import java.util.List;

public class RedPacketDetailActivity extends BaseActivity {

  /**
   * The extra keys must match the ones read in initView, and both values travel as ints.
   */
  public static void start(Context context, int id, int type) {
    Intent intent = new Intent(context, RedPacketDetailActivity.class);
    intent.putExtra("extra_id", id);
    intent.putExtra("extra_type_int", type);
    context.startActivity(intent);
  }

  @BindView(R.id.packet_detail_titlebar)
  public TitleBarLayout mTitleBar;

  @BindView(R.id.packet_detail_list)
  public RecyclerView mRecyclerView;

  @BindView(R.id.packet_detail_sender_avatar)
  public SimpleDraweeView mSenderAvatar;

  @BindView(R.id.packet_detail_sender_name)
  public TextView mSenderName;

  @BindView(R.id.packet_detail_tv_title)
  public TextView mPacketTitle;

  @BindView(R.id.packet_detail_tv_amount)
  public TextView mTvMoney;

  @BindView(R.id.packet_detail_tv_info)
  public TextView mPacketInfo;

  @BindView(R.id.packet_detail_ll_amount)
  public LinearLayout mLlAmount;

  @BindView(R.id.redpack_records_wallet)
  public TextView mTvWallet;

  @BindView(R.id.packet_detail_content_layout)
  public LinearLayout mContentLayout;

  /**
   * Both are set in initView before loadPacketDetails runs: the request sends recordId, and
   * applyRecords and the adapter branch on packetType.
   */
  public int recordId;
  public int packetType;
  /**
   * Null until the first non-empty receiver list arrives, then reused for later results.
   */
  public PacketReceiverAdapter adapter;

  public RedPacketDetailActivity() {
    super(R.layout.activity_red_packet_detail);
  }

  @Override
  public void initView() {
    // Missing extras fall back to id 0 and type 1; type 1 takes the non-2 branch of applyRecords.
    recordId = getIntent().getIntExtra("extra_id", 0);
    packetType = getIntent().getIntExtra("extra_type_int", 1);
    mTitleBar.setTitle(R.string.red_pack_records, ITitleBarLayout.POSITION.RIGHT);
    mTitleBar.getRightTitle().setTextColor(ColorResolver.getColor(R.color.red_pack_text));
    mTitleBar.setOnRightClickListener(v -> PacketRecordsActivity.start(this));

    ImmersiveKt.immerseNavigation(mContentLayout);

    loadPacketDetails();
  }

  @OnClick({R.id.redpack_records_wallet})
  public void onClick(View view) {
    // The binding class attaches this handler only to the redpack_records_wallet view, so every
    // click that reaches here takes this branch.
    if (view.getId() == R.id.redpack_records_wallet) {
      MyWalletActivity.start(this);
    }
  }

  @Override
  public void onNavigationConfigured(@NonNull SystemBarConfig config) {
    config.setMode(0);
  }

  @Override
  public void onStatusConfigured(@NonNull SystemBarConfig config) {
    config.setMode(0);
    config.setLight(false);
  }

  private void loadPacketDetails() {
    // Both callbacks call hideLoading, so the indicator clears on error and on success alike.
    showLoading();
    CustomAPI.getPacketDetails(
        recordId,
        new SimpleCallBack<BaseResult<RedPackRecords>>() {
          @Override
          public void onError(ApiException e) {
            super.onError(e);
            hideLoading();
            ToastUtil.toastLongMessage(R.string.msg_network_error);
          }

          @Override
          public void onSuccess(BaseResult<RedPackRecords> result) {
            super.onSuccess(result);
            hideLoading();
            RedPackRecords records = result.data;
            // A response that reports failure or carries no data only toasts result.msg and leaves
            // the views as they were, so applyRecords never receives null.
            if (!result.isSuccess() || records == null) {
              ToastUtil.toastLongMessage(result.msg);
              return;
            }
            applyRecords(records);
          }
        });
  }

  /**
   * Writes one RedPackRecords into the screen. Example: packetType 1 with receivedNum 0 shows
   * redpack_records_amount filled with the formatted totalMoney, followed by
   * redpack_records_unreceived, and hides the amount row and the wallet link. packetType 2 with
   * money 0 also hides both, but its info text still shows the received and total counts and
   * amounts.
   */
  private void applyRecords(RedPackRecords records) {
    mSenderAvatar.setImageURI(records.getAvatar());
    mSenderName.setText(getString(R.string.red_pack_sender, records.getNickname()));
    mPacketTitle.setText(records.getTitle());
    if (packetType == 2) {
      // 展示领到的金额、已领取和总金额信息
      if (records.getMoney() > 0) {
        // The wallet link is shown together with the amount row, and only when money is above 0.
        mLlAmount.setVisibility(View.VISIBLE);

        mTvWallet.setVisibility(View.VISIBLE);
        mTvMoney.setText(StringUtil.transformAmount(records.getMoney()));
      } else {
        mLlAmount.setVisibility(View.GONE);

        mTvWallet.setVisibility(View.GONE);
      }
      String info =
          getString(
              R.string.redpack_records_info,
              records.getReceivedNum(),
              records.getNum(),
              StringUtil.transformAmount(records.getReceivedMoney()),
              StringUtil.transformAmount(records.getTotalMoney()));
      mPacketInfo.setText(info);
    } else {
      mLlAmount.setVisibility(View.GONE);

      mTvWallet.setVisibility(View.GONE);
      // 只展示总金额信息，无人领取时附加未领取提示
      String info =
          getString(R.string.redpack_records_amount, StringUtil.transformAmount(records.getTotalMoney()));
      if (records.getReceivedNum() < 1) {
        info = info + getString(R.string.redpack_records_unreceived);
      }
      mPacketInfo.setText(info);
    }

    List<RedPackData> receivers = records.getList();
    // A null or empty list hides the RecyclerView; an existing adapter keeps its old items in that
    // case.
    if (receivers != null && receivers.size() > 0) {
      mRecyclerView.setVisibility(View.VISIBLE);
      if (adapter == null) {
        // The adapter keeps the list returned by getList itself rather than a copy, so a later
        // setItems clears and refills that same list.
        adapter = new PacketReceiverAdapter(receivers, packetType);
        mRecyclerView.setAdapter(adapter);
      } else {
        adapter.setItems(receivers);
      }
    } else {
      mRecyclerView.setVisibility(View.GONE);
    }
  }

  /**
   * Every holder gets the packet type through its packetType argument, not the row index.
   */
  public static class PacketReceiverAdapter
      extends RecyclerView.Adapter<PacketReceiverHolder> {

    /**
     * Holds the constructor's list for the adapter's whole life; setItems replaces its contents,
     * not the reference, which is why the field can stay final.
     */
    public final List<RedPackData> items;

    public final int type;

    public PacketReceiverAdapter(@NonNull List<RedPackData> items, int type) {
      this.items = items;
      this.type = type;
    }

    /**
     * notifyDataSetChanged rebinds every row after the swap, since no per-item change ranges are
     * worked out.
     */
    public void setItems(@NonNull List<RedPackData> data) {
      items.clear();
      items.addAll(data);
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @NonNull
    @Override
    public PacketReceiverHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType) {
      View view = ViewGroupExtensionsKt.inflate(parent, R.layout.item_packet_receiver);
      return new PacketReceiverHolder(view, type);
    }

    @Override
    public void onBindViewHolder(
        @NonNull PacketReceiverHolder holder, int position) {
      holder.bindData(items.get(position));
    }
  }
}
