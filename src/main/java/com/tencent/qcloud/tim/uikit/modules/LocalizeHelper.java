/*
 * Maps contact, group and member data, both from the app's local beans and from the IM SDK's V2TIM
 * objects, onto ContactItemBean or GroupInfo for display. SDK objects carry app-specific values in
 * a custom-info map of byte arrays. The converters read those entries by the CUSTOM_KEY_* names
 * through extractLocalInfo, after handing the map to printCustomInfo, which logs it only in
 * develop mode. Each SDK converter copies the standard fields first and returns early when the map
 * is null or empty, so the local id and code stay unset in that case. All methods are static and
 * share no state.
 */
package com.tencent.qcloud.tim.uikit.modules;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.develop.DebugTools;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import teldano.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class LocalizeHelper {

    /**
     * Log tag for the warnings in extractGroupCustomInfo and extractLocalInfo; it differs from the
     * class name.
     */
    public static final String TAG = "ContactConvertHelper";
    //用户唯一id
    public static final String CUSTOM_KEY_USERID = "userid";
    //用户唯一code
    public static final String CUSTOM_KEY_USERCODE = "usercode";
    //用户二维码
    public static final String CUSTOM_KEY_QRCODE = "erweima";
    //群id
    public static final String CUSTOM_KEY_GROUP_ID = "qunid";
    //群code
    public static final String CUSTOM_KEY_GROUP_CODE = "quncode";
    //群二维码
    public static final String CUSTOM_KEY_GROUP_QRCODE = "qunerweima";
    //群禁言状态
    public static final String CUSTOM_KEY_ALL_MUTE = "jinyanstate";
    //群需要被邀者确认状态
    public static final String CUSTOM_KEY_NEED_CONFIRM = "yaoqingstate";
    //群封禁状态
    public static final String CUSTOM_KEY_BLOCK_ACCOUNT = "pingbistate";
    //用户手机号
    public static final String CUSTOM_KEY_PHONE = "phone";

    /***************************************************************
     * convert local data to UIKit use bean
     ***************************************************************/

    /**
     * 申请数据转UI显示
     */
    public static ContactItemBean convertApplyData(@NonNull ApplyData data) {
        // No SDK id is passed to the constructor here, unlike the other converters; the group TX
        // code and the group flag come straight from the apply record.
        return new ContactItemBean()
                .setNickname(data.getUserName())
                .setAvatarurl(data.getUserAvatar())
                .setLocalId(data.getUserId())
                .setLocalCode(data.getUserCode())
                .setGroupTXCode(data.getGroupTxCode())
                .setGroup(data.isGroup());
    }

    /**
     * 本地好友数据转UI显示
     */
    public static ContactItemBean convertFriendInfo(@NonNull LocalUserInfo userInfo) {
        return new ContactItemBean(userInfo.txCode)
                .setNickname(userInfo.nickname)
                .setAvatarurl(userInfo.avatarUrl)
                .setSignature(userInfo.signature)
                .setLocalId(userInfo.id)
                .setLocalCode(userInfo.userCode)
                .setRemark(userInfo.remark)
                .setFriend(userInfo.isFriend);
    }

    /**
     * 本地群数据转UI显示
     */
    public static ContactItemBean convertGroupInfo(@NonNull LocalGroupInfo groupInfo) {
        return new ContactItemBean(groupInfo.txGroupCode)
                .setNickname(groupInfo.groupName)
                .setAvatarurl(groupInfo.groupPic)
                .setSignature(groupInfo.notice)
                .setLocalId(groupInfo.localId)
                .setLocalCode(groupInfo.groupCode)
                .setGroup(true);
    }

    /**
     * 邀请成员信息转UI显示
     */
    public static ContactItemBean convertInviteMemberData(GroupInviteMemberData inviteMemberData) {
        // userId is turned into text with String.valueOf before it is stored as the local id.
        return new ContactItemBean(inviteMemberData.txCode)
                .setLocalId(String.valueOf(inviteMemberData.userId))
                .setLocalCode(inviteMemberData.userCode)
                .setAvatarurl(inviteMemberData.faceUrl)
                .setNickname(inviteMemberData.nickname);
    }

    /**
     * 群成员信息转UI显示
     */
    public static ContactItemBean convertLocalMemberInfo(@NonNull LocalMemberInfo memberInfo) {
        // The name card fills both the nickname and the name card, and the group flag is set false
        // so the item is shown as a person.
        return new ContactItemBean(memberInfo.txCode)
                .setAvatarurl(memberInfo.avatar)
                .setNickname(memberInfo.nameCard)
                .setNameCard(memberInfo.nameCard)
                .setGroupTXCode(memberInfo.groupTXCode)
                .setMemberType(memberInfo.getMemberRole())
                .setLocalId(memberInfo.userId)
                .setLocalCode(memberInfo.useCode)
                .setGroup(false);
    }

    /**
     * TIM好友数据转UI显示
     */
    public static ContactItemBean convertTIMFriend(@NonNull V2TIMFriendInfo timFriendInfo) {
        // Every SDK friend is marked as a friend and keeps its friend remark; nickname, avatar and
        // signature need the nested user profile read below.
        ContactItemBean contactItemBean = new ContactItemBean(timFriendInfo.getUserID())
                .setRemark(timFriendInfo.getFriendRemark())
                .setFriend(true);

        V2TIMUserFullInfo userProfile = timFriendInfo.getUserProfile();
        // Without a profile only the user id, remark and friend flag are set.
        if (userProfile == null) {
            return contactItemBean;
        }

        contactItemBean.setNickname(userProfile.getNickName())
                .setAvatarurl(userProfile.getFaceUrl())
                .setSignature(userProfile.getSelfSignature());

        HashMap<String, byte[]> customInfo = userProfile.getCustomInfo();
        // Returning here skips setLocalized(true), so only friends whose profile carried custom
        // data are flagged as localized.
        if (customInfo == null || customInfo.isEmpty()) return contactItemBean;

        printCustomInfo(customInfo);
        //专有数据填充
        contactItemBean.setLocalId(extractLocalInfo(customInfo, CUSTOM_KEY_USERID))
                .setLocalCode(extractLocalInfo(customInfo, CUSTOM_KEY_USERCODE))
                .setLocalized(true);
        return contactItemBean;
    }

    /**
     * TIM群数据转UI显示
     */
    public static ContactItemBean convertTIMGroupInfo(@NonNull V2TIMGroupInfo groupInfo) {
        // The SDK group id goes through setId rather than the constructor, and the group name
        // fills both nickname and remark.
        ContactItemBean contactItemBean = new ContactItemBean()
                .setId(groupInfo.getGroupID())
                .setNickname(groupInfo.getGroupName())
                .setRemark(groupInfo.getGroupName())
                .setAvatarurl(groupInfo.getFaceUrl())
                .setSignature(groupInfo.getNotification())
                .setGroup(true);

        Map<String, byte[]> customInfo = groupInfo.getCustomInfo();
        if (customInfo == null || customInfo.isEmpty()) return contactItemBean;

        printCustomInfo(customInfo);
        //专有数据填充
        contactItemBean.setLocalId(extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_ID));
        contactItemBean.setLocalCode(extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_CODE));

        return contactItemBean;
    }

    /**
     * TIM群成员数据转UI显示
     */
    public static ContactItemBean convertTIMGroupMemberInfo(V2TIMGroupMemberInfo memberInfo) {
        ContactItemBean memberItem = new ContactItemBean(memberInfo.getUserID())
                .setAvatarurl(memberInfo.getFaceUrl())
                .setNickname(memberInfo.getNickName())
                .setRemark(memberInfo.getFriendRemark())
                .setNameCard(memberInfo.getNameCard())
                .setGroup(false);

        // A plain V2TIMGroupMemberInfo yields only the basic fields; join time, role and the local
        // id and code need the full-info subclass.
        if (memberInfo instanceof V2TIMGroupMemberFullInfo) {
            V2TIMGroupMemberFullInfo groupMemberFullInfo = (V2TIMGroupMemberFullInfo) memberInfo;
            memberItem.setJoinTime(groupMemberFullInfo.getJoinTime())
                    .setMemberType(groupMemberFullInfo.getRole());

            Map<String, byte[]> customInfo = groupMemberFullInfo.getCustomInfo();
            if (customInfo == null || customInfo.isEmpty()) return memberItem;

            printCustomInfo(customInfo);
            // Members use the same user keys as friends and users, so a member's local id matches
            // the same person's friend entry.
            memberItem.setLocalId(extractLocalInfo(customInfo, CUSTOM_KEY_USERID))
                    .setLocalCode(extractLocalInfo(customInfo, CUSTOM_KEY_USERCODE));
        }
        return memberItem;
    }

    /**
     * TIM用户数据转UI显示
     */
    public static ContactItemBean convertTIMUser(@NonNull V2TIMUserFullInfo fullInfo) {
        // Same profile mapping as convertTIMFriend, but without remark, friend flag or localized
        // flag.
        ContactItemBean contactItemBean = new ContactItemBean(fullInfo.getUserID())
                .setNickname(fullInfo.getNickName())
                .setAvatarurl(fullInfo.getFaceUrl())
                .setSignature(fullInfo.getSelfSignature());

        HashMap<String, byte[]> customInfo = fullInfo.getCustomInfo();
        if (customInfo == null || customInfo.isEmpty()) return contactItemBean;

        printCustomInfo(customInfo);
        //专有数据填充
        contactItemBean.setLocalId(extractLocalInfo(customInfo, CUSTOM_KEY_USERID))
                .setLocalCode(extractLocalInfo(customInfo, CUSTOM_KEY_USERCODE));

        return contactItemBean;
    }

    /**
     * 提取TIM群私有数据
     */
    public static void extractGroupCustomInfo(GroupInfo groupInfo, V2TIMGroupInfo timGroupInfo) {
        // Only null, not empty, triggers the fallback: an empty map passes null for all six keys,
        // as does any single missing key.
        Map<String, byte[]> customInfo = timGroupInfo.getCustomInfo();
        if (customInfo != null) {
            printCustomInfo(customInfo);
            groupInfo.setGroupId(extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_ID));
            groupInfo.setGroupCode(extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_CODE));
            groupInfo.setQRCode(extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_QRCODE));
            groupInfo.setAllMuteState(extractLocalInfo(customInfo, CUSTOM_KEY_ALL_MUTE));
            groupInfo.setInviteState(extractLocalInfo(customInfo, CUSTOM_KEY_NEED_CONFIRM));
            groupInfo.setBlockingState(extractLocalInfo(customInfo, CUSTOM_KEY_BLOCK_ACCOUNT));
        } else {
            //兼容适配
            if (TextUtils.isEmpty(timGroupInfo.getIntroduction())) return;
            // Fallback reads the introduction as comma-separated id and code, e.g. "12,ab" sets
            // group id "12" and code "ab"; parts after the second are ignored and fewer than two
            // parts leave groupInfo unchanged.
            String[] split = timGroupInfo.getIntroduction().split(",");
            if (split.length <= 1) return;
            try {
                groupInfo.setGroupId(split[0]);
                groupInfo.setGroupCode(split[1]);
            } catch (NumberFormatException e) {
                Log.w(TAG, "extractCustomInfo: ", e);
            }
        }
    }

    /**
     * 提取用户id
     */
    public static String extractLocalId(@NonNull V2TIMUserFullInfo userFullInfo) {
        // Returns null both when the profile has no custom data and when the userid entry is
        // missing.
        HashMap<String, byte[]> customInfo = userFullInfo.getCustomInfo();
        if (customInfo == null || customInfo.isEmpty()) return null;
        return extractLocalInfo(customInfo, CUSTOM_KEY_USERID);
    }

    /**
     * 按key读取私有数据字符串
     */
    public static String extractLocalInfo(Map<String, byte[]> customInfo, String key) {
        // The map must be non-null; the bytes are decoded with the platform default charset, which
        // is UTF-8 on Android, and null is returned when the key is absent or maps to null.
        if (customInfo.containsKey(key)) {
            byte[] bytes = customInfo.get(key);
            if (bytes != null) {
                try {
                    return new String(bytes);
                } catch (Exception e) {
                    Log.w(TAG, "extractCustomInfo: ", e);
                }
            }
        }
        return null;
    }

    /**
     * 开发模式下输出私有数据
     */
    public static void printCustomInfo(Map<String, byte[]> customInfo) {
        // Callers must pass a non-null map. In develop mode the output looks like {userid=42,
        // usercode=ab, }, with ", " after every value including the last.
        if (customInfo.isEmpty()) return;
        if (!DebugTools.isDevelopMode()) return;
        StringBuilder info = new StringBuilder("{");
        for (Map.Entry<String, byte[]> item : customInfo.entrySet()) {
            if (item.getKey() != null) {
                info.append(item.getKey());
                info.append("=");
            } else info.append("null=");

            if (item.getValue() != null) {
                info.append(new String(item.getValue()));
                info.append(", ");
            } else info.append("null, ");
        }
        Logger.debug(info.append("}").toString());
    }

    /**
     * Fills an existing GroupInfo from a group query result only when the result code is 0 and a
     * group is present; otherwise groupInfo is left untouched. The group name goes to both chat
     * name and group name, and the custom-data step runs last so its values override nothing
     * copied above.
     */
    public static void convertTIMGroupInfo(@NonNull GroupInfo groupInfo, @NonNull V2TIMGroupInfoResult result) {
        V2TIMGroupInfo timGroupInfo = result.getGroupInfo();
        if (result.getResultCode() == 0 && timGroupInfo != null) {
            groupInfo.setChatName(timGroupInfo.getGroupName());
            groupInfo.setGroupName(timGroupInfo.getGroupName());
            groupInfo.setNotice(timGroupInfo.getNotification());
            groupInfo.setMemberCount(timGroupInfo.getMemberCount());
            groupInfo.setGroupType(timGroupInfo.getGroupType());
            groupInfo.setOwner(timGroupInfo.getOwner());
            groupInfo.setJoinType(timGroupInfo.getGroupAddOpt());
            groupInfo.setRole(timGroupInfo.getRole());
            groupInfo.setFaceUrl(timGroupInfo.getFaceUrl());
            groupInfo.setRecvOpt(timGroupInfo.getRecvOpt());
            extractGroupCustomInfo(groupInfo, timGroupInfo);
        }
    }
}
