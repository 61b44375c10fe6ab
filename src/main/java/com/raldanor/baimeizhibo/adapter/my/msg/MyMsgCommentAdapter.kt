/*
 * Lists comment notifications as item_my_msg_comment rows with the commenter's name and avatar,
 * the comment text, a formatted time, a cover image and a label chosen by the comment's type.
 * setItems and addItems replace or extend the caller's list in place and refresh all rows. Tapping
 * a row hands its CommentListBean to the callback passed in at construction.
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
import kotlinx.android.synthetic.main.item_my_msg_comment.view.*

class MyMsgCommentAdapter(list: MutableList<CommentListBean>, private val onClick : (CommentListBean)->Unit) : RecyclerView.Adapter<MyMsgCommentAdapter.ViewHolder>() {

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
                                R.layout.item_my_msg_comment, parent,
                                false
                        ), onClick
        )
    }

    class ViewHolder(itemView : View, private val onClick : (CommentListBean)->Unit) : RecyclerView.ViewHolder(itemView){
        fun bind(it : CommentListBean){

            itemView.name.text=it.nickname
            itemView.content.text=it.context
            // Formats the time field, whereas the mention list in MyMsgAtAdapter formats
            // createtime.
            itemView.time.text= CommonUtils.formatDate(it.time)
            // Type 1 labels the row "commented on you" and type 0 "commented on your work"; any
            // other type leaves the label as the layout or the item this recycled holder last
            // showed set it.
            if(it.type==1){
                itemView.ask.text="评论了你"
            }
            if(it.type==0){
                itemView.ask.text="评论了你的作品"
            }
            ImageLoader.loadImageWithPlaceholder(itemView.context, it.headimgurl, itemView.header)
            ImageLoader.loadImage(itemView.context, it.coverurl, itemView.img)
            itemView.item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onClick(it)

                }
            })
        }
    }
}
