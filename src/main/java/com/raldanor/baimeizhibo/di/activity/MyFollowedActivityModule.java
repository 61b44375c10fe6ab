/*
 * Declares the injector subcomponent for MyFollowedActivity as a nested interface, with an
 * abstract Builder on AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.my.follow.MyFollowedActivity;

import dagger.android.AndroidInjector;

public abstract class MyFollowedActivityModule {

    public interface MyFollowedActivitySubcomponent extends AndroidInjector<MyFollowedActivity> {

        abstract class Builder extends AndroidInjector.Builder<MyFollowedActivity> {
        }

    }
}
