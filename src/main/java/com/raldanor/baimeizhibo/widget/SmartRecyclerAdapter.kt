package com.raldanor.baimeizhibo.widget

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * 包装一个适配器，在它前面加上头部视图；内部适配器的数据变化会转发出去
 */
@Suppress("UNCHECKED_CAST")
class SmartRecyclerAdapter(adapter: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inner = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    private val headers = ArrayList<View>()

    init {
        inner.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                    notifyItemRangeChanged(positionStart + headers.size, itemCount)

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                    notifyItemRangeChanged(positionStart + headers.size, itemCount, payload)

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                    notifyItemRangeInserted(positionStart + headers.size, itemCount)

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                    notifyItemRangeRemoved(positionStart + headers.size, itemCount)

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                    notifyDataSetChanged()
        })
    }

    fun addHeaderView(view: View) {
        headers.add(view)
        notifyItemInserted(headers.size - 1)
    }

    override fun getItemCount(): Int = headers.size + inner.itemCount

    override fun getItemViewType(position: Int): Int =
            if (position < headers.size) HEADER_TYPE_BASE - position
            else inner.getItemViewType(position - headers.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (isHeaderType(viewType))
                object : RecyclerView.ViewHolder(headers[HEADER_TYPE_BASE - viewType]) {}
            else inner.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= headers.size) {
            inner.onBindViewHolder(holder, position - headers.size)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (position >= headers.size) {
            inner.onBindViewHolder(holder, position - headers.size, payloads)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (!isHeaderType(holder.itemViewType)) {
            inner.onViewRecycled(holder)
        }
    }

    private fun isHeaderType(viewType: Int) = viewType <= HEADER_TYPE_BASE && viewType > HEADER_TYPE_BASE - headers.size

    companion object {
        private const val HEADER_TYPE_BASE = -10000
    }
}
