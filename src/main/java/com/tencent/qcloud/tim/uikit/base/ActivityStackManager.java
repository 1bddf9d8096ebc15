package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's created and not yet destroyed activities, oldest first. ActivityLifecycleHelper, once
 * registered on the application, keeps the stack.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * The activity created last that is still alive, or null when there is none.
     */
    @Nullable
    public synchronized Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * True when an instance of the class is alive and not finishing.
     */
    public synchronized boolean contains(@NonNull Class<? extends Activity> clazz) {
        for (Activity activity : mActivities) {
            if (clazz.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets every activity; the activities themselves are left as they are.
     */
    public synchronized void clear() {
        mActivities.clear();
    }

    private synchronized void push(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    private synchronized void remove(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Puts each created activity on top of the stack, brings a resumed one back to the top, and
     * drops it when destroyed.
     */
    public static class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            INSTANCE.push(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            INSTANCE.push(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            INSTANCE.remove(activity);
        }
    }
}
