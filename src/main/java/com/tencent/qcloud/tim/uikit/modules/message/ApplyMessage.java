/*
 * Holds two fixed counts, pending friend requests and pending group applications, and lets them
 * cross components as a Parcelable. writeToParcel writes friendNum then groupNum, and CREATOR
 * rebuilds an instance through the Parcel constructor, which reads them back in the same order.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Counts of friend requests and group applications waiting to be handled, as shown on the
 * contacts tab and its entries.
 */
public class ApplyMessage implements Parcelable {

    private final int friendNum;
    private final int groupNum;

    public ApplyMessage(int friendNum, int groupNum) {
        this.friendNum = friendNum;
        this.groupNum = groupNum;
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping either side would silently
     * exchange the two counts.
     */
    protected ApplyMessage(Parcel in) {
        friendNum = in.readInt();
        groupNum = in.readInt();
    }

    public int getFriendNum() {
        return friendNum;
    }

    public int getGroupNum() {
        return groupNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(friendNum);
        dest.writeInt(groupNum);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only two ints and no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "ApplyMessage{friendNum=" + friendNum + ", groupNum=" + groupNum + "}";
    }

    public static final Creator<ApplyMessage> CREATOR = new Creator<ApplyMessage>() {
        @Override
        public ApplyMessage createFromParcel(Parcel in) {
            return new ApplyMessage(in);
        }

        @Override
        public ApplyMessage[] newArray(int size) {
            return new ApplyMessage[size];
        }
    };
}
