/*
 * Shows a paged list of received praises, with pull-to-refresh and loading of further pages on
 * scroll. initView builds the list and attaches the presenter, and initData then requests page 1.
 * The presenter answers through showPraiseRefresh, showPraiseLoadMore or showError, and each of
 * these clears the refresh spinner. The page and hasMore fields are shared by the scroll listener,
 * the load methods and these callbacks: page is raised before a load and stepped back when that
 * load fails. Tapping an item opens the video player with a one-item list.
 */
package com.raldanor.baimeizhibo.activity.my.msg.view

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.activity.my.msg.contract.PraiseContract
import com.raldanor.baimeizhibo.activity.my.msg.presenter.PraisePresenter
import com.raldanor.baimeizhibo.adapter.my.msg.MyMsgPraiseAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.CommentListBean
import com.raldanor.baimeizhibo.bean.MyMsgPraiseBean
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import kotlinx.android.synthetic.main.activity_my_msg_praise.*
import javax.inject.Inject

/**
 * 我的赞
 */
class MyMsgPraiseActivity : BaseInjectorActivity(), PraiseContract.View {

    @Inject lateinit var mMyMsgPraisePresenter: PraisePresenter

    override fun showPraiseRefresh(it: MyMsgPraiseBean) {
        swipeLayout.isRefreshing = false
        // A non-empty first page replaces the adapter's items. An empty one shows the empty layout
        // over swipeLayout with its button hidden, and the adapter is left untouched.
        if (it.videoZanList.isNotEmpty()) {
            hideEmptyLayout()
            mAdapter.setItems(it.videoZanList)

        } else {
            showEmptyLayout(swipeLayout, "没有更多收到的赞了~", -1, R.mipmap.ic_empty_box,
                    HideButtonCallback())
        }

    }

    override fun showPraiseLoadMore(it: MyMsgPraiseBean) {
        swipeLayout.isRefreshing = false
        if (it.videoZanList.isNotEmpty()) {
            mAdapter.addItems(it.videoZanList)

        } else {
            // An empty page stops the scroll listener from asking for more pages until refreshList
            // sets hasMore back to true.
            hasMore = false
        }
    }

    override fun showError(it: String) {
        swipeLayout.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (page > 1) page--
        showToast(it)
    }


    private lateinit var mAdapter: MyMsgPraiseAdapter

    private var page = 1

    private var hasMore = true

    override fun initView() {
        setupStatusBar()
        setupBackButton()
        title_text.text = resources.getString(R.string.my_msg_praise)
        initList()
        mMyMsgPraisePresenter.attachView(this)
    }

    override fun initData() {
        refreshList()
    }

    private fun refreshList() {
        if (CommonUtils.isNetworkAvailable(this)) {
            swipeLayout.isRefreshing = true

            hideEmptyLayout()

            // Resetting both fields lets paging start again after an earlier empty page ended it.
            page = 1
            hasMore = true
            mMyMsgPraisePresenter.loadPraises(page)
        } else {
            // When offline, the empty layout's button is relabelled to retry and runs refreshList
            // again on click.
            showEmptyLayout(swipeLayout, "网络异常，请检查网络后重试~", -1,
                    R.mipmap.ic_empty_box,
                    object : ViewStyler() {
                        override fun applyToButton(button: Button?) {
                            button?.setText("重试")
                            button?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    refreshList()
                                }
                            })
                        }
                    })
        }
    }


    private fun loadMore() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // Setting isRefreshing here stops the scroll listener from sending a second request
            // until a presenter callback clears it.
            swipeLayout.isRefreshing = true

            mMyMsgPraisePresenter.loadMorePraises(page)
        } else {
            // No request was sent, so the next scroll asks for this page again.
            page--
            showNetworkError()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mMyMsgPraisePresenter.detachView()

    }

    private fun initList() {
        mAdapter = MyMsgPraiseAdapter(ArrayList()) {
            openVideo(it)
        }

        val layoutManager = LinearLayoutManager(this)

        list_view.layoutManager = layoutManager
        list_view.adapter = mAdapter
        swipeLayout.isEnabled = true
        swipeLayout.setColorSchemeResources(R.color.yellow)
        swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                refreshList()
            }
        })
        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page once the list is scrolled near its end
                val lastVisibleItem = (layoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.itemCount - 4) && (mAdapter.itemCount - 4 > 0)
                val swipeRefreshing = swipeLayout.isRefreshing

                // The list has to end within 4 items of the last fully visible row. With 10 items,
                // a load starts once position 6 or later is fully shown. With 4 or fewer items, it
                // never starts. page is raised before loadMore so that the request asks for the
                // next page.
                if (!swipeRefreshing && lastVisibleItem && hasMore) {
                    page++
                    loadMore()
                }
            }
        })
    }

    private fun openVideo(bean: CommentListBean) {
        // Only the cover, play URL, avatar, video id and nickname come from the praise. The other
        // fields get zero or empty values, and the player opens at index 0 of this single-item
        // list.
        val list = arrayListOf(VideoListBean(0, "", 0, bean.coverurl, "", bean.bfurl, bean.headimgurl,
                0, bean.videoid, "", bean.nickname, "", 0, 0, "", ""))
        WatchVideoListActivity.start(this, list, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_msg_praise
    }

}
