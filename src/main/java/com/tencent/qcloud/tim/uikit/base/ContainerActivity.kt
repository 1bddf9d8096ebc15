/*
 * Hosts a single fragment chosen by a route path. start() puts the path under "extra_path"
 * together with any caller extras and launches the activity. onCreate reads the path back, asks
 * RouteDistributor for the fragment and puts it into fl_container.
 */
package com.tencent.qcloud.tim.uikit.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.systembar.SystemBarConfig
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor

// 以一个空的Activity作为Fragment 容器
class ContainerActivity : TXBaseActivity(R.layout.layout_container) {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, path: String, extras: Bundle? = null) {
            val intent = Intent(context, ContainerActivity::class.java)
                .putExtra("extra_path", path)
            extras?.let { intent.putExtras(it) }
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no path, finish() is called, but the route lookup and transaction below still run
        // with an empty path.
        val path = intent.getStringExtra("extra_path") ?: run {
            finish(); ""
        }
        // The extras passed on still contain "extra_path" next to the caller's own extras.
        val fragment = RouteDistributor.navigateToFragment(path, intent.extras)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fl_container, fragment)
            // commitAllowingStateLoss lets the commit go ahead even if the state has already been
            // saved, with the risk that this transaction is lost on restore.
            commitAllowingStateLoss()
        }
    }

    override fun onNavigationConfigured(config: SystemBarConfig) {
        config.mode = 0
    }

    override fun onStatusConfigured(config: SystemBarConfig) {
        config.mode = 0
    }

}
