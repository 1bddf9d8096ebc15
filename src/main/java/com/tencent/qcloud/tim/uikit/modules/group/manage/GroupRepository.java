/*
 * Process-wide cache and loader for group info, keyed by group code. Entries sit in a 20-entry
 * LRU, and a separate map holds when each one expires, 10 minutes after it was cached. The two
 * load methods serve the cached object when it is complete and unexpired. Otherwise they fetch
 * from the IM SDK, convert the result, cache it, and then add either the admin list or a member
 * page from GroupAPI before calling back. Member-list loaders page through GroupAPI or the SDK
 * without caching. needRefreshCache forces an early reload by zeroing an expiry.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import teldano.core.common.util.GroupInfoFormatter;
import teldano.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 群聊信息仓库，群信息将会被临时缓存10分钟
 */
public class GroupRepository {
    public static final String TAG = "GroupRepository";
    /**
     * LruCache counts each entry as size 1 by default, so this caps the cache at 20 groups,
     * evicting the least recently used.
     */
    public static final int DEFAULT_CACHE_SIZE = 20;

    /**
     * 10 × 60 × 1000 = 600,000 ms, i.e. ten minutes added to the time of caching.
     */
    public static final long EXPIRATION_TIME = 10L * 60L * 1000L;

    public final LruCache<String, GroupInfo> mInfoCache;
    /**
     * Expiry time in epoch milliseconds per group code. Nothing here removes its entries, so it
     * can keep codes the LRU has evicted; those still reload because the cache lookup misses.
     */
    public final LinkedHashMap<String, Long> mCacheTimestamp;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to instance(), with class
     * initialization providing thread-safe publication.
     */
    public static final class InstanceHolder {
        public static final GroupRepository INSTANCE = new GroupRepository();
    }

    public static GroupRepository instance() {
        return InstanceHolder.INSTANCE;
    }

    private GroupRepository() {
        mInfoCache = new LruCache<>(DEFAULT_CACHE_SIZE);
        mCacheTimestamp = new LinkedHashMap<>();
    }

    /**
     * Overwrites any earlier entry and restarts its timer; e.g. caching at t = 1,000,000 ms makes
     * it expire at 1,600,000 ms.
     */
    public void cacheGroupInfo(String txGroupCode, @NonNull GroupInfo groupInfo) {
        mInfoCache.put(txGroupCode, groupInfo);
        long expiredAt = System.currentTimeMillis() + EXPIRATION_TIME;
        mCacheTimestamp.put(txGroupCode, expiredAt);
    }

    /**
     * A code with no recorded expiry counts as dirty, and >= makes it dirty at the exact expiry
     * instant; a zeroed expiry is always dirty.
     */
    private boolean isDirty(String txGroupCode) {
        Long expiredAt = mCacheTimestamp.get(txGroupCode);
        return expiredAt == null || System.currentTimeMillis() >= expiredAt;
    }

    /**
     * Returns whatever is cached, expired or not, and null once the entry was never cached or has
     * been evicted.
     */
    public GroupInfo getGroupInfo(String txGroupCode) {
        return mInfoCache.get(txGroupCode);
    }

    /**
     * Marks only codes already tracked; the entry stays readable through getGroupInfo, but the
     * next load fetches again.
     */
    public void needRefreshCache(String txGroupCode) {
        if (mCacheTimestamp.containsKey(txGroupCode)) {
            mCacheTimestamp.put(txGroupCode, 0L);
        }
    }

    /**
     * Keys by getId(), so it only affects an entry cached under that same value as its code.
     */
    public void needRefreshCache(@NonNull GroupInfo groupInfo) {
        String id = groupInfo.getId();
        if (mCacheTimestamp.containsKey(id)) {
            mCacheTimestamp.put(id, 0L);
        }
    }

