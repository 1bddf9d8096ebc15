/*
 * Gson-mapped page of BillData entries together with a next integer, which keeps its key name
 * unchanged.
 */
package com.midaza.okayle.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.BillData;

import java.util.List;

public class BillListBean {
    @SerializedName("next")
    public int next;
    @SerializedName("list")
    public List<BillData> list;

    public BillListBean() {
    }

    @Override
    @NonNull
    public String toString() {
        // The list is printed through its own toString, so the output depends on
        // BillData.toString, and a null list prints as "null".
        return "BillListBean{" +
                "next=" + next +
                ", list=" + list +
                '}';
    }
}
