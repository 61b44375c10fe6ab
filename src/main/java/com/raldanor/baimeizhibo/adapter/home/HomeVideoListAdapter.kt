/*
 * Binds the home feed's video entries to RecyclerView rows and routes their taps. The adapter
 * holds one mutable list, which setItems replaces and addItems extends, and onBindViewHolder hands
 * each ViewHolder the entry, that same list and its position. ViewHolder.bind fills in the texts,
 * follow button, like icon, avatar and player, then sets click listeners: avatar and name open the
 * user screen, the follow button and row body call the adapter's callbacks, and the like, share
 * and comment areas go through launchVideoOrLogin, which needs a non-empty App.token before
 * opening the video list.
 */
package com.raldanor.baimeizhibo.adapter.home

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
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
 * 首页视频列表的适配器
 */
class HomeVideoListAdapter(
        private val list: MutableList<VideoListBean>,
        private val onClick: (items: List<VideoListBean>, position: Int) -> Unit,
        private val onFollowClick: (item: VideoListBean, position: Int) -> Unit)
    : RecyclerView.Adapter<HomeVideoListAdapter.ViewHolder>() {

    /**
     * The whole list goes along with the entry so row taps can pass the full feed and this index
     * on to onClick or the video list screen.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(list[position], list, position)

    override fun getItemCount() = list.size

    /**
     * Every row uses the same layout. The view is inflated without being attached to parent,
     * because RecyclerView attaches it itself, and both callbacks are handed to each holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_video_list, parent, false)
        return ViewHolder(view, onClick, onFollowClick)
    }

    /**
     * 设置最新的首页视频列表
     */
    fun setItems(items: List<VideoListBean>) {
        // The adapter's own list object is emptied and refilled rather than replaced, so the list
        // that bind passes to click handlers is the same object that now holds the new entries.
        this.list.clear()
        this.list.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * 添加最新的首页视频列表
     */
    fun addItems(items: List<VideoListBean>) {
        this.list.addAll(items)
        // Appends after the existing entries, but the whole data set is still reported as changed,
        // so every visible row rebinds, not only the new ones.
        notifyDataSetChanged()
    }


    /**
     * Holds one row view. Views are looked up with findViewById on each bind, and each bind sets
     * fresh listeners that replace the ones left on a recycled view by its earlier entry.
     */
    class ViewHolder(itemView: View, private val onClick: (items: List<VideoListBean>, position: Int) -> Unit,
                     private val onFollowClick: (item: VideoListBean, position: Int) -> Unit)
        : RecyclerView.ViewHolder(itemView) {

        /*
        * 绑定具体的数据
        * */
        fun bind(item: VideoListBean, list: List<VideoListBean>, position: Int) {

            //在绑定的时候设置view的值
            if (!TextUtils.isEmpty(item.nickname)) {
                itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname
            } else {
                // Placeholder text keeps a recycled row from showing the previous entry's nickname
                // when this entry has none; the title below works the same way.
                itemView.findViewById<TextView>(R.id.tv_name).text = "懒得介绍哦~"
            }

            if (!TextUtils.isEmpty(item.title)) {
                itemView.findViewById<TextView>(R.id.tv_title).text = item.title
            } else {
                itemView.findViewById<TextView>(R.id.tv_title).text = "懒得想名字！"
            }


            // The like, comment and share counts are shown as plain numbers with no formatting.
            itemView.findViewById<TextView>(R.id.tv_good_num).text = item.thumb.toString()
            itemView.findViewById<TextView>(R.id.tv_pinglun_num).text = item.comment.toString()
            itemView.findViewById<TextView>(R.id.tv_share_num).text = item.share.toString()

            // Each branch sets text, background and text colour together, so a recycled button
            // never keeps part of the other follow state.
            if (!item.isAttentUser) {
                itemView.findViewById<Button>(R.id.btn_follow).text = "+关注"
                itemView.findViewById<Button>(R.id.btn_follow).background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_login_btn_yellow)
                itemView.findViewById<Button>(R.id.btn_follow).setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            } else {
                itemView.findViewById<Button>(R.id.btn_follow).text = "已关注"
                itemView.findViewById<Button>(R.id.btn_follow).background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_btn_light_gary)
                itemView.findViewById<Button>(R.id.btn_follow).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            }
            //关注按钮的点击事件的处理
            itemView.findViewById<Button>(R.id.btn_follow).setOnClickListener { onFollowClick(item, position) }

            // isThumbVideo picks the selected like icon. Both branches set an icon, so a recycled
            // row is always reset.
            if (item.isThumbVideo) {
                itemView.findViewById<ImageView>(R.id.iv_good).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.mipmap.ic_video_like_sel))
            } else {
                itemView.findViewById<ImageView>(R.id.iv_good).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.mipmap.ic_shouye_like))
            }

            // Both branches call the placeholder loader on the avatar view, so an entry without
            // headimgurl still triggers a load on that view.
            if (!TextUtils.isEmpty(item.headimgurl)) {
                ImageLoader.loadImageWithPlaceholder(itemView.context, item.headimgurl, itemView.findViewById<CircleImageView>(R.id.img_header))
            } else {
                ImageLoader.loadImageWithPlaceholder(itemView.context, "", itemView.findViewById<CircleImageView>(R.id.img_header))
            }

            //具体的显示内容
            ImageLoader.loadImage(itemView.context, item.coverurl, itemView.findViewById<JZVideoPlayerStandard>(R.id.play_video).thumbImageView)
            // The player is set up with this entry's download URL on every bind, replacing
            // whatever a recycled row held.
            itemView.findViewById<JZVideoPlayerStandard>(R.id.play_video).setUp(item.downloadurl, 1, "")


            // The avatar and the nickname both open the user screen with this entry's userid.
            itemView.findViewById<CircleImageView>(R.id.img_header).setOnClickListener {
                //点击用户头像进入用户详情界面
                itemView.context.startActivity<UserInfoActivity>(UserInfoActivity.USERID to item.userid)
            }


            itemView.findViewById<TextView>(R.id.tv_name).setOnClickListener {
                //点击用户昵称进入用户详情界面
                itemView.context.startActivity<UserInfoActivity>(UserInfoActivity.USERID to item.userid)
            }

            //点击喜欢列表
            itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener {
                // The like area passes action 1, share passes 2 and comment passes 3, all with the
                // same list and position.
                launchVideoOrLogin(itemView.context, 1, list as java.util.ArrayList<VideoListBean>, position)
            }

            //点击分享列表
            itemView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
                launchVideoOrLogin(itemView.context, 2, list as java.util.ArrayList<VideoListBean>, position)
            }

            //点击评论列表
            itemView.findViewById<LinearLayout>(R.id.ll_Comment).setOnClickListener {
                launchVideoOrLogin(itemView.context, 3, list as java.util.ArrayList<VideoListBean>, position)
            }

            itemView.findViewById<LinearLayout>(R.id.item).setOnClickListener {
                // A tap on the row body goes to the adapter's onClick with the full list and the
                // position captured at bind time.
                onClick(list, position)
            }

        }

        /**
         * Shared by the like, share and comment areas, which differ only in the action number
         * passed through unchanged.
         */
        private fun launchVideoOrLogin(context: Context, action: Int, list: ArrayList<VideoListBean>, position: Int) {
            // An empty App.token counts as not logged in. The user gets a toast and the login
            // screen, and the video list is not opened.
            if (TextUtils.isEmpty(App.token)) {
                Toast.makeText(context, "您还没有登录，请先登录~", Toast.LENGTH_SHORT).show()
                context.startActivity<LoginActivity>()
                return
            }
            // Reached only with a non-empty token. The action, list and position are forwarded as
            // given.
            WatchVideoListActivity.startWithAction(context, action, list, position)
        }
    }

}
