/*
 * Holds one bill entry parsed by Gson from server JSON, with the amount kept as the string the
 * server sent and the type, state and sign flag kept as plain ints; it has no behaviour besides
 * toString.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class BillData {
    @SerializedName("createdate")
    public String createdate;//交易时间

    @SerializedName(value = "leixing")
    public int leixing;//账单类型

    @SerializedName(value = "leixingname")
    public String leixingname;//账单类型名称

    /**
     * Kept as a String, so no float rounding happens here and any formatting or arithmetic is left
     * to the caller.
     */
    @SerializedName("money")
    public String money;//账单金额

    @SerializedName("nicheng")
    public String nicheng;//交易对方昵称

    @SerializedName(value = "orderid")
    public int orderid;//账单id

    @SerializedName(value = "state")
    public int state;//待收款/（已收款）

    @SerializedName("touxiang")
    public String touxiang;//交易对方头像

    @SerializedName(value = "zhengfustate")
    public int zhengfustate;// 正数/负数

    @NonNull
    @Override
    public String toString() {
        // Lists every field in declaration order; a key absent from the JSON shows as null for
        // strings and 0 for ints.
        final StringBuilder sb = new StringBuilder("BillData{");
        sb.append("createdate='").append(createdate).append('\'');
        sb.append(", leixing=").append(leixing);
        sb.append(", leixingname='").append(leixingname).append('\'');
        sb.append(", money='").append(money).append('\'');
        sb.append(", nicheng='").append(nicheng).append('\'');
        sb.append(", orderid=").append(orderid);
        sb.append(", state=").append(state);
        sb.append(", touxiang='").append(touxiang).append('\'');
        sb.append(", zhengfustate=").append(zhengfustate);
        sb.append('}');
        return sb.toString();
    }
}
