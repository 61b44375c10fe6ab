/*
 * Shows the followed-content screen: a header grid of followed users above a paged list of
 * followed videos with inline players. Data goes out through loadFollowData or loadMoreFollowData
 * to the presenter, and comes back through showPage, showNextPage or showError. These share
 * pageNumber, hasMoreData and the swipe_view refreshing flag, which together decide when the next
 * page is requested. Players start when scrolling stops, and they are released on row detach,
 * reload, pause and when no fully visible player is found.
 */
package com.raldanor.baimeizhibo.fragment.follow.view

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import cn.jzvd.JZMediaManager
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import cn.jzvd.JZVideoPlayerStandard
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.activity.main.FollowActivity
import com.raldanor.baimeizhibo.activity.my.follow.MyFollowActivity
import com.raldanor.baimeizhibo.activity.search.SearchActivity
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity
import com.raldanor.baimeizhibo.adapter.follow.FollowHeaderAdapter
import com.raldanor.baimeizhibo.adapter.follow.FollowListAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.FollowAboutBean
import com.raldanor.baimeizhibo.bean.FollowUserBean
import com.raldanor.baimeizhibo.bean.MessageEvent
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.fragment.follow.contract.FollowAboutContract
import com.raldanor.baimeizhibo.fragment.follow.presenter.FollowAboutPresenterImpl
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import com.raldanor.baimeizhibo.widget.SmartRecyclerAdapter

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_follow.*
import kotlinx.android.synthetic.main.header_follow.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * Serves as the view side of FollowAboutContract: the presenter attached in initViewOnViewCreated
 * calls back into showPage, showNextPage and showError.
 */
class FollowFragment : BaseInjectorFragment(), FollowAboutContract.FollowAboutView {

    /**
     * Must be injected before initViewOnViewCreated runs, because attachView is called there.
     */
    @Inject
    lateinit var followPresenter: FollowAboutPresenterImpl

    /**
     * listAdapter, headerAdapter and headerRecyclerView are set in setupListAdapter and
     * createHeaderAdapter, so any load or callback reaching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listAdapter: FollowListAdapter
    private lateinit var headerAdapter: FollowHeaderAdapter
    private lateinit var headerRecyclerView: RecyclerView

    //第一个可见的位置
    private var firstVisiblePosition: Int = 0
    //视图所占个数
    private var visibleCount: Int = 0
    //最后一个可见的位置
    private var lastVisiblePosition: Int = 0

    //第几页数据
    private var pageNumber = 1

    //是否还有更多数据
    private var hasMoreData = true

    /**
     * Stays empty until a user ID is known; it is sent to the presenter with every page request.
     */
    private var userId = ""


    /**
     * 获取布局文件ID
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_follow
    }

    /**
     * 初始化布局
     */
    override fun initViewOnViewCreated() {

        setupStatusBar()

        // 搜索
        img_search.setOnClickListener {
            SearchActivity.start(activity)
        }

        // 列表适配器
        setupListAdapter()

        // 绑定
        followPresenter.attachView(this)

        // 注册EventBus.
        EventBus.getDefault().register(this)
    }

    /**
     * Builds the video adapter and wraps it with the header, then wires pull-to-refresh, player
     * release on row detach, autoplay when scrolling stops and scroll-driven paging.
     */
    private fun setupListAdapter() {
        listAdapter = FollowListAdapter(ArrayList()) { list, position ->
            WatchVideoListActivity.start(context, list as ArrayList<VideoListBean>, position)
        }
        // list_view gets the wrapping SmartRecyclerAdapter, not listAdapter; the call also sets
        // headerAdapter as a side effect.
        val adapter = createHeaderAdapter(listAdapter)
        val layoutManager = LinearLayoutManager(activity)
        list_view.layoutManager = layoutManager
        list_view.adapter = adapter

        // 下拉刷新.
        swipe_view.isEnabled = true
        swipe_view.setColorSchemeResources(R.color.yellow)
        // Resetting pageNumber to 1 makes the presenter return the first page, which showPage then
        // uses to replace the list.
        swipe_view.setOnRefreshListener {
            pageNumber = 1
            loadFollowData()
        }

        // 列表项移出窗口时释放视频
        list_view.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // Runs for every detached row. Rows without a play_video view give null and are
            // skipped.
            override fun onChildViewDetachedFromWindow(view: View) {

                val videoPlayer = view.findViewById<JZVideoPlayer>(R.id.play_video)

                videoPlayer?.apply {
                    // Releases only when this row's player holds the media now playing and is not
                    // fullscreen, so a row scrolling away stops its own video while a fullscreen
                    // player keeps going.
                    if (JZUtils.dataSourceObjectsContainsUri(dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        val currentPlayer = JZVideoPlayerManager.getCurrentJzvd()
                        if (currentPlayer != null && currentPlayer.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                            JZVideoPlayer.releaseAllVideos()
                        }
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {

            }
        })

        //动态添加点击和刷新事件
        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Autoplay runs only once scrolling has stopped, so no players are started during
                // a fling.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // 查找播放的视频
                        autoPlayVideo(recyclerView)
                    }
                }
            }

