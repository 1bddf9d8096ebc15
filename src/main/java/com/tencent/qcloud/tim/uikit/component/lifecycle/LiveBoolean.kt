/*
 * A Boolean LiveData that reads a null value as false, so reverse() always has a value to flip.
 */
package com.tencent.qcloud.tim.uikit.component.lifecycle

class LiveBoolean @JvmOverloads constructor(
    value: Boolean = false,
) : SafeLiveData<Boolean>(value) {

    init {
        set(value)
    }

    override fun getValue() = super.getValue() == true

    fun reverse() {
        set(!value)
    }
}
