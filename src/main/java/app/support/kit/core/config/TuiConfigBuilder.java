package app.support.kit.core.config;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

/**
 * Builds the IM SDK options that TUIKit.init hands to the SDK.
 */
public class TuiConfigBuilder {

    public V2TIMSDKConfig build() {
        return new V2TIMSDKConfig();
    }
}
