/*
 * Lists comment entries as item_my_msg_at rows, each showing the author's name and avatar, the
 * comment text prefixed with the mentioned nickname, a formatted creation time and a cover image.
 * Rows come from a shared mutable list that setItems replaces and addItems extends, each followed
 * by a full refresh. A tap on a row sends its CommentListBean to the constructor callback.
 */
package com.raldanor.baimeizhibo.adapter.my.msg

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.CommentListBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.ImageLoader
import kotlinx.android.synthetic.main.item_my_msg_at.view.*

class MyMsgAtAdapter(list: MutableList<CommentListBean>, private val onClick : (CommentListBean)->Unit) : RecyclerView.Adapter<MyMsgAtAdapter.ViewHolder>() {

    private val mList = list

    fun setItems(it: List<CommentListBean>) {
        this.mList.clear()
        this.mList.addAll(it)
        notifyDataSetChanged()
    }

    fun addItems(it: List<CommentListBean>) {
        this.mList.addAll(it)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_my_msg_at, parent,
                                false
                        ), onClick
        )
    }

    class ViewHolder(itemView : View, private val onClick : (CommentListBean)->Unit) : RecyclerView.ViewHolder(itemView){
        fun bind(it : CommentListBean){

            itemView.name.text=it.nickname
            // Builds "@" + choicenickname + two spaces + context; for choicenickname "Ann" and
            // context "hi" the row reads "@Ann  hi".
            itemView.content.text="@"+it.choicenickname+"  "+it.context
            itemView.time.text=CommonUtils.formatDate(it.createtime)
            ImageLoader.loadImageWithPlaceholder(itemView.context, it.headimgurl, itemView.header)
            ImageLoader.loadImage(itemView.context, it.coverurl, itemView.img)
            // Set on every bind because holders are recycled; the new listener captures this item
            // and replaces the one for the row this holder showed before.
            itemView.item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onClick(it)

                }
            })
        }
    }
}
