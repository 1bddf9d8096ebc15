/*
 * Shows the pictures of one Dynamic as a list of image URLs and reports taps as a tap on the whole
 * Dynamic with the tapped index. setDynamic swaps in another Dynamic and uses DiffUtil through the
 * diff delegate, so only rows that changed are redrawn.
 */
package com.midaza.okayle.ui.modules.discovery;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.midaza.okayle.R;
import com.midaza.okayle.bean.Dynamic;
import com.midaza.okayle.components.base.BaseRVAdapter;
import com.midaza.okayle.components.base.BaseViewHolder;
import com.midaza.okayle.components.base.CommonDiffDelegate;
import com.midaza.okayle.ui.widget.Round10ImageView;

import app.image.ImageLoader;
import app.ui.click.ItemClickListener;

import java.util.ArrayList;

public class DynamicPicAdapter extends BaseRVAdapter<String> {

    public ItemClickListener<Dynamic> itemClickListener;
    public Dynamic dynamic;
    public final CommonDiffDelegate<String> diffDelegate; // Diff辅助对象

    public DynamicPicAdapter(Context context, @NonNull Dynamic dynamic) {
        // getImageList must not return null here, since copying a null list throws a
        // NullPointerException.
        super(context, new ArrayList<>(dynamic.getImageList()));
        this.dynamic = dynamic;
        // The adapter shows its own copy of the images, so the Dynamic's list is never changed. The
        // old list is a copy of that, and the new list is the adapter's list itself.
        diffDelegate = new CommonDiffDelegate<String>(new ArrayList<>(dataList), dataList) {
            @Override
            public boolean areItemsTheSame(int oldPos, int newPos) {
                return oldPos == newPos;
            }

            @Override
            public boolean isSameItem(@NonNull String oldItem, @NonNull String newItem) {
                // TextUtils.equals treats two null URLs as equal and a null and a non-null URL as
                // different.
                return TextUtils.equals(oldItem, newItem);
            }
        };
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final Round10ImageView view = holder.getView(R.id.circle_image);
        final String url = getItem(position);
        ImageLoader.loadErrorImage(context, url, view);
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets taps from rows already on screen; with no listener the tap is ignored.
        view.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(view, dynamic, position);
        });
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
        diffDelegate.setNewList(dynamic.getImageList());
        // The diff is computed and dispatched before updateOldList runs, so the rows are updated
        // from the list shown before this call.
        DiffUtil.calculateDiff(diffDelegate).dispatchUpdatesTo(this);
        diffDelegate.updateOldList();
    }

    public void setOnItemClickListener(ItemClickListener<Dynamic> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_dynamic_pic;
    }
}
