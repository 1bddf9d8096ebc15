package app.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

import teldano.util.JsonUtils;

/**
 * Reads the chat that a tapped offline push opens. The push carries its payload in the intent's "ext" extra as
 * JSON: {"entity": {"sender": ..., "chatType": ...}}.
 */
public final class OfflineMessageParser {

    static final String EXTRA_PAYLOAD = "ext";

    private OfflineMessageParser() {
    }

    /**
     * The payload's message, or null when the intent has no payload or one without a sender.
     */
    public static OfflineMessageBean parse(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        String ext = extras == null ? null : extras.getString(EXTRA_PAYLOAD);
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        Payload payload;
        try {
            payload = JsonUtils.instance.fromJson(ext, Payload.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (payload == null || payload.entity == null || TextUtils.isEmpty(payload.entity.sender)) {
            return null;
        }
        return payload.entity;
    }

    private static class Payload {
        OfflineMessageBean entity;
    }
}
