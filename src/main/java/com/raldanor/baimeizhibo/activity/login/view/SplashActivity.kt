/*
 * Splash screen that asks the presenter for an advertisement image and shows it while a
 * three-second timer runs. When the timer ends, it opens GuideActivity if the first-launch flag in
 * UserSession is not set, or otherwise MainActivity, and then finishes. onDestroy disposes of the
 * timer and detaches the presenter, and the back button is disabled.
 */
package com.raldanor.baimeizhibo.activity.login.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.login.contract.FirstAdContract
import com.raldanor.baimeizhibo.activity.login.presenter.FirstAdPresenter
import com.raldanor.baimeizhibo.activity.main.MainActivity
import com.raldanor.baimeizhibo.bean.FirstAdBean
import com.raldanor.baimeizhibo.utils.ImageLoader
import com.raldanor.baimeizhibo.utils.UserSession
import dagger.android.AndroidInjection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SplashActivity : AppCompatActivity(),FirstAdContract.FirstAdView {
    private var timer: Disposable? = null

    @Inject
    lateinit var mSplashPresenter: FirstAdPresenter

    /**
     * The image is loaded only when the ad is not null, has at least one photo, and the first
     * photo's img is not empty; otherwise the layout's own content stays.
     */
    override fun onFirstAdLoaded(ad: FirstAdBean?) {
        if (ad != null && ad.photos.isNotEmpty() && !TextUtils.isEmpty(ad.photos[0].img)){
            ImageLoader.loadAvatar(this,ad.photos[0].img,img)
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so mSplashPresenter is set before attachView and
        // loadFirstAd use it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE) //去标题设置
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //全屏设置，隐藏窗口所有修饰
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        mSplashPresenter.attachView(this)
        mSplashPresenter.loadFirstAd()

        // The subscription is kept in timer so that onDestroy can cancel it. Without that,
        // navigation would still fire three seconds later after the activity was gone.
        timer = Observable.timer(3,TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (!UserSession.getBoolean(UserSession.firstLaunchKey)){
                        startActivity<GuideActivity>()
                    }else{
                        startActivity<MainActivity>()
                    }
                    finish()
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is disposed before the presenter detaches, so no pending navigation runs
        // against a destroyed activity.
        timer?.dispose()
        mSplashPresenter.detachView()
    }

    /**
     * The empty override turns the back button off, so the splash can only end when the timer
     * moves on.
     */
    override fun onBackPressed() {

    }
}
