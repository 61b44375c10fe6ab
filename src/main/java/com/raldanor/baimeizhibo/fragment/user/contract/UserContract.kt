package com.raldanor.baimeizhibo.fragment.user.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean

/**
 * Presenter bound to View; UserWorksPresenter delivers every callback on the main thread.
 */
object UserContract {
    abstract class Presenter : BasePresenter<View>()


    interface View : BaseView {
        fun showError(error: String)

        fun showWorks(bean: BaseBean<MyBean>)
        fun showMoreWorks(bean: BaseBean<MyBean>)

    }

}
