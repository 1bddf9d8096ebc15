/*
 * Contacts tab that shows a ContactLayout, opens a pop-up menu from the title bar's right button
 * and opens a page for each tapped list entry. A pending ApplyMessage can arrive from a sticky
 * EventBus event with what == 3 or from the "extra_data" argument. It is kept in
 * mPendingApplyMessage until refreshApplyInfo can hand it to the contact adapter, which happens at
 * once if the fragment is visible and otherwise when it next becomes visible. The contact list is
 * reloaded on every resume.
 */
package com.midaza.okayle.ui.modules.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactAdapter;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseFragment;
import com.midaza.okayle.ui.modules.contact.GroupNotificationActivity;
import com.midaza.okayle.ui.modules.contact.MyGroupsActivity;
import com.midaza.okayle.ui.modules.contact.NewFriendActivity;
import com.midaza.okayle.ui.modules.contact.ProfileActivity;

import app.ui.menu.PopMenuHelper;
import teldano.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/fragment/contacts")
public class ContactsFragment extends BaseFragment {

    @BindView(R.id.contact_layout)
    public ContactLayout mContactLayout;

    /**
     * Created in initView; the title bar's right button shows it or dismisses it.
     */
    public PopMenuHelper mPopupMenu;
    /**
     * Holds at most one message, so a newer one replaces any that has not been applied yet; it
     * goes back to null once the adapter takes it.
     */
    public ApplyMessage mPendingApplyMessage;


    public ContactsFragment()
    {
        super(R.layout.fragment_contacts);
    }

    public static ContactsFragment newInstance()
    {
        Bundle args = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so this check guards against
        // onCreate running again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mContactLayout.loadDatas();
    }

    /**
     * Because the subscription is sticky, the last sticky MessageEvent is also delivered when
     * registration happens, so a message posted before this fragment existed still arrives; MAIN
     * delivers it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent<?> event)
    {
        // Events whose data is null are dropped, whatever their what code is.
        if (event.getData() == null) return;

        Logger.debug("isVisible=" + isVisible() + ", " + event);

        switch (event.getWhat()) {
            case 3:
                if (event.getData() instanceof ApplyMessage) {
                    mPendingApplyMessage = (ApplyMessage) event.getData();

                    // While the fragment is hidden the message only waits; onVisibilityChanged
                    // applies it later.
                    if (isVisible()) {
                        refreshApplyInfo();
                    }
                }
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean fromHidden)
    {
        super.onVisibilityChanged(visible, fromHidden);
        // A message that waited while the tab was hidden is applied when it shows.
        if (visible) {
            refreshApplyInfo();
        }
    }

    @Override
    public void initView(@NonNull View v)
    {
        mPopupMenu = new PopMenuHelper(getHostActivity(), mContactLayout.getTitleBar(), 1);
        mContactLayout.getTitleBar().setOnRightClickListener(v1 -> {
            if (mPopupMenu.isShowing()) {
                mPopupMenu.dismiss();
            } else {
                mPopupMenu.show();
            }
        });

        mContactLayout.getContactListView().setOnItemClickListener((view, position, contact) -> {
            // Clicks are dropped when isUnsafe() is true or no contact is given.
            if (isUnsafe() || contact == null) return;
            // The entry's index is compared with view ids: the three fixed entries open their own
            // screens, and any other contact opens its profile with 3 as the last argument.
            switch (contact.getIndex()) {
                case R.id.contact_new_friend:
                    NewFriendActivity.start(getHostActivity());
                    break;
                case R.id.contact_my_groups:
                    MyGroupsActivity.start(getHostActivity());
                    break;
                case R.id.contact_notification:
                    GroupNotificationActivity.start(getHostActivity());
                    break;
                default:
                    ProfileActivity.start(getHostActivity(), contact, 3);
                    break;
            }
        });
    }

    @Override
    public void loadData()
    {
        // The message from the arguments is used once; clearing the arguments stops later loadData
        // calls from applying it again.
        if (getArguments() != null) {
            ApplyMessage message = getArguments().getParcelable("extra_data");
            if (message != null) {
                mPendingApplyMessage = message;
                refreshApplyInfo();
                getArguments().clear();
            }
        }
    }

    private void refreshApplyInfo()
    {
        Log.d(tag, "refreshApplyInfo: " + mPendingApplyMessage);
        if (mPendingApplyMessage == null) return;
        ContactAdapter contactAdapter = mContactLayout.getContactListView().getAdapter();
        // If the list has no adapter yet, the message stays pending and is tried again on the next
        // event or the next time the fragment becomes visible.
        if (contactAdapter != null) {
            contactAdapter.setApplyMessage(mPendingApplyMessage);
            mPendingApplyMessage = null;
        }
    }

}
