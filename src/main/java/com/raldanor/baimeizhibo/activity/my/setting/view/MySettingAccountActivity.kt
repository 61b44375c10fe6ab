/*
 * Shows the signed-in user's account (login name, phone, QQ and WeChat nicknames) and lets the
 * user bind or unbind QQ and WeChat through ShareSDK, or change the phone number in
 * ChangePhoneActivity. initData copies the token and asks the presenter for the account. The
 * presenter answers through showAccount, which fills the labels. The three click listeners read
 * those labels, and "未绑定" on a label means bind rather than unbind. A bind stores the platform
 * open id in a field, calls the presenter, then showQqBound or showWechatBound saves that id to
 * UserSession and reloads the account.
 */
package com.raldanor.baimeizhibo.activity.my.setting.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.my.setting.contract.AccountSettingContract
import com.raldanor.baimeizhibo.activity.my.setting.account.ThirdPartyLoginPresenter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.AccountBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.log.Chrisl
import javax.inject.Inject
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.yesButton

class MySettingAccountActivity : BaseInjectorActivity(), AccountSettingContract.AccountSettingView {

    /**
     * Holds the bound number, or "未绑定" after a load with no phone; it stays empty until the first
     * showAccountInfo, so PhoneBindClickListener ignores clicks before then.
     */
    private var phoneNumber: String = ""
    /**
     * Set in the WeChat onComplete and read by showWechatBound to persist the id the server just
     * accepted.
     */
    private var wechatOpenId: String = ""
    /**
     * Set in the QQ onComplete and read by showQqBound; it is shadowed by a local of the same name
     * inside that callback.
     */
    private var qqOpenId: String = ""
    /**
     * Stays empty when App.token is empty; it is passed to both unbind calls.
     */
    private var token: String = ""


    /**
     * Attached in initView and detached in onDestroy; every account, bind and unbind request goes
     * through it.
     */
    @Inject
    lateinit var mAccountPresenter: ThirdPartyLoginPresenter

    override fun initView() {
        setupStatusBar()

        initViews()
        mAccountPresenter.attachView(this)
    }


    override fun getLayoutId() = R.layout.activity_my_setting_account

    override fun initData() {

        // The token is copied only when it is non-empty, so the field keeps "" otherwise.
        if (!TextUtils.isEmpty(App.token)) {
            token = App.token!!
        }

        loadAccount()
    }

    /**
     * The msg is not shown; the reload after saving refreshes the WeChat label so the next click
     * offers unbinding.
     */
    override fun showWechatBound(msg: String) {

        UserSession.saveWechatOpenId(wechatOpenId)

        loadAccount()
    }

    override fun showWechatUnbound(msg: String) {

        showToast(msg)
        // The message is only shown as a toast. The labels are updated by the reload.
        loadAccount()
    }

    /**
     * Same handling as showWechatUnbound: toast, then a reload so the QQ label reads "未绑定" again.
     */
    override fun showQqUnbound(msg: String) {

        showToast(msg)
        loadAccount()
    }

    /**
     * Persists the id captured in the QQ onComplete, then reloads so the QQ label shows the new
     * nickname.
     */
    override fun showQqBound(msg: String) {

        UserSession.saveQqUid(qqOpenId)

        loadAccount()
    }

    override fun showAccount(account: AccountBean) {
        showAccountInfo(account)
    }

    override fun showError(msg: String) {

        showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here keeps late presenter callbacks from reaching a destroyed view.
        mAccountPresenter.detachView()
    }

    /**
     * A null bean changes nothing, so the labels keep whatever they showed before.
     */
    private fun showAccountInfo(bean: AccountBean?) {
        if (bean != null) {
            //身份证号
            if (!TextUtils.isEmpty(bean.loginname)) {
                val idCardView = findViewById<TextView>(R.id.tv_id_card)
                idCardView.text = bean.loginname
            }

            //电话号码
            if (TextUtils.isEmpty(bean.phone)) {
                val phoneText = findViewById<TextView>(R.id.tv_phone)
                phoneText.text = "未绑定"
                phoneNumber = "未绑定"
            } else {
                phoneNumber = bean.phone
                val phoneText = findViewById<TextView>(R.id.tv_phone)
                phoneText.text = bean.phone
            }

            //QQ昵称
            if (TextUtils.isEmpty(bean.QQ_Nick)) {
                val qqText = findViewById<TextView>(R.id.tv_qq)
                qqText.text = "未绑定"
            } else {
                val qqText = findViewById<TextView>(R.id.tv_qq)
                qqText.text = bean.QQ_Nick
            }

            //微信昵称
            if (TextUtils.isEmpty(bean.WX_Nick)) {
                val wechatText = findViewById<TextView>(R.id.tv_wx)
                wechatText.text = "未绑定"
            } else {
                val wechatText = findViewById<TextView>(R.id.tv_wx)
                wechatText.text = bean.WX_Nick
            }
        }
    }

    /**
     * Without a network no fetch happens and the labels stay as last shown; bind and unbind
     * callbacks also go through this check.
     */
    private fun loadAccount() {

        if (CommonUtils.isNetworkAvailable(this))
            mAccountPresenter.fetchAccount()
        else
            showNetworkError()
    }

