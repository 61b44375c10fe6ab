/*
 * Lets a user set a new password for the phone number passed in the launching intent under the
 * "forget_phone" extra. initView sends clicks on btn_next to submitPassword and attaches the
 * injected presenter, and onDestroy detaches it. submitPassword checks both fields on the device
 * and only then passes the phone number and both passwords to the presenter. The presenter's
 * result comes back through onRegisterSuccess or onRegisterError.
 */
package com.raldanor.baimeizhibo.activity.login.view

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.login.contract.RegisterContract
import com.raldanor.baimeizhibo.activity.login.presenter.ResetPasswordPresenter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.helper.showToast
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.log.Chrisl
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_forget_password_sure.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ForgetPasswordSureActivity : BaseInjectorActivity(), RegisterContract.RegisterView {

    @Inject
    lateinit var mForgotSetPresenter: ResetPasswordPresenter

    private var phone = ""

    override fun getLayoutId(): Int = R.layout.activity_forget_password_sure

    override fun initView() {
        setupStatusBar()
        setupBackButton()
        StatusBarView.background = ContextCompat.getDrawable(this,R.color.transparent)
        ll_title_bar.background = ContextCompat.getDrawable(this,R.color.transparent)
        // throttleFirst passes the first click and drops any further clicks in the next second, so
        // a quick double tap sends one reset request.
        RxView.clicks(btn_next).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { submitPassword() }
        mForgotSetPresenter.attachView(this)
    }

    override fun initData() {
        if (intent != null) {
            // If the intent is null, phone stays as the empty string it was given at declaration.
            phone = intent.getStringExtra("forget_phone")
            Chrisl.log("mPhone == $phone")
        }
    }

    override fun onRegisterSuccess(message: String?) {
        showToast(message.orEmpty())
        // Sets result code 54002 for the activity that launched this one, then closes the screen,
        // but only on success; on error the user stays here and can retry.
        setResult(54002)
        finish()
    }

    override fun onRegisterError(message: String?) {
        showToast(message.orEmpty())
    }

    private fun submitPassword() {
        // Both fields are trimmed, so leading and trailing spaces do not count toward the length
        // check or the match check.
        val pwd = et_password_new.text.toString().trim()
        val pwd2 = et_password_two.text.toString().trim()
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空哦！")
            return
        }
        // The length check runs on the trimmed text, so "abc12" (5 characters) and a 13-character
        // entry are both rejected, while 6 to 12 characters pass.
        if (pwd.length < 6 || pwd.length > 12) {
            showToast("密码由6到12位组成！")
            return
        }
        if (CommonUtils.containsChinese(pwd)) {
            showToast("密码只能是数字和字母组成！")
            return
        }
        if (pwd != pwd2) {
            showToast("两次输入的密码不一致！")
            return
        }
        // The request goes out only when a network is available; otherwise nothing is sent and no
        // presenter callback follows.
        if (CommonUtils.isNetworkAvailable(this)) {
            mForgotSetPresenter.resetPassword(phone, pwd, pwd2)
        } else {
            showNetworkError()
        }
        // The keyboard is hidden after every check passes, whether or not a request was sent; an
        // early return from a failed check leaves it open.
        CommonUtils.hideKeyboard(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mForgotSetPresenter.detachView()
    }
}
