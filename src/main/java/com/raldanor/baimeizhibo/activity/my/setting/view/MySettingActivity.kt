/*
 * Settings menu that opens account settings, the terms and community-rules web pages and the help
 * screen, and logs the user out. Logout goes through the injected presenter when the network is
 * up, and otherwise goes straight to showLoggedOut. showLoggedOut wipes the stored session and
 * returns 54008; when the same code comes back from account settings, it is passed on and
 * navigateToLogin is called.
 */
package com.raldanor.baimeizhibo.activity.my.setting.view

import android.content.Intent
import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.my.setting.account.LogoutPresenter
import com.raldanor.baimeizhibo.activity.my.setting.contract.SettingConfirmContract
import com.raldanor.baimeizhibo.activity.web.WebActivity
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_setting.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class MySettingActivity : BaseInjectorActivity(), SettingConfirmContract.SettingConfirmView {

    override fun getLayoutId() = R.layout.activity_my_setting

    @Inject
    lateinit var mySettingPresenter: LogoutPresenter

    /**
     * Clears phone, QQ uid, WeChat openid, user id, token and login info, then finishes with 54008
     * so the caller can tell a logout happened.
     */
    override fun showLoggedOut(it: String) {
        UserSession.savePhone("")
        UserSession.saveQqUid("")
        UserSession.saveWechatOpenId("")
        UserSession.saveUserId("")
        App.token = ""
        AppConfig.loginInfo = ""
        showToast(it)
        setResult(54008)
        finish()
    }

    override fun showError(it: String) {
        showToast(it)
    }

    override fun initView() {
        setupStatusBar()
        initListeners()
        mySettingPresenter.attachView(this)
    }

    /**
     * Nothing to load; the screen is static apart from the listeners set in initView.
     */
    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mySettingPresenter.detachView()
    }

    private fun initListeners() {
        setupBackButton()
        title_text.text = resources.getString(R.string.my_setting)
        // 账号设置
        ll_account.setOnClickListener { openAccountSetting() }
        // 服务条款
        ll_services.setOnClickListener {
            startActivity<WebActivity>(
                "web_url" to "https://mall.example/public/privacyProtection.html",
                "web_title" to "用户服务协议",
                "is_procotol" to true
            )
        }
        // 社区规则
        ll_rule.setOnClickListener {
            startActivity<WebActivity>(
                "web_url" to "https://mall.example/public/communityManagement.html",
                "web_title" to "社区管理规则",
                "is_procotol" to true
            )
        }
        // 帮助
        ll_help.setOnClickListener {
            startActivity<HelpActivity>()
        }
        // 退出登录
        btn_logout.setOnClickListener { logout() }
    }

    private fun logout() {
        if (CommonUtils.isNetworkAvailable(this)) {
            mySettingPresenter.logout()
        } else {
            // Offline logout skips the presenter and only clears local state, with an empty
            // message.
            showLoggedOut("")
        }
    }

    private fun openAccountSetting() {
        startActivityForResult<MySettingAccountActivity>(54007)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 54008 from account settings means the session was cleared there; it is forwarded to this
        // activity's own caller before calling navigateToLogin and finishing.
        if (requestCode == 54007 && resultCode == 54008) {
            setResult(54008)
            navigateToLogin()
            finish()
        }
    }
}
