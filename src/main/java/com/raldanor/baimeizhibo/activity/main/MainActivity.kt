/*
 * Hosts a bottom tab bar that swaps four lazily created fragments in one container, while the
 * middle slot launches a recording screen instead. Startup runs initView and then initData:
 * listeners are wired, Home is shown, the presenter is attached, permissions are requested, the
 * video cache is cleared, an update check starts, and stored credentials trigger password, WeChat
 * or QQ login calls. The presenter reports back through showUpdate. Follow, recording and My are
 * gated on two tokens, and the login screen's result returns through onActivityResult, which
 * replays the gated action. currentFragment and currentTag record what is visible, so later
 * switches and onResume can refresh or reset HomeFragment.
 */
package com.raldanor.baimeizhibo.activity.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.view.View
import android.widget.Toast
import cn.jzvd.JZVideoPlayer
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity
import com.raldanor.baimeizhibo.activity.video.view.VideoRecordActivity
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.UpdateBean
import com.raldanor.baimeizhibo.fragment.find.view.FindFragment
import com.raldanor.baimeizhibo.fragment.follow.view.FollowFragment
import com.raldanor.baimeizhibo.fragment.home.view.HomeFragment
import com.raldanor.baimeizhibo.fragment.my.view.MyFragment
import com.raldanor.baimeizhibo.helper.LocalCacheManager
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.log.Chrisl
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class MainActivity : BaseInjectorActivity(), MainContract.MainView, HasSupportFragmentInjector {

    /**
     * Attached in initView and detached in onDestroy; showUpdate is the callback for its
     * checkUpdate.
     */
    @Inject
    lateinit var mMainPresenter: MainPresenter

    /**
     * Returned by supportFragmentInjector so fragments hosted here can be injected by dagger.
     */
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    /**
     * The fragment shown last, which the next switch hides; it is null only until the first
     * selectHomeTab.
     */
    private var currentFragment: Fragment? = null
    /**
     * Holds the visible tab's label text, which doubles as the fragment tag; onResume uses it to
     * choose between refreshing and resetting Home.
     */
    private var currentTag: String? = null
    /**
     * Set only by the permission callback in requestPermissions and never cleared here;
     * startVideoRecord will not open the recorder while it is false.
     */
    private var cameraPermissionGranted = false
    /**
     * Each fragment is built on first access and then reused, so switching back to a tab keeps its
     * state.
     */
    private val homeFragment by lazy { HomeFragment() }
    private val followFragment by lazy { FollowFragment() }
    private val findFragment by lazy { FindFragment() }
    private val myFragment by lazy { MyFragment() }
    /**
     * Time of the last back press that showed the exit hint; later presses are measured against
     * it.
     */
    private var lastBackPressTime: Long = 90000000000L
    /**
     * Overwritten at the start of every back press, so its initial value is never read.
     */
    private var backPressTime: Long = 10000000000L


    override fun getLayoutId(): Int = R.layout.activity_main

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentInjector
    }

    override fun initView() {
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupStatusBar()

        setTabClickListeners()
        // Home is the first fragment committed; currentFragment is still null, so nothing is
        // hidden.
        selectHomeTab()
        mMainPresenter.attachView(this)
    }

    override fun initData() {
        // The result arrives asynchronously; until it does, the record button only shows a toast.
        requestPermissions()

        LocalCacheManager().clearVideoCache()

        mMainPresenter.checkUpdate()

        // TextUtils.isEmpty is true for null, so the !! assertions below rely on this check of
        // both stored values.
        if (!android.text.TextUtils.isEmpty(UserSession.getPhone()) && !android.text.TextUtils.isEmpty(UserSession.getPassword())) {
            val username = UserSession.getPhone()!!
            val password = UserSession.getPassword()!!
            autoLogin(username, password)
        }
        // The presenter receives the stored 'wz_login' value, not the open id. These login checks
        // are independent, so several stored logins trigger several login calls.
        val wechatLogin = UserSession.getString("wz_login")
        if (!android.text.TextUtils.isEmpty(UserSession.getWechatOpenId()) && !android.text.TextUtils.isEmpty(wechatLogin)) {
            mMainPresenter.loginByWeChat(wechatLogin!!)
        }
        val qqLogin = UserSession.getString("qq_login")
        // Same pattern as WeChat: a QQ uid must be stored, and the 'qq_login' value is what gets
        // sent.
        if (!android.text.TextUtils.isEmpty(UserSession.getQqUid()) && !android.text.TextUtils.isEmpty(qqLogin)) {
            mMainPresenter.loginByQq(qqLogin!!)
        }
    }

    private fun autoLogin(username: String, password: String) {
        mMainPresenter.loginByPassword(username, password)
    }


    override fun showUpdate(update: UpdateBean) {
        showUpdateDialog(update, CommonUtils.getVersionCode(this))
    }

    private fun showUpdateDialog(update: UpdateBean, versionCode: Int) {
        val androidAddr = update.appInfo.androidAddr
        Chrisl.log("androidVersionCode == " + update.appInfo.androidVersionCode)
        Chrisl.log("code == $versionCode")
        // A dialog appears only when the server's version code is strictly greater; for example,
        // server 12 against installed 12 returns here, while 13 shows a dialog.
        if (update.appInfo.androidVersionCode <= versionCode) return
        // State 1 selects the blocking variant: the negative button and any cancel end the
        // process, and outside touches are ignored, so the user can only open the link or quit.
        if (update.appInfo.state == 1) {
            val builder = android.support.v7.app.AlertDialog.Builder(this).setMessage("发现新版本 " + update.appInfo.aversion + " \n有重大更新 \n是否更新")
                .setPositiveButton("确定") { dialog, which ->
                    val uri = Uri.parse(androidAddr)
                    // Opens androidAddr with whichever activity handles ACTION_VIEW for that URI.
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }.setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                    System.exit(0)
                }
                .also {
                    // Dismissal with the back key goes through this listener, so it also ends the
                    // process.
                    it.setOnCancelListener {
                        System.exit(0)
                    }
                }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } else {
            // The optional variant: cancelling, back or outside touches simply close it.
            android.support.v7.app.AlertDialog.Builder(this).setMessage("发现新版本 " + update.appInfo.aversion + " \n是否更新")
                .setPositiveButton("确定") { dialog, which ->
                    val uri = Uri.parse(androidAddr)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }.setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }.create().show()
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // All four permissions are requested together, and the callback gets true only if every
        // one is granted, so a single denial leaves recording disabled.
        RxPermissions(this)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe { granted ->
                if (granted) {
                    cameraPermissionGranted = true
                } else {
                    Toast.makeText(
                        this@MainActivity,
                        "用户拒绝使用权限，无法开始小视频",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    private fun setTabClickListeners() {
        ll_tab1.setOnClickListener { selectHomeTab() }
        ll_tab2.setOnClickListener { selectFollowTab() }
        // The third slot launches recording rather than switching fragments, so it has no entry in
        // updateTabSelection.
        iv_tab3.setOnClickListener { startVideoRecord() }
        ll_tab4.setOnClickListener { selectFindTab() }
        ll_tab5.setOnClickListener { selectMyTab() }
    }

    private fun selectHomeTab() {
        updateTabSelection(img_home, btn_tab1)
        showFragment(homeFragment, btn_tab1.text.toString())
    }

    private fun selectFollowTab() {
        // Follow, recording and My need a login token; Home and Find do not. Each
        // gate uses its own request code so onActivityResult can retry the same action.
        if (android.text.TextUtils.isEmpty(com.raldanor.baimeizhibo.App.token) || android.text.TextUtils.isEmpty(
                AppConfig.loginToken
            )
        ) {
            // onActivityResult matches this request code to reopen Follow.
            startActivityForResult<LoginActivity>(54013)
            return
        }
        updateTabSelection(img_follow, btn_tab2)
        showFragment(followFragment, btn_tab2.text.toString())
    }

    private fun startVideoRecord() {
        if (android.text.TextUtils.isEmpty(com.raldanor.baimeizhibo.App.token) || android.text.TextUtils.isEmpty(
                AppConfig.loginToken
            )
        ) {
            // After the login screen returns, this method runs again, so the permission check
            // below still applies.
            startActivityForResult<LoginActivity>(54015)
            return
        }
        if (cameraPermissionGranted) {
            startActivity<VideoRecordActivity>()
        } else {
            Toast.makeText(
                this@MainActivity,
                "没有给与摄像头权限，无法开启小视频拍摄！",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun selectFindTab() {
        updateTabSelection(img_find, btn_tab4)
        showFragment(findFragment, btn_tab4.text.toString())
    }

    private fun selectMyTab() {
        if (android.text.TextUtils.isEmpty(com.raldanor.baimeizhibo.App.token) || android.text.TextUtils.isEmpty(
                AppConfig.loginToken
            )
        ) {
            startActivityForResult<LoginActivity>(54005)
            return
        }
        updateTabSelection(img_my, btn_tab5)
        showFragment(myFragment, btn_tab5.text.toString())
    }

    private fun updateTabSelection(icon: View, label: View) {
        // 取消所有选中状态
        img_home.isSelected = false
        img_follow.isSelected = false
        img_find.isSelected = false
        img_my.isSelected = false
        btn_tab1.isSelected = false
        btn_tab2.isSelected = false
        btn_tab4.isSelected = false
        btn_tab5.isSelected = false

        // 选中当前tab
        icon.isSelected = true
        label.isSelected = true
    }

    /**
     * Order matters here: switchFragment hides the old currentFragment, so the field is updated
     * only after the transaction is built.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        switchFragment(currentFragment, fragment, tag)
        currentFragment = fragment
    }

    private fun switchFragment(currentFrg: Fragment?, targetFrg: Fragment, tag: String?) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Hiding instead of removing keeps the previous fragment's views; reselecting the same tab
        // hides and shows it in one transaction.
        currentFrg?.let { fragmentTransaction.hide(it) }
        // Each fragment is added only once, and later selections just show it.
        if (!targetFrg.isAdded) {
            if (tag != null) {
                fragmentTransaction.add(R.id.main_content_kotlin, targetFrg, tag)
            } else {
                fragmentTransaction.add(R.id.main_content_kotlin, targetFrg)
            }
        }
        fragmentTransaction.show(targetFrg)
        currentTag = tag
        if (tag != null) {
            // This runs before the commit, so HomeFragment is told about visibility while the
            // transaction is still pending.
            notifyHomeVisibility(tag)
        }
        // Allowing state loss lets switches triggered from onActivityResult commit after state was
        // saved; such a change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
        // Stops any video still playing in the fragment that was just hidden.
        JZVideoPlayer.releaseAllVideos()
    }

    private fun notifyHomeVisibility(tag: String) {
        // Tags are label text, so Home is recognised by matching the first tab's label.
        val visible = tag == btn_tab1.text.toString()
        if (visible) {
            homeFragment.refreshCurrentTab()
        } else {
            homeFragment.resetListTab()
        }
    }

    override fun onBackPressed() {
        backPressTime = System.currentTimeMillis()
        // For example, presses at 10,000 and 11,500 ms differ by 1,500, which is not over 2,000,
        // so the second press exits; presses 2,500 ms apart only show the hint again and restart
        // the window.
        if (backPressTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = backPressTime
        } else {
            System.exit(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each retry needs both the gate's request code and result code 54006; any other result
        // leaves the tab unchanged.
        if (54005 == requestCode && 54006 == resultCode) {
            selectMyTab()
        }
        if (54013 == requestCode && 54006 == resultCode) {
            selectFollowTab()
        }
        if (54015 == requestCode && 54006 == resultCode) {
            startVideoRecord()
        }
        // Returns to Home whatever request produced this result code.
        if (54008 == resultCode) {
            selectHomeTab()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming re-runs the Home refresh or reset for the visible tab, undoing the reset done
        // in onPause when Home is showing.
        val tag = currentTag
        if (tag != null) {
            notifyHomeVisibility(tag)
        }
    }

    override fun onPause() {
        super.onPause()
        // Home is reset whenever this activity leaves the foreground, even while it is the visible
        // tab.
        homeFragment.resetListTab()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMainPresenter.detachView()
    }
}
