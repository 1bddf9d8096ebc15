/*
 * Holds the application context for static access and wires up the library at startup. initialize
 * must run first, because context is lateinit and both requireContext and defaultTag read it. It
 * stores the context and the tag, starts KRuntime and the Logger, and registers ScreenSizeLogger.
 */
package teldano.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dalnoza.teldano.app.KRuntime
import app.insets.realScreenSize
import app.insets.shortName
import teldano.util.AppInfoUtils
import teldano.util.Logger
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/*  Android Application Context Access */
object Teldano {

  @JvmStatic
  lateinit var context: Context

  @JvmStatic
  val requireContext: Context get() = context

  @JvmStatic
  val defaultTag: String by lazy {
    // For package a.b.c this yields a_b_c_, and it is computed once on first read.
    requireContext.packageName.replace('.','_') + "_"
  }

  var tag = "Teldano"

  @JvmOverloads
  fun initialize(
      application: Application,
      enableLogger: Boolean,
      tag: String = AppInfoUtils.getAppLabel(application)
  ) {
    context = application.applicationContext
    // tag is limited to 22 characters
    this.tag = tag.take(22)
    KRuntime.init(application)
    Logger.setEnabled(enableLogger)
    application.registerActivityLifecycleCallbacks(ScreenSizeLogger(application))
  }

  fun unregister(application: Application) {
    KRuntime.unregister(application)
  }

  class ScreenSizeLogger(
      private val application: Application
  ) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, state: Bundle?) {
      val screenSize = activity.realScreenSize
      Logger.debug("${activity.shortName}, realScreenSize : $screenSize")
      // Because it unregisters here, only the first created activity is logged, and that call also
      // fills the shared screen-size cache.
      application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
  }
}
