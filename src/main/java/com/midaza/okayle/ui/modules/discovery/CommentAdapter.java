/*
 * Lists the comments on a post, each row showing an avatar, nickname, like box, content, time and
 * a nested list of replies. setComments swaps in the list and redraws every row. onBindViewHolder
 * fills a row from its Comment and shows a reply total when there is more than one reply. It keeps
 * one reply adapter per holder and rebuilds it only when the reply list object changes. Taps on
 * the like box, content, avatar and reply total all go to one click listener with the comment and
 * its position, and the listener tells them apart by view id.
 */
package com.midaza.okayle.ui.modules.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.Comment;
import com.midaza.okayle.components.base.BaseRVAdapter;
import com.midaza.okayle.components.base.BaseViewHolder;

import app.image.ImageLoader;
import app.ui.click.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Caches every child view of one comment row, plus the reply adapter last attached to this
     * row's nested recycler.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView avatar;
        public final TextView nickname;
        public final CheckBox likeBox;
        public final TextView content;

        public final ConstraintLayout repliesLayout;
        public final RecyclerView repliesRecycler;
        public final TextView repliesMore;

        public final TextView time;
        /**
         * Compared by reference with the bound comment's reply list, and replaced when the row
         * shows a different list.
         */
        public BaseRVAdapter<Comment> replyAdapter;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.comment_sdv_avatar);
            nickname = itemView.findViewById(R.id.comment_tv_nickname);
            likeBox = itemView.findViewById(R.id.comment_cb_like);
            content = itemView.findViewById(R.id.comment_tv_content);

            repliesLayout = itemView.findViewById(R.id.comment_replies_layout);
            repliesRecycler = itemView.findViewById(R.id.comment_rv_replies);
            repliesMore = itemView.findViewById(R.id.comment_tv_replies_more);

            time = itemView.findViewById(R.id.comment_tv_time);

            // Fake bold makes the paint draw the nickname heavier, without switching to a bold
            // typeface.
            nickname.getPaint().setFakeBoldText(true);
        }
    }

    public final Context context;
    @NonNull
    public List<Comment> comments = new ArrayList<>();
    public ItemClickListener<Comment> clickListener;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentAdapter.CommentViewHolder holder, int position) {
        final Comment comment = comments.get(position);
        // Appending an empty string passes the picture as text, so a null picture becomes the text
        // null.
        ImageLoader.loadHeadImage(context, comment.getPic() + "", holder.avatar);
        holder.nickname.setText(comment.getNickname());
        holder.likeBox.setText(String.valueOf(comment.getLikes()));
        holder.likeBox.setChecked(comment.isLiked());
        holder.time.setText(comment.getCreateTime());
        holder.content.setText(comment.getContent());

        // showCount is the threshold for the total line: one reply hides it, while 3 replies show
        // 共3条回复.
        int showCount = 1;
        int replies = comment.getReplies();
        if (replies > showCount) {
            String text = "共" + replies + "条回复";
            holder.repliesMore.setText(text);
            holder.repliesMore.setVisibility(View.VISIBLE);
        } else {
            holder.repliesMore.setVisibility(View.GONE);
        }

        // Zero replies hides the whole reply block, nested list and total line included.
        if (replies == 0) {
            holder.repliesLayout.setVisibility(View.GONE);
        } else {
            holder.repliesLayout.setVisibility(View.VISIBLE);
            // Built for each new reply list and attached to its recycler. Later binds of the same list reuse it.
            if (holder.replyAdapter == null || holder.replyAdapter.dataList != comment.getReplyList()) {
                holder.replyAdapter = new BaseRVAdapter<Comment>(context, comment.getReplyList()) {
                    @Override
                    public int getItemLayout(int position) {
                        return R.layout.item_comment_reply;
                    }

                    @Override
                    public void bindItem(BaseViewHolder holder, int position) {
                        Comment comment = getItem(position);
                        holder.getTextView(R.id.item_reply_tv_nick).setText(comment.getNickname());
                        holder.getTextView(R.id.item_reply_tv_content).setText(comment.getContent());
                    }
                };
                holder.repliesRecycler.setAdapter(holder.replyAdapter);
            } else {
                // Same list object as the last bind, so the existing adapter only redraws, picking
                // up any items changed in place.
                holder.replyAdapter.notifyDataSetChanged();
            }
        }

        // The isPressed check lets only a finger tap through. The setChecked call above runs while
        // the previous bind's listener is still attached, and this check ignores that programmatic
        // change.
        holder.likeBox.setOnCheckedChangeListener((view, checked) -> {
            if (view.isPressed()) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, comment, position);
                }
            }
        });

        // Content, avatar and reply total all pass the tapped view, so one listener can branch on
        // its id.
        holder.content.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(view, comment, position);
            }
        });
        holder.avatar.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(view, comment, position);
            }
        });
        holder.repliesMore.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(view, comment, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params but the row is not attached here, because RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_comment, parent, false);
        return new CommentViewHolder(itemView);
    }

    public void setComments(List<Comment> comments) {
        // Keeps the caller's list by reference and redraws every row. There is no diffing, so any
        // change rebinds all rows.
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener<Comment> clickListener) {
        this.clickListener = clickListener;
    }
}
