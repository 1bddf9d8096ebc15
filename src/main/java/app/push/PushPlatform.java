/*
 * Caches the chosen push platform number in a static field backed by SpStore under PLATFORM_KEY,
 * and maps that number to a token key and a log name. loadPlatform fills the cache from storage
 * and savePlatform writes both, while getTokenKey and getPlatformName read only the field.
 */
package app.push;

import teldano.util.SpStore;

public class PushPlatform {
    // 1=小米；2=华为；3=OPPO；4=VIVO；5=魅族；6=谷歌；0=未选择
    public static int platform = 0;

    public static int loadPlatform() {
        // Zero means unset, so a stored 0 is reread on every call; any nonzero value stays cached
        // for the life of the process.
        if (platform == 0) {
            platform = SpStore.getInt(PushConstants.PLATFORM_KEY, 0);
        }
        return platform;
    }

    public static void savePlatform(int platform) {
        PushPlatform.platform = platform;
        SpStore.putInt(PushConstants.PLATFORM_KEY, platform);
    }

    /**
     * Returns one shared key for platforms 1 to 6 and null otherwise. Until the field has been
     * loaded or saved, it returns null.
     */
    public static String getTokenKey() {
        switch (platform) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return PushConstants.HUAWEI_TOKEN_KEY;
            default:
                return null;
        }
    }

    /**
     * Reads the field without loading it, so before loadPlatform or savePlatform it reports
     * UNKNOWN.
     */
    public static String getPlatformName() {
        switch (platform) {
            case 1:
                return "XIAOMI";
            case 2:
                return "HUAWEI";
            case 3:
                return "OPPO";
            case 4:
                return "VIVO";
            case 5:
                return "MEIZU";
            case 6:
                return "GOOGLE";
            default:
                return "UNKNOWN";
        }
    }
}
