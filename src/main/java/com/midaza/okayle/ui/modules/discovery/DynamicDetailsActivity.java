/*
 * Shows one post with its likes, comment count, pictures and a paged comment list. From it the
 * user can comment, reply to a comment, like the post or a comment, and delete their own post.
 * initView reads the post id, wires the header and comment adapter, and calls loadDynamic(true);
 * on success that stores the post and runs bindDynamic, which sets up the header and its listeners
 * and then starts loadComments. Sending posts either a comment on the post or a reply to the
 * comment last tapped, chosen by replyType. After success the counts are refreshed with
 * loadDynamic(false) and the comments reload from page 1.
 */
package com.midaza.okayle.ui.modules.discovery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.dialog.CommonDialog;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.Comment;
import com.midaza.okayle.bean.Dynamic;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.components.photoviewer.PhotoViewer;

import app.network.api.DynamicApi;
import app.ui.click.ItemClickListener;
import app.ui.moment.MomentViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.insets.ActivityExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发现动态详情
 */
public class DynamicDetailsActivity extends BaseActivity implements ItemClickListener<Comment> {

    /**
     * Like option values sent to the server and stored as the liked state: 1 adds a like, 2 takes
     * it back.
     */
    private static final int LIKED = 1;
    private static final int UNLIKE = 2;

    /**
     * Chooses what the send button posts: a comment on the post, or a reply to replyToId.
     */
    private static final int REPLY_TO_CLICK = 1;
    private static final int REPLY_COMMENT = 2;

    @BindView(R.id.dynamic_detail_root_layout)
    public View mRootView;
    @BindView(R.id.dynamic_detail_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.dynamic_detail_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.dynamic_detail_rv_comments)
    public RecyclerView mRVComments;
    @BindView(R.id.dynamic_detail_content_layout)
    public LinearLayout mContentLayout;
    @BindView(R.id.dynamic_detail_comments_title)
    public TextView mCommentsTitle;
    @BindView(R.id.reply_et_input)
    public EditText mEtComment;

    /**
     * Post id from the extra_id intent extra, 0 when missing. Every request on this screen uses
     * it.
     */
    public int dynamicId;
    public CommentAdapter commentAdapter;
    public MomentViewHolder header;
    /**
     * The one list handed to commentAdapter. Pages are appended to it, and page 1 clears it first.
     */
    public List<Comment> comments = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 for a fresh load and after the last page.
     */
    public int page = 1;
    /**
     * Null until the first detail load succeeds; onClick does nothing while it is null.
     */
    public Dynamic dynamic;

    public int replyType = REPLY_TO_CLICK;
    /**
     * Set when a comment's content is tapped, and read only in REPLY_COMMENT mode.
     */
    public int replyToId;


    public DynamicDetailsActivity() {
        super(R.layout.activity_dynamic_details);
    }

    @Override
    public void initView() {
        dynamicId = getIntent().getIntExtra("extra_id", 0);

        mTitleBar = findViewById(R.id.dynamic_detail_titlebar);
        mTitleBar.setTitle(R.string.dynamic_details);

        // The header builds its post views inside mContentLayout, and bindDynamic fills them
        // later.
        header = new MomentViewHolder(this, mContentLayout);

        commentAdapter = new CommentAdapter(this);
        commentAdapter.setClickListener(this);
        mRVComments.setAdapter(commentAdapter);

        // Load-more requests whatever page the previous success stored.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> loadComments());

        // Full bind: the header, its listeners and the first comment page all wait until the post
        // arrives.
        loadDynamic(true);
    }

    /**
     * 点击发送输入的内容
     */
    @OnClick(R.id.reply_tv_send)
    public void onClick(View view) {
        // Nothing is sent until the post has loaded.
        if (dynamic == null) return;

        if (view.getId() == R.id.reply_tv_send) {
            // Empty input shows a hint and sends nothing.
            if (TextUtils.isEmpty(mEtComment.getText())) {
                ToastUtil.toastShortMessage(R.string.input_hint_reply);
                return;
            }
            ActivityExtensionsKt.closeSoftKeyboard(this);
            if (replyType == REPLY_TO_CLICK) {
                commentOnDynamic();
            } else if (replyType == REPLY_COMMENT) {
                replyToComment();
            }
        }
    }

