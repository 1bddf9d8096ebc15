// Stands in for Firebase Cloud Messaging's client (com.google.firebase.messaging.FirebaseMessaging): getToken asks
// the stand-in push server (pushcloud.PushCloud) for the device's token off the main thread.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import pushcloud.PushCloud;

public class FirebaseMessaging {

    private static final String VENDOR = "fcm";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        Task<String> task = new Task<>();
        new Thread(() -> task.complete(PushCloud.register(VENDOR), null), "fcm-token").start();
        return task;
    }
}
