package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * A group chat target with the group's profile: its IM ID (the chat ID), the server's own group
 * ID and code, name, face, notice, owner, type, member count, join option, the login user's role
 * and receive option, and the server's state flags from the group's custom info.
 */
public class GroupInfo extends ChatInfo {
    private String groupId;
    private String groupCode;
    private String groupName;
    private String faceUrl;
    private String qrCode;
    private String notice;
    private String owner;
    private String groupType;
    private int memberCount;
    private int joinType;
    private int role;
    private int recvOpt;
    private String allMuteState;
    private String inviteState;
    private String blockingState;
    private boolean topChat;

    public GroupInfo(String txGroupCode) {
        super(txGroupCode, true);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getQRCode() {
        return qrCode;
    }

    public void setQRCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    public void setRecvOpt(int recvOpt) {
        this.recvOpt = recvOpt;
    }

    public void setAllMuteState(String allMuteState) {
        this.allMuteState = allMuteState;
    }

    public void setInviteState(String inviteState) {
        this.inviteState = inviteState;
    }

    public void setBlockingState(String blockingState) {
        this.blockingState = blockingState;
    }

    public boolean isTopChat() {
        return topChat;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
    }

    @Override
    public String toString() {
        return "GroupInfo{" + getId() + ", " + groupId + "/" + groupCode + ", " + groupName + ", " + memberCount + " members}";
    }
}
