/*
 * A dialog that slides in from the bottom. The constructor inflates the given layout, then makes
 * the window full-width, as tall as its content and pinned to the bottom with a bottom-sheet
 * animation. The back key or a touch outside cancels it. When a window exists, it also gets a
 * transparent status bar, and the content view gets navigation immersion. Callers reach the
 * inflated views through the public mContentView.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.tencent.qcloud.tim.uikit.R;

import app.insets.ViewGroupExtensionsKt;
import app.systembar.ImmersiveKt;
import app.systembar.StatusBarUtil;

/**
 * 底部滑出Dialog
 */
public class BottomSheetDialog extends AppCompatDialog {

    /**
     * The inflated root of the layout passed to the constructor; callers use it to find and bind
     * child views.
     */
    public View mContentView;

    public BottomSheetDialog(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, R.style.BottomDialog);
        // Requesting no title must come before setContentView, because window features cannot be
        // requested once content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        // With no window the layout is inflated with a null parent, and the window setup below is
        // skipped.
        ViewGroup decorView = window != null ? (ViewGroup) window.getDecorView() : null;

        mContentView = ViewGroupExtensionsKt.inflate(context, layoutId, decorView, false);
        setContentView(mContentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        if (window != null) {
            // A ColorDrawable with no color is transparent, which removes the default dialog
            // background so the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable());

            WindowManager.LayoutParams params = window.getAttributes();

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.Animation_Design_BottomSheetDialog;
            params.type = 1000;

            window.setAttributes(params);

            StatusBarUtil.setStatusBarColor(window, Color.TRANSPARENT);
            ImmersiveKt.immerseNavigation(mContentView);
        }
    }

}
