/*
 * Shows a mixed list of local user, group and member records in a RecyclerView, one row per entry.
 * Each row converts its record into a ContactItemBean. The view holder then loads the rounded
 * avatar, sets the name and makes the row open ProfileActivity for that contact. The adapter keeps
 * the caller's list itself rather than a copy, so the caller edits that list and then notifies the
 * adapter.
 */
package com.midaza.okayle.ui.modules.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.contact.ProfileActivity;

import app.insets.ColorResolver;
import app.insets.ViewGroupExtensionsKt;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    /**
     * Typed with a wildcard because one list holds any of the three record types side by side.
     */
    public final List<?> items;

    public SearchAdapter(@NonNull List<?> data) {
        items = data;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        Object item = items.get(position);
        ContactItemBean bean;
        if (item instanceof LocalUserInfo) {
            bean = LocalizeHelper.convertFriendInfo((LocalUserInfo) item);
        } else if (item instanceof LocalGroupInfo) {
            bean = LocalizeHelper.convertGroupInfo((LocalGroupInfo) item);
        } else if (item instanceof LocalMemberInfo) {
            bean = LocalizeHelper.convertLocalMemberInfo((LocalMemberInfo) item);
        } else {
            // For an entry of any other type nothing is written, so a recycled holder keeps the
            // avatar, name and click target of whatever it showed before.
            return;
        }

        holder.bindItem(bean);
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same item_search layout; viewType is not used.
        View itemView = ViewGroupExtensionsKt.inflate(parent, R.layout.item_search);
        return new SearchViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_search_content)
        public View mContentView;
        @BindView(R.id.item_search_avatar)
        public ImageView mAvatar;
        @BindView(R.id.item_search_tv_name)
        public TextView mTvName;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(@NonNull ContactItemBean bean) {
            // The corner radius is a dimension resource resolved to pixels before the image load
            // starts.
            GlideEngine.loadCornerImage(
                    mAvatar,
                    bean.getAvatarurl(),
                    ColorResolver.getDimensionPixelSize(R.dimen.avatar_corner_size)
            );
            mTvName.setText(bean.getNickname());
            // A fresh listener is set on each bind and replaces the previous item's one, so a
            // recycled row opens the profile of the bean it currently shows.
            mContentView.setOnClickListener(v -> ProfileActivity.start(
                    v.getContext(),
                    bean,
                    4
            ));
        }
    }
}
