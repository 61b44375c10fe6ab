/*
 * Shows a scrolling list of short videos under a 3D banner header, loading data through an
 * injected presenter that answers with showList or showError. initViewOnViewCreated builds the
 * list and wires refresh before attaching the presenter, and initDataOnViewCreated then starts the
 * first load. Two refresh widgets take part: the SwipeRefreshLayout looked up by id is disabled
 * and used only for its spinner flag, while swipeLayout handles pull-to-refresh. With no network
 * an empty layout with a retry button covers the content, and the presenter is detached in
 * onDestroyView.
 */
package com.raldanor.baimeizhibo.fragment.find.view

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.mob.tools.utils.ResHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity
import com.raldanor.baimeizhibo.activity.find.view.FindTopicActivity
import com.raldanor.baimeizhibo.adapter.banner.Banner3DAdapter
import com.raldanor.baimeizhibo.adapter.find.FindListAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.BannerBean
import com.raldanor.baimeizhibo.bean.FindListBean
import com.raldanor.baimeizhibo.bean.VideoListBean
import com.raldanor.baimeizhibo.fragment.find.contract.FindListContract
import com.raldanor.baimeizhibo.fragment.find.presenter.FindListPresenter
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import com.raldanor.baimeizhibo.widget.SmartRecyclerAdapter
import com.raldanor.baimeizhibo.widget.banner.BannerLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_find_list.*
import org.jetbrains.anko.startActivity

class FindListFragment : BaseInjectorFragment(), FindListContract.FindListView {
    override fun getLayoutId(): Int = R.layout.fragment_find_list

    @Inject
    lateinit var presenter: FindListPresenter

    private lateinit var bannerAdapter: Banner3DAdapter

    /**
     * Reset to 1 on every pull-to-refresh and passed unchanged to presenter.loadList by both
     * loadList and refreshList.
     */
    private var page = 1// 页数 首页为1

    /**
     * Passed to showEmptyLayout for the no-videos state so that empty view shows no action button.
     */
    class HideButtonCallback : ViewStyler() {
        override fun applyToButton(button: Button?) {
            button?.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance(): FindListFragment = FindListFragment()
    }

    override fun initViewOnViewCreated() {
        // Disabled so it can't be pulled; only its isRefreshing spinner is used, set in
        // refreshList and cleared in showList and showError.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_view).isEnabled = false
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_view).setColorSchemeResources(R.color.yellow)
        swipeLayout.setRefreshHeader(ClassicsHeader(context))
        swipeLayout.setRefreshFooter(ClassicsFooter(context))
        swipeLayout.setEnableRefresh(true)
        swipeLayout.setEnableLoadMore(false)
        setupList()
        // Attached last so that adapter and bannerAdapter already exist when a presenter callback
        // reaches showList.
        presenter.attachView(this)
    }

    private lateinit var adapter: FindListAdapter
    private fun setupList() {
        // The first callback opens the topic screen for an item's topicid; the second starts
        // WatchVideoListActivity with the list and the tapped position.
        adapter = FindListAdapter(
            ArrayList(),
            { openTopicActivity(it.topicid) },
            { list, position -> WatchVideoListActivity.start(context, list as ArrayList<VideoListBean>, position) }
        )
        val headerAdapter = createHeaderAdapter(adapter)
        val manager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.list_view).apply {
            layoutManager = manager
            adapter = headerAdapter
        }
        // Pull-to-refresh goes through loadList, which, unlike refreshList, doesn't turn on the
        // disabled SwipeRefreshLayout's spinner.
        swipeLayout.setOnRefreshListener {
            page = 1
            loadList()
        }
    }

    override fun initDataOnViewCreated() {
        refreshList()
    }

    override fun showList(it: FindListBean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_view).isRefreshing = false
        // The 1000 ms delay keeps the ClassicsHeader visible for a moment after success; showError
        // closes it at once.
        swipeLayout.finishRefresh(1000)
        hideEmptyLayout()
        // Data is replaced only when non-empty. An empty carousel keeps the old banners, and an
        // empty videoList keeps the old items but covers the list with the empty layout.
        if (!it.carousel.isEmpty()) {
            bannerAdapter.replaceBanners(it.carousel)
        }
        if (!it.videoList.isEmpty()) {
            adapter.setItems(it.videoList)
        }
        if (it.videoList.isEmpty()) {
            showEmptyLayout(view!!.findViewById(R.id.list_view), "没有更多好玩有趣的小视频了", -1, R.mipmap.ic_empty_box, HideButtonCallback())
        }
    }

    override fun showError(it: String) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_view).isRefreshing = false
        swipeLayout.finishRefresh()
        showToast(it)
    }

    private fun loadList() {
        // Offline, the retry button calls refreshList, so a retry also shows the spinner.
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            hideEmptyLayout()
            presenter.loadList(page)
        } else {
            showEmptyLayout(swipeLayout, "网络异常，请检查网络后重试~", -1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.text = "重试"
                    button?.setOnClickListener {
                        refreshList()
                    }
                }
            })
        }
    }

    private fun refreshList() {
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_view).isRefreshing = true
            hideEmptyLayout()
            presenter.loadList(page)
        } else {
            showEmptyLayout(swipeLayout, "网络异常，请检查网络后重试~", -1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.text = "重试"
                    button?.setOnClickListener {
                        refreshList()
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * The topic id travels as the intent extra "find_topic_id".
     */
    private fun openTopicActivity(s: String) = activity!!.startActivity<FindTopicActivity>("find_topic_id" to s)

    private fun createHeaderAdapter(adapter: FindListAdapter): SmartRecyclerAdapter {
        val header: View = LayoutInflater.from(activity).inflate(R.layout.header_find_list, null)
        // The header is inflated with a null parent, so it gets no layout params; this sets its
        // width to the screen width.
        header.layoutParams = LinearLayout.LayoutParams(ResHelper.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT)
        val bannerLayout = header.findViewById<BannerLayout>(R.id.header_banner)
        val bannerList: MutableList<BannerBean> = ArrayList<BannerBean>()
        // Must be set up before showList calls replaceBanners; setupList in initViewOnViewCreated does this.
        bannerAdapter = Banner3DAdapter(context, bannerList)
        bannerLayout.setAdapter(bannerAdapter)
        // Wraps the list adapter so the banner header scrolls above the video items in the same
        // RecyclerView.
        val headerAdapter = SmartRecyclerAdapter(adapter)
        headerAdapter.addHeaderView(header)
        return headerAdapter
    }
}
