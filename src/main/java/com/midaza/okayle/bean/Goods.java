/*
 * Gson-mapped goods record with a name, a price, sold and stock counts, a category id and
 * pictures. Everything is exposed through getters only, so the public fields are the only way to
 * change it.
 */
package com.midaza.okayle.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Goods {

    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("yishou")
    public int mSaledCount;
    @SerializedName("zhupic")
    public String mMainPic;
    @SerializedName("leixing")
    public int mClassifyId;
    /**
     * The price is a float, so values such as 0.1 are not stored exactly, and sums or displays may
     * need rounding.
     */
    @SerializedName("money")
    public float mMoney;
    @SerializedName("kucun")
    public int mQuantity;
    /**
     * The single picture string and mPicList come from separate keys, and this class never derives
     * one from the other.
     */
    @SerializedName("lunbopic")
    public String mLoopPic;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("lunboList")
    public List<String> mPicList;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getSaledCount() {
        return mSaledCount;
    }

    public String getMainPic() {
        return mMainPic;
    }

    public int getClassifyId() {
        return mClassifyId;
    }

    public float getMoney() {
        return mMoney;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public String getLoopPic() {
        return mLoopPic;
    }

    public String getMessage() {
        return mMessage;
    }

    public List<String> getPicList() {
        return mPicList;
    }
}
