package teldano.util

import com.google.gson.Gson

/**
 * One shared Gson for reading and writing JSON.
 */
object JsonUtils {

  @JvmField
  val instance: Gson = Gson()

  @JvmStatic
  fun toJson(value: Any?): String = instance.toJson(value)
}
