// Stands in for the IM SDK's offline push options (com.tencent.imsdk.v2.V2TIMOfflinePushInfo); nothing is pushed
// offline here, since only online users receive messages in the in-memory cloud.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    String desc;
    byte[] ext;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
