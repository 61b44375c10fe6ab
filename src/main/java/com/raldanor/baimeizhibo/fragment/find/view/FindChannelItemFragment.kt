/*
 * Shows one channel's short videos as a paged list, with pull-to-refresh, loading of the next page
 * near the bottom, and autoplay of the first fully visible video once scrolling stops. The
 * injected presenter is attached after the list is built, and its results arrive through
 * showItems, showMoreItems and showError. The scroll listener, the refresh paths and those
 * callbacks all share page and hasMore, and swipeLayout.isRefreshing doubles as the "request in
 * flight" flag that stops the next page being asked for twice. Players are released on pause, on
 * hide, before each load, and when the playing row scrolls off.
 */
package com.raldanor.baimeizhibo.fragment.find.view

import android.os.Bundle
import android.graphics.Rect
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard
import cn.jzvd.JZMediaManager
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayerManager

import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.adapter.find.FindChannelItemAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.FindChannelListItemBean
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.fragment.find.contract.FindChannelListContract
import com.raldanor.baimeizhibo.fragment.find.presenter.FindChannelListPresenter
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_find_channel_item.*

class FindChannelItemFragment :BaseInjectorFragment(),FindChannelListContract.FindChannelListView{

    companion object {
        fun newInstance(id:String):FindChannelItemFragment{
            val fragment = FindChannelItemFragment()
            // The channel id is sent with every page request; kept in the arguments, so a
            // fragment the system recreates keeps it.
            fragment.arguments = Bundle().apply { putString("channelId", id) }
            return fragment
        }
    }

    // 通过依赖注入初始化的Presenter
    @Inject
    lateinit var mFindChannelItemPresenter: FindChannelListPresenter

    // Set in setupListAdapter, which runs before the presenter is attached, so any result that
    // arrives later finds it initialized.
    private lateinit var mAdapter:FindChannelItemAdapter

    //标记第一个显示出来的列表项位置
    private var firstVisiblePosition =0

    //标记可见列表项的数量
    private var visibleItemCount = 0

    //标记最后一个显示出来的列表项位置
    private var lastVisiblePosition = 0

    //频道id
    private val channelId get() = arguments?.getString("channelId") ?: ""

    //页数
    private var page = 1

    //是否还有更多数据
    private var hasMore = true

    override fun getLayoutId() = R.layout.fragment_find_channel_item

    override fun initViewOnViewCreated() {
        setupListAdapter()
        mFindChannelItemPresenter.attachView(this)
    }

    override fun initDataOnViewCreated() {
        refreshData()
    }

    // 显示频道列表
    override fun showItems(bean: FindChannelListItemBean) {
        // Clearing the spinner also lets paging run again, since the scroll listener skips loading
        // while isRefreshing is true.
        swipeLayout.isRefreshing = false
        if (!bean.videoList.isEmpty()) {
            hideEmptyLayout()
            mAdapter.setItems(bean.videoList)
        } else {
            // An empty first page gets the empty layout with its button hidden, because there is
            // nothing to retry.
            showEmptyLayout(swipeLayout,"没有更多好玩有趣的小视频了", -1, R.mipmap.ic_empty_box,HideButtonCallback())
        }
    }

    // 增加更多数据
    override fun showMoreItems(bean: FindChannelListItemBean) {
        swipeLayout.isRefreshing = false
        if (!bean.videoList.isEmpty()) {
            mAdapter.addItems(bean.videoList)
        } else {
            // An empty later page ends paging until refreshData sets hasMore back to true.
            hasMore = false
        }
    }

    override fun showError(message: String) {
        swipeLayout.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (page > 1) page--
        showToast(message)
    }

    // Styler for the empty layout that removes its button entirely.
    class HideButtonCallback : ViewStyler(){
        override fun applyToButton(button: Button?) {
            button?.visibility = View.GONE
        }
    }

