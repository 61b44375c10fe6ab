/*
 * Lists the users in fanslist for the logged-in user id, with pull-to-refresh and scroll-triggered
 * paging through MyFollowPresenter's followed loaders. initView attaches the presenter before
 * initData sends the first request, and onDestroy detaches it. page and hasMore are shared by the
 * scroll listener, the loaders and the callbacks: the listener increments page before each
 * next-page request, onError and the offline branch roll it back, and an empty next page clears
 * hasMore. The empty layout covers an offline first load with a retry button and an empty first
 * page with the button hidden.
 */
package com.raldanor.baimeizhibo.activity.my.follow

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.Button
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity
import com.raldanor.baimeizhibo.adapter.my.follow.MyFollowedAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.MyFollowUserBean
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_followed.*
import org.jetbrains.anko.startActivity

class MyFollowedActivity : BaseInjectorActivity(), MyFollowContract.MyFollowView {
    /**
     * 1-based number of the last requested page; every first-page load resets it to 1.
     */
    private var page: Int = 1
    private var userId: String = ""
    @Inject
    lateinit var mMyFollowPresenter: MyFollowPresenter
    /**
     * Cleared by an empty next page; only a new first-page load sets it back to true.
     */
    private var hasMore = true
    private lateinit var mAdapter: MyFollowedAdapter

    override fun initView() {
        setupStatusBar()
        setupBackButton()
        title_text.text = resources.getString(R.string.my_followed)
        initList()
        mMyFollowPresenter.attachView(this)
    }

    override fun initData() {
        // Throws if no user id is stored; fetchNextPage later replaces the id only when a
        // non-empty one is present.
        userId = UserSession.getUserId()!!
        loadFirstPage()
    }

    private fun loadFirstPage() {
        if (CommonUtils.isNetworkAvailable(this)) {
            hideEmptyLayout()
            // Resetting page and hasMore here lets pull-to-refresh restart paging after it has
            // ended.
            page = 1
            hasMore = true
            swipeLayout.isRefreshing = true
            mMyFollowPresenter.loadFollowedFirstPage(page, userId)
        } else {
            // Offline: the retry button reruns this same check, so it keeps showing the empty
            // layout until the network is back.
            showEmptyLayout(swipeLayout, "网络异常，请检查网络后重试~", -1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.text = "重试"
                    button?.setOnClickListener {
                        loadFirstPage()
                    }
                }
            })
        }
    }

    private fun fetchNextPage() {
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            userId = UserSession.getUserId()!!
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            // isRefreshing also serves as the in-flight flag: the scroll listener asks for no
            // further page while it is true.
            swipeLayout.isRefreshing = true
            mMyFollowPresenter.loadFollowedMore(page, userId)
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

    override fun getLayoutId(): Int {
        return R.layout.activity_my_followed
    }

    private fun initList() {
        mAdapter = MyFollowedAdapter(ArrayList<UserBean>(), {
            startActivity<UserInfoActivity>(UserInfoActivity.USERID to it.id)
        })
        val layoutManager = LinearLayoutManager(this)
        list_view.layoutManager = layoutManager
        list_view.adapter = mAdapter
        swipeLayout.isEnabled = true
        swipeLayout.setColorSchemeResources(R.color.yellow)
        swipeLayout.setOnRefreshListener {
            loadFirstPage()
        }
        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                // With 20 items, lastView becomes true once position 16 or later is fully visible;
                // a list of 4 or fewer items never triggers paging because itemCount - 4 must be
                // positive.
                val lastView = layoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.itemCount - 4 && mAdapter.itemCount - 4 > 0
                if (!swipeLayout.isRefreshing && lastView && hasMore) {
                    // page is advanced before the request so fetchNextPage and onError can roll it
                    // back by one when the page is not loaded.
                    page++
                    fetchNextPage()
                }
            }
        })
    }

    /**
     * This screen only calls the followed loaders, so the follows callbacks stay empty.
     */
    override fun onFollowsLoaded(it: MyFollowUserBean) {
    }

    override fun onFollowsMoreLoaded(it: MyFollowUserBean) {
    }

    /**
     * Handles both network errors and unsuccessful replies; after a failed first page, page stays
     * 1 and the adapter keeps its old items.
     */
    override fun onError(it: String) {
        showToast(it)
        swipeLayout.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (page > 1) page--
    }

    override fun onFollowedLoaded(it: MyFollowUserBean) {
        swipeLayout.isRefreshing = false
        // A non-empty first page replaces the adapter contents, so a refresh discards any pages
        // appended earlier.
        if (!it.fanslist.isEmpty()) {
            hideEmptyLayout()
            mAdapter.setItems(it.fanslist)
        } else {
            // An empty first page shows the message with its button removed by EmptyButtonHider.
            showEmptyLayout(swipeLayout, "您还没有粉丝哦，多与他人互动吧", -1, R.mipmap.ic_empty_box, EmptyButtonHider())
        }
    }

    override fun onFollowedMoreLoaded(it: MyFollowUserBean) {
        swipeLayout.isRefreshing = false
        if (!it.fanslist.isEmpty()) {
            mAdapter.addItems(it.fanslist)
        } else {
            // An empty next page stops further scroll requests; page keeps the number of that
            // empty page until loadFirstPage resets it.
            hasMore = false
        }
    }
}
