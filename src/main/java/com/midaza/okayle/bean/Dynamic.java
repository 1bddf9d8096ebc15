/*
 * Gson-mapped record of a user entry that carries a message, an image list, a city with
 * coordinates, timestamps, and like and comment counts. Only the message, the like count and the
 * liked state have setters, so those are the parts callers update after loading. mUserId is a
 * String here, whereas some other records in this package use an int for userid, so comparing ids
 * across records needs a conversion.
 */
package com.midaza.okayle.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dynamic {

    @SerializedName("id")
    public int mId;
    /**
     * Kept as its own field and exposed through getTxCode, separate from mUserId.
     */
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("userid")
    public String mUserId;
    @SerializedName("city")
    public String mCity;
    @SerializedName("createdate")
    public String mCreateDate;
    @SerializedName("dianzannum")
    public int mLikes;
    /**
     * The latitude and longitude arrive as Strings and must be parsed before any numeric use; a
     * missing key leaves them null.
     */
    @SerializedName("lat")
    public String mLatitude;
    @SerializedName("lon")
    public String mLongitude;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("pic")
    public String mPic;
    @SerializedName("pinglunnum")
    public int mComments;
    @SerializedName("fubutime")
    public String mReleaseTime;
    @SerializedName("phone")
    public String mUserPhone;
    @SerializedName("nick")
    public String mNickname;
    /**
     * isLiked treats only 1 as liked; the default 0 and any other value read as not liked.
     */
    @SerializedName("shifoudianzan")
    public int mLikedState;
    @SerializedName("imageList")
    public List<String> mImageList;

    public int getId() {
        return mId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getCity() {
        return mCity;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getLikes() {
        return mLikes;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getPic() {
        return mPic;
    }

    public int getComments() {
        return mComments;
    }

    public String getReleaseTime() {
        return mReleaseTime;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public String getNickname() {
        return mNickname;
    }

    public boolean isLiked() {
        return mLikedState == 1;
    }

    /**
     * Changes only the flag. The count in mLikes is updated separately through setLikes, so
     * callers keep the two consistent themselves.
     */
    public void setLikedState(int likedState) {
        this.mLikedState = likedState;
    }

    public void setLikes(int likes) {
        this.mLikes = likes;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getTxCode() {
        return txCode;
    }
}