    //刷新数据
    private fun refreshData(){
        //判断网络是否可用
        if (CommonUtils.isNetworkAvailable(activity!!)){
            // The request sends whatever page holds; the swipe listener sets it to 1 first, and on
            // the first load it is still 1.
            JZVideoPlayer.releaseAllVideos()
            swipeLayout.isRefreshing = true
            hasMore = true
            hideEmptyLayout()
            mFindChannelItemPresenter.loadItems(page,channelId)
        } else {
            // When offline, the empty layout's button becomes a retry that runs this same method
            // again.
            showEmptyLayout(swipeLayout,"网络异常，请检查网络后重试~",-1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.text = "重试"
                    button?.setOnClickListener {
                        refreshData()
                    }
                }
            })
        }
    }

    //加载更多数据
    private fun loadMoreData(){
        //判断网络是否可用
        if (CommonUtils.isNetworkAvailable(activity!!)){
            // Raising the spinner before the request keeps onScrolled from incrementing page again
            // while this page loads.
            swipeLayout.isRefreshing = true
            JZVideoPlayer.releaseAllVideos()
            mFindChannelItemPresenter.loadMoreItems(page, channelId)
        } else {
            // No request was sent, so the next scroll asks for this page again.
            page--
            showNetworkError()
        }
    }

    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
    }

    //判断该界面是否隐藏
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stops playback when this fragment is hidden, for example when it is paged out of view.
        if (!isVisibleToUser){
            JZVideoPlayer.releaseAllVideos()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mFindChannelItemPresenter.detachView()
    }

    //设置列表适配器
    private fun setupListAdapter(){
        // A tap opens the player activity with the adapter's list and the tapped position.
        mAdapter = FindChannelItemAdapter(ArrayList<VideoListBean>()) { data, position ->
            WatchVideoListActivity.start(context, data as ArrayList<VideoListBean>, position)
        }
        //初始化LinearLayoutManager
        val layoutManager = LinearLayoutManager(activity)
        //初始化列表
        list_view.layoutManager = layoutManager
        //设置列表是否有固定的大小，RecyclerView的优化之一。如果是，数据更新时不会引起整个列表的重新布局
        list_view.setHasFixedSize(true)
        //设置adapter
        list_view.adapter = mAdapter

        swipeLayout.isEnabled = true
        //设置刷新颜色变化
        swipeLayout.setColorSchemeResources(R.color.yellow)
        // 设置下拉刷新监听器
        swipeLayout.setOnRefreshListener {
            // Pull-to-refresh always starts again from the first page.
            page = 1
            refreshData()
        }

        list_view.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                // Only rows that hold a player matter; the currently playing source is compared
                // with this player's URLs, so scrolling off some other row doesn't stop playback.
                val jzVideo = view.findViewById<JZVideoPlayer>(R.id.play_video)
                if (jzVideo != null){
                    val url = jzVideo.dataSourceObjects
                    // 判断当前播放的是这个播放器的url而不是其它的
                    if (JZUtils.dataSourceObjectsContainsUri(url, JZMediaManager.getCurrentDataSource())){
                        val jzvd = JZVideoPlayerManager.getCurrentJzvd()
                        // A full-screen player is left alone, since it keeps playing after its row
                        // is detached from the list.
                        if (jzvd != null && jzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN){
                            //手动调用释放jzvd
                            JZVideoPlayer.releaseAllVideos()
                        }
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
            }
        })

        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滑动停止时自动播放完全显示的视频
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    autoPlayVisibleVideo(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //获取当前显示的第一个和最后一个列表item position
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                // Example: first 3 and last 6 give visibleItemCount 4, which is how many children
                // autoPlayVisibleVideo checks.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                //计算出可见item的数量
                visibleItemCount = lastVisiblePosition - firstVisiblePosition + 1

                //该判断表示条目已经接近底部
                val isShowBottom = (layoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.itemCount - 4) and (mAdapter.itemCount - 4 > 0)
                if (!swipeLayout.isRefreshing and isShowBottom and hasMore){
                    // page is raised before the request; showError and the offline branch of
                    // loadMoreData lower it again so that the same page is asked for next time.
                    page++
                    loadMoreData()
                }
            }
        })
    }

    /**
     * 自动播放视频
     */
    private fun autoPlayVisibleVideo(view: RecyclerView?) {
        //查找第一个完全显示的视频
        for (i in 0..(visibleItemCount -1)){
            // getChildAt indexes attached children rather than adapter positions, and children
            // without a play_video view are skipped.
            if (view?.getChildAt(i) == null || view.getChildAt(i).findViewById<View>(R.id.play_video) == null)
                continue
            val videoPlayer = view.getChildAt(i).findViewById<JZVideoPlayerStandard>(R.id.play_video)
            val rect = Rect()
            videoPlayer.getLocalVisibleRect(rect)
            val videoHeight = videoPlayer.height

            // The local visible rect covers the whole player only when it is not clipped: with
            // height 300, a rect from 0 to 300 plays, but one from 40 to 300 does not.
            if (rect.top == 0 && rect.bottom == videoHeight){
                // Only an idle or failed player is started, and one that is already playing is
                // left as it is; the return means only the first fully visible one plays, and if
                // none is found every player is released below.
                if (videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_ERROR){
                    videoPlayer.startButton.performClick()
                }
                return
            }
        }
        //释放掉视频
        JZVideoPlayer.releaseAllVideos()
    }
}
