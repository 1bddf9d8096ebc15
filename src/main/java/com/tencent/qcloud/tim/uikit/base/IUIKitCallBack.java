package com.tencent.qcloud.tim.uikit.base;

/**
 * Result of a kit request: onSuccess with the data, or onError with the reporting module, the
 * error code and its message.
 */
public interface IUIKitCallBack<T> {

    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
