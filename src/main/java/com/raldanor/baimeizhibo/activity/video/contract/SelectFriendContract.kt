/*
 * Declares the callbacks a friend selection view receives and its presenter type; first-page and
 * next-page results for the friend list and for keyword search each have their own method, and all
 * failures share onError.
 */
package com.raldanor.baimeizhibo.activity.video.contract

import com.raldanor.baimeizhibo.base.BasePresenter
import com.raldanor.baimeizhibo.base.BaseView
import com.raldanor.baimeizhibo.bean.VideoSelectFriendListBean
import com.raldanor.baimeizhibo.bean.VideoSelectFriendSearchListBean

object SelectFriendContract {

    interface View : BaseView {
        fun onSelectFriendListLoaded(friendList: VideoSelectFriendListBean)
        fun onSearchSelectFriendsLoaded(result: VideoSelectFriendSearchListBean)
        fun onError(message: String)
        fun onMoreSelectFriendListLoaded(friendList: VideoSelectFriendListBean)
        fun onMoreSearchSelectFriendsLoaded(result: VideoSelectFriendSearchListBean)
    }

    abstract class Presenter : BasePresenter<View>()
}
