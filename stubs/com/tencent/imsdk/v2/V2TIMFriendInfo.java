// Stands in for the IM SDK's friend entry (com.tencent.imsdk.v2.V2TIMFriendInfo); filled by ImCloud.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    String userID;
    String friendRemark;
    V2TIMUserFullInfo userProfile;

    public String getUserID() {
        return userID;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return userProfile;
    }

    @Override
    public String toString() {
        return "V2TIMFriendInfo{" + userID + ", remark " + friendRemark + "}";
    }
}
