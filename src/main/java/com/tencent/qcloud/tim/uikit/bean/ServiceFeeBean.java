package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the withdrawal fee answer (/apptixian/shouxvfei): the amount asked, its fee, what
 * arrives after the fee, and the rate as text.
 */
public class ServiceFeeBean {
    @SerializedName("money")
    public String money;

    @SerializedName("shouxvfei")
    public String shouxvfei;

    @SerializedName("daozhang")
    public String daozhang;

    @SerializedName("feilv")
    public String feilv;
}
