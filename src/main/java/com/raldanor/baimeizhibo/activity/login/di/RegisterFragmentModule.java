/*
 * Declares an injector for RegisterFragment: a nested subcomponent interface extending
 * AndroidInjector, with an abstract Builder extending AndroidInjector.Builder for that fragment
 * type.
 */
package com.raldanor.baimeizhibo.activity.login.di;

import com.raldanor.baimeizhibo.fragment.login.view.RegisterFragment;

import dagger.android.AndroidInjector;

public abstract class RegisterFragmentModule {
    public interface RegisterFragmentSubcomponent extends AndroidInjector<RegisterFragment> {

        public static abstract class Builder extends AndroidInjector.Builder<RegisterFragment> {
        }
    }
}
