package com.raldanor.baimeizhibo.activity.login.view;

import com.raldanor.baimeizhibo.activity.login.presenter.RegisterPresenter;

public final class ForgetPasswordSureActivityInjector {
    /**
     * Sets forgotSetPresenter directly, so that field must stay non-private and in this package.
     */
    public static void injectPresenter(ForgetPasswordSureActivity instance, RegisterPresenter presenter) {
        instance.forgotSetPresenter = presenter;
    }
}
