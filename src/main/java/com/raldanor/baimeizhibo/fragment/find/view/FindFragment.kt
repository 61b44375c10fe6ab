/*
 * Hosts two tabs, a find list and a channel view, in fx_container, and switches between them by
 * hiding and showing so that each child keeps its state. The children are created lazily, and
 * currentFragment tracks the shown one so the next switch can hide it. The search icon opens
 * SearchActivity, and the find tab is shown when the view is created.
 */
package com.raldanor.baimeizhibo.fragment.find.view

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import cn.jzvd.JZVideoPlayer

import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.search.SearchActivity
import com.raldanor.baimeizhibo.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_find.*

class FindFragment : BaseFragment() {
    /**
     * 当前正在显示的Fragment
     */
    private var currentFragment: Fragment? = null

    // Built once per FindFragment and reused on every switch, so isAdded tells whether it is
    // already in the container.
    private val mList by lazy { FindListFragment.newInstance() }

    private val mChannel by lazy { FindChannelFragment.newInstance() }

    override fun getLayoutId(): Int  = R.layout.fragment_find

    override fun initView() {}

    override fun initData() {}

    override fun loadData() {}

    override fun handleClick(view: View?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStatusBar()
        //绑定界面顶部栏的所有点击事件
        bindClickListeners()
        //显示发现界面
        showFindTab()
    }

    //绑定界面顶部栏的所有点击事件
    private fun bindClickListeners(){
        img_search.setOnClickListener {
            SearchActivity.start(activity)
        }

        tv_find.setOnClickListener {
            //显示发现标签
            showFindTab()
        }

        tv_channel.setOnClickListener {
            //显示频道标签
            showChannelTab()
        }
    }

    //显示发现界面
    private fun showFindTab(){
        // The selected tab is 25sp and bold, the other 20sp and normal, and isSelected drives any
        // selector styling.
        tv_find.textSize = 25F
        tv_find.isSelected = true
        tv_find.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        tv_channel.textSize = 20F
        tv_channel.isSelected = false
        tv_channel.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        //切换发现Fragment
        switchFragment(mList,resources.getString(R.string.find))
    }

    //显示频道界面
    private fun showChannelTab(){
        tv_find.textSize = 20F
        tv_find.isSelected = false
        tv_find.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        tv_channel.textSize = 25F
        tv_channel.isSelected = true
        tv_channel.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        //切换频道显示的Fragment
        switchFragment(mChannel,resources.getString(R.string.find_channel))
    }

    //切换Fragment
    private fun switchFragment(fragment: Fragment, tag: String){
        // currentFragment is updated only after the transaction is built, so it still names the
        // fragment to hide.
        replaceFragment(currentFragment,fragment,tag)
        currentFragment = fragment
    }

    /**
     * 替换Fragment
     * @param from 原始Fragment
     * @param to   目标Fragment
     */
    private fun replaceFragment(from: Fragment?, to: Fragment, tag: String?) {
        val mTransaction = activity!!.supportFragmentManager
                .beginTransaction()
        // Stops playback in the tab being hidden, which would otherwise keep playing.
        JZVideoPlayer.releaseAllVideos()
        //隐藏原始Fragment
        if (from != null) {
            mTransaction.hide(from)
        }
        // A fragment is added only the first time; later switches just show it again.
        if (!to.isAdded) { // 先判断是否被add过
            // add目标Fragment到Activity中
            if (tag == null || mTransaction.add(R.id.fx_container, to, tag) == null) {
                mTransaction.add(R.id.fx_container, to)
            }
        }

        //显示相应的Fragment
        mTransaction.show(to)
        //提交事务
        mTransaction.commitAllowingStateLoss()
    }
}
