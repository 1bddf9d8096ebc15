package app.base.common.permission;

import android.content.Context;

import com.dalnoza.teldano.permission.PermissionActivity;

public final class PermissionRequester {

    private PermissionRequester() {
    }

    /**
     * Returns true, calling nothing, when the permissions are already granted. Otherwise asks for
     * them through PermissionActivity, returns false, and later calls onGranted when all were
     * granted, else onDenied.
     */
    public static boolean request(final Context context, final PermissionCallback callback, final String... permissions) {
        if (PermissionChecker.hasPermissions(context, permissions)) {
            return true;
        }
        PermissionActivity.launchPermissionRequest(context, permissions, new PermissionCallback() {
            @Override
            public void onResult() {
                if (PermissionChecker.hasPermissions(context, permissions)) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        });
        return false;
    }
}
