/*
 * Search entry screen: a search box whose submitted text opens SearchResultActivity, plus a
 * two-column grid of at most ten hot search terms fetched from SearchApi. Tapping a grid item
 * searches that term, and the "more" view opens HotRecommendActivity for the full list. onCreate
 * binds the views before initView wires listeners and creates the adapter, and only then requests
 * data, because the success callback notifies that adapter.
 */
package com.raldanor.baimeizhibo.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.api.ListCallback;
import com.raldanor.baimeizhibo.api.SearchApi;
import com.raldanor.baimeizhibo.base.BaseActivity;
import com.raldanor.baimeizhibo.base.BaseAutoAdapter;
import com.raldanor.baimeizhibo.bean.HotSearch;
import com.raldanor.baimeizhibo.widget.searchview.SearchView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {

    /**
     * These three fields are filled by ButterKnife.bind in onCreate and are null before that call;
     * initView, their only user here, runs after it.
     */
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.ll_more_hot)
    View ll_more_hot;

    /**
     * Shared with the grid adapter; in this class it is only appended to and never cleared.
     */
    private ArrayList<HotSearch> hotSearches = new ArrayList<>();
    private BaseAutoAdapter<HotSearch> adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to come before initView, which dereferences all three bound views.
        ButterKnife.bind(this);

        setupStatusBar();

        initView();

        loadHotSearch();
    }

    private void loadHotSearch() {
        SearchApi.getInstance(context).hotSearch(new ListCallback<HotSearch>() {
            @Override
            public void onSuccess(List<HotSearch> models) {
                // Trims from the end until ten items remain: a 14-item response loses its last 4,
                // so the first ten keep their order, and shorter lists are untouched.
                while (models.size() > 10){
                    models.remove(models.size() - 1);
                }
                // Appends without clearing; the request is made only once, from onCreate, so the
                // list is empty at this point.
                hotSearches.addAll(models);
                adapter.notifyDataSetChanged();
            }

            // Failures are ignored, so the grid stays empty.
            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void initView() {
        // Each submitted query opens SearchResultActivity while this screen stays in the back
        // stack.
        searchView.setOnClickSearch(s -> SearchResultActivity.start(context, s));
        searchView.setOnClickBack(() -> {
            // The back action closes the screen and also hides the soft keyboard tied to the
            // search field.
            finish();
            QMUIKeyboardHelper.hideKeyboard(searchView.searchEdit);
        });

        recycleView.setLayoutManager(new GridLayoutManager(this, 2));
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full re-measure on updates.
        recycleView.setHasFixedSize(true);
        adapter = new BaseAutoAdapter<HotSearch>(this, R.layout.item_text, hotSearches) {
            @Override
            protected void convert(ViewHolder holder, HotSearch hotSearch, int position) {
                holder.setText(R.id.item_tv, hotSearch.getContent());
                holder.itemView.setOnClickListener(v -> SearchResultActivity.start(context, hotSearch.getContent()));
            }
        };
        recycleView.setAdapter(adapter);

        // Opens the full hot-search list from this screen.
        ll_more_hot.setOnClickListener(v -> HotRecommendActivity.start(SearchActivity.this));

    }

}
