/*
 * Shows the discovery channels as tabs over a pager, one FindChannelItemFragment per channel. On
 * view creation the fragment attaches itself to the injected presenter and loads channels: with a
 * network it asks the presenter and shows a refresh spinner, otherwise it rebuilds the tabs from
 * JSON cached in preferences. Each successful load replaces the channels list, caches it and
 * rebuilds the pager. The presenter is detached in onDestroyView, and videos are released when the
 * fragment is hidden.
 */
package com.raldanor.baimeizhibo.fragment.find.view

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.app.Fragment

import cn.jzvd.JZVideoPlayer

import com.androidkun.xtablayout.XTabLayout
import com.google.gson.Gson
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.FindChannelBean
import com.raldanor.baimeizhibo.bean.FindChannelItemBean
import com.raldanor.baimeizhibo.fragment.find.contract.FindChannelContract
import com.raldanor.baimeizhibo.fragment.find.presenter.FindChannelPresenterImpl
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.PreferenceUtils

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_find_channel.*

class FindChannelFragment : BaseInjectorFragment(), FindChannelContract.FindChannelView {

    @Inject
    lateinit var mFindChannelPresenter: FindChannelPresenterImpl

    // Sent as the page number; nothing in this fragment changes it, so every request asks for page
    // 1.
    private var page: Int = 1
    private lateinit var mAdapter: MyFragmentPagerAdapter
    // Backing list for the adapter; cleared and refilled before each setupViewPager so positions
    // match tab order.
    private val channels = ArrayList<FindChannelItemBean>()

    companion object {
        fun newInstance(): FindChannelFragment {
            return FindChannelFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_find_channel
    }

    override fun initViewOnViewCreated() {

        swipe_view.isEnabled = false	// 下拉刷新禁用
        swipe_view.setColorSchemeResources(R.color.yellow)
        // Attached before initDataOnViewCreated starts the request, so its result can reach this fragment.
        mFindChannelPresenter.attachView(this)
    }

    override fun initDataOnViewCreated() {
        loadChannels()
    }

    override fun showChannels(bean: FindChannelBean) {
        swipe_view.isRefreshing = false
        channels.clear()
        channels.addAll(bean.channel)

        val json = Gson().toJson(bean)
        // Saved under the same key that loadChannels reads when there is no network.
        PreferenceUtils.getInstance(activity).put("find_channel", json)
        setupViewPager()
    }

    override fun showError(msg: String) {
        swipe_view.isRefreshing = false
        showToast(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mFindChannelPresenter.detachView()
    }

    // Called with false when the fragment stops being visible to the user, which releases every
    // video player through JZVideoPlayer.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            pauseVideo()
        }
    }

    private fun pauseVideo() {
        JZVideoPlayer.releaseAllVideos()
    }

    /**
     * 加载数据
     */
    private fun loadChannels() {

        // activity!! throws if the fragment is not attached when this runs.
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            swipe_view.isRefreshing = true
            mFindChannelPresenter.loadChannels(page)
        } else {
            val json = PreferenceUtils.getInstance(activity).get("find_channel")
            // Gson returns null for a null json string, which the check below handles.
            val bean = Gson().fromJson<FindChannelBean>(json, FindChannelBean::class.java)
            channels.clear()
            // Nothing is cached before the first successful load.
            if (bean != null) {
                channels.addAll(bean.channel)
            }
            setupViewPager()
        }
    }

    private fun setupViewPager() {

        // A new adapter is made on every call, so pages are recreated from the current channels
        // list.
        mAdapter = MyFragmentPagerAdapter(childFragmentManager)
        view_pager.adapter = mAdapter
        xTablayout.tabGravity = XTabLayout.GRAVITY_CENTER
        xTablayout.tabMode = XTabLayout.MODE_SCROLLABLE
        xTablayout.setupWithViewPager(view_pager)
    }

    internal inner class MyFragmentPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * position runs from 0 to getCount minus 1; each page is built from that channel's id.
         */
        override fun getItem(position: Int): Fragment {
            return FindChannelItemFragment.newInstance(channels[position].id)
        }

        override fun getCount(): Int {
            return channels.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return channels[position].name
        }
    }

}
