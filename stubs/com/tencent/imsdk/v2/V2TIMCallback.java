// Stands in for the IM SDK's plain callback (com.tencent.imsdk.v2.V2TIMCallback); see ImCloud.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
