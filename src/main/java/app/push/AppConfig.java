/*
 * Compile-time build settings: debug flag, package name, version name and code, and build type.
 */
package app.push;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APP_PACKAGE = "com.example.push";

    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;

    public static final String BUILD_TYPE = "release";
}
