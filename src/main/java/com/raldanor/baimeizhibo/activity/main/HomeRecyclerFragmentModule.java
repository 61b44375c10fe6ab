/*
 * Declares an injector for HomeRecyclerFragment: a nested subcomponent interface extending
 * AndroidInjector, plus an abstract Builder extending AndroidInjector.Builder for that type.
 */
package com.raldanor.baimeizhibo.activity.main;

import com.raldanor.baimeizhibo.fragment.home.view.HomeRecyclerFragment;

import dagger.android.AndroidInjector;

public abstract class HomeRecyclerFragmentModule {
    public interface HomeRecyclerFragmentSubcomponent extends AndroidInjector<HomeRecyclerFragment> {

        public static abstract class Builder extends AndroidInjector.Builder<HomeRecyclerFragment> {
        }
    }
}
