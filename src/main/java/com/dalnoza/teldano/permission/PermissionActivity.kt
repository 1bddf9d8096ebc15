/*
 * Runs one permission request in its own task and reports back through a static callback once the
 * user is done. Each launch function stores the callback in the companion, tags the intent with an
 * operation code (and, for runtime permissions, the permission names), and starts the activity.
 * onCreate then dispatches on that code. Results arrive in onRequestPermissionsResult or
 * onActivityResult, which invoke the callback and finish. Only one callback is held at a time, so
 * a second launch replaces the first.
 */
package com.dalnoza.teldano.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import app.base.common.permission.PermissionCallback
import teldano.permission.ContextPermissionHandler
import com.base.kommon.permission.request.ExtraPermissionRequest
import com.base.kommon.permission.request.OverlayPermissionRequest

@RequiresApi(Build.VERSION_CODES.M)
class PermissionActivity : FragmentActivity() {

    @RequiresApi(Build.VERSION_CODES.M)
    companion object {

        private const val OPERATION_EXTRA_KEY = "KEY_INPUT_OPERATION"
        private const val PERMISSIONS_EXTRA_KEY = "KEY_INPUT_PERMISSIONS"

        private const val OP_PERMISSIONS = 1
        private const val OP_SPECIAL_PERMISSION = 2
        private const val OP_UNKNOWN_SOURCES = 3
        private const val OP_EXTRA = 4

        /**
         * The callback is kept static so it carries over from the launching context into the new
         * activity. It isn't stored in the intent, so a recreated instance finds it null and
         * simply finishes.
         */
        private var callback: PermissionCallback? = null

        private fun startWithCallback(context: Context, intent: Intent, callback: PermissionCallback) {
            PermissionActivity.callback = callback
            // NEW_TASK lets a non-activity context, such as the application, start this activity.
            // Assigning flags replaces any flags already set on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchOverlayRequest(context: Context, callback: PermissionCallback) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(OPERATION_EXTRA_KEY, OP_SPECIAL_PERMISSION)
            startWithCallback(context, intent, callback)
        }

        @JvmStatic
        fun launchUnknownSourcesRequest(context: Context, callback: PermissionCallback) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(OPERATION_EXTRA_KEY, OP_UNKNOWN_SOURCES)
            startWithCallback(context, intent, callback)
        }

        @JvmStatic
        fun launchExtraRequest(context: Context, callback: PermissionCallback) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(OPERATION_EXTRA_KEY, OP_EXTRA)
            startWithCallback(context, intent, callback)
        }

        @JvmStatic
        fun launchPermissionRequest(
                context: Context, permissions: Array<String>, callback: PermissionCallback
        ) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(OPERATION_EXTRA_KEY, OP_PERMISSIONS)
            intent.putExtra(PERMISSIONS_EXTRA_KEY, permissions)
            startWithCallback(context, intent, callback)
        }
    }

    private fun dispatchOperation() {
        // A missing operation extra reads as 0 and falls through to the else branch, which throws.
        when (intent.getIntExtra(OPERATION_EXTRA_KEY, 0)) {
            OP_PERMISSIONS -> {
                if (callback != null) {
                    val permissions = intent.getStringArrayExtra(PERMISSIONS_EXTRA_KEY)
                    if (permissions == null) {
                        // permissions 未传时直接结束
                        finish()
                    } else {
                        requestPermissions(permissions, OP_PERMISSIONS)
                    }
                } else {
                    finish()
                }
            }
            OP_SPECIAL_PERMISSION -> {
                if (callback != null) {
                    // The overlay and extra requests are delegated with this activity wrapped as
                    // the handler, and the operation code doubles as the request code.
                    OverlayPermissionRequest(ContextPermissionHandler(this)).request(OP_SPECIAL_PERMISSION)
                } else {
                    finish()
                }
            }
            OP_UNKNOWN_SOURCES -> {
                if (callback != null) {
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    // The package URI scopes the settings screen to this app alone.
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivityForResult(intent, OP_UNKNOWN_SOURCES)
                } else {
                    finish()
                }
            }
            OP_EXTRA -> {
                if (callback != null) {
                    ExtraPermissionRequest(ContextPermissionHandler(this)).request(OP_EXTRA)
                } else {
                    finish()
                }
            }
            else -> throw AssertionError("Unknown operation ${intent.getIntExtra(OPERATION_EXTRA_KEY, 0)}.")
        }
    }

    override fun finish() {
        // 清空回调禁止操作传递到 onResult()
        callback = null
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request and result codes are ignored, so the callback only learns that the flow
        // ended and has to check the permission state itself.
        callback?.onResult()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dispatchOperation()
    }

    override fun onDestroy() {
        // 清空回调禁止操作传递到 onResult()
        callback = null
        super.onDestroy()
    }

    /**
     * Only the back key is swallowed; every other key keeps its normal handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> true // 禁止操作被返回键取消
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // grantResults are not passed on. Because finish clears the callback right after this
        // call, it runs at most once per launch.
        callback?.onResult()
        finish()
    }
}
