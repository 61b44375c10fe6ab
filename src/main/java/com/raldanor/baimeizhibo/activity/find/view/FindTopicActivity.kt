/*
 * Shows one topic's header and a two-column grid of its videos, loaded page by page through the
 * injected presenter. initData reads the topic id from the intent and requests page 1, and the
 * presenter answers through onTopicLoaded, onTopicVideosLoaded or onTopicError. The scroll
 * listener advances page and calls loadNextPage, while the refresh spinner doubles as an in-flight
 * flag that keeps requests from overlapping. The fields page and hasMore are shared between the
 * listener and the callbacks and are reset only by loadFirstPage. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.raldanor.baimeizhibo.activity.find.view

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.activity.find.contract.FindTopicContract
import com.raldanor.baimeizhibo.activity.find.presenter.TopicPresenter
import com.raldanor.baimeizhibo.adapter.find.FindTopicAdapter
import com.raldanor.baimeizhibo.api.ResultCallback
import com.raldanor.baimeizhibo.api.ShareApi
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.FindTopicBean
import com.raldanor.baimeizhibo.bean.FindTopicInfoBean
import com.raldanor.baimeizhibo.bean.ShareBean
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.ImageLoader
import com.raldanor.baimeizhibo.utils.ShareUtils
import com.raldanor.baimeizhibo.utils.log.Chrisl
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_find_topic.*

class FindTopicActivity : BaseInjectorActivity(), FindTopicContract.FindTopicView {

    @Inject lateinit var presenter: TopicPresenter

    private lateinit var adapter: FindTopicAdapter
    lateinit var topicInfo: FindTopicInfoBean
    // Stays empty when the intent carries no id, and then initData starts no load at all.
    private var topicId: String = ""
    // Number of the last page requested, starting at 1; the scroll listener raises it before
    // asking, and the error paths lower it again so the same page is retried.
    private var page: Int = 1
    // Cleared once a later page comes back with no videos, which stops scroll loading until
    // loadFirstPage sets it back to true.
    private var hasMore: Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_find_topic

    override fun initView() {
        setupStatusBar()
        setupBackButton()
        title_left_rl.setOnClickListener { finish() }
        topic_title_left_rl.setOnClickListener { finish() }
        coll_left_ll.setOnClickListener { finish() }
        topic_title_right_rl.setOnClickListener { share() }
        coll_right_ll.setOnClickListener { share() }
        initList()
        presenter.attachView(this)
    }

    override fun initData() {
        if (intent != null) {
            topicId = intent.getStringExtra("find_topic_id")
            Chrisl.log("mTopicId == $topicId")
        }

        if (!TextUtils.isEmpty(topicId)) {
            loadFirstPage()
        }
    }

    // A first-page result refreshes the header from bean.topicid and replaces the whole grid, so
    // earlier pages are dropped.
    override fun onTopicLoaded(bean: FindTopicBean) {
        swipeLayout.isRefreshing = false
        showTopicInfo(bean.topicid)
        // An empty first page shows the empty layout with its button hidden and keeps the topic
        // title bar visible instead.
        if (bean.video.isNotEmpty()) {
            hideEmptyLayout()
            topic_title.visibility = View.GONE
            adapter.replaceItems(bean.video)
        } else {
            showEmptyLayout(swipeLayout, "没有更多好玩有趣的小视频了~", -1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.visibility = View.GONE
                }
            })
            topic_title.visibility = View.VISIBLE
        }
    }

    // A later page is appended to the grid; an empty one marks the end of the list.
    override fun onTopicVideosLoaded(bean: FindTopicBean) {
        swipeLayout.isRefreshing = false
        if (bean.video.isNotEmpty()) {
            adapter.addItems(bean.video)
        } else {
            hasMore = false
        }
    }

    override fun onTopicError(message: String) {
        swipeLayout.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (page > 1) page--
        showToast(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    private fun showTopicInfo(topic: FindTopicInfoBean) {
        topicInfo = topic

        topic_title_text.text = "#${topic.title}"
        tv_details.text = topic.details
        ImageLoader.loadImage(this@FindTopicActivity, topic.img, banner_img)
    }

    // Starts paging over from page 1; when offline it shows an empty layout whose retry button
    // calls this method again.
    private fun loadFirstPage() {
        if (CommonUtils.isNetworkAvailable(this)) {
            hideEmptyLayout()
            page = 1
            hasMore = true
            swipeLayout.isRefreshing = true
            presenter.loadTopic(page,topicId)
        }
        else{
            showEmptyLayout(swipeLayout, "网络异常，请检查网络后重试~",-1, R.mipmap.ic_empty_box,object :ViewStyler(){
                override fun applyToButton(button: Button?) {
                    button?.text= "重试"
                    button?.setOnClickListener { loadFirstPage() }
                }

            })
        }
    }

    private fun loadNextPage() {

        if (CommonUtils.isNetworkAvailable(this)) {
            // The spinner is set before the request, and the scroll listener checks it, so no
            // second page is asked for while this one is pending.
            swipeLayout.isRefreshing = true
            presenter.loadTopicVideos(page, topicId)
        } else {
            // No request was sent, so the next scroll asks for this page again.
            page--
            showNetworkError()
        }
    }

    private fun initList() {
        // The click handler casts the adapter's list to ArrayList before passing it with the
        // tapped position.
        adapter = FindTopicAdapter(mutableListOf()) { list, position ->
            WatchVideoListActivity.start(context, list as ArrayList<VideoListBean>, position)
        }
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        list_view.layoutManager = layoutManager
        list_view.adapter = adapter
        // The pull gesture is turned off, so the spinner only appears when a load sets it.
        swipeLayout.isEnabled = false
        swipeLayout.setColorSchemeResources(R.color.yellow)
        swipeLayout.setOnRefreshListener { loadFirstPage() }
        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // One slot per column; taking the maximum over the columns gives the furthest item
                // on screen.
                val lastPositions = IntArray(layoutManager.spanCount)
                val lastVisiblePositions = layoutManager.findLastVisibleItemPositions(lastPositions)
                val lastVisibleItemPosition = CommonUtils.maxValue(lastVisiblePositions)
                val totalItemCount = adapter.itemCount
                //满足加载的条件
                if (!swipeLayout.isRefreshing && (totalItemCount - 4) in 1..lastVisibleItemPosition && hasMore) {
                    //下一页
                    page++
                    loadNextPage()
                }
            }
        })
    }

    private fun share() {
        ShareApi.getInstance(this).share("", "", topicId, object : ResultCallback<ShareBean?> {
            override fun onSuccess(data: ShareBean?) {
                // topicInfo is set only after the first page arrives, so the check lets a share
                // tapped earlier go ahead without an image.
                if (data != null && this@FindTopicActivity::topicInfo.isInitialized) {
                    data.imageUrl = topicInfo.img
                }
                ShareUtils.showShareDialog(context, data)
            }

            override fun onError(error: String?) {}
        })
    }

}
