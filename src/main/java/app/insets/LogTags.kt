package app.insets

import android.os.Looper

object LogTags {
    /**
     * True on the main (UI) thread, where a LiveData may be set directly.
     */
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
