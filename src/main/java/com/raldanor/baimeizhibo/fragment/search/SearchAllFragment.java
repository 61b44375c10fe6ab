/*
 * Shows a combined search result page with a four-column user grid, a two-column topic grid and a
 * two-column staggered video grid, all filled from one SearchApi.searchKeyword call. initView must
 * run first, because it builds the three adapters that loadSearchResults later notifies. The
 * keyword arrives through setKeyword, and loadData runs the same search. Each section's "more" row
 * is hidden while that section is empty, and tapping it moves the hosting SearchResultActivity to
 * the matching tab. When all three sections are empty, an empty layout covers the container.
 */
package com.raldanor.baimeizhibo.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.activity.find.view.FindTopicActivity;
import com.raldanor.baimeizhibo.activity.search.SearchResultActivity;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;
import com.raldanor.baimeizhibo.adapter.SearchVideoAdapter;
import com.raldanor.baimeizhibo.api.SearchApi;
import com.raldanor.baimeizhibo.base.BaseAutoAdapter;
import com.raldanor.baimeizhibo.base.BaseFragment;
import com.raldanor.baimeizhibo.bean.SearchUser;
import com.raldanor.baimeizhibo.bean.Topic;
import com.raldanor.baimeizhibo.bean.VideoListBean;
import com.raldanor.baimeizhibo.utils.ImageLoader;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchAllFragment extends BaseFragment {

    @BindView(R.id.ll_more_user)
    AutoLinearLayout llMoreUser;
    @BindView(R.id.rev_user)
    RecyclerView revUser;
    @BindView(R.id.ll_more_topic)
    AutoLinearLayout llMoreTopic;
    @BindView(R.id.rev_topic)
    RecyclerView revTopic;
    @BindView(R.id.ll_more_video)
    AutoLinearLayout llMoreVideo;
    @BindView(R.id.rev_video)
    RecyclerView revVideo;
    /**
     * The three backing lists are created once and are only cleared and refilled, never
     * reassigned, because they are the lists handed to the adapters in initView.
     */
    List<SearchUser> users = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<VideoListBean> videos = new ArrayList<>();
    private CommonAdapter<SearchUser> userAdapter;
    private BaseAutoAdapter<Topic> topicAdapter;
    private SearchVideoAdapter videoAdapter;
    /**
     * Starts empty, and only setKeyword changes it in this class, so a search that runs before
     * setKeyword sends an empty keyword.
     */
    private String keyword = "";

    public static SearchAllFragment newInstance(String keyword) {
        SearchAllFragment fragment = new SearchAllFragment();
        Bundle argument = new Bundle();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void initView() {

        // Users show four per row and topics two per row. Videos use a two-column vertical
        // staggered grid, so cells in the same row may differ in height.
        revUser.setLayoutManager(new GridLayoutManager(context, 4));
        revTopic.setLayoutManager(new GridLayoutManager(context, 2));
        revVideo.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        userAdapter = new CommonAdapter<SearchUser>(context, R.layout.item_search_all_user, users) {
            @Override
            protected void convert(ViewHolder holder, SearchUser user, int position) {
                ImageLoader.INSTANCE.loadImage(mContext, user.getHeadimgurl(), holder.getView(R.id.iv_user_avatar));
                holder.setText(R.id.tv_user_name, user.getNickname());
                holder.setText(R.id.tv_user_fans, "粉丝：" + user.getFans());

                // Only the avatar opens the user's profile, passing the user id under
                // UserInfoActivity.USERID. A tap elsewhere in the cell does nothing here.
                holder.setOnClickListener(R.id.iv_user_avatar, v -> {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    intent.putExtra(UserInfoActivity.USERID, user.getId());
                    mContext.startActivity(intent);
                });
            }
        };
        revUser.setAdapter(userAdapter);

        // This uses the same item layout as SearchTopicFragment, which fills tv_num. Here that
        // view is hidden instead.
        topicAdapter = new BaseAutoAdapter<Topic>(context, R.layout.item_search_topic, topics) {

            @Override
            protected void convert(ViewHolder holder, Topic topic, int position) {
                holder.setText(R.id.tv_topic, "#" + topic.getTitle());
                holder.setVisible(R.id.tv_num, false);
                // The whole topic row is clickable and opens FindTopicActivity with the topic id
                // in the find_topic_id extra.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, FindTopicActivity.class);
                    intent.putExtra("find_topic_id", topic.getId());
                    startActivity(intent);
                });
            }

        };
        revTopic.setAdapter(topicAdapter);

        videoAdapter = new SearchVideoAdapter(context, videos);
        revVideo.setAdapter(videoAdapter);

        setNeedsLazyLoad();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    /**
     * Runs one combined keyword search and rebuilds all three sections from its result. All lists
     * are cleared and refilled before any adapter is notified, and then the "more" rows and the
     * empty layout are set from the new sizes. For example, 2 users, 0 topics and 5 videos show
     * the user and video "more" rows, hide the topic row and hide the empty layout. A failed
     * search leaves the previous results on screen.
     */
    public void loadSearchResults() {

        SearchApi.getInstance(context).searchKeyword(keyword, new SearchApi.SearchCallback() {
            @Override
            public void onSearchResult(List<SearchUser> mUsers, List<Topic> mTopics, List<VideoListBean> mVideos) {

                users.clear();
                topics.clear();
                videos.clear();
                users.addAll(mUsers);
                topics.addAll(mTopics);
                videos.addAll(mVideos);
                topicAdapter.notifyDataSetChanged();
                userAdapter.notifyDataSetChanged();
                videoAdapter.notifyDataSetChanged();
                llMoreUser.setVisibility(users.size() == 0 ? View.GONE : View.VISIBLE);
                llMoreTopic.setVisibility(topics.size() == 0 ? View.GONE : View.VISIBLE);
                llMoreVideo.setVisibility(videos.size() == 0 ? View.GONE : View.VISIBLE);

                // The empty layout covers the container only when all three lists are empty; a
                // single non-empty section is enough to remove it.
                if (users.size() == 0 && topics.size() == 0 && videos.size() == 0) {
                    showEmptyLayout(findCachedView(R.id.container),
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

    @Override
    public void loadData() {
        loadSearchResults();
    }

    @Override
    public void handleClick(View view) {

    }

    /**
     * Maps each "more" row to a tab index in SearchResultActivity: users to 1, topics to 2 and
     * videos to 3. Because of the cast, this fragment must be hosted by a SearchResultActivity.
     */
    @OnClick({R.id.ll_more_user, R.id.ll_more_topic, R.id.ll_more_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_more_user:
                ((SearchResultActivity) activity).selectTab(1);
                break;
            case R.id.ll_more_topic:
                ((SearchResultActivity) activity).selectTab(2);
                break;
            case R.id.ll_more_video:
                ((SearchResultActivity) activity).selectTab(3);
                break;
        }
    }

    /**
     * Setting the keyword starts a search at once when the views are bound, because the callback
     * touches the adapters and the "more" rows; before that, loadData runs it once they are.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (topicAdapter != null) loadSearchResults();
    }
}
