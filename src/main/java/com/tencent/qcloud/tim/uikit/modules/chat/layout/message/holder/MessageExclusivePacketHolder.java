/*
 * Shows a red packet meant for one named receiver. It reuses the plain packet holder's views,
 * state lookup and click handling, then restyles the result. Binding runs the parent first and
 * then overrides the background, divider, label and receiver line. State updates also run the
 * parent first and then recolour the receiver text.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;

public class MessageExclusivePacketHolder extends MessagePacketHolder {

  public TextView mTvReceiver;


  public MessageExclusivePacketHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void initVariableViews() {
    // The parent's views must be looked up as well, because the inherited binding below writes to
    // them.
    super.initVariableViews();
    mTvReceiver = itemView.findViewById(R.id.msg_packet_tv_receiver);
  }

  @Override
  public void layoutVariableViews(MessageInfo msg, int position) {
    // The parent binds first so that the background and label set below replace the ones it wrote.
    super.layoutVariableViews(msg, position);
    mPacketBg.setImageResource(R.mipmap.pic_packet_exclusive_bg);
    // INVISIBLE hides the divider but keeps the space it takes, so the layout does not shift.
    mPacketDivider.setVisibility(View.INVISIBLE);
    mTvLabel.setText(R.string.msg_red_pack_exclusive);
    CustomMessageBean customMessage = (CustomMessageBean) msg.getCustomMessage();
    if(customMessage != null){
      // The receiver's name is inserted into the red_pack_receiver format string.
      String string = itemView.getResources().getString(R.string.red_pack_receiver, customMessage.getReceiverName());
      mTvReceiver.setText(string);
    }
  }

  @Override
  public void updateRedPackState(MessageInfo msg, CustomMessageBean customMessage) {
    // The parent calls this on bind and again when its async state lookup returns, so the white
    // receiver colour is reapplied each time.
    super.updateRedPackState(msg, customMessage);
    mTvReceiver.setTextColor(ThemeManager.getColor(R.color.white));

  }
}
