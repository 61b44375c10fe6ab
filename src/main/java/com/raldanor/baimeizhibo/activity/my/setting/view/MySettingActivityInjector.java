/*
 * Assigns a supplied LogoutPresenter to the mySettingPresenter field of a MySettingActivity,
 * overwriting whatever the field held before.
 */
package com.raldanor.baimeizhibo.activity.my.setting.view;

import com.raldanor.baimeizhibo.activity.my.setting.account.LogoutPresenter;

public final class MySettingActivityInjector {

    public static void injectMySettingPresenter(MySettingActivity target, LogoutPresenter mySettingPresenter) {
        target.mySettingPresenter = mySettingPresenter;
    }
}
