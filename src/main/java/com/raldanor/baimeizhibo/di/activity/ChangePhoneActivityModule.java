/*
 * Declares ChangePhoneActivity's injector as a nested subcomponent interface, with an abstract
 * Builder extending AndroidInjector.Builder for that activity.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.my.setting.view.ChangePhoneActivity;

import dagger.android.AndroidInjector;

public abstract class ChangePhoneActivityModule {

    public interface ChangePhoneActivitySubcomponent extends AndroidInjector<ChangePhoneActivity> {

        abstract class Builder extends AndroidInjector.Builder<ChangePhoneActivity> {
        }

    }
}
