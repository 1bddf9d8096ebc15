/*
 * Shows the chosen pictures followed by one add slot, capped at ReportActivity.MAX_IMAGE_COUNT
 * cells. getItemCount returns the picture count plus one, limited by the cap, so the add slot
 * disappears once the pictures fill it. onBindViewHolder draws a picture with a remove button for
 * positions inside the list, and the add image otherwise. Removing edits the caller's list in
 * place and announces the change. Tapping the add slot goes to the item click listener with a null
 * item.
 */
package com.midaza.okayle.ui.modules.discovery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.media.LocalMedia;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseViewHolder;
import com.midaza.okayle.ui.modules.contact.ReportActivity;

import app.ui.click.ItemClickListener;
import app.insets.ViewGroupExtensionsKt;

import java.util.List;

/**
 * 添加图片的适配器
 */
public class AddPictureAdapter extends RecyclerView.Adapter<AddPictureAdapter.AddPictureViewHolder> {

    /**
     * Holds the picture view and its remove button, looked up once when the row view is created.
     */
    public static class AddPictureViewHolder extends BaseViewHolder {

        public final ImageView picture;
        public final ImageView removeButton;

        public AddPictureViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = getView(R.id.add_pic_iv_image);
            removeButton = getImageView(R.id.add_pic_iv_remove);
        }
    }

    @NonNull
    public final Context context;
    /**
     * The caller's list, kept by reference: removals made here change it, and items added
     * elsewhere appear only after a notify call on this adapter.
     */
    public final List<LocalMedia> pictures;
    public ItemClickListener<LocalMedia> itemClickListener;
    /**
     * Corner radius in pixels, read once from R.dimen.corner_radius and used for every picture
     * load.
     */
    public final int cornerRadius;

    public AddPictureAdapter(@NonNull Context context, @NonNull List<LocalMedia> pictures) {
        this.context = context;
        this.pictures = pictures;
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.corner_radius);
    }

    @Override
    public void onBindViewHolder(@NonNull AddPictureAdapter.AddPictureViewHolder holder, final int position) {
        // Positions below the list size are pictures. The one position past them is the add slot,
        // which exists only while the list is shorter than the cap.
        if (position < pictures.size()) {
            final LocalMedia picture = pictures.get(position);
            holder.removeButton.setVisibility(View.VISIBLE);
            GlideEngine.loadCornerImage(holder.picture, picture.getPath(), cornerRadius);

            // A recycled holder may still carry the add-slot listener from an earlier bind, so it
            // is cleared here.
            holder.picture.setOnClickListener(null);
            holder.removeButton.setOnClickListener(v -> {
                // Reads the live position rather than the one captured at bind time, because
                // earlier removals shift the rows. A negative position or one past the list means
                // the row no longer shows a picture.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition < 0 || adapterPosition >= pictures.size()) return;
                pictures.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                // At the cap the count stays the same, so the last cell (the add slot) comes in.
                if (getItemCount() == ReportActivity.MAX_IMAGE_COUNT) {
                    // Example with a cap of 4 and 4 pictures: removing one leaves 3 pictures plus
                    // the add slot, still 4 cells, so position 3 is announced as the new add slot.
                    notifyItemInserted(getItemCount() - 1);
                }
            });
        } else {
            holder.removeButton.setVisibility(View.GONE);
            holder.picture.setImageResource(R.drawable.pic_add_image);

            // The listener gets this bind's position and a null item, since the add slot has no
            // picture behind it.
            holder.picture.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, null, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public AddPictureAdapter.AddPictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = ViewGroupExtensionsKt.inflate(parent, R.layout.item_add_picture);
        return new AddPictureViewHolder(itemView);
    }

    public void setItemClickListener(ItemClickListener<LocalMedia> listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        int length = pictures.size() + 1;
        // Example: 2 pictures give 3 cells, two pictures and the add slot. Once the list reaches
        // the cap, min holds the count at the cap and the add slot is dropped.
        return Math.min(length, ReportActivity.MAX_IMAGE_COUNT);
    }
}
