/*
 * Shows one user's videos in a three-column grid, either uploaded works or collected ones, chosen
 * by the workType argument. onResume loads page 1 through the presenter when a token is present.
 * The presenter answers through showVideoPage, which replaces the list, or showVideoList, which
 * appends to it. Scrolling near the end raises page and asks for the next one.
 * swipeLayout.isRefreshing doubles as the in-flight flag: it is set before each request and
 * cleared in every callback, and paging waits while it is set.
 */
package com.raldanor.baimeizhibo.fragment.my.view

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.adapter.my.work.MyWorkAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.fragment.my.contract.VideoContract
import com.raldanor.baimeizhibo.fragment.my.presenter.VideoPresenterImpl
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import kotlinx.android.synthetic.main.fragment_my_work.*
import javax.inject.Inject

class MyWorksFragment : BaseInjectorFragment(), VideoContract.VideoView {
    @Inject
    lateinit var presenter: VideoPresenterImpl
    private lateinit var adapter: MyWorkAdapter
    /**
     * A value of 1 selects production. Any other value selects collect.
     */
    // Kept in the arguments, so a fragment the system recreates keeps its tab.
    private val workType get() = arguments?.getInt("workType", 1) ?: 1
    /**
     * Number of the page most recently asked for. It is raised before a next-page request and
     * lowered again when that request fails or is never sent.
     */
    private var page = 1
    private var userId = ""
    /**
     * Cleared when a next page comes back empty, which stops further paging. Only reloadWorks sets
     * it again.
     */
    private var hasMore = true

    /**
     * Handles page 1. It swaps the whole adapter content, or shows the empty-state text and hides
     * the list when the selected list is empty.
     */
    override fun showVideoPage(it: BaseBean<MyBean>) {
        swipeLayout.isRefreshing = false
        if(workType == 1) {
            if(!it.data.production.isEmpty()) {
                adapter.replaceVideos(it.data.production)
                tv_content.visibility = View.GONE
                swipeLayout.visibility = View.VISIBLE
            }else {
                tv_content.visibility = View.VISIBLE
                tv_content.text = "您还没有上传过作品~"
                swipeLayout.visibility = View.GONE
            }
        }else {
            if(!it.data.collect.isEmpty()) {
                adapter.replaceVideos(it.data.collect)
                tv_content.visibility = View.GONE
                swipeLayout.visibility = View.VISIBLE
            }else {
                tv_content.visibility = View.VISIBLE
                tv_content.text = "您还没有喜欢的作品~"
                swipeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * An empty next page marks the end of the data, and nothing is appended.
     */
    override fun showVideoList(it: BaseBean<MyBean>) {
        swipeLayout.isRefreshing = false
        if(workType == 1) {
            if(!it.data.production.isEmpty()) {
                adapter.appendVideos(it.data.production)
            }else {
                hasMore = false
            }
        }else {
            if(!it.data.collect.isEmpty()) {
                adapter.appendVideos(it.data.collect)
            }else {
                hasMore = false
            }
        }
    }

    override fun showError(it: String) {
        swipeLayout.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (page > 1) page--
        showToast(it)
    }

    /**
     * The adapter is built here, before any request can be made in onResume, because the presenter
     * callbacks use it.
     */
    override fun initViewOnViewCreated() {
        setupRecyclerView()
        presenter.attachView(this)
    }

    /**
     * Resets paging to page 1. The answer goes to showVideoPage, not showVideoList.
     */
    private fun reloadWorks() {
        if(CommonUtils.isNetworkAvailable(activity!!)) {
            swipeLayout.isRefreshing = true
            page = 1
            hasMore = true
            presenter.loadVideoPage(workType.toString(),userId,page.toString())
        }else {
            showNetworkError()
        }
    }

    override fun onResume() {
        super.onResume()
        // With no session user id, userId keeps its earlier value, which starts out empty.
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            userId = UserSession.getUserId()!!
        }
        // Without a token, no request is made and the list keeps what it already shows.
        if(!TextUtils.isEmpty(App.token)) {
            reloadWorks()
        }
    }

    private fun loadNextPage() {
        if(CommonUtils.isNetworkAvailable(activity!!)) {
            swipeLayout.isRefreshing = true
            presenter.loadVideoList(workType.toString(),userId,page.toString())
        }else {
            // No request was sent, so the next scroll asks for this page again.
            page--
            showNetworkError()
        }
    }

    /**
     * Detaching the view keeps the presenter from calling into views that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    companion object {
        /**
         * Pass 1 for uploaded works and any other value for collected ones.
         */
        fun newInstance(workType: Int): MyWorksFragment {
            val fragment = MyWorksFragment()
            fragment.arguments = Bundle().apply { putInt("workType", workType) }
            return fragment
        }
    }

    private fun setupRecyclerView() {
        // A tap opens the player with the whole current list and the tapped position. The second
        // callback sends a delete request.
        adapter = MyWorkAdapter(ArrayList(),
            { _, position, list ->
                WatchVideoListActivity.start(context, list as ArrayList<VideoListBean>, position)
            },
            { item, position ->
                deleteVideo(item, position)
            })
        val layoutManager = GridLayoutManager(activity,3)
        list_view.layoutManager = layoutManager
        list_view.setHasFixedSize(true)
        list_view.adapter = adapter

        // The pull gesture is off, so the spinner shows only when the code sets isRefreshing.
        swipeLayout.isEnabled = false
        swipeLayout.setColorSchemeResources(R.color.yellow)
        swipeLayout.setOnRefreshListener {
            reloadWorks()
        }
        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // load more once the last fully visible item is within the final four
                val canLoadMore = layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.itemCount - 4 && adapter.itemCount - 4 > 0
                if (!swipeLayout.isRefreshing &&
                    canLoadMore &&
                    hasMore
                ) {
                    // Raised before the call so that loadNextPage sends the new number. With page
                    // at 1, the request is for page 2.
                    page++
                    loadNextPage()
                }
            }
        })
    }

    private fun deleteVideo(bean: VideoListBean, position : Int){
        if(CommonUtils.isNetworkAvailable(activity!!)) {
            // The spinner also blocks scroll paging until showVideoDeleted or showError clears it.
            swipeLayout.isRefreshing = true
            presenter.deleteVideo(bean.id)
        }else {
            showNetworkError()
        }
    }

    /**
     * After the delete request, the list reloads from page 1 and replaces what was shown.
     */
    override fun showVideoDeleted(it: BaseBean<MyBean>) {
        swipeLayout.isRefreshing = false
        reloadWorks()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_work
    }

    override fun initDataOnViewCreated() {

    }
}
