package teldano.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import teldano.app.Teldano

/**
 * The app's own facts: label, version, package name and manifest meta-data.
 */
object AppInfoUtils {

  /**
   * The manifest meta-data value of key, or defaultValue when it is missing or of another type
   * than defaultValue (aapt stores a number written in the manifest as an Integer, for example).
   */
  @JvmStatic
  fun <T> getMetaData(context: Context, key: String, defaultValue: T): T {
    val metaData = context.packageManager
      .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    val value = metaData?.get(key) ?: return defaultValue
    if (defaultValue != null && !(defaultValue as Any).javaClass.isInstance(value)) {
      return defaultValue
    }
    @Suppress("UNCHECKED_CAST")
    return value as T
  }

  /**
   * The last part of the package name once the application-id suffix is taken off it, e.g.
   * "com.example.app.dev" with suffix ".dev" gives "app".
   */
  @JvmStatic
  fun getShortPackageName(context: Context, appIdSuffix: String): String {
    val packageName = context.packageName.removeSuffix(appIdSuffix)
    return packageName.substringAfterLast('.')
  }

  @JvmStatic
  fun getAppLabel(context: Context): String =
    context.applicationInfo.loadLabel(context.packageManager).toString()

  /**
   * The app's label, read through the context that Teldano.initialize keeps.
   */
  @JvmStatic
  fun getAppName(): String {
    return getAppLabel(Teldano.requireContext)
  }

  @JvmStatic
  fun getVersionName(context: Context): String? =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName

  @JvmStatic
  fun getVersionCode(context: Context): Long =
    PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
