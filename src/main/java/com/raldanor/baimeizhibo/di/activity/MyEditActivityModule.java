/*
 * Declares an AndroidInjector subcomponent for MyEditActivity, together with its nested abstract
 * Builder on AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.my.edit.view.MyEditActivity;

import dagger.android.AndroidInjector;

public abstract class MyEditActivityModule {

    public interface MyEditActivitySubcomponent extends AndroidInjector<MyEditActivity> {

        abstract class Builder extends AndroidInjector.Builder<MyEditActivity> {
        }

    }
}
