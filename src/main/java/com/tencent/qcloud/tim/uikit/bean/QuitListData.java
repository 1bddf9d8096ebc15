package com.tencent.qcloud.tim.uikit.bean;

/**
 * One entry of a group's list of members who left or were removed (/appqunchengyuan/dellist).
 * Its fields come with the list's adapter, the one reader of them.
 */
public class QuitListData {
}
