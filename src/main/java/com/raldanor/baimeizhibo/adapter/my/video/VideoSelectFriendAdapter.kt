/*
 * Shows a friend picker where each row has a nickname, an avatar and a selection icon chosen from
 * the bean's isSelect flag. A tap clears isSelect on every bean in the adapter's list, sets it on
 * the tapped bean and then calls the callback, so only the tapped friend stays selected. The list
 * is public and handed by reference to each bind, so the selection lives in the beans themselves.
 */
package com.raldanor.baimeizhibo.adapter.my.video

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.VideoSelectFriendBean
import com.raldanor.baimeizhibo.utils.ImageLoader

import kotlinx.android.synthetic.main.item_video_select_friend.view.*

class VideoSelectFriendAdapter(val list:MutableList<VideoSelectFriendBean>, private val onClick:(t: VideoSelectFriendBean)->Unit):RecyclerView.Adapter<VideoSelectFriendAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The whole backing list goes to the holder so its click handler can reach every bean,
        // including rows that are off screen.
        holder.bind(list[position], list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_select_friend, parent, false)
        return ViewHolder(view, onClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }
    class ViewHolder(itemView: View, private val onClick:(t: VideoSelectFriendBean)->Unit):RecyclerView.ViewHolder(itemView) {
        fun bind(item:VideoSelectFriendBean, list:List<VideoSelectFriendBean>) = with(itemView) {
            // The icon is read from isSelect only here, so a flag changed by a tap shows once the
            // row is bound again.
            if (item.isSelect) {
                img_select.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.video_selected_friend))
            } else {
                img_select.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.video_select_friend))
            }
            title.text = item.nickname
            ImageLoader.loadImageWithPlaceholder(context, item.headimgurl, header_img)
            findViewById<LinearLayout>(R.id.item).setOnClickListener {
                // single selection: clear every entry, then mark the clicked one
                for (bean in list) {
                        bean.isSelect = false
                }
                item.isSelect = true
                onClick(item)
            }
        }
    }
    fun setItems(items:List<VideoSelectFriendBean>) {
        this.list.clear();
        this.list.addAll(items)
        this.notifyDataSetChanged()
    }
    fun addItems(items:List<VideoSelectFriendBean>) {
        this.list.addAll(items);
        this.notifyDataSetChanged()
    }
}
