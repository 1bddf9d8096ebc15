/*
 * String keys for shared preference entries: one records accepted agreements, one records the
 * permission request.
 */
package app.config;

/**
 * SharePrefs键
 */

public class PrefKeys {
    /**
     * 协议已同意
     */
    public static final String KEY_AGREEMENTS_ACCEPTED = "key_agreements_accepted";

    public static final String KEY_PERMISSION_REQUESTED = "key_permission_requested";

}
