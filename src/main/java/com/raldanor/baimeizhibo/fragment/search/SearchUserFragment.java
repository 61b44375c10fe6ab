/*
 * Lists users that match a search keyword in a vertical XRecyclerView, with refresh and load-more
 * turned off. Each row shows the avatar, nickname, fan count and a follow toggle. setKeyword
 * fetches the list through loadUsers, and it needs initView to have built the adapter first.
 * Tapping the follow icon sends a request through AttentionApi. On success the row's stored flag
 * and icon flip, and a MessageEvent is posted on EventBus for subscribers elsewhere.
 */
package com.raldanor.baimeizhibo.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;
import com.raldanor.baimeizhibo.api.AttentionApi;
import com.raldanor.baimeizhibo.api.ListCallback;
import com.raldanor.baimeizhibo.api.ResultCallback;
import com.raldanor.baimeizhibo.api.SearchApi;
import com.raldanor.baimeizhibo.base.BaseAutoAdapter;
import com.raldanor.baimeizhibo.base.BaseFragment;
import com.raldanor.baimeizhibo.bean.MessageEvent;
import com.raldanor.baimeizhibo.bean.SearchUser;
import com.raldanor.baimeizhibo.utils.ImageLoader;
import com.raldanor.baimeizhibo.utils.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchUserFragment extends BaseFragment {

    private List<SearchUser> users = new ArrayList<>();
    private BaseAutoAdapter<SearchUser> userAdapter;
    private String keyword = "";
    /**
     * Nothing in this class changes it, so every search asks for page 1.
     */
    private int page = 1;
    private XRecyclerView recyclerView;

    public static SearchUserFragment newInstance(String keyword) {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle argument = new Bundle();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void initView() {
        recyclerView = findCachedView(R.id.xrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        userAdapter = new BaseAutoAdapter<SearchUser>(context, R.layout.item_search_user, users) {

            @Override
            protected void convert(ViewHolder holder, SearchUser user, int position) {
                ImageLoader.INSTANCE.loadImage(activity, user.getHeadimgurl(), holder.getView(R.id.iv_user_avatar));
                holder.setText(R.id.tv_user_name, user.getNickname());
                holder.setText(R.id.tv_user_fans, "粉丝：" + user.getFans());

                // The follow icon is selected exactly when isattent equals "1". getIsattent must
                // not return null, because equals is called on its result.
                holder.getView(R.id.iv_add_follow).setSelected(user.getIsattent().equals("1"));
                holder.setOnClickListener(R.id.iv_user_avatar, v -> {
                    Intent intent = new Intent(activity, UserInfoActivity.class);
                    intent.putExtra(UserInfoActivity.USERID, user.getId());
                    activity.startActivity(intent);
                });


                // The request sends 2 when the user's stored isattent is "1" and 1 otherwise. The
                // value therefore depends on the stored flag at tap time, not on the icon's state.
                holder.setOnClickListener(R.id.iv_add_follow, v -> AttentionApi.getInstance(activity).attention(user.getId(), user.getIsattent().equals("1") ? 2 :1, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        updateFollowState((String)result);
                    }

                    @Override
                    public void onError(String error) {

                    }

                    // Flips the row based on the icon's selected state before toggling it. A
                    // selected icon sets isattent to "0", shows the unfollow toast and is then
                    // deselected. An unselected icon sets "1", shows the success toast and is then
                    // selected. Afterwards a MessageEvent with code 10002 is posted to the default
                    // EventBus.
                    public void updateFollowState(String result) {
                        user.setIsattent(holder.getView(R.id.iv_add_follow).isSelected() ? "0" : "1");
                        ToastUtils.showToast(holder.getView(R.id.iv_add_follow).isSelected() ? "取消关注" : "关注成功");
                        holder.getView(R.id.iv_add_follow).setSelected(!holder.getView(R.id.iv_add_follow).isSelected());
                        EventBus.getDefault().post(new MessageEvent(10002));
                    }
                }));
            }

        };
        recyclerView.setAdapter(userAdapter);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        setNeedsLazyLoad();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_video;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void handleClick(View view) {

    }

    /**
     * Fetches users for the current keyword. It uses the same clear-or-append rule on loadingMore
     * as the topic tab.
     */
    public void loadUsers() {

        SearchApi.getInstance(context).searchUser(keyword, page, new ListCallback<SearchUser>() {
            @Override
            public void onSuccess(List<SearchUser> mUsers) {

                // Unless loadingMore is true, the response replaces the list. After this,
                // loadingMore is false, so later responses always replace it.
                if (!loadingMore)
                    users.clear();
                users.addAll(mUsers);
                loadingMore = false;
                userAdapter.notifyDataSetChanged();

                // The empty layout covers recyclerView when the updated list has no users, and it
                // is hidden as soon as at least one user is present.
                if (users.size() == 0) {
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
     * Stores the keyword and fetches at once. Because loadData is empty, this call is what fills
     * the list.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        loadUsers();
    }

}
