/*
 * Stores the given PraisePresenter in MyMsgPraiseActivity's mMyMsgPraisePresenter field, which
 * must stay reachable from this package.
 */
package com.raldanor.baimeizhibo.activity.my.msg.view;

import com.raldanor.baimeizhibo.activity.my.msg.presenter.PraisePresenter;

public final class MyMsgPraiseActivityInjector {
    public static void injectPresenter(MyMsgPraiseActivity instance, PraisePresenter presenter) {
        instance.mMyMsgPraisePresenter = presenter;
    }
}
