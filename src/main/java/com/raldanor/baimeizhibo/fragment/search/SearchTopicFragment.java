/*
 * Lists topics that match a search keyword in a single vertical XRecyclerView. Each row shows the
 * title with a # prefix and its work count, and a tap opens FindTopicActivity. Pull-to-refresh and
 * load-more are turned off and loadData does nothing, so results appear only when setKeyword calls
 * loadTopics. That call uses recyclerView and topicAdapter, so initView must have run before
 * setKeyword is used.
 */
package com.raldanor.baimeizhibo.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.activity.find.view.FindTopicActivity;
import com.raldanor.baimeizhibo.api.ListCallback;
import com.raldanor.baimeizhibo.api.SearchApi;
import com.raldanor.baimeizhibo.base.BaseAutoAdapter;
import com.raldanor.baimeizhibo.base.BaseFragment;
import com.raldanor.baimeizhibo.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicFragment extends BaseFragment {

    private XRecyclerView recyclerView;

    private List<Topic> topics = new ArrayList<>();
    private BaseAutoAdapter<Topic> topicAdapter;
    private String keyword = "";
    /**
     * Nothing in this class changes it, so every request asks for the first page.
     */
    private int page = 1;

    public static SearchTopicFragment newInstance(String keyword) {
        SearchTopicFragment fragment = new SearchTopicFragment();
        Bundle argument = new Bundle();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void initView() {
        recyclerView = findCachedView(R.id.xrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        topicAdapter = new BaseAutoAdapter<Topic>(context, R.layout.item_search_topic, topics) {
            @Override
            protected void convert(ViewHolder holder, Topic topic, int position) {
                holder.setText(R.id.tv_topic, "#" + topic.getTitle());
                // Unlike the combined results page, this row fills tv_num, putting the count
                // before the works label with two spaces between them.
                holder.setText(R.id.tv_num, topic.getNum() + "  作品");
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, FindTopicActivity.class);
                    intent.putExtra("find_topic_id", topic.getId());
                    startActivity(intent);
                });
            }

        };
        recyclerView.setAdapter(topicAdapter);
        // Both gestures are disabled, so the list changes only when a new keyword triggers
        // loadTopics.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        setNeedsLazyLoad();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        // This shares the fragment_search_video layout, which must contain the xrv list.
        return R.layout.fragment_search_video;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void handleClick(View view) {

    }

    /**
     * Requests one page of topics for the current keyword. It then shows the list, or the empty
     * layout over recyclerView if the resulting list is empty. Errors are ignored, so whatever was
     * shown before stays on screen.
     */
    public void loadTopics() {

        SearchApi.getInstance(context).searchTopic(keyword, page, new ListCallback<Topic>() {
            @Override
            public void onSuccess(List<Topic> mTopics) {

                // Results replace the list unless loadingMore is true. The flag is then set to
                // false, so at most one response appends; every later one clears the list first.
                if (!loadingMore)
                    topics.clear();
                topics.addAll(mTopics);
                loadingMore = false;
                topicAdapter.notifyDataSetChanged();

                if (topics.size() == 0) {
                    showEmptyLayout(recyclerView,
                            "没有关于次话题的内容~请重新搜索!", R.layout.emptylayout_empty, R.mipmap.ic_empty_box, null);
                } else {
                    hideEmptyLayout();
                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * Each call starts a new request at once, even for the same keyword. Two quick calls can
     * finish in either order, and because each response replaces the list, the one that arrives
     * last is what stays shown.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        loadTopics();
    }
}
