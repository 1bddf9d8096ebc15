/*
 * A LiveData holding a loading state, with shortcut checks for groups of states. setValue also
 * saves the value in oldValue. temporal() shows a state without saving it, and restore() goes back
 * to the last saved one. Both call setValue directly, so they must run on the main thread.
 */
package com.tencent.qcloud.tim.uikit.component.lifecycle

// 加载状态
class LoadStatus constructor(
    value: Values
) : SafeLiveData<LoadStatus.Values>(value) {

    enum class Values {
        SUCCESS,      // 加载成功
        LOADING,      // 正在加载
        ERROR,        // 加载失败
        EMPTY,        // 加载成功，但数据为空
        IN_PROGRESS   // 加载中(刷新，重新加载)
    }

    /**
     * When the superclass init runs, it goes through the overridden setValue before this
     * initializer. This line then sets oldValue again to the same starting value.
     */
    private var oldValue: Values? = value

    constructor() : this(LoadStatus.Values.EMPTY)

    public override fun setValue(value: Values?) {
        super.setValue(value)
        oldValue = value
    }

    fun restore() {
        setValue(oldValue)
    }

    fun temporal(value: Values?) {
        super.setValue(value)
    }

    val error: Boolean
        get() = value === Values.ERROR

    /**
     * IN_PROGRESS counts as success because data has already loaded once and is only being
     * refreshed.
     */
    val success: Boolean
        get() = value === Values.SUCCESS || value === Values.IN_PROGRESS

    val empty: Boolean
        get() = value === Values.EMPTY

    val loading: Boolean
        get() = value === Values.LOADING

    /**
     * finished is true only for SUCCESS or EMPTY. IN_PROGRESS does not count here, although
     * success treats it as true.
     */
    val finished: Boolean
        get() = value === Values.SUCCESS || value === Values.EMPTY

    val noData: Boolean
        get() = value === Values.EMPTY || value === Values.ERROR
}
