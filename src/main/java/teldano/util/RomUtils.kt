/*
 * Tells which maker's phone the code runs on by checking Build.MANUFACTURER and Build.BRAND
 * against a short list of lowercase names for each maker.
 */
package teldano.util

import android.os.Build

/**
 * Which maker's system the device runs, told by its manufacturer and brand.
 */
object RomUtils {

  @JvmStatic
  val isXiaomi: Boolean
    get() = isMaker("xiaomi", "redmi")

  @JvmStatic
  val isHuawei: Boolean
    get() = isMaker("huawei", "honor")

  @JvmStatic
  val isOppo: Boolean
    get() = isMaker("oppo", "realme", "oneplus")

  @JvmStatic
  val isVivo: Boolean
    get() = isMaker("vivo")

  @JvmStatic
  val isMeizu: Boolean
    get() = isMaker("meizu")

  private fun isMaker(vararg names: String): Boolean {
    // Lowercasing makes "OPPO" match "oppo". A null value becomes empty and matches no name, and
    // only whole names count, not parts of them.
    val manufacturer = Build.MANUFACTURER.orEmpty().lowercase()
    val brand = Build.BRAND.orEmpty().lowercase()
    return names.any { manufacturer == it || brand == it }
  }
}