    private fun initViews() {

        setupBackButton()

        val titleView = findViewById<TextView>(R.id.title_text)
        titleView.text = resources.getString(R.string.my_setting_account)

        // Each listener keeps a reference to this activity and calls its private methods.
        findViewById<LinearLayout>(R.id.ll_phone).setOnClickListener(PhoneBindClickListener(this))

        //微信点击
        findViewById<LinearLayout>(R.id.ll_wx_chat).setOnClickListener(WechatClickListener(this))

        //QQ点击
        findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener(QqClickListener(this))
    }

    /**
     * 解除QQ认证信息
     */
    private fun removeQqAccount() {
        // Local QQ authorization and the qq_login and QQ uid entries are cleared only when the
        // session is valid and qq_login is non-empty; the server unbind runs either way.
        val qq = ShareSDK.getPlatform(QQ.NAME)
        val qqLogin = UserSession.getString("qq_login")
        if (qq.isAuthValid && !TextUtils.isEmpty(qqLogin)) {
            qq.removeAccount(true)

            UserSession.put("qq_login", "")
            UserSession.saveQqUid("")
        }

        // Uses the token field captured in initData.
        mAccountPresenter.unbindQq(token)
    }

    /**
     * 绑定QQ
     */
    private fun doQqAuthorize() {

        val qq = ShareSDK.getPlatform(QQ.NAME)
        qq.SSOSetting(false)
        qq.setPlatformActionListener(object : PlatformActionListener {

            override fun onComplete(actionPlatform: Platform, action: Int,
                    hashMap: HashMap<String, Any>?) {
                // All three values come from ShareSDK's per-platform store, which authorize fills
                // before onComplete.
                var qqOpenId = actionPlatform.db.get("userID")
                var name = actionPlatform.db.get("nickname")
                var gender = actionPlatform.db.get("gender")
                //性别 0 转为 1，1 转为 2
                if (!TextUtils.isEmpty(gender) && gender == "0") {
                    // Only exact "0" and "1" are remapped; any other value, such as "2", reaches
                    // bindQq as read.
                    gender = "1"
                } else if (!TextUtils.isEmpty(gender) && gender == "1") {
                    gender = "2"
                }
                var userIcon = actionPlatform.db.userIcon

                // Stored before the presenter call because showQqBound later writes this field to
                // UserSession.
                this@MySettingAccountActivity.qqOpenId = qqOpenId
                // Positional arguments: open id, nickname, icon, three blanks the QQ flow does not
                // supply, then gender.
                mAccountPresenter.bindQq(qqOpenId, name, userIcon, "", "", "", gender)

            }

            override fun onCancel(actionPlatform: Platform?, action: Int) {
                Chrisl.log("qq onCancel $actionPlatform $action")
                // Cancel and error only log and toast; no field, label or UserSession entry
                // changes.
                showToast("QQ授权取消")
            }

            override fun onError(actionPlatform: Platform?, action: Int, t: Throwable?) {
                Chrisl.log("qq onError $actionPlatform $action $t")
                showToast("QQ授权失败")
            }
        })

        // The listener has to be set before this call, since the authorization result arrives only
        // through it.
        qq.authorize()
    }

    /**
     * 解除Wechat认证信息
     */
    private fun removeWechatAccount() {

        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        val wechatLogin = UserSession.getString("wz_login")
        // Same rule as removeQqAccount: clear local state only if the WeChat session is valid and
        // wz_login is set. unbindWechat always runs.
        if (wechat.isAuthValid && !TextUtils.isEmpty(wechatLogin)) {
            wechat.removeAccount(true)

            // Clearing wz_login and the stored open id keeps UserSession in line with the removed
            // ShareSDK session.
            UserSession.put("wz_login", "")
            UserSession.saveWechatOpenId("")
        }

        // Runs even when the local cleanup above was skipped, so the server unbind does not depend
        // on wz_login.
        mAccountPresenter.unbindWechat(token)
    }

    /**
     * 微信绑定
     */
    private fun doWechatAuthorize() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.SSOSetting(false)
        wechat.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(actionPlatform: Platform, action: Int,
                    hashMap: HashMap<String, Any>?) {
                val unionId = actionPlatform.db.get("unionid")
                val name = actionPlatform.db.get("nickname")
                val city = actionPlatform.db.get("city")
                val province = actionPlatform.db.get("province")
                var gender = actionPlatform.db.get("gender")
                val iconUrl = actionPlatform.db.userIcon
                // openid is the value later saved by showWechatBound; unionid is sent separately
                // as the last bind argument.
                val wechatOpenId = actionPlatform.db.get("openid")
                val country = actionPlatform.db.get("country")

                //性别 0 转为 1，1 转为 2
                if (!TextUtils.isEmpty(gender) && gender == "0") {
                    gender = "1"
                } else if (!TextUtils.isEmpty(gender) && gender == "1") {
                    gender = "2"
                }

                // Stored before the presenter call because showWechatBound later writes this field to
                // UserSession.
                this@MySettingAccountActivity.wechatOpenId = wechatOpenId
                // Positional arguments: open id, nickname, icon, country, one blank, province,
                // city, gender, unionid.
                mAccountPresenter.bindWechat(wechatOpenId, name, iconUrl, country, "",
                        province, city, gender, unionId)
            }

