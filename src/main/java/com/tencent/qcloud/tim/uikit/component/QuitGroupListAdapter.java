/*
 * Binds each QuitListData of the caller's list to a row inflated from item_quit_group. The avatar
 * is loaded through GlideEngine as a circle, or replaced by the default icon.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.List;

/**
 * Rows of the quit list: avatar, name, when, and whether the member left (type 1) or was removed.
 * Holds the caller's list itself, so the activity refills it in place.
 */
public class QuitGroupListAdapter extends RecyclerView.Adapter<QuitGroupListAdapter.QuitHolder> {
    private final Context mContext;
    /**
     * The list passed in is kept as the same reference, and the size and each row are read from it
     * at bind time. After changing it, the caller must call a notify method so the rows follow.
     */
    private final List<QuitListData> mDataList;

    public QuitGroupListAdapter(Context context, List<QuitListData> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public QuitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuitHolder(LayoutInflater.from(mContext).inflate(R.layout.item_quit_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuitHolder holder, int position) {
        QuitListData data = mDataList.get(position);
        // A null or empty faceUrl shows the default icon. Setting it explicitly matters because a
        // recycled holder would otherwise keep the previous member's avatar.
        if (TextUtils.isEmpty(data.faceUrl)) {
            holder.avatar.setImageResource(R.drawable.default_user_icon);
        } else {
            GlideEngine.loadCircleImage(holder.avatar, data.faceUrl, null);
        }
        holder.name.setText(data.nickname);
        holder.date.setText(data.quitDate);
        // Only type 1 reads as left by themselves; 2, or any other value, shows the removed text.
        holder.type.setText(data.type == 1 ? R.string.group_quit_self : R.string.group_quit_removed);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class QuitHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView date;
        final TextView type;

        /**
         * Finds the four views once per inflated row, so binding does no lookups.
         */
        QuitHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.quit_item_avatar);
            name = itemView.findViewById(R.id.quit_item_name);
            date = itemView.findViewById(R.id.quit_item_date);
            type = itemView.findViewById(R.id.quit_item_type);
        }
    }
}
