/*
 * Lists video challenges, writing each bean's title, details and participant count into a row and
 * forwarding taps on the row to the click callback with that bean. The adapter's own mutable list
 * backs the rows. setItems swaps its contents and addItems extends it, and each is followed by a
 * full redraw.
 */
package com.raldanor.baimeizhibo.adapter.my.video

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.bean.VideoChallengeBean

import kotlinx.android.synthetic.main.item_video_challenge.view.*

class VideoChallengeAdapter(private val list:MutableList<VideoChallengeBean>, private val onClick:(t: VideoChallengeBean)->Unit):RecyclerView.Adapter<VideoChallengeAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_challenge, parent, false)
        return ViewHolder(view, onClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }
    class ViewHolder(itemView: View, private val onClick:(t: VideoChallengeBean)->Unit):RecyclerView.ViewHolder(itemView) {
        fun bind(item:VideoChallengeBean) = with(itemView) {
            title.text = item.title
            details.text = item.details
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the generic text. A
            // num of "12" reads "12人参与挑战".
            if (!TextUtils.isEmpty(item.num)) {
                count.text = item.num + "人参与挑战"
            } else {
                count.text = "很多人参与挑战"
            }
            findViewById<LinearLayout>(R.id.item).setOnClickListener {
                onClick(item)
            }
        }
    }
    fun setItems(items:List<VideoChallengeBean>) {
        this.list.clear();
        this.list.addAll(items)
        this.notifyDataSetChanged()
    }
    // Keeps the existing rows and adds the new ones after them; duplicates are not filtered out.
    fun addItems(items:List<VideoChallengeBean>) {
        this.list.addAll(items);
        this.notifyDataSetChanged()
    }
}
