/*
 * Feeds a RecyclerView of item_my_msg rows from a list of strings and reports a tapped row's
 * string to the callback given at construction. The list passed in is used directly, and there is
 * no set or add method here. Changes appear only after the caller mutates that same list and calls
 * one of the adapter's notify methods.
 */
package com.raldanor.baimeizhibo.adapter.my.msg

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldanor.baimeizhibo.R
import kotlinx.android.synthetic.main.item_my_msg.view.*

class MyMsgAdapter(list: MutableList<String>, private val onClick:(String)->Unit) : RecyclerView.Adapter<MyMsgAdapter.ViewHolder>() {

    private val mList:MutableList<String> = list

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
                                R.layout.item_my_msg, parent,
                                false
                        ), onClick
        );
    }

    class ViewHolder(itemView : View, private val onClick : (String)->Unit) : RecyclerView.ViewHolder(itemView) {
        /**
         * Only wires the click; the string is never written into the row's views.
         */
        fun bind(it : String){
            itemView.item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onClick(it)

                }
            })
        }
    }


}
