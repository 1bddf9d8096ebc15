/*
 * Holds the row-look settings in one Properties instance shared by the whole process. Each setter
 * stores its value as given, with no check or copy, and each getter returns it unchanged. Unset
 * fields keep the Java defaults: 0 for the ints and null for the drawables and avatarSize. The
 * exceptions are the two name visibilities, which start as View.VISIBLE, so names show unless they
 * are set otherwise.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The look of the chat rows.
 */
public class MessageLayoutUI {

    /**
     * One shared set of row looks that MessageUIConfigs fills and the holders read; a value left
     * unset (0, null) keeps the row layout's own.
     */
    public static class Properties {
        /**
         * Built eagerly and never replaced, so every caller of getInstance reads and writes the
         * same values. A change affects the rows drawn after it.
         */
        private static final Properties INSTANCE = new Properties();

        private int avatarRadius;
        private int[] avatarSize;
        private int avatar;
        private Drawable rightBubble;
        private Drawable leftBubble;
        private int nameFontSize;
        private int nameFontColor;
        /**
         * Takes View visibility constants such as VISIBLE or GONE. Because it starts as VISIBLE, 0
         * is not an unset value here.
         */
        private int leftNameVisibility = View.VISIBLE;
        /**
         * Same default and constants as the left name, applied to the right side's rows.
         */
        private int rightNameVisibility = View.VISIBLE;
        private int chatContentFontSize;
        private int rightChatContentFontColor;
        private int leftChatContentFontColor;
        private Drawable tipsMessageBubble;
        private int tipsMessageFontSize;
        private int tipsMessageFontColor;
        private Drawable chatTimeBubble;
        private int chatTimeFontSize;
        private int chatTimeFontColor;

        public static Properties getInstance() {
            return INSTANCE;
        }

        public int getAvatarRadius() {
            return avatarRadius;
        }

        public void setAvatarRadius(int avatarRadius) {
            this.avatarRadius = avatarRadius;
        }

        public int[] getAvatarSize() {
            return avatarSize;
        }

        /** Width, then height, in pixels. */
        public void setAvatarSize(int[] avatarSize) {
            // The array itself is stored, not a copy, so changing its entries later also changes
            // what getAvatarSize returns. Index 0 is the width and index 1 is the height.
            this.avatarSize = avatarSize;
        }

        public int getAvatar() {
            return avatar;
        }

        /** The default avatar's drawable resource. */
        public void setAvatar(int avatar) {
            // 0, the default, means no avatar resource has been set.
            this.avatar = avatar;
        }

        public Drawable getRightBubble() {
            return rightBubble;
        }

        public void setRightBubble(Drawable rightBubble) {
            // The drawable is stored as given, so every row that reads it gets the same object.
            this.rightBubble = rightBubble;
        }

        public Drawable getLeftBubble() {
            return leftBubble;
        }

        public void setLeftBubble(Drawable leftBubble) {
            this.leftBubble = leftBubble;
        }

        public int getNameFontSize() {
            return nameFontSize;
        }

        public void setNameFontSize(int nameFontSize) {
            this.nameFontSize = nameFontSize;
        }

        public int getNameFontColor() {
            return nameFontColor;
        }

        public void setNameFontColor(int nameFontColor) {
            this.nameFontColor = nameFontColor;
        }

        public int getLeftNameVisibility() {
            return leftNameVisibility;
        }

        /**
         * Expects a View visibility constant. Any other int is stored unchecked.
         */
        public void setLeftNameVisibility(int leftNameVisibility) {
            this.leftNameVisibility = leftNameVisibility;
        }

        public int getRightNameVisibility() {
            return rightNameVisibility;
        }

        public void setRightNameVisibility(int rightNameVisibility) {
            this.rightNameVisibility = rightNameVisibility;
        }

        public int getChatContentFontSize() {
            return chatContentFontSize;
        }

        public void setChatContentFontSize(int chatContentFontSize) {
            this.chatContentFontSize = chatContentFontSize;
        }

        public int getRightChatContentFontColor() {
            return rightChatContentFontColor;
        }

        public void setRightChatContentFontColor(int rightChatContentFontColor) {
            this.rightChatContentFontColor = rightChatContentFontColor;
        }

        public int getLeftChatContentFontColor() {
            return leftChatContentFontColor;
        }

        public void setLeftChatContentFontColor(int leftChatContentFontColor) {
            this.leftChatContentFontColor = leftChatContentFontColor;
        }

        public void setTipsMessageBubble(Drawable tipsMessageBubble) {
            this.tipsMessageBubble = tipsMessageBubble;
        }

        public void setTipsMessageFontSize(int tipsMessageFontSize) {
            this.tipsMessageFontSize = tipsMessageFontSize;
        }

        public void setTipsMessageFontColor(int tipsMessageFontColor) {
            this.tipsMessageFontColor = tipsMessageFontColor;
        }

        public Drawable getChatTimeBubble() {
            return chatTimeBubble;
        }

        public void setChatTimeBubble(Drawable chatTimeBubble) {
            this.chatTimeBubble = chatTimeBubble;
        }

        public int getChatTimeFontSize() {
            return chatTimeFontSize;
        }

        public void setChatTimeFontSize(int chatTimeFontSize) {
            this.chatTimeFontSize = chatTimeFontSize;
        }

        public int getChatTimeFontColor() {
            return chatTimeFontColor;
        }

        public void setChatTimeFontColor(int chatTimeFontColor) {
            this.chatTimeFontColor = chatTimeFontColor;
        }
    }
}
