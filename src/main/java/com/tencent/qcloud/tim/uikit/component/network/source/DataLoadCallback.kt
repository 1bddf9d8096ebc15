package com.tencent.qcloud.tim.uikit.component.network.source

import app.im.uikit.component.network.source.load.defaults.LoadCallbackDefaults

/**
 * What a DataSource reports to its subscriber: the data loaded, a failure, or that the last page
 * has been delivered.
 */
interface DataLoadCallback<T> {

    fun onDataLoaded(data: T?)

    fun onLoadFailed(code: Int, msg: String?, exception: Exception?)

    fun onNoMoreData() {
        LoadCallbackDefaults.onNoMoreData(this)
    }
}
