/*
 * Lists a user's videos in a three-column grid: uploaded works when type is 1 and collected ones
 * otherwise, loaded through the injected presenter. A refresh sets page to 1, and its result
 * replaces the adapter's items. Scrolling near the end raises page, and that result is appended,
 * while showError lowers page again. swipeLayout.isRefreshing acts as the in-flight flag that
 * keeps the scroll listener from sending a second request, and hasMore stops paging after an empty
 * page.
 */
package com.raldanor.baimeizhibo.fragment.user

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.adapter.user.UserWorkAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.fragment.user.contract.UserContract
import com.raldanor.baimeizhibo.fragment.user.presenter.UserWorksPresenter
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.log.Chrisl
import kotlinx.android.synthetic.main.fragment_user_work.*
import javax.inject.Inject

/**
 * @describe:个人中心的作品界面
 */

class UserWorksFragment : BaseInjectorFragment(), UserContract.View {



    /**
     * 1 selects the production list from each response; any other value selects collect.
     */
    private var type = 1
    private var page = 1
    private var userId = ""
    /**
     * Cleared when a load-more page comes back empty, which stops scroll-triggered requests until
     * a refresh sets it again.
     */
    private var hasMore = true
    @Inject lateinit var mUserWorksPresenter: UserWorksPresenter
    private lateinit var mAdapter: UserWorkAdapter


    override fun initViewOnViewCreated() {
        setupViews()
        mUserWorksPresenter.attachView(this)
    }

    override fun initDataOnViewCreated() {
        Chrisl.log("mUserId == " + userId)
        refreshWorks()
    }

    private fun refreshWorks() {
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            // The spinner doubles as an in-flight flag: the scroll listener sends nothing while it
            // is showing.
            swipeLayout.isRefreshing = true
            page = 1
            hasMore = true
            mUserWorksPresenter.loadWorks( type.toString(), userId, page.toString())

        } else {
            showNetworkError()
        }
    }

    private fun loadMoreWorks() {
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            swipeLayout.isRefreshing = true
            mUserWorksPresenter.loadMoreWorks( type.toString(), userId, page.toString())
        } else {
            // No request was sent, so the next scroll asks for this page again.
            page--
            showNetworkError()
        }
    }


    companion object {
        fun newInstance(type: Int, userId: String): UserWorksFragment {
            val fragment = UserWorksFragment()
            fragment.type = type
            fragment.userId = userId
            return fragment
        }
    }

    /**
     * Replaces the adapter's items with the first page; an empty page hides the list and shows a
     * message in tv_content instead.
     */
    override fun showWorks(it: BaseBean<MyBean>) {
        swipeLayout.isRefreshing = false
        if (type == 1) {
            if (it.data.production.isNotEmpty()) {
                tv_content.visibility = View.GONE
                swipeLayout.visibility = View.VISIBLE
                mAdapter.replaceVideos(it.data.production)
            } else {
                tv_content.visibility = View.VISIBLE
                tv_content.text="还没有上传过作品~"
                swipeLayout.visibility = View.GONE
            }
        } else {
            if (it.data.collect.isNotEmpty()) {
                tv_content.visibility = View.GONE
                swipeLayout.visibility = View.VISIBLE
                mAdapter.replaceVideos(it.data.collect)
            } else {
                tv_content.visibility = View.VISIBLE
                tv_content.text="还没有喜欢的作品~"
                swipeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Appends a later page; an empty page only clears hasMore and leaves the list as it is.
     */
    override fun showMoreWorks(it: BaseBean<MyBean>) {
        swipeLayout.isRefreshing = false
        if (type == 1) {
            if (it.data.production.isNotEmpty()) {
                mAdapter.appendVideos(it.data.production)
            } else {
                hasMore = false
            }
        } else {
            if (it.data.collect.isNotEmpty()) {
                mAdapter.appendVideos(it.data.collect)
            } else {
                hasMore = false
            }
        }
    }

    override fun showError(it: String) {
        // The page > 1 guard keeps a failed first load at page 1; a failed page 3 drops back to 2.
        swipeLayout.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (page > 1) page--
        showToast(it)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_work
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mUserWorksPresenter.detachView()
    }

    /**
     * The click handler passes the whole list and the tapped position to WatchVideoListActivity,
     * casting the list to ArrayList.
     */
    private fun setupViews() {
        //初始化adapter
        mAdapter = UserWorkAdapter(ArrayList()) { _, position, list ->
            WatchVideoListActivity.start(context, list as ArrayList<VideoListBean>, position)
        }

        val gridLayoutManager = GridLayoutManager(activity, 3)
        list_view.layoutManager = gridLayoutManager
        list_view.setHasFixedSize(true)
        list_view.adapter = mAdapter
        //下来刷新初始化
        swipeLayout.isEnabled = false
        // Pull gestures are switched off above, so the layout serves only as a loading indicator
        // driven by isRefreshing.
        swipeLayout.setColorSchemeResources(R.color.yellow)
        swipeLayout.setOnRefreshListener {
            refreshWorks()
        }
        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                val totalItemCount = mAdapter.itemCount
                // With 12 items and item 8 the last fully visible, 8 >= 8 and 8 > 0, so a load
                // fires; with 4 or fewer items the second test fails and no load ever fires.
                val isLoadMore = lastVisibleItem >= totalItemCount - 4 && totalItemCount - 4 > 0
                if (!swipeLayout.isRefreshing && isLoadMore && hasMore) {
                    // Raised before the request; loadMoreWorks and showError lower it again if the
                    // request is not sent or fails.
                    page++
                    loadMoreWorks()
                }
            }
        })
    }
}
