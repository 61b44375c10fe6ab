/*
 * Stores the given MyFollowPresenter in MyFollowActivity's mMyFollowPresenter field.
 */
package com.raldanor.baimeizhibo.activity.my.follow;

public final class MyFollowActivityInjector {
    public static void injectPresenter(MyFollowActivity instance, MyFollowPresenter presenter) {
        instance.mMyFollowPresenter = presenter;
    }
}
