/*
 * Shows the signed-in user's followed accounts in a paged list backed by MyFollowPresenter, which
 * reports back through the MyFollowView callbacks. Pull-to-refresh or retry runs loadFollowing,
 * which resets to page 1 and replaces the list. Scrolling near the end raises page and calls
 * loadMore, which appends results. The swipe layout's refreshing flag marks a request in flight,
 * page and hasMore hold the paging position, and page is stepped back whenever a next-page request
 * fails or cannot be sent.
 */
package com.raldanor.baimeizhibo.activity.my.follow

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.main.FollowActivity
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity
import com.raldanor.baimeizhibo.adapter.my.follow.MyFollowAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.MyFollowUserBean
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import kotlinx.android.synthetic.main.activity_my_follow.*
import org.jetbrains.anko.startActivity
import javax.inject.Inject

/**
 * 关注列表
 */
class MyFollowActivity : BaseInjectorActivity() ,MyFollowContract.MyFollowView{

    /**
     * Attached in initView and detached in onDestroy, so callbacks only reach this view between
     * those two points.
     */
    @Inject
    lateinit var mMyFollowPresenter: MyFollowPresenter

    /**
     * 1-based number of the last page requested; the scroll listener raises it before loadMore
     * reads it.
     */
    private var page = 1
    private lateinit var  mAdapter : MyFollowAdapter
    private var userId :String = ""
    /**
     * Cleared when a next page comes back empty and set again on every full reload, so paging
     * stops only until the next refresh.
     */
    private var hasMore :Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_my_follow
    }

    override fun onFollowedLoaded(bean: MyFollowUserBean) {
    }

    override fun onFollowedMoreLoaded(bean: MyFollowUserBean) {
    }

    /**
     * Replaces all rows with page 1. An empty page shows the empty layout, whose button opens
     * FollowActivity.
     */
    override fun onFollowsLoaded(bean: MyFollowUserBean) {
        swipeLayout.isRefreshing = false
        if (bean.attentUser.isNotEmpty()) {
            hideEmptyLayout()
            mAdapter.setItems(bean.attentUser)
        } else {
            showEmptyLayout(swipeLayout, "没有关注的小伙伴？快点增加您的关注，更多好玩有趣的小视频", -1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.text = "您可能感兴趣的人"
                    button?.setOnClickListener {
                        FollowActivity.start(this@MyFollowActivity)
                    }
                }
            })
        }
    }

    /**
     * Appends a next page. An empty result stops further paging but keeps page at the empty page's
     * number.
     */
    override fun onFollowsMoreLoaded(bean: MyFollowUserBean) {
        swipeLayout.isRefreshing = false
        if (bean.attentUser.isNotEmpty()) {
            mAdapter.addItems(bean.attentUser)
        } else {
            hasMore = false
        }
    }

    override fun onError(message: String) {
        showToast(message)
        swipeLayout.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (page > 1) page--
    }

    override fun initView() {
        setupStatusBar()
        setupBackButton()
        title_text.text = resources.getString(R.string.my_follow)
        setListAdapter()
        mMyFollowPresenter.attachView(this)
    }

    override fun initData() {
        // A null user id from the session throws here, so this screen needs a signed-in user.
        userId = UserSession.getUserId()!!
        loadFollowing()
    }

    private fun loadFollowing() {
        if (CommonUtils.isNetworkAvailable(this)) {
            hideEmptyLayout()
            // Resetting page and hasMore first lets paging work again after an earlier empty page.
            page = 1
            hasMore = true
            swipeLayout.isRefreshing = true
            mMyFollowPresenter.loadFollowsFirstPage(page, userId)
        } else {
            showEmptyLayout(swipeLayout,"网络异常，请检查网络后重试~",-1, R.mipmap.ic_empty_box,object : ViewStyler(){
                override fun applyToButton(button: Button?) {
                    button?.text = "重试"
                    button?.setOnClickListener {
                        loadFollowing()
                    }
                }
            })
        }
    }

    private fun loadMore() {
        if (CommonUtils.isNetworkAvailable(this)) {
            swipeLayout.isRefreshing = true
            // Sends the page number the scroll listener has just raised.
            mMyFollowPresenter.loadFollowsMore(page,userId)
        } else {
            // No request was sent, so the next scroll asks for this page again.
            page--
            showNetworkError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mMyFollowPresenter.detachView()
    }

    private fun setListAdapter() {
        // A row click opens UserInfoActivity with that user's id.
        mAdapter = MyFollowAdapter(arrayListOf<UserBean>(), {
            startActivity<UserInfoActivity>(UserInfoActivity.USERID to it.id)
        })
        val layoutManager = LinearLayoutManager(this)
        list_view.layoutManager = layoutManager
        list_view.setHasFixedSize(true)
        list_view.adapter = mAdapter
        swipeLayout.isEnabled = true
        swipeLayout.setColorSchemeResources(R.color.yellow)
        swipeLayout.setOnRefreshListener { loadFollowing() }
        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                val totalItemCount = mAdapter.itemCount
                // With 20 rows, this fires once row 16 or later is fully visible. Lists of 4 rows
                // or fewer never page.
                val loadMore: Boolean = lastVisibleItem >= totalItemCount - 4 && totalItemCount - 4 > 0
                // The refreshing flag also acts as the in-flight guard, so a pull-refresh or an
                // earlier page request blocks new page requests until a callback clears it.
                if (!swipeLayout.isRefreshing && loadMore && hasMore) {
                    page++
                    loadMore()
                }
            }
        })
    }

}
