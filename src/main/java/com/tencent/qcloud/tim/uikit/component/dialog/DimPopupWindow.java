package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A full-width popup that dims the activity behind it while it shows; the activity's window gets
 * its brightness back when the popup is dismissed.
 */
public class DimPopupWindow extends PopupWindow {
    private static final float DIM_ALPHA = 0.5f;

    private final Activity mActivity;

    public DimPopupWindow(View contentView, Activity activity) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        setOnDismissListener(() -> setWindowAlpha(1f));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(DIM_ALPHA);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }
}
