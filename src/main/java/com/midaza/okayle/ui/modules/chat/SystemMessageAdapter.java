/*
 * RecyclerView adapter for the system message list: each row is inflated from item_system_message
 * and bound through SystemMessageHolder, whose fields ButterKnife fills at creation. bind shows an
 * item's date, title and intro, and its check view opens SystemMessageActivity with the item's
 * full message text.
 */
package com.midaza.okayle.ui.modules.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.midaza.okayle.R;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.SystemMessageHolder> {

    /**
     * The list is kept as given, not copied, so the item count and rows follow changes the owner
     * makes and reports to the adapter.
     */
    public final List<SysMessageData> data;

    public SystemMessageAdapter(List<SysMessageData> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public SystemMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false);
        return new SystemMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SystemMessageHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class SystemMessageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sys_message_item_time)
        public TextView mSysMessageItemTime;

        // 标题
        @BindView(R.id.sys_message_item_title)
        public TextView mSysMessageItemTitle;

        // 简介
        @BindView(R.id.sys_message_item_intro)
        public TextView mSysMessageItemIntro;

        // 下划线
        @BindView(R.id.sys_message_item_divider)
        public TextView mSysMessageItemDivider;

        // 查看详情
        @BindView(R.id.sys_message_item_check)
        public TextView mSysMessageItemCheck;

        public SystemMessageHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(SysMessageData item) {
            mSysMessageItemTime.setText(item.getCreateDate());
            mSysMessageItemTitle.setText(item.getTitle());
            mSysMessageItemIntro.setText(item.getIntro());

            // The listener is replaced on every bind, so a recycled holder always opens the
            // message of the item it now shows.
            mSysMessageItemCheck.setOnClickListener(v -> {
                /*
                 * 直接跳转到WebView展示整个通知内容
                 */
                String title = itemView.getResources().getString(R.string.message);
                SystemMessageActivity.start(itemView.getContext(), title, item.getMessage());
            });
        }
    }
}
