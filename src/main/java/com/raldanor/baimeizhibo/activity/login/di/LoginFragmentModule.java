/*
 * Declares an injector for LoginFragment as a nested subcomponent interface, whose abstract
 * Builder extends AndroidInjector.Builder to bind each fragment instance.
 */
package com.raldanor.baimeizhibo.activity.login.di;

import com.raldanor.baimeizhibo.fragment.login.view.LoginFragment;

import dagger.android.AndroidInjector;

public abstract class LoginFragmentModule {
    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {

        public static abstract class Builder extends AndroidInjector.Builder<LoginFragment> {
        }
    }
}
