/*
 * Declares an AndroidInjector subcomponent for VideoEditActivity, with a nested abstract Builder
 * extending AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.video.view.VideoEditActivity;

import dagger.android.AndroidInjector;

public abstract class VideoEditActivityModule {

    public interface VideoEditActivitySubcomponent extends AndroidInjector<VideoEditActivity> {

        abstract class Builder extends AndroidInjector.Builder<VideoEditActivity> {
        }

    }
}
