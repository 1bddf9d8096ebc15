package com.tencent.qcloud.tim.uikit.modules.group.interfaces;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

/**
 * A page of a group's members: its title bar, the fragment or activity that hosts it, and the
 * group it lists.
 */
public interface IGroupMemberLayout {

    TitleBarLayout getTitleBar();

    void setParentLayout(Object parent);

    void setGroupInfo(GroupInfo groupInfo);
}
