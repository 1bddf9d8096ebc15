/*
 * RecyclerView adapter over a caller-owned data list, with header views before the data and footer
 * views after it. With h headers and n items, positions 0..h-1 are headers, h..h+n-1 are data rows
 * and the rest are footers. getItemViewType puts each header's or footer's index into its type
 * number, and onCreateViewHolder reads it back to return that stored view. Data rows are inflated
 * from getItemLayout and filled by bindItem with their data index. The mutators convert data
 * indices with positionOffset and send item-range notifications, or a single notifyDataSetChanged
 * when batchMode is set.
 */
package com.midaza.okayle.components.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Footer j gets type -1 - j. Data rows use 0, and header i gets i + 1, so TYPE_HEADER (1) is
     * the first header.
     */
    public final static int FOOTER_TYPE_BASE = -1;
    public final static int TYPE_ITEM = 0;

    public Context context;
    public final static int TYPE_HEADER = TYPE_ITEM + 1;
    public List<View> headerViews = new ArrayList<>();
    public List<View> footerViews = new ArrayList<>();
    /**
     * Stored by reference, so the adapter's mutators change the caller's list, and changes made
     * elsewhere need their own notify call.
     */
    public final List<T> dataList;
    /**
     * spanIndex and isItemView are overwritten on every attach, so they describe the holder
     * attached most recently.
     */
    public int spanIndex;
    public boolean isItemView;
    public boolean batchMode;

    public BaseRVAdapter(Context context, @NonNull List<T> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    private int positionOffset(int index) {
        // Example: with 2 headers, data index 0 is adapter position 2.
        return headerViews.size() + index;
    }

    public void insert(int index, T item) {
        // The position is computed before the add. The range change from that position rebinds the
        // rows after it, which now have shifted indices.
        int position = positionOffset(index);
        dataList.add(index, item);
        if (batchMode) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
            notifyItemRangeChanged(position, dataList.size());
        }
    }

    public void insertAll(int insert, @NonNull List<T> items) {
        dataList.addAll(insert, items);
        if (batchMode) {
            notifyDataSetChanged();
        } else {
            insert = positionOffset(insert);
            notifyItemRangeInserted(insert, items.size());
            notifyItemRangeChanged(insert, dataList.size());
        }
    }

    public void addAll(@NonNull List<T> itemList) {
        insertAll(dataList.size(), itemList);
    }

    public void add(T item) {
        insert(dataList.size(), item);
    }

    public void addFooter(@NonNull View footer){
        this.footerViews.add(footer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no data, only headers and footers are counted.
        if (dataList.isEmpty()) {
            int itemSize = 0;
            if(headerViews != null){
                itemSize = headerViews.size() + (footerViews == null ? 0 : footerViews.size());
            }
            return itemSize;
        } else {
            return dataList.size() + headerViews.size() + footerViews.size();
        }
    }

    abstract public void bindItem(@NonNull BaseViewHolder baseViewHolder, int dataIndex);

    abstract public int getItemLayout(int viewType);

    @Override
    public int getItemViewType(int position) {
        if(!headerViews.isEmpty() && position < headerViews.size()){
            return position + 1;
        }

        if(!footerViews.isEmpty() && (position >= headerViews.size() + dataList.size())){
            // Example with 2 headers, 3 items and 2 footers: positions 0 and 1 give types 1 and 2,
            // positions 2 to 4 give 0, position 5 gives -1 and position 6 gives -2.
            return FOOTER_TYPE_BASE - (position - (headerViews.size() + dataList.size()));
        }

        return TYPE_ITEM;
    }

    public void addFooters(@NonNull List<View> footers){
        this.footerViews.addAll(footers);
        notifyDataSetChanged();
    }

    public void addHeader(@NonNull View header){
        this.headerViews.add(header);
        notifyDataSetChanged();
    }

    public void addHeaders(@NonNull List<View> headers){
        this.headerViews.addAll(headers);
        notifyDataSetChanged();
    }

    public void clear() {
        if (batchMode) {
            dataList.clear();
            notifyDataSetChanged();
        } else {
            int offset = positionOffset(0);
            // The removal is reported while dataList still holds the old items, because its size
            // gives the count removed.
            notifyItemRangeRemoved(offset, dataList.size());
            dataList.clear();
            notifyItemRangeChanged(offset, dataList.size());
        }
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        int itemType = getItemViewType(i);
        if (itemType == TYPE_ITEM) {
            // Only data rows are bound, and they get the position minus the header count. Header
            // and footer holders wrap views that already exist.
            bindItem(baseViewHolder, i - headerViews.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a grid, headers and footers fill the whole row and each data item takes
                    // one span.
                    if (getItemViewType(position) != TYPE_ITEM) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Types above 0 map back to header index type - 1, types at or below -1 map to footer
        // index -1 - type, and any other type is inflated from getItemLayout.
        if (!headerViews.isEmpty() && i > TYPE_ITEM) {
            return new BaseViewHolder(headerViews.get(i - 1));
        }

        if (!footerViews.isEmpty() && i <= (FOOTER_TYPE_BASE)) {
            return new BaseViewHolder(footerViews.get(FOOTER_TYPE_BASE - i));
        }

        View view = LayoutInflater.from(context).inflate(getItemLayout(i), viewGroup, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder baseViewHolder) {
        super.onViewAttachedToWindow(baseViewHolder);
        View itemView = baseViewHolder.itemView;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            return;
        }
        int position = baseViewHolder.getLayoutPosition();
        isItemView = getItemViewType(position) == TYPE_ITEM;
        if (params instanceof GridLayoutManager.LayoutParams) {
            spanIndex = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
        } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) params;
            spanIndex = p.getSpanIndex();
            // In a staggered grid, headers and footers are made full-span.
            p.setFullSpan(!isItemView);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder baseViewHolder) {
        super.onViewRecycled(baseViewHolder);
    }

    public void removeAt(int rawIndex) {
        int index = rawIndex;
        // An index at or past the end of the list is ignored.
        if (dataList.size() <= index) return;
        if (batchMode) {
            dataList.remove(index);
            notifyDataSetChanged();
        } else {
            rawIndex = positionOffset(index);
            notifyItemRemoved(rawIndex);
            dataList.remove(index);
            notifyItemRangeChanged(rawIndex, dataList.size());
        }
    }

    /**
     * Always does a full refresh, whatever batchMode is.
     */
    public void replaceAll(@NonNull List<T> items) {
        dataList.clear();
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    public void set(int rawIndex, T item) {
        // The data index is offset by the header count only when it is converted to a notification
        // position.
        dataList.set(rawIndex, item);
        if (batchMode) {
            notifyDataSetChanged();
        } else {
            int index = positionOffset(rawIndex);
            notifyItemChanged(index);
            notifyItemRangeChanged(index, dataList.size());
        }
    }
}
