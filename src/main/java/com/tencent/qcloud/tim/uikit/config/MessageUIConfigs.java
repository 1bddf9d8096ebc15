/*
 * Fills the shared MessageLayoutUI.Properties instance with the chat screen's look. It sets the
 * avatar corner radius, size and default image, the two bubble backgrounds, and the font sizes and
 * colors for names, message text, tips and time labels. Dimensions, drawables and colors are read
 * from resources through ColorResolver. setupProperties must therefore run once those resources
 * can be read, and before any message layout reads these properties.
 */
package com.tencent.qcloud.tim.uikit.config;

import android.view.View;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;

import app.insets.ColorResolver;

public class MessageUIConfigs
{
    public static void setupProperties()
    {
        MessageLayoutUI.Properties p = MessageLayoutUI.Properties.getInstance();

        p.setAvatarRadius(ColorResolver.getDimensionPixelSize(R.dimen.chat_avatar_corner_size));
        // The array holds the width first, then the height, and both are already in pixels.
        p.setAvatarSize(new int[]{
                ColorResolver.getDimensionPixelSize(R.dimen.chat_avatar_width),
                ColorResolver.getDimensionPixelSize(R.dimen.chat_avatar_height),
        });
        p.setAvatar(R.drawable.default_head);

        p.setRightBubble(ColorResolver.getDrawable(R.drawable.bg_chat_bubble_self));
        p.setLeftBubble(ColorResolver.getDrawable(R.drawable.bg_chat_bubble));

        // 设置昵称字体大小
        p.setNameFontSize(12);
        // 设置昵称字体颜色
        p.setNameFontColor(ColorResolver.getColor(R.color.text_secondary));
        // 设置左侧布局是否显示昵称
        p.setLeftNameVisibility(View.VISIBLE);
        // 设置右侧布局是否显示昵称
        p.setRightNameVisibility(View.VISIBLE);


        //设置消息字体大小
        p.setChatContentFontSize(14);
        // Both sides use the same text color, so only the bubble backgrounds tell left and right
        // messages apart.
        p.setRightChatContentFontColor(ColorResolver.getColor(R.color.text_main3));
        p.setLeftChatContentFontColor(ColorResolver.getColor(R.color.text_main3));

        // 设置提示消息气泡背景
        p.setTipsMessageBubble(null);
        // 设置提示消息字体大小
        p.setTipsMessageFontSize(12);
        // 设置提示消息字体颜色
        p.setTipsMessageFontColor(ColorResolver.getColor(R.color.text_secondary));

        // 设置时间气泡背景
        p.setChatTimeBubble(null);
        // 设置时间字体大小
        p.setChatTimeFontSize(12);
        // 设置时间字体颜色
        p.setChatTimeFontColor(ColorResolver.getColor(R.color.white));
    }
}
