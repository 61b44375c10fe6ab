/*
 * Shows a list of videos from followed users in a RecyclerView, one row per VideoListBean held in
 * the list passed to the constructor. setData, addData and clear change that same list in place
 * and then redraw every row. onCreateViewHolder inflates a row and gives it the item-click
 * callback, and onBindViewHolder fills it in. In each row, the like, share and comment areas check
 * login and then open WatchVideoListActivity. The avatar and name open UserInfoActivity, and a tap
 * on the row itself hands the whole list and the position to the callback.
 */
package com.raldanor.baimeizhibo.adapter.follow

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
 * 描述：关注列表
 */
class FollowListAdapter(
        private val videoList: MutableList<VideoListBean>,
        private val onItemClick: (list: List<VideoListBean>, position: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder is the only factory and always builds this
        // ViewHolder; the adapter has a single view type.
        bindItem(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)

    }


    /**
     * The full backing list goes along with the row's bean so the click handlers can pass every
     * video and this index to the next screen.
     */
    fun bindItem(holder: ViewHolder, position: Int) = holder.bind(videoList[position], videoList, position)

    override fun getItemCount() = videoList.size

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_follow_list, parent, false)
        return ViewHolder(view, onItemClick)
    }

    class ViewHolder(itemView: View, private val onItemClick: (list: List<VideoListBean>, position: Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up again on each bind, and every listener is set anew, so a recycled
         * row never keeps the bean or position of its previous item.
         */
        fun bind(bean: VideoListBean, list: List<VideoListBean>, position: Int) {
            // An empty or null nickname or title shows a fixed fallback text instead.
            if (!TextUtils.isEmpty(bean.nickname)) {
                itemView.findViewById<TextView>(R.id.tv_name).text = bean.nickname
            } else {
                itemView.findViewById<TextView>(R.id.tv_name).text = "懒得介绍哦~"
            }
            if (!TextUtils.isEmpty(bean.title)) {
                itemView.findViewById<TextView>(R.id.tv_title).text = bean.title
            } else {
                itemView.findViewById<TextView>(R.id.tv_title).text = "懒得想名字！"
            }
            // The like, comment and share counts are shown as plain numbers with toString, with no
            // formatting.
            itemView.findViewById<TextView>(R.id.tv_good_num).text = bean.thumb.toString()
            itemView.findViewById<TextView>(R.id.tv_pinglun_num).text = bean.comment.toString()
            itemView.findViewById<TextView>(R.id.tv_share_num).text = bean.share.toString()
            // Both branches call the same loader with a placeholder; they differ only in passing
            // an empty string when there is no avatar URL.
            if (!TextUtils.isEmpty(bean.headimgurl)) {
                ImageLoader.loadImageWithPlaceholder(itemView.context, bean.headimgurl, itemView.findViewById(R.id.img_header))
            } else {
                ImageLoader.loadImageWithPlaceholder(itemView.context, "", itemView.findViewById(R.id.img_header))
            }
            ImageLoader.loadImage(itemView.context, bean.coverurl, itemView.findViewById<JZVideoPlayerStandard>(R.id.play_video).thumbImageView)
            itemView.findViewById<JZVideoPlayerStandard>(R.id.play_video).setUp(bean.downloadurl, 1, "")
            itemView.findViewById<CircleImageView>(R.id.img_header).setOnClickListener(HeaderClickListener(bean, this))
            itemView.findViewById<TextView>(R.id.tv_name).setOnClickListener(NameClickListener(bean, this))
            itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Action 1 comes from the like area, 2 from share and 3 from comment; the list
                    // and the position were captured when this row was bound.
                    checkLoginAndWatch(itemView.context, 1, list as ArrayList<VideoListBean>, position)
                }
            })
            itemView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    checkLoginAndWatch(itemView.context, 2, list as ArrayList<VideoListBean>, position)
                }

            })
            itemView.findViewById<LinearLayout>(R.id.ll_Comment).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    checkLoginAndWatch(itemView.context, 3, list as ArrayList<VideoListBean>, position)
                }
            })
            itemView.findViewById<LinearLayout>(R.id.item).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The row tap bypasses the login check and leaves what happens next to the
                    // adapter's owner.
                    onItemClick(list,position)
                }
            })
        }

        /**
         * If logged out, this shows a toast and opens LoginActivity, and the watch screen is not
         * opened afterwards, so the user has to tap again.
         */
        private fun checkLoginAndWatch(context: Context, action: Int, list: ArrayList<VideoListBean>, position: Int) {
            // Login is judged only by App.token. A null or empty value counts as logged out.
            if (TextUtils.isEmpty(App.token)) {
                Toast.makeText(context, "您还没有登录，请先登录~", Toast.LENGTH_SHORT).show()
                context.startActivity<LoginActivity>()
            } else {
                WatchVideoListActivity.startWithAction(context, action, list, position)
            }
        }

        /**
         * HeaderClickListener and NameClickListener behave the same way: each opens
         * UserInfoActivity with the bean's userid under the USERID key.
         */
        private class HeaderClickListener(private val bean: VideoListBean, private val holder: ViewHolder) : View.OnClickListener {

            override fun onClick(v: View?) {
                holder.itemView.context.startActivity<UserInfoActivity>(UserInfoActivity.USERID to bean.userid)
            }
        }

        private class NameClickListener(private val bean: VideoListBean, private val holder: ViewHolder) : View.OnClickListener {

            override fun onClick(v: View?) {
                holder.itemView.context.startActivity<UserInfoActivity>(UserInfoActivity.USERID to bean.userid)
            }
        }

    }

    /**
     * This clears and refills the constructor's list object, so a caller holding that list sees
     * the change too.
     */
    fun setData(list: List<VideoListBean>) {
        videoList.clear()
        videoList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * This appends, for example when loading the next page, but still redraws every row rather
     * than only the new ones.
     */
    fun addData(list: List<VideoListBean>) {
        videoList.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        videoList.clear()
        notifyDataSetChanged()
    }

}
