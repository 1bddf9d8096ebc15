package com.tencent.qcloud.tim.uikit.component.error;

import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

/**
 * An IM SDK value callback whose errors are logged; overriders call super.onError first.
 */
public abstract class V2TIMValueCallback<T> implements com.tencent.imsdk.v2.V2TIMValueCallback<T> {

    private static final String TAG = "V2TIMValueCallback";

    @Override
    public void onError(int code, String desc) {
        TUIKitLog.i(TAG, "onError: " + code + ", " + desc);
    }
}
