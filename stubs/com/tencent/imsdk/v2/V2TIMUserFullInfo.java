// Stands in for the IM SDK's user profile (com.tencent.imsdk.v2.V2TIMUserFullInfo); filled by ImCloud.
package com.tencent.imsdk.v2;

import java.util.HashMap;

/**
 * Plain profile holder: each getter returns its package field as is, custom map included.
 */
public class V2TIMUserFullInfo {
    String userID;
    String nickName;
    String faceUrl;
    String selfSignature;
    HashMap<String, byte[]> customInfo = new HashMap<>();

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public HashMap<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    @Override
    public String toString() {
        return "V2TIMUserFullInfo{" + userID + ", " + nickName + "}";
    }
}
