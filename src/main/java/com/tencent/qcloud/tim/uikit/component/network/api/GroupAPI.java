/*
 * Wraps each group-management request to the app server in its own static method. Each method
 * packs its arguments into a fresh HttpParams under the server's form keys, posts it with EasyHttp
 * to a fixed path with accessToken and timeStamp enabled, and hands the parsed reply to the
 * caller's CallBack. No state is kept between calls, so the methods can be called in any order,
 * and results arrive only through the callback. Boolean switches are sent as "1" or "2", and some
 * optional text fields are left out when absent.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.text.TextUtils;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;

public class GroupAPI {

	/**
	 * 添加群成员
	 */
	public static void addMembersToGroup(String groupId, String memberIds, CallBack<StringResult> callBack) {
		// memberIds is one string sent unchanged under "userid"; the method neither splits nor
		// joins ids.
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		params.put("userid", memberIds);
		EasyHttp.post("/appqunchengyuan/tianjia")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	/**
	 * state is forwarded unchanged as "shenfen", so whether this call grants or removes the role
	 * depends only on the value the caller passes.
	 */
	public static void addOrRevokeAdmin(String groupId, String accountCode, String state, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		params.put("shenfen", state);
		params.put("userid", accountCode);
		EasyHttp.post("/appqun/updateshenfen")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	/**
	 * 查询群组状态
	 */
	public static void checkGroupState(String groupId, CallBack<StringResult> callBack) {
		// Besides the shared setup, this request sets the data name "state" on the builder.
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		EasyHttp.post("/appqun/jianCe")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.setDataName("state")
				.submit(callBack);
	}

	/**
	 * 创建群组
	 */
	public static void createGroup(String friendId, CallBack<BaseResult<CreateGroupResult>> callBack) {
		// Only a friend id is sent, under "haoyouid", because there is no group id yet; the reply
		// is typed as CreateGroupResult rather than a plain string.
		HttpParams params = new HttpParams();
		params.put("haoyouid", friendId);
		EasyHttp.post("/appqun/chuangjian")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	/**
	 * Takes the same groupId and memberIds pair as addMembersToGroup but posts to a different
	 * path.
	 */
	public static void deleteMembers(String groupId, String memberIds, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		params.put("userid", memberIds);
		EasyHttp.post("/appqun/quntiren")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	/**
	 * 解散群组
	 */
	public static void dissolveGroup(String groupId, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		EasyHttp.post("/appqun/jieSanQun")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	public static void getGroupMemberList(QueryMemberBean queryMemberBean, CallBack<ListResult<LocalMemberInfo>> callBack) {
		HttpParams params = new HttpParams();

		// TextUtils.isEmpty drops both null and "" for keyword and filter, so the server sees no
		// key at all; for example, a null keyword with a filter set sends only pageNo, qunid and
		// shenfen.
		if (!TextUtils.isEmpty(queryMemberBean.keyword)) {
			params.put("nichengorcode", queryMemberBean.keyword);
		}
		// pageNo and qunid are always sent, and queryMemberBean must be non-null because its
		// fields are read directly.
		params.put("pageNo", queryMemberBean.pageNo);
		params.put("qunid", queryMemberBean.groupId);
		if (!TextUtils.isEmpty(queryMemberBean.filter)) {
			params.put("shenfen", queryMemberBean.filter);
		}
		EasyHttp.post("/appqunchengyuan/list")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	/**
	 * 获取群二维码
	 */
	@Deprecated
	public static void getGroupQRCode(String groupId, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		EasyHttp.post("/appqun/qunerweima")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.setDataName("")
				.submit(callBack);
	}

	/**
	 * currentPage goes out as pageNo, the same paging key the member list uses.
	 */
	public static void getInviteMemberList(String groupId, int currentPage, CallBack<ListResult<GroupInviteMemberData>> callBack) {
		HttpParams params = new HttpParams();
		params.put("pageNo", currentPage);
		params.put("qunid", groupId);
		EasyHttp.post("/appqunchengyuan/haoyounotqun")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	/**
	 * Same paging pair as getInviteMemberList (pageNo, qunid), posted to the list path for members
	 * who left.
	 */
	public static void getQuitGroupList(String groupId, int currentPage, CallBack<ListResult<QuitListData>> callBack) {
		HttpParams params = new HttpParams();
		params.put("pageNo", currentPage);
		params.put("qunid", groupId);
		EasyHttp.post("/appqunchengyuan/dellist")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	/**
	 * Posts exactly the same path and keys as addMembersToGroup, so both methods produce identical
	 * requests.
	 */
	public static void inviteMembersToGroup(String groupId, String memberIds, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		params.put("userid", memberIds);
		EasyHttp.post("/appqunchengyuan/tianjia")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	public static void modifyAddFriendsState(String groupId, boolean canAdd, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		// true maps to "1" and false to "2"; for example, canAdd false sends state=2.
		params.put("state", canAdd ? "1" : "2");
		EasyHttp.post("/appqun/updateTianJiaState")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	public static void modifyGroupInfo(String groupId, String groupName, String groupNotice, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		// Null fields are omitted, so one call can change only the name or only the notice; unlike
		// getGroupMemberList, an empty string is still sent here.
		if (groupNotice != null) {
			params.put("gonggao", groupNotice);
		}
		params.put("qunid", groupId);
		if (groupName != null) {
			params.put("qunming", groupName);
		}
		EasyHttp.post("/appqun/updateMessage")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	public static void modifyGroupNameCard(String groupId, String nameCard, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		params.put("qunmingpian", nameCard);
		EasyHttp.post("/appqunchengyuan/updateQunMingPian")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	public static void modifyInvitingState(String groupId, boolean canInvite, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		// Same 1/2 encoding as modifyAddFriendsState, under the key "yaoqingstate".
		params.put("yaoqingstate", canInvite ? "1" : "2");
		EasyHttp.post("/appqun/updateYaoQingState")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	public static void modifyTalkingState(String groupId, boolean muteAll, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		// muteAll true sends jinyan=1 and false sends 2 to the whole-group path, while muteMember
		// reuses the key jinyan with a numeric time for one member.
		params.put("jinyan", muteAll ? "1" : "2");
		params.put("qunid", groupId);
		EasyHttp.post("/appqun/jinyan")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	public static void muteMember(String groupId, String memberId, int muteTime, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		// muteTime is passed through as a number, and no unit conversion is done here.
		params.put("jinyan", muteTime);
		params.put("qunid", groupId);
		params.put("userid", memberId);
		EasyHttp.post("/appqun/onlyjinyan")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	/**
	 * 退出群组
	 */
	public static void quitGroup(String groupId, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		EasyHttp.post("/appqun/tuiqun")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	public static void requestInviterInfo(String groupId, String ownerId, CallBack<BaseResult<InviterInfo>> callBack) {
		HttpParams params = new HttpParams();
		// Unlike the rest of the file, this request keys the group and owner as "quntxcode" and
		// "tengxuncode" instead of "qunid" and "userid", and it sets the data name "user".
		params.put("quntxcode", groupId);
		params.put("tengxuncode", ownerId);
		EasyHttp.post("/appqunchengyuan/qunYaoQingInFo")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.setDataName("user")
				.submit(callBack);
	}

	/**
	 * 群转让
	 */
	public static void transferOwnership(String groupId, String newOwnerId, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		// The new owner goes under "haoyouid", the same key createGroup uses for its friend id.
		params.put("haoyouid", newOwnerId);
		params.put("qunid", groupId);
		EasyHttp.post("/appqun/zhuanrang")
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.submit(callBack);
	}

	public static void updateGroupAvatar(String groupId, String groupAvatarUrl, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		params.put("qunid", groupId);
		params.put("qunpic", groupAvatarUrl);
		// Sends groupAvatarUrl as a string under "qunpic" with setUpload(true) and data name
		// "url"; UploadFileAPI.uploadGroupAvatar uses the same key "qunpic" but with a File and a
		// different path.
		EasyHttp.post("/appqun/updatePic")
				.setUpload(true)
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.setDataName("url")
				.submit(callBack);
	}
}
