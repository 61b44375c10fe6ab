/*
 * Drives a RecyclerView of users in the same way, but each UserBean becomes an item_my_followed
 * row showing nickname and avatar, and a tap on the row passes that user to the constructor
 * callback. setItems replaces the shared backing list and addItems appends to it. Both end with a
 * full notifyDataSetChanged, so getItemCount and onBindViewHolder read the updated list on the
 * next layout pass.
 */
package com.raldanor.baimeizhibo.adapter.my.follow

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.utils.ImageLoader
import kotlinx.android.synthetic.main.item_my_followed.view.*

class MyFollowedAdapter(list: MutableList<UserBean>, private val onClick: (UserBean) -> Unit) : RecyclerView.Adapter<MyFollowedAdapter.ViewHolder>() {

    private val mList: MutableList<UserBean> = list

    fun setItems(it: List<UserBean>) {
        this.mList.clear()
        this.mList.addAll(it)
        notifyDataSetChanged()
    }

    // Appends after the existing rows; with 10 items and 5 new ones getItemCount then returns 15,
    // though every row is redrawn, not just the new ones.
    fun addItems(it: List<UserBean>) {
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
                    R.layout.item_my_followed, parent,
                    false
                ), onClick
        );
    }

    class ViewHolder(itemView: View, private val onClick: (UserBean) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(it: UserBean) {
            itemView.title.setText(it.nickname)

            ImageLoader.loadImageWithPlaceholder(itemView.context, it.headimgurl, itemView.img)

            itemView.item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onClick(it)
                }
            })
        }
    }


}
