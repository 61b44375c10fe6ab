/*
 * Declares the callbacks a challenge list view receives and the presenter type bound to it;
 * first-page and next-page results for the full list and for keyword search come through separate
 * methods, and failures come through onError.
 */
package com.raldanor.baimeizhibo.activity.video.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.VideoChallengeListBean
import com.raldanor.baimeizhibo.bean.VideoSearchChallengeListBean

object ChallengeListContract {

    interface View : BaseView {
        fun onChallengeListLoaded(challengeList: VideoChallengeListBean)
        fun onSearchChallengeListLoaded(result: VideoSearchChallengeListBean)
        fun onError(message: String)
        fun onMoreChallengeListLoaded(challengeList: VideoChallengeListBean)
        fun onMoreSearchChallengeListLoaded(result: VideoSearchChallengeListBean)
    }

    abstract class Presenter : BasePresenter<View>()
}
