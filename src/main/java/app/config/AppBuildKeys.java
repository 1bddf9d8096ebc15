/*
 * Constant key names for build settings; each value is the key string itself, not the setting it
 * names.
 */
package app.config;

public class AppBuildKeys
{


    /**
     * Bugly Key
     */
    public static final String buglyAppId = "BUGLY_APPID";

    /**
     * 是否调试模式
     */
    public static final String appIsDebug = "APP_IS_DEBUG";

    public static final String timAppId = "TIM_APP_ID";

    public static final String appIdSuffix = "APP_ID_SUFFIX";



}
