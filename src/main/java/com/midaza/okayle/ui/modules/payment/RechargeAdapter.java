/*
 * Lists recharge amounts as clickable text cells and tracks the chosen entry. Each cell's click
 * listener updates the selected flags on the RechargeParam objects themselves and records the
 * choice in selectedParam. RechargeActivity reads that choice through getSelectedParam and resets
 * it with clearSelection.
 */
package com.midaza.okayle.ui.modules.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.okayle.R;
import com.midaza.okayle.bean.RechargeParam;

import app.insets.ViewExtensionsKt;
import app.insets.ViewGroupExtensionsKt;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The list passed in is stored as is, and selection state lives on its elements rather than in
   * the adapter.
   */
  public final List<RechargeParam> rechargeParams;
  public RechargeParam selectedParam;

  public RechargeAdapter(@NonNull List<RechargeParam> params) {
    rechargeParams = params;
  }

  @Override
  public int getItemCount() {
    return rechargeParams.size();
  }

  @Override
  public void onBindViewHolder(
          @NonNull RecyclerView.ViewHolder holder,
          int position
  ) {
    RechargeParam param = rechargeParams.get(position);
    View view = holder.itemView;
    TextView textView = (TextView) ViewExtensionsKt.findOften(view, R.id.item_recharge_tv);

    textView.setText(param.getName());
    textView.setSelected(param.isSelected());
    textView.setOnClickListener(
            it -> {
              // Example: with B chosen, tapping A reverses A and then B, and selectedParam becomes
              // A if A now reports selected. Tapping the chosen A again reverses only A, and once
              // A reports unselected, selectedParam is null.
              param.reverse();

              if (selectedParam != null
                      && selectedParam != param) {
                selectedParam.reverse();
              }

              selectedParam = param.isSelected() ? param : null;

              // Rebinds every row so each cell's selected state follows the flags just changed.
              notifyDataSetChanged();
            }
    );
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
          @NonNull ViewGroup parent,
          int viewType
  ) {
    View view = ViewGroupExtensionsKt.inflate(parent, R.layout.item_recharge);

    return new RecyclerView.ViewHolder(view) {
    };
  }

  public RechargeParam getSelectedParam() {
    return selectedParam;
  }

  public void clearSelection() {
    if (selectedParam != null) {
      // Only the recorded entry's flag is cleared, and the rows are refreshed only when there was
      // one to clear.
      selectedParam.setSelected(false);

      notifyDataSetChanged();
    }

    selectedParam = null;
  }
}
