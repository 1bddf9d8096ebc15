// Stands in for the IM SDK's friend lookup result (com.tencent.imsdk.v2.V2TIMFriendInfoResult); filled by ImCloud.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    int resultCode;
    int relation;
    V2TIMFriendInfo friendInfo;

    public int getResultCode() {
        return resultCode;
    }

    /** The same relation as V2TIMFriendCheckResult.getResultType(). */
    public int getRelation() {
        return relation;
    }

    /** Null when the user is not in the caller's friend list. */
    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }
}
