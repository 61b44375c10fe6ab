/*
 * Declares an injector for FindChannelItemFragment: a nested subcomponent interface extending
 * AndroidInjector, plus an abstract Builder extending AndroidInjector.Builder for that type.
 */
package com.raldanor.baimeizhibo.activity.main;

import com.raldanor.baimeizhibo.fragment.find.view.FindChannelItemFragment;

import dagger.android.AndroidInjector;

public abstract class FindChannelItemFragmentModule {
    public interface FindChannelItemFragmentSubcomponent extends AndroidInjector<FindChannelItemFragment> {

        public static abstract class Builder extends AndroidInjector.Builder<FindChannelItemFragment> {
        }
    }
}