    /**
     * 加载群聊基础信息并管理员名单填充
     *
     * @param txGroupCode 群号
     * @param callBack    回调
     */
    public void loadGroupBaseInfo(String txGroupCode, @Nullable IUIKitCallBack<GroupInfo> callBack) {
        // The cached object is reused only if it has a non-empty group id, has its admin list and
        // has not expired. Info cached by loadGroupFullInfo alone therefore does not satisfy a
        // base load.
        GroupInfo groupInfo = mInfoCache.get(txGroupCode);
        String groupId = groupInfo == null ? null : groupInfo.getGroupId();
        // The cached copy is reused only if it has a non-empty group id, its admin list and has not
        // expired, so info cached by loadGroupFullInfo alone does not satisfy a base load.
        if (TextUtils.isEmpty(groupId) || groupInfo.getManagements() == null || isDirty(txGroupCode)) {
            // The SDK call takes a list, so the single code is wrapped in a one-element list.
            List<String> txGroupCodes = new ArrayList<>(1);
            txGroupCodes.add(txGroupCode);
            V2TIMManager.getGroupManager().getGroupsInfo(txGroupCodes, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> groupInfoResults) {
                    // With no SDK result, this bare object is neither converted nor cached, but it
                    // still goes through fillGroupManagements and reaches the callback.
                    GroupInfo groupInfo = new GroupInfo(txGroupCode);
                    if (groupInfoResults != null && groupInfoResults.size() > 0) {
                        V2TIMGroupInfoResult groupInfoResult = groupInfoResults.get(0);
                        Logger.debug(GroupInfoFormatter.format(groupInfoResult));
                        LocalizeHelper.convertTIMGroupInfo(groupInfo, groupInfoResult);
                        groupInfo.setTopChat(ConversationManagerKit.getInstance().isTopConversation(txGroupCode));
                        // The object is cached before its admin list is filled, and the same
                        // instance later receives setManagements. If that admin fetch fails, the
                        // cached entry lacks managements and the next base load fetches again.
                        cacheGroupInfo(txGroupCode, groupInfo);
                    }
                    fillGroupManagements(groupInfo, callBack);
                    TUIKitLog.i(TAG, "loadGroupBaseInfo succeeded, " + groupInfo);
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    // callBack is nullable here, so a load can be fired only to warm the cache.
                    if (callBack != null) {
                        callBack.onError(TAG, code, msg);
                    }
                }
            });
        } else {
            if (callBack != null) {
                // A cache hit answers synchronously with the cached instance itself, so a caller
                // that changes it changes the cache too.
                callBack.onSuccess(groupInfo);
            }
        }
    }

    /**
     * 加载群聊完整信息（含成员列表）
     *
     * @param txGroupCode 群号
     * @param callBack    回调
     */
    public void loadGroupFullInfo(String txGroupCode, @NonNull IUIKitCallBack<GroupInfo> callBack) {
        GroupInfo groupInfo = mInfoCache.get(txGroupCode);
        String groupId = groupInfo == null ? null : groupInfo.getGroupId();
        // Unlike the base load, this checks only for a null id and requires a member list; entries
        // from a base load have none, so they trigger a fetch and get replaced.
        if (groupId == null || groupInfo.getMemberInfos() == null || isDirty(txGroupCode)) {
            List<String> txGroupCodes = new ArrayList<>(1);
            txGroupCodes.add(txGroupCode);
            V2TIMManager.getGroupManager().getGroupsInfo(txGroupCodes, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> groupInfoResults) {
                    GroupInfo groupInfo = new GroupInfo(txGroupCode);
                    if (groupInfoResults != null && groupInfoResults.size() > 0) {
                        V2TIMGroupInfoResult groupInfoResult = groupInfoResults.get(0);
                        Logger.debug(GroupInfoFormatter.format(groupInfoResult));
                        LocalizeHelper.convertTIMGroupInfo(groupInfo, groupInfoResult);
                        groupInfo.setTopChat(ConversationManagerKit.getInstance().isTopConversation(txGroupCode));
                        cacheGroupInfo(txGroupCode, groupInfo);
                    }
                    fillGroupMemberList(groupInfo, callBack);
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    // callBack is @NonNull here and is called without a null check.
                    callBack.onError(TAG, code, msg);
                }
            });
        } else {
            callBack.onSuccess(groupInfo);
        }
    }

    /**
     * Results are not cached. They are wrapped in a new GroupInfo carrying the requested group id,
     * the next-page token and the converted members. A null or empty page yields an empty list.
     */
    public void loadGroupMemberList(QueryMemberBean memberBean, IUIKitCallBack<GroupInfo> callBack) {
        GroupAPI.getGroupMemberList(memberBean, new SimpleCallBack<ListResult<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                callBack.onError(TAG, e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(ListResult<LocalMemberInfo> result) {
                super.onSuccess(result);
                GroupInfo groupInfo = new GroupInfo("");
                groupInfo.setGroupId(memberBean.groupId);
                groupInfo.setNextPage(result.next);
                List<LocalMemberInfo> members = result.data;
                List<ContactItemBean> memberInfos = new ArrayList<>();
                if (members != null && !members.isEmpty()) {
                    String loginUserId = V2TIMManager.getInstance().getLoginUser();
                    for (LocalMemberInfo member : members) {
                        // With skipSelf set, the logged-in user is dropped by matching txCode
                        // against the SDK login id.
                        if (memberBean.skipSelf && TextUtils.equals(member.txCode, loginUserId)) {
                            continue;
                        }
                        ContactItemBean contactItem = LocalizeHelper.convertLocalMemberInfo(member);
                        memberInfos.add(contactItem);
                    }
                }
                groupInfo.setMemberInfos(memberInfos);
                Logger.debug("succeeded, " + groupInfo);
                callBack.onSuccess(groupInfo);
            }
        });
    }

    public void loadTIMGroupMembers(String txGroupCode, long nextSeq, V2TIMValueCallback<List<ContactItemBean>> callback) {
        // The 0 filter and nextSeq go straight to the SDK; the converted members are passed to the
        // callback without the result's next sequence.
        V2TIMManager.getGroupManager().getGroupMemberList(txGroupCode, 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                List<V2TIMGroupMemberFullInfo> members = result.getMemberInfoList();
                List<ContactItemBean> contactItems = new ArrayList<>();
                for (V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo : members) {
                    ContactItemBean contactItem = LocalizeHelper.convertTIMGroupMemberInfo(v2TIMGroupMemberFullInfo);
                    contactItems.add(contactItem);
                }
                callback.onSuccess(contactItems);
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                callback.onError(code, desc);
            }
        });
    }

    private void fillGroupMemberList(GroupInfo groupInfo, IUIKitCallBack<GroupInfo> callBack) {
        // Asks GroupAPI for the member list of the id that the conversion step put on groupInfo.
        QueryMemberBean memberBean = new QueryMemberBean(groupInfo.getGroupId(), 1);
        GroupAPI.getGroupMemberList(memberBean, new SimpleCallBack<ListResult<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                callBack.onError(TAG, e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(ListResult<LocalMemberInfo> result) {
                super.onSuccess(result);
                List<ContactItemBean> memberInfos;
                // An existing list is cleared and refilled in place, so old members do not mix
                // with the new page.
                if (groupInfo.getMemberInfos() != null) {
                    memberInfos = groupInfo.getMemberInfos();
                    memberInfos.clear();
                } else {
                    memberInfos = new ArrayList<>();
                }

                List<LocalMemberInfo> members = result.data;
                if (members != null && !members.isEmpty()) {
                    String loginUserId = V2TIMManager.getInstance().getLoginUser();
                    for (LocalMemberInfo member : members) {
                        ContactItemBean contactItem = LocalizeHelper.convertLocalMemberInfo(member);
                        // The logged-in user's own entry becomes selfInfo, and its alias or name
                        // becomes the group name card.
                        if (TextUtils.equals(contactItem.getId(), loginUserId)) {
                            groupInfo.setSelfInfo(contactItem);
                            // 设置群名片
                            groupInfo.setNameCard(contactItem.getAliasOrName());
                        }
                        memberInfos.add(contactItem);
                    }
                }
                // 登录用户的信息不在分页列表内，从 customInfos 中取群名片
                if (groupInfo.getSelfInfo() == null) {
                    String nameCard = result.customInfos.get("qunmingpian");
                    groupInfo.setNameCard(nameCard);
                }

                // Stores the page token from the response so later pages can be requested after
                // this first one.
                groupInfo.setNextPage(result.next);
                groupInfo.setMemberInfos(memberInfos);
                Logger.debug("succeeded, " + memberInfos);
                callBack.onSuccess(groupInfo);
            }
        });
    }

    private void fillGroupManagements(GroupInfo groupInfo, IUIKitCallBack<GroupInfo> callBack) {
        QueryMemberBean admins = new QueryMemberBean(groupInfo.getGroupId(), 1);
        // Restricts the GroupAPI query to members with the admin role.
        admins.convertFilter(V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN);
        GroupAPI.getGroupMemberList(admins, new SimpleCallBack<ListResult<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (callBack != null) {
                    callBack.onError(TAG, e.getCode(), e.getMessage());
                }
            }

            @Override
            public void onSuccess(ListResult<LocalMemberInfo> result) {
                super.onSuccess(result);
                List<String> managements = new ArrayList<>();
                List<LocalMemberInfo> localInfos = result.data;
                if (localInfos != null && !localInfos.isEmpty()) {
                    for (LocalMemberInfo member : localInfos) {
                        // Entries without a txCode are skipped so the list holds only usable ids.
                        if (TextUtils.isEmpty(member.txCode)) {
                            continue;
                        }
                        managements.add(member.txCode);
                    }
                }
                // A list is always set, possibly empty, so a later base load sees non-null
                // managements and can use the cache.
                groupInfo.setManagements(managements);
                Logger.debug("succeeded, " + managements);
                if (callBack != null) {
                    callBack.onSuccess(groupInfo);
                }
            }
        });
    }
}
