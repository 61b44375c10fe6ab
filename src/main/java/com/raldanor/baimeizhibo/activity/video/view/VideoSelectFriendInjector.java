/*
 * Assigns the given SelectFriendPresenter to the friend-selection activity's
 * mVideoSelectFriendPresenter field in one static call, replacing any earlier value.
 */
package com.raldanor.baimeizhibo.activity.video.view;

import com.raldanor.baimeizhibo.activity.video.presenter.SelectFriendPresenter;

public final class VideoSelectFriendInjector {
    public static void injectPresenter(VideoSelectFriendActivity selectFriendActivity, SelectFriendPresenter presenter) {
        selectFriendActivity.mVideoSelectFriendPresenter = presenter;
    }
}
