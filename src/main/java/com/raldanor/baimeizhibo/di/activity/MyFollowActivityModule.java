/*
 * Declares the AndroidInjector subcomponent for MyFollowActivity, with a nested abstract Builder
 * extending AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.my.follow.MyFollowActivity;

import dagger.android.AndroidInjector;

public abstract class MyFollowActivityModule {

    public interface MyFollowActivitySubcomponent extends AndroidInjector<MyFollowActivity> {

        abstract class Builder extends AndroidInjector.Builder<MyFollowActivity> {
        }

    }
}
