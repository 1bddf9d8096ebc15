package com.tencent.qcloud.tim.uikit.component.action;

import com.tencent.qcloud.tim.uikit.R;

/**
 * The rows of a list row's long-press menu: labels only.
 */
public class PopDialogAdapter extends PopMenuAdapter {
    @Override
    public int getItemLayout() {
        return R.layout.pop_dialog_item;
    }
}
