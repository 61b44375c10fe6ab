/*
 * Writes a supplied BindPhonePresenter straight into the changePhonePresenter field of a given
 * ChangePhoneActivity, with no checks on either argument.
 */
package com.raldanor.baimeizhibo.activity.my.setting.view;

import com.raldanor.baimeizhibo.activity.my.setting.account.BindPhonePresenter;

public final class ChangePhoneActivityInjector {

    public static void injectPresenter(ChangePhoneActivity target, BindPhonePresenter bindPhonePresenter) {
        target.changePhonePresenter = bindPhonePresenter;
    }
}
