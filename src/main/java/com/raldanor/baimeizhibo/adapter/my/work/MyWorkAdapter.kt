/*
 * Adapter that shows video covers in cells sized from the screen width, keeping a mutable list
 * that it fills and extends in place. Each bind passes the item, its position, the whole list and
 * the current editMode to the ViewHolder. The ViewHolder shows or hides the delete button and
 * routes taps to the constructor callbacks.
 */
package com.raldanor.baimeizhibo.adapter.my.work

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.mob.tools.utils.ResHelper
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.ImageLoader
import kotlinx.android.synthetic.main.item_my_work.view.*

class MyWorkAdapter(
        private val list: MutableList<VideoListBean>,
        private val onClick: (VideoListBean, Int, List<VideoListBean>) -> Unit,
        private val onDelClick: (VideoListBean, Int) -> Unit
) : RecyclerView.Adapter<MyWorkAdapter.ViewHolder>() {

    // Read on every bind, so a change only shows on rows bound afterwards, such as after a
    // notifyDataSetChanged.
    private var editMode: Boolean = false

    class ViewHolder(
            itemView: View,
            private val onClick: (VideoListBean, Int, List<VideoListBean>) -> Unit,
            private val onDelClick: (VideoListBean, Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(it: VideoListBean, position: Int, list: List<VideoListBean>, editMode: Boolean) {
            if (editMode) {
                itemView.btn_delete.visibility = View.VISIBLE
            } else {
                itemView.btn_delete.visibility = View.GONE
            }

            // Integer division sets each cell to a third of the screen width and half of it in
            // height, so a 1080 px wide screen gives 360 by 540 px.
            itemView.item.layoutParams = LinearLayout.LayoutParams(ResHelper.getScreenWidth(itemView.context) / 3, ResHelper.getScreenWidth(itemView.context) / 2)

            ImageLoader.loadImage(itemView.context, it.coverurl, itemView.img)
            // The position is captured when the row is bound, so it stays correct only while rows
            // are rebound after every list change.
            itemView.item.setOnClickListener { _ -> onClick(it, position, list) }
            itemView.btn_delete.setOnClickListener { _ -> onDelClick(it, position) }
        }

    }

    // The adapter's own list is handed on, so callbacks see the same object that replaceVideos and
    // appendVideos change.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(list[position], position, list, editMode)

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
            = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_work, parent, false), onClick, onDelClick)

    // Clears and refills the same list object instead of swapping it, then rebinds every row so
    // the captured positions are refreshed.
    fun replaceVideos(it: List<VideoListBean>) {
        list.clear()
        list.addAll(it)
        notifyDataSetChanged()
    }

    // Adds to the end but refreshes all rows rather than just the inserted range.
    fun appendVideos(it: List<VideoListBean>) {
        list.addAll(it)
        notifyDataSetChanged()
    }

}
