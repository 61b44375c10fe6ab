/*
 * Shows the user's comment messages as a paged list: requests go out through CommentPresenter, and
 * its CommentContract.View callbacks land back here. loadFirstPage resets paging and asks for page
 * 1, which showCommentRefresh uses to replace the list. Scrolling near the end raises page and
 * calls loadNextPage, and showCommentLoadMore then appends the results or ends paging. The swipe
 * spinner doubles as the in-flight flag that stops overlapping requests, and errors roll back the
 * shared page counter. Tapping a comment opens its video in WatchVideoListActivity.
 */
package com.raldanor.baimeizhibo.activity.my.msg.view

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.activity.my.msg.contract.CommentContract
import com.raldanor.baimeizhibo.activity.my.msg.presenter.CommentPresenter
import com.raldanor.baimeizhibo.adapter.my.msg.MyMsgCommentAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.CommentListBean
import com.raldanor.baimeizhibo.bean.MyMsgCommentBean
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import kotlinx.android.synthetic.main.activity_my_msg_comment.*

class MyMsgCommentActivity : BaseInjectorActivity(), CommentContract.View {

    // Must be assigned before initView runs, because initView attaches this activity to it;
    // onDestroy detaches it again.
    lateinit var presenter: CommentPresenter

    private lateinit var commentAdapter: MyMsgCommentAdapter
    // Page last requested; starts at 1, and the scroll listener raises it before each load-more
    // request.
    private var page = 1
    // Cleared once a load-more page comes back empty, which stops scroll-triggered loads until
    // loadFirstPage sets it again.
    private var hasMore = true

    // Empty-layout styler that hides the action button, used when the first page has no comments.
    class HideButtonCallback: ViewStyler(){
        override fun applyToButton(button: Button?) {
            button?.apply {
                visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_msg_comment
    }

    override fun showCommentRefresh(bean: MyMsgCommentBean) {

        // Stopping the spinner also clears the busy flag that the scroll listener checks.
        swipeLayout.isRefreshing = false

        // A non-empty first page replaces any items already shown; an empty one shows the empty
        // layout instead of the list.
        if(bean.allContentList.isNotEmpty()){
            hideEmptyLayout()
            commentAdapter.setItems(bean.allContentList)
        }else{
            showEmptyLayout(swipeLayout,"没有更多评论消息了~",-1,R.mipmap.ic_empty_box,HideButtonCallback())
        }
    }

    override fun showCommentLoadMore(bean: MyMsgCommentBean) {

        swipeLayout.isRefreshing = false

        // An empty page means the end was reached, so only hasMore changes and the items already
        // shown stay.
        if(bean.allContentList.isNotEmpty()){
            commentAdapter.addItems(bean.allContentList)
        }else{
            hasMore = false
        }
    }

    override fun showMessage(message: String) {
        swipeLayout.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (page > 1) page--
        showToast(message)
    }

    override fun initView() {
        setupStatusBar()
        setupBackButton()
        val title = findViewById<TextView>(R.id.title_text)
        title.text = resources.getString(R.string.my_msg_comment)
        setupRecyclerView()
        presenter.attachView(this)
    }

    override fun initData() {
        loadFirstPage()
    }

    // Called by initData, pull-to-refresh and the offline retry button, and resets paging state
    // before asking for page 1. When offline, it shows the empty layout with a retry button that
    // calls this method again.
    private fun loadFirstPage() {
        if (CommonUtils.isNetworkAvailable(this)) {
            hideEmptyLayout()
            page = 1
            hasMore = true
            swipeLayout.isRefreshing = true
            presenter.loadComments(page)
        } else {
            showEmptyLayout(swipeLayout,"网络异常，请检查网络后重试~",-1,R.mipmap.ic_empty_box,
                object : ViewStyler(){
                    override fun applyToButton(button: Button?) {
                        button?.apply {
                            text = "重试"
                            setOnClickListener(object :View.OnClickListener{
                                override fun onClick(v: View?) {
                                    loadFirstPage()
                                }

                            })
                        }
                    }

                })
        }
    }

    private fun loadNextPage() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // Setting the spinner before the request keeps the scroll listener from starting a
            // second load while this one runs.
            swipeLayout.isRefreshing = true
            presenter.loadMoreComments(page)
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

    private fun setupRecyclerView() {
        // Tapping an item passes its CommentListBean to playVideo.
        commentAdapter = MyMsgCommentAdapter(mutableListOf()) {
            playVideo(it)
        }
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_view).apply {
            this.layoutManager = layoutManager
            this.adapter = commentAdapter
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).apply {
            isEnabled = true
            setColorSchemeResources(R.color.yellow)
            setOnRefreshListener {
                page = 1
                loadFirstPage()
            }
        }

        findViewById<RecyclerView>(R.id.list_view).apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Load the next page once the list is scrolled to within 4 items of its end
                    val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // Example: with 20 items, a load starts once item 16 is fully visible. With 4
                    // or fewer items the second test fails, so a short list never pages.
                    val shouldLoadMore = lastPosition >= commentAdapter.itemCount - 4 && commentAdapter.itemCount - 4 > 0
                    if (!swipeLayout.isRefreshing && shouldLoadMore && hasMore) {
                        page++
                        loadNextPage()
                    }
                }
            })
        }
    }

    // Wraps the comment's video in a one-entry list and opens the player at index 0. The entry is
    // filled from the comment's coverurl, bfurl, headimgurl, videoid and nickname, and its other
    // fields are zero or empty.
    private fun playVideo(bean: CommentListBean) {
        val list = arrayListOf(
            VideoListBean(
                0,
                "",
                0,
                bean.coverurl,
                "",
                bean.bfurl,
                bean.headimgurl,
                0,
                bean.videoid,
                "",
                bean.nickname,
                "",
                0,
                0,
                "",
                ""
            )
        )
        WatchVideoListActivity.start(this, list, 0)
    }
}
