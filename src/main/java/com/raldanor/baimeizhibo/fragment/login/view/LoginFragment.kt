/*
 * Runs the login screen, offering phone-and-password login and QQ or WeChat login through ShareSDK
 * authorization, each handed to the injected LoginPresenter. The presenter reports back through
 * the LoginContract.LoginView callbacks. A single ProgressDialog is shared by every path: it is
 * shown when a request or authorization starts and dismissed by each success, failure, cancel or
 * error callback. The QQ and WeChat flows store the platform id in a field during onComplete so
 * the matching success callback can persist it. Every success writes the session and App globals,
 * posts a MessageEvent, sets a result on the host activity and finishes it.
 */
package com.raldanor.baimeizhibo.fragment.login.view

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.graphics.Paint
import android.text.TextUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.jakewharton.rxbinding2.view.RxView
import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordActivity
import com.raldanor.baimeizhibo.activity.web.WebActivity
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MessageEvent
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.fragment.login.contract.LoginContract
import com.raldanor.baimeizhibo.fragment.login.presenter.LoginPresenter
import com.raldanor.baimeizhibo.helper.showToast
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.log.Chrisl
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_login.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.support.v4.startActivity

class LoginFragment : BaseInjectorFragment(), LoginContract.LoginView {

    @SuppressLint("CheckResult")
    override fun initViewOnViewCreated() {
        bindEvents()
    }

    /**
     * Assigned in initDataOnViewCreated, so any handler that touches it before that method has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * Attached to this view in bindEvents and detached in onDestroyView, so presenter callbacks
     * reach this fragment only between those two points.
     */
    @Inject
    lateinit var loginPresenter: LoginPresenter

    override fun initDataOnViewCreated() {
        progressDialog = ProgressDialog(activity)
        progressDialog.setMessage("请稍后......")

        // Prefills the form from values that onPhoneLoginSuccess saved after an earlier successful
        // phone login.
        if (!TextUtils.isEmpty(UserSession.getPhone())) {
            et_phone.setText(UserSession.getPhone())
        }

        if (!TextUtils.isEmpty(UserSession.getPassword())) {
            et_password.setText(UserSession.getPassword())
        }
    }

    private fun bindEvents() {
        // throttleFirst lets the first tap through and drops the rest for one second, so taps at
        // 0, 300 and 900 ms start one login and a tap at 1100 ms starts another.
        RxView.clicks(btn_login)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { login() }
        RxView.clicks(tv_forget_password)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { startActivity<ForgetPasswordActivity>() }
        img_wx.setOnClickListener { loginWithWechat() }
        img_qq.setOnClickListener { loginWithQq() }

        // Assigning flags replaces every existing paint flag with the underline alone, which
        // clears anti-aliasing; the next line turns it back on.
        tv_xieyi.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_xieyi.paint.isAntiAlias = true
        tv_xieyi.setOnClickListener {
            startActivity<WebActivity>("web_url" to "https://mall.example/public/communityManagement.html",
                    "web_title" to "社区管理规则")
        }

        // Pairs with detachView in onDestroyView.
        loginPresenter.attachView(this)
    }

