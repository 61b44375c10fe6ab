/*
 * Declares MySettingAccountActivity's injector as a nested subcomponent interface, with an
 * abstract Builder extending AndroidInjector.Builder for that activity.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.my.setting.view.MySettingAccountActivity;

import dagger.android.AndroidInjector;

public abstract class MySettingAccountActivityModule {

    public interface MySettingAccountActivitySubcomponent extends AndroidInjector<MySettingAccountActivity> {

        abstract class Builder extends AndroidInjector.Builder<MySettingAccountActivity> {
        }

    }
}
