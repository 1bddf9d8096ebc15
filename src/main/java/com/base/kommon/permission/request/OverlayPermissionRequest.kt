package com.base.kommon.permission.request

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import teldano.permission.ContextPermissionHandler

/**
 * Asks for drawing over other apps on the system's page for this app.
 */
class OverlayPermissionRequest(private val handler: ContextPermissionHandler) {

    fun request(requestCode: Int) {
        val uri = Uri.fromParts("package", handler.activity.packageName, null)
        handler.startForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri), requestCode)
    }
}
