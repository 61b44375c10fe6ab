/*
 * Shows another user's profile page with a works tab and a likes tab, and lets the viewer follow,
 * report or share that user. A Dagger-injected UserPresenter is attached in initView and detached
 * in onDestroy. Each network action checks connectivity, shows the shared progressDialog and calls
 * the presenter; the matching view callback then dismisses the dialog. initData reads the user id
 * from the intent, loads the profile and opens the works tab, and tab switching hides the current
 * fragment and shows or adds the chosen one in user_container.
 */
package com.raldanor.baimeizhibo.activity.user.view

import android.app.ProgressDialog
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.user.contract.UserContract
import com.raldanor.baimeizhibo.activity.user.presenter.UserPresenter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MessageEvent
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.bean.MyShareBean
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.fragment.user.UserWorksFragment
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.ImageLoader
import com.raldanor.baimeizhibo.utils.LoginHelper
import com.raldanor.baimeizhibo.utils.ShareUtils
import com.raldanor.baimeizhibo.utils.log.Chrisl
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import kotlinx.android.synthetic.main.activity_user_info.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.selector
import javax.inject.Inject

class UserInfoActivity : BaseInjectorActivity(), UserContract.UserView, HasSupportFragmentInjector {

    companion object {
        /**
         * Intent extra key that initData reads to get the id of the profile being viewed.
         */
        const val USERID = "mUserId"
    }

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var userPresenter: UserPresenter

    /**
     * Assigned only by initProgressDialog at the end of initView, and every show or dismiss call
     * relies on that having run.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Fragment now visible in user_container. It is null until the first showFragment, so the
     * first switch hides nothing.
     */
    private var currentFragment: Fragment? = null


    private var userId: String = ""
    /**
     * Lazy, so newInstance reads userId when the tab is first shown rather than at construction.
     * initData sets userId before calling showWorksTab. The first argument, 1 or 2, is what
     * separates this works list from the likes list.
     */
    private val mWork: UserWorksFragment by lazy { UserWorksFragment.newInstance(1, userId) }
    private val mLike: UserWorksFragment by lazy { UserWorksFragment.newInstance(2, userId) }


