/*
 * Loads either the login user's joined groups or their friends from the IM SDK and shows them in a
 * RecyclerView. loadDataSource picks the SDK request. Its callback turns each result into a
 * ContactItemBean and passes it to show. show gives each contact an index letter from the pinyin
 * spelling of its shown name, sorts by that letter and then by the full spelling, and hands the
 * fixed entries and the sorted contacts to the shared adapter. The fixed entries stay unsorted
 * above the contacts.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list of the login user's friends or joined groups from the IM SDK, sorted by the letter of
 * their shown name (the pinyin initial for Chinese names, '#' for any other start, last).
 * The contacts list puts the new friends, my groups and group notifications entries on top.
 */
public class ContactListView extends LinearLayout {

    /**
     * Only GROUP_LIST selects the group request in loadDataSource. FRIEND_LIST and any other value
     * load friends, and CONTACT_LIST also adds the three fixed entries.
     */
    public static final int FRIEND_LIST = 1;
    public static final int GROUP_LIST = 3;
    public static final int CONTACT_LIST = 4;

    /**
     * Created once and attached in the constructor, so listeners and the select mode set before or
     * after loading apply to the same adapter.
     */
    private final ContactAdapter mAdapter = new ContactAdapter();

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view, so contact_member_list must be in R.layout.contact_list for the
        // next line to find it.
        inflate(context, R.layout.contact_list, this);
        RecyclerView recyclerView = findViewById(R.id.contact_member_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
    }

    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        mAdapter.setOnSelectChangedListener(listener);
    }

    public void setSingleSelectMode(boolean singleSelectMode) {
        mAdapter.setSingleSelectMode(singleSelectMode);
    }

    /**
     * Returns at once; the list changes only when the SDK answers. Each call replaces the
     * adapter's whole data through show.
     */
    public void loadDataSource(int dataSource) {
        if (dataSource == GROUP_LIST) {
            V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> groups) {
                    List<ContactItemBean> beans = new ArrayList<>();
                    for (V2TIMGroupInfo group : groups) {
                        beans.add(LocalizeHelper.convertTIMGroupInfo(group));
                    }
                    // Groups get an empty entry list, so nothing sits above the sorted groups.
                    show(new ArrayList<>(), beans);
                }
            });
            return;
        }
        // Built before the request and captured by the callback. For FRIEND_LIST it stays empty.
        List<ContactItemBean> entries = new ArrayList<>();
        if (dataSource == CONTACT_LIST) {
            entries.add(entry(R.id.contact_new_friend, R.string.new_friend));
            entries.add(entry(R.id.contact_my_groups, R.string.my_groups));
            entries.add(entry(R.id.contact_notification, R.string.group_notification));
        }
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                List<ContactItemBean> beans = new ArrayList<>();
                for (V2TIMFriendInfo friend : friends) {
                    beans.add(LocalizeHelper.convertTIMFriend(friend));
                }
                show(entries, beans);
            }
        });
    }

    /**
     * The index of a fixed entry holds its view id, not a letter. These entries never go through
     * show's sorting, so the id is not compared with the letters.
     */
    private ContactItemBean entry(int id, int title) {
        return new ContactItemBean().setNickname(getResources().getString(title)).setIndex(id);
    }

    private void show(List<ContactItemBean> entries, List<ContactItemBean> contacts) {
        // Any index the converter set is overwritten by the letter, so the sort below sees only
        // 'A'..'Z' or '#'.
        for (ContactItemBean bean : contacts) {
            bean.setIndex(letterOf(bean.getAliasOrName()));
        }
        // Letters compare by their char codes ('A' is 65, 'Z' is 90), and '#' maps to
        // Integer.MAX_VALUE so it comes after 'Z'. For example, contacts spelt "BOB", "123" and
        // "ANNA" get 'B', '#' and 'A' and end up ordered ANNA, BOB, 123. Ties on the letter fall
        // back to comparing the full uppercase spelling.
        Collections.sort(contacts, Comparator.comparingInt((ContactItemBean b) -> b.getIndex() == '#' ? Integer.MAX_VALUE : b.getIndex())
                .thenComparing(b -> spell(b.getAliasOrName())));
        mAdapter.setDataSource(entries, contacts);
    }

    private static int letterOf(String name) {
        // For example, a name whose spelling is "ZHANGSAN" gives 'Z'. A spelling starting with a
        // digit or symbol, and the empty spelling of a null or empty name, give '#'.
        String spelt = spell(name);
        char c = spelt.isEmpty() ? '#' : spelt.charAt(0);
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /**
     * Joins the uppercased Pinyin.toPinyin result of every char, so a Chinese name sorts by its
     * pinyin and other chars sort by themselves uppercased. A null name gives "".
     */
    private static String spell(String name) {
        StringBuilder spelt = new StringBuilder();
        if (name != null) {
            for (char c : name.toCharArray()) {
                spelt.append(Pinyin.toPinyin(c).toUpperCase());
            }
        }
        return spelt.toString();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }
}
