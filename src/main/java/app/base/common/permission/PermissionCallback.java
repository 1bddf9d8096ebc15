package app.base.common.permission;

/**
 * Told how a permission request ended. PermissionActivity calls onResult when the system answers;
 * PermissionRequester turns that into onGranted or onDenied.
 */
public interface PermissionCallback {

    default void onGranted() {
    }

    default void onDenied() {
    }

    default void onResult() {
    }
}