    private fun loginWithQq() {
        // onCancel and onError dismiss this dialog directly; after onComplete it stays up until
        // the presenter calls onQqLoginSuccess or onFailure.
        progressDialog.show()
        val plateform = ShareSDK.getPlatform(QQ.NAME)
        Chrisl.log("qq == " + plateform.isAuthValid.toString())
        Chrisl.log("qq == " + UserSession.getString("qq_login"))
        plateform.SSOSetting(false)
        plateform.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(platform: Platform, i: Int, map: HashMap<String, Any>?) {
                val openId = platform.db.get("userID")
                val nickName = platform.db.get("nickname")
                var sex = platform.db.get("gender")
                // Convert the platform's gender code ("0"/"1") to ours ("1"/"2")
                if (!TextUtils.isEmpty(sex)) {
                    // Only "0" and "1" are remapped; any other non-empty value goes to the
                    // presenter unchanged, and an empty value stays empty.
                    if (sex == "0")
                        sex = "1"
                    else if (sex == "1")
                        sex = "2"
                }
                val face = platform.db.userIcon
                // Saved before the request so onQqLoginSuccess can persist the id that produced
                // the successful login.
                qqUid = openId
                // The three empty strings fill parameters that this flow does not supply.
                loginPresenter.loginByQq(openId, nickName, face, "", "", "", sex)
            }

            override fun onCancel(platform: Platform?, i: Int) {
                Chrisl.log("qq onCancel $platform $i")
                progressDialog.dismiss()
                showToast("QQ授权取消")
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                Chrisl.log("qq onError $platform $i $throwable")
                progressDialog.dismiss()
                showToast("QQ授权失败")
            }
        })
        plateform.authorize()
    }

    private var qqUid = ""
    private fun loginWithWechat() {
        progressDialog.show()
        val plateform = ShareSDK.getPlatform(Wechat.NAME)
        Chrisl.log("Wechat == " + plateform.isAuthValid.toString())
        Chrisl.log("Wechat == " + UserSession.getString("wz_login"))
        plateform.SSOSetting(false)
        plateform.setPlatformActionListener(object : PlatformActionListener {
            // Reads the authorized user's profile fields from the platform's stored data; the
            // presenter receives them as they come back, apart from the gender remapping below.
            override fun onComplete(platform: Platform, i: Int, map: HashMap<String, Any>?) {
                val unionId = platform.db.get("unionid")
                val nickName = platform.db.get("nickname")
                val cityName = platform.db.get("city")
                val proName = platform.db.get("province")
                var sex = platform.db.get("gender")
                val face = platform.db.userIcon
                val openId = platform.db.get("openid")
                val couName = platform.db.get("country")
                // Convert the platform's gender code ("0"/"1") to ours ("1"/"2")
                if (!TextUtils.isEmpty(sex)) {
                    if (sex == "0")
                        sex = "1"
                    else if (sex == "1")
                        sex = "2"
                }
                // The this@LoginFragment qualifier is required because the local openId shadows
                // the field of the same name, and onWechatLoginSuccess later reads the field.
                this@LoginFragment.openId = openId
                loginPresenter.loginByWechat(openId, nickName, face, couName, "", proName, cityName, sex, unionId)
            }

            override fun onCancel(platform: Platform?, i: Int) {
                Chrisl.log("Wechat onCancel $platform $i")
                progressDialog.dismiss()
                showToast("微信授权取消")
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                Chrisl.log("Wechat onError $platform $i $throwable")
                progressDialog.dismiss()
                showToast("微信授权失败")
            }
        })
        plateform.authorize()
    }

    private var openId = ""
    /**
     * Saves the openId captured in onComplete, then fills the session and App globals from
     * it.data, which must be non-null here.
     */
    override fun onWechatLoginSuccess(it: BaseBean<UserBean>) {
        progressDialog.dismiss()
        showToast(it.msg)
        UserSession.saveWechatOpenId(openId)
        UserSession.saveUserId(it.data.userid)
        App.currentUser = it.data
        App.token = it.data.token
        App.hasLoggedIn = true
        AppConfig.userId = it.data.userid
        EventBus.getDefault().post(MessageEvent(10001))
        activity!!.setResult(54006)
        activity!!.finish()
    }

    override fun onQqLoginSuccess(it: BaseBean<UserBean>) {
        progressDialog.dismiss()
        showToast(it.msg)
        UserSession.saveQqUid(qqUid)
        UserSession.saveUserId(it.data.userid)
        App.currentUser = it.data
        App.token = it.data.token
        App.hasLoggedIn = true
        AppConfig.userId = it.data.userid
        EventBus.getDefault().post(MessageEvent(10001))
        activity!!.setResult(54006)
        activity!!.finish()
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and returns before the
     * dialog is shown; for example, the password "12345" passes the empty check and then fails the
     * length check because 5 < 6.
     */
    private fun login() {
        val phone = et_phone.text.toString().trim()
        val password = et_password.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            activity?.showToast("手机号不能为空哦！")
            return
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            activity?.showToast("请填写正确的手机号！")
            return
        }
        if (TextUtils.isEmpty(password)) {
            activity?.showToast("密码不能为空哦！")
            return
        }
        // Lengths 6 through 12 inclusive are accepted, measured after trimming.
        if (password.length < 6 || password.length > 12) {
            activity?.showToast("密码由6到12位组成！")
            return
        }
        if (CommonUtils.containsChinese(password)) {
            activity?.showToast("密码只能是数字和字母组成！")
            return
        }
        // activity!! throws if the fragment is no longer attached when the tap is handled.
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            progressDialog.show()
            loginPresenter.loginByPhone(phone, password)
        } else {
            showNetworkError()
        }
        // Runs whether the request was sent or the network error was shown, but not when a
        // validation check returned early.
        CommonUtils.hideKeyboard(activity!!)
    }

    /**
     * Persists the phone and password so the next initDataOnViewCreated can prefill the form, then
     * publishes the logged-in user exactly as the QQ and WeChat success paths do.
     */
    override fun onPhoneLoginSuccess(it: BaseBean<UserBean>) {
        progressDialog.dismiss()
        showToast(it.msg)
        UserSession.savePhone(et_phone.text.toString())
        UserSession.savePassword(et_password.text.toString())
        UserSession.saveUserId(it.data.userid)
        App.currentUser = it.data
        App.token = it.data.token
        App.hasLoggedIn = true
        AppConfig.userId = it.data.userid
        EventBus.getDefault().post(MessageEvent(10001))
        activity!!.setResult(54006)
        activity!!.finish()
    }

    /**
     * Shared by all three login paths, so it only dismisses the shared dialog and shows the
     * message it receives.
     */
    override fun onFailure(it: String) {
        progressDialog.dismiss()
        showToast(it)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Prevents the presenter from calling into this fragment's views after they are gone.
        loginPresenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    companion object {
        /**
         * Creates the fragment with no arguments, since all its state comes from injection and
         * UserSession.
         */
        fun newInstance() = LoginFragment()
    }
}
