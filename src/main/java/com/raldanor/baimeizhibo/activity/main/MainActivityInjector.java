/*
 * Two independent static setters store the fragment DispatchingAndroidInjector and the
 * MainPresenter in MainActivity's fields, so both fields must stay reachable from this package.
 */
package com.raldanor.baimeizhibo.activity.main;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class MainActivityInjector {
    public static void injectFragmentInjector(MainActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentInjector = fragmentInjector;
    }

    public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
        instance.mMainPresenter = presenter;
    }
}
