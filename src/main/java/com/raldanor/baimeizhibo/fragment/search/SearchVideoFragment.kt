/*
 * Runs a keyword video search and shows the results in a two-column staggered grid, one page at a
 * time. setKeyword, the pull-to-refresh handler and the load-more handler each set page and then
 * call loadVideos. Its callback uses the shared loadingMore flag to choose between replacing and
 * appending to videoList, which the adapter reads directly. The callback touches mAdapter and xrv,
 * so setupRecyclerView, run from onViewCreated, must come before any response arrives.
 */
package com.raldanor.baimeizhibo.fragment.search

import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.adapter.SearchVideoAdapter
import com.raldanor.baimeizhibo.api.ListCallback
import com.raldanor.baimeizhibo.api.SearchApi
import com.raldanor.baimeizhibo.base.BaseFragment
import com.raldanor.baimeizhibo.bean.VideoListBean
import kotlinx.android.synthetic.main.fragment_search_video.*

class SearchVideoFragment : BaseFragment() {

    override fun handleClick(view: View) {}

    private lateinit var mAdapter : SearchVideoAdapter
    // The same list object is given to the adapter, so changing it and then calling
    // notifyDataSetChanged updates the grid.
    private val videoList = ArrayList<VideoListBean>()

    // Held so that refresh and load-more repeat the last search term.
    private var keyword = ""
    var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_video
    }

    override fun initView() {}

    override fun initData() {}

    override fun loadData() {}

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapter = SearchVideoAdapter(context, videoList)
        xrv.adapter = mAdapter
        xrv.layoutManager = layoutManager
        xrv.setPullRefreshEnabled(true)
        xrv.setRefreshProgressStyle(27)
        // Refresh restarts at page 1 and replaces the list; load-more advances the page and
        // appends to it. The loadingMore flag carries that choice into onSuccess.
        xrv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadingMore = false
                page = 1
                loadVideos()
            }

            override fun onLoadMore() {
                loadingMore = true
                page++
                loadVideos()
            }

        })
    }

    fun setKeyword(keyword : String?){
        // A null keyword throws here. A new keyword starts again from the first page.
        this.keyword = keyword!!
        page = 1
        loadVideos()
    }

    fun loadVideos(){
        SearchApi.getInstance(context).searchVideo(keyword, page, object : ListCallback<VideoListBean>{
            override fun onSuccess(t: List<VideoListBean>?) {
                //不是加载更多时先清空旧数据
                if (!loadingMore)
                    videoList.clear()
                //加载数据
                videoList.addAll(t!!)
                mAdapter.notifyDataSetChanged()

                // Checked after merging: an empty refresh shows the empty layout, while an empty
                // load-more page leaves the earlier items in place and the layout stays hidden.
                if (videoList.size == 0) {
                    showEmptyLayout(xrv, "没有关于次话题的内容~请重新搜索!", R.layout.emptylayout_empty, R.mipmap.ic_empty_box, null)
                } else {
                    hideEmptyLayout()
                }

                //取消刷新或者是加载更多效果
                xrv.refreshComplete()
                xrv.loadMoreComplete()

                // Reset so that a later setKeyword search, which does not set the flag, replaces
                // the list rather than appending to it.
                loadingMore = false
            }

            override fun onError(msg: String?) {
                // Ends the spinners; a failed next page is asked for again on the next load-more.
                xrv.refreshComplete()
                xrv.loadMoreComplete()
                // For example, a failed page 3 drops page back to 2, and the next load-more raises
                // it to 3 again.
                if (loadingMore) page--
                loadingMore = false
            }
        })
    }

    companion object{
        fun newInstance(): SearchVideoFragment {
            return SearchVideoFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
