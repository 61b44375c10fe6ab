/*
 * Hosts the login and register fragments in R.id.login_container and switches between them with
 * the two title tabs, starting on login. Each fragment is added once, with its string resource as
 * its tag. After that, switching only hides the current fragment and shows the other one. The lazy
 * lookups use the same tags to find fragments the system restored. The activity also gives
 * fragments their Dagger injector through HasSupportFragmentInjector.
 */
package com.raldanor.baimeizhibo.activity.login.view

import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.fragment.login.view.LoginFragment
import com.raldanor.baimeizhibo.fragment.login.view.RegisterFragment
import com.raldanor.baimeizhibo.utils.CommonUtils
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import kotlinx.android.synthetic.main.activity_login.*
import javax.inject.Inject

class LoginActivity :BaseInjectorActivity(), HasSupportFragmentInjector{
    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * Returned by supportFragmentInjector so that fragments hosted here, such as LoginFragment and
     * RegisterFragment, can be injected by Dagger.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Holds the fragment shown last, so switchTo knows which one to hide. It is null until the
     * first switch.
     */
    private var currentFragment: Fragment? = null

    private val mLogin by lazy {
        // One the system restored when it recreated the activity is reused, not added again.
        supportFragmentManager.findFragmentByTag(getString(R.string.login)) as LoginFragment? ?: LoginFragment.newInstance()
    }

    private val mRegister by lazy {
        // Like mLogin, this reuses a restored RegisterFragment found by its tag, or else creates a
        // new one.
        supportFragmentManager.findFragmentByTag(getString(R.string.register)) as RegisterFragment? ?: RegisterFragment.newInstance()
    }

    override fun initView() {
        setupStatusBar()
        StatusBarView.background = ContextCompat.getDrawable(this,R.color.transparent)
        img_cancel.setOnClickListener{
            CommonUtils.hideKeyboard(this)
            finish()
        }
        tv_login.setOnClickListener{ showLoginTab() }
        tv_register.setOnClickListener{ showRegisterTab() }

        //默认显示登录页面
        showLoginTab()
    }

    override fun initData() {

    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return dispatchingAndroidInjector
    }
    /**
     * 头部标签+切换
     */
    private fun showLoginTab() {
        // The active tab gets 25sp bold text and the inactive one 16sp normal text;
        // showRegisterTab sets the mirror image.
        tv_login.textSize = 25f
        tv_login.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv_register.textSize = 16f
        tv_register.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        // The tag must match the string that mLogin's lazy lookup uses, or a restored fragment
        // would not be found and a second LoginFragment would be added.
        switchTo(mLogin, resources.getString(R.string.login))
    }

    private fun showRegisterTab() {
        tv_login.textSize = 16f
        tv_login.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_register.textSize = 25f
        tv_register.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        switchTo(mRegister, resources.getString(R.string.register))
    }

    private fun switchTo(fragment: Fragment, tag: String?) {
        // On the first call currentFragment is null, so only a tab the system restored shown is hidden.
        replaceFragment(currentFragment ?: supportFragmentManager.fragments.firstOrNull { it !== fragment && !it.isHidden }, fragment, tag)
        currentFragment = fragment
    }

    private fun replaceFragment(from: Fragment?, to: Fragment, tag: String?) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        if (from != null) {
            transaction.hide(from)
        }

        // Adding only when the fragment is not yet added keeps repeated switches from stacking
        // copies in the container; after the first time, switching is just hide and show.
        if (!to.isAdded) {
            if (tag != null) {
                transaction.add(R.id.login_container, to, tag)
            } else {
                transaction.add(R.id.login_container, to)
            }
        }
        transaction.show(to)
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // change may then be lost if the activity is later recreated.
        transaction.commitAllowingStateLoss()
    }
}
