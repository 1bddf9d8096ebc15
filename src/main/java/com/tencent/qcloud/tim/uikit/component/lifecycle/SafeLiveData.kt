/*
 * A LiveData that can be set from any thread. set() skips a value equal to the current one, calls
 * setValue on the main thread and postValue from other threads.
 */
package com.tencent.qcloud.tim.uikit.component.lifecycle

import androidx.lifecycle.LiveData
import teldano.util.Logger

abstract class SafeLiveData<T>(
    value: T
) : LiveData<T>() {

    @Synchronized
    fun set(value: T) {
        // The check uses the value already held, so a value still waiting in postValue is not
        // compared against.
        if (super.getValue() == value) return
        if (Logger.isMainThread()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }

    init {
        set(value)
    }
}
