package app.core.kommon.insets.holder

import android.util.SparseArray

object ViewHolderMapper {

    /** The key is the current size, so each new type takes the next index. */
    @JvmStatic
    fun <T> register(types: SparseArray<T>, type: T) {
        types.append(types.size(), type)
    }
}
