/*
 * Checks that a friend's profile, fetched by UserProfileSource and shown in FriendProfileFragment,
 * has the right fields and buttons, and that a remark edit is only handed to the host until a
 * later event applies it. The test seeds ImCloud with two users who are friends and logs in as
 * tx_me. The profile is published into a MutableLiveData. The fragment is then hosted in a bare
 * FragmentActivity. A dynamic proxy stands as the OnActionsListener and records each call.
 * findEditText walks the remark dialog's view tree to reach its input field.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.test.core.app.ApplicationProvider;

import com.tencent.imsdk.v2.ImCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.source.UserProfileSource;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import teldano.app.Teldano;

/**
 * A profile loaded from the IM stand-in by UserProfileSource: a friend's page offers chat and
 * delete, and shows a new remark only once the host reports it saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class FriendProfileTest {
    @Test
    public void aFriendsProfileShowsTheRemarkOnceItIsSaved() {
        Teldano.INSTANCE.initialize(ApplicationProvider.getApplicationContext(), false);
        ImCloud cloud = ImCloud.get();
        // reset runs before any user is created, so the two users and the friendship below are the
        // only cloud state this test relies on.
        cloud.reset();
        cloud.createUser("tx_me", "Me", null, Map.of("userid", "1"));
        // Zoe's usercode 100002 is what the page must later render as "ID: 100002", and her userid
        // 2 is what the remark call carries.
        cloud.createUser("tx_zoe", "Zoe", null, Map.of("userid", "2", "usercode", "100002"));
        cloud.makeFriends("tx_me", "tx_zoe");
        // The lookup below runs as tx_me, and the isFriend assertion depends on the makeFriends
        // call above.
        V2TIMManager.getInstance().login("tx_me", cloud.issueUserSig("tx_me"), null);

        MutableLiveData<ContactItemBean> profile = new MutableLiveData<>();
        new UserProfileSource("tx_zoe", false).subscribe(profile);
        // idle() drains the tasks queued on the main looper, so the delivered profile is in place
        // before getValue reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ContactItemBean zoe = profile.getValue();
        assertEquals(true, zoe.isFriend());

        List<String> calls = new ArrayList<>();
        // setup() takes the activity through create, start and resume, so the fragment added below
        // can be committed and inflated at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The fragment transaction targets the container by id, so it needs one; generateViewId
        // gives an id that does not clash with ids from the layouts.
        container.setId(View.generateViewId());
        host.setContentView(container);
        FriendProfileFragment fragment = FriendProfileFragment.newInstance(zoe);
        // The proxy answers every OnActionsListener method. Each call is logged by its name.
        // onUpdateFriendRemark also logs its first two arguments, so a call with 2 and Zo is
        // logged as "onUpdateFriendRemark:2:Zo". It returns null for every method.
        fragment.setOnActionsListener((OnActionsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnActionsListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (method.getName().equals("onUpdateFriendRemark") ? ":" + args[0] + ":" + args[1] : ""));
                    return null;
                }));
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        View page = fragment.requireView();
        TextView name = page.findViewById(R.id.profile_name);
        assertEquals("Zoe", name.getText().toString());
        assertEquals("ID: 100002", ((TextView) page.findViewById(R.id.profile_code)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.profile_btn_chat).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.profile_btn_delete).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.profile_btn_apply).getVisibility());

        // The remark row opens an AlertDialog, and ShadowDialog hands back the most recently shown
        // dialog.
        page.findViewById(R.id.profile_remark).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test has no id for the dialog's field, so it finds the field by walking the window's
        // view tree.
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText("Zo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving only reaches the listener, with Zoe's userid 2 and the text Zo. The shown name is
        // still Zoe until the event below.
        assertEquals(List.of("onUpdateFriendRemark:2:Zo"), calls);
        assertEquals("Zoe", name.getText().toString());
        // After event 1027 is sent with true and the looper is idled, the name row shows the
        // remark Zo.
        MessageEventHelper.sendEvent(1027, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Zo", name.getText().toString());
    }

    /**
     * Depth-first search in child order: returns the view itself if it is an EditText, else the
     * first EditText found among its descendants, else null.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
