/*
 * An Android Filter that narrows a list of searchable items using a pluggable rule.
 * performFiltering keeps each item whose source or fuzzy keys the rule accepts. An empty query
 * keeps every item. The class is abstract because subclasses must supply publishResults to deliver
 * the filtered list.
 */
package com.tencent.qcloud.tim.uikit.component.search;

import android.text.TextUtils;
import android.widget.Filter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class FuzzySearchFilter<ITEM extends IFuzzySearchItem> extends Filter {

    /**
     * This field is public and not final, so callers can swap the list; each filtering pass reads
     * whatever list is set at that moment.
     */
    public List<ITEM> mDataList;
    public final IFuzzySearchRule mSearchRule;

    public FuzzySearchFilter(@NonNull List<ITEM> dataList) {
        // Uses DefaultSearchRule, which tries substring matching and then first-letter
        // abbreviation matching.
        this(dataList, new DefaultSearchRule());
    }

    public FuzzySearchFilter(List<ITEM> dataList, IFuzzySearchRule searchRule) {
        mDataList = dataList;
        mSearchRule = searchRule;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        final ArrayList<ITEM> list = new ArrayList<>();
        // TextUtils.isEmpty also treats a null query as empty, so a null query copies the whole
        // list instead of failing.
        if (!TextUtils.isEmpty(charSequence)) {
            for (ITEM item : mDataList) {
                if (mSearchRule.accept(charSequence, item.getSourceKey(), item.getFuzzyKey())) {
                    list.add(item);
                }
            }
        } else {
            list.addAll(mDataList);
        }
        // The result is always a new ArrayList, so the caller never receives mDataList itself.
        filterResults.values = list;
        filterResults.count = list.size();
        return filterResults;
    }
}
