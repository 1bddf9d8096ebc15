package app.extra.kit.module;

import android.app.Application;

import com.tencent.qcloud.tim.uikit.config.MessageUIConfigs;

/**
 * Sets up the kit's modules once at application start: the look of the chat messages.
 */
public class ModuleInitializer {

    private ModuleInitializer() {
    }

    public static void init(Application application) {
        MessageUIConfigs.setupProperties();
    }
}
