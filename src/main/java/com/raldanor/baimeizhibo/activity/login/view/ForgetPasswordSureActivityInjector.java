package com.raldanor.baimeizhibo.activity.login.view;

import com.raldanor.baimeizhibo.activity.login.presenter.ResetPasswordPresenter;

public final class ForgetPasswordSureActivityInjector {
    /**
     * Sets mForgotSetPresenter directly, so that field must stay non-private and in this package.
     */
    public static void injectPresenter(ForgetPasswordSureActivity instance, ResetPasswordPresenter presenter) {
        instance.mForgotSetPresenter = presenter;
    }
}
