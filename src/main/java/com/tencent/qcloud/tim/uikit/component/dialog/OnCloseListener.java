package com.tencent.qcloud.tim.uikit.component.dialog;

/**
 * Called when a dialog or popup closes with its result; canceled is false when it closed by
 * completing its action.
 */
public interface OnCloseListener<T> {

    void onClose(T data, boolean canceled);
}
