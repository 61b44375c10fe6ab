/*
 * Writes a supplied ThirdPartyLoginPresenter into the mAccountPresenter field of a
 * MySettingAccountActivity; the assignment is direct, so a null argument leaves the field null.
 */
package com.raldanor.baimeizhibo.activity.my.setting.view;

import com.raldanor.baimeizhibo.activity.my.setting.account.ThirdPartyLoginPresenter;

public final class MySettingAccountActivityInjector {

    public static void injectMySettingAccountPresenter(MySettingAccountActivity target, ThirdPartyLoginPresenter thirdPartyLoginPresenter) {
        target.mAccountPresenter = thirdPartyLoginPresenter;
    }
}
