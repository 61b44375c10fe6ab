package com.raldanor.baimeizhibo.activity.login.view;

import com.raldanor.baimeizhibo.activity.login.presenter.FirstAdPresenter;

public final class SplashActivityInjector {
    /**
     * Sets mSplashPresenter directly, so that field must stay non-private and in this package.
     */
    public static void injectPresenter(SplashActivity instance, FirstAdPresenter presenter) {
        instance.mSplashPresenter = presenter;
    }
}
