/*
 * Text message row: the message's extra as body text, with font size and side colour taken from
 * properties when they are set.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A text message row.
 */
public class MessageTextHolder extends MessageContentHolder {
    public TextView msgBodyText;
    /**
     * The layout's original colours, restored when no colour is configured, so a recycled row does
     * not keep the other side's colour.
     */
    private ColorStateList defaultTextColors;

    public MessageTextHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = itemView.findViewById(R.id.msg_body_tv);
        // Called from the superclass constructor, before this class's constructor body runs;
        // neither field has an initializer, so the values set here are kept.
        defaultTextColors = msgBodyText.getTextColors();
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgBodyText.setText(String.valueOf(msg.getExtra()));
        // A size of 0 means unset and leaves whatever size the view has.
        if (properties.getChatContentFontSize() != 0) {
            msgBodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, properties.getChatContentFontSize());
        }
        // The colour depends on the side: right for your own messages, left for others'.
        int color = msg.isSelf() ? properties.getRightChatContentFontColor() : properties.getLeftChatContentFontColor();
        if (color != 0) msgBodyText.setTextColor(color);
        else msgBodyText.setTextColor(defaultTextColors);
    }
}
