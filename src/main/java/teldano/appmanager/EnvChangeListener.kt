/*
 * Callback that receives a package name and its new environment.
 */
package teldano.appmanager

interface EnvChangeListener {
  fun onEnvironmentChanged(packageName: String, env: Environment)
}
