package com.raldanor.baimeizhibo.widget.emoji;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji picker: a grid of the EmojiUtils emojis followed by a delete key, which is reported as
 * EmojiUtils.DELETE.
 */
public class EmojiBoard extends RecyclerView {

    public interface OnEmojiItemClickListener {
        void onClick(String emoji, int resourceId);
    }

    private final List<String> items = new ArrayList<>();
    private OnEmojiItemClickListener itemClickListener;

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        items.addAll(EmojiUtils.getEmojis());
        items.add(EmojiUtils.DELETE);
        setLayoutManager(new GridLayoutManager(context, 8));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
                cell.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return new ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                String emoji = items.get(position);
                ((TextView) holder.itemView).setText(EmojiUtils.DELETE.equals(emoji) ? "\u232B" : emoji);
                holder.itemView.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(emoji, 0);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void release() {
        itemClickListener = null;
        setAdapter(null);
    }
}
