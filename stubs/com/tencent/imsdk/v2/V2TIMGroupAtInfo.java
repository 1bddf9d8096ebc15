// Stands in for the IM SDK's unread @-mention of a group conversation (com.tencent.imsdk.v2.V2TIMGroupAtInfo).
package com.tencent.imsdk.v2;

public class V2TIMGroupAtInfo implements java.io.Serializable {
    /** Put in an @-message's user list to name every member. */
    public static final String AT_ALL_TAG = "@all";
    public static final int AT_TYPE_AT_ME = 1;
    public static final int AT_TYPE_AT_ALL = 2;
    public static final int AT_TYPE_AT_ALL_AT_ME = 3;

    final long seq;
    final int atType;

    V2TIMGroupAtInfo(long seq, int atType) {
        this.seq = seq;
        this.atType = atType;
    }

    public long getSeq() {
        return seq;
    }

    public int getAtType() {
        return atType;
    }
}