    override fun supportFragmentInjector(): AndroidInjector<Fragment>? {
        return dispatchingAndroidInjector
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    /**
     * A follow or unfollow request succeeded. This posts MessageEvent 10002 on the default
     * EventBus and flips the follow icon's selected state instead of reloading the profile.
     */
    override fun onFocusResult(bean: BaseBean<Any>) {
        EventBus.getDefault().post(MessageEvent(10002))
        progressDialog.dismiss()
        img_follow.isSelected = !img_follow.isSelected
    }

    override fun onUserInfoLoaded(bean: BaseBean<MyBean>) {
        progressDialog.dismiss()
        bindUserInfo(bean.data.user, bean.data.isattent)
        // Appends the counts to the tab labels, so a productionSize of 5 gives the works label
        // followed by " (5)".
        my_works.text = resources.getString(R.string.my_works) + " (" + bean.data.productionSize + ")"
        my_likes.text = resources.getString(R.string.my_likes) + " (" + bean.data.collectSize + ")"
    }

    override fun showMessage(message: String) {
        progressDialog.dismiss()
        showToast(message)
    }

    override fun showError(message: String) {
        progressDialog.dismiss()
        showToast(message)
    }

    override fun onShareInfoLoaded(bean: BaseBean<MyShareBean>) {
        progressDialog.dismiss()
        // The share URL is passed both as the link and as siteUrl, and MSG is passed both as text
        // and as comment.
        ShareUtils.shareContent(this, "", bean.data.IMG, bean.data.URL, bean.data.MSG,
                url = bean.data.URL, comment = bean.data.MSG, siteUrl = bean.data.URL)

    }


    private fun bindUserInfo(bean: UserBean, isattent: String?) {
        // Counts as followed only when isattent is exactly "1". Null, empty or any other value
        // leaves the icon unselected.
        img_follow.isSelected = !TextUtils.isEmpty(isattent) && isattent == "1"
        tv_name.text = bean.nickname

        // The sex and city badge is shown only when city is non-empty. A sex of 1 gets the man
        // icon on purple, and any other value gets the woman icon on red.
        if (!TextUtils.isEmpty(bean.city)) {
            tv_city.text = bean.city
            ll_sex_city.visibility = View.VISIBLE
            if (bean.sex == 1) {
                img_sex.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.my_man))
                ll_sex_city.background = ContextCompat.getDrawable(this, R.drawable.bg_btn_purple)
            } else {
                img_sex.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.my_woman))
                ll_sex_city.background = ContextCompat.getDrawable(this, R.drawable.bg_btn_red)
            }
        } else {
            ll_sex_city.visibility = View.GONE
        }

        tv_id.text = "id: ${bean.loginname}"

        if (!TextUtils.isEmpty(bean.peosign)) {
            tv_freestyle.text = bean.peosign
        } else {
            // Fallback signature text used when peosign is null or empty.
            tv_freestyle.text = "懒得写个性签名~"
        }

        tv_zan.text = "${bean.zan} 获赞"
        tv_follow.text = "${bean.attention} 关注"
        tv_followed.text = "${bean.fans} 粉丝"
        val url = bean.headimgurl
        // The same headimgurl feeds both the avatar and the blurred banner.
        ImageLoader.loadImageWithPlaceholder(this, url, header_img)
        ImageLoader.loadBlurredImage(this, url, banner_img)
    }


    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<View>(R.id.user_info_left_rl).setOnClickListener { finish() }
        findViewById<View>(R.id.user_info_right_rl).setOnClickListener {
            // Selector positions 0 and 1 map to report types "1" and "2". Dismissing the selector
            // sends nothing.
            selector("", listOf("垃圾广告", "色情低俗")) { _, position ->
                when (position) {
                    0 -> reportUser("1")
                    1 -> reportUser("2")
                }
            }

        }
        my_works.setOnClickListener { showWorksTab() }
        my_likes.setOnClickListener { showLikesTab() }
        userPresenter.attachView(this)

        img_follow.setOnClickListener {
            // An empty AppConfig.userId means no one is logged in, so the viewer is sent to login
            // and no request is made.
            if (TextUtils.isEmpty(AppConfig.userId)) {
                LoginHelper.navigateToLogin(context)
            } else {
                // Flag "1" asks to follow and "2" asks to unfollow, chosen from the icon's current
                // state. The icon itself changes only in onFocusResult.
                var flag = "1"
                if (img_follow.isSelected) flag = "2"
                if (CommonUtils.isNetworkAvailable(this)) {
                    progressDialog.show()
                    userPresenter.focusUser(userId, AppConfig.userId, flag)
                } else {
                    showNetworkError()
                }
            }


        }


        btn_share.setOnClickListener {
            if (CommonUtils.isNetworkAvailable(this)) {
                progressDialog.show()
                userPresenter.loadShareInfo(userId)
            } else {
                showNetworkError()
            }
        }
        initProgressDialog()
    }

    private fun reportUser(type: String) {
        if (CommonUtils.isNetworkAvailable(this)) {
            progressDialog.show()
            userPresenter.reportUser(userId, type)
        } else {
            showNetworkError()
        }
    }

    private fun initProgressDialog() {
        progressDialog = ProgressDialog(this).apply {
            setMessage("请稍后......")
        }
    }


    override fun initData() {
        // If the extra is empty, the profile is not loaded, but the works tab is still shown
        // below.
        intent?.let {
            userId = it.getStringExtra(USERID)
            if (!TextUtils.isEmpty(userId)) {
                Chrisl.log("mUserId == $userId")
                loadUserInfo()
            }
        }
        showWorksTab()
    }


    private fun loadUserInfo() {
        if (CommonUtils.isNetworkAvailable(this)) {
            progressDialog.show()
            userPresenter.loadUserInfo(userId)
        } else {
            showNetworkError()
        }
    }


    private fun showWorksTab() {
        my_works.setTextColor(ContextCompat.getColor(this, R.color.white))
        my_likes.setTextColor(ContextCompat.getColor(this, R.color.theme_text_999))

        line_works.visibility = View.VISIBLE
        line_likes.visibility = View.INVISIBLE

        showFragment(mWork, resources.getString(R.string.my_works))
    }

    private fun showLikesTab() {
        my_likes.setTextColor(ContextCompat.getColor(this, R.color.white))
        my_works.setTextColor(ContextCompat.getColor(this, R.color.theme_text_999))

        line_likes.visibility = View.VISIBLE
        line_works.visibility = View.INVISIBLE

        showFragment(mLike, resources.getString(R.string.my_likes))
    }


    private fun showFragment(fragment: Fragment, tag: String) {
        switchFragment(currentFragment, fragment, tag)
        currentFragment = fragment
    }

    /**
     * Each fragment is added only once, guarded by isAdded, and later switches just hide and show
     * it, so its state is kept. commitAllowingStateLoss lets the commit run even after the
     * activity's state is saved, at the risk of the change being lost on restore.
     */
    private fun switchFragment(from: Fragment?, to: Fragment, tag: String?) {
        val transaction = supportFragmentManager.beginTransaction()
        from?.let {
            transaction.hide(it)
        }
        if (!to.isAdded) {
            // showFragment always passes a tag, but a null tag falls back to adding without one.
            tag?.let {
                transaction.add(R.id.user_container, to, tag)
            } ?: let {
                transaction.add(R.id.user_container, to)
            }
        }
        transaction.show(to)
        transaction.commitAllowingStateLoss()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        userPresenter.detachView()
    }

}
