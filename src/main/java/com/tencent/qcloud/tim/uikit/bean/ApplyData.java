/*
 * Holds one friend or group application parsed by Gson from server JSON, and is Serializable so a
 * whole object can be passed between components. The user fields accept either of two JSON keys,
 * so one class reads payloads keyed either way, while the group fields are filled only when the
 * payload carries them. isGroup has no annotation, so it is read under its own field name if
 * present and otherwise stays false until setGroup is called; it decides whether toString lists
 * the group fields.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApplyData implements Serializable {
    @SerializedName("id")
    public String mId;//申请id

    @SerializedName("message")
    public String mMessage;//申请消息

    @SerializedName("shenqingdate")
    public String mApplyDate;//申请时间

    @SerializedName(value = "state")
    public int mState;//申请状态

    /**
     * Gson reads this field from either key when parsing and writes it back under the first; if
     * both keys appear in one object, the one processed last wins. The same rule holds for the
     * four fields below.
     */
    @SerializedName(value = "haoyouid",alternate = "userid")
    public String mUserId;//申请用户的id

    @SerializedName(value = "haoyoucode",alternate = "usercode")
    public String mUserCode;//申请用户的code

    @SerializedName(value = "haoyounicheng",alternate = "nicheng")
    public String mUserName;//申请用户的昵称

    @SerializedName(value = "haoyouphone",alternate = "userphone")
    public String mUserPhone;//申请用户的手机号

    @SerializedName(value = "haoyoutouxiang",alternate = "userpic")
    public String mUserAvatar;//申请用户的头像

    @SerializedName(value = "qunid")
    public String mGroupId;//群组的id

    @SerializedName(value = "quncode")
    public String mGroupCode;//群组的code

    @SerializedName(value = "quntxcode")
    public String mGroupTxCode;//群组的腾讯id

    @SerializedName(value = "qunming")
    public String mGroupName;//群组的名称

    @SerializedName(value = "qunpic")
    public String mGroupFace;//群组的头像

    /**
     * Bound to no server key besides its own name, so it stays false unless the JSON has an
     * isGroup key or setGroup is called, and toString branches on it.
     */
    public boolean isGroup;
    public String getId() {
        return mId;
    }
    public String getMessage() {
        return mMessage;
    }
    public String getApplyDate() {
        return mApplyDate;
    }
    public int getState() {
        return mState;
    }
    /**
     * Changes the state in place; no other field is updated with it.
     */
    public void setState(int state) {
        mState = state;
    }
    public String getUserId() {
        return mUserId;
    }
    public String getUserCode() {
        return mUserCode;
    }
    public String getUserName() {
        return mUserName;
    }
    public String getUserPhone() {
        return mUserPhone;
    }
    public String getUserAvatar() {
        return mUserAvatar;
    }
    public String getGroupId() {
        return mGroupId;
    }
    public String getGroupCode() {
        return mGroupCode;
    }
    public String getGroupTxCode() {
        return mGroupTxCode;
    }
    public String getGroupName() {
        return mGroupName;
    }
    public String getGroupFace() {
        return mGroupFace;
    }
    public boolean isGroup() {
        return isGroup;
    }
    public void setGroup(boolean group) {
        isGroup = group;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ApplyData{");
        sb.append("mId='").append(mId).append('\'');
        sb.append(", mMessage='").append(mMessage).append('\'');
        sb.append(", mApplyDate='").append(mApplyDate).append('\'');
        sb.append(", mState=").append(mState);
        sb.append(", mUserId='").append(mUserId).append('\'');
        sb.append(", mUserCode='").append(mUserCode).append('\'');
        sb.append(", mUserName='").append(mUserName).append('\'');
        sb.append(", mUserPhone='").append(mUserPhone).append('\'');
        sb.append(", mUserAvatar='").append(mUserAvatar).append('\'');
        // Group fields are printed only when isGroup is true; with isGroup false the output ends
        // with mUserAvatar followed by isGroup=false.
        if (isGroup) {
            sb.append(", mGroupCode='").append(mGroupCode).append('\'');
            sb.append(", mGroupId='").append(mGroupId).append('\'');
            sb.append(", mGroupName='").append(mGroupName).append('\'');
            sb.append(", mGroupFace='").append(mGroupFace).append('\'');
        }
        sb.append(", isGroup=").append(isGroup);
        sb.append('}');
        return sb.toString();
    }
}
