/*
 * Stores the given VideoUploadPresenter in the edit activity's presenter field with one static
 * assignment, replacing any earlier value.
 */
package com.raldanor.baimeizhibo.activity.video.view;

import com.raldanor.baimeizhibo.activity.video.presenter.VideoUploadPresenter;

public final class VideoEditInjector {
    public static void injectPresenter(VideoEditActivity videoEditActivity, VideoUploadPresenter presenter) {
        videoEditActivity.presenter = presenter;
    }
}
