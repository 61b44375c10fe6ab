/*
 * Feeds a looping image banner. It reports a fixed 999 items and maps each position onto the
 * banner list with a modulo, so scrolling repeats the images. Images load through ImageLoader. A
 * tap reports the raw adapter position to the listener set by setOnBannerItemClickListener.
 * replaceBanners swaps the list contents in place and rebinds all rows.
 */
package com.raldanor.baimeizhibo.adapter.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.bean.BannerBean;
import com.raldanor.baimeizhibo.utils.ImageLoader;
import com.raldanor.baimeizhibo.widget.banner.BannerLayout;

import java.util.List;

public class Banner3DAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BannerBean> banners;
    private BannerLayout.OnBannerItemClickListener itemClickListener;

    public Banner3DAdapter(Context context, List<BannerBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public BannerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, parent, false);
        return new BannerViewHolder(view);
    }

    public void bindItemViewHolder(BannerViewHolder holder, int position) {
        // With a null or empty list nothing is bound, so a reused holder keeps its old image and
        // click listener.
        if (banners == null || banners.size() == 0) {
            return;
        }
        // Wraps the large position range onto the list. For example, with 4 banners, position 10
        // gives index 2.
        int index = position % banners.size();
        String imageUrl = banners.get(index).getImg();
        ImageView imageView = holder.image;
        ImageLoader.INSTANCE.loadImage(context, imageUrl, imageView);
        imageView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Reports the raw position, not the wrapped index. With 4 banners, a tap at
                // position 10 reports 10, so a listener that indexes the list needs the same
                // modulo.
                itemClickListener.onBannerItemClick(position);
            }
        });

    }

    public void replaceBanners(List<BannerBean> banners) {
        // Mutates the list passed to the constructor instead of replacing it, so any other holder
        // of that list sees the new contents.
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Fixed whatever the list size, even for an empty list, whose rows then bind nothing.
        return 999;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BannerViewHolder) holder, position);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        BannerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
