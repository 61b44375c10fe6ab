/*
 * Assigns the given ChallengeListPresenter to the activity's mVideoChallengePresenter field in one
 * static call, replacing any earlier value.
 */
package com.raldanor.baimeizhibo.activity.video.view;

import com.raldanor.baimeizhibo.activity.video.presenter.ChallengeListPresenter;

public final class VideoChallengeInjector {
    public static void injectPresenter(VideoChallengeActivity videoChallengeActivity, ChallengeListPresenter presenter) {
        videoChallengeActivity.mVideoChallengePresenter = presenter;
    }
}
