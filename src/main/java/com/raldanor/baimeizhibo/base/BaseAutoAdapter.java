/*
 * Adapts a single-layout RecyclerView list onto a multi-type adapter. It registers one delegate
 * that claims every item and forwards binding to the subclass's convert. Each newly created
 * holder's view is then scaled for the screen with AutoUtils before it is used.
 */
package com.raldanor.baimeizhibo.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public abstract class BaseAutoAdapter<T> extends MultiItemTypeAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected int layoutId;

    public BaseAutoAdapter(final Context context, final int layoutId, List<T> items) {
        super(context, items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        // The one delegate matches every position, so all rows inflate layoutId and the list has a
        // single view type.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // Qualified with BaseAutoAdapter.this because the delegate's own convert has the
                // same signature, and an unqualified call would call itself.
                BaseAutoAdapter.this.convert(holder, t, position);
            }

        });
    }

    /**
     * Binds one item into its holder; the delegate calls it for every position.
     */
    protected abstract void convert(ViewHolder holder, T item, int position);

    /**
     * Runs the base creation, then scales the holder's view for the screen before returning it.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        AutoUtils.autoSize(holder.getConvertView());
        return holder;
    }
}
