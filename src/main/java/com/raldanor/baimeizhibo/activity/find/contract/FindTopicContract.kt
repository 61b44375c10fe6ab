/*
 * Declares a view with two callbacks that deliver a FindTopicBean and one that reports error text,
 * plus an abstract presenter bound to that view type.
 */
package com.raldanor.baimeizhibo.activity.find.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.FindTopicBean

/**
 * 话题详情页面的 MVP 契约接口
 */
object FindTopicContract {
    
    interface FindTopicView : BaseView {
        fun onTopicLoaded(bean: FindTopicBean)
        fun onTopicError(message: String)
        fun onTopicVideosLoaded(bean: FindTopicBean)
    }
    
    abstract class Presenter : BasePresenter<FindTopicView>()
}
