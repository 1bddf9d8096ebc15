// Stands in for the IM SDK's entry point (com.tencent.imsdk.v2.V2TIMManager): the app's client of the in-memory
// ImCloud. Each call does its work at once on the caller's thread; callbacks and listeners run on the main thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMFriendshipManager FRIENDSHIP = new V2TIMFriendshipManager();
    private static final V2TIMGroupManager GROUP = new V2TIMGroupManager();
    private static final V2TIMMessageManager MESSAGE = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION = new V2TIMConversationManager();

    private volatile String loginUser;
    private volatile V2TIMSDKListener sdkListener;
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();

    /** One call's work against the cloud, as the logged-in user me. */
    interface Call<T> {
        T run(ImCloud cloud, String me);
    }

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        sdkListener = listener;
        post(() -> {
            if (listener != null) listener.onConnectSuccess();
        });
        return true;
    }

    public void unInitSDK() {
        sdkListener = null;
    }

    /** Succeeds only with a signature that ImCloud.issueUserSig gave for userID. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        deliver(plain(callback), () -> {
            ImCloud.get().login(userID, userSig, this);
            loginUser = userID;
            return null;
        });
    }

    public void logout(V2TIMCallback callback) {
        deliver(plain(callback), () -> {
            ImCloud.get().logout(loginUser, this);
            loginUser = null;
            return null;
        });
    }

    /** The logged-in user's ID, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    /** Profiles of the known users among userIDList, in its order. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        answer(callback, (cloud, me) -> cloud.usersInfo(me, userIDList));
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    /** The cloud ended this session. */
    void kickedOffline() {
        loginUser = null;
        V2TIMSDKListener listener = sdkListener;
        post(() -> {
            if (listener != null) listener.onKickedOffline();
        });
    }

    /** Runs event on each listener of listeners, on the main thread. */
    <L> void emit(List<L> listeners, Consumer<L> event) {
        post(() -> {
            for (L listener : listeners) event.accept(listener);
        });
    }

    /** Runs call as the logged-in user and answers callback with its value or its failure. */
    static <T> void answer(V2TIMValueCallback<T> callback, Call<T> call) {
        deliver(callback, () -> {
            String me = INSTANCE.loginUser;
            if (me == null) throw new ImCloud.Failure(ImCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return call.run(ImCloud.get(), me);
        });
    }

    static <T> void deliver(V2TIMValueCallback<T> callback, Supplier<T> work) {
        try {
            T value = work.get();
            post(() -> {
                if (callback != null) callback.onSuccess(value);
            });
        } catch (ImCloud.Failure failure) {
            post(() -> {
                if (callback != null) callback.onError(failure.code, failure.getMessage());
            });
        }
    }

    static <T> V2TIMValueCallback<T> plain(V2TIMCallback callback) {
        return callback == null ? null : new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        };
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
