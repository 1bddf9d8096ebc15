package com.tencent.qcloud.tim.uikit.modules.contact.interfaces;

import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

/**
 * What a profile page asks its host to do; the host runs the requests and opens the screens.
 */
public interface OnActionsListener {

    void onDealApply(ApplyData data, boolean isAgree);

    void onDeleteFriend(ContactItemBean info);

    void onReport(ContactItemBean contactItemBean);

    void onSendButtonClick(ContactItemBean info);

    void onStartConversation(ContactItemBean info);

    void onStartMoments(ContactItemBean info);

    void onUpdateFriendRemark(String userId, String remark);
}
