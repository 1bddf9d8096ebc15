package com.midaza.okayle.ui.modules.discovery;

import com.dalnoza.rxhttp.model.ListResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a paged list on a SmartRefreshLayout and the next page to ask for, as the moments
 * and replies screens page them: page 1 replaces the items, later pages append, and after the
 * last page (next == -1) the next load starts over from page 1.
 */
final class PagedList<T> {

    final List<T> items = new ArrayList<>();
    int page = 1;

    /** Takes an answer for {@link #page}; false (after a toast of its message) when it failed. */
    boolean onResult(SmartRefreshLayout layout, ListResult<T> result) {
        layout.finishRefresh(result.isSuccess());
        if (!result.isSuccess()) {
            layout.finishLoadMore(false);
            ToastUtil.toastLongMessage(result.msg);
            return false;
        }
        if (result.next == -1) {
            layout.finishLoadMoreWithNoMoreData();
        } else {
            layout.finishLoadMore(true);
        }
        if (page == 1) items.clear();
        if (result.data != null) items.addAll(result.data);
        page = result.next == -1 ? 1 : result.next;
        return true;
    }

    void onError(SmartRefreshLayout layout) {
        layout.finishRefresh(false);
        layout.finishLoadMore(false);
        ToastUtil.toastLongMessage(R.string.msg_network_error);
    }
}
