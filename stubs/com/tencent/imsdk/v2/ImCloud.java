// Stands in for the IM cloud server behind com.tencent.imsdk.v2: users and their signatures, friendships, groups,
// conversations and messages, in memory in this JVM. The backend stand-in calls its public methods; the SDK stand-in
// (V2TIMManager and its managers) calls the package ones as the logged-in user, and gets events for online users.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Unlike the hosted service, each call completes synchronously under this object's monitor and
 * refuses by throwing Failure. No data outlives the process, and users who are offline when a
 * message is posted get no push, only what history and conversations show after login.
 */
public final class ImCloud {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_SIG = 70001;
    static final int ERR_NO_SUCH_USER = 20003;
    static final int ERR_NO_SUCH_GROUP = 10010;
    static final int ERR_NOT_MEMBER = 10007;
    private static final int MEMBER_PAGE = 100;
    private static final String C2C = "c2c_";
    private static final String GROUP = "group_";
    private static final ImCloud INSTANCE = new ImCloud();

    /** A refused call: code and description for the callback's onError. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static final class User {
        String nick;
        String face;
        String signature;
        final Map<String, String> custom = new LinkedHashMap<>();
    }

    private static final class Member {
        int role;
        final long joinTime = System.currentTimeMillis() / 1000;
        /** The member's name card in the group; empty or null for none. */
        String nameCard;
        /** Messages up to this sequence number were sent before the member joined. */
        long joinSeq;
    }

    private static final class Group {
        String name;
        String notification;
        String face;
        String owner;
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, String> custom = new LinkedHashMap<>();
    }

    private static final class Msg {
        long seq;
        String id;
        long time;
        String sender;
        String toUser;
        String group;
        int elemType;
        String text;
        byte[] data;
        List<String> atUsers;
    }

    /** One user's marks on one conversation. */
    private static final class Marks {
        long readSeq;
        long clearedSeq;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> sigOwners = new HashMap<>();
    /** owner -> friend -> remark (null when none). */
    private final Map<String, Map<String, String>> friends = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, Marks> marks = new HashMap<>();
    private final Map<String, V2TIMManager> online = new HashMap<>();
    private long lastSeq;

    private ImCloud() {
    }

    public static ImCloud get() {
        return INSTANCE;
    }

    /** Forgets everything; clients logged in are kicked offline. */
    public synchronized void reset() {
        for (V2TIMManager client : online.values()) client.kickedOffline();
        online.clear();
        users.clear();
        sigOwners.clear();
        friends.clear();
        groups.clear();
        messages.clear();
        marks.clear();
        lastSeq = 0;
    }

    // ---- server entry (the backend stand-in) ----

    public synchronized void createUser(String userID, String nickName, String faceUrl, Map<String, String> customInfo) {
        User user = new User();
        user.nick = nickName;
        user.face = faceUrl;
        if (customInfo != null) user.custom.putAll(customInfo);
        users.put(userID, user);
    }

    /** null leaves a field unchanged. */
    public synchronized void updateUser(String userID, String nickName, String faceUrl, String selfSignature) {
        User user = user(userID);
        if (nickName != null) user.nick = nickName;
        if (faceUrl != null) user.face = faceUrl;
        if (selfSignature != null) user.signature = selfSignature;
    }

    /** A new signature for userID; V2TIMManager.login accepts only signatures issued here. */
    public synchronized String issueUserSig(String userID) {
        user(userID);
        // A random UUID that never expires and stays valid until reset, while the service's
        // UserSig is a signed ticket with a validity period.
        String sig = UUID.randomUUID().toString();
        sigOwners.put(sig, userID);
        return sig;
    }

    /**
     * Friendship here is set on both sides at once, and neither this method nor removeFriends
     * sends an event. The service reports friend list changes to clients through friendship
     * listeners.
     */
    public synchronized void makeFriends(String a, String b) {
        user(a);
        user(b);
        friends.computeIfAbsent(a, k -> new LinkedHashMap<>()).putIfAbsent(b, null);
        friends.computeIfAbsent(b, k -> new LinkedHashMap<>()).putIfAbsent(a, null);
    }

    public synchronized void removeFriends(String a, String b) {
        friendsOf(a).remove(b);
        friendsOf(b).remove(a);
    }

    public synchronized void setFriendRemark(String owner, String friend, String remark) {
        if (friendsOf(owner).containsKey(friend)) friends.get(owner).put(friend, remark);
    }

    /** The owner gets role 400, the other members 200. */
    public synchronized void createGroup(String groupID, String name, String ownerID, List<String> memberIDs, Map<String, String> customInfo) {
        Group group = new Group();
        group.name = name;
        group.owner = ownerID;
        if (customInfo != null) group.custom.putAll(customInfo);
        groups.put(groupID, group);
        join(group, ownerID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER);
        for (String memberID : memberIDs) {
            if (!group.members.containsKey(memberID)) join(group, memberID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        }
    }

    public synchronized void addGroupMember(String groupID, String userID) {
        Group group = group(groupID);
        if (group.members.containsKey(userID)) return;
        join(group, userID, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
        List<V2TIMGroupMemberInfo> entered = Collections.singletonList(memberView(group, userID, null));
        groupEvent(group, l -> l.onMemberEnter(groupID, entered));
    }

    /** The removed member and those left get onMemberKicked, with the owner as operator. */
    public synchronized void removeGroupMember(String groupID, String userID) {
        Group group = group(groupID);
        if (!group.members.containsKey(userID)) return;
        V2TIMGroupMemberInfo op = memberView(group, group.owner, null);
        List<V2TIMGroupMemberInfo> kicked = Collections.singletonList(memberView(group, userID, null));
        groupEvent(group, l -> l.onMemberKicked(groupID, op, kicked));
        group.members.remove(userID);
    }

    /** Role 400 makes userID the owner; the former owner becomes a plain member (200). */
    public synchronized void setMemberRole(String groupID, String userID, int role) {
        Group group = group(groupID);
        Member member = member(group, userID);
        if (role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER && !userID.equals(group.owner)) {
            Member former = group.members.get(group.owner);
            if (former != null) former.role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
            group.owner = userID;
        }
        member.role = role;
    }

    /** null leaves a field unchanged; customInfo entries are merged. Online members get onGroupInfoChanged. */
    public synchronized void setGroupInfo(String groupID, String name, String notification, String faceUrl, Map<String, String> customInfo) {
        Group group = group(groupID);
        List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
        if (name != null) {
            group.name = name;
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, null, name));
        }
        if (notification != null) {
            group.notification = notification;
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, null, notification));
        }
        if (faceUrl != null) {
            group.face = faceUrl;
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL, null, faceUrl));
        }
        if (customInfo != null) {
            group.custom.putAll(customInfo);
            for (Map.Entry<String, String> entry : customInfo.entrySet()) {
                changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_CUSTOM, entry.getKey(), entry.getValue()));
            }
        }
        groupEvent(group, l -> l.onGroupInfoChanged(groupID, changes));
    }

    /** The name card shows on the member's group messages and in the member list. */
    public synchronized void setMemberNameCard(String groupID, String userID, String nameCard) {
        // No onMemberInfoChanged is sent here, unlike the service.
        member(group(groupID), userID).nameCard = nameCard;
    }

    public synchronized void dismissGroup(String groupID) {
        Group group = group(groupID);
        V2TIMGroupMemberInfo op = memberView(group, group.owner, null);
        groupEvent(group, l -> l.onGroupDismissed(groupID, op));
        groups.remove(groupID);
    }

    /** Posts the app's custom-message JSON from senderID to toUserID or groupID; every online participant gets it. */
    public synchronized void postCustomMessage(String senderID, String toUserID, String groupID, String json) {
        Msg msg = new Msg();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        msg.data = json.getBytes(StandardCharsets.UTF_8);
        msg.atUsers = Collections.emptyList();
        store(senderID, msg, toUserID, groupID);
        deliver(msg, null);
    }

    // ---- client side (the SDK stand-in, as the logged-in user me) ----

    synchronized void login(String userID, String userSig, V2TIMManager client) {
        if (userID == null || !userID.equals(sigOwners.get(userSig))) throw new Failure(ERR_INVALID_SIG, "userSig is not valid for " + userID);
        online.values().remove(client);
        V2TIMManager elsewhere = online.put(userID, client);
        if (elsewhere != null && elsewhere != client) elsewhere.kickedOffline();
    }

    synchronized void logout(String userID, V2TIMManager client) {
        online.remove(userID, client);
    }

    synchronized List<V2TIMUserFullInfo> usersInfo(String me, List<String> userIDs) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String id : userIDs) {
            if (users.containsKey(id)) result.add(profile(id));
        }
        return result;
    }

    synchronized List<V2TIMFriendInfo> friendList(String me) {
        List<V2TIMFriendInfo> result = new ArrayList<>();
        for (String friend : friendsOf(me).keySet()) result.add(friendView(me, friend));
        return result;
    }

    synchronized List<V2TIMFriendInfoResult> friendsInfo(String me, List<String> userIDs) {
        List<V2TIMFriendInfoResult> result = new ArrayList<>();
        for (String id : userIDs) {
            V2TIMFriendInfoResult entry = new V2TIMFriendInfoResult();
            entry.relation = relation(me, id, V2TIMFriendshipManager.V2TIM_FRIEND_TYPE_BOTH);
            if (friendsOf(me).containsKey(id)) entry.friendInfo = friendView(me, id);
            result.add(entry);
        }
        return result;
    }

    synchronized List<V2TIMFriendCheckResult> checkFriends(String me, List<String> userIDs, int checkType) {
        List<V2TIMFriendCheckResult> result = new ArrayList<>();
        for (String id : userIDs) {
            V2TIMFriendCheckResult entry = new V2TIMFriendCheckResult();
            entry.userID = id;
            entry.resultType = relation(me, id, checkType);
            result.add(entry);
        }
        return result;
    }

    synchronized List<V2TIMGroupInfo> joinedGroups(String me) {
        List<V2TIMGroupInfo> result = new ArrayList<>();
        for (String id : groups.keySet()) {
            if (groups.get(id).members.containsKey(me)) result.add(groupView(me, id));
        }
        return result;
    }

    synchronized List<V2TIMGroupInfoResult> groupsInfo(String me, List<String> groupIDs) {
        List<V2TIMGroupInfoResult> result = new ArrayList<>();
        for (String id : groupIDs) {
            V2TIMGroupInfoResult entry = new V2TIMGroupInfoResult();
            if (groups.containsKey(id)) {
                entry.groupInfo = groupView(me, id);
            } else {
                entry.resultCode = ERR_NO_SUCH_GROUP;
                entry.resultMessage = "no group " + id;
            }
            result.add(entry);
        }
        return result;
    }

    synchronized V2TIMGroupMemberInfoResult memberList(String me, String groupID, int filter, long nextSeq) {
        Group group = group(groupID);
        member(group, me);
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Member> entry : group.members.entrySet()) {
            if (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL || filter == filterOf(entry.getValue().role)) ids.add(entry.getKey());
        }
        V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
        int end = (int) Math.min(ids.size(), nextSeq + MEMBER_PAGE);
        for (String id : ids.subList((int) Math.min(nextSeq, end), end)) result.memberInfoList.add(memberView(group, id, me));
        result.nextSeq = end < ids.size() ? end : 0;
        return result;
    }

    /** Stores message from me and stamps it; the other online participants get it. */
    synchronized V2TIMMessage send(String me, V2TIMMessage message, String receiver, String groupID) {
        Msg msg = new Msg();
        msg.elemType = message.elemType;
        msg.text = message.textElem == null ? null : message.textElem.getText();
        msg.data = message.customElem == null ? null : message.customElem.getData();
        msg.atUsers = new ArrayList<>(message.groupAtUserList);
        store(me, msg, groupID == null ? receiver : null, groupID);
        fill(message, msg, me);
        deliver(msg, me);
        return message;
    }

    synchronized List<V2TIMMessage> history(String me, String conversationID, int count, V2TIMMessage lastMsg) {
        if (conversationID.startsWith(GROUP)) member(group(conversationID.substring(GROUP.length())), me);
        long before = lastMsg == null ? Long.MAX_VALUE : lastMsg.seq;
        List<V2TIMMessage> result = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Msg msg = messages.get(i);
            if (msg.seq < before && visible(msg, me) && conversationID.equals(conversationOf(msg, me))) result.add(view(msg, me));
        }
        return result;
    }

    synchronized Object markRead(String me, String conversationID) {
        marksOf(me, conversationID).readSeq = lastSeq;
        changed(me, conversationID, false);
        return null;
    }

    synchronized V2TIMConversationResult conversations(String me, long nextSeq, int count) {
        List<String> ids = conversationIDs(me);
        V2TIMConversationResult result = new V2TIMConversationResult();
        int end = (int) Math.min(ids.size(), nextSeq + count);
        for (String id : ids.subList((int) Math.min(nextSeq, end), end)) result.conversationList.add(conversationView(me, id));
        result.nextSeq = end;
        result.finished = end >= ids.size();
        return result;
    }

    synchronized Object deleteConversation(String me, String conversationID) {
        Marks conversation = marksOf(me, conversationID);
        conversation.clearedSeq = lastSeq;
        conversation.readSeq = lastSeq;
        return null;
    }

    synchronized Long totalUnread(String me) {
        long total = 0;
        for (String id : conversationIDs(me)) total += conversationView(me, id).unreadCount;
        return total;
    }

    static String c2cConversation(String userID) {
        return C2C + userID;
    }

    static String groupConversation(String groupID) {
        return GROUP + groupID;
    }

    // ---- inside ----

    private User user(String userID) {
        User user = users.get(userID);
        if (user == null) throw new Failure(ERR_NO_SUCH_USER, "no user " + userID);
        return user;
    }

    private Group group(String groupID) {
        Group group = groups.get(groupID);
        if (group == null) throw new Failure(ERR_NO_SUCH_GROUP, "no group " + groupID);
        return group;
    }

    private Member member(Group group, String userID) {
        Member member = group.members.get(userID);
        if (member == null) throw new Failure(ERR_NOT_MEMBER, userID + " is not a member");
        return member;
    }

    private Map<String, String> friendsOf(String userID) {
        Map<String, String> list = friends.get(userID);
        return list != null ? list : Collections.emptyMap();
    }

    private Marks marksOf(String userID, String conversationID) {
        return marks.computeIfAbsent(userID + "\n" + conversationID, k -> new Marks());
    }

    private void join(Group group, String userID, int role) {
        user(userID);
        Member member = new Member();
        member.role = role;
        member.joinSeq = lastSeq;
        group.members.put(userID, member);
    }

    /** 1 in my list, 2 in theirs, 3 both; with checkType SINGLE only my list counts. */
    private int relation(String me, String other, int checkType) {
        int relation = friendsOf(me).containsKey(other) ? 1 : 0;
        if (checkType == V2TIMFriendshipManager.V2TIM_FRIEND_TYPE_BOTH && friendsOf(other).containsKey(me)) relation |= 2;
        return relation;
    }

    private static int filterOf(int role) {
        if (role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) return V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER;
        if (role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) return V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN;
        return V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON;
    }

    /** Runs event on the group listeners of each online member. */
    private void groupEvent(Group group, Consumer<V2TIMGroupListener> event) {
        for (String id : group.members.keySet()) {
            V2TIMManager client = online.get(id);
            if (client != null) client.emit(client.groupListeners, event);
        }
    }

    private void store(String senderID, Msg msg, String toUserID, String groupID) {
        user(senderID);
        if (groupID != null) {
            member(group(groupID), senderID);
        } else {
            user(toUserID);
        }
        // One counter numbers the messages of all conversations, whereas the service keeps a
        // sequence per conversation. readSeq, clearedSeq and joinSeq are all compared against this
        // counter.
        msg.seq = ++lastSeq;
        // Message IDs here are the sender and the sequence joined by a hyphen, for example u1-7,
        // not IDs generated by the service.
        msg.id = senderID + "-" + msg.seq;
        msg.time = System.currentTimeMillis() / 1000;
        msg.sender = senderID;
        msg.toUser = groupID == null ? toUserID : null;
        msg.group = groupID;
        messages.add(msg);
    }

    /** Gives msg to each online participant but skip (the sending client's user), and tells all of them the conversation changed. */
    private void deliver(Msg msg, String skip) {
        Set<String> participants = new LinkedHashSet<>(msg.group != null ? groups.get(msg.group).members.keySet() : List.of(msg.sender, msg.toUser));
        for (String id : participants) {
            V2TIMManager client = online.get(id);
            if (client != null && !id.equals(skip)) {
                V2TIMMessage message = view(msg, id);
                client.emit(client.msgListeners, l -> l.onRecvNewMessage(message));
            }
            changed(id, conversationOf(msg, id), true);
        }
    }

    private int countIn(String me, String conversationID) {
        int count = 0;
        for (Msg msg : messages) {
            if (visible(msg, me) && conversationID.equals(conversationOf(msg, me))) count++;
        }
        return count;
    }

    /** Tells me's online client that the conversation changed (or, after a first message, is new), and the unread total. */
    private void changed(String me, String conversationID, boolean byMessage) {
        V2TIMManager client = online.get(me);
        if (client == null) return;
        boolean isNew = byMessage && countIn(me, conversationID) == 1;
        List<V2TIMConversation> list = Collections.singletonList(conversationView(me, conversationID));
        long total = totalUnread(me);
        client.emit(client.conversationListeners, l -> {
            if (isNew) l.onNewConversation(list); else l.onConversationChanged(list);
            l.onTotalUnreadMessageCountChanged(total);
        });
    }

    private String conversationOf(Msg msg, String me) {
        if (msg.group != null) return groupConversation(msg.group);
        return c2cConversation(msg.sender.equals(me) ? msg.toUser : msg.sender);
    }

    private boolean visible(Msg msg, String me) {
        if (msg.group != null) {
            Group group = groups.get(msg.group);
            Member member = group == null ? null : group.members.get(me);
            if (member == null || msg.seq <= member.joinSeq) return false;
        } else if (!me.equals(msg.sender) && !me.equals(msg.toUser)) {
            return false;
        }
        Marks conversation = marks.get(me + "\n" + conversationOf(msg, me));
        return conversation == null || msg.seq > conversation.clearedSeq;
    }

    /** Newest conversation first. */
    private List<String> conversationIDs(String me) {
        List<String> ids = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Msg msg = messages.get(i);
            if (visible(msg, me) && !ids.contains(conversationOf(msg, me))) ids.add(conversationOf(msg, me));
        }
        return ids;
    }

    private V2TIMConversation conversationView(String me, String conversationID) {
        V2TIMConversation conversation = new V2TIMConversation();
        conversation.conversationID = conversationID;
        Marks mine = marks.get(me + "\n" + conversationID);
        long readSeq = mine == null ? 0 : mine.readSeq;
        for (Msg msg : messages) {
            if (!visible(msg, me) || !conversationID.equals(conversationOf(msg, me))) continue;
            conversation.lastMessage = view(msg, me);
            if (msg.seq <= readSeq || msg.sender.equals(me)) continue;
            conversation.unreadCount++;
            boolean atMe = msg.atUsers.contains(me);
            boolean atAll = msg.atUsers.contains(V2TIMGroupAtInfo.AT_ALL_TAG);
            if (atMe || atAll) {
                int type = atMe && atAll ? V2TIMGroupAtInfo.AT_TYPE_AT_ALL_AT_ME : atMe ? V2TIMGroupAtInfo.AT_TYPE_AT_ME : V2TIMGroupAtInfo.AT_TYPE_AT_ALL;
                conversation.groupAtInfoList.add(new V2TIMGroupAtInfo(msg.seq, type));
            }
        }
        if (conversationID.startsWith(GROUP)) {
            String groupID = conversationID.substring(GROUP.length());
            Group group = groups.get(groupID);
            conversation.type = V2TIMConversation.V2TIM_GROUP;
            conversation.groupID = groupID;
            // Every group reports type Public here, whatever it was made as, while the service
            // keeps each group's own type.
            conversation.groupType = V2TIMGroupInfo.TYPE_PUBLIC;
            conversation.showName = group == null ? groupID : group.name;
            conversation.faceUrl = group == null ? null : group.face;
        } else {
            String userID = conversationID.substring(C2C.length());
            User user = users.get(userID);
            String remark = friendsOf(me).get(userID);
            conversation.type = V2TIMConversation.V2TIM_C2C;
            conversation.userID = userID;
            conversation.showName = remark != null ? remark : user != null && user.nick != null ? user.nick : userID;
            conversation.faceUrl = user == null ? null : user.face;
        }
        return conversation;
    }

    private V2TIMMessage view(Msg msg, String me) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = msg.elemType;
        if (msg.text != null) message.textElem = new V2TIMTextElem(msg.text);
        if (msg.data != null) message.customElem = new V2TIMCustomElem(msg.data);
        message.groupAtUserList.addAll(msg.atUsers);
        fill(message, msg, me);
        return message;
    }

    private void fill(V2TIMMessage message, Msg msg, String me) {
        User sender = users.get(msg.sender);
        message.msgID = msg.id;
        message.seq = msg.seq;
        message.timestamp = msg.time;
        message.sender = msg.sender;
        message.nickName = sender == null ? null : sender.nick;
        message.faceUrl = sender == null ? null : sender.face;
        Group group = msg.group == null ? null : groups.get(msg.group);
        Member member = group == null ? null : group.members.get(msg.sender);
        message.nameCard = member == null ? null : member.nameCard;
        message.groupID = msg.group;
        message.userID = msg.group != null ? null : msg.sender.equals(me) ? msg.toUser : msg.sender;
        message.self = msg.sender.equals(me);
        // Messages come back already marked as sent, while the service's status passes through
        // sending first and can end in failure.
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    }

    private V2TIMUserFullInfo profile(String userID) {
        User user = users.get(userID);
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = userID;
        info.nickName = user.nick;
        info.faceUrl = user.face;
        info.selfSignature = user.signature;
        for (Map.Entry<String, String> entry : user.custom.entrySet()) info.customInfo.put(entry.getKey(), bytes(entry.getValue()));
        return info;
    }

    private V2TIMFriendInfo friendView(String me, String friend) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = friend;
        info.friendRemark = friendsOf(me).get(friend);
        info.userProfile = users.containsKey(friend) ? profile(friend) : null;
        return info;
    }

    private V2TIMGroupInfo groupView(String me, String groupID) {
        Group group = groups.get(groupID);
        Member mine = group.members.get(me);
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupID = groupID;
        info.groupName = group.name;
        info.faceUrl = group.face;
        info.notification = group.notification;
        info.owner = group.owner;
        info.memberCount = group.members.size();
        info.role = mine == null ? 0 : mine.role;
        for (Map.Entry<String, String> entry : group.custom.entrySet()) info.customInfo.put(entry.getKey(), bytes(entry.getValue()));
        return info;
    }

    /** The member as viewer sees them (viewer's remark); viewer null gives no remark. A former member has no role. */
    private V2TIMGroupMemberFullInfo memberView(Group group, String userID, String viewer) {
        Member member = group.members.get(userID);
        V2TIMUserFullInfo profile = profile(userID);
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.userID = userID;
        info.nickName = profile.nickName;
        info.faceUrl = profile.faceUrl;
        info.friendRemark = viewer == null ? null : friendsOf(viewer).get(userID);
        if (member != null) {
            info.joinTime = member.joinTime;
            info.role = member.role;
            info.nameCard = member.nameCard;
        }
        info.customInfo.putAll(profile.customInfo);
        return info;
    }

    private static byte[] bytes(String value) {
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }
}
