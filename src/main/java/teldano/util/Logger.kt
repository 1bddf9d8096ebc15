package teldano.util

import android.os.Looper
import android.util.Log
import java.text.MessageFormat

/**
 * The app's log, written to android.util.Log under the default tag unless a tag is given.
 * Nothing is written while it is disabled.
 */
object Logger {

    private const val DEFAULT_TAG = "Teldano"

    private var enabled = true

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun getDefaultTag(): String = DEFAULT_TAG

    /** Debug mode turns the log on as well. */
    @JvmStatic
    fun setDebug(debug: Boolean) {
        enabled = debug
    }

    /** The caller at the given stack depth, as "Class.method(File:line)". */
    @JvmStatic
    fun tag(depth: Int): String {
        val stack = Thread.currentThread().stackTrace
        val e = stack[depth.coerceIn(0, stack.size - 1)]
        return "${e.className.substringAfterLast('.')}.${e.methodName}(${e.fileName}:${e.lineNumber})"
    }

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun log(message: String) = write(DEFAULT_TAG, message)

    /** The pattern takes its arguments as {0}, {1}, ... */
    @JvmStatic
    fun log(tag: String, pattern: String, vararg args: Any?) = write(tag, MessageFormat.format(pattern, *args))

    @JvmStatic
    fun debug(message: String) = write(DEFAULT_TAG, message)

    @JvmStatic
    fun d(e: Throwable) = write(DEFAULT_TAG, Log.getStackTraceString(e))

    @JvmStatic
    fun i(message: String) = info(DEFAULT_TAG, message)

    @JvmStatic
    fun info(message: String) = info(DEFAULT_TAG, message)

    @JvmStatic
    fun info(tag: String, message: String) {
        if (enabled) Log.i(tag, message)
    }

    @JvmStatic
    fun e(e: Throwable) = error(DEFAULT_TAG, "", e)

    @JvmStatic
    fun error(message: String) = error(DEFAULT_TAG, message, null)

    @JvmStatic
    fun error(message: String, e: Throwable?) = error(DEFAULT_TAG, message, e)

    @JvmStatic
    fun errorWithTag(tag: String, message: String) = error(tag, message, null)

    @JvmStatic
    fun error(tag: String, message: String, e: Throwable?) {
        if (enabled) Log.e(tag, message, e)
    }

    private fun write(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }
}

fun Throwable.logError() = Logger.error(toString(), this)
