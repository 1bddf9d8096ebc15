/*
 * Request body for a send-pack call, which Gson writes under the annotated keys. The static
 * factories fix which fields a random or an exclusive send leaves out.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import com.google.gson.annotations.SerializedName;

public class SendPackParams {
    @SerializedName("jieshouid")
    public String receiverId;
    @SerializedName("money")
    public String amount;
    @SerializedName("name")
    public String title;
    @SerializedName("qunid")
    public String groupId;
    @SerializedName("shuliang")
    public int count;
    @SerializedName("zhifumima")
    public String payPass;
    public String allopatryCode;

    public SendPackParams(String receiverId, String amount, String title, String groupId, int count, String payPass) {
        this.receiverId = receiverId;
        this.amount = amount;
        this.title = title;
        this.groupId = groupId;
        this.count = count;
        this.payPass = payPass;
    }

    /**
     * A random send has no receiver, so receiverId stays null, and Gson skips null fields by
     * default.
     */
    public static SendPackParams random(String amount, String title, String groupId, int count, String payPass) {
        return new SendPackParams(null, amount, title, groupId, count, payPass);
    }

    /**
     * The exclusive forms set count to 0, which is still sent because it is an int; this overload
     * also leaves groupId null.
     */
    public static SendPackParams exclusive(String receiverId, String amount, String title, String payPass) {
        return new SendPackParams(receiverId, amount, title, null, 0, payPass);
    }

    public static SendPackParams exclusive(String receiverId, String amount, String title, String groupId, String payPass) {
        return new SendPackParams(receiverId, amount, title, groupId, 0, payPass);
    }
}
