// Stands in for the push vendors' servers (Xiaomi, Huawei, OPPO, vivo, Meizu, Firebase) that the vendor SDK
// stand-ins ask for a device token: one token per vendor in this JVM, issued on registration and kept until the
// vendor's unregistration.
package pushcloud;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PushCloud {

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private PushCloud() {
    }

    /**
     * The vendor's token for this device, issued on the first registration and the same until unregistered.
     */
    public static String register(String vendor) {
        return TOKENS.computeIfAbsent(vendor, v -> v + "-" + UUID.randomUUID().toString().replace("-", ""));
    }

    /**
     * The vendor's token for this device is void from now on.
     */
    public static void unregister(String vendor) {
        TOKENS.remove(vendor);
    }
}
