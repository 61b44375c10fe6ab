/*
 * Declares the user-center view callbacks, for the center info, the share info and an error text,
 * and an abstract presenter typed to that view.
 */
package com.raldanor.baimeizhibo.fragment.my.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.bean.MyShareBean

object MyContract {


    interface MyView : BaseView {
        fun showMyInfo(s: BaseBean<MyBean>)
        fun showShareInfo(s: BaseBean<MyShareBean>)

        fun showError(error: String)
    }

    abstract class MyPresenter : BasePresenter<MyView>()

}
