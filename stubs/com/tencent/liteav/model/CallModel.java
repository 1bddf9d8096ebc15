// Stands in for the audio/video calling kit's signalling model (com.tencent.liteav.model.CallModel), which no
// package serves: a call invitation, cancel or hang-up sent as the JSON of an IM custom message whose businessID
// is "av_call". Serializable, as the call notification's intent carries it.
package com.tencent.liteav.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class CallModel implements Serializable {

    private static final String BUSINESS_ID = "av_call";
    public static final int ACTION_DIALING = 1;
    public static final int CALL_TYPE_AUDIO = 1;

    @SerializedName("businessID")
    public String businessId;
    @SerializedName("call_id")
    public String callId;
    @SerializedName("call_type")
    public int callType;
    public int action;
    /** The user who sent the signal and the group of a group call; taken from the message. */
    public String sender;
    public String groupId;

    /**
     * The call signal a custom message carries, or null when it carries none.
     */
    public static CallModel fromMessage(V2TIMMessage msg) {
        if (msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM || msg.getCustomElem() == null) {
            return null;
        }
        CallModel model;
        try {
            String json = new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8);
            model = new Gson().fromJson(json, CallModel.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (model == null || !BUSINESS_ID.equals(model.businessId)) {
            return null;
        }
        model.sender = msg.getSender();
        model.groupId = msg.getGroupID();
        return model;
    }
}
