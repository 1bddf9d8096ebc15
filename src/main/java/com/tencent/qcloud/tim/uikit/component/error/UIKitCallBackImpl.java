package com.tencent.qcloud.tim.uikit.component.error;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

/**
 * A kit callback whose errors are only logged; callers override onSuccess and, where they react
 * to failures, onError.
 */
public abstract class UIKitCallBackImpl<T> implements IUIKitCallBack<T> {

    @Override
    public void onError(String module, int errCode, String errMsg) {
        TUIKitLog.i(module, "onError: " + errCode + ", " + errMsg);
    }
}
