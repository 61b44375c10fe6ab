/*
 * Hosts two tabs in home_kotlin_container, a hot video list and a channel page, and switches them
 * by hiding and showing fragments instead of replacing them. Each click restyles the tab labels.
 * Then showFragment stops video playback and, in one transaction, hides the shown tab and shows
 * the chosen one. currentFragment and currentTag record the shown tab, and the tag decides whether
 * the list's video resumes or stays paused. The hot tab is shown as soon as the view is created.
 */
package com.raldanor.baimeizhibo.fragment.home.view

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import cn.jzvd.JZVideoPlayer
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.search.SearchActivity
import com.raldanor.baimeizhibo.base.BaseFragment
import com.raldanor.baimeizhibo.fragment.find.view.FindChannelFragment
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment() {

    // Null until the first switch; showFragment then searches the fragment manager for a visible
    // tab instead.
    private var currentFragment: Fragment? = null
    // Empty until a tagged tab is shown, and while empty refreshCurrentTab does nothing.
    private var currentTag: String = ""

    // Lazy, so each tab fragment is created once and reused. Tab switches hide and show the same
    // instance.
    // One the system restored when it recreated the activity is reused, not added again.
    private val listFragment : HomeRecyclerFragment by lazy {
        activity!!.supportFragmentManager.findFragmentByTag(getString(R.string.home_hot)) as HomeRecyclerFragment? ?: HomeRecyclerFragment.newInstance()
    }
    private val channelFragment : FindChannelFragment by lazy {
        activity!!.supportFragmentManager.findFragmentByTag(getString(R.string.find_channel)) as FindChannelFragment? ?: FindChannelFragment.newInstance()
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun loadData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners()
        showHotTab()
    }

    private fun initClickListeners() {
        img_search.setOnClickListener {
            SearchActivity.start(activity)
        }
        tv_hot.setOnClickListener {
            showHotTab()
        }
        tv_channel.setOnClickListener {
            showChannelTab()
        }

    }

    override fun handleClick(view: View) {

    }

    // The chosen label gets 25sp bold and the other 20sp normal; showChannelTab mirrors this.
    private fun showHotTab() {
        tv_hot.textSize = 25f
        tv_hot.isSelected = true
        tv_hot.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        tv_channel.textSize = 20f
        tv_channel.isSelected = false
        tv_channel.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        showFragment(listFragment, resources.getString(R.string.home_hot))
    }

    private fun showChannelTab() {
        tv_hot.textSize = 20f
        tv_hot.isSelected = false
        tv_hot.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        tv_channel.textSize = 25f
        tv_channel.isSelected = true
        tv_channel.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        showFragment(channelFragment, resources.getString(R.string.find_channel))
    }

    private fun showFragment(fragment: Fragment, tag: String?) {
        // On the first call only a tab the system restored shown is hidden.
        switchFragment(currentFragment ?: activity!!.supportFragmentManager.fragments.firstOrNull {
            it.id == R.id.home_kotlin_container && it !== fragment && !it.isHidden }, fragment, tag)
        // Set after the switch, so the next call hides this fragment directly instead of
        // searching.
        currentFragment = fragment
    }

    // Stops any playing video before hiding the old tab and showing the new one
    private fun switchFragment(from: Fragment?, to: Fragment, tag: String?) {

        // Tabs live in the activity's fragment manager, the same one the lazy fields and
        // showFragment search by tag and container id.
        val fm = activity!!.supportFragmentManager
        val ft = fm.beginTransaction()
        JZVideoPlayer.releaseAllVideos()
        // The list video is paused before every switch, even one to the hot tab; refreshCurrentTab
        // below resumes it when the hot tab is the target.
        listFragment.pauseVideo()
        if (from != null) {
            ft.hide(from)
        }

        // An added tab is only shown; otherwise it is added under its tag so the lazy fields can
        // find it by that tag after recreation.
        if (to.isAdded) {

        } else {
            if (tag == null) {
                ft.add(R.id.home_kotlin_container, to)
            }else {
                val t = ft.add(R.id.home_kotlin_container, to, tag)

                if (t != null) {

                } else {
                    ft.add(R.id.home_kotlin_container, to)
                }
            }
        }
        ft.show(to)
        tag?.let {
            currentTag = it
        }
        // Runs before the commit, so the video is resumed or paused while the hide and show are
        // still pending.
        refreshCurrentTab()
        // Allows the switch even after the activity's state was saved, though the change is then
        // not kept in that saved state.
        ft.commitAllowingStateLoss()

    }

    // Example: currentTag equal to the home_hot string resumes the list video; the find_channel
    // tag pauses it.
    fun refreshCurrentTab() {
        if (!TextUtils.isEmpty(currentTag)) {
            if (currentTag == resources.getString(R.string.home_hot)) {
                showListTab()
            } else {
                resetListTab()
            }
        }
    }

    fun resetListTab() {
        listFragment.pauseVideo()
    }

    private fun showListTab() {
        listFragment.resumeVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
