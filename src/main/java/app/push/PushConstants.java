/*
 * Push constants shared by PushHelper and PushPlatform: SpStore keys, the HMS token scope, URI key
 * names, and numbered push id, app id and key slots.
 */
package app.push;

public class PushConstants {
    /**
     * PushPlatform stores the selected platform number under this key.
     */
    public static final String PLATFORM_KEY = "sp_key_platform";
    public static final String HUAWEI_TOKEN_KEY = "sp_key_huawei_token";
    public static final String OPPO_TOKEN_KEY = "sp_key_huawei_token";
    public static final String VIVO_TOKEN_KEY = "sp_key_huawei_token";
    public static final String MEIZU_TOKEN_KEY = "sp_key_huawei_token";
    public static final String GOOGLE_TOKEN_KEY = "sp_key_huawei_token";
    public static final String XIAOMI_TOKEN_KEY = "sp_key_huawei_token";
    /**
     * Scope passed to the HMS getToken call in PushHelper; deleteHuaweiToken passes the same
     * literal.
     */
    public static final String HMS_TOKEN_SCOPE = "HCM";

    public static final String APP_SCHEME_URI = "APP_SCHEME_URI";
    public static final String APP_HOST_URI = "APP_HOST_URI";

    public static final long FIRST_PUSH_ID = 0L;
    public static final String FIRST_APP_ID = "";
    public static final long SECOND_PUSH_ID = 0L;
    public static final String SECOND_APP_ID = "";
    public static final String SECOND_APP_KEY = "";
    public static final String SECOND_APP_SECRET = "";
    public static final long THIRD_PUSH_ID = 0L;
    public static final String THIRD_APP_ID = "";
    public static final String THIRD_APP_KEY = "";
    public static final String THIRD_APP_SECRET = "";
    public static final long FOURTH_PUSH_ID = 0L;
    public static final String FOURTH_APP_ID = "";
    public static final String FOURTH_APP_KEY = "";
    public static final long FIFTH_PUSH_ID = 0L;
    public static final String FIFTH_APP_ID = "";
    public static final String FIFTH_APP_KEY = "";
    public static final long SIXTH_PUSH_ID = 0L;

}
