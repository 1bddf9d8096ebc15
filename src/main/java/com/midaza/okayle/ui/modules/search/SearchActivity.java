/*
 * Hosts a search screen with a keyword field and a result fragment chosen by the from extra.
 * initView injects from and type, builds a SearchDataSource, sets the title and hint, installs the
 * result fragment, and only then hooks up the input. Every text change reaches the fragment
 * through onKeywordChanged, while the enter key and the submit button reach it through
 * onKeywordSubmitted. The button also resets the data source and gives it the new keyword. The
 * submit button is visible only while the field holds text.
 */
package com.midaza.okayle.ui.modules.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.component.widgets.SpaceFilter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;

import app.insets.ActivityExtensionsKt;
import teldano.util.Logger;
import app.systembar.SystemBarConfig;
import app.ui.callback.ValueListener;

/**
 * 搜索好友、群、会话页面
 */
@Route(path = "/app/search")
public class SearchActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.search_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.search_input)
    public EditText mEtInput;
    @BindView(R.id.search_btn_submit)
    public TextView mSubmit;
    @BindView(R.id.search_content_layout)
    public ViewGroup mContentLayout;
    @Autowired(name = "extra_from")
    public int from;
    @Autowired(name = "extra_type")
    public int type;
    /**
     * Built in initView from from and type; the submit button clears it and sets its keyword.
     */
    public SearchDataSource dataSource;
    /**
     * The current result fragment; it is null until showResultFragment runs, so each use checks it
     * first.
     */
    public ValueListener resultFragment;

    public SearchActivity() {
        super(R.layout.activity_search);
    }

    /**
     * Only from and type are set here, so the group id later read from extra_data is null on this
     * path.
     */
    public static void start(Context context, int from, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("extra_from", from);
        intent.putExtra("extra_type", type);
        context.startActivity(intent);
    }

    private void setupInput() {
        mEtInput.setCursorVisible(true);
        mEtInput.setFilters(new InputFilter[]{new SpaceFilter(24)});

        // Acts only on ENTER key-down, so one press submits once; returning false lets the field
        // still handle the key. This path sends the text even when it is empty and leaves
        // dataSource unchanged.
        mEtInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (resultFragment != null) {
                    Editable editable = mEtInput.getText();
                    resultFragment.onKeywordSubmitted(editable != null ? editable.toString() : "");
                }
            }
            return false;
        });

        mEtInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button shows while the field has text; clearing the field hides it again.
        if (s != null && s.length() > 0) {
            mSubmit.setVisibility(View.VISIBLE);
        } else {
            mSubmit.setVisibility(View.GONE);
        }

        if (resultFragment != null) {
            resultFragment.onKeywordChanged(s != null ? s.toString() : "");
        }
    }

    @OnClick({R.id.search_btn_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.search_btn_submit) {
            Editable editable = mEtInput.getText();
            // Empty input is rejected with a toast; the text is not trimmed here.
            if (editable == null || editable.toString().isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return;
            }
            String keyword = editable.toString();
            Logger.log("keyword: " + keyword);
            // The data source is reset and given the keyword before the fragment is told about it.
            dataSource.clear();
            dataSource.setKeyword(keyword);
            if (resultFragment != null) {
                resultFragment.onKeywordSubmitted(keyword);
            }
        }
    }

    private void showResultFragment(String groupId) {
        // 4: search within conversations
        if (from == 4) {
            ConversationSearchFragment fragment = ConversationSearchFragment.newInstance();
            // commitAllowingStateLoss does not run the transaction at once, so the fragment may
            // not have its views or data yet when the first keyword arrives;
            // ConversationSearchFragment ignores keywords until its filter exists.
            getSupportFragmentManager().beginTransaction().replace(R.id.search_result_container, fragment).commitAllowingStateLoss();
            resultFragment = fragment;
        } else {
            // The extra_data value is passed on as the group id for every from other than 4, while
            // only from == 2 also sets it on dataSource.
            SearchFragment fragment = SearchFragment.newInstance(from, type, groupId);
            getSupportFragmentManager().beginTransaction().replace(R.id.search_result_container, fragment).commitAllowingStateLoss();
            resultFragment = fragment;
        }
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    @Override
    public void initView() {
        // Injection must come first, because SearchDataSource and the branches below read from and
        // type.
        ARouter.getInstance().inject(this);

        dataSource = new SearchDataSource(from, type);

        Intent intent = getIntent();
        // Optional; it is null when the screen is opened through start().
        String data = intent.getStringExtra("extra_data");
        // 2: search among group members
        if (data != null && from == 2) {
            dataSource.setGroupId(data);
        }

        // 0: add a contact; type 1 means friend, otherwise group
        if (from == 0) {
            mTitleBarLayout.setTitle(type == 1 ? R.string.add_friend : R.string.add_group);
            mEtInput.setHint(R.string.others_account);
        } else {
            mTitleBarLayout.setTitle(R.string.search);
            mEtInput.setHint(R.string.search);
        }

        // The result fragment is set before setupInput adds the text watcher, so resultFragment is
        // already assigned when typing begins.
        showResultFragment(data);
        setupInput();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Opening the keyboard is posted through the input view's queue to run 300 ms later,
        // rather than done at once.
        mEtInput.postDelayed(() -> ActivityExtensionsKt.openSoftKeyboard(this, mEtInput), 300);
    }
}
