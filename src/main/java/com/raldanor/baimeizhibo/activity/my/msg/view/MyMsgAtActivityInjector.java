/*
 * Stores the given AtPresenter in MyMsgAtActivity's presenter field, which must stay visible to
 * this package.
 */
package com.raldanor.baimeizhibo.activity.my.msg.view;

import com.raldanor.baimeizhibo.activity.my.msg.presenter.AtPresenter;

public final class MyMsgAtActivityInjector {
    public static void injectPresenter(MyMsgAtActivity instance, AtPresenter presenter) {
        instance.presenter = presenter;
    }
}
