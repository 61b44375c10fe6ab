/*
 * Declares an AndroidInjector subcomponent for FindTopicActivity, together with its nested
 * abstract Builder built on AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.find.view.FindTopicActivity;

import dagger.android.AndroidInjector;

public abstract class FindTopicActivityModule {

    public interface FindTopicActivitySubcomponent extends AndroidInjector<FindTopicActivity> {

        abstract class Builder extends AndroidInjector.Builder<FindTopicActivity> {
        }

    }
}
