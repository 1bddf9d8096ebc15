/*
 * Shows notice messages as full-width text with no bubble. When the current account should not see
 * a notice, the row collapses to zero height. layoutViews binds the base first, then sends group
 * messages to bindGroupMessage and other chats to bindMessage. Both compare the code on the
 * message with the current account's code from AccountManager. In groups, content ending in the
 * red-packet suffix gets a red, non-underlined clickable span that forwards to the shared click
 * listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import app.insets.ColorResolver;

public class MessageNoticeHolder extends MessageEmptyHolder {

  public static final String TAG = "MessageNotificationHold";

  public ViewGroup mItemLayout;
  public TextView mTvContent;


  public MessageNoticeHolder(View itemView) {
    super(itemView);
  }

  @Override
  public int getVariableLayout() {
    return R.layout.message_adapter_content_notice;
  }

  @Override
  public void initVariableViews() {
    mItemLayout = itemView.findViewById(R.id.msg_notif_item_layout);
    mTvContent = itemView.findViewById(R.id.msg_notif_tv_content);
  }

  @Override
  public void layoutViews(MessageInfo msg, int position) {
    super.layoutViews(msg, position);
    // The row itself takes no taps; only the span added for red-packet notices responds to clicks.
    mItemLayout.setClickable(false);
    CustomMessageBean customMessage = msg.getCustomMessage();
    // With no custom payload neither branch runs, so the visibility, text and height stay as the
    // previous bind left them.
    if (customMessage != null) {
      if (msg.isGroup()) {
        bindGroupMessage(msg, customMessage, position);
      }else {
        bindMessage(msg, customMessage);
      }
    }
    // Clearing the bubble background and padding lets the notice span the row edge to edge.
    msgContentFrame.setBackground(null);
    msgContentFrame.setPadding(0,0,0,0);
    ViewGroup.LayoutParams layoutParams = mItemLayout.getLayoutParams();
    // Changing the existing params object in place sets the row's width to the full screen width.
    layoutParams.width = ColorResolver.getScreenWidth(itemView.getContext());
  }

  private void bindGroupMessage(MessageInfo msg, CustomMessageBean customMessage, int position) {
    String code = AccountManager.instance().getTXCode();
    String content = customMessage.getContent();
    SpannableStringBuilder strBuilder = new SpannableStringBuilder();
    if (content != null) {
      strBuilder.append(content);
      // Only content that ends in the suffix is linked. For example, 10-character content ending
      // in the 2-character suffix gets a span from 8 to 10.
      boolean hasPacket = content.endsWith("红包");
      if (hasPacket) {
        ClickableSpan clickableSpan = new ClickableSpan() {
          @Override
          public void onClick(@NonNull View view) {
            MessageNoticeHolder.this.onItemClickListener.onMessageOnClick(view, position, msg);
          }

          @Override
          public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(itemView.getResources().getColor(R.color.red_pack_primary));
          }
        };
        int start = content.lastIndexOf("红包");
        int end = content.length();
        strBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only receives taps when the TextView uses a link movement method.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
      }
    }
    // The height is reset to WRAP_CONTENT first, because a recycled row may have been collapsed to
    // 0 by an earlier bind.
    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // Type "4" is shown to everyone. Type "2" is shown only when its code matches the current
    // account. Every other type collapses the row to zero height.
    if ("4".equals(customMessage.getMsgType())){
      mItemLayout.setVisibility(View.VISIBLE);
      mTvContent.setText(strBuilder);
    }else if ("2".equals(customMessage.getMsgType()) && TextUtils.equals(customMessage.getTXCode(), code)){
      mItemLayout.setVisibility(View.VISIBLE);
      mTvContent.setText(strBuilder);
    }else {
      mItemLayout.setVisibility(View.GONE);
      layoutParams.height = 0;
    }
  }

  private void bindMessage(MessageInfo msg, CustomMessageBean customMessage) {
    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    String code = AccountManager.instance().getTXCode();
    // Only type "7" with non-empty content can be shown. Anything else is hidden, cleared and
    // collapsed.
    if ("7".equals(customMessage.getMsgType()) && !TextUtils.isEmpty(customMessage.getContent())
    ) {
      Log.i(TAG, customMessage.getTXCode() + "===code===" + code);
      // When the codes match, the notice is shown. Otherwise it is shown only if the current user
      // did not send the message.
      if (TextUtils.equals(customMessage.getTXCode(), code)){
        mItemLayout.setVisibility(View.VISIBLE);
        mTvContent.setText(customMessage.getContent());
      }else {
        layoutParams.height = msg.isSelf() ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        mItemLayout.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
        mTvContent.setText(customMessage.getContent());
      }
    } else {
      layoutParams.height = 0;
      mItemLayout.setVisibility(View.GONE);
      mTvContent.setText("");
    }
  }
}
