/*
 * Declares the main screen's MVP contract: a view that is handed update data, and a presenter base
 * bound to that view.
 */
package com.raldanor.baimeizhibo.activity.main

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.UpdateBean

/**
 * 主页的MVP契约
 */


object MainContract {

    interface MainView : BaseView {

        fun showUpdate(updateBean: UpdateBean)

    }

    abstract class MainBasePresenter : BasePresenter<MainView>()
}
