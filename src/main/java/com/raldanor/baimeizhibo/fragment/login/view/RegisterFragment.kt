/*
 * Drives a two-step phone registration screen: first the phone number plus an SMS code, then a
 * password entered twice. Each step checks its input locally and shows a toast on the first failed
 * check. If the checks pass and the network is up, it hands the data to RegisterPresenter, which
 * answers through the RegisterView callbacks at the bottom. A passed code check swaps the visible
 * layout and rebinds the shared next button to the password step. A successful registration stores
 * the credentials, fills the App-wide login state and closes the hosting activity.
 */
package com.raldanor.baimeizhibo.fragment.login.view

import android.app.ProgressDialog
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View

import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.web.WebActivity
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MessageEvent
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.fragment.login.contract.RegisterContract
import com.raldanor.baimeizhibo.fragment.login.presenter.RegisterPresenter
import com.raldanor.baimeizhibo.helper.showToast
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession

import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_register.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.support.v4.startActivity

class RegisterFragment : BaseInjectorFragment(), RegisterContract.RegisterView {
    companion object {
        fun newInstance() = RegisterFragment()
    }

    @Inject
    lateinit var mRegisterPresenter: RegisterPresenter

    /**
     * Created in initDataOnViewCreated; it is shown only while a register request runs, and
     * onFailure or onRegisterSuccess dismisses it.
     */
    private lateinit var mProgressDialog: ProgressDialog
    /**
     * Agreement checkbox state. It starts true to match the selected icon set in
     * initViewOnViewCreated, and submitPassword refuses to register while it is false.
     */
    private var mProtocol = true
    /**
     * Holds the countdown subscriptions so onDestroyView can stop them; each tap that requests a
     * code adds another one.
     */
    private val mDisposable = CompositeDisposable()


    override fun getLayoutId(): Int = R.layout.fragment_register

    /**
     * Puts the screen into the phone-and-code step and wires the listeners. Attaching the
     * presenter here pairs with detachView in onDestroyView.
     */
    override fun initViewOnViewCreated() {
        setupStepOne()
        tv_get_code.setOnClickListener { requestVerificationCode() }
        tv_xieyi.paint.flags = Paint.UNDERLINE_TEXT_FLAG //设置下划线
        tv_xieyi.paint.isAntiAlias = true
        ll_xieyi.setOnClickListener { toggleAgreement() }
        tv_xieyi.setOnClickListener { startActivity<WebActivity>("web_url" to "https://mall.video-platform.example/public/privacyProtection.html", "web_title" to "用户服务协议") }
        img_xieyi.setImageDrawable(ContextCompat.getDrawable(activity!!, R.mipmap.tab_icon_selected))
        mRegisterPresenter.attachView(this)
    }

    /**
     * Flips the icon and the flag together, so the image always shows the value that
     * submitPassword checks.
     */
    private fun toggleAgreement() {
        if (mProtocol) {
            img_xieyi.setImageDrawable(ContextCompat.getDrawable(activity!!, R.mipmap.tab_icon_disabled))
        } else {
            img_xieyi.setImageDrawable(ContextCompat.getDrawable(activity!!, R.mipmap.tab_icon_selected))
        }
        mProtocol = !mProtocol
    }

    override fun initDataOnViewCreated() {
        mProgressDialog = ProgressDialog(activity)
        mProgressDialog.setMessage("请稍后......")
    }

