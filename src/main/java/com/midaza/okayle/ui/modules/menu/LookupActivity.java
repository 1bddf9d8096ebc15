/*
 * Lets the user look for a friend or a group. A radio group placed in the title bar sets the
 * search type, and tapping the search box opens the search screen with that type. The title bar's
 * right button starts the QR scanner, and onActivityResult turns the user or group it returns into
 * a contact item and opens that contact's profile.
 */
package com.midaza.okayle.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.contact.ProfileActivity;
import com.midaza.okayle.ui.modules.search.SearchActivity;

import app.insets.ViewGroupExtensionsKt;

/**
 * 查找好友或群聊
 * 点击搜索框跳转到搜索页，同时可进行扫码查找
 */
public class LookupActivity extends BaseActivity {

    @BindView(R.id.look_up_title_bar)
    public TitleBarLayout mTitleBar;

    // 1: 查找好友，2: 查找群聊
    public int searchType;

    public LookupActivity() {
        super(R.layout.activity_look_up);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen start from a non-Activity context; isGroup picks the
     * search type that starts out selected.
     */
    public static void launch(Context context, boolean isGroup) {
        Intent intent = new Intent(context, LookupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        boolean isGroup = getIntent().getBooleanExtra("isGroup", false);
        // A missing extra reads as false, so the screen defaults to friend search (1).
        searchType = isGroup ? 2 : 1;

        ViewGroup middleLayout = mTitleBar.getMiddleLayout();
        middleLayout.setVisibility(View.VISIBLE);
        RadioGroup typeGroup = (RadioGroup) ViewGroupExtensionsKt.inflate(middleLayout, R.layout.layout_look_up_type);
        middleLayout.addView(typeGroup);
        // The first check is made before the listener is attached, so it does not fire the
        // listener; searchType was already set above to match it.
        typeGroup.check(isGroup ? R.id.rb_find_group : R.id.rb_find_friend);
        // Only the two known button ids change searchType; any other id leaves the last value in
        // place.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_find_friend:
                    searchType = 1;
                    break;
                case R.id.rb_find_group:
                    searchType = 2;
                    break;
            }
        });

        mTitleBar.setOnRightClickListener(v -> MyCaptureActivity.launch(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 257 is the request code that MyCaptureActivity.launch passes to startActivityForResult.
        // Any scanner result that carries extras is handled here.
        if (requestCode == 257 && data != null && data.getExtras() != null) {
            Parcelable scanned = data.getExtras().getParcelable("extra_coded_result");
            ContactItemBean contactItemBean;
            // The scanner stores the found object under extra_coded_result. Users and groups each
            // have their own converter to a ContactItemBean, and any other object ends the
            // handling without opening a profile.
            if (scanned instanceof LocalUserInfo) {
                contactItemBean = LocalizeHelper.convertFriendInfo(((LocalUserInfo) scanned));
            } else if (scanned instanceof LocalGroupInfo) {
                contactItemBean = LocalizeHelper.convertGroupInfo(((LocalGroupInfo) scanned));
            } else {
                return;
            }
            ProfileActivity.start(this, contactItemBean, 4);
        }
    }

    @OnClick(R.id.look_up_search_root)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.look_up_search_root) {
            SearchActivity.start(this, 0, searchType);
        }
    }
}
