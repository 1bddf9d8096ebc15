package com.tencent.qcloud.tim.uikit.component.account;

/**
 * Told by LoginManagerKit when a login ends (true when the app may continue) and before the account
 * data is cleared on logout.
 */
public interface AccountObserver {

    void onLogin(boolean success);

    default void onLogout() {
    }
}
