/*
 * A RecyclerView adapter for a feed of videos: it keeps the caller's mutable list of VideoListBean
 * as the backing data and shows one item per element. onCreateViewHolder inflates
 * item_home_list_video and wraps it in the nested ViewHolder, whose fields look up every child
 * view once. onBindViewHolder fills that holder from the list entry at the given position.
 * replaceVideos and appendVideos change the same list object the constructor received, and they
 * make no notify call.
 */
package com.raldanor.baimeizhibo.adapter.home

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pili.pldroid.player.widget.PLVideoTextureView
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.ImageLoader
import com.raldanor.baimeizhibo.widget.MediaController

import de.hdodenhof.circleimageview.CircleImageView

class HomeListVideoAdapter(private val list:MutableList<VideoListBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each child view is found once, when the holder is built, so rebinding a recycled row does
     * not search the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoView = itemView.findViewById<PLVideoTextureView>(R.id.video_view1)
        val loadingText = itemView.findViewById<TextView>(R.id.Ready_ImageView)
        val loadingImageView = itemView.findViewById<ImageView>(R.id.iv_prepare_to_play)
        val mediaController = itemView.findViewById<MediaController>(R.id.media_controller)
        val topicText = itemView.findViewById<TextView>(R.id.tv_topic)
        val userNameText = itemView.findViewById<TextView>(R.id.tv_user_name)
        val titleText = itemView.findViewById<TextView>(R.id.tv_video_title)
        val videoIcon = itemView.findViewById<CircleImageView>(R.id.img_video_icon)
        val likeNumText = itemView.findViewById<TextView>(R.id.tv_like_num)
        val commentNumText = itemView.findViewById<TextView>(R.id.tv_comment_num)
        val videoFocusImage = itemView.findViewById<ImageView>(R.id.iv_video_focus)
        val heartImage = itemView.findViewById<ImageView>(R.id.img_heart)
        val shareImage = itemView.findViewById<ImageView>(R.id.img_share)
        val bottomVideoLayout = itemView.findViewById<LinearLayout>(R.id.ll_bottom_video_small)
        val infoLayout = itemView.findViewById<RelativeLayout>(R.id.rl_info_layout)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns this nested ViewHolder type.
        bindVideoItem(viewHolder as ViewHolder,position)   //绑定数据
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createVideoViewHolder(parent, viewType)
    }

    fun replaceVideos(list:List<VideoListBean>){
        this.list.clear()
        this.list.addAll(list)
    }

    fun appendVideos(list: List<VideoListBean>) {
        this.list.addAll(list)
    }

    /**
     * Positions outside 0 until list.size throw IndexOutOfBoundsException.
     */
    fun getVideo(position: Int):VideoListBean{
        return list[position]
    }

    fun createVideoViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is still
        // passed so the root's layout params are applied.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_list_video,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun bindVideoItem(holder: ViewHolder,position: Int){
        // The context comes from the item's own view, so the adapter needs no context of its own.
        val context = holder.loadingImageView.context
        ImageLoader.loadImage(context,list[position].coverurl,holder.loadingImageView)
        holder.videoView.setCoverView(holder.loadingImageView)
        holder.titleText.text = list[position].title
        // For example, the nickname "anna" is shown as "@anna".
        holder.userNameText.text = "@${list[position].nickname}"

    }

}
