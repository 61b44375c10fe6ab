package com.raldanor.baimeizhibo.widget.videolayoutmanager

/**
 * 整页滑动列表的回调
 */
interface OnViewPagerListener {
    /** 第一页显示出来 */
    fun onInitComplete()

    /** 一页滑出屏幕；isNext 为 true 表示向下一页滑动 */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** 停在某一页；isBottom 为 true 表示最后一页 */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
