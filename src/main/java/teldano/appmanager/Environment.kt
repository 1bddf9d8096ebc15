/*
 * Models the app's release, beta and alpha environments and stores the chosen one in the
 * AppManager content provider, keyed by the calling app's package name. saveEnvironment and
 * loadEnvironment first check that the provider can be reached; otherwise they do nothing or
 * return the default. Saving looks for an existing row and updates it, or inserts one when none
 * matches. Loading maps the stored code to a constant through fromCode and then writes the stored
 * base URL and mode onto that constant, so every user of it sees those values.
 */
package teldano.appmanager

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import teldano.appmanager.AppInfoContract.APP_NAME
import teldano.appmanager.AppInfoContract.BASE_URL
import teldano.appmanager.AppInfoContract.ENV_CODE
import teldano.appmanager.AppInfoContract.MODE
import teldano.appmanager.AppInfoContract.PACKAGE_NAME
import teldano.util.AppInfoUtils
import kotlin.jvm.JvmStatic

/**
 * Environment of the app, stored in the AppManager content provider.
 * **/
enum class Environment(
    val code: Int,
    var mode: Int
) {
  // instances
  ENV_RELEASE(code = 0, mode = 0),
  ENV_BETA(code = 1, mode = 1),
  ENV_ALPHA(code = 2, mode = 1);

  // properties
  var baseUrl: String = ""

  // functions
  private fun codeName(): String {
    return when (code) {
      0 -> "RELEASE"
      1 -> "BETA"
      2 -> "ALPHA"
      else -> "UNMAPPED CODE"
    }
  }

  /**
   * Any mode other than 1, including values not in EnvConstants, prints as RELEASE.
   */
  private fun modeName(): String {
    return when (mode) {
      1 -> "DEVELOP"
      else -> "RELEASE"
    }
  }

  override fun toString(): String {
    return "Environment(code=${codeName()}, mode=${modeName()}, baseUrl='$baseUrl')"
  }

  companion object {

    @SuppressLint("Recycle")
    private fun isProviderInstalled(context: Context): Boolean {
      // The client is only used to test whether the provider can be reached, and it is closed at
      // once.
      val client = context.contentResolver.acquireContentProviderClient(
          AppInfoContract.CONTENT_URI
      )
      if (client != null) {
        client.close()
        return true
      }
      return false
    }

    @JvmStatic
    fun saveEnvironment(context: Context, env: Environment) {
      if (!isProviderInstalled(context)) return // there is no provider
      val packageName = context.packageName
      val values = ContentValues().apply {
        put(PACKAGE_NAME, packageName)
        put(APP_NAME, AppInfoUtils.getAppLabel(context))
        put(BASE_URL, env.baseUrl)
        put(ENV_CODE, env.code)
        put(MODE, env.mode)
      }

      val contentResolver = context.contentResolver

      var cursor: Cursor? = null

      try {
        cursor = contentResolver.query(
            AppInfoContract.CONTENT_URI,
            AppInfoContract.PROJECTION,
            "$PACKAGE_NAME=?",
            arrayOf(context.packageName),
            null
        )
        // A matching row, even one holding different data, leads to an update; an empty or null
        // cursor leads to an insert.
        if (cursor?.moveToFirst() == true)
          contentResolver.update(
              AppInfoContract.CONTENT_URI,
              values,
              "$PACKAGE_NAME=?",
              arrayOf(packageName)
          )
        else
          contentResolver.insert(
              AppInfoContract.CONTENT_URI,
              values
          )
      } catch (e: Exception) {
        // Provider failures are only printed, so callers get no signal that the save failed.
        e.printStackTrace()
      } finally {
        cursor?.close()
      }
    }

    @JvmStatic
    fun loadEnvironment(
        context: Context,
        defValue: Environment = ENV_RELEASE
    ): Environment {

      if (!isProviderInstalled(context)) return defValue // if there is no provider return default value immediately
      var cursor: Cursor? = null
      try {
        cursor = context.contentResolver.query(
            AppInfoContract.CONTENT_URI,
            AppInfoContract.PROJECTION,
            "$PACKAGE_NAME=?",
            arrayOf(context.packageName),
            null
        )
        if (cursor?.moveToFirst() == true) {
          val code = cursor.getInt(cursor.getColumnIndexOrThrow(ENV_CODE))
          // An unknown stored code such as 7 resolves to defValue, which then receives the row's
          // baseUrl and mode.
          val result = fromCode(code, defValue)
          result.baseUrl = cursor.getString(cursor.getColumnIndexOrThrow(BASE_URL))
          result.mode = cursor.getInt(cursor.getColumnIndexOrThrow(MODE))
          return result
        }
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        cursor?.close()
      }
      return defValue
    }

    @JvmStatic
    fun fromCode(code: Int, defValue: Environment = ENV_RELEASE): Environment {
      return when (code) {
        0 -> ENV_RELEASE
        1 -> ENV_BETA
        2 -> ENV_ALPHA
        else -> defValue
      }
    }
  }
}
