/*
 * Shows a shared contact card as an avatar and a nickname, both read from the message's custom
 * payload, and passes taps on the card to the shared item click listener. It supplies its own
 * layout id, view lookup and per-message binding as overrides of the base content holder, and it
 * replaces the bubble only for cards the user sent.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCardHolder extends MessageContentHolder {

  public View mItemLayout;
  public SimpleDraweeView mAvatar;
  public TextView mTvName;


  public MessageCardHolder(View itemView) {
    super(itemView);
  }

  @Override
  public int getVariableLayout() {
    return R.layout.message_adapter_content_card;
  }

  @Override
  public void initVariableViews() {
    mItemLayout = itemView.findViewById(R.id.msg_card_item_layout);
    mAvatar = itemView.findViewById(R.id.msg_card_avatar);
    mTvName = itemView.findViewById(R.id.msg_card_tv_name);
  }

  @Override
  public void layoutVariableViews(MessageInfo msg, int position) {
    // The avatar is set from the card's image URI, and the nickname comes from the same custom
    // payload.
    mAvatar.setImageURI(msg.getCustomMessage().getCardAvatar());
    mTvName.setText(msg.getCustomMessage().getCardNickname());
    // The lambda captures this bind's position and message, so each rebind replaces the listener
    // with the current pair.
    mItemLayout.setOnClickListener(view -> MessageCardHolder.this.onItemClickListener.onMessageOnClick(view, position, msg));
  }

  @Override
  public void applyChatBubble(MessageInfo msg) {
    // Cards the user sent get a dedicated card bubble. Received cards keep whatever bubble the
    // base class applies.
    if (msg.isSelf()) {
      msgContentFrame.setBackgroundResource(R.drawable.bg_card_bubble_self);
    } else {
      super.applyChatBubble(msg);
    }
  }
}
