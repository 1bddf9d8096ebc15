package teldano.util

import android.content.Context
import android.content.SharedPreferences
import teldano.app.Teldano

/**
 * Key-value storage in SharedPreferences, through the context that Teldano.initialize keeps. Without
 * a name the app's default preferences file is used.
 */
object SpStore {

  @JvmStatic
  fun getPreferences(name: String?): SharedPreferences {
    val context = Teldano.requireContext
    return context.getSharedPreferences(name ?: context.packageName + "_preferences", Context.MODE_PRIVATE)
  }

  /**
   * The stored value of key, or defaultValue when there is none or it was stored with another type.
   * The type is that of defaultValue: Boolean, Int, Long, Float or String.
   */
  @JvmStatic
  @Suppress("UNCHECKED_CAST")
  fun <T> get(key: String, defaultValue: T): T {
    val value = getPreferences(null).all[key] ?: return defaultValue
    return if (defaultValue == null || (defaultValue as Any).javaClass.isInstance(value)) value as T else defaultValue
  }

  /**
   * Stores a Boolean, Int, Long, Float or String; null removes the key.
   */
  @JvmStatic
  fun put(key: String, value: Any?) {
    val editor = getPreferences(null).edit()
    when (value) {
      null -> editor.remove(key)
      is Boolean -> editor.putBoolean(key, value)
      is Int -> editor.putInt(key, value)
      is Long -> editor.putLong(key, value)
      is Float -> editor.putFloat(key, value)
      is String -> editor.putString(key, value)
      else -> throw IllegalArgumentException("SpStore can't store ${value.javaClass.name}")
    }
    editor.apply()
  }

  @JvmStatic
  fun getInt(key: String, defaultValue: Int): Int = getPreferences(null).getInt(key, defaultValue)

  @JvmStatic
  fun putInt(key: String, value: Int) = put(key, value)

  @JvmStatic
  @JvmOverloads
  fun getString(key: String, defaultValue: String?, name: String? = null): String? =
    getPreferences(name).getString(key, defaultValue)

  @JvmStatic
  @JvmOverloads
  fun putString(key: String, value: String?, name: String? = null) {
    getPreferences(name).edit().putString(key, value).apply()
  }

  @JvmStatic
  fun save(key: String, value: String?) = putString(key, value)

  @JvmStatic
  fun remove(key: String) {
    getPreferences(null).edit().remove(key).apply()
  }
}
