/*
 * Declares the edit-profile MVP contract: a view that shows profile data, success messages and
 * errors, and a presenter base bound to that view.
 */
package com.raldanor.baimeizhibo.activity.my.edit.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.MyEditBean

/**
 * 编辑资料的MVP契约
 */


 object MyEditContract {

    interface View : BaseView {

        fun showMyEdit(myEditBean: MyEditBean)

        fun showMessage(msg: String)

        fun showError(msg: String)
    }

    abstract class MyEditBasePresenter : BasePresenter<View>() {

    }
}
