/*
 * Shows the messages that mention the current user as a paged list. initData reads the user id,
 * and loadData asks for page 1; the presenter answers through showAtRefresh, which replaces the
 * list or shows an empty layout, or through showAtLoadMore, which appends a page or ends paging.
 * Near the end of the list, a scroll listener raises page and calls loadNextPage.
 * swipeLayout.isRefreshing also serves as the in-flight flag that stops a second page request
 * while one is pending.
 */
package com.raldanor.baimeizhibo.activity.my.msg.view

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button

import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.activity.my.msg.contract.AtContract
import com.raldanor.baimeizhibo.activity.my.msg.presenter.AtPresenter
import com.raldanor.baimeizhibo.adapter.my.msg.MyMsgAtAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.CommentListBean
import com.raldanor.baimeizhibo.bean.MyMsgAtBean
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.view.ViewStyler

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_my_msg_at.*

/**
 * “@我”的活动页面。
 */
class MyMsgAtActivity : BaseInjectorActivity(), AtContract.View {

    @Inject
    lateinit var presenter: AtPresenter

    private lateinit var adapter: MyMsgAtAdapter

    private var page = 1
    // Empty until initData fills it; every presenter call here passes it.
    private var userId = ""

    // Turned off by an empty load-more page and back on only by loadData, so the scroll listener
    // stops asking once the list is complete.
    private var hasMore = true

    override fun getLayoutId(): Int {
        return R.layout.activity_my_msg_at
    }

    override fun initView() {
        setupStatusBar()
        setupBackButton()

        title_text.text = resources.getString(R.string.my_msg_at)


        setupList()

        presenter.attachView(this)
    }

    override fun initData() {
        userId = UserSession.getUserId()!!
        loadData()
    }

    private fun loadData() {
        if (CommonUtils.isNetworkAvailable(this)) {
            page = 1
            hasMore = true
            swipeLayout.isRefreshing = true
            presenter.loadAt(page, userId)
        } else {
            showEmptyLayout(swipeLayout, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5~", -1,
                    R.mipmap.ic_empty_box,
                    object : ViewStyler() {
                        override fun applyToButton(button: Button?) {
                            button?.text = "\u91cd\u8bd5"
                            button?.setOnClickListener {
                                loadData()
                            }
                        }
                    })
        }
    }

    private fun loadNextPage() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // The spinner set here is the guard the scroll listener checks; showAtLoadMore or
            // showError clears it.
            swipeLayout.isRefreshing = true
            presenter.loadMoreAt(page, userId)
        } else {
            // No request was sent, so the next scroll asks for this page again.
            page--
            showNetworkError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    override fun showMessage(data: String) {
    }

    override fun showError(message: String) {
        // Clearing the spinner reopens the scroll guard; a failed first page keeps page at 1,
        // while a failed page 3 sets it back to 2, so the next scroll asks for 3 again.
        swipeLayout.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (page > 1) page--

        showToast(message)
    }

    override fun showAtRefresh(bean: MyMsgAtBean) {
        swipeLayout.isRefreshing = false

        // An empty result shows the empty layout with HideButtonAction, so no retry button
        // appears.
        if (bean.videoChoiceList.isNotEmpty()) {
            hideEmptyLayout()
            adapter.setItems(bean.videoChoiceList)

        } else {
            showEmptyLayout(swipeLayout, "\u6ca1\u6709\u66f4\u591a@\u6211\u7684\u6d88\u606f\u4e86~", -1,
                    R.mipmap.ic_empty_box, HideButtonAction())
        }
    }

    override fun showAtLoadMore(bean: MyMsgAtBean) {
        swipeLayout.isRefreshing = false

        if (bean.videoChoiceList.isNotEmpty()) {
            adapter.addItems(bean.videoChoiceList)
        } else {
            // An empty page ends paging until the next refresh; page stays at the number that came
            // back empty.
            hasMore = false
        }
    }

    private fun setupList() {
        adapter = MyMsgAtAdapter(arrayListOf()) {
            openCommentVideo(it)
        }

        val layoutManager = LinearLayoutManager(this)
        list_view.layoutManager = layoutManager
        list_view.adapter = adapter

        swipeLayout.isEnabled = true
        swipeLayout.setColorSchemeResources(R.color.yellow)
        swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // loadData sets page to 1 again itself and also resets hasMore, so pulling down
                // restarts paging.
                page = 1
                loadData()
            }
        })

        // 滑动到距底部不足4条时加载下一页
        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                val totalItemCount = adapter.itemCount

                // With 10 items and item 6 fully visible, 6 >= 6 and 6 > 0, so the next page
                // loads; with 4 items or fewer, the second test fails and no page is ever added.
                val loadMore = lastVisibleItem >= totalItemCount - 4 && totalItemCount - 4 > 0

                if (!swipeLayout.isRefreshing && loadMore && hasMore) {
                    page++
                    loadNextPage()
                }
            }
        })

    }

    private fun openCommentVideo(msgAtBean: CommentListBean) {
        // The message is marked read, by its id and the current user id, before the video opens.
        presenter.markRead(msgAtBean.id, userId, "3")

        val list = arrayListOf<VideoListBean>()

        // Only the cover, bfurl, headimgurl, videoid and nickname of the message are copied; every
        // other field is zero or empty.
        list.add(VideoListBean(0, "", 0, msgAtBean.coverurl, "",
                msgAtBean.bfurl, msgAtBean.headimgurl, 0, msgAtBean.videoid, "", msgAtBean.nickname, "",
                0, 0, "", ""))

        // Index 0 opens the single video in the list.
        WatchVideoListActivity.start(this, list, 0)
    }
}
