/*
 * Adapter for a feed of Dynamic posts that builds MomentViewHolder rows and forwards taps to one
 * listener. Taps on the avatar, the like box and the comment area all go to that listener along
 * with the tapped view, so the caller tells them apart by view. Taps on pictures do not reach the
 * listener and instead open DynamicDetailsActivity.
 */
package com.midaza.okayle.ui.modules.discovery;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.midaza.okayle.R;
import com.midaza.okayle.bean.Dynamic;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.components.base.BaseRVAdapter;
import com.midaza.okayle.components.base.BaseViewHolder;

import app.ui.click.ItemClickListener;
import app.ui.moment.MomentViewHolder;
import app.insets.ViewGroupExtensionsKt;

import java.util.List;

public class MomentsAdapter extends BaseRVAdapter<Dynamic> {

    public final BaseActivity activity;
    public ItemClickListener<Dynamic> itemClickListener;
    /**
     * When false, the avatar gets no click listener, so avatar taps are not reported.
     */
    public final boolean clickEnabled;

    public MomentsAdapter(BaseActivity context, @NonNull List<Dynamic> list, boolean clickEnabled) {
        super(context, list);
        this.activity = context;
        this.clickEnabled = clickEnabled;
    }

    public void setOnItemClickListener(ItemClickListener<Dynamic> listener) {
        this.itemClickListener = listener;
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 0 gets a MomentViewHolder, and every other type is built by the base
        // adapter.
        if (viewType == 0) {
            final View view = ViewGroupExtensionsKt.inflate(parent, getItemLayout(viewType));
            return new MomentViewHolder(activity, view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Rows of other view types have none of these views, so they are left as the base adapter
        // made them.
        if (!(holder instanceof MomentViewHolder)) {
            return;
        }

        final MomentViewHolder momentVH = (MomentViewHolder) holder;
        final Dynamic dynamic = getItem(position);
        momentVH.bind(dynamic);
        if (clickEnabled) {
            momentVH.avatar.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, dynamic, position);
                }
            });
        }

        momentVH.likeBox.setOnCheckedChangeListener((button, checked) -> {
            // isPressed is true only while the user touches the box, so a checked change made in
            // code, such as bind restoring the like state, is not reported as a tap.
            if (button.isPressed() && itemClickListener != null) {
                itemClickListener.onItemClick(button, dynamic, position);
            }
        });
        momentVH.commentLayout.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, dynamic, position);
            }
        });

        final List<String> imageList = dynamic.getImageList();
        // With a picture grid, the grid's own tap callback supplies the Dynamic. Otherwise a
        // single picture is used, but only when the list has at least one URL. A null list sets no
        // picture listener at all.
        if (imageList != null && momentVH.picAdapter != null) {
            momentVH.picAdapter.setOnItemClickListener((v, d, p) -> {
                DynamicDetailsActivity.start(activity, d);
            });
        } else if (imageList != null && imageList.size() > 0) {
            momentVH.singlePic.setOnClickListener(v -> {
                DynamicDetailsActivity.start(activity, dynamic);
            });
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_moments;
    }
}
