/*
 * Starts password recovery: the user enters a phone number, requests an SMS code behind a
 * 60-second button cooldown, then submits the code. Throttled click streams run local checks
 * before calling LoginCodePresenter, which answers through the view callbacks. A verified code
 * opens ForgetPasswordSureActivity for a result, and a matching result closes this screen.
 */
package com.raldanor.baimeizhibo.activity.login.view

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils

import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.login.contract.LoginCodeContract
import com.raldanor.baimeizhibo.activity.login.presenter.LoginCodePresenter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.helper.showToast
import com.raldanor.baimeizhibo.utils.CommonUtils

import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_forget_password.*

import org.jetbrains.anko.startActivityForResult

class ForgetPasswordActivity : BaseInjectorActivity(), LoginCodeContract.LoginCodeView {
    override fun getLayoutId(): Int {
        return R.layout.activity_forget_password
    }

    override fun initView() {
        setupStatusBar()
        setupBackButton()
        StatusBarView.background = ContextCompat.getDrawable(this, R.color.transparent)
        ll_title_bar.background = ContextCompat.getDrawable(this, R.color.transparent)


        // throttleFirst passes the first click and drops any others within the following second,
        // so a double tap sends one request.
        RxView.clicks(btn_next).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe { verifyCode() }
        RxView.clicks(tv_get_code).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            requestCode()
        }
        // mForgotPresenter is lateinit; it has to be assigned before this line or the access
        // throws.
        mForgotPresenter.attachView(this)

    }

    private val disposables = CompositeDisposable()

    override fun onCodeSent(message: String) {
        showToast(message)
    }

    override fun onLoginSuccess(message: String) {
        // The phone is read from the field again at this moment and passed as the forget_phone
        // extra; request code 54001 is matched in onActivityResult.
        startActivityForResult<ForgetPasswordSureActivity>(54001, Pair("forget_phone", et_phone.text.toString().trim()))
    }

    override fun onLoginError(message: String) {
        showToast(message)
    }

    lateinit var mForgotPresenter: LoginCodePresenter

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 54001 && resultCode == 54002) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mForgotPresenter.detachView()
        // clear cancels a running countdown so its subscriber does not write to views of a
        // destroyed screen.
        if (!disposables.isDisposed) {
            disposables.clear()
        }
    }

    /**
     * takeUntil completes after emitting the tick for which this returns true, so tick 59 still
     * reaches the subscriber.
     */
    private object CountdownFinished : Predicate<Any> {
        override fun test(o: Any): Boolean {
            return isFinished((o as Number).toLong())
        }

        fun isFinished(seconds: Long): Boolean {
            return seconds == 59L
        }
    }

    private fun requestCode() {
        val mobi = et_phone.text.toString().trim()
        if (TextUtils.isEmpty(mobi)) {
            showToast("手机号不能为空哦！")
            return
        }
        if (!CommonUtils.isPhoneNumber(mobi)) {
            showToast("请填写正确的手机号！")
            return
        }
        tv_get_code.isEnabled = false
        tv_get_code.text = "60s"
        // The label shows 60s at once; tick 0 arrives after one second and shows 59s, tick 58
        // shows 1s, and tick 59 at sixty seconds restores the label and re-enables the button.
        val countdown = Observable.interval(1, TimeUnit.SECONDS)
                .takeUntil(CountdownFinished)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it == 59L) {
                        tv_get_code.text = resources.getString(R.string.get_code)
                        tv_get_code.isEnabled = true
                    } else {
                        val number: Int = 59 - it.toInt()//1已经"秒"提前执行了，所以应该展示是"59秒"
                        tv_get_code.text = "$number" + "s"

                    }
                }

        if (countdown != null && !countdown.isDisposed) {
            disposables.add(countdown)
        }
        // The countdown has already started here, so it also runs when no network is available and
        // no code is sent.
        if (CommonUtils.isNetworkAvailable(this)) {
            mForgotPresenter.sendCode(mobi)
        } else {
            showNetworkError()
        }
        CommonUtils.hideKeyboard(this)

    }

    /**
     * Checks run in order: empty phone, malformed phone, then empty code; the first failure shows
     * a toast and stops.
     */
    private fun verifyCode() {
        val mobi = et_phone.text.toString().trim()
        val vCode = et_code.text.toString().trim()
        if (TextUtils.isEmpty(mobi)) {
            showToast("手机号不能为空哦！")
            return
        }
        if (!CommonUtils.isPhoneNumber(mobi)) {
            showToast("请填写正确的手机号！")
            return
        }
        if (TextUtils.isEmpty(vCode)) {
            showToast("验证码不能为空哦！")
            return
        }

        if (CommonUtils.isNetworkAvailable(this)) {
            mForgotPresenter.verifyCode(mobi, vCode)
        } else {
            showNetworkError()
        }
        CommonUtils.hideKeyboard(this)
    }

}
