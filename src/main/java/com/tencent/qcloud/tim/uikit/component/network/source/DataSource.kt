package com.tencent.qcloud.tim.uikit.component.network.source

import com.tencent.qcloud.tim.uikit.component.lifecycle.LoadStatus

/**
 * One load at a time: subscribe() marks the source loading and starts onSubscription(); the
 * subclass ends it with setResult() or setFailure(), which reach the subscribed callback.
 */
abstract class DataSource<T> {

    val status = LoadStatus()

    private var callback: DataLoadCallback<T>? = null

    protected abstract fun onSubscription()

    fun subscribe(callback: DataLoadCallback<T>) {
        this.callback = callback
        status.set(LoadStatus.Values.LOADING)
        onSubscription()
    }

    fun setResult(data: T?, last: Boolean) {
        status.set(if (data == null) LoadStatus.Values.EMPTY else LoadStatus.Values.SUCCESS)
        val cb = callback ?: return
        cb.onDataLoaded(data)
        if (last) cb.onNoMoreData()
    }

    fun setFailure(code: Int, msg: String?, exception: Exception?) {
        status.set(LoadStatus.Values.ERROR)
        callback?.onLoadFailed(code, msg, exception)
    }

    /**
     * Forgets the subscriber, so a load still running reports to no one, and resets the status.
     */
    fun clear() {
        callback = null
        status.set(LoadStatus.Values.EMPTY)
    }
}
