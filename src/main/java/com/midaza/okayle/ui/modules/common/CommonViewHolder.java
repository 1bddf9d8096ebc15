/*
 * Base class for the app's RecyclerView item holders. On construction it binds annotated view
 * fields with ButterKnife. It keeps an optional click listener that subclasses call from their own
 * click handlers. Subclasses fill their views for one item in bindData.
 */
package com.midaza.okayle.ui.modules.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.ui.click.ItemClickListener;

public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {
    public ItemClickListener<T> listener;
    /**
     * Simple class name of the concrete subclass, for example "NewFriendHolder".
     */
    public final String tag = getClass().getSimpleName();

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
        // Runs in the base constructor, so annotated fields are already set before the subclass
        // constructor continues.
        ButterKnife.bind(this, itemView);
    }

    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * 是否是最后一项
     */
    public boolean isLast() {
        boolean last;
        // With no bound adapter, or when the holder is not the final position, this returns false.
        // With five items, only position 4 returns true.
        RecyclerView.Adapter adapter = getBindingAdapter();
        if (adapter != null) {
            int count = adapter.getItemCount();
            last = getBindingAdapterPosition() == count - 1;
        } else {
            last = false;
        }
        return last;
    }

    public abstract void bindData(T data);

    public static CommonViewHolder<?> createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // This always throws. Each subclass is expected to declare its own factory with the same
        // shape.
        throw new RuntimeException("This method is not for calling but only example");
    }
}
