package com.base.kommon.permission.request

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import teldano.permission.ContextPermissionHandler

/**
 * Asks for the permissions the system has no request dialog for, on the app's details page.
 */
class ExtraPermissionRequest(private val handler: ContextPermissionHandler) {

    fun request(requestCode: Int) {
        val uri = Uri.fromParts("package", handler.activity.packageName, null)
        handler.startForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), requestCode)
    }
}
