/*
 * Gson-mapped record of a transfer, with getters only. The fields form a receiver group (the
 * mReceiver prefixed ones) and a second user group (user code, id, phone, avatar, nickname,
 * tengxun code), and the amount is a float. mCreateDate is a java.util.Date, so the Gson instance
 * that parses it must accept the date format the JSON uses, or deserialization of the record
 * fails.
 */
package com.midaza.okayle.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TransferData {

    /**
     * Typed as Date rather than String, unlike createdate in the other records of this package, so
     * its parsing depends on how Gson is configured.
     */
    @SerializedName("createdate")
    public Date mCreateDate;
    @SerializedName("id")
    public int mId;
    @SerializedName("jieshoucode")
    public String mReceiverCode;
    @SerializedName("jieshoutouxiang")
    public String mReceiverAvatar;
    @SerializedName("jieshouid")
    public int mReceiverId;
    @SerializedName("jieshounicheng")
    public String mReceiverName;
    @SerializedName("jieshouphone")
    public String mReceiverPhone;
    @SerializedName("jieshoutxcode")
    public String mReceiverTXCode;
    /**
     * A float amount does not hold decimal fractions exactly, so round or format it before display
     * or comparison.
     */
    @SerializedName("money")
    public float mMoney;
    @SerializedName("tengxuncode")
    public String mTXCode;
    @SerializedName("touxiang")
    public String mAvatar;
    @SerializedName("usercode")
    public String mUserCode;
    @SerializedName("userid")
    public int mUserId;
    @SerializedName("userphone")
    public String mUserPhone;
    @SerializedName("nicheng")
    public String mNickname;

    public Date getCreateDate() {
        return mCreateDate;
    }

    public int getId() {
        return mId;
    }

    public String getReceiverCode() {
        return mReceiverCode;
    }

    public String getReceiverAvatar() {
        return mReceiverAvatar;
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

    public String getReceiverTXCode() {
        return mReceiverTXCode;
    }

    public float getMoney() {
        return mMoney;
    }

    public String getTXCode() {
        return mTXCode;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public String getNickname() {
        return mNickname;
    }
}
