/*
 * Integer codes, mode values, the broadcast action and extra keys shared with the AppManager app.
 * The codes match the code and mode values of Environment's constants.
 */
package teldano.appmanager

object EnvConstants {

  // environment code
  const val CODE_RELEASE = 0
  const val CODE_BETA = 1
  const val CODE_ALPHA = 2

  // mode
  const val MODE_RELEASE = 0
  const val MODE_DEVELOP = 1

  // intent action
  const val ACTION_ENV_CHANGED = "com.dalnoza.appmanager.env_changed"

  // intent extra keys
  const val EXTRA_PACKAGE_NAME = "extra_package_name"
  const val EXTRA_BASE_URL = "extra_base_url"
  const val EXTRA_ENV_CODE = "extra_env_code"
  const val EXTRA_MODE = "extra_mode"
}
