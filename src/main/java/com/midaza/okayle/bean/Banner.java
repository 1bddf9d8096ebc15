/*
 * Gson-mapped banner record with read-only getters. The fields are public, so callers can change
 * them directly, and each SerializedName fixes which JSON key fills that field.
 */
package com.midaza.okayle.bean;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("id")
    public int mId;
    @SerializedName("leixing")
    public int mType;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("imgpath")
    public String mImgPath;
    @SerializedName("content")
    public String mContent;

    public int getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getImgPath() {
        return mImgPath;
    }

    public String getContent() {
        return mContent;
    }
}
