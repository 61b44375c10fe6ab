/*
 * Shows topic cover images from a mutable list that the adapter changes in place, so the caller's
 * own list changes too. Each bound row gets a height from the screen width, with the row at
 * position 1 shorter than the rest. It then loads the cover and sets a click listener that hands
 * the adapter's live list and the row's position to the callback. replaceItems and addItems change
 * that list and redraw every row.
 */
package com.raldanor.baimeizhibo.adapter.find

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.ImageLoader

class FindTopicAdapter(private val items: MutableList<VideoListBean>, private val onItemClick: (List<VideoListBean>, Int) -> Unit) : RecyclerView.Adapter<FindTopicAdapter.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_find_topic, parent, false), onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], items, position)
    }

    class ViewHolder(itemView: View, private val onItemClick: (List<VideoListBean>, Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: VideoListBean, list: List<VideoListBean>, position: Int) {
            // For example, a screen width of 1080 gives 360 at position 1 and 540 elsewhere.
            val height = if (position == 1) {// the item at position 1 is shorter than the others
                QMUIDisplayHelper.getScreenWidth(itemView.context)/3
            } else {
                QMUIDisplayHelper.getScreenWidth(itemView.context)/2
            }
            // Only the height of the params made at inflation changes, so the width comes from the
            // layout file, and assigning them back makes the view lay out again.
            val layoutParams = itemView.layoutParams
            layoutParams.height = height
            itemView.layoutParams = layoutParams
            ImageLoader.loadImage(itemView.context, item.coverurl, itemView.findViewById(R.id.img))
            itemView.findViewById<LinearLayout>(R.id.item).setOnClickListener {
                onItemClick(list, position)
            }
        }
    }

    fun replaceItems(list: List<VideoListBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * New items go after the existing ones, so earlier positions keep their items.
     */
    fun addItems(list: List<VideoListBean>) {
        items.addAll(list)
        notifyDataSetChanged()
    }
}
