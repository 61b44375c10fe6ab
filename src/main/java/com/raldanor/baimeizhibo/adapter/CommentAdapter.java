/*
 * Shows a list of comments in a RecyclerView, one row per CommentListInfo, with a relative post
 * time, the like count and state, the author's avatar and an optional quoted parent comment. The
 * framework's onCreateViewHolder and onBindViewHolder hand off to createCommentViewHolder and
 * bindCommentViewHolder. Tapping the like icon calls CommentApi.thumbUpComment. On success the row
 * flips its like state and count and writes both back into the same list item, so later binds
 * agree. Tapping the content area passes the item to the CommentClickListener set through
 * setListener, if there is one.
 */
package com.raldanor.baimeizhibo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.api.CommentApi;
import com.raldanor.baimeizhibo.api.ResultCallback;
import com.raldanor.baimeizhibo.bean.CommentListInfo;
import com.raldanor.baimeizhibo.utils.ImageLoader;
import com.raldanor.baimeizhibo.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, not copied, and read by position. Changes made to it from outside need a
     * notify call on the adapter before they show.
     */
    private List<CommentListInfo> comments;
    /**
     * Optional. While it is null, taps on the content area do nothing.
     */
    private CommentClickListener listener;


    public void setListener(CommentClickListener listener) {
        this.listener = listener;
    }

    public CommentAdapter(Context context, List<CommentListInfo> comments) {
        this.context = context;
        this.comments = comments;
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_* attributes on the root of item_commont are
        // not applied, and the layout manager supplies default params.
        View commentView = LayoutInflater.from(context).inflate(R.layout.item_commont, null);
        return new CommentViewHolder(commentView);
    }

    @SuppressLint("SimpleDateFormat")
    public void bindCommentViewHolder(CommentViewHolder holder, int position) {
        CommentListInfo commentListInfo = comments.get(position);
        long distance = System.currentTimeMillis() - commentListInfo.getTime();
        // Whole days are truncated. For example, 30 hours gives 1 and shows the month-day date,
        // while 23 hours gives 0 and falls through to the hour count.
        int days = (int) (distance / (24 * 60 * 60 * 1000));
        if (days > 0) {
            //距离为几天
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
            holder.dateText.setText(simpleDateFormat.format(new Date(commentListInfo.getTime())));
        } else if (days == 0) {
            // For example, 150 minutes gives 2 hours ago. Anything under an hour gives 0 and falls
            // through to minutes.
            int hours = (int) (distance / (60 * 60 * 1000));
            if (hours > 0) {
                holder.dateText.setText(hours + "小时前");
            } else if (hours == 0) {
                // For example, 90 seconds gives 1 minute ago. Anything under 60 seconds gives 0
                // and shows the just-now text.
                int minutes = (int) (distance / (60 * 1000));
                if (minutes > 0) {
                    holder.dateText.setText(minutes + "分钟前");
                } else if (minutes == 0) {
                    holder.dateText.setText("刚刚");
                }
            }
        }
        // The icon shows whether the current user liked the comment. The click handler toggles
        // against this state.
        if (!commentListInfo.getIsThumb()) {
            holder.likeIcon.setSelected(false);
        } else {
            holder.likeIcon.setSelected(true);
        }
        // The count is written as text because the like handler parses it back from this view.
        holder.thumbNumText.setText(commentListInfo.getThumb() + "");
        holder.nickText.setText(commentListInfo.getCu_nickname());
        holder.contentText.setText(ToastUtils.formatContent(commentListInfo.getContext()));
        // A non-empty superid marks a reply, so the parent's nickname and content are shown. The
        // block is hidden otherwise, and both branches set visibility because holders are reused.
        if (!TextUtils.isEmpty(commentListInfo.getSuperid())) {
            holder.moreContainer.setVisibility(View.VISIBLE);
            holder.atNameText.setText(commentListInfo.getSu_nickname());
            holder.atContentText.setText(ToastUtils.formatContent(commentListInfo.getScontext()));
        } else {
            holder.moreContainer.setVisibility(View.GONE);
        }
        // Only a null URL gets the bundled placeholder, through an android.resource URI built from
        // the package name and resource id. An empty string still goes to ImageLoader.
        if (commentListInfo.getCu_headimgurl() != null) {
            ImageLoader.INSTANCE.loadImageWithPlaceholder(context, commentListInfo.getCu_headimgurl(), holder.avatar);
        } else {
            Uri resUri = Uri.parse("android.resource://" + context.getPackageName() + File.separator + R.mipmap.avatar_place_holder);
            holder.avatar.setImageURI(resUri);
        }
        //点赞
        holder.likeIcon.setOnClickListener(v -> CommentApi.getInstance(context).thumbUpComment(commentListInfo.getId(), new ResultCallback() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onSuccess(Object data) {
                onThumbSuccess((String) data);
            }

            @SuppressLint("SetTextI18n")
            public void onThumbSuccess(String response) {
                //点赞
                ToastUtils.show(holder.likeIcon.isSelected() ? "取消点赞成功" : "点赞成功");
                // The count comes from the displayed text, not the model. For example, 5 while
                // selected becomes 4, and then the icon is deselected.
                int myCount = Integer.parseInt(holder.thumbNumText.getText().toString().trim());
                holder.thumbNumText.setText((holder.likeIcon.isSelected() ? (--myCount) : (++myCount)) + "");
                holder.likeIcon.setSelected(!holder.likeIcon.isSelected());
                // Kept in the model, so the row shows the new state when it is bound again.
                commentListInfo.setThumb(myCount);
                commentListInfo.setIsThumb(holder.likeIcon.isSelected());
            }

            @Override
            public void onError(String error) {
                // On failure only the error text is shown, and the icon, count and model stay
                // unchanged.
                ToastUtils.show(error);
            }
        }));
        holder.contentLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCommentClick(commentListInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createCommentViewHolder.
        bindCommentViewHolder((CommentViewHolder) holder, position);

    }

    /**
     * An inner class that finds each row view once, so binds reuse the lookups.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView likeIcon;
        TextView nickText, dateText, contentText, atNameText, thumbNumText, atContentText;
        CircleImageView avatar;
        View moreContainer, contentLayout;

        CommentViewHolder(View itemView) {
            super(itemView);
            likeIcon = itemView.findViewById(R.id.iv_zan);
            avatar = itemView.findViewById(R.id.iv_item_comment_avatar);
            nickText = itemView.findViewById(R.id.tv_item_comment_nick);
            dateText = itemView.findViewById(R.id.tv_item_comment_date);
            contentText = itemView.findViewById(R.id.tv_item_comment_content);
            atNameText = itemView.findViewById(R.id.tv_item_at_name);
            thumbNumText = itemView.findViewById(R.id.tv_thumb_num);
            atContentText = itemView.findViewById(R.id.tv_item_at_content);
            moreContainer = itemView.findViewById(R.id.rl_more_container);
            contentLayout = itemView.findViewById(R.id.ll_content);
        }
    }

    public interface CommentClickListener {
        void onCommentClick(CommentListInfo info);
    }
}
