/*
 * Contacts page as one vertical view: it inflates its layout into itself, and the constructor sets
 * the title bar's title and add icon and wires the search box. loadDatas must be called to fill
 * the list; getTitleBar and getContactListView expose the parts so callers can add behaviour.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;

/**
 * The contacts page: a title bar with the add menu's icon and the friends search entry over the
 * contact list.
 */
public class ContactLayout extends LinearLayout {

    private final TitleBarLayout mTitleBar;
    private final ContactListView mContactListView;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Set before inflating so the title bar, search box and list stack top to bottom.
        setOrientation(VERTICAL);
        // The layout is attached to this view, so the findViewById calls below search it.
        inflate(context, R.layout.contact_layout, this);
        mTitleBar = findViewById(R.id.contact_titlebar);
        mContactListView = findViewById(R.id.contact_listview);
        mTitleBar.setTitle(R.string.contacts);
        // Only the icon is set here; no click handling is attached in this class.
        mTitleBar.setRightIcon(R.drawable.ic_menu_add_friend);
        // Opens person search, marked as coming from the contacts page.
        findViewById(R.id.contact_search).setOnClickListener(v -> RouteDistributor.navigateToSearch(context,
                RouteConstants.SEARCH_FROM_CONTACTS, RouteConstants.TYPE_PERSON));
    }

    public void loadDatas() {
        // Loads the plain contact list mode of the list view.
        mContactListView.loadDataSource(ContactListView.CONTACT_LIST);
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public ContactListView getContactListView() {
        return mContactListView;
    }
}
