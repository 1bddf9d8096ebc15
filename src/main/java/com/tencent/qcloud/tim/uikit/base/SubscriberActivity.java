package com.tencent.qcloud.tim.uikit.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen that receives the MessageEvents posted on the default EventBus (TXBaseActivity
 * registers it), on the main thread, in handleEvent. The subclass tells the events it wants by
 * their what.
 */
public abstract class SubscriberActivity<T> extends TXBaseActivity {

    public SubscriberActivity(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<T> event) {
        handleEvent(event);
    }

    public abstract void handleEvent(@NonNull MessageEvent<T> event);
}
