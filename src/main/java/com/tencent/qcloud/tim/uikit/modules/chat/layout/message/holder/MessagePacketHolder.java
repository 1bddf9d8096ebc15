/*
 * Shows a red packet card and keeps its state in the message's custom int: 0 unopened, 2 expired,
 * and any other value received. Binding sets the title and label, marks the message expired
 * locally once its time has passed, draws the current state, and for unopened packets asks the
 * server through CustomAPI. The reply is mapped to 0 or 1, stored on the message, and redrawn only
 * if this holder still shows that same message. Recycling resets the title, the state text and the
 * background.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.dalnoza.rxhttp.utils.StringUtil;

import teldano.util.AppInfoUtils;
import teldano.util.Logger;

public class MessagePacketHolder extends MessageContentHolder {

  public ViewGroup mItemLayout;
  public ImageView mPacketBg;
  public TextView mTvPacketTitle;
  public TextView mTvPacketState;
  public TextView mTvLabel;
  public View mPacketDivider;
  /**
   * The message this holder currently shows. The async callback compares against it by reference
   * so a late reply cannot redraw a recycled holder.
   */
  private MessageInfo mBoundMsg;

  public MessagePacketHolder(View itemView) {
    super(itemView);
  }

  @Override
  public int getVariableLayout() {
    return R.layout.message_adapter_content_packet;
  }

  @Override
  @CallSuper
  public void initVariableViews() {
    mItemLayout = itemView.findViewById(R.id.msg_packet_item_layout);
    mPacketBg = itemView.findViewById(R.id.msg_packet_bg);
    mTvPacketTitle = itemView.findViewById(R.id.msg_packet_tv_title);
    mTvPacketState = itemView.findViewById(R.id.msg_packet_tv_state);
    mTvLabel = itemView.findViewById(R.id.msg_packet_tv_label);
    mPacketDivider = itemView.findViewById(R.id.msg_packet_divider);
  }

  @Override
  public void layoutVariableViews(MessageInfo msg, int position) {
    mItemLayout.setClickable(false);
    // This is recorded before any request starts, so a reply for an earlier message finds a
    // mismatch.
    mBoundMsg = msg;
    CustomMessageBean customMessage = msg.getCustomMessage();
    if (customMessage != null) {
      bindPacketData(msg, customMessage, position);
    }
  }

  private void bindPacketData(MessageInfo msg, CustomMessageBean packet, int position) {
    String title = packet.getName();
    mTvPacketTitle.setText(title);

    // The label is the app name followed by the red-packet string.
    String label = AppInfoUtils.getAppName() + itemView.getResources().getString(R.string.msg_red_pack);
    mTvLabel.setText(label);

    long time = packet.getDateTime();
    // A time of 0 or less means no expiry. With time 1000 and a current time of 2000, the packet
    // counts as expired.
    boolean localExpired = time > 0L && System.currentTimeMillis() > time;

    if(localExpired){
      msg.setCustomInt(2); // 过期
    }
    updateRedPackState(msg, packet);

    // Only packets that are unexpired and still in state 0 query the server. Received or expired
    // states cached on the message skip the request.
    if(!localExpired && msg.getCustomInt() == 0){
      CustomAPI.getPacketState(packet, new SimpleCallBack<StringResult>() {
        @Override
        public void onSuccess(StringResult t) {
          super.onSuccess(t);
          int state = 0;
          try {
            // The "state" key is checked before "zsstate". If both are missing, or parsing throws,
            // the result is 0.
            if (t.customInfos.containsKey("state")) {
              state = StringUtil.parseInt(t.getCustomInfo("state"));
            } else if (t.customInfos.containsKey("zsstate")) {
              state = StringUtil.parseInt(t.getCustomInfo("zsstate"));
            }
          } catch (Exception e){
            e.printStackTrace();
            state = 0;
          }
          Logger.debug("state: " + state);
          // states 2 and 3 are shown as received
          state = state == 2 || state == 3 ? 1 : 0;
          // A stored 1 stops later binds from querying again, while a 0 leaves the message
          // eligible for another lookup.
          msg.setCustomInt(state);
          if (mBoundMsg == msg) {
            MessagePacketHolder.this.updateRedPackState(msg, packet);
          }
        }
      });
    }

    // Taps on the card go to the shared listener with this bind's position and message.
    mItemLayout.setOnClickListener(view -> MessagePacketHolder.this.onItemClickListener.onMessageOnClick(view, position, msg));

  }

  /**
   * This method is public so subclasses can extend it. It is called on every bind and again from
   * the server callback.
   */
  public void updateRedPackState(MessageInfo msg, CustomMessageBean customMessage){
    int state = msg.getCustomInt();
    if(state == 0){
      mTvPacketState.setVisibility(View.GONE);
      mTvPacketState.setText("");
      mPacketBg.setImageResource(R.mipmap.pic_packet_bg);
    }else if (state == 2){
      mTvPacketState.setVisibility(View.VISIBLE);
      mTvPacketState.setText(R.string.red_pack_expired);
      mPacketBg.setImageResource(R.mipmap.pic_packet_received_bg);
    }else {
      mTvPacketState.setVisibility(View.VISIBLE);
      mTvPacketState.setText(R.string.red_pack_received);
      mPacketBg.setImageResource(R.mipmap.pic_packet_received_bg);
    }
  }

  /**
   * Only the title, the state text and the background are reset; the label and click listener stay
   * until the next bind.
   */
  private void clearState() {
    mTvPacketTitle.setText("");
    mTvPacketState.setVisibility(View.GONE);
    mPacketBg.setImageResource(R.mipmap.pic_packet_bg);
  }

  @Override
  public void onRecycled() {
    clearState();
    super.onRecycled();
  }

  /**
   * Packet cards draw without any chat bubble or padding.
   */
  @Override
  public void applyChatBubble(MessageInfo msg) {
    msgContentFrame.setBackground(null);
    msgContentFrame.setPadding(0,0,0,0);
  }
}
