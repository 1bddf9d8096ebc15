/*
 * A waiting dialog with a message and an optional background image. The image comes from a
 * drawable resource id or a bitmap, which may be loaded from an asset path. Every static show
 * overload ends in showWithBitmapBg, which builds, sizes and shows the dialog and returns it. It
 * returns null if memory runs out. The static supportStatusBar flag is shared by all instances and
 * decides whether dialogs without a background fill the screen. dismiss releases the background
 * image and the progress drawable before closing.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.utils.ImageUtil;

import teldano.util.Logger;
import app.insets.CompoundDrawableHelper;

/**
 * 等待对话框
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Shared by every dialog built after it is set through setSupportStatusBar.
     */
    public static boolean supportStatusBar;
    public        TextView mTvMsg;
    public        ImageView mBgView;

    public CustomProgressDialog(Context context, int theme) {
        // Starts with no message.
        this(context, theme, null);
    }

    public CustomProgressDialog(Context context) {
        this(context, null);
    }

    public CustomProgressDialog(Context context, String msg) {
        this(context, R.style.ProgressDialog, msg);
    }

    public CustomProgressDialog(Context context, int theme, String msg) {
        super(context, theme);
        setContentView(R.layout.layout_progress_dialog);
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }

        mTvMsg = findViewById(R.id.prg_dialog_tv_msg);
        CompoundDrawableHelper.setText(mTvMsg, msg);

        mBgView = findViewById(R.id.prg_dialog_bg);
    }

    public static void setSupportStatusBar(boolean isSupport){
        supportStatusBar = isSupport;
    }

    public static CustomProgressDialog show(Context context) {
        return show(context, null, false);
    }

    public static CustomProgressDialog show(Context context, boolean cancelable) {
        // This cancelable variant has no message and no background.
        return showWithBitmapBg(context, 0, null, null, cancelable, null);
    }

    public static CustomProgressDialog show(Context context, String msg) {
        return show(context, msg, false);
    }

    public static CustomProgressDialog show(Context context, String msg, boolean cancelable) {
        return showWithBitmapBg(context, 0, null, msg, cancelable, null);
    }

    /**
     * @param context   应用程序上下文
     * @param bgAsset   背景图片的asset路径
     * @param msg       要显示的文字
     * @param cancable  是否可取消
     * @param listener  DialogInterface.OnCancelLister接口的实现
     * @return CustomProgressDialog
     */
    public static CustomProgressDialog show(Context context, String bgAsset, CharSequence msg,
                                            boolean cancable, OnCancelListener listener) {
        // 当传进来的Context是Activity，且Activity正在关闭， 则不创建对话框，返回null
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // Only this overload checks for a finishing activity. Callers of any show must handle
            // null, which also comes back from showWithBitmapBg on OutOfMemoryError.
            return null;
        }

        // A null or recycled bitmap is treated by showWithBitmapBg as having no background.
        return showWithBitmapBg(context, 0, ImageUtil.getAssetBitmap(context,  bgAsset), msg, cancable, listener);
    }

    public static CustomProgressDialog show(Context context, int bgId, CharSequence message, boolean cancelable, OnCancelListener listener) {
        return showWithBitmapBg(context, bgId, null, message, cancelable, listener);
    }

    public static CustomProgressDialog showWithBitmapBg(Context context, int bgId, Bitmap bgBitmap, CharSequence message, boolean cancelable, OnCancelListener cancelListener ) {
        try {
            CustomProgressDialog mProgressDialog =  new CustomProgressDialog(context, R.style.ProgressDialog);

            // A positive resource id wins over the bitmap. Example: bgId 0 with a live bitmap uses
            // the bitmap, while bgId 5 ignores any bitmap.
            boolean hasBg = bgId > 0;
            if (hasBg) {
                mProgressDialog.setBackground(bgId);
            } else if (bgBitmap != null && !bgBitmap.isRecycled()) {
                hasBg = true;
                mProgressDialog.setBackground(new BitmapDrawable(Resources.getSystem(), bgBitmap));
            }

            Window window = mProgressDialog.getWindow();
            if (window != null) {
                // This flag makes the window draw the system bar backgrounds itself.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                // The dialog fills the screen unless supportStatusBar is true and there is no
                // background; only in that case does it keep the layout's size.
                if (!supportStatusBar || hasBg) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }

            mProgressDialog.setMessage(message);

            final long maxMen = Runtime.getRuntime().maxMemory();
            final long total = Runtime.getRuntime().totalMemory();
            final long free = Runtime.getRuntime().freeMemory();
            final long useMen = total - free;
            if (useMen < maxMen * 0.8) {
                Logger.log("SNAP", "check memory, maxMen={0}, useMem={1}", maxMen, useMen);
            }

            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setOnCancelListener(cancelListener);
            mProgressDialog.show();

            return mProgressDialog;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return null;
        }
    }

    @Override
    public void dismiss() {
        try {
            // Both setters clear the ImageView so it drops its background. The progress drawable
            // is cleared too, and any failure is only logged so that super.dismiss still runs.
            this.setBackground(null);
            this.setBackground(0);
            ProgressBar mPbar = findViewById(R.id.prg_dialog_pbar);
            mPbar.setIndeterminateDrawable(null);
        } catch (Exception e) {
            Logger.error("SNAP", "dismiss", e);
        }

        super.dismiss();
    }

    public void setMessage(CharSequence msg) {
        CompoundDrawableHelper.setText(mTvMsg, msg);
        // The view is invalidated so the new text is redrawn at once.
        mTvMsg.invalidate();
    }

    public void setBackground(Drawable background) {
        mBgView.setImageDrawable(background);
    }

    public void setBackground(@DrawableRes int bgId) {
        mBgView.setImageResource(bgId);
    }

}
