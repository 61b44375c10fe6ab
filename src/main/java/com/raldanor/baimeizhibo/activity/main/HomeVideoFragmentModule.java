/*
 * Declares an injector for HomeVideoFragment as a nested subcomponent interface extending
 * AndroidInjector, whose abstract Builder extends AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.activity.main;

import com.raldanor.baimeizhibo.fragment.home.view.HomeVideoFragment;

import dagger.android.AndroidInjector;

public abstract class HomeVideoFragmentModule {
    public interface HomeVideoFragmentSubcomponent extends AndroidInjector<HomeVideoFragment> {

        public static abstract class Builder extends AndroidInjector.Builder<HomeVideoFragment> {
        }
    }
}
