package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One report reason from /appjubao/leixinglist: its id is sent back as leixingid.
 */
public class ReportType {
    @SerializedName("id")
    private int id;

    @SerializedName("leixingname")
    private String message;// 举报类型名称

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
