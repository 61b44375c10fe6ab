/*
 * Shows praise notices built from CommentListBean entries: each row gets the nickname, a formatted
 * update time, an avatar and a cover image, and tapping the row passes its bean to the click
 * callback. setItems replaces the backing list while addItems appends to it. Both then redraw
 * every row.
 */
package com.raldanor.baimeizhibo.adapter.my.msg

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.CommentListBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.ImageLoader

import kotlinx.android.synthetic.main.item_my_msg_praise.view.*

class MyMsgPraiseAdapter(private val list:MutableList<CommentListBean>, private val onClick:(t: CommentListBean)->Unit):RecyclerView.Adapter<MyMsgPraiseAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_msg_praise, parent, false)
        return ViewHolder(view, onClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }
    class ViewHolder(itemView: View, private val onClick:(t: CommentListBean)->Unit):RecyclerView.ViewHolder(itemView) {
        fun bind(item:CommentListBean) = with(itemView) {
            name.text = item.nickname
            time.text = CommonUtils.formatDate(item.updatetime)
            // The avatar goes through the placeholder loader, while the cover uses the plain one.
            ImageLoader.loadImageWithPlaceholder(context, item.headimgurl, header)
            ImageLoader.loadImage(context, item.coverurl, img)
            // Registered again on each bind so a recycled holder reports the bean at its current
            // position, not one it showed earlier.
            findViewById<LinearLayout>(R.id.item).setOnClickListener {
                onClick(item)
            }
        }
    }
    fun setItems(items:List<CommentListBean>) {
        this.list.clear();
        this.list.addAll(items)
        this.notifyDataSetChanged()
    }
    fun addItems(items:List<CommentListBean>) {
        this.list.addAll(items);
        this.notifyDataSetChanged()
    }
}
