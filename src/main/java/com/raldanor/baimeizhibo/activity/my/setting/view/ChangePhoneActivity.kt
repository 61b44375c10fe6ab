/*
 * Lets the user request an SMS code for a phone number and submit it to change or unbind the bound
 * phone. initView wires throttled clicks to sendCode and submitChange and attaches the presenter,
 * and initData reads the mode and current number from the intent. After showPhoneBound opens the
 * confirmation screen, onActivityResult finishes this screen; in change mode it first clears the
 * stored login.
 */
package com.raldanor.baimeizhibo.activity.my.setting.view

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.my.setting.account.BindPhonePresenter
import com.raldanor.baimeizhibo.activity.my.setting.contract.SettingInputContract
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_change_phone.*
import org.jetbrains.anko.startActivityForResult

class ChangePhoneActivity : BaseInjectorActivity(), SettingInputContract.SettingInputView {

    companion object {
        /**
         * Ends the countdown: interval emits 0, 1, 2 and so on, and takeUntil passes the matching
         * item on before completing, so 59 is the last tick, the sixtieth.
         */
        object CountdownFinishedPredicate : Predicate<Any> {
            override fun test(it: Any): Boolean {
                val countdownValue = (it as Number).toLong()
                return countdownValue == 59L
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_change_phone

    // 解绑
    private var unBindPhone = false
    /**
     * Set only in showPhoneBound; request 2000 clears the stored login only when it is true.
     */
    private var sureSent = false
    /**
     * Bound number from the intent, used only for the masked label and the logs; sendCode and
     * submitChange read the typed number into a local of their own instead.
     */
    private var phone = ""

    @Inject
    lateinit var changePhonePresenter: BindPhonePresenter

    private val disposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    override fun initView() {
        setupStatusBar()
        setupBackButton()
        StatusBarView.background = ContextCompat.getDrawable(this, R.color.transparent)
        ll_title_bar.background = ContextCompat.getDrawable(this, R.color.transparent)
        // throttleFirst passes the first click and drops the others for one second, so a double
        // tap acts once.
        com.jakewharton.rxbinding2.view.RxView.clicks(btn_next).throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { submitChange() }
        com.jakewharton.rxbinding2.view.RxView.clicks(tv_get_code).throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { sendCode() }
        changePhonePresenter.attachView(this)
    }

    override fun initData() {
        if (intent != null) {
            unBindPhone = intent.getBooleanExtra("un_band_phone", false)
            phone = intent.getStringExtra("change_phone")

            Chrisl.log("mUnBandPhone == $unBindPhone")
            Chrisl.log("mPhone == $phone")

            if (!unBindPhone) {
                tv_now_phone.setText("当前绑定手机号为： " + CommonUtils.maskPhoneNumber(phone))
                tv_bind_title.setText("更换手机号")
            }
        }
    }

    override fun showPhoneBound(it: String) {
        sureSent = true
        // Request codes 2000 and 3000 tell onActivityResult which mode this was; the mode also
        // goes along so the next screen picks its message.
        if (!unBindPhone) {
            startActivityForResult<ChangePhoneSureActivity>(2000, "un_band_phone" to unBindPhone)
        } else {
            startActivityForResult<ChangePhoneSureActivity>(3000, "un_band_phone" to unBindPhone)
        }
    }

    override fun showCodeSent(it: String) {
        showToast(it)
    }

    override fun showError(it: String) {
        showToast(it)
    }

    /**
     * ChangePhoneSureActivity finishes without setting a result, so the 2000 and 3000 checks
     * ignore resultCode and act on any return from it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 54003 && resultCode == 54004) {
            finish()
        }

        // 54008 is the result code MySettingActivity answers by calling navigateToLogin when it
        // comes back for request 54007.
        if (requestCode == 2000 && sureSent && !unBindPhone) {
            // 更换绑定成功，清除登录信息并返回
            UserSession.savePhone("")
            UserSession.saveQqUid("")
            App.token = ""
            AppConfig.loginInfo = ""
            setResult(54008)
            finish()
        }

        if (requestCode == 3000 && unBindPhone) {
            setResult(3000)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        changePhonePresenter.detachView()
        // Stops a running countdown so it no longer writes to tv_get_code after the activity is
        // gone.
        if (!disposables.isDisposed) disposables.clear()
    }

    private fun sendCode() {
        val phone = et_phone.text.toString().trim()
        // 判断手机号是否为空
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空哦！")
            return
        }

        // 判断手机号格式
        if (!CommonUtils.isPhoneNumber(phone)) {
            showToast("请填写正确的手机号！")
            return
        }

        // 开始倒计时
        tv_get_code.isEnabled = false
        // The label shows 60s at once; the first tick comes a second later as 0 and becomes 59s.
        tv_get_code.text = "60s"
        val countdown = Observable.interval(1, TimeUnit.SECONDS)
            .takeUntil(CountdownFinishedPredicate)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Tick 59 restores the get-code text and re-enables the button; any other tick
                // shows 59 minus the tick, so tick 10 gives 49s and tick 58 gives 1s.
                if (it == 59L) {
                    tv_get_code.text = resources.getString(R.string.get_code)
                    tv_get_code.isEnabled = true
                } else {
                    val seconds = 59 - it!!.toInt()
                    tv_get_code.text = "${seconds}s"
                }
            }

        if (countdown != null && !countdown.isDisposed) disposables.add(countdown)

        if (CommonUtils.isNetworkAvailable(this)) {
            changePhonePresenter.sendCode(phone)
        } else {
            showNetworkError()
        }

        CommonUtils.hideKeyboard(this@ChangePhoneActivity)
    }

    /**
     * Stops at the first failed check with a toast (number missing, not a phone number, code
     * missing); only then is bindPhone called if the network is up, and the keyboard is hidden
     * either way.
     */
    private fun submitChange() {
        val phone = et_phone.text.toString().trim()
        val code = et_code.text.toString().trim()

        // 判断手机号是否为空
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空哦！")
            return
        }

        // 判断手机号格式
        if (!CommonUtils.isPhoneNumber(phone)) {
            showToast("请填写正确的手机号！")
            return
        }

        // 判断验证码
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空哦！")
            return
        }

        if (CommonUtils.isNetworkAvailable(this)) {
            changePhonePresenter.bindPhone(phone, code)
        } else {
            showNetworkError()
        }

        CommonUtils.hideKeyboard(this@ChangePhoneActivity)
    }
}
