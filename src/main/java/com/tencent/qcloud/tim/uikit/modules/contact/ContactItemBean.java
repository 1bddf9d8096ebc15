/*
 * Serializable data for one contact-list row, a user or a group, with chained setters that return
 * the same object. setSelected is void and setIndex is package-private, so only this package
 * assigns the index. getAliasOrName and getNameOrCode choose the text to show: the remark, then
 * the nickname, then the id or the local code.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One row of a contact list: a user or a group, with its IM id, the backend's local id and code,
 * and the list state (selected, index). The index is the row's letter, or for the fixed entries
 * at the top of the contacts page the view id that names the entry.
 */
public class ContactItemBean implements Serializable {

    /**
     * The id used as the last fallback for the shown name.
     */
    private String id;
    private String nickname;
    private String avatarurl;
    private String signature;
    private String localId;
    /**
     * Fallback for getNameOrCode when there is no nickname.
     */
    private String localCode;
    private String remark;
    private String nameCard;
    private String groupTXCode;
    private boolean friend;
    private boolean group;
    private boolean localized;
    private boolean selected;
    private int memberType;
    private long joinTime;
    /**
     * Read by ContactAdapter both as a char code for the letter and as a view id for fixed
     * entries.
     */
    private int index;

    /**
     * Every field starts null, false or 0.
     */
    public ContactItemBean() {
    }

    public ContactItemBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters return this so a row can be built in one chained expression.
     */
    public ContactItemBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public ContactItemBean setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public ContactItemBean setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public ContactItemBean setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getLocalId() {
        return localId;
    }

    public ContactItemBean setLocalId(String localId) {
        this.localId = localId;
        return this;
    }

    public String getLocalCode() {
        return localCode;
    }

    public ContactItemBean setLocalCode(String localCode) {
        this.localCode = localCode;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ContactItemBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getNameCard() {
        return nameCard;
    }

    public ContactItemBean setNameCard(String nameCard) {
        this.nameCard = nameCard;
        return this;
    }

    public String getGroupTXCode() {
        return groupTXCode;
    }

    public ContactItemBean setGroupTXCode(String groupTXCode) {
        this.groupTXCode = groupTXCode;
        return this;
    }

    public boolean isFriend() {
        return friend;
    }

    public ContactItemBean setFriend(boolean friend) {
        this.friend = friend;
        return this;
    }

    public boolean isGroup() {
        return group;
    }

    public ContactItemBean setGroup(boolean group) {
        this.group = group;
        return this;
    }

    public boolean isLocalized() {
        return localized;
    }

    public ContactItemBean setLocalized(boolean localized) {
        this.localized = localized;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Void, unlike the other setters, so it cannot be chained.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getMemberType() {
        return memberType;
    }

    public ContactItemBean setMemberType(int memberType) {
        this.memberType = memberType;
        return this;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public ContactItemBean setJoinTime(long joinTime) {
        this.joinTime = joinTime;
        return this;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Package-private: code outside this package can read the index but not set it.
     */
    ContactItemBean setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * The remark when there is one, else the nickname, else the id.
     */
    public String getAliasOrName() {
        // A null or empty remark falls through; with remark "" and nickname "Ann", the result is
        // "Ann".
        if (!TextUtils.isEmpty(remark)) return remark;
        return getNameOrId();
    }

    /**
     * The nickname when there is one, else the local code (the account or group number).
     */
    public String getNameOrCode() {
        if (!TextUtils.isEmpty(nickname)) return nickname;
        // May return null when both the nickname and the local code are unset.
        return localCode;
    }

    private String getNameOrId() {
        if (!TextUtils.isEmpty(nickname)) return nickname;
        // Falls back to the id, which stays null when built with the no-argument constructor.
        return id;
    }
}
