/*
 * Shows video covers in a RecyclerView, each sized from its position as a fraction of screen
 * height and loaded through Glide with a placeholder. onCreateViewHolder and onBindViewHolder hand
 * off to createItemViewHolder and bindItemViewHolder. Tapping a cover opens WatchVideoListActivity
 * with the whole list and the tapped index.
 */
package com.raldanor.baimeizhibo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity;
import com.raldanor.baimeizhibo.bean.VideoListBean;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, and the same list object is passed on when a cover is tapped.
     */
    private List<VideoListBean> videos;

    public SearchVideoAdapter(Context context, List<VideoListBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes are dropped. Only the
        // cover's height is set explicitly, in bindItemViewHolder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_find_topic, null);
        return new ViewHolder(itemView);
    }

    public void bindItemViewHolder(@NonNull ViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.coverImage.getLayoutParams();
        // Rows 0, 3, 6 and so on get a third of the screen height as height, and the others a quarter.
        // Height is set on every bind because holders are reused.
        if (position % 3 == 0) {
            // Integer division. On a 1920-pixel-high screen this gives 640 pixels, and the other
            // rows get 480.
            lp.height = QMUIDisplayHelper.getScreenHeight(context) / 3;
        } else {
            lp.height = QMUIDisplayHelper.getScreenHeight(context) / 4;
        }
        holder.coverImage.setLayoutParams(lp);
        Glide.with(context).load(videos.get(position).getCoverurl()).apply(new RequestOptions().placeholder(R.mipmap.avatar_place_holder)).into(holder.coverImage);
        // The cast needs the constructor's list to be an ArrayList, and another List type throws
        // ClassCastException on tap. The position is the one captured at this bind.
        holder.coverImage.setOnClickListener(v -> WatchVideoListActivity.start(context, (ArrayList<VideoListBean>) videos, position));

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img);
        }
    }
}
