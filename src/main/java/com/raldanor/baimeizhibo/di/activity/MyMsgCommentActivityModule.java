/*
 * Declares the injector subcomponent for MyMsgCommentActivity as a nested interface, with an
 * abstract Builder extending AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgCommentActivity;

import dagger.android.AndroidInjector;

public abstract class MyMsgCommentActivityModule {

    public interface MyMsgCommentActivitySubcomponent extends AndroidInjector<MyMsgCommentActivity> {

        abstract class Builder extends AndroidInjector.Builder<MyMsgCommentActivity> {
        }

    }
}
