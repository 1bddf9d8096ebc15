package com.tencent.qcloud.tim.uikit.modules.contact;

import com.tencent.qcloud.tim.uikit.base.TXBaseFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;

/**
 * A profile page shown by a host that runs its actions (chat, request, remark, delete, report...).
 */
public abstract class ProfileFragment extends TXBaseFragment {

    protected OnActionsListener mListener;

    public void setOnActionsListener(OnActionsListener listener) {
        mListener = listener;
    }

    public void onBackPressed() {
        backward();
    }
}
