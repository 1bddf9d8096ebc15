package com.tencent.qcloud.tim.uikit.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen that receives the MessageEvents posted on the default EventBus while it exists, on the
 * main thread, in handleEvent. The subclass tells the events it wants by their what.
 */
public abstract class SubscriberActivity<T> extends TXBaseActivity {

    public SubscriberActivity(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<T> event) {
        handleEvent(event);
    }

    public abstract void handleEvent(@NonNull MessageEvent<T> event);
}
