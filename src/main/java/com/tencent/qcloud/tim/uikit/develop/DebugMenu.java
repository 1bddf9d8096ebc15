/*
 * Builds and shows a popup menu with two debug actions. The actions are built once in the
 * constructor, and their label and icon follow the custom-as-text flag at that moment; show does
 * not rebuild them. Each call to show inflates a new PopupWindow over the same action list.
 * Clicking an item dismisses the window and dispatches on the action id, either to
 * DebugAPI.toggleCustomMessage or to opening an AccountListDialog.
 */
package com.tencent.qcloud.tim.uikit.develop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAdapter;
import com.tencent.qcloud.tim.uikit.develop.account.AccountListDialog;

import app.insets.ColorResolver;

import java.util.ArrayList;
import java.util.List;

public class DebugMenu
{
    /**
     * Converted to pixels with ColorResolver.dpToPx when the window is created.
     */
    public static final int POPUP_WIDTH_IN_DIP = 110;

    public Activity         mActivity;
    public ViewGroup        mAttachView;
    public PopupWindow      mMenuWindow;
    public PopMenuAdapter   mMenuAdapter;
    public List<PopMenuAction> mActions = new ArrayList<>();

    public DebugMenu(@NonNull Activity activity, @NonNull ViewGroup attachView)
    {
        mActivity = activity;
        mAttachView = attachView;
        initActions();
    }

    private void initActions()
    {
        // mMenuWindow is assigned only in show, so this listener needs show to have run first. It
        // dismisses the popup before acting.
        PopActionClickListener listener = (position, action) ->
        {
            mMenuWindow.dismiss();
            PopMenuAction menu = (PopMenuAction) action;

            if (menu.getActionId() == R.id.debug_toggle_message)
            {
                DebugAPI.toggleCustomMessage();
            }
            else if (menu.getActionId() == R.id.debug_switch_account)
            {
                new AccountListDialog(mActivity).show();
            }
        };

        ArrayList<PopMenuAction> actions       = new ArrayList<>();
        boolean                  isToggleCustom = DebugAPI.isPresentCustomAsText();
        // The label and icon are chosen from the flag's value at the time the menu is built.
        PopMenuAction            toggleMessage = new PopMenuAction(R.id.debug_toggle_message)
                .setActionResId(isToggleCustom ? R.string.present_as_message : R.string.present_as_text)
                .setIconResId(isToggleCustom ? R.drawable.vd_ic_text_bubble : R.drawable.vd_ic_text_format)
                .setActionClickListener(listener);
        actions.add(toggleMessage);

        PopMenuAction switchAccount = new PopMenuAction(R.id.debug_switch_account)
                .setActionResId(R.string.switch_account)
                .setIconResId(R.drawable.vd_ic_switch)
                .setActionClickListener(listener);
        actions.add(switchAccount);

        // Replaces the contents of mActions rather than appending to them.
        mActions.clear();
        mActions.addAll(actions);
    }

    public void show()
    {
        // Nothing is shown when there are no actions.
        if (mActions == null || mActions.size() == 0)
        {
            return;
        }

        LayoutInflater inflater  = LayoutInflater.from(mActivity);
        View           popupView = inflater.inflate(R.layout.popup_menu, mAttachView, false);

        // The last argument makes the window focusable. Together with setOutsideTouchable below,
        // this lets a tap outside the popup close it.
        mMenuWindow = new PopupWindow(popupView, ColorResolver.dpToPx(POPUP_WIDTH_IN_DIP), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuAdapter = new PopMenuAdapter();
        mMenuAdapter.setDataSource(mActions);
        ListView listView = popupView.findViewById(R.id.conversation_pop_list);
        listView.setAdapter(mMenuAdapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
        {
            PopMenuAction action = (PopMenuAction) mMenuAdapter.getItem(position);
            if (action == null)
            {
                return;
            }

            if (action.getActionClickListener() != null)
            {
                // The same list backs both the adapter and mActions, so position picks the same
                // action in each.
                action.getActionClickListener().onActionClick(position, mActions.get(position));
            }
        });

        mMenuWindow.setBackgroundDrawable(ColorResolver.getDrawable(R.drawable.bg_popup_menu_new));
        mMenuWindow.setTouchable(true);
        mMenuWindow.setOutsideTouchable(true);

        // With TOP|END gravity, x is measured in from the end edge, here 80dp. y puts the popup's
        // top edge getHeight() pixels below the window top, which is 0 if the attach view has not
        // been laid out yet.
        int offsetX = ColorResolver.dpToPx(80);
        mMenuWindow.showAtLocation(mAttachView, Gravity.TOP | Gravity.END, offsetX, mAttachView.getHeight());
    }
}
