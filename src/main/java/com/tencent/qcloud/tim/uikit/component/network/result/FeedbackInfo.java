/*
 * One help entry from the server, filled by Gson from the annotated keys; a missing numeric key
 * leaves mId or mSubjectId at 0, and a missing text key leaves null.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

public class FeedbackInfo {
    @SerializedName("id")
    public int    mId;
    @SerializedName("bangzhu")
    public String mQuestion;
    @SerializedName("fankui")
    public String mAnswer;
    @SerializedName("leixingid")
    public int    mSubjectId;

    public int getId() {
        return mId;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public int getSubjectId() {
        return mSubjectId;
    }
}
