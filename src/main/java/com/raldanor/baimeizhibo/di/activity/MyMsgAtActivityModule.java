/*
 * Declares the AndroidInjector subcomponent for MyMsgAtActivity, together with a nested abstract
 * Builder on AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgAtActivity;

import dagger.android.AndroidInjector;

public abstract class MyMsgAtActivityModule {

    public interface MyMsgAtActivitySubcomponent extends AndroidInjector<MyMsgAtActivity> {

        abstract class Builder extends AndroidInjector.Builder<MyMsgAtActivity> {
        }

    }
}
