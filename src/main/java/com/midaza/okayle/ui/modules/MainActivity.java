/*
 * Hosts five tab fragments under a RadioGroup. Checking a button calls showTab, which looks the
 * fragment up by a tag made from the button's id, creates it on first use through newTab, hides
 * the one shown before, and records the shown one in mCurrentFragment. The starting tab comes from
 * the intent's page extra, both at start and in onNewIntent. Badges follow the IM unread watcher,
 * the account observer and loadApplyMessage, and EventBus events let other screens switch tabs or
 * hide the bottom bar. The EventBus, unread-watcher and account-observer registrations made in
 * initView are undone in onDestroy.
 */
package com.midaza.okayle.ui.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.scheme.SchemeMap;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.model.ListResult;
import com.midaza.okayle.R;
import app.config.ConfigManager;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.components.base.BaseFragment;
import com.midaza.okayle.ui.modules.contact.ProfileActivity;
import com.midaza.okayle.ui.modules.home.ClassifyFragment;
import com.midaza.okayle.ui.modules.home.DiscoveryFragment;
import com.midaza.okayle.ui.modules.home.HomeFragment;
import com.midaza.okayle.ui.modules.home.MessageFragment;
import com.midaza.okayle.ui.modules.home.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import butterknife.BindView;

/**
 * The main screen: five tabs (home, classify, discovery, messages, mine), each a fragment that is
 * shown or hidden, with the IM unread count on the messages tab and the pending applications on
 * the contacts badge.
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity implements ConversationManagerKit.MessageUnreadWatcher, AccountObserver {

    @BindView(R.id.main_tab_group)
    public RadioGroup mTabGroup;
    @BindView(R.id.main_iv_tab_home)
    public ImageView mIvTabHome;
    @BindView(R.id.main_rb_tab_home)
    public RadioButton mRbTabHome;
    @BindView(R.id.main_rb_tab_classify)
    public RadioButton mRbTabClassify;
    @BindView(R.id.main_rb_tab_discovery)
    public RadioButton mRbTabDiscovery;
    @BindView(R.id.main_rb_tab_msg)
    public RadioButton mRbTabMsg;
    @BindView(R.id.main_rb_tab_mine)
    public RadioButton mRbTabMine;
    @BindView(R.id.main_bottom_group)
    public Group mBottomGroup;
    @BindView(R.id.main_message_unread)
    public UnreadCountTextView mTvMessageUnread;
    @BindView(R.id.main_contacts_unread)
    public UnreadCountTextView mTvContactsUnread;
    @BindView(R.id.main_fl_tips_discovery)
    public ViewGroup mTipsDiscovery;
    @BindView(R.id.main_fl_tips_msg)
    public ViewGroup mTipsMsg;

    public BaseFragment mCurrentFragment;

    public MainActivity() {
        super(R.layout.activity_main);
    }

    /** Opens the main screen as the only activity of a new task. */
    public static void startNewTask(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** Opens the main screen anew, with the extras (page, restart) in the bundle, if any. */
    public static void start(Context context, @Nullable Bundle extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // These are the same flags as startNewTask, so the extras reach a fresh instance and are
        // read through getIntent in initView.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Every check change, whether by a tap, by selectPage or by the tab-switch event, ends in
        // showTab.
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        mIvTabHome.setOnClickListener(v -> {
            // The tag is the radio button id as text, the same tag showTab adds the fragment
            // under.
            HomeFragment home = (HomeFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_rb_tab_home));
            // The null checks cover a home tab not yet created or one without a scroll view.
            if (home != null && home.mScrollView != null) home.mScrollView.smoothScrollTo(0, 0);
        });
        EventBus.getDefault().register(this);
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
        LoginManagerKit.instance().registerAccountObserver(this);
        // A forced offline or an expired session sends the user back to log in from here.
        LoginManagerKit.instance().addLifecycleOwner(this);
        ConfigManager.getInstance().checkUpgrade(this, false);
        // The launch intent picks the starting tab; later intents arrive through onNewIntent.
        selectPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see the newest page extra.
        setIntent(intent);
        selectPage(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both badges are refreshed each time the screen comes back to the front.
        loadApplyMessage();
        // The unread total for the badge, also when the login came before this screen.
        ConversationManagerKit.getInstance().loadConversation(null);
    }

    /** Checks the tab the intent's page names, home by default. */
    public void selectPage(Intent intent) {
        String page = intent == null ? null : intent.getStringExtra(RouteConstants.EXTRA_PAGE);
        // A missing, null or unknown page falls back to home; for example, PAGE_MINE picks the
        // mine button.
        int tabId = R.id.main_rb_tab_home;
        if (SchemeMap.PAGE_CLASSIFY.equals(page)) tabId = R.id.main_rb_tab_classify;
        else if (SchemeMap.PAGE_DISCOVER.equals(page)) tabId = R.id.main_rb_tab_discovery;
        else if (SchemeMap.PAGE_MESSAGE.equals(page)) tabId = R.id.main_rb_tab_msg;
        else if (SchemeMap.PAGE_MINE.equals(page)) tabId = R.id.main_rb_tab_mine;
        // RadioGroup.check on the id already checked fires no change event, so showTab is called
        // directly; otherwise check reaches showTab through the listener.
        if (mTabGroup.getCheckedRadioButtonId() == tabId) showTab(tabId);
        else mTabGroup.check(tabId);
    }

    /** Shows the tab's fragment, made on first use, and hides the one shown before. */
    public void showTab(int tabId) {
        String tag = String.valueOf(tabId);
        // This is null until this tab has been shown once.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding is skipped when the same tab is shown again, so reselecting a tab keeps it
        // visible.
        if (mCurrentFragment != null && mCurrentFragment != fragment) transaction.hide(mCurrentFragment);
        if (fragment == null) {
            fragment = newTab(tabId);
            transaction.add(R.id.main_fl_container, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Committing now attaches the fragment before mCurrentFragment and loadApplyMessage refer
        // to it. Allowing state loss lets a switch from onNewIntent or an event go through after
        // state has been saved.
        transaction.commitNowAllowingStateLoss();
        mCurrentFragment = fragment;
        // The messages tab subscribes to the pending applications (event 3) without sticky: they are told again now it is there.
        if (tabId == R.id.main_rb_tab_msg) loadApplyMessage();
        // On the home tab the image shows and the home button turns INVISIBLE rather than GONE,
        // keeping its space so the other buttons do not shift.
        mIvTabHome.setVisibility(tabId == R.id.main_rb_tab_home ? View.VISIBLE : View.GONE);
        mRbTabHome.setVisibility(tabId == R.id.main_rb_tab_home ? View.INVISIBLE : View.VISIBLE);
    }

    public BaseFragment newTab(int tabId) {
        // Any id other than these four, home included, yields a home fragment.
        if (tabId == R.id.main_rb_tab_classify) return ClassifyFragment.newInstance();
        if (tabId == R.id.main_rb_tab_discovery) return DiscoveryFragment.newInstance();
        if (tabId == R.id.main_rb_tab_msg) return MessageFragment.newInstance();
        if (tabId == R.id.main_rb_tab_mine) return MineFragment.newInstance();
        HomeFragment home = HomeFragment.newInstance();
        // Past one page of scrolling the home tab's icon turns into back-to-top.
        home.setScrollListener((view, reached) -> mIvTabHome.setSelected(reached));
        return home;
    }

    /** Counts the pending friend and group applications and tells the badges (event 3, sticky). */
    public void loadApplyMessage() {
        // When logged out nothing is fetched; onLogout hides the contacts badge instead.
        if (!AccountManager.instance().isLogin()) return;
        // The group list is asked for only inside the friend list's success, both for page 1, so
        // each message carries both counts. No error is handled here, so a failed request leaves
        // the badge and the last event as they were.
        ApplyAPI.getFriendApplyList(1, new SimpleCallBack<ListResult<ApplyData>>() {
            @Override
            public void onSuccess(ListResult<ApplyData> friends) {
                super.onSuccess(friends);
                ApplyAPI.getGroupApplyList(1, new SimpleCallBack<ListResult<ApplyData>>() {
                    @Override
                    public void onSuccess(ListResult<ApplyData> groups) {
                        super.onSuccess(groups);
                        ApplyMessage message = new ApplyMessage(pending(friends), pending(groups));
                        // Any pending application shows the badge: 2 friends and 0 groups shows
                        // it, while 0 and 0 hides it.
                        mTvContactsUnread.setVisibility(message.getFriendNum() + message.getGroupNum() > 0 ? View.VISIBLE : View.GONE);
                        // EventBus keeps one sticky event per class, so this replaces the last
                        // sticky MessageEvent.
                        EventBus.getDefault().postSticky(MessageEvent.obtain(3, message));
                    }
                });
            }
        });
    }

    /** Applications still waiting (state 1) on the answer's page. */
    public static int pending(ListResult<ApplyData> result) {
        int count = 0;
        // Only the page passed in is counted, and a failed or data-less answer counts as 0; for
        // example, states 1, 2, 1 give 2.
        if (result == null || !result.isSuccess() || result.data == null) return 0;
        for (ApplyData apply : result.data) if (apply.getState() == 1) count++;
        return count;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // Event 6 carries a radio button id, and checking it switches tabs through the group's
        // listener. The instanceof checks skip events of these kinds with any other payload.
        if (event.getWhat() == 6 && event.getData() instanceof Integer) {
            mTabGroup.check((Integer) event.getData());
        } else if (event.getWhat() == 5 && event.getData() instanceof Boolean) {
            // The classify page is away from its root: the bottom bar makes room for its own back.
            mBottomGroup.setVisibility((Boolean) event.getData() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void updateUnread(int count) {
        // A count of 0 or less hides the badge, while counts over 99 read "99+"; for example, 150
        // shows as 99+.
        mTvMessageUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mTvMessageUnread.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    public void onLogin(boolean success) {
        if (!success) return;
        // Event 257, with no payload, is posted on each successful login.
        EventBus.getDefault().post(MessageEvent.obtain(257));
        loadApplyMessage();
    }

    @Override
    public void onLogout() {
        // updateUnread(0) hides the message badge, and the contacts badge is hidden directly.
        updateUnread(0);
        mTvContactsUnread.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shown tab sees each key first; returning true consumes it, so the activity's own
        // handling such as Back is skipped.
        if (mCurrentFragment != null && mCurrentFragment.onKeyPressed(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "+" menu's scan (257) opens the card it read, as the lookup screen's scan does.
        Parcelable card = requestCode == 257 && data != null ? data.getParcelableExtra("extra_coded_result") : null;
        if (card instanceof LocalUserInfo) ProfileActivity.start(this, LocalizeHelper.convertFriendInfo((LocalUserInfo) card), 4);
        else if (card instanceof LocalGroupInfo) ProfileActivity.start(this, LocalizeHelper.convertGroupInfo((LocalGroupInfo) card), 4);
        // The login result (256) goes to the tab that asked for it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the three registrations from initView.
        EventBus.getDefault().unregister(this);
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
        LoginManagerKit.instance().unregisterAccountObserver(this);
        super.onDestroy();
    }
}
