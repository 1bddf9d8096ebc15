package com.midaza.okayle.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * One discovery navigation entry from /appdaohanglan/list. Entries sort by their "paixu" order
 * number, which decides the row each one opens from.
 */
public class NaviData implements Comparable<NaviData> {

    @SerializedName("url")
    public String mUrl;
    @SerializedName("paixu")
    public int mOrder;

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int compareTo(@NonNull NaviData other) {
        return Integer.compare(mOrder, other.mOrder);
    }
}