            /**
             *
             * @param dx 水平方向上滚动的偏移距离.
             * @param dy 垂直方向上滚动的偏移距离.
             */
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // These positions are refreshed on every scroll step; autoPlayVideo uses
                // visibleCount as its loop bound.
                super.onScrolled(view, dx, dy)
                //获取第一个可见视图在适配器的位置。获取最后一个可见视图在适配器的位置。
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                //视图所占个数
                visibleCount = lastVisiblePosition - firstVisiblePosition + 1
                //获取最后一个完全显示的ItemPosition
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                // 判断是否已滚动到接近列表底部
                val needLoadNextPage = lastVisibleItem >= listAdapter.itemCount - 4 && listAdapter.itemCount - 4 > 0
                // loadMoreFollowData sets isRefreshing, so later scroll events send no second
                // request until showNextPage or showError clears it.
                if (!swipe_view.isRefreshing && needLoadNextPage && hasMoreData) {
                    //加载数据
                    pageNumber += 1
                    loadMoreFollowData()
                }
            }
        })

    }

    /**
     * 自动加载播放视频
     */
    private fun autoPlayVideo(recyclerView: RecyclerView?) {
        // Walks attached child views by index; the header and any row without a play_video view
        // are skipped.
        for (index in 0 until visibleCount) {
            val itemView = recyclerView?.getChildAt(index)

            if (itemView == null
                    || itemView.findViewById<View>(R.id.play_video) == null) {
                continue
            }

            // 获取屏幕可见到item，第一个和最后一个可能是不完整的，对未完整Item的高度要排除在外
            val videoPlayer = itemView.findViewById<JZVideoPlayerStandard>(R.id.play_video)
            val rect = Rect()
            videoPlayer.getLocalVisibleRect(rect)
            val videoHeight = videoPlayer.height
            // Keeps only a fully shown player: one 300 px tall gives top 0 and bottom 300, while a
            // player clipped at the top gives top above 0 and is skipped.
            if (rect.top != 0 || rect.bottom != videoHeight) {
                continue
            }
            // Starts a player only from the normal or error state, so one already playing is not
            // restarted; clicking the start button is how playback begins.
            if (videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_ERROR) {
                videoPlayer.startButton.performClick()
            }
            // Stops at the first fully visible player whether or not it was started, so
            // releaseAllVideos is reached only when no child qualifies.
            return
        }
        JZVideoPlayer.releaseAllVideos()
    }

    override fun initDataOnViewCreated() {

        // 获取用户id（防止未登录状态挂掉）
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            // TextUtils.isEmpty is true for null, so the !! is reached only with a non-empty ID.
            userId = UserSession.getUserId()!!
        }

        // 加载首页数据
        loadFollowData()
    }

    /**
     * Requests pageNumber and resets hasMoreData, so paging resumes after a refresh. When offline
     * it shows an empty layout whose retry button calls this method again.
     */
    private fun loadFollowData() {
        // 查看网络状况
        if (CommonUtils.isNetworkAvailable(activity!!)) {

            JZVideoPlayer.releaseAllVideos()

            // 首次加载，刷新视图
            swipe_view.isRefreshing = true
            hasMoreData = true
            // 隐藏空布局视图
            hideEmptyLayout()

            // 加载首页数据
            followPresenter.loadPage(pageNumber, userId)
        } else {
            // 没有网络
            showEmptyLayout(swipe_view, "网络异常，请检查网络后重试~", -1, R.mipmap.ic_empty_box,
                    object : ViewStyler() {
                        override fun applyToButton(button: Button?) {
                            button?.text = "重试"
                            button?.setOnClickListener { // 加载数据
                                loadFollowData()
                            }
                        }
                    })
        }
    }

    /**
     * Adds to the list the page that the scroll listener just counted up to.
     */
    private fun loadMoreFollowData() {

        // 查看网络状况
        if (CommonUtils.isNetworkAvailable(activity!!)) {

            // 加载数据
            swipe_view.isRefreshing = true

            JZVideoPlayer.releaseAllVideos()

            followPresenter.loadNextPage(pageNumber, userId)
        } else {
            // 没有网络
            // No request was sent, so the next scroll asks for this page again.
            pageNumber--
            showNetworkError()
        }
    }

    /**
     * Handles the first-page result; both lists empty shows the "follow someone" empty layout, and
     * the rest still runs.
     */
    override fun showPage(bean: FollowAboutBean) {
        swipe_view.isRefreshing = false
        if (bean.attentUser.isEmpty() && bean.attentVideo.isEmpty()) {
            showEmptyLayout(swipe_view, resources.getString(R.string.toFollowTextHint), -1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.text = "你可能感兴趣的人"
                    button?.setOnClickListener {
                        FollowActivity.start(context)
                    }
                }
            })
        }
        // The header is replaced only when users came back, so an empty user list leaves the
        // previous header in place.
        if (bean.attentUser.isNotEmpty()) {
            // Caps the grid at four: with 6 users, indices 0 to 3 are kept, filling the single row
            // of the four-column grid.
            if (bean.attentUser.size > 4) {
                headerAdapter.replaceItems(bean.attentUser.filterIndexed { index, _ -> index <= 3 }
                )
            } else {
                headerAdapter.replaceItems(bean.attentUser)
            }
        }
        if (bean.attentVideo.isNotEmpty()) {
            // setData replaces the list on a first-page load, and clear empties it when no videos
            // came back.
            listAdapter.setData(bean.attentVideo)
        } else {
            listAdapter.clear()
        }
    }

    override fun showNextPage(bean: FollowAboutBean) {
        swipe_view.isRefreshing = false
        if (bean.attentVideo.isNotEmpty()) {
            listAdapter.addData(bean.attentVideo)
        } else {
            // An empty page ends scroll paging until loadFollowData sets hasMoreData back to true.
            hasMoreData = false
        }
    }

    /**
     * Example: a failed page 3 drops pageNumber to 2, and the scroll listener asks for 3 again. A
     * failed first page leaves it at 1.
     */
    override fun showError(message: String) {
        swipe_view.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (pageNumber > 1) pageNumber--
        showToast(message)
    }

    private fun openUserInfo(bean: FollowUserBean) {
        startActivity<UserInfoActivity>(UserInfoActivity.USERID to bean.id)
    }

    private fun createHeaderAdapter(adapter: FollowListAdapter): SmartRecyclerAdapter {
        // Inflated with no parent, so the layout params are set by hand to the screen width.
        val header = LayoutInflater.from(activity)
                .inflate(R.layout.header_follow, null)
        header.layoutParams = LinearLayout.LayoutParams(QMUIDisplayHelper.getScreenWidth(activity), LinearLayout.LayoutParams.WRAP_CONTENT)

        headerRecyclerView = header.findViewById(R.id.gv_list)

        with(header) {
            ll_my_follow.setOnClickListener {
                startActivity<MyFollowActivity>()
            }
        }

        // Four columns, matching the four-user cap in showPage.
        headerRecyclerView.layoutManager = GridLayoutManager(context, 4)

        headerAdapter = FollowHeaderAdapter(ArrayList()) {

            openUserInfo(it)
        }

        headerRecyclerView.adapter = headerAdapter

        return SmartRecyclerAdapter(adapter).apply {
            addHeaderView(header)
        }
    }

    /**
     * For either of the two event codes, reloads the first page with the current user ID; orEmpty
     * turns a missing ID into an empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(messageEvent: MessageEvent) {
        if (messageEvent.code == 10001
                || messageEvent.code == 10002) {
            userId = UserSession.getUserId().orEmpty()
            pageNumber = 1
            loadFollowData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView and register in initViewOnViewCreated, so no presenter callback or
        // event reaches views that no longer exist.
        followPresenter.detachView()

        // 反注册EventBus
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        // Releases every player when the fragment pauses, so video does not keep playing off
        // screen.
        super.onPause()
        // 释放视频
        JZVideoPlayer.releaseAllVideos()
    }
}
