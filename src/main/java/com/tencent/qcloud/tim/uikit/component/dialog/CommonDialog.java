/*
 * A dialog with a title, a message or custom content, and up to two buttons, built only through
 * its Builder. The Builder stores text, content and listeners. create() then makes the dialog,
 * whose constructor inflates layout_dialog_common and binds its views. create() then shows or
 * hides each part according to what was set. A button appears only when it has a listener, and
 * clicking it dismisses the dialog before calling that listener. create() does not show the
 * dialog; the caller must call show().
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.tencent.qcloud.tim.uikit.R;

/**
 * The constructor is private, so an instance can only come from Builder.create().
 */
public class CommonDialog extends Dialog {

    /**
     * These views are bound in setupViews and written to directly by Builder.create(); the getters
     * below return the same objects.
     */
    public TextView     mTvTitle;          // 标题
    public TextView     mTvMessage;        // 内容
    public LinearLayout mContentLayout;    // 内容布局
    public TextView     mBtnPositive;      // 确认按钮
    public TextView     mBtnNegative;      // 取消按钮
    public View         mButtonDivider;    // 按钮分割线

    private CommonDialog(Context context, @StyleRes int themeId) {
        super(context, themeId);
        // Binding runs in the constructor so every view field exists before create() configures
        // it.
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.layout_dialog_common);

        mTvTitle = findViewById(R.id.common_dialog_tv_title);
        mTvMessage = findViewById(R.id.common_dialog_tv_message);
        mContentLayout = findViewById(R.id.common_dialog_content);
        mBtnPositive = findViewById(R.id.common_dialog_btn_positive);
        mBtnNegative = findViewById(R.id.common_dialog_btn_negative);
        mButtonDivider = findViewById(R.id.common_dialog_button_divider);
    }

    public TextView getTitle() {
        return mTvTitle;
    }

    public TextView getMessage() {
        return mTvMessage;
    }

    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

    public TextView getPositiveButton() {
        return mBtnPositive;
    }

    public TextView getNegativeButton() {
        return mBtnNegative;
    }

    public View getButtonDivider() {
        return mButtonDivider;
    }

    public static class Builder {

        public final Activity mActivity;
        public final int      mThemeId;

        /**
         * 0 means no layout resource was given.
         */
        public int    mLayoutID  = 0;
        public View   mContentView;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveText;
        public CharSequence mNegativeText;

        public DialogInterface.OnClickListener mPositiveListener;
        public DialogInterface.OnClickListener mNegativeListener;

        public Builder(@NonNull Activity activity) {
            this(activity, R.style.MyDialog);
        }

        public Builder(@NonNull Activity activity, @StyleRes int themeId) {
            this.mActivity = activity;
            this.mThemeId = themeId;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * The resource string is looked up through the activity at once, so the builder keeps only
         * the resulting text.
         */
        public Builder setTitle(@StringRes int titleId) {
            mTitle = mActivity.getString(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            mMessage = mActivity.getString(resId);
            return this;
        }

        /**
         * If both a layout id and a view are set, the layout wins: create() inflates it and
         * overwrites mContentView.
         */
        public Builder setContentView(@LayoutRes int layoutId) {
            mLayoutID = layoutId;
            return this;
        }

        public Builder setContentView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            mPositiveText = mActivity.getString(textId);
            mPositiveListener = listener;
            return this;
        }

        /**
         * Sets only the listener; text set earlier is kept, and with none the button keeps the
         * layout's own text.
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            mNegativeText = mActivity.getString(textId);
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        /**
         * Both buttons share one listener, which can tell them apart by its which argument:
         * BUTTON_POSITIVE or BUTTON_NEGATIVE.
         */
        public Builder setCommonButtonListener(DialogInterface.OnClickListener listener) {
            mPositiveListener = listener;
            mNegativeListener = listener;
            return this;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(mActivity, mThemeId);

            // 设置标题
            if (mTitle != null) {
                // The title view is made visible only when a title was set; otherwise it is left
                // as the layout defines it.
                dialog.mTvTitle.setVisibility(View.VISIBLE);
                dialog.mTvTitle.setText(mTitle);
            }
            // 设置内容
            // 优先显示消息, 不需要则设置内容
            if (mMessage != null) {
                // The message takes priority, so any content view or layout id is ignored when a
                // message is set.
                dialog.mTvMessage.setText(mMessage);
            } else if (mContentView != null || mLayoutID != 0) {
                dialog.mTvMessage.setVisibility(View.GONE);
                if (mLayoutID != 0) {
                    // It is inflated with the content layout as parent but not attached, so it
                    // gets LinearLayout params; each create() call inflates a new view.
                    mContentView = LayoutInflater.from(mActivity).inflate(mLayoutID, dialog.mContentLayout, false);
                }
                dialog.mContentLayout.setVisibility(View.VISIBLE);
                // Clearing first makes the custom view the only child of the content area.
                dialog.mContentLayout.removeAllViews();
                dialog.mContentLayout.addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            if (mPositiveListener == null && mNegativeListener == null) {
                // With neither listener there is no button bar, so the divider above it is hidden
                // too.
                dialog.findViewById(R.id.common_dialog_bottom_divider).setVisibility(View.GONE);
            }

            // 设置确认
            if (mPositiveListener != null) {
                if (mPositiveText != null) {
                    dialog.mBtnPositive.setText(mPositiveText);
                }
                dialog.mBtnPositive.setOnClickListener(v -> {
                    // The dialog is dismissed first, so the listener runs while the dialog is
                    // already closing.
                    dialog.dismiss();
                    mPositiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                });
            } else {
                dialog.mBtnPositive.setVisibility(View.GONE);
                // The divider between the buttons hides whenever either button hides. Example:
                // only a positive listener gives one positive button and no divider.
                dialog.mButtonDivider.setVisibility(View.GONE);
            }

            // 设置取消
            if (mNegativeListener != null) {
                if (mNegativeText != null) {
                    dialog.mBtnNegative.setText(mNegativeText);
                }
                dialog.mBtnNegative.setOnClickListener(v -> {
                    dialog.dismiss();
                    mNegativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                });
            } else {
                dialog.mBtnNegative.setVisibility(View.GONE);
                dialog.mButtonDivider.setVisibility(View.GONE);
            }

            return dialog;
        }

    }

}
