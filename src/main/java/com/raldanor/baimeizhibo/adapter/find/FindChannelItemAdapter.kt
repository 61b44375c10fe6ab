/*
 * Fills a RecyclerView with video cards for one discovery channel. The adapter works on a mutable
 * list supplied by the caller: setItems replaces its contents and addItems appends, and both
 * trigger a full rebind. Each bind shows the title, nickname, cover and avatar, sets the video URL
 * on the player, and wires the clicks. A card click sends the whole list and the row's position to
 * the callback. The avatar and the name open the user's profile. The praise, comment and share
 * rows first check the login token and then open the video list with action 1, 3 or 2.
 */
package com.raldanor.baimeizhibo.adapter.find

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.jzvd.JZVideoPlayerStandard
import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivity

/**
 * 发现页面频道项目适配器
 */
class FindChannelItemAdapter(
    private val items: MutableList<VideoListBean>,
    private val onItemClick: (List<VideoListBean>, Int) -> Unit
) : RecyclerView.Adapter<FindChannelItemAdapter.ViewHolder>() {

    /**
     * Every holder gets the same callback, so all rows report clicks to one handler.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_channel_item, parent, false)
        return ViewHolder(view, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passes the adapter's own list object, not a copy, so click handlers see whatever
        // setItems or addItems put into it later.
        holder.bindVideo(items[position], items, position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * 设置项目列表
     */
    fun setItems(newItems: List<VideoListBean>) {
        // Clearing first makes this a replace. For example, 5 items followed by setItems of 3
        // leaves 3.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * 添加项目列表
     */
    fun addItems(newItems: List<VideoListBean>) {
        items.addAll(newItems)
        // A full refresh rebinds every visible row instead of only the appended range.
        notifyDataSetChanged()
    }

    /**
     * ViewHolder类
     */
    class ViewHolder(
        itemView: View,
        private val clickCallback: (List<VideoListBean>, Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * All listeners are reassigned on every bind, so a recycled holder never keeps the
         * previous video's handlers. The adapterPosition captured here is the position at bind
         * time.
         */
        fun bindVideo(video: VideoListBean, list: List<VideoListBean>, adapterPosition: Int) {
            // 隐藏播放区域
            itemView.findViewById<LinearLayout>(R.id.ll_play).visibility = View.GONE
            
            // 设置视频标题和用户信息
            itemView.findViewById<TextView>(R.id.tv_title).text = video.title
            itemView.findViewById<TextView>(R.id.tv_name).text = video.nickname
            
            // 加载视频封面
            val playVideo = itemView.findViewById<JZVideoPlayerStandard>(R.id.play_video)
            // The cover is drawn into the player's thumbnail view rather than a separate
            // ImageView.
            ImageLoader.loadImage(itemView.context, video.coverurl, playVideo.thumbImageView)
            
            // 加载用户头像
            val headerImg = itemView.findViewById<CircleImageView>(R.id.header)
            ImageLoader.loadImageWithPlaceholder(itemView.context, video.headimgurl, headerImg)
            
            // 设置视频URL
            playVideo.setUp(video.downloadurl, 1, "")
            
            // 设置点击事件
            itemView.findViewById<LinearLayout>(R.id.item).setOnClickListener {
                // The handler receives the full list plus the index, so it can open the video in
                // the context of its neighbours.
                clickCallback.invoke(list, adapterPosition)
            }
            
            // 用户头像点击事件
            itemView.findViewById<CircleImageView>(R.id.header).setOnClickListener {
                // The avatar and the name both open the same profile screen, passing userid under
                // UserInfoActivity.USERID.
                itemView.context.startActivity<UserInfoActivity>(UserInfoActivity.USERID to video.userid)
            }
            
            // 用户名点击事件
            itemView.findViewById<TextView>(R.id.tv_name).setOnClickListener {
                itemView.context.startActivity<UserInfoActivity>(UserInfoActivity.USERID to video.userid)
            }
            
            // 点赞事件
            itemView.findViewById<LinearLayout>(R.id.ll_praise).setOnClickListener {
                // The cast requires the list given to the adapter to be an ArrayList at runtime.
                // Praise passes action 1, comment passes 3 and share passes 2.
                openVideoListOrLogin(
                    itemView.context,
                    1,
                    list as ArrayList<VideoListBean>,
                    adapterPosition
                )
            }
            
            // 评论事件
            itemView.findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener {
                openVideoListOrLogin(
                    itemView.context,
                    3,
                    list as ArrayList<VideoListBean>,
                    adapterPosition
                )
            }
            
            // 分享事件
            itemView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
                openVideoListOrLogin(
                    itemView.context,
                    2,
                    list as ArrayList<VideoListBean>,
                    adapterPosition
                )
            }
        }

        /**
         * 检查登录状态并打开视频列表或登录页面
         */
        private fun openVideoListOrLogin(
            context: Context,
            action: Int,
            videos: ArrayList<VideoListBean>,
            position: Int
        ) {
            // A null or empty token counts as logged out. The user gets a toast and the login
            // screen, and the tapped action is not opened.
            if (TextUtils.isEmpty(App.token)) {
                // 未登录，跳转到登录页面
                Toast.makeText(context, "您还没有登录，请先登录~", Toast.LENGTH_SHORT).show()
                context.startActivity<LoginActivity>()
            } else {
                // 已登录，打开视频列表
                WatchVideoListActivity.startWithAction(context, action, videos, position)
            }
        }
    }
}
