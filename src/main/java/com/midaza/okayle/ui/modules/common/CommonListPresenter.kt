/*
 * Drives a paged, pull-to-refresh list inside root by finding the refresh layout, recycler and
 * empty layout there and registering itself as their refresh/load-more listener and as a lifecycle
 * observer. Refresh, reload and pull-down request page 1 from the DataSource, while load-more
 * requests the stored pages value. Every load reports to one shared callback, which replaces or
 * appends items, advances pages, finishes the refresh layout's animations and toggles the empty
 * view. On ON_DESTROY, items and pages are reset and the view references are set to null.
 */
package com.midaza.okayle.ui.modules.common

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ItemClickListener
import app.ui.click.ViewHolderFactory
import app.systembar.immerseNavigation
import app.insets.clearItemDecoration
import teldano.util.ParamType
import com.dalnoza.rxhttp.callback.CallBack
import com.dalnoza.rxhttp.callback.IType
import com.dalnoza.rxhttp.callback.SimpleCallBack
import com.dalnoza.rxhttp.exception.ApiException
import com.dalnoza.rxhttp.model.ListResult
import com.dalnoza.rxhttp.utils.Utils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.qcloud.tim.uikit.component.EmptyLayout
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.midaza.okayle.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class CommonListPresenter<VH : CommonViewHolder<T>, T>(
    owner: LifecycleOwner,
    root: ViewGroup,
    private val delegate: DataSource<VH, T>
) :
	OnRefreshLoadMoreListener, LifecycleEventObserver, IType<ListResult<T>> {
	var smartRefreshLayout: SmartRefreshLayout?
		private set
	var recyclerView: RecyclerView?
		private set
	var emptyLayout: EmptyLayout?
		private set

	var itemClickListener: ItemClickListener<T>? = null

	/**
	 * Only onSuccess touches this, so the recycler gets its adapter when the first result that
	 * passes isSuccess() arrives, not at construction.
	 */
	private val adapter: RecyclerView.Adapter<VH> by lazy {
		createAdapter().apply {
			recyclerView?.adapter = this
		}
	}

	/**
	 * Lazy, so getType runs on the first load rather than while the base constructor is still
	 * running.
	 */
	private val callBack: CallBack<ListResult<T>> by lazy { createCallBack() }

	protected val items: MutableList<T> = mutableListOf()
	/**
	 * Holds the page the next load-more will request, taken from result.next after each successful
	 * page.
	 */
	var pages: Int = 1
		private set

	init {
		smartRefreshLayout = root.findViewById(R.id.common_list_refresh_layout)
		recyclerView = root.findViewById(R.id.common_list_recycler_view)
		emptyLayout = root.findViewById(R.id.common_list_empty_layout)
		smartRefreshLayout?.let {
			it.setOnRefreshLoadMoreListener(this)
		}
		owner.lifecycle.addObserver(this)
	}

	private fun createAdapter(): RecyclerView.Adapter<VH> {
		return object : RecyclerView.Adapter<VH>() {
			override fun onBindViewHolder(holder: VH, position: Int) {
				holder.setListener(itemClickListener)
				holder.bindData(items[position])
			}

			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
				return delegate.createViewHolder(parent, viewType)
			}

			override fun getItemCount(): Int {
				return items.size
			}

			override fun getItemViewType(position: Int): Int {
				return delegate.getItemViewType(position)
			}
		}
	}

	private fun createCallBack(): SimpleCallBack<ListResult<T>> {
		return object : SimpleCallBack<ListResult<T>>(getType()) {
			override fun onError(e: ApiException) {
				super.onError(e)
				delegate.onResult(null, false)
				// Reload and refresh reset pages to 1 before loading, so pages == 1 marks a failed
				// refresh and anything else a failed load-more.
				if (pages == 1) {
					if (refreshEnabled) smartRefreshLayout?.finishRefresh(false)
				} else {
					if (loadMoreEnabled) smartRefreshLayout?.finishLoadMore(false)
				}
				updateEmptyView(false)
			}

			override fun onSuccess(result: ListResult<T>) {
				super.onSuccess(result)
				delegate.onResult(result, true)
				// Both finish calls check the enabled flags, because a load started with refresh
				// disabled has no running animation to end.
				if (refreshEnabled && pages == 1) smartRefreshLayout?.finishRefresh(true)
				if (loadMoreEnabled) {
					if (result.next == -1) {
						smartRefreshLayout?.finishLoadMoreWithNoMoreData()
					} else {
						smartRefreshLayout?.finishLoadMore(true)
					}
				}
				when {
					result.isSuccess() -> {
						// A first page replaces the list; later pages append to it.
						if (pages == 1) items.clear()
						items.addAll(result.data)
						adapter.notifyDataSetChanged()
						// With next = 3, load-more asks for page 3; with next = -1, pages falls
						// back to 1.
						pages = if (result.next == -1) 1 else result.next
					}
					else -> {
						ToastUtil.toastLongMessage(result.msg)
					}
				}
				// When items are non-empty this still runs if the recycler was hidden, and
				// updateEmptyView then makes it visible again.
				if (items.isEmpty() || recyclerView?.visibility != View.VISIBLE) {
					updateEmptyView(true)
				}
			}
		}
	}

	private fun release() {
		items.clear()
		pages = 1
		smartRefreshLayout = null
		recyclerView = null
		emptyLayout = null
	}

	private fun updateEmptyView(result: Boolean) {
		// An error passes false, so it shows the recycler and hides the empty layout even when
		// items is empty.
		if (items.isEmpty() && result) {
			recyclerView?.visibility = View.GONE
			emptyLayout?.setVisible(true)
		} else {
			recyclerView?.visibility = View.VISIBLE
			emptyLayout?.setVisible(false)
		}
	}

	fun reload() {
		pages = 1
		delegate.load(1, callBack)
	}

	var refreshEnabled: Boolean = true
		set(value) {
			field = value
			smartRefreshLayout?.setEnableRefresh(field)
		}

	var loadMoreEnabled: Boolean = true
		set(value) {
			field = value
			smartRefreshLayout?.setEnableLoadMore(field)
		}

	fun setImmersive(immersive: Boolean) {
		if (immersive) recyclerView?.immerseNavigation() else recyclerView?.clearItemDecoration()
	}

	/**
	 * With refresh enabled, autoRefresh lets the layout show its header and call onRefresh, which
	 * reloads; otherwise page 1 is loaded directly.
	 */
	fun refresh() {
		pages = 1
		if (refreshEnabled) {
			smartRefreshLayout?.autoRefresh()
		} else {
			delegate.load(1, callBack)
		}
	}

	override fun onRefresh(refreshLayout: RefreshLayout) {
		reload()
	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {
		delegate.load(pages, callBack)
	}

	// Builds ListResult<T> from the second type argument declared by the subclass
	override fun getType(): Type {
		// genericSuperclass is only the direct superclass, so the check fails unless the concrete
		// class extends CommonListPresenter with explicit type arguments.
		val genericSuperclass = javaClass.genericSuperclass
		check(genericSuperclass is ParameterizedType) { "\u6ca1\u6709\u586b\u5199\u6cdb\u578b\u53c2\u6570" }
		val params = genericSuperclass.actualTypeArguments
		check(params.size > 1) { "\u6cdb\u578b\u53c2\u6570\u9519\u8bef" }
		val type: Type = params[1]
		return ParamType(ListResult::class.java, type)
	}

	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
		if (event == Lifecycle.Event.ON_DESTROY) {
			release()
		}
	}

	/**
	 * Supplies pages of data and view holders; holderType is fixed once, from the class
	 * Utils.getGenericClass returns for the subclass, and every holder is created through
	 * ViewHolderFactory with it.
	 */
	abstract class DataSource<VH : CommonViewHolder<T>, T> {
		private val holderType: Int

		init {
			@Suppress("UNCHECKED_CAST")
			val type = Utils.getGenericClass(javaClass) as Class<out CommonViewHolder<T>>
			holderType = ViewHolderFactory.getViewHolderType(type)
		}

		open fun getItemViewType(position: Int): Int {
			return 0
		}

		fun createViewHolder(parent: ViewGroup, viewType: Int): VH {
			val viewHolder = ViewHolderFactory.createViewHolder(holderType, parent, viewType)
			@Suppress("UNCHECKED_CAST")
			return viewHolder as VH
		}

		/**
		 * The presenter always passes its shared callback here; load must call it for refresh and
		 * load-more animations to end.
		 */
		abstract fun load(page: Int, callback: CallBack<ListResult<T>>?)

		/**
		 * Called before the presenter updates items, with null and false on an API error.
		 */
		open fun onResult(result: ListResult<T>?, success: Boolean) {

		}
	}
}
