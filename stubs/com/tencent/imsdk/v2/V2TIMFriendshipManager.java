// Stands in for the IM SDK's friendship manager (com.tencent.imsdk.v2.V2TIMFriendshipManager); see ImCloud.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendshipManager {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    V2TIMFriendshipManager() {
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> cloud.friendList(me));
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> cloud.friendsInfo(me, userIDList));
    }

    /** checkType SINGLE looks only at my list; BOTH also at theirs (result type 3 = both ways). */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        V2TIMManager.answer(callback, (cloud, me) -> cloud.checkFriends(me, userIDList, checkType));
    }
}
