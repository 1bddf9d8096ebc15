/*
 * Comment record that Gson fills and that can be parcelled. It may hold a list of reply comments
 * of the same type, so nesting can repeat. Several fields accept an alternate JSON key, which lets
 * one class read two response shapes. equals and hashCode cover the eight scalar fields but not
 * mReplyList, so two comments that differ only in their replies count as equal.
 */
package com.midaza.okayle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Comment implements Parcelable {

    @SerializedName("dianzannum")
    public int mLikes;
    /**
     * Gson fills this field from either the primary or the alternate key, and the same applies to
     * the nickname and create-time fields below.
     */
    @SerializedName(value = "pinglunneirong", alternate = "neirong")
    public String mContent;
    @SerializedName(value = "nick", alternate = "name")
    public String mNickname;
    @SerializedName("huifunum")
    public int mReplies;
    @SerializedName(value = "pingluntime", alternate = "createdate")
    public String mCreateTime;
    @SerializedName("id")
    public int mId;
    /**
     * isLiked counts only the value 1 as liked, so 0, the default, and any other value all read as
     * not liked.
     */
    @SerializedName("shifoudianzan")
    public int mLikedState;
    /**
     * The elements are Comment objects too, so a reply can carry its own replies. The list takes
     * part in parcelling but not in equality.
     */
    @SerializedName("huiFuList")
    public List<Comment> mReplyList;
    @SerializedName("pic")
    public String mPic;

    public Comment() {
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can compare equal to a plain Comment that
        // has the same field values.
        if (!(o instanceof Comment)) return false;
        Comment comment = (Comment) o;
        return mLikes == comment.mLikes &&
                mReplies == comment.mReplies &&
                mId == comment.mId &&
                mLikedState == comment.mLikedState &&
                Objects.equals(mNickname, comment.mNickname) &&
                Objects.equals(mPic, comment.mPic) &&
                Objects.equals(mContent, comment.mContent) &&
                Objects.equals(mCreateTime, comment.mCreateTime);
    }

    @Override
    public int hashCode() {

        // Hashes the same eight fields that equals compares, so equal comments always produce
        // equal hashes, whatever their reply lists hold.
        return Objects.hash(mLikes, mReplies, mId, mNickname, mPic, mContent, mCreateTime, mLikedState);
    }

    public int getId() {
        return mId;
    }

    public String getContent() {
        return mContent;
    }

    public int getLikes() {
        return mLikes;
    }

    public int getReplies() {
        return mReplies;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getNickname() {
        return mNickname;
    }

    /**
     * The like count and the liked state are stored separately, so changing one through its setter
     * leaves the other as it was.
     */
    public void setLikes(int likes) {
        this.mLikes = likes;
    }

    public void setLikedState(int likedState) {
        this.mLikedState = likedState;
    }

    public boolean isLiked() {
        return mLikedState == 1;
    }

    public List<Comment> getReplyList() {
        return mReplyList;
    }

    public String getPic() {
        return mPic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is likes, replies, id, nickname, pic, content, createTime, likedState, then
        // the reply list, and it must match the reads in the Parcel constructor one for one.
        dest.writeInt(this.mLikes);
        dest.writeInt(this.mReplies);
        dest.writeInt(this.mId);
        dest.writeString(this.mNickname);
        dest.writeString(this.mPic);
        dest.writeString(this.mContent);
        dest.writeString(this.mCreateTime);
        dest.writeInt(this.mLikedState);
        // Written as a generic list, so each reply is written as a value that records its own
        // type, and nested replies are written recursively.
        dest.writeList(this.mReplyList);
    }

    public Comment(Parcel in) {
        this.mLikes = in.readInt();
        this.mReplies = in.readInt();
        this.mId = in.readInt();
        this.mNickname = in.readString();
        this.mPic = in.readString();
        this.mContent = in.readString();
        this.mCreateTime = in.readString();
        this.mLikedState = in.readInt();
        // The list is created before it is filled, so an unparcelled comment never has a null
        // reply list; a reply list that was null when written comes back empty.
        this.mReplyList = new ArrayList<>();
        // Uses Comment's class loader so the nested reply objects can be recreated while the list
        // is read.
        in.readList(this.mReplyList, Comment.class.getClassLoader());
    }
}
