package teldano.permission

import android.app.Activity
import android.content.Intent

/**
 * Opens a settings page for the activity, which hears the answer in onActivityResult.
 */
class ContextPermissionHandler(val activity: Activity) {

    fun startForResult(intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }
}
