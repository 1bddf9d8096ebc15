/*
 * Holds one red-pack record parsed by Gson from server JSON, covering the originating user, the
 * receiving user, amounts, counts and state, with every field exposed through a getter. Numeric
 * keys arrive as ints or floats and default to 0 when absent, and isBestLuck relies on this to
 * read a missing flag as false. RedPackRecords uses this class as the element type of its list.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RedPackData {
    @SerializedName("createdate")
    public String mCreateDate;//发起时间

    @SerializedName(value = "hongbaoid")
    public int mRedPackId;//红包id

    @SerializedName("hongbaoname")
    public String mTitle;//红包名字

    /**
     * Taken from the id key and distinct from mRedPackId and mReceiveId; toString prints it under
     * the label id.
     */
    @SerializedName(value = "id")
    public int mId;//领取的id

    /**
     * Read from jieshouid, a different key from lingquid, which fills mReceiverId; the two must
     * not be swapped when mapping the server object.
     */
    @SerializedName(value = "jieshouid")
    public int mReceiveId;

    @SerializedName("jieshudate")
    public String mReceiveDate;//领取时间

    @SerializedName(value = "leixing")
    public int mType;//红包类型

    @SerializedName(value = "lingqucode")
    public String mReceiverCode;//领取人code

    @SerializedName(value = "lingquid")
    public int mReceiverId;//领取人id

    @SerializedName(value = "lingqunicheng")
    public String mReceiverName;//领取人昵称

    @SerializedName(value = "lingquphone")
    public String mReceiverPhone;//领取人手机

    @SerializedName(value = "lingqutouxiang")
    public String mReceiverAvatar;//领取人头像

    /**
     * A float, so an amount such as 0.1 is stored as the nearest binary value, and adding several
     * amounts can drift by tiny fractions.
     */
    @SerializedName(value = "onemoney")
    public float mMoney;//领取金额

    /**
     * Kept as the raw int; isBestLuck turns it into a boolean by comparing it with 1.
     */
    @SerializedName(value = "shifouzuijia")
    public int mIsMost;//是否最佳手气 1是

    @SerializedName(value = "shuliang")
    public int mTotalCount;//总数

    @SerializedName(value = "state")
    public int mState;//领取状态

    @SerializedName(value = "userid")
    public int mUserId;//发起的用户id

    @SerializedName(value = "usercode")
    public String mUserCode;//发起的用户code

    @SerializedName(value = "usernicheng")
    public String mUserName;//发起的用户昵称

    @SerializedName(value = "userphone")
    public String mUserPhone;//发起的用户phone

    @SerializedName(value = "usertouxiang")
    public String mUserAvatar;//发起的用户头像

    /**
     * Read from zongmoney and kept next to mTotalCount; neither is recomputed from the individual
     * amounts in this class.
     */
    @SerializedName(value = "zongmoney")
    public float mTotalMoney;

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getRedPackId() {
        return mRedPackId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getId() {
        return mId;
    }

    public int getReceiveId() {
        return mReceiveId;
    }

    public String getReceiveDate() {
        return mReceiveDate;
    }

    public int getType() {
        return mType;
    }

    public String getReceiverCode() {
        return mReceiverCode;
    }

    public int getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getReceiverPhone() {
        return mReceiverPhone;
    }

    public String getReceiverAvatar() {
        return mReceiverAvatar;
    }

    public float getMoney() {
        return mMoney;
    }

    /**
     * True only when mIsMost is exactly 1; 0, a missing key, or any other value such as 2 gives
     * false.
     */
    public boolean isBestLuck() {
        return mIsMost == 1;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getState() {
        return mState;
    }

    public int getUserId() {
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

    public float getTotalMoney() {
        return mTotalMoney;
    }

    @NonNull
    @Override
    public String toString() {
        // Labels mId as id; every other label matches its field name.
        final StringBuilder sb = new StringBuilder("RedPackData{");
        sb.append("mCreateDate='").append(mCreateDate).append('\'');
        sb.append(", mRedPackId=").append(mRedPackId);
        sb.append(", mTitle='").append(mTitle).append('\'');
        sb.append(", id=").append(mId);
        sb.append(", mReceiveId=").append(mReceiveId);
        sb.append(", mReceiveDate='").append(mReceiveDate).append('\'');
        sb.append(", mType=").append(mType);
        sb.append(", mReceiverCode='").append(mReceiverCode).append('\'');
        sb.append(", mReceiverId=").append(mReceiverId);
        sb.append(", mReceiverName='").append(mReceiverName).append('\'');
        sb.append(", mReceiverPhone='").append(mReceiverPhone).append('\'');
        sb.append(", mReceiverAvatar='").append(mReceiverAvatar).append('\'');
        sb.append(", mMoney=").append(mMoney);
        sb.append(", mIsMost=").append(mIsMost);
        sb.append(", mTotalCount=").append(mTotalCount);
        sb.append(", mState=").append(mState);
        sb.append(", mUserCode='").append(mUserCode).append('\'');
        sb.append(", mUserId=").append(mUserId);
        sb.append(", mUserName='").append(mUserName).append('\'');
        sb.append(", mUserPhone='").append(mUserPhone).append('\'');
        sb.append(", mUserAvatar='").append(mUserAvatar).append('\'');
        sb.append(", mTotalMoney=").append(mTotalMoney);
        sb.append('}');
        return sb.toString();
    }
}
