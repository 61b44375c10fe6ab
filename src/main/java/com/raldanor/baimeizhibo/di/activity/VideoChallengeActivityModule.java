/*
 * Declares VideoChallengeActivity's injector as a nested subcomponent interface, with an abstract
 * Builder extending AndroidInjector.Builder for that activity.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.video.view.VideoChallengeActivity;

import dagger.android.AndroidInjector;

public abstract class VideoChallengeActivityModule {

    public interface VideoChallengeActivitySubcomponent extends AndroidInjector<VideoChallengeActivity> {

        abstract class Builder extends AndroidInjector.Builder<VideoChallengeActivity> {
        }

    }
}
