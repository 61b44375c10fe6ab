/*
 * Supplies RecyclerView rows from the fragment_small_video layout, one per VideoListBean. Each
 * holder finds the row's player view, cover, avatar, texts and action icons once. The row count
 * follows the list given to setVideos, which replaces the starting empty list by reference.
 * bindItemViewHolder changes no view. The holder fields are public, so code outside the adapter
 * can reach them.
 */
package com.raldanor.baimeizhibo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.bean.VideoListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class WatchVideoAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount returns 0 until setVideos is called.
     */
    ArrayList<VideoListBean> videos = new ArrayList<>();

    /**
     * The list is replaced by reference and no notify call is made here, so the caller has to
     * notify the adapter before the new count shows.
     */
    public void setVideos(ArrayList<VideoListBean> videos) {
        this.videos = videos;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the root's layout params from the XML are
        // kept and RecyclerView attaches the row itself.
        View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_small_video, parent, false);
        return new ViewHolder(videoView);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {

    }


    @Override
    public int getItemCount() {
        // A null passed to setVideos makes this throw NullPointerException.
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    /**
     * Fields are public and looked up once per holder, so they can be reached through the holder
     * without repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public PLVideoTextureView videoView;
        public TextView readyView;
        public ImageView playPrepareIcon;
        public CircleImageView avatar;
        public ImageView focusIcon;
        public TextView titleText;
        public TextView userNameText, topicText, likeCountText, commentCountText;
        public LinearLayout bottomLayout;
        public ImageView heartIcon, shareIcon;
        public RelativeLayout infoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_view1);
            readyView = itemView.findViewById(R.id.Ready_ImageView);
            playPrepareIcon = itemView.findViewById(R.id.iv_prepare_to_play);
            avatar = itemView.findViewById(R.id.img_video_icon);
            focusIcon = itemView.findViewById(R.id.iv_video_focus);
            titleText = itemView.findViewById(R.id.tv_video_title);
            userNameText = itemView.findViewById(R.id.tv_user_name);
            topicText = itemView.findViewById(R.id.tv_topic);
            likeCountText = itemView.findViewById(R.id.tv_like_num);
            commentCountText = itemView.findViewById(R.id.tv_comment_num);
            bottomLayout = itemView.findViewById(R.id.ll_bottom_video_small);
            heartIcon = itemView.findViewById(R.id.img_heart);
            shareIcon = itemView.findViewById(R.id.img_share);
            infoLayout = itemView.findViewById(R.id.rl_info_layout);
        }
    }
}
