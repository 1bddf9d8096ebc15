/*
 * Develop mode is on when isDebug is set or when KRuntime.isEnvFlagSet holds.
 */
package com.tencent.qcloud.tim.uikit.develop

import com.dalnoza.teldano.app.KRuntime

object DebugTools {
    @JvmStatic
    var isDebug = false
    @JvmStatic
    val isDevelopMode: Boolean
        get() = isDebug || KRuntime.isEnvFlagSet
}
