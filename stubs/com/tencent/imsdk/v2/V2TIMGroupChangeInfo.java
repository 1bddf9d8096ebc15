// Stands in for the IM SDK's group change entry (com.tencent.imsdk.v2.V2TIMGroupChangeInfo); made by ImCloud.setGroupInfo.
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo {
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_NAME = 1;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION = 3;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL = 4;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_CUSTOM = 6;

    final int type;
    final String key;
    final String value;

    V2TIMGroupChangeInfo(int type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    /** The custom-info key for TYPE_CUSTOM, else null. */
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
