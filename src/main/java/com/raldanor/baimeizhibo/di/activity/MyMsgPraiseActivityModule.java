/*
 * Declares the injector subcomponent for MyMsgPraiseActivity as a nested interface, with an
 * abstract Builder extending AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgPraiseActivity;

import dagger.android.AndroidInjector;

public abstract class MyMsgPraiseActivityModule {

    public interface MyMsgPraiseActivitySubcomponent extends AndroidInjector<MyMsgPraiseActivity> {

        abstract class Builder extends AndroidInjector.Builder<MyMsgPraiseActivity> {
        }

    }
}
