/*
 * Gson request body for a transfer to one user; the constructor fills id, amount and pass, while
 * txCode and allopatryCode stay null until assigned directly.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import com.google.gson.annotations.SerializedName;

public class TransferParams {
    @SerializedName("haoyouid")
    public String userId;
    @SerializedName("money")
    public float  money;
    @SerializedName("zhifumima")
    public String paypass;
    @SerializedName("haoyoutxcode")
    public String txCode;
    public String allopatryCode;

    public TransferParams(String id, float count, String pass) {
        userId = id;
        money = count;
        paypass = pass;
    }
}
