package com.raldanor.baimeizhibo.activity.my.msg.view

import android.support.v4.widget.SwipeRefreshLayout

/**
 * 空的下拉刷新监听器。
 * 该对象实现了SwipeRefreshLayout.OnRefreshListener接口，但不执行任何操作。
 */
internal object NoOpRefreshListener : SwipeRefreshLayout.OnRefreshListener {

    /**
     * 下拉刷新触发时的回调方法。
     * 此处为空实现，不执行任何刷新操作。
     */
    override fun onRefresh() {
        // 空实现，不执行任何刷新操作
    }
}
