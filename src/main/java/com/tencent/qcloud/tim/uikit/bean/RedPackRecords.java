/*
 * Holds one red pack's summary as parsed by Gson: avatar, nickname and title, the received and
 * total counts and amounts, the amount under lingqumoney, and the detail rows as a list of
 * RedPackData.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPackRecords {
    @SerializedName("touxiang")
    public String mAvatar;

    @SerializedName("nicheng")
    public String mNickname;

    @SerializedName("hongbaoname")
    public String mTitle;

    @SerializedName("yilingqu")
    public int mReceivedNum;// 已领取到的个数

    @SerializedName("zong")
    public int mNum; // 红包个数

    @SerializedName("yilingmoney")
    public float mReceivedMoney;// 已领的金额

    @SerializedName("money")
    public float mTotalMoney; // 红包总金额

    @SerializedName("lingqumoney")
    public float mMoney; // 自己领取的钱

    /**
     * Null when the JSON has no list key, since Gson leaves absent fields at their defaults;
     * callers of getList should check before iterating.
     */
    @SerializedName("list")
    public List<RedPackData> mList;

    public String getAvatar() {
        return mAvatar;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getReceivedNum() {
        return mReceivedNum;
    }

    public int getNum() {
        return mNum;
    }

    public float getReceivedMoney() {
        return mReceivedMoney;
    }

    public float getTotalMoney() {
        return mTotalMoney;
    }

    public float getMoney() {
        return mMoney;
    }

    public List<RedPackData> getList() {
        return mList;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RedPackRecords{");
        sb.append("mAvatar='").append(mAvatar).append('\'');
        sb.append(", mNickname='").append(mNickname).append('\'');
        sb.append(", mMoney='").append(mMoney).append('\'');
        sb.append(", mTitle='").append(mTitle).append('\'');
        sb.append(", mTotalMoney='").append(mTotalMoney).append('\'');
        sb.append(", mNum=").append(mNum);
        sb.append(", mReceivedNum=").append(mReceivedNum);
        // Appends the list through List.toString, which calls each RedPackData.toString, so the
        // output grows with the number of rows.
        sb.append(", mList=").append(mList);
        sb.append('}');
        return sb.toString();
    }
}
