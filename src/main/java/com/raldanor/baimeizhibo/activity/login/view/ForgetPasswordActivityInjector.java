package com.raldanor.baimeizhibo.activity.login.view;

import com.raldanor.baimeizhibo.activity.login.presenter.LoginCodePresenter;

public final class ForgetPasswordActivityInjector {
    /**
     * Sets mForgotPresenter directly, so that field must stay non-private and in this package.
     */
    public static void injectPresenter(ForgetPasswordActivity instance, LoginCodePresenter presenter) {
        instance.mForgotPresenter = presenter;
    }
}
