package com.raldanor.baimeizhibo.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.c.b;

import java.util.List;

/**
 * Single-layout adapter: every item uses layoutId and is bound through convert.
 */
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
        a(new com.zhy.adapter.recyclerview.base.a<T>() {
            @Override
            public int a() {
                return layoutId;
            }

            @Override
            public boolean a(T item, int position) {
                return true;
            }

            @Override
            public void a(ViewHolder holder, T t, int position) {
                BaseAutoAdapter.this.convert(holder, t, position);
            }

        });
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    /**
     * Runs the base creation, then b.a on the holder's a() before returning it.
     */
    @Override
    public ViewHolder a(ViewGroup parent, int viewType) {
        ViewHolder holder = super.a(parent, viewType);
        b.a(holder.a());
        return holder;
    }

    /**
     * Routes through a(...) so every holder gets the same post-processing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return a(parent, viewType);
    }
}
