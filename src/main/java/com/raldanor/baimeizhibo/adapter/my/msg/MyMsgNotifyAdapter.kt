/*
 * Feeds a RecyclerView of notification rows from a list of strings. Each row shows only its
 * layout, and tapping its item container passes that row's string to the callback given at
 * construction. The adapter owns the list, and setItems replaces its contents in one step.
 */
package com.raldanor.baimeizhibo.adapter.my.msg

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.raldanor.baimeizhibo.R

class MyMsgNotifyAdapter(private val list:MutableList<String>, private val onClick:(t: String)->Unit):RecyclerView.Adapter<MyMsgNotifyAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_msg_notify, parent, false)
        return ViewHolder(view, onClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }
    class ViewHolder(itemView: View, private val onClick:(t: String)->Unit):RecyclerView.ViewHolder(itemView) {
        /**
         * The listener is set again on every bind because holders are recycled across positions,
         * so each one reports the string of its current row.
         */
        fun bind(item:String) = with(itemView) {
            findViewById<LinearLayout>(R.id.item).setOnClickListener {
                onClick(item)
            }
        }
    }
    fun setItems(items:List<String>) {
        this.list.clear();
        this.list.addAll(items)
        this.notifyDataSetChanged()
    }
}
