/*
 * DiffUtil callback over two lists held by reference. Item identity comes from the subclass's
 * isSameItem, and content equality from Objects.equals. A position outside a list reads as null.
 * The lists can be reused between diffs: setNewList loads the next data, and after the result is
 * applied, updateOldList copies it into the old list so the next diff starts from what is shown.
 */
package com.midaza.okayle.components.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

public abstract class CommonDiffDelegate<T> extends DiffUtil.Callback {

    public final List<T> oldList;
    public final List<T> newList;

    public CommonDiffDelegate(@NonNull List<T> oldList, @NonNull List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final int getNewListSize() {
        return newList.size();
    }

    @Override
    public final int getOldListSize() {
        return oldList.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Two nulls count as equal contents.
        return Objects.equals(getOldItem(oldItemPosition), getNewItem(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T t1 = getOldItem(oldItemPosition);
        T t2 = getNewItem(newItemPosition);
        // A null on either side counts as a different item, so isSameItem never receives null.
        return t1 != null && t2 != null && isSameItem(t1, t2);
    }

    @Nullable
    public final T getNewItem(int newItemPosition) {
        if (newItemPosition >= 0 && newItemPosition < newList.size()) {
            return newList.get(newItemPosition);
        }
        return null;
    }

    @Nullable
    public final T getOldItem(int oldItemPosition) {
        if (oldItemPosition >= 0 && oldItemPosition < oldList.size()) {
            return oldList.get(oldItemPosition);
        }
        return null;
    }

    public abstract boolean isSameItem(@NonNull T oldItem, @NonNull T newItem);

    public void updateOldList() {
        // Both lists must be mutable, because they are cleared and refilled in place.
        oldList.clear();
        oldList.addAll(newList);
    }

    public void setNewList(List<T> data) {
        newList.clear();
        newList.addAll(data);
    }
}
