package com.tencent.qcloud.tim.uikit.component.action;

/**
 * A pop menu item was chosen: its position in the menu (or the row it was opened for) and the
 * data it acts on.
 */
public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
