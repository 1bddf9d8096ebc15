/*
 * Shows the current user's red packet history in two tabs, received and sent, with the avatar,
 * nickname and the tab's totals in a header. A CommonListPresenter pages the list through an
 * anonymous DataSource that reads the shared recordType field at each call, so switching tabs only
 * has to update that field and refresh. Totals arrive with each page result as custom info and
 * overwrite the header. onTabChanged blanks the totals and swaps the header labels until the new
 * tab's data arrives.
 */
package com.midaza.okayle.ui.modules.payment;

import android.content.Context;
import android.content.Intent;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.ListResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.modules.common.CommonListPresenter;

import app.insets.ColorResolver;
import app.insets.CompoundDrawableHelper;

import app.systembar.SystemBarConfig;

import org.jetbrains.annotations.Nullable;

public class PacketRecordsActivity extends BaseActivity {

    @BindView(R.id.packet_records_root)
    public ViewGroup mRoot;

    @BindView(R.id.packet_records_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.packet_records_tab_group)
    public RadioGroup mTabGroup;
    @BindView(R.id.packet_records_rb_received)
    public TextView mReceivedButton;
    @BindView(R.id.packet_records_rb_sent)
    public TextView mSentButton;

    @BindView(R.id.packet_records_avatar)
    public SimpleDraweeView mAvatar;
    @BindView(R.id.packet_records_name)
    public TextView mTvName;
    @BindView(R.id.packet_records_tv_money)
    public TextView mTvMoney;
    @BindView(R.id.packet_records_tv_number)
    public TextView mTvNumber;
    @BindView(R.id.packetrecords_subtitle_money)
    public TextView mSubtitleMoney;
    @BindView(R.id.packetrecords_subtitle_number)
    public TextView mSubtitleNumber;

    public CommonListPresenter<PacketRecordHolder, RedPackData> listPresenter;

    /**
     * Passed both as each row's view type and to the records request; starts on received.
     */
    public int recordType = PacketRecordHolder.TYPE_RECEIVED;

    public PacketRecordsActivity() {
        super(R.layout.activity_packet_records);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PacketRecordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mTitleBar.getMiddleTitle().setTextColor(ColorResolver.getColor(R.color.red_pack_text));
        mAvatar.setImageURI(AccountManager.instance().getAvatarUrl());
        mTvName.setText(AccountManager.instance().getNickname());

        CommonListPresenter.DataSource<PacketRecordHolder, RedPackData> dataSource
                = new CommonListPresenter.DataSource<PacketRecordHolder, RedPackData>() {

            @Override
            public int getItemViewType(int position) {
                // Every row gets the current tab's type, which decides between receive date and
                // creation date in PacketRecordHolder.
                return recordType;
            }

            @Override
            public void load(int page, @Nullable CallBack<ListResult<RedPackData>> callBack) {
                // page comes from the presenter; recordType is read at this moment, so a tab
                // change applies to the next load.
                CustomAPI.getPacketRecords(recordType, page, callBack);
            }

            @Override
            public void onResult(@Nullable ListResult<RedPackData> result, boolean isRefresh) {
                // Runs for a refresh and for later pages alike, since isRefresh is not read; a
                // null result leaves the header untouched.
                if (result == null) return;
                // Both totals arrive as strings in the result's custom info under these keys.
                String totalCount = result.getCustomInfo("shuliang");
                String totalMoney = result.getCustomInfo("money");

                mTvNumber.setText(totalCount);

                String unit = getString(R.string.currency_unit);
                String fullMoney = StringUtil.transformAmount(totalMoney) + unit;
                // The span is applied to the unit text within fullMoney, so the unit suffix is
                // drawn at 65% of the amount's size.
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.65F);
                CompoundDrawableHelper.setSpannedText(mTvMoney, fullMoney, unit, sizeSpan);
            }
        };

        listPresenter = new CommonListPresenter<PacketRecordHolder, RedPackData>(this, mRoot, dataSource) {

        };

        // The first load runs before the tab listener exists, using the default received type.
        listPresenter.refresh();
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onTabChanged();
        });
    }

    private void onTabChanged() {
        // The type comes from the checked button id, not from the listener's checkedId.
        boolean isReceived = mTabGroup.getCheckedRadioButtonId() == mReceivedButton.getId();
        int recordType = isReceived ? PacketRecordHolder.TYPE_RECEIVED : PacketRecordHolder.TYPE_SENT;
        // Header text is reset only on an actual type change; re-selecting the same tab keeps it
        // but still reloads.
        if (this.recordType != recordType) {
            this.recordType = recordType;
            mTvMoney.setText("");
            mTvNumber.setText("");
            mSubtitleMoney.setText(isReceived ? R.string.total_received : R.string.total_sent);
            // E.g. tapping Sent while on received changes recordType from 1 to 2, blanks amount
            // and count, and swaps both labels to the sent texts.
            mSubtitleNumber.setText(isReceived ? R.string.total_received_count : R.string.total_sent_count);
        }

        ViewGroup emptyView = listPresenter.getEmptyLayout();
        // Hides the previous tab's empty state while the new list loads.
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        listPresenter.refresh();
    }

    @Override
    public void onNavigationConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
    }

    @Override
    public void onStatusConfigured(@NonNull SystemBarConfig config) {
        config.setMode(0);
        config.setLight(false);
    }
}
