/*
 * Stores the given MyEditPresenter in MyEditActivity's mMyEditPresenter field, which must stay
 * reachable from this package.
 */
package com.raldanor.baimeizhibo.activity.my.edit.view;

import com.raldanor.baimeizhibo.activity.my.edit.presenter.MyEditPresenter;

public final class MyEditActivityInjector {
    public static void injectPresenter(MyEditActivity instance, MyEditPresenter presenter) {
        instance.mMyEditPresenter = presenter;
    }
}
