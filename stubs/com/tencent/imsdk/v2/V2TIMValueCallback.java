// Stands in for the IM SDK's value callback (com.tencent.imsdk.v2.V2TIMValueCallback); see ImCloud.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
