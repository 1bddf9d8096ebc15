// Stands in for the IM SDK's friendship check result (com.tencent.imsdk.v2.V2TIMFriendCheckResult); filled by ImCloud.
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
    String userID;
    int resultCode;
    int resultType;

    public String getUserID() {
        return userID;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** 0 no relation, 1 only in my list, 2 only in the other's list, 3 both ways. */
    public int getResultType() {
        return resultType;
    }
}
