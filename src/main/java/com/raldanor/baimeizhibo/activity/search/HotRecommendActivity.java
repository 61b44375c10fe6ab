/*
 * Shows a vertical list of hot search terms fetched from SearchApi, ranks each row with a 1-based
 * number, and opens the result screen when a row is tapped. onCreate builds the title and the list
 * before requesting data, so the adapter already exists when the callback refills the shared
 * hotSearches list that the adapter displays. An empty response shows an empty-state layout, and a
 * failed request leaves the list as it was.
 */
package com.raldanor.baimeizhibo.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.api.ListCallback;
import com.raldanor.baimeizhibo.api.SearchApi;
import com.raldanor.baimeizhibo.base.BaseActivity;
import com.raldanor.baimeizhibo.base.BaseAutoAdapter;
import com.raldanor.baimeizhibo.bean.HotSearch;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Handed to the adapter, then cleared and refilled in place before notifyDataSetChanged, so
     * this same instance has to be kept rather than replaced.
     */
    private ArrayList<HotSearch> hotSearches = new ArrayList<>();
    private BaseAutoAdapter<HotSearch> adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, HotRecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_recommend);
        setupStatusBar();
        setupBackButton();
        TextView titleTV = findViewById(R.id.tv_title);
        titleTV.setText("热门搜索");

        setupRecyclerView();

        // Has to run after setupRecyclerView, because the success callback calls
        // adapter.notifyDataSetChanged.
        loadHotSearches();
    }

    private void loadHotSearches() {
        SearchApi.getInstance(context).hotSearch(new ListCallback<HotSearch>() {
            @Override
            public void onSuccess(List<HotSearch> models) {
                // Clearing first makes the list mirror the latest response instead of accumulating
                // entries.
                hotSearches.clear();
                hotSearches.addAll(models);
                adapter.notifyDataSetChanged();
                // Only an empty response brings up the empty-state layout; a non-empty one just
                // shows the rows.
                if(hotSearches.size() == 0){
                    showEmptyLayout(HotRecommendActivity.this, "没有热门推荐！", -1, R.mipmap.ic_empty_box, null);
                }
            }

            // Errors are ignored, so the list keeps its previous content, which is empty on the
            // first load.
            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BaseAutoAdapter<HotSearch>(this, R.layout.item_text_hot_recommend, hotSearches) {
            @Override
            protected void convert(ViewHolder holder, HotSearch hotSearch, int position) {
                // The displayed rank is 1-based: position 0 shows "1" and position 4 shows "5",
                // because position + 1 is added before the concatenation with "" turns it into a
                // string.
                holder.setText(R.id.tv_position, position + 1 + "");
                holder.setText(R.id.tv_hot_recommend, hotSearch.getContent());
                // Positions 0 to 2 (ranks 1 to 3) get red2 and every later row gets yellow; both
                // branches set a colour, so a recycled row never keeps the wrong one.
                if (position < 3) {
                    holder.setTextColorRes(R.id.tv_position, R.color.red2);
                } else {
                    holder.setTextColorRes(R.id.tv_position, R.color.yellow);
                }
                // Tapping a row starts a search that uses that row's content as the keyword.
                holder.itemView.setOnClickListener(v -> SearchResultActivity.start(context, hotSearch.getContent()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

}
