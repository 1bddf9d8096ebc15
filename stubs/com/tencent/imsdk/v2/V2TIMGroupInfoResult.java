// Stands in for the IM SDK's group lookup result (com.tencent.imsdk.v2.V2TIMGroupInfoResult); filled by ImCloud.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    int resultCode;
    String resultMessage;
    V2TIMGroupInfo groupInfo;

    /** 0 when the group exists; groupInfo is then set. */
    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public String toString() {
        return "V2TIMGroupInfoResult{" + resultCode + ", " + groupInfo + "}";
    }
}
