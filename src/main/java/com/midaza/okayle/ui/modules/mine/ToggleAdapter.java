/*
 * Lists feedback entries as an accordion: each row shows a question title, and at most one row at
 * a time also shows its answer. selectedPosition holds the open row, or -1 for none. A tap calls
 * toggleItem, which updates the selection and asks RecyclerView to rebind the affected rows;
 * onBindViewHolder then derives each row's expanded state from it. Every row but the last shows a
 * divider: with 4 items, only position 3 hides it.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.midaza.okayle.R;

import java.util.List;

public class ToggleAdapter extends RecyclerView.Adapter<ToggleAdapter.CollapsableHolder> {

    public Context context;
    public List<FeedbackInfo> feedbackList;
    /**
     * -1 means every row is collapsed.
     */
    public int selectedPosition = -1;

    public static class CollapsableHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView detailView;
        public final View dividerView;

        public CollapsableHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.collapsable_tv_title);
            detailView = itemView.findViewById(R.id.collapsable_tv_detail);
            dividerView = itemView.findViewById(R.id.collapsable_divider);
        }
    }

    public ToggleAdapter(Context context, List<FeedbackInfo> feedbackList) {
        this.context = context;
        this.feedbackList = feedbackList;
    }

    @NonNull
    @Override
    public CollapsableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View newView = inflater.inflate(R.layout.item_collapsable, parent, false);
        return new CollapsableHolder(newView);
    }

    @Override
    public void onBindViewHolder(@NonNull CollapsableHolder holder, final int position) {
        FeedbackInfo info = feedbackList.get(position);
        // A null or empty question or answer is shown as an empty string, so a recycled row never
        // keeps the previous item's text.
        if (info.getQuestion() != null && !info.getQuestion().isEmpty()) {
            holder.titleView.setText(info.getQuestion());
        } else {
            holder.titleView.setText("");
        }
        if (info.getAnswer()  != null && !info.getAnswer().isEmpty()) {
            holder.detailView.setText(info.getAnswer());
        } else {
            holder.detailView.setText("");
        }

        // Toggle visibility: show only if this position is selected
        holder.titleView.setSelected(position == selectedPosition);
        holder.detailView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        // Set click listener
        holder.itemView.setOnClickListener(v -> toggleItem(position));

        // Show divider only if not the last item
        holder.dividerView.setVisibility(position == feedbackList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Tapping a new row rebinds the old one closed and the new one open: with row 2 open, tapping
     * 5 refreshes 2, sets 5 and refreshes 5. Tapping the open row again sets -1 and refreshes only
     * that row, which collapses it.
     */
    public void toggleItem(int position) {
        if (selectedPosition != position) {
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }

        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed in, which is held by reference, so any
        // change to it must be followed by a notify call.
        return feedbackList.size();
    }
}
