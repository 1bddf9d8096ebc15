/*
 * Adapts a ConversationInfo to the fuzzy-search interface. At construction it turns the
 * conversation title into an array holding one pinyin string per character, and that array serves
 * as the fuzzy key, while the title itself is the source key. The keys are computed only once, so
 * a title that changes later is not reflected in them.
 */
package com.midaza.okayle.bean;

import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.component.search.IFuzzySearchItem;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import com.github.promeg.pinyinhelper.Pinyin;

public class ConversationFuzzyItem implements IFuzzySearchItem {


    public String[] mFuzzySearchKey;

    public ConversationInfo mConversationInfo;

    public ConversationFuzzyItem(ConversationInfo bean) {
        this.mConversationInfo = bean;
        extractFuzzyKey(mConversationInfo);
    }

    public ConversationInfo getConversationInfo() {
        return mConversationInfo;
    }

    @Override
    public String[] getFuzzyKey() {
        return mFuzzySearchKey;
    }

    @Override
    public String getSourceKey() {
        // Reads the title on every call, unlike the fuzzy key, which keeps the value from
        // construction time.
        return mConversationInfo == null ? null : mConversationInfo.getTitle();
    }

    /**
     * A null bean or an empty title leaves mFuzzySearchKey null, so getFuzzyKey returns null in
     * that case. Otherwise a three-character title yields an array of length three, and element i
     * holds Pinyin.toPinyin of character i.
     */
    private void extractFuzzyKey(ConversationInfo bean) {
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            return;
        }
        String title = bean.getTitle();
        mFuzzySearchKey = new String[title.length()];
        for (int i = 0; i < title.length(); ++i) {
            char c = title.charAt(i);
            mFuzzySearchKey[i] = Pinyin.toPinyin(c);
        }
    }
}
