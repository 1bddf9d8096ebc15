/*
 * Names the content URI and the column keys used to read and write per-package app info rows in
 * the AppManager provider; PROJECTION lists every column for queries.
 */
package teldano.appmanager

import android.net.Uri
import android.provider.BaseColumns
import kotlin.jvm.JvmField

/**
 * Contract of the AppManager app info content provider.
 * **/
object AppInfoContract {

  const val BASE_URI_PREFIX = "content://com.dalnoza.appmanager/"

  // content uri
  @JvmField val CONTENT_URI: Uri = Uri.parse("${BASE_URI_PREFIX}app_info")

  // table's columns
  @JvmField val PROJECTION = arrayOf(ID, PACKAGE_NAME, APP_NAME, BASE_URL, ENV_CODE, MODE)

  const val ID = BaseColumns._ID
  const val PACKAGE_NAME = "package_name"
  const val APP_NAME = "app_name"
  const val BASE_URL = "base_url"
  const val ENV_CODE = "env_code"
  const val MODE = "mode"
}
