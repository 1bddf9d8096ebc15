package app.extra.kit.module;

import teldano.util.Logger;

/**
 * Switches the app's debug logging, e.g. on in develop mode.
 */
public class LogConfig {

    private LogConfig() {
    }

    public static void setDebug(boolean debug) {
        Logger.setDebug(debug);
    }
}
