/*
 * Lists the user's bank cards and, depending on a select-mode flag from the caller, either lets
 * the user pick one to hand back or add a new one. initView creates the adapter over the shared
 * cards list and loads it, and loadCards refills that list in place and notifies the adapter. The
 * bottom button returns the selected card in select mode; otherwise it opens BindCardActivity
 * after checking that the user has passed identity verification. A return with RESULT_OK and
 * request code 514 reloads the list.
 */
package com.midaza.okayle.ui.modules.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.CardInfo;
import com.midaza.okayle.components.base.BaseActivity;

import app.insets.ColorResolver;
import app.insets.ViewGroupExtensionsKt;

import app.network.api.WalletApi;

import java.util.ArrayList;

/**
 * 我的银行卡
 *
 */
public class MyBankCardActivity extends BaseActivity {

    @BindView(R.id.my_card_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.my_card_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.my_card_add_more)
    public TextView mAddMore;

    /**
     * Owned by this activity and shared with the adapter, so it is cleared and refilled rather
     * than replaced.
     */
    public ArrayList<CardInfo> cards = new ArrayList<>();
    public MyBankCardAdapter adapter;
    public boolean selectMode;

    /**
     * pendingCardId is passed to the adapter; the caller gets the picked card back under
     * "extra_data" with request code 515.
     */
    public static void start(Activity activity, boolean selectMode, int pendingCardId) {
        Intent starter = new Intent(activity, MyBankCardActivity.class);
        starter.putExtra("extra_flag", selectMode);
        starter.putExtra("extra_id", pendingCardId);
        activity.startActivityForResult(starter, 515);
    }

    public MyBankCardActivity() {
        super(R.layout.activity_my_bank_card);
    }

    @Override
    public void initView() {
        selectMode = getIntent().getBooleanExtra("extra_flag", false);
        // Falls back to -1 when the caller gave no id.
        int pendingCardId = getIntent().getIntExtra("extra_id", -1);

        mTitleBar.setTitle(R.string.my_bank_card);
        mTitleBar.setOnLeftClickListener(v -> finish());

        mAddMore.getPaint().setFakeBoldText(true);
        // The same button confirms a choice in select mode and adds a card otherwise; onClick
        // branches on the same flag.
        mAddMore.setText(selectMode ? R.string.sure : R.string.add_bank_card);

        adapter = new MyBankCardAdapter(this, cards, selectMode);
        adapter.setPendingCardId(pendingCardId);

        mRecyclerView.setAdapter(adapter);
        ViewGroupExtensionsKt.closeItemAnimator(mRecyclerView);
        ViewGroupExtensionsKt.setItemDecoration(mRecyclerView, new BottomSpaceDecoration());

        loadCards();
    }

    @OnClick(R.id.my_card_add_more)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_card_add_more:
                if (selectMode) {
                    // With no card selected, the screen stays open and shows a hint.
                    CardInfo info = adapter.getSelectedCard();
                    if (info != null) {
                        setResult(RESULT_OK, new Intent().putExtra("extra_data", info));
                        finish();
                    } else {
                        ToastUtil.toastShortMessage(R.string.msg_hint_select_card);
                    }
                } else {
                    UserInfo user = AccountManager.instance().getUserInfo();
                    // A missing user is handled the same way as an unverified one, so no bind
                    // screen opens.
                    if (user == null || !user.isAuthenticated()) {
                        ToastUtil.toastShortMessage("请先完成实名认证");
                        return;
                    }

                    // Passing null opens BindCardActivity in bind mode; it uses request code 514,
                    // which onActivityResult checks.
                    BindCardActivity.start(this, null);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BindCardActivity also returns RESULT_OK after deleting a card, so both a bind and a
        // delete bring a reload.
        if (resultCode == RESULT_OK && requestCode == 514) {
            // 来自 BindCardActivity
            loadCards();
        }
    }

    private void loadCards() {
        showLoading();
        WalletApi.listBankCards(new SimpleCallBack<ListResult<CardInfo>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ListResult<CardInfo> result) {
                super.onSuccess(result);
                hideLoading();
                // A failed result keeps the old list on screen and shows the server message.
                if (result.isSuccess()) {
                    // Clearing and then adding keeps the list the adapter holds as the same
                    // object.
                    cards.clear();
                    cards.addAll(result.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    public class BottomSpaceDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // With 3 cards, only position 2 gets the dp_75 bottom offset, and every other item
            // gets 0.
            int itemCount = adapter.getItemCount();
            if (parent.getChildAdapterPosition(view) == itemCount - 1){
                outRect.bottom = ColorResolver.getDimensionPixelSize(R.dimen.dp_75);
            } else {
                outRect.bottom = 0;
            }
        }
    }

}
