/*
 * Declares VideoSelectFriendActivity's injector as a nested subcomponent interface, with an
 * abstract Builder extending AndroidInjector.Builder for that activity.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.video.view.VideoSelectFriendActivity;

import dagger.android.AndroidInjector;

public abstract class VideoSelectFriendActivityModule {

    public interface VideoSelectFriendActivitySubcomponent extends AndroidInjector<VideoSelectFriendActivity> {

        abstract class Builder extends AndroidInjector.Builder<VideoSelectFriendActivity> {
        }

    }
}