            override fun onCancel(actionPlatform: Platform?, action: Int) {
                Chrisl.log("Wechat onCancel $actionPlatform $action")
                showToast("微信授权取消")
            }

            override fun onError(actionPlatform: Platform?, action: Int, t: Throwable?) {
                Chrisl.log("Wechat onError $actionPlatform $action $t")
                showToast("微信授权失败")
            }
        })
        wechat.authorize()
    }

    /**
     * Only request code 54007, used by PhoneBindClickListener, is handled; other codes fall
     * through with no effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //绑定手机号返回
        if (requestCode == 54007
                && resultCode == 54008) {
            // Result 54008 is passed back to this activity's caller and the screen closes; 3000
            // instead just reloads the account.
            setResult(54008)
            finish()
        }

        //绑定手机号返回
        if (requestCode == 54007
                && resultCode == 3000) {
            loadAccount()
        }
    }

    /**
     * An unbound phone opens ChangePhoneActivity directly with un_band_phone true; a bound phone
     * first asks for confirmation and sends the current number as change_phone.
     */
    private class PhoneBindClickListener : View.OnClickListener {

        private var activity: MySettingAccountActivity
        constructor(activity: MySettingAccountActivity) {
            this.activity = activity
        }

        override fun onClick(view: View) {
            if (TextUtils.isEmpty(activity.phoneNumber)) {
                return
            }

            if (activity.phoneNumber == "未绑定") {
                activity.startActivityForResult<ChangePhoneActivity>(54007,
                        Pair("un_band_phone", true), Pair("change_phone", " "))
            } else {
                activity.alert("更换已绑定的手机号?") {
                    yesButton {
                        activity.startActivityForResult<ChangePhoneActivity>(54007,
                                Pair("change_phone", activity.phoneNumber))
                    }
                    noButton {
                    }
                }.show()
            }
        }
    }

    /**
     * The decision uses the displayed label texts, so it reflects the last successful account
     * load.
     */
    private class WechatClickListener : View.OnClickListener {

        private var activity: MySettingAccountActivity

        constructor(activity: MySettingAccountActivity) {
            this.activity = activity
        }

        override fun onClick(view: View) {

            val wechatText = activity.findViewById<TextView>(R.id.tv_wx).text.toString()
            val qqText = activity.findViewById<TextView>(R.id.tv_qq).text.toString()
            val phoneText = activity.findViewById<TextView>(R.id.tv_phone).text.toString()

            // An empty label matches neither branch, so the click does nothing.
            if (!TextUtils.isEmpty(wechatText) && wechatText == "未绑定") {
                activity.doWechatAuthorize()
            } else if (!TextUtils.isEmpty(wechatText) && wechatText != "未绑定") {

                // Unbinding WeChat is refused when QQ and phone both show "未绑定", leaving at least
                // one other way to log in.
                if (!TextUtils.isEmpty(qqText) && qqText == "未绑定"
                        && !TextUtils.isEmpty(phoneText) && phoneText == "未绑定") {
                    activity.showToast("至少需要绑定手机或QQ其中一种才能解绑哦！")
                    return
                }

                // Only the positive button unbinds; the negative button closes the dialog with no
                // effect.
                activity.alert("解除绑定后将无法使用 $wechatText 登录", "是否解除微信绑定？") {
                    yesButton {
                        activity.removeWechatAccount()
                    }
                    noButton { }
                }.show()
            }
        }
    }

    /**
     * Mirrors WechatClickListener with QQ and WeChat swapped: bind when QQ shows "未绑定", otherwise
     * unbind after confirmation.
     */
    private class QqClickListener : View.OnClickListener {

        private var activity: MySettingAccountActivity

        constructor(activity: MySettingAccountActivity) {
            this.activity = activity
        }

        override fun onClick(view: View) {

            val qqText = activity.findViewById<TextView>(R.id.tv_qq).text.toString()
            val wechatText = activity.findViewById<TextView>(R.id.tv_wx).text.toString()
            val phoneText = activity.findViewById<TextView>(R.id.tv_phone).text.toString()

            if (!TextUtils.isEmpty(qqText) && qqText == "未绑定") {
                activity.doQqAuthorize()
            } else if (!TextUtils.isEmpty(qqText) && qqText != "未绑定") {

                // Unbinding QQ is refused when WeChat and phone both show "未绑定".
                if (!TextUtils.isEmpty(wechatText) && wechatText == "未绑定"
                        && !TextUtils.isEmpty(phoneText) && phoneText == "未绑定") {
                    activity.showToast("至少需要绑定手机或微信其中一种才能解绑哦！")
                    return
                }

                activity.alert("解除绑定后将无法使用 $qqText 登录", "是否解除QQ绑定？") {
                    yesButton {
                        activity.removeQqAccount()
                    }
                    noButton { }
                }.show()
            }
        }
    }
}
