package app.push.service;

import android.text.TextUtils;
import android.util.Log;

import app.push.PushPlatform;
import teldano.util.SpStore;

/**
 * Keeps the push token that the chosen platform's push service handed back, under the platform's token key.
 */
public class TokenManager {

    private static final String TAG = "TokenManager";
    private static final TokenManager INSTANCE = new TokenManager();

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the token that the platform (PushPlatform's codes) issued. The token arrives after registerByPlatform
     * has saved the chosen platform, whose key it is stored under.
     */
    public void updateToken(String token, int platform) {
        Log.i(TAG, "token of platform " + platform);
        SpStore.putString(PushPlatform.getTokenKey(), token);
    }

    public void clearToken() {
        String key = PushPlatform.getTokenKey();
        if (!TextUtils.isEmpty(key)) {
            SpStore.remove(key);
        }
    }
}
