/*
 * Shows app-update prompts and generic alert or confirm dialogs. requestUpdate decodes the
 * URL-safe Base64 message and asks for storage permissions. It shows the update dialog for mode 1
 * (forced) or mode 2 (optional), both when the request call returns true and from the onGranted
 * callback. The forced dialog cannot be dismissed, and its only button opens fileUrl in a browser;
 * the optional one adds a later button and a close action. The alert helpers wrap AlterDialog:
 * confirm is ignored except in showConfirmDialog, and cancel reaches the listener as
 * onResult(null).
 */
package app.util;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.KeyEvent;

import com.tencent.qcloud.tim.uikit.utils.SystemUtil;
import com.midaza.okayle.ui.dialog.AlterDialog;

import app.common.dialog.ConfirmDialog;
import app.base.common.permission.PermissionCallback;
import app.base.common.permission.PermissionRequester;

/** Utility to show alerts and confirmation dialogs. */
public final class UpdateDialogs {
    /**
     * Mode 2 is tested as a literal for the optional update; any other mode value shows no dialog.
     */
    public static final int MODE_FORCE = 1;//强制更新
    public static String[] storagePermissions = new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void showUpdateDialog(Context context, String title, String message, String fileUrl, boolean isMust) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setTitle(title).setMessage(message);

        // In the forced branch the positive button never dismisses, so the dialog stays up after
        // the browser is opened.
        if (isMust) {
            //强制更新
            builder.setPositiveButton("现在更新", (dialog, which) -> SystemUtil.jumpToWebBrowser(context, fileUrl));
            Dialog dialog = builder.create();
            // Together with setCancelable(false), neither a touch outside nor a back press can
            // close the forced dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Returning true for the first back press (repeat count 0) consumes it, and other keys
            // pass through. The listener's dialog parameter is named dialog1 because dialog is
            // already declared in this scope.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0);
            dialog.show();
            // Returning here keeps the optional buttons from being added to the forced dialog.
            return;
        }

        //协商更新
        builder.setPositiveButton("现在更新", (dialog, which) -> {
            // Dismissing before opening the browser means the prompt is gone when the user comes
            // back.
            dialog.dismiss();
            SystemUtil.jumpToWebBrowser(context, fileUrl);
        }).setNegativeButton("以后再说", (dialog, which) -> dialog.cancel()).setCloseListener((dialog, which) -> dialog.cancel());
        builder.create().show();
    }

    public interface ResultListener {
        /** Called with null when the dialog's cancel callback fires. */
        void onResult(String choice);
    }

    /**
     * The confirm callback is empty, so only cancel reaches the listener, with null. listener must
     * not be null, or a cancel throws NullPointerException.
     */
    public static void showAlert(Context context, String message,  UpdateDialogs.ResultListener listener) {
        AlterDialog.showDialog(context, new AlterDialog.AlterDialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                listener.onResult(null);
            }
        }).setContent(message);
    }

    /**
     * The positive button is hidden, so the only exit offered is the negative button, whose text
     * is negativeText, and cancel reports null.
     */
    public static void showAlertWithMessage(Context context, String message, String negativeText, final UpdateDialogs.ResultListener listener) {
        AlterDialog dialog = AlterDialog.create(context, new AlterDialog.AlterDialogCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                listener.onResult(null);
            }
        });
        dialog.setContent(message);
        dialog.hidePositiveButton();
        dialog.setNegativeText(negativeText);
        dialog.show();
    }



    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Unlike the other helpers, both AlterDialog callbacks are forwarded unchanged to the
     * listener.
     */
    public static void showConfirmDialog(Context context, String message, String positiveTitle, String negativeTitle, final UpdateDialogs.ConfirmListener listener) {

        AlterDialog dialog = AlterDialog.create(context, new AlterDialog.AlterDialogCallback() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
        dialog.setContent(message);
        dialog.setPositiveText(positiveTitle);
        dialog.setNegativeText(negativeTitle);
        dialog.show();
    }

    /**
     * Optionally hides the positive button.
     */
    public static void showOptionalAlert(Context context, String message, boolean hidePositive, String negativeTitle, final UpdateDialogs.ResultListener listener) {
        // When hidePositive is false the positive button is shown, but its confirm callback does
        // nothing; only cancel reports to the listener.
        AlterDialog dialog = AlterDialog.create(context, new AlterDialog.AlterDialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                listener.onResult(null);
            }
        });
        dialog.setContent(message);
        if (hidePositive) {
            dialog.hidePositiveButton();
        }
        dialog.setNegativeText(negativeTitle);
        dialog.show();
    }

    /**
     * 检查更新
     */
    public static void requestUpdate(Context context, int updateMode, String title, String message, String fileUrl) {
        // Android's Base64.decode throws IllegalArgumentException on malformed input. The decoded
        // bytes become a string in the platform default charset.
        String content = new String(Base64.decode(message, Base64.URL_SAFE));
        boolean isPermission = PermissionRequester.request(context, new PermissionCallback() {
            @Override
            public void onGranted() {
                // The callback applies the same mode test as the code below, with the forced flag
                // derived from the mode.
                if (updateMode == MODE_FORCE || updateMode == 2)
                    showUpdateDialog(context, title, content, fileUrl, updateMode == MODE_FORCE);
            }
        }, storagePermissions);
        // The dialog is also shown directly here when request returns true, using the same mode
        // rules.
        if (updateMode == MODE_FORCE) {
            if (isPermission)
                showUpdateDialog(context, title, content, fileUrl, true);
        } else if (updateMode == 2) {//协商更新
            if (isPermission)
                showUpdateDialog(context, title, content, fileUrl, false);
        }
    }

}
