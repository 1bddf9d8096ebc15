/*
 * Lists the help entries for one subject. newInstance stores the subject in the fragment
 * arguments, onCreate reads it back, and loadData asks ConfigAPI.getHelpList for that subject's
 * id. A loading indicator shows while the request runs. On success the result list becomes a
 * ToggleAdapter on the recycler view. On a network error or an unsuccessful response, a toast is
 * shown instead.
 */
package com.midaza.okayle.ui.modules.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.tencent.qcloud.tim.uikit.bean.HelpListData;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.component.widgets.loadingview.AVLoadingIndicatorView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseFragment;

import app.insets.ViewGroupExtensionsKt;

public class FaqFragment extends BaseFragment {
    @BindView(R.id.faq_indicator_view)
    public AVLoadingIndicatorView mIndicatorView;
    @BindView(R.id.faq_recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Stays null when arguments are missing, and loadData then returns without a request.
     */
    public HelpListData.SubjectData subject;

    public FaqFragment() {
        super(R.layout.fragment_faq);
    }

    public static FaqFragment newInstance(HelpListData.SubjectData subject) {
        // The subject travels in the arguments rather than a constructor parameter, so it is
        // restored when the system recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", subject);
        FaqFragment fragment = new FaqFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subject = getArguments().getParcelable("extra_data");
        }
    }

    @Override
    public void initView(@NonNull View rootView) {
        ViewGroupExtensionsKt.closeItemAnimator(mRecyclerView);
    }

    @Override
    public void loadData() {
        if (subject == null) {
            return;
        }
        mIndicatorView.show();
        ConfigAPI.getHelpList(subject.getId(), new SimpleCallBack<ListResult<FeedbackInfo>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The indicator is hidden on both outcomes, so it does not stay visible after the
                // request ends.
                mIndicatorView.hide();
                ToastUtil.toastLongMessage(R.string.no_network_tip);
            }

            @Override
            public void onSuccess(ListResult<FeedbackInfo> data) {
                super.onSuccess(data);
                mIndicatorView.hide();
                // The indicator is already hidden by this point, but the adapter is not built when
                // isUnsafe() returns true.
                if (isUnsafe()) {
                    return;
                }
                if (data.isSuccess()) {
                    // data.data holds the FeedbackInfo entries returned for this subject.
                    final ToggleAdapter adapter = new ToggleAdapter(getHostActivity(), data.data);
                    mRecyclerView.setAdapter(adapter);
                } else {
                    ToastUtil.toastLongMessage(data.msg);
                }
            }
        });
    }
}