    /**
     * Checks the phone, starts the 60-second resend countdown on the button and asks the presenter
     * to send the code. An empty or malformed number stops with a toast before anything is
     * disabled.
     */
    private fun requestVerificationCode() {
        val phone = et_phone.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            activity?.showToast("手机号不能为空哦！")
            return
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            activity?.showToast("请填写正确的手机号！")
            return
        }
        // The button stays disabled until the countdown's last tick, which blocks repeated
        // requests during the wait.
        tv_get_code.isEnabled = false
        tv_get_code.text = "60s"
        // interval emits 0, 1, 2 and so on, one second apart. takeUntil passes the value 59
        // through before completing, so the stream lasts 60 seconds, and the view updates are
        // moved to the main thread.
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
                .takeUntil(CountdownFinishedPredicate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it == null || it != 59L) {
                        // Seconds remaining is 59 minus the tick: tick 0 shows 59s and tick 58
                        // shows 1s.
                        val secondsLeft = 59 - it!!.toInt()
                        tv_get_code.text = "${secondsLeft}s"
                    } else {
                        // On tick 59 the label goes back to the get-code text and the button is
                        // enabled again.
                        tv_get_code.text = activity!!.resources.getString(R.string.get_code)
                        tv_get_code.isEnabled = true
                    }
                }
        // Kept in the composite so onDestroyView can stop the timer before it touches views that
        // no longer exist.
        if (disposable != null && !disposable.isDisposed) {
            mDisposable.add(disposable)
        }
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            mRegisterPresenter.sendCode(phone)
        } else {
            showNetworkError()
        }
        CommonUtils.hideKeyboard(activity!!)
    }

    /** 输入手机号和验证码 */
    private fun setupStepOne() {
        // The same btn_next serves both steps. Here its clicks go to the phone-and-code submit,
        // and throttleFirst drops any further taps within one second of an accepted one.
        btn_next.text = resources.getString(R.string.next)
        RxView.clicks(btn_next)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    submitPhoneAndCode()
                }
        // Only the code layout is shown, and the get-code button is enabled for a fresh start.
        ll_password_code.visibility = View.VISIBLE
        ll_password_two.visibility = View.GONE
        tv_get_code.isEnabled = true
    }

    /**
     * Checks the phone first, then the code, and stops at the first failure. The code only has to
     * be non-empty; its format is not checked here.
     */
    private fun submitPhoneAndCode() {
        val phone = et_phone.text.toString().trim()
        val code = et_code.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            activity?.showToast("手机号不能为空哦！")
            return
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            activity?.showToast("请填写正确的手机号！")
            return
        } else if (TextUtils.isEmpty(code)) {
            activity?.showToast("验证码不能为空哦！")
            return
        }
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            mRegisterPresenter.verifyCode(code, phone)
        } else {
            showNetworkError()
        }
        CommonUtils.hideKeyboard(activity!!)
    }

    /** 输入两次密码并注册 */
    private fun showPasswordStep() {
        // Rebinds btn_next to the password submit with the same one-second throttle, and swaps
        // which input layout is visible.
        btn_next.text = resources.getString(R.string.complete_and_login)
        RxView.clicks(btn_next)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    submitPassword()
                }
        ll_password_two.visibility = View.VISIBLE
        ll_password_code.visibility = View.GONE
    }

    /**
     * Checks in order that the password is non-empty, is 6 to 12 characters inclusive (5 fails, 12
     * passes), has no Chinese characters and equals the confirmation, and that the agreement is
     * accepted. The first failing check shows its toast.
     */
    private fun submitPassword() {
        val password = et_password_help.text.toString().trim()
        val passwordConfirm = et_password_two.text.toString().trim()
        val phone = et_phone.text.toString().trim()

        if (TextUtils.isEmpty(password)) {
            activity?.showToast("密码不能为空哦！")
            return
        } else if (password.length !in 6..12) {
            activity?.showToast("密码由6到12位组成！")
            return
        } else if (CommonUtils.containsChinese(password)) {
            activity?.showToast("密码只能是数字和字母组成！")
            return
        } else if (password != passwordConfirm) {
            activity?.showToast("两次输入的密码不一致！")
            return
        } else if (!mProtocol) {
            activity?.showToast("请先阅读《示例视频平台用户注册协议》")
            return
        }
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            // The dialog stays up until the presenter calls onFailure or onRegisterSuccess, both
            // of which dismiss it.
            mProgressDialog.show()
            mRegisterPresenter.register(phone, password, passwordConfirm)
        } else {
            showNetworkError()
        }
        CommonUtils.hideKeyboard(activity!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRegisterPresenter.detachView()
        // clear, not dispose, stops the running countdowns while leaving the composite usable if
        // the view is created again.
        if (!mDisposable.isDisposed) mDisposable.clear()
    }

    /**
     * Shared failure callback for all three requests. dismiss has no effect when the dialog is not
     * showing, as after a failed code request.
     */
    override fun onFailure(message: String) {
        mProgressDialog.dismiss()
        showToast(message)
    }

    override fun onCodeSent(message: String) {
        showToast(message)
    }

    /**
     * The message is not shown; a passed code check only moves the screen to the password step.
     */
    override fun onVerifySuccess(message: String) {
        showPasswordStep()
    }

    /**
     * Saves the phone and the confirmation password straight from the fields, plus the returned
     * user id. It then fills the App-wide session fields from result.data before posting the event
     * and finishing.
     */
    override fun onRegisterSuccess(result: BaseBean<UserBean>) {
        mProgressDialog.dismiss()
        showToast(result.msg)
        //账号
        UserSession.savePhone(et_phone.text.toString())
        //密码
        UserSession.savePassword(et_password_two.text.toString())
        //userId
        UserSession.saveUserId(result.data.userid)
        App.currentUser = result.data
        App.token = result.data.token
        App.hasLoggedIn = true
        AppConfig.userId = result.data.userid
        // Posted only after App and AppConfig are updated, so any subscriber handling it already
        // sees the new login state.
        EventBus.getDefault().post(MessageEvent(10001))
        activity!!.apply {
            // Result code 54006 goes to whichever caller started the hosting activity for a
            // result; finish then closes that activity.
            setResult(54006)
            finish()
        }
    }
}
