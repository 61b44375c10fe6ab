/*
 * Shows each video's cover image in a grid cell sized from the screen width. The list is fixed and
 * handed in at construction. Binding sizes the cell, loads the cover and sets a click listener.
 * The listener passes the whole list and the tapped position to the callback, so the receiver gets
 * the item along with its neighbours.
 */
package com.raldanor.baimeizhibo.adapter.find

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.mob.tools.utils.ResHelper
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.ImageLoader

class FindListItemAdapter(private val items: List<VideoListBean>, private val onItemClick: (List<VideoListBean>, Int) -> Unit) : RecyclerView.Adapter<FindListItemAdapter.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_find_list_item, parent, false), onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], items, position)
    }

    class ViewHolder(itemView: View, private val onItemClick: (List<VideoListBean>, Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: VideoListBean, list: List<VideoListBean>, position: Int) {
            val itemLayout: LinearLayout = itemView.findViewById(R.id.item)
            // Both sizes use integer division on the screen width; for example, a width of 1080
            // gives a cell of 330 by 520 pixels.
            val width = ResHelper.getScreenWidth(itemView.context) / 3 - 30
            val height = ResHelper.getScreenWidth(itemView.context) / 2 - 20
            itemLayout.layoutParams = LinearLayout.LayoutParams(width, height)
            ImageLoader.loadImage(itemView.context, item.coverurl, itemView.findViewById(R.id.img))
            // Each bind sets a new listener that captures this position, so a recycled holder
            // reports the row it now shows.
            itemView.findViewById<LinearLayout>(R.id.item).setOnClickListener {
                onItemClick(list, position)
            }
        }
    }
}
