/*
 * Read-only counterpart of the work adapter, with no delete button or edit mode. It keeps a
 * mutable list that is replaced or extended in place, and binds each cover into a cell one third
 * of the screen wide and one half of it tall. A tap reports the item, its position and the whole
 * list.
 */
package com.raldanor.baimeizhibo.adapter.user

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.mob.tools.utils.ResHelper
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.ImageLoader
import kotlinx.android.synthetic.main.item_user_work.view.*

class UserWorkAdapter(
        private val list: MutableList<VideoListBean>,
        private val onClick: (VideoListBean, Int, List<VideoListBean>) -> Unit
) : RecyclerView.Adapter<UserWorkAdapter.ViewHolder>() {

    // Passing the backing list lets the callback reach the neighbouring items.
    override fun onBindViewHolder(holder: ViewHolder, position: Int)
            = holder.bind(list[position], position, list)

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
            = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_work, parent, false), onClick)

    // The list object is kept, so every reference already held sees the new contents after the
    // full refresh.
    fun replaceVideos(it: List<VideoListBean>) {
        list.clear()
        list.addAll(it)
        notifyDataSetChanged()
    }

    fun appendVideos(it: List<VideoListBean>) {
        list.addAll(it)
        notifyDataSetChanged()
    }

    class ViewHolder(
            itemView: View,
            private val onClick: (VideoListBean, Int, List<VideoListBean>) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(it: VideoListBean, position: Int, list: List<VideoListBean>) {
            // For example, a 720 px wide screen gives cells 240 px wide and 360 px tall.
            itemView.item.layoutParams = LinearLayout.LayoutParams(ResHelper.getScreenWidth(itemView.context) / 3, ResHelper.getScreenWidth(itemView.context) / 2)
            ImageLoader.loadImage(itemView.context, it.coverurl, itemView.img)
            // The listener holds the position from this bind, so it depends on the full refresh
            // after each list change.
            itemView.item.setOnClickListener { _ -> onClick(it, position, list) }
        }

    }

}
