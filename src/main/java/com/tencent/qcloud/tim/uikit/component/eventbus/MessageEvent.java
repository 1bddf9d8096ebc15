/*
 * Immutable: both fields are final and public, so receivers can read them directly or through the
 * getters. Each obtain call builds a new event rather than reusing one.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

import androidx.annotation.NonNull;

/**
 * An EventBus event: a code (what) telling the receivers what happened, and an optional payload.
 */
public class MessageEvent<T> {

    public final int what;
    public final T data;

    public MessageEvent(int what, T data) {
        this.what = what;
        this.data = data;
    }

    public static <T> MessageEvent<T> obtain(int what) {
        return new MessageEvent<>(what, null);
    }

    public static <T> MessageEvent<T> obtain(int what, T data) {
        return new MessageEvent<>(what, data);
    }

    public int getWhat() {
        return what;
    }

    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the payload through its own toString, or "null" when there is none.
        return "MessageEvent{what=" + what + ", data=" + data + "}";
    }
}
