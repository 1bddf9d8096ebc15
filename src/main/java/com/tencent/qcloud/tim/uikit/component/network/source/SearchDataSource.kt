/*
 * Runs one paged search request per subscription and hands the page to the DataSource base through
 * setResult or setFailure. The constructor's from chooses which search runs, and type chooses
 * between the group and user endpoints for the general search. keyword and groupId supply the
 * query values. mNextPage is shared across calls: setKeyword rewinds it to 1 and each successful
 * response moves it to result.next, so repeated subscriptions walk through the pages of one
 * keyword. Call setKeyword, and set groupId for member search, before subscribing.
 */
package com.tencent.qcloud.tim.uikit.component.network.source

import com.dalnoza.rxhttp.EasyHttp
import com.dalnoza.rxhttp.callback.SimpleCallBack
import com.dalnoza.rxhttp.exception.ApiException
import com.dalnoza.rxhttp.model.HttpParams
import com.dalnoza.rxhttp.model.ListResult
import com.dalnoza.rxhttp.request.PostRequest
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo

class SearchDataSource(private val from: Int, private val type: Int) : DataSource<ListResult<out Any>>() {

    private var keyword = ""
    val nextPage: Int
        get() = mNextPage

    private var mNextPage = 1
    /**
     * Sent as qunid by the member search, so it must be set before a from == 2 subscription or an
     * empty id goes out.
     */
    var groupId = ""

    /**
     * A new keyword rewinds paging, so the next subscription asks for page 1 instead of continuing
     * the previous search's count; returns this for chaining.
     */
    fun setKeyword(input: String): SearchDataSource {
        mNextPage = 1
        this.keyword = input
        return this
    }

    /**
     * A from value outside 0 to 3 throws IllegalAccessException only when a subscription starts,
     * not at construction.
     */
    override fun onSubscription() {
        // 0: search by account or group code, 1 and 3: search friends, 2: search members of groupId
        when (from) {
            0 -> findMore(keyword, type)
            1, 3 -> findFriends(keyword)
            2 -> findGroupMembers(keyword)
            else -> throw IllegalAccessException("Unsupported search source: $from")
        }
    }

    private fun findFriends(input: String) {
        val params = HttpParams().apply {
            put("pageNo", mNextPage)
            put("zhanghaoornicheng", input)
        }
        (EasyHttp.post("/apphaoyou/haoyoulist")
                .params(params)
                .accessToken(true)
                .timeStamp(true) as PostRequest).submit(object : SimpleCallBack<ListResult<LocalUserInfo>>() {
            override fun onError(e: ApiException) {
                super.onError(e)
                setFailure(e.code, e.message, e)
            }

            // The page is delivered first, and the counter advances only when isSuccess holds. For
            // example, requesting page 1 and receiving next = 2 makes the following subscription
            // send pageNo 2, while an error leaves mNextPage unchanged so a retry asks for the
            // same page.
            override fun onSuccess(result: ListResult<LocalUserInfo>) {
                super.onSuccess(result)
                setResult(result, result.isLast)
                if (result.isSuccess) {
                    mNextPage = result.next
                }
            }
        })
    }

    /**
     * Matches input within the members of groupId, sent as nichengorcode alongside the current
     * page.
     */
    private fun findGroupMembers(input: String) {
        val params = HttpParams().apply {
            put("nichengorcode", input)
            put("pageNo", mNextPage)
            put("qunid", groupId)
        }
        (EasyHttp.post("/appqunchengyuan/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true) as PostRequest).submit(object : SimpleCallBack<ListResult<LocalMemberInfo>>() {
            override fun onError(e: ApiException) {
                super.onError(e)
                setFailure(e.code, e.message, e)
            }

            override fun onSuccess(result: ListResult<LocalMemberInfo>) {
                super.onSuccess(result)
                setResult(result, result.isLast)
                if (result.isSuccess) {
                    mNextPage = result.next
                }
            }
        })
    }

    /**
     * The type argument shadows the constructor field with the same value. Type 2 sends input as
     * quncode to the group list, and any other value sends it as zhanghao to the user list.
     */
    private fun findMore(input: String, type: Int) {
        val params = HttpParams().apply {
            put("pageNo", mNextPage)
        }
        val url = if (type == 2) {
            params.put("quncode", input)
            "/appqun/qunlist"
        } else {
            params.put("zhanghao", input)
            "/apphaoyou/list"
        }
        val request = (EasyHttp.post(url).params(params).accessToken(true).timeStamp(true) as PostRequest)
        // The callback is split on type again because each endpoint's items are parsed into a
        // different class, LocalGroupInfo or LocalUserInfo.
        if (type == 2) {
            request.submit(object : SimpleCallBack<ListResult<LocalGroupInfo>>() {
                override fun onError(e: ApiException) {
                    super.onError(e)
                    setFailure(e.code, e.message, e)
                }

                override fun onSuccess(result: ListResult<LocalGroupInfo>) {
                    super.onSuccess(result)
                    setResult(result, result.isLast)
                    if (result.isSuccess) {
                        mNextPage = result.next
                    }
                }
            })
        } else {
            request.submit(object : SimpleCallBack<ListResult<LocalUserInfo>>() {
                override fun onError(e: ApiException) {
                    super.onError(e)
                    setFailure(e.code, e.message, e)
                }

                override fun onSuccess(result: ListResult<LocalUserInfo>) {
                    super.onSuccess(result)
                    setResult(result, result.isLast)
                    if (result.isSuccess) {
                        mNextPage = result.next
                    }
                }
            })
        }
    }
}
