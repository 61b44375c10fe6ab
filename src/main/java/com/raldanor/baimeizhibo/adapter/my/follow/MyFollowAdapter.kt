/*
 * Shows a list of users in a RecyclerView, one item_my_follow row per UserBean with the nickname
 * and an avatar loaded with a placeholder, and hands the tapped user to the callback given at
 * construction. The adapter keeps the caller's list as its backing store. setItems and addItems
 * change that list and then refresh every row. Each bind re-attaches the click listener for the
 * item now shown in that holder.
 */
package com.raldanor.baimeizhibo.adapter.my.follow

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.utils.ImageLoader
import kotlinx.android.synthetic.main.item_my_follow.view.*

class MyFollowAdapter(list: MutableList<UserBean>, private val onClick: (UserBean) -> Unit) : RecyclerView.Adapter<MyFollowAdapter.ViewHolder>() {

    // Same list object the caller passed, not a copy, so the caller sees every clear and add made
    // here.
    private val mList: MutableList<UserBean> = list

    fun setItems(it: List<UserBean>) {
        this.mList.clear()
        this.mList.addAll(it)
        notifyDataSetChanged()
    }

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
                    R.layout.item_my_follow, parent,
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
