/*
 * A bottom-sheet dialog listing web page actions, one row per PopMenuAction, plus a cancel button.
 * Each row shows its action's label resource. A tap on a row forwards the row's index and the
 * action to that action's click listener. Only the cancel button dismisses the dialog.
 */
package com.midaza.okayle.ui.modules.web;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.dialog.BottomSheetDialog;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseRVAdapter;
import com.midaza.okayle.components.base.BaseViewHolder;

import java.util.List;

public class WebMenuDialog extends BottomSheetDialog {

  public WebMenuDialog(@NonNull Activity context, List<PopMenuAction> actions) {
    super(context, R.layout.popup_web_menu);

    RecyclerView recyclerView = mContentView.findViewById(R.id.web_menu_recycler);
    recyclerView.setAdapter(new BaseRVAdapter<PopMenuAction>(context, actions) {

      @Override
      public void bindItem(BaseViewHolder holder, int index) {
        PopMenuAction action = actions.get(index);

        TextView textView = holder.getTextView(R.id.web_menu_label);
        textView.setText(action.getActionResId());

        holder.itemView.setOnClickListener((v) -> {
          // The dialog is not dismissed here, so an action handler that should close the sheet
          // must do so itself.
          action.getActionClickListener().onActionClick(index, action);
        });
      }

      @Override
      public int getItemLayout(int index) {
        return R.layout.item_web_menu;
      }
    });

    View cancelView = mContentView.findViewById(R.id.web_menu_cancel);
    cancelView.setOnClickListener(view -> {
      // Cancel only closes the sheet; no action listener is invoked.
      dismiss();
    });
  }
}
