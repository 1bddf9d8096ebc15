/*
 * Static no-more-data hook whose body is empty, so calling it has no effect.
 */
package app.im.uikit.component.network.source.load.defaults

import com.tencent.qcloud.tim.uikit.component.network.source.DataLoadCallback

object LoadCallbackDefaults {
  @JvmStatic
  fun onNoMoreData(callback: DataLoadCallback<*>) {

  }
}