    /**
     * 获取评论列表
     */
    private void loadComments() {

        // Only the first page shows the blocking loader; later pages rely on the refresh layout's
        // footer.
        if (page == 1) showLoading();

        DynamicApi.listComments(dynamicId, page, new SimpleCallBack<ListResult<Comment>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                if (page > 1) {
                    mRefreshLayout.finishLoadMore(false);
                }
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ListResult<Comment> result) {
                super.onSuccess(result);
                hideLoading();

                // A failed result closes the footer as failed and leaves page unchanged, so the
                // next pull asks for the same page again.
                if (!result.isSuccess()) {
                    mRefreshLayout.finishLoadMore(false);
                    ToastUtil.toastLongMessage(result.msg);
                    return;
                }

                // A next value of -1 marks the last page, so the footer stops offering more.
                if (result.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }

                // Page 1 replaces the list, so reloading after a new comment does not duplicate
                // rows.
                if (page == 1) comments.clear();
                comments.addAll(result.data);

                commentAdapter.setComments(comments);

                // Example: a next of 3 makes the following pull request page 3. A next of -1 sets
                // page to 1, so a later call starts over.
                page = result.next == -1 ? 1 : result.next;
            }
        });
    }

    /**
     * 加载动态
     *
     * @param fullBind 是否全部绑定数据
     */
    private void loadDynamic(boolean fullBind) {
        showLoading();
        DynamicApi.getDynamicDetail(dynamicId, new SimpleCallBack<BaseResult<Dynamic>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult<Dynamic> result) {
                super.onSuccess(result);
                hideLoading();

                if (!result.isSuccess() || result.data == null) {
                    ToastUtil.toastLongMessage(result.msg);
                    return;
                }

                dynamic = result.data;

                // The post is stored before this check, but the views are not touched once the
                // screen is finishing.
                if (isFinishing()) return;

                // true binds the header, listeners and comments; false only refreshes the counts
                // and the comments title.
                if (fullBind) {
                    bindDynamic();
                } else {
                    bindCounts();
                }
            }
        });
    }

    private void showDeleteDialog() {

        // The positive button dismisses the dialog and deletes the post; the negative button only
        // cancels.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    deleteDynamic();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;

            }
        };
        final CommonDialog dialog = new CommonDialog.Builder(this)
                .setMessage("确定删除发布的内容")
                .setNegativeButton(listener)
                .setPositiveButton(listener)
                .create();
        dialog.show();
    }

    /**
     * 回复评论
     */
    private void replyToComment() {
        showLoading();

        String content = mEtComment.getText().toString();
        DynamicApi.replyToComment(replyToId, content, new SimpleCallBack<StringResult>() {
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

                ToastUtil.toastLongMessage(result.msg);

                if (!result.isSuccess()) {
                    return;
                }

                mEtComment.setText("");

                // Counts come from a fresh post load, and comments restart at page 1 so the new
                // reply appears.
                loadDynamic(false);

                // page must be 1 before loadComments runs, so that the list is cleared rather than
                // appended to.
                page = 1;
                loadComments();
            }
        });
    }

    /**
     * 回复动态
     */
    private void commentOnDynamic() {
        showLoading();
        String content = mEtComment.getText().toString();
        DynamicApi.updateComment(dynamicId, content, new SimpleCallBack<StringResult>() {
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
                ToastUtil.toastLongMessage(result.msg);

                if (!result.isSuccess()) return;

                mEtComment.setText("");

                // Same refresh as after a reply: new counts, then the comment list reloaded from
                // its first page.
                loadDynamic(false);

                page = 1;
                loadComments();
            }
        });
    }

    /**
     * 删除自己发布的动态
     */
    private void deleteDynamic() {
        showLoading();
        DynamicApi.deleteDynamic(dynamicId, new SimpleCallBack<StringResult>() {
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
                ToastUtil.toastLongMessage(result.msg);

                if (!result.isSuccess()) return;

                // Posted as sticky, so a subscriber that registers after this screen finishes
                // still receives the deletion event.
                EventBus.getDefault().postSticky(MessageEvent.obtain(MomentsFragment.EVENT_DYNAMIC_DELETED));

                finish();
            }
        });
    }

    /**
     * 评论 [点赞/取消赞]
     *
     * @param comment {@link Comment}
     * @param option  点赞 OR 取消赞
     *                {@link #LIKED OR #UNLIKE }
     */
    private void likeComment(final Comment comment, int option) {
        showLoading();
        DynamicApi.likeComment(dynamicId, comment.getId(), option, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);
                hideLoading();
                // The new state comes from the comment's current liked flag, not from option.
                // Example: 5 likes become 6 if it was not liked, or 4 if it was.
                if (result.isSuccess()) {
                    int likes;
                    if (comment.isLiked()) {
                        likes = comment.getLikes();
                        comment.setLikedState(UNLIKE);
                        comment.setLikes(likes - 1);
                    } else {
                        likes = comment.getLikes();
                        comment.setLikedState(LIKED);
                        comment.setLikes(likes + 1);
                    }
                    // Redraws every row, because the position of the changed comment is not known
                    // here.
                    commentAdapter.notifyDataSetChanged();
                }

                ToastUtil.toastLongMessage(result.msg);
            }
        });
    }

    /**
     * 动态 [点赞/取消赞]
     *
     * @param dynamic {@link Dynamic}
     * @param option  点赞 OR 取消赞
     *                {@link #LIKED OR #UNLIKE }
     */
    private void updateDynamicLike(final Dynamic dynamic, final int option) {
        DynamicApi.likeDynamic(dynamic.getId(), option, new SimpleCallBack<StringResult>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);

                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);

                // On error the counts are bound again from the unchanged post, which returns the
                // like box to its stored state.
                bindCounts();
            }

            @Override
            public void onSuccess(StringResult result) {
                super.onSuccess(result);

                hideLoading();
                ToastUtil.toastLongMessage(result.msg);

                if (!result.isSuccess()) return;

                dynamic.setLikedState(option);

                // Example: 7 likes with LIKED gives 8, while 0 likes with UNLIKE gives -1, which
                // is raised to 0.
                int likes = option == LIKED ? dynamic.getLikes() + 1 : dynamic.getLikes() - 1;
                dynamic.setLikes(Math.max(0, likes));

                bindCounts();
            }
        });
    }

    @Override
    public void onItemClick(View view, Comment comment, int pos) {
        switch (view.getId()) {
            case R.id.comment_cb_like:
                // Sends the opposite of the current state, so tapping a liked comment sends
                // UNLIKE.
                int option = comment.isLiked() ? UNLIKE : LIKED;
                likeComment(comment, option);
                break;
            // The avatar and the reply total both open the replies screen for this comment.
            case R.id.comment_sdv_avatar:
            case R.id.comment_tv_replies_more:
                RepliesActivity.start(this, dynamicId, comment);
                break;
            // Tapping content switches send into reply mode for this comment, and later sends stay
            // in that mode.
            case R.id.comment_tv_content:
                replyType = REPLY_COMMENT;
                replyToId = comment.getId();
                ActivityExtensionsKt.openSoftKeyboard(this, mEtComment);
                break;
        }
    }

    private void showImagePreview(View view, Dynamic dynamic, int pos) {
        try {
            // The cast expects the image list to be an ArrayList. Any exception while building the
            // viewer is printed and no preview opens.
            PhotoViewer.INSTANCE.setImages((ArrayList<String>) dynamic.getImageList())
                    .setCurrentIndex(pos)
                    .setImageContainer(header.picRecycler)
                    .setImageLoader((imageView, url) -> ((RequestBuilder) Glide.with(imageView).load(url).placeholder(R.mipmap.image_error)).into(imageView))
                    .show(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindDynamic() {
        // Bind title
        mCommentsTitle.setText(getString(R.string.all_comments, dynamic.getComments()));

        // Bind dynamic
        header.bind(dynamic);

        /* Like Button click */
        header.likeBox.setOnCheckedChangeListener((button, checked) -> {
            // Only finger taps send a request; the setChecked call in bindCounts also fires this
            // listener and is ignored here.
            if (button.isPressed()) {
                int option = dynamic.isLiked() ? UNLIKE : LIKED;
                updateDynamicLike(dynamic, option);
            }
        });

        // The delete action appears only when the post's user id matches the signed-in account.
        if (TextUtils.equals(dynamic.getUserId(), AccountManager.instance().getUserId())) {
            mTitleBar.setRightIcon(R.drawable.icon_more_action);
            mTitleBar.setOnRightClickListener(view -> showDeleteDialog());
        }

        /* Pictures preview */
        final List<String> picList = dynamic.getImageList();
        // With a header picture adapter, each picture opens the whole list at its index. Otherwise
        // a non-empty list opens only its first picture.
        if (picList != null && header.picAdapter != null) {
            header.picAdapter.setOnItemClickListener((view, item, pos) -> showImagePreview(view, item, pos));
        } else if (picList != null && picList.size() > 0) {
            final String url = picList.get(0);
            header.singlePic.setOnClickListener(v -> {
                PhotoViewer.INSTANCE.setSingleImage(url, v)
                        .setImageLoader((imageView, pictureUrl) -> ((RequestBuilder) Glide.with(imageView).load(pictureUrl).placeholder(R.mipmap.image_error)).into(imageView))
                        .show(this);
            });
        }

        // Bind comments
        loadComments();
    }

    /**
     * Refreshes only the counts and like state from the stored post, leaving the pictures and
     * listeners set by bindDynamic in place.
     */
    private void bindCounts() {
        // Bind dynamic
        header.commentCount.setText(String.valueOf(dynamic.getComments()));
        header.likeBox.setText(String.valueOf(dynamic.getLikes()));
        header.likeBox.setChecked(dynamic.isLiked());

        // Bind title
        mCommentsTitle.setText(getString(R.string.all_comments, dynamic.getComments()));
    }

    /**
     * Only the post id is passed; the screen loads the full post itself.
     */
    public static void start(Context context, Dynamic dynamic) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class)
                .putExtra("extra_id", dynamic.getId());
        context.startActivity(intent);
    }

}
