/*
 * Extends ChatInfo with a group's profile, gathered into plain mutable fields. The constructor
 * passes the IM group ID to ChatInfo as the chat ID and also starts groupId with it; setGroupId
 * can later replace that with the server's ID. Role checks compare role with exact IM SDK
 * member-role constants. The three state flags are stored as raw strings and count as on only when
 * they equal "1". GroupInfoFragment, the picker fragments and the member pages share one instance
 * and pass it along as a serializable extra.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;

/**
 * A group chat target with the group's profile: its IM ID (the chat ID), the server's own group
 * ID and code, name, face, notice, owner, type, member count, join option, the login user's role
 * and receive option, and the server's state flags from the group's custom info ("1" = on); the
 * loaded members with the next page to ask for, the login user's own member entry and name card,
 * and the IM IDs of the admins.
 */
public class GroupInfo extends ChatInfo {
    /**
     * The server's group ID, used for every GroupAPI call and for the edit route. Until setGroupId
     * is called, it equals the IM ID given to the constructor.
     */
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
    /**
     * Tested by exact equality only. An admin, for example, matches neither isOwner nor isNormal,
     * so he gets the management entry and the quit label.
     */
    private int role;
    private int recvOpt;
    /**
     * Raw text from the group's custom info. Only the exact string "1" counts as on, so null, "0"
     * or " 1" all read as off.
     */
    private String allMuteState;
    private String inviteState;
    private String blockingState;
    private boolean topChat;
    /**
     * Only the members loaded so far, page by page through nextPage, so its size can be below
     * memberCount.
     */
    private List<ContactItemBean> memberInfos;
    private ContactItemBean selfInfo;
    private List<String> managements;
    private int nextPage;
    private String nameCard;

    /**
     * The single ID given here becomes both the chat ID and the first groupId.
     */
    public GroupInfo(String txGroupCode) {
        super(txGroupCode, true);
        groupId = txGroupCode;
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

    public boolean isOwner() {
        // True only for the owner role. GroupInfoFragment uses it to choose between dismissing and
        // leaving the group.
        return role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
    }

    /** The login user is a plain member, without the owner's or an admin's rights. */
    public boolean isNormal() {
        return role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
    }

    /**
     * "1".equals(...) is null-safe, so a flag that was never set reads as false.
     */
    public boolean isAllMute() {
        return "1".equals(allMuteState);
    }

    public boolean needConfirm() {
        return "1".equals(inviteState);
    }

    public boolean isBlockingAccount() {
        return "1".equals(blockingState);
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

    public List<ContactItemBean> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<ContactItemBean> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public ContactItemBean getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(ContactItemBean selfInfo) {
        this.selfInfo = selfInfo;
    }

    public List<String> getManagements() {
        return managements;
    }

    public void setManagements(List<String> managements) {
        this.managements = managements;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public String toString() {
        // Prints both the IM ID from ChatInfo and the server's groupId/groupCode pair, e.g.
        // GroupInfo{<imId>, <groupId>/<groupCode>, <name>, 12 members}.
        return "GroupInfo{" + getId() + ", " + groupId + "/" + groupCode + ", " + groupName + ", " + memberCount + " members}";
    }
}
