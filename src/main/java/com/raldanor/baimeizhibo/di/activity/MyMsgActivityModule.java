/*
 * Declares an AndroidInjector subcomponent for MyMsgActivity, with a nested abstract Builder
 * extending AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgActivity;

import dagger.android.AndroidInjector;

public abstract class MyMsgActivityModule {

    public interface MyMsgActivitySubcomponent extends AndroidInjector<MyMsgActivity> {

        abstract class Builder extends AndroidInjector.Builder<MyMsgActivity> {
        }

    }
}
