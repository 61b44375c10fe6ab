/*
 * Declares the AndroidInjector subcomponent for UserInfoActivity, together with a nested abstract
 * Builder on AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.di.activity;

import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;

import dagger.android.AndroidInjector;

public abstract class UserInfoActivityModule {

    public interface UserInfoActivitySubcomponent extends AndroidInjector<UserInfoActivity> {

        abstract class Builder extends AndroidInjector.Builder<UserInfoActivity> {
        }

    }
}
