/*
 * Builds the outer discovery list, where each row is a section with a header and its own nested
 * RecyclerView of videos. The section header shows the name, count and avatar. Tapping the row
 * sends the whole section bean to onItemClick. Taps inside the nested FindListItemAdapter are
 * forwarded unchanged to onImgClick as the video list and a position.
 */
package com.raldanor.baimeizhibo.adapter.find

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.FindVideoListBean
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 发现页面列表适配器
 */
class FindListAdapter(
    private val items: MutableList<FindVideoListBean>,
    private val onItemClick: (FindVideoListBean) -> Unit,
    private val onImgClick: (List<VideoListBean>, Int) -> Unit
) : RecyclerView.Adapter<FindListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_list, parent, false)
        // Both callbacks are shared by every holder.
        return ViewHolder(view, onItemClick, onImgClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * 设置项目列表
     */
    fun setItems(newItems: List<FindVideoListBean>) {
        // Replaces the contents rather than appending, then rebinds everything.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * ViewHolder类
     */
    class ViewHolder(
        itemView: View,
        private val itemClickCallback: (FindVideoListBean) -> Unit,
        private val imageClickCallback: (List<VideoListBean>, Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: FindVideoListBean) {
            // 设置内嵌的列表适配器
            val recyclerList = itemView.findViewById<RecyclerView>(R.id.list)
            // A fresh nested adapter is created on every bind, so a recycled row shows only the
            // current section's videos. Inner clicks pass straight through to imageClickCallback.
            recyclerList.adapter = FindListItemAdapter(item.video) { video, position ->
                imageClickCallback.invoke(video, position)
            }
            
            // 设置标题和数量
            itemView.findViewById<TextView>(R.id.title).text = item.tname
            // tnum is shown as given, with no number formatting.
            itemView.findViewById<TextView>(R.id.count).text = item.tnum
            
            // 加载头像
            ImageLoader.loadImage(itemView.context, item.timg ?: "", itemView.findViewById<CircleImageView>(R.id.img_header))
            
            // 设置点击事件
            itemView.findViewById<LinearLayout>(R.id.item).setOnClickListener {
                // The whole section bean is handed over, not just its name.
                itemClickCallback.invoke(item)
            }
        }
    }
}
