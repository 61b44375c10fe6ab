/*
 * Lists followed users as an avatar with a nickname, backed by a mutable list shared with whoever
 * created the adapter. A tap on a row passes that row's user to the callback. replaceItems empties
 * and refills the list in place before redrawing every row.
 */
package com.raldanor.baimeizhibo.adapter.follow

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.FollowUserBean
import com.raldanor.baimeizhibo.utils.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class FollowHeaderAdapter(private val items: MutableList<FollowUserBean>, private val onItemClick: (FollowUserBean) -> Unit) : RecyclerView.Adapter<FollowHeaderAdapter.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_follow_header_list, parent, false), onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Each bind sets a new click listener that captures the bound user, so a recycled holder
     * reports the user it now shows, not an earlier one.
     */
    class ViewHolder(itemView: View, private val onItemClick: (FollowUserBean) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: FollowUserBean) {
            itemView.findViewById<TextView>(R.id.name).text = item.nickname
            ImageLoader.loadImageWithPlaceholder(itemView.context, item.headimgurl, itemView.findViewById<CircleImageView>(R.id.img))
            itemView.findViewById<LinearLayout>(R.id.item).setOnClickListener {
                onItemClick(item)
            }
        }
    }

    fun replaceItems(list: List<FollowUserBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

}
