/*
 * Lists the replies of one comment, paged through a PagedList, and posts new replies to that
 * comment. The dynamic id and the comment are read from the intent in initView and stay fixed for
 * the screen. Each page request names both of them, while the reply call names only the comment.
 * After a successful reply the input is cleared and the list reloads from page 1. A reply's like
 * changes only when the server accepts it.
 */
package com.midaza.okayle.ui.modules.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.Comment;
import com.midaza.okayle.components.base.BaseActivity;

import app.network.api.DynamicApi;
import app.insets.ActivityExtensionsKt;

import java.util.List;

/**
 * 评论回复: the replies of one comment of a dynamic, paged, and a bar to reply to that comment.
 */
public class RepliesActivity extends BaseActivity {

    @BindView(R.id.reply_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.reply_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.reply_empty_layout)
    public EmptyLayout mEmptyLayout;
    @BindView(R.id.reply_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.reply_et_input)
    public EditText mEtComment;
    @BindView(R.id.reply_bottom_bar)
    public LinearLayout mBottomBar;

    public int dynamicId;
    public Comment comment;
    public CommentAdapter adapter;
    public final PagedList<Comment> pages = new PagedList<>();
    public final List<Comment> replies = pages.items;

    public RepliesActivity() {
        super(R.layout.activity_replies);
    }

    public static void start(Context context, int dynamicId, Comment comment) {
        Intent intent = new Intent(context, RepliesActivity.class)
                .putExtra("extra_id", dynamicId)
                .putExtra("extra_data", comment);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Both values are put in by start and read once here; a missing id reads as 0.
        dynamicId = getIntent().getIntExtra("extra_id", 0);
        comment = getIntent().getParcelableExtra("extra_data");

        mTitleBar.setTitle(R.string.comment_replies);
        adapter = new CommentAdapter(this);
        // Only taps on a row's like control act; other row clicks do nothing here.
        adapter.setClickListener((view, reply, pos) -> {
            if (view.getId() != R.id.comment_cb_like) return;
            likeReply(reply, reply.isLiked() ? 2 : 1);
        });
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(layout -> {
            // Refresh restarts at page 1 so PagedList replaces the items; load-more asks for the
            // page stored from the last answer.
            pages.page = 1;
            loadReplies();
        });
        mRefreshLayout.setOnLoadMoreListener(layout -> loadReplies());
        // This is the first load, with the page still at its starting value of 1.
        loadReplies();
    }

    @OnClick(R.id.reply_tv_send)
    public void onClick(View view) {
        // Only a zero-length input is refused, so text of only spaces is still sent.
        if (TextUtils.isEmpty(mEtComment.getText())) {
            ToastUtil.toastShortMessage(R.string.input_hint_reply);
            return;
        }
        ActivityExtensionsKt.closeSoftKeyboard(this);
        // The loading view is hidden again on both outcomes below.
        showLoading();
        DynamicApi.replyToComment(comment.getId(), mEtComment.getText().toString(), new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                // The server's message is shown whether or not the reply was accepted.
                ToastUtil.toastLongMessage(result.msg);
                if (!result.isSuccess()) return;
                mEtComment.setText("");
                // Reloading from page 1 fetches the list again with the new reply in it.
                pages.page = 1;
                loadReplies();
            }
        });
    }

    /** Likes (option 1) or takes the like back (2) from a reply, as DynamicDetailsActivity does a comment's. */
    private void likeReply(Comment reply, int option) {
        DynamicApi.likeComment(dynamicId, reply.getId(), option, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Redrawing every row resets the like control the tap changed, as the reply's
                // stored state is unchanged.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    // State and count change together only on success; for example, option 1 on 4
                    // likes gives 5.
                    reply.setLikedState(option);
                    reply.setLikes(reply.getLikes() + (option == 1 ? 1 : -1));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadReplies() {
        DynamicApi.listCommentReplies(dynamicId, comment.getId(), pages.page, new SimpleCallBack<ListResult<Comment>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                pages.onError(mRefreshLayout);
            }

            @Override
            public void onSuccess(ListResult<Comment> result) {
                super.onSuccess(result);
                // For a failed answer, onResult has already finished the layout and shown the
                // message.
                if (!pages.onResult(mRefreshLayout, result)) return;
                // The adapter is handed the shared list each time, after PagedList has cleared or
                // appended to it.
                adapter.setComments(replies);
                mEmptyLayout.setVisible(replies.isEmpty());
            }
        });
    }
}
