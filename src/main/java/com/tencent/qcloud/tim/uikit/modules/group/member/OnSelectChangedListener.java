/*
 * Callback invoked after each checkbox change, receiving the live map of selected members keyed by
 * local id.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.HashMap;

public interface OnSelectChangedListener {



    void onSelectChanged(@NonNull HashMap<String, ContactItemBean> selectedMembers);
}
