/*
 * Turns a list of PopMenuAction into rows of a ListView-style list. Each row comes from the layout
 * that getItemLayout names, so a subclass can swap the row layout and keep the same binding.
 */
package com.tencent.qcloud.tim.uikit.component.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a pop menu list: each action's icon (when it has one) and label.
 */
public class PopMenuAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setDataSource is called. The list given later is
     * kept as the same reference.
     */
    private List<PopMenuAction> dataSource = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID, so IDs are not stable when the data changes.
        return position;
    }

    @LayoutRes
    public int getItemLayout() {
        return R.layout.pop_menu_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
        PopMenuAction action = dataSource.get(position);
        TextView label = view.findViewById(R.id.pop_menu_label);
        label.setText(action.getActionResId());
        ImageView icon = view.findViewById(R.id.pop_menu_icon);
        // A row layout without a pop_menu_icon view skips the icon and binds only the label.
        if (icon != null) {
            // An icon of 0 hides the view. Both branches set the visibility because a recycled row
            // may carry the previous action's state.
            if (action.getIconResId() != 0) {
                icon.setImageResource(action.getIconResId());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
