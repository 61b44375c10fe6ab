/*
 * Pairs a view that receives a loaded ad, which may be null, with a presenter base typed to that
 * view.
 */
package com.raldanor.baimeizhibo.activity.login.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.FirstAdBean

object FirstAdContract {
    interface FirstAdView : BaseView {
        fun onFirstAdLoaded(ad: FirstAdBean?)
    }

    abstract class FirstAdBasePresenter : BasePresenter<FirstAdView>() {
    }


}
