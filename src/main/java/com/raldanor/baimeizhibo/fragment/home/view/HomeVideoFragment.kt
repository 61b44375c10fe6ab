/*
 * Shows a pull-to-refresh list of short videos under a banner header, loads it page by page
 * through the presenter, and starts the first fully visible video when scrolling stops. Setup
 * builds the adapters before the presenter is attached, so its callbacks find them initialised.
 * The presenter answers through the show callbacks. The fields page and hasMore, plus
 * swipe_view.isRefreshing used as a busy flag, decide when the next page is requested. Every
 * reload sets page to 1 before calling loadVideos, and the scroll listener increments page before
 * calling requestMore.
 */
package com.raldanor.baimeizhibo.fragment.home.view

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import cn.jzvd.JZMediaManager
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import cn.jzvd.JZVideoPlayerStandard

import com.mob.tools.utils.ResHelper
import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.adapter.banner.Banner3DAdapter
import com.raldanor.baimeizhibo.adapter.home.HomeVideoListAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.BannerBean
import com.raldanor.baimeizhibo.bean.FirstVideoAboutBean
import com.raldanor.baimeizhibo.bean.HomeVideoBean
import com.raldanor.baimeizhibo.bean.MessageEvent
import com.raldanor.baimeizhibo.bean.MyShareBean
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.fragment.home.contract.HomeVideoContract
import com.raldanor.baimeizhibo.fragment.home.presenter.HomeVideoPresenterImpl
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import com.raldanor.baimeizhibo.widget.SmartRecyclerAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_home_video.*
import kotlinx.android.synthetic.main.header_find_list.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeVideoFragment : BaseInjectorFragment(), HomeVideoContract.HomeVideoView {

    lateinit var presenter: HomeVideoPresenterImpl
    private lateinit var videoAdapter: HomeVideoListAdapter
    private lateinit var bannerAdapter: Banner3DAdapter

    /**
     * Set on every scroll event and read by playVisibleVideo to bound its loop over child views.
     */
    private var firstVisiblePosition = 0
    private var visibleCount = 0
    private var lastVisiblePosition = 0

    /**
     * One-based page number sent to the presenter; it is stepped back when a next-page request is
     * not sent or fails.
     */
    private var page = 1
    /**
     * Cleared when a next page comes back empty, which stops paging, and set again by loadVideos.
     */
    private var hasMore = true

    override fun initViewOnViewCreated() {
        setupListAdapter()
        presenter.attachView(this)
        EventBus.getDefault().register(this)
    }

    override fun initDataOnViewCreated() {
        loadVideos()
    }

    override fun showVideoDetail(bean: HomeVideoBean, id: String) {

    }

    /**
     * Banners and the list are replaced only by non-empty data, so an empty part leaves the
     * earlier contents showing. Only when both parts are empty does the retry layout appear.
     */
    override fun showFirstVideos(bean: FirstVideoAboutBean) {
        swipe_view.isRefreshing = false
        if (bean.sowingMap.isNotEmpty()) {
            bannerAdapter.replaceBanners(bean.sowingMap)
        }
        if (bean.shortVideo.isNotEmpty()) {
            videoAdapter.setItems(bean.shortVideo)
        }
        if (bean.sowingMap.isEmpty() && bean.shortVideo.isEmpty()) {
            showEmptyLayout(swipe_view, "网络异常，请检查网络后重试~", -1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.text = "重试"
                    button?.setOnClickListener { loadVideos() }
                }
            })
        }
    }

    /**
     * An empty page ends paging until the next full reload, because the scroll listener checks
     * hasMore.
     */
    override fun showMoreVideos(bean: FirstVideoAboutBean) {
        swipe_view.isRefreshing = false
        if (bean.shortVideo.isNotEmpty()) {
            videoAdapter.addItems(bean.shortVideo)
        } else {
            hasMore = false
        }
    }

    override fun showLoadFailed(error: String) {
        // A failed next page is asked for again on the next scroll; details and shares fail here
        // too, without a list request in flight.
        if (swipe_view.isRefreshing && page > 1) page--
        swipe_view.isRefreshing = false
        showToast(error)
    }

    /**
     * Posts event 10002, the same code onLoginSuccess treats as a reload trigger, then reloads
     * from the first page.
     */
    override fun showError(error: String) {
        EventBus.getDefault().post(MessageEvent(10002))
        page = 1
        loadVideos()
    }

    /**
     * Reloads the first page so the list shows the follow state again after a failed change.
     */
    override fun showAttentionFailed(error: String) {
        showToast(error)
        page = 1
        loadVideos()
    }

    override fun showShareList(bean: MyShareBean, coverurl: String) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        // Pairs with the register in initViewOnViewCreated. EventBus throws if the same subscriber registers
        // twice, so a recreated view needs this.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_video
    }

    /**
     * 加载全部视频，下拉刷新调用
     */
    private fun loadVideos() {
        // activity!! throws if the fragment is not attached.
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            JZVideoPlayer.releaseAllVideos()
            // While this flag is true the scroll listener sends no next-page request.
            swipe_view.isRefreshing = true
            hasMore = true
            hideEmptyLayout()
            presenter.loadFirstVideos(page)
        } else {
            showEmptyLayout(swipe_view, "网络异常，请检查网络后重试~", -1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.text = "重试"
                    button?.setOnClickListener { loadVideos() }
                }
            })
        }
    }

    /**
     * Expects page to have been advanced already by the scroll listener.
     */
    private fun requestMore() {
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            swipe_view.isRefreshing = true
            JZVideoPlayer.releaseAllVideos()
            presenter.loadMoreVideos(page)
        } else {
            // No request was sent, so the next scroll asks for this page again.
            page--
            showNetworkError()
        }
    }

    private fun setupListAdapter() {
        // The first callback opens the player screen with the clicked list and position. The
        // second ignores its type argument and lets requestAttention work out the toggle from the
        // video itself.
        videoAdapter = HomeVideoListAdapter(mutableListOf(), { videos, position ->
            WatchVideoListActivity.start(context, videos as ArrayList<VideoListBean>, position)
        }, { video, type ->
            requestAttention(video)
        })
        val headerAdapter = createHeaderAdapter(videoAdapter)
        val layoutManager = LinearLayoutManager(activity)
        list_view.layoutManager = layoutManager
        list_view.adapter = headerAdapter
        swipe_view.isEnabled = true
        swipe_view.setColorSchemeResources(R.color.yellow)
        swipe_view.setOnRefreshListener {
            page = 1
            loadVideos()
        }
        // When a row whose player holds the current data source scrolls out, playback is released.
        // A player in fullscreen is left running, so scrolling does not stop it.
        list_view.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                val jzVideoPlayer = view.findViewById<JZVideoPlayer>(R.id.play_video)
                if (jzVideoPlayer != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    val jzvd = JZVideoPlayerManager.getCurrentJzvd()
                    if (jzvd != null && jzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos()
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
            }
        })
        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acting only on idle keeps autoplay from firing during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleVideo(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // Inclusive count, for example first 3 and last 5 give 3.
                visibleCount = lastVisiblePosition - firstVisiblePosition + 1
                // This count comes from videoAdapter alone, while the positions above come from
                // the layout manager over the header-wrapping adapter.
                val totalItemCount = videoAdapter.itemCount
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()

                // Requests once the last fully visible position is within 4 of the count, for
                // example at position 16 of 20. The check (total - 4) > 0 disables paging for 4 or
                // fewer videos. It also blocks the case where no item is fully visible and the
                // layout manager returns -1.
                val shouldRequestMore = lastVisibleItem >= totalItemCount - 4
                if (shouldRequestMore && (totalItemCount - 4) > 0 && !swipe_view.isRefreshing && hasMore) {
                    // Advanced before the request; requestMore or showLoadFailed step it back if
                    // the page does not arrive.
                    page++
                    requestMore()
                }
            }
        })
    }

    /**
     * Shows the refresh indicator while the follow change is in flight; the result arrives through
     * a presenter callback.
     */
    private fun requestAttention(video: VideoListBean) {
        // Both the token and the user id are required. If either is empty, the user is sent to
        // log in.
        if (TextUtils.isEmpty(App.token) || TextUtils.isEmpty(AppConfig.userId)) {
            navigateToLogin()
            return
        }
        JZVideoPlayer.releaseAllVideos()
        swipe_view.isRefreshing = true
        // type, 1:关注 2:取消
        val type = if (video.isAttentUser) 2 else 1

        // The type goes as the string "1" or "2".
        presenter.updateAttention(video.userid, AppConfig.userId, type.toString())
    }

    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
    }

    /**
     * Codes 10001 and 10002 both reload the first page; events are delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(messageEvent: MessageEvent) {
        if (messageEvent.code == 10001 || messageEvent.code == 10002) {
            page = 1
            loadVideos()
        }
    }

    /**
     * Walks the first visibleCount children, which are view indices and not adapter positions. The
     * first player that is vertically unclipped is started if it is idle or in error, and the walk
     * stops there even if that player is already playing. If no such player is found, all playback
     * is released.
     */
    private fun playVisibleVideo(list: RecyclerView?) {
        for (i in 0 until visibleCount) {
            if (list?.getChildAt(i) != null && list.getChildAt(i).findViewById<JZVideoPlayerStandard>(R.id.play_video) != null) {
                val jzVideoPlayerStandard = list.getChildAt(i).findViewById<JZVideoPlayerStandard>(R.id.play_video)
                val rect = Rect()
                jzVideoPlayerStandard.getLocalVisibleRect(rect)
                val height = jzVideoPlayerStandard.height
                // A local visible rect from 0 to the full height means no part of the player is
                // cut off at the top or bottom.
                if (rect.top == 0 && rect.bottom == height) {
                    if (jzVideoPlayerStandard.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || jzVideoPlayerStandard.currentState == JZVideoPlayer.CURRENT_STATE_ERROR) {
                        jzVideoPlayerStandard.startButton.performClick()
                    }
                    return
                }
            }
        }
        /** 没有找到可以播放的视频  */
        JZVideoPlayer.releaseAllVideos()
    }

    private fun createHeaderAdapter(adapter: HomeVideoListAdapter): SmartRecyclerAdapter {
        // With a null parent the inflated view gets no layout params from the layout file, so the
        // next line sets screen width and wrap-content height.
        val headerView = LayoutInflater.from(activity).inflate(R.layout.header_find_list, null)
        headerView.layoutParams = LinearLayout.LayoutParams(ResHelper.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT)
        val headerBanner = headerView.header_banner //轮播的布局

        val images = ArrayList<BannerBean>()
        //绑定数据
        bannerAdapter = Banner3DAdapter(context, images)
        headerBanner.setAdapter(bannerAdapter) //绑定适配器

        val smartRecyclerAdapter = SmartRecyclerAdapter(adapter)
        smartRecyclerAdapter.addHeaderView(headerView)
        return smartRecyclerAdapter
    }
}
