package app.common.notify;

import teldano.util.SpStore;

/**
 * Whether a new message rings and vibrates; both are on until the user turns them off.
 */
public final class NotifyPreferences {

    private static final String KEY_SOUND = "key_notify_sound";
    private static final String KEY_VIBRATE = "key_notify_vibrate";

    private NotifyPreferences() {
    }

    public static boolean isSoundOn() {
        return SpStore.get(KEY_SOUND, Boolean.TRUE);
    }

    public static void setSoundOn(boolean on) {
        SpStore.put(KEY_SOUND, on);
    }

    public static boolean isVibrateOn() {
        return SpStore.get(KEY_VIBRATE, Boolean.TRUE);
    }

    public static void setVibrateOn(boolean on) {
        SpStore.put(KEY_VIBRATE, on);
    }
}
