/*
 * Shows a paged list of recommended users, each with a follow toggle, above an expanded search
 * field. onCreate builds the views, then asks RecommendUserApi for page 1, passing the activity
 * itself as the ListCallback, so results come back through onSuccess and onError. The page field
 * is shared: the pull and load-more listener sets or advances it before each request, and the
 * callbacks read it to decide whether to clear the list, or step it back after a failure. A tap on
 * a row's follow icon sends an attention request for that user and flips the icon's selected
 * state.
 */
package com.raldanor.baimeizhibo.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.api.AttentionApi;
import com.raldanor.baimeizhibo.api.ListCallback;
import com.raldanor.baimeizhibo.api.RecommendUserApi;
import com.raldanor.baimeizhibo.api.ResultCallback;
import com.raldanor.baimeizhibo.base.BaseActivity;
import com.raldanor.baimeizhibo.base.BaseAutoAdapter;
import com.raldanor.baimeizhibo.bean.MessageEvent;
import com.raldanor.baimeizhibo.bean.RecUser;
import com.raldanor.baimeizhibo.utils.ImageLoader;
import com.raldanor.baimeizhibo.utils.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注推荐成员界面
 */
public class FollowActivity extends BaseActivity implements ListCallback<RecUser> {
    private XRecyclerView recyclerView;
    private BaseAutoAdapter<RecUser> adapter;
    /**
     * The adapter is built on this same list object, so onSuccess edits it in place and then
     * notifies; replacing the list would unhook the adapter.
     */
    private List<RecUser> recUsers = new ArrayList<>();
    private SearchView searchView;
    private SearchView.SearchAutoComplete searchAutoComplete;
    /**
     * One-based page of the latest request: set to 1 on refresh, raised on load-more, lowered
     * again by onError when above 1.
     */
    private int page = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, FollowActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // Keeps the keyboard down when the window gains focus, even though initViews expands the
        // search view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initViews must run first, because onSuccess uses recyclerView and adapter.
        initViews();
        loadRecommendUsers();
    }

    private void loadRecommendUsers() {
        // Page 1 on entry and on a pull, the next one on each load-more; results arrive in onSuccess.
        RecommendUserApi.getInstance(this).getRecommendUsers(page, this);
    }

    private void initViews() {
        setupStatusBar();
        setupBackButton();
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("你可能想关注的人");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Each row binds the avatar, the nickname and the fans count from its RecUser.
        adapter = new BaseAutoAdapter<RecUser>(context, R.layout.item_search_user, recUsers) {
            @Override
            protected void convert(ViewHolder holder, RecUser user, int position) {
                ImageLoader.INSTANCE.loadImage(mContext, user.getHeadimgurl(), holder.getView(R.id.iv_user_avatar));
                holder.setText(R.id.tv_user_name, user.getNickname());
                holder.setText(R.id.tv_user_fans, "粉丝：" + user.getFans());
                holder.setOnClickListener(R.id.iv_add_follow, (view) -> {
                    // Sends 2 while the icon is selected and 1 while it is not; the state is read
                    // before the toggle below flips it.
                    AttentionApi.getInstance(mContext).attention(user.getId(), holder.getView(R.id.iv_add_follow).isSelected() ? 2 : 1, new ResultCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            onFollowSuccess(result);
                        }

                        public void onFollowSuccess(String result) {
                            // Posts MessageEvent(10002) on the default EventBus before
                            // toasting the server's message.
                            EventBus.getDefault().post(new MessageEvent(10002));
                            ToastUtils.show(result);
                        }

                        @Override
                        public void onError(String error) {
                            ToastUtils.show(error);
                        }
                    });
                    // Flips as soon as the request is sent, without waiting for a reply, so the
                    // next tap sends the other value.
                    holder.getView(R.id.iv_add_follow).setSelected(!holder.getView(R.id.iv_add_follow).isSelected());
                });
            }
        };
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned back on here because onSuccess turns it off after a short
                // page.
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                loadRecommendUsers();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; onError steps it back if that page fails.
                page++;
                loadRecommendUsers();
            }
        });

        searchView = findViewById(R.id.searchView);
        searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
        closeBtn.setImageResource(R.mipmap.clear);
        searchView.setIconified(false);
        searchView.onActionViewExpanded();
        searchView.setIconifiedByDefault(true);
        // Removes focus from the expanded field, so the keyboard does not open on entry.
        searchAutoComplete.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A non-empty query collapses the view; returning true marks the submit as
                // handled, so the SearchView takes no default action.
                if (query.length() > 0) {
                    searchView.setIconified(true);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.text_gary_666666));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.text_gary_666666));
    }

    @Override
    public void onSuccess(List<RecUser> list) {
        // A next page, or any page while the empty layout is shown, is appended; otherwise the list
        // is replaced. list must not be null, since addAll needs it.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Only a first-page result with no load-more in progress replaces the list. Example: a
        // refresh resets page to 1, so twenty old rows are cleared and the new twenty shown; page
        // 2 then appends, giving forty.
        if (!loadingMore && page == 1) {
            recUsers.clear();
        }
        recUsers.addAll(list);
        adapter.notifyDataSetChanged();
        // A page shorter than 20 is treated as the last one. Example: 7 rows on page 3 turn
        // load-more off until the next refresh.
        if (list.size() < 20) {
            recyclerView.setLoadingMoreEnabled(false);
        }

        // Cleared after every success, so the next result is judged afresh.
        loadingMore = false;
    }

    @Override
    public void onError(String error) {
        // Stops both indicators; recUsers is left as it was.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // A failed next page is asked for again on the next load-more.
        if (page > 1) {
            // Example: page 3 fails, page drops back to 2, and the next load-more asks for page 3
            // again; a failed page 1 leaves page at 1.
            page--;
        }
    }
}
