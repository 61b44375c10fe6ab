/*
 * Declares an injector for FindChannelFragment as a nested subcomponent interface extending
 * AndroidInjector, whose abstract Builder extends AndroidInjector.Builder.
 */
package com.raldanor.baimeizhibo.activity.main;

import com.raldanor.baimeizhibo.fragment.find.view.FindChannelFragment;

import dagger.android.AndroidInjector;

public abstract class FindChannelFragmentModule {
    public interface FindChannelFragmentSubcomponent extends AndroidInjector<FindChannelFragment> {

        public static abstract class Builder extends AndroidInjector.Builder<FindChannelFragment> {
        }
    }
}
