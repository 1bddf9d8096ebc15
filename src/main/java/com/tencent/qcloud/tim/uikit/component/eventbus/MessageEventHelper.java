package com.tencent.qcloud.tim.uikit.component.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts MessageEvents on the default EventBus. The loading events are received by the running
 * TXBaseActivity, which shows or hides its loading dialog on the main thread, so they may be posted
 * from any thread.
 */
public class MessageEventHelper {

    public static final int EVENT_START_LOADING = 1;
    public static final int EVENT_STOP_LOADING = 2;

    private MessageEventHelper() {
    }

    public static void sendEvent(int what, Object data) {
        EventBus.getDefault().post(MessageEvent.obtain(what, data));
    }

    public static void onStartLoading() {
        sendEvent(EVENT_START_LOADING, null);
    }

    public static void onStopLoading() {
        sendEvent(EVENT_STOP_LOADING, null);
    }
}
