/*
 * Provides a popup menu for a web page with three actions: share the URL, open it in an external
 * browser, and copy it to the clipboard. The constructor builds the actions once, and they all
 * share one click listener. That listener reads the url field at click time and then closes the
 * dialog. show() creates a new WebMenuDialog from the actions each time it is called. dismiss()
 * uses the dialog directly, so it requires an earlier show(), while isShowing() treats a
 * never-shown menu as hidden.
 */
package app.web.menu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.utils.SystemUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.web.WebMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class WebMenuHelper {
    public final Activity activity;
    /**
     * Filled once by initMenu in the constructor and handed to every dialog that show() creates.
     */
    public List<PopMenuAction> menuActions = new ArrayList<>();
    /**
     * Stays null until show() is called; the listener and dismiss() both depend on it being set.
     */
    public WebMenuDialog dialog;
    /**
     * Read when an action is clicked, not when the menu is built, so setUrl takes effect even
     * after show().
     */
    public String url;

    public WebMenuHelper(Activity activity) {
        this.activity = activity;
        initMenu();
    }

    private void initMenu() {
        PopActionClickListener listener = (view, data) -> {
            // The data passed to the listener is cast to PopMenuAction, and its id selects the
            // action.
            PopMenuAction action = (PopMenuAction) data;
            if (action.getActionId() == R.id.web_share) {
                SystemUtil.shareAPI(activity, url,"text/plain");
            } else if (action.getActionId() == R.id.web_external_browser) {
                SystemUtil.jumpToWebBrowser(activity, url);
            } else if (action.getActionId() == R.id.web_copy_url) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm == null) {
                    // Returning early skips dialog.dismiss(), so the menu stays open when no
                    // clipboard service is available.
                    return;
                }
                ClipData mClipData = ClipData.newPlainText("url", url);
                cm.setPrimaryClip(mClipData);
            }
            // Each action closes the dialog created by the most recent show().
            dialog.dismiss();
        };
        List<PopMenuAction> list = new ArrayList<>();
        PopMenuAction web_share = new PopMenuAction(R.id.web_share)
            .setActionResId(R.string.share)
            .setActionClickListener(listener);
        list.add(web_share);
        PopMenuAction web_external = new PopMenuAction(R.id.web_external_browser)
            .setActionResId(R.string.menu_web_browser)
            .setActionClickListener(listener);
        list.add(web_external);
        PopMenuAction web_copy_url = new PopMenuAction(R.id.web_copy_url)
            .setActionResId(R.string.menu_copy_link)
            .setActionClickListener(listener);
        list.add(web_copy_url);
        // Clearing first means a repeated call replaces the three actions instead of adding
        // duplicates.
        menuActions.clear();
        menuActions.addAll(list);

    }

    public void dismiss() {
        // Throws NullPointerException if show() has never been called.
        dialog.dismiss();
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }

        return dialog.isShowing();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show() {
        // With no actions there is nothing to display, so no dialog is created and the dialog
        // field keeps its old value.
        if (menuActions == null || menuActions.size() == 0) {
            return;
        }
        // A new dialog is built on every call, and the field then points only at the newest one.
        dialog = new WebMenuDialog(activity, menuActions);
        dialog.show();
    }
}
