/*
 * Creates Me and four other users in ImCloud, makes three of them Me's friends, gives Amy the
 * remark Bea, logs in as Me and loads a ContactLayout. The layout is measured and laid out at 480
 * by 2000 so the RecyclerView creates its child rows, which are read as "letter:name" when an
 * index letter shows. The expected list has three fixed entries followed by the friends grouped by
 * letter, with the remark in place of the nickname. Cat, who is not a friend, is absent. Clicks on
 * rows report ContactItemBeans to the listener.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import teldano.app.Teldano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class ContactListTest {
    @Test
    public void contactsPageListsTheStandInsFriendsUnderTheirLettersAfterTheEntries() {
        Teldano.INSTANCE.initialize(ApplicationProvider.getApplicationContext(), false);
        ImCloud cloud = ImCloud.get();
        cloud.reset();
        cloud.createUser("tx_me", "Me", null, Map.of("userid", "1"));
        // Only Zoe carries a usercode; her clicked bean must report it as the local code and her
        // userid as the local id.
        cloud.createUser("tx_zoe", "Zoe", null, Map.of("userid", "2", "usercode", "100002"));
        // 王五 must be listed under W, between Bea and Zoe.
        cloud.createUser("tx_wang", "王五", null, Map.of("userid", "3"));
        cloud.createUser("tx_amy", "Amy", null, Map.of("userid", "4"));
        cloud.createUser("tx_cat", "Cat", null, Map.of("userid", "5"));
        cloud.makeFriends("tx_me", "tx_zoe");
        cloud.makeFriends("tx_me", "tx_wang");
        cloud.makeFriends("tx_me", "tx_amy");
        // With this remark Amy is listed as Bea under B, not as Amy under A.
        cloud.setFriendRemark("tx_me", "tx_amy", "Bea");
        V2TIMManager.getInstance().login("tx_me", cloud.issueUserSig("tx_me"), null);

        ContactLayout layout = new ContactLayout(ApplicationProvider.getApplicationContext());
        List<ContactItemBean> clicked = new ArrayList<>();
        layout.getContactListView().setOnItemClickListener((view, position, contact) -> clicked.add(contact));
        layout.loadDatas();
        shadowOf(Looper.getMainLooper()).idle();
        // Set after loading and before layout; the New friends entry then shows "2" in its unread
        // badge.
        layout.getContactListView().getAdapter().setApplyMessage(new ApplyMessage(2, 0));
        // Without an explicit measure and layout the RecyclerView has no child views to read; a
        // height of 2000 has to hold all six rows.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 2000);

        RecyclerView list = layout.findViewById(R.id.contact_member_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView letter = row.findViewById(R.id.contact_item_tv_index);
            String name = ((TextView) row.findViewById(R.id.contact_item_tv_name)).getText().toString();
            // A letter is recorded only when its view is VISIBLE, which happens for the first row
            // of each letter; fixed entries show just their names.
            rows.add(letter != null && letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" + name : name);
        }
        assertEquals(List.of("New friends", "My groups", "Group notifications", "B:Bea", "W:王五", "Z:Zoe"), rows);
        View newFriends = list.getChildAt(0);
        assertEquals("2", ((TextView) newFriends.findViewById(R.id.contact_unread)).getText().toString());
        assertEquals(View.VISIBLE, newFriends.findViewById(R.id.contact_unread).getVisibility());
        // The third entry's number text carries the friend count, 3 here.
        assertEquals("Friends (3)", ((TextView) list.getChildAt(2).findViewById(R.id.contact_item_tv_number)).getText().toString());

        list.getChildAt(0).performClick();
        // Child 5 is Zoe, the last friend row.
        list.getChildAt(5).performClick();
        // A fixed entry's bean reports its view id as its index, which is how a click on New
        // friends is told apart from a click on a friend.
        assertEquals(R.id.contact_new_friend, clicked.get(0).getIndex());
        assertEquals("tx_zoe", clicked.get(1).getId());
        assertEquals("2", clicked.get(1).getLocalId());
        assertEquals("100002", clicked.get(1).getLocalCode());
        assertEquals(true, clicked.get(1).isFriend());
    }
}
