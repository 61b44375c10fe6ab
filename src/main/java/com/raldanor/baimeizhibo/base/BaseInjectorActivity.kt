/*
 * Base activity for injected screens: onCreate runs AndroidInjection, then the superclass setup,
 * then inflates the subclass layout and calls initView and initData in that order. showToast maps
 * known error message strings to fixed texts, sends one literal message to the login screen
 * instead of toasting, and shows any other non-empty message as given.
 */
package com.raldanor.baimeizhibo.base

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity
import dagger.android.AndroidInjection
import org.jetbrains.anko.startActivity

abstract class BaseInjectorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, so injected members are set by the time initView and initData use
        // them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // initView runs after setContentView so it can look up views in the inflated layout, and
        // initData follows it.
        setContentView(getLayoutId())
        initView()
        initData()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    fun navigateToLogin() {
        startActivity<LoginActivity>()
    }

    /**
     * Empty messages are dropped; the timeout and HTTP 404 texts share one toast, and the two
     * null-url exception messages share another.
     */
    fun showToast(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            when (msg) {
                "去登入哦~~" -> navigateToLogin()
                "timeout" -> Toast.makeText(this, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                "connect timed out" -> Toast.makeText(this, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                "获取数据异常~~" -> Toast.makeText(this, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                "HTTP 404" -> Toast.makeText(this, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                "HTTP 404 Not Found" -> Toast.makeText(this, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                "Parameter specified as non-null is null: method kotlin.jvm.internal.g.b, parameter url" -> Toast.makeText(this, "暂时没发现数据哦！", Toast.LENGTH_SHORT).show()
                "Parameter specified as non-null is null: method kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull, parameter url" -> Toast.makeText(this, "暂时没发现数据哦！", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * This message matches no case in showToast, so it goes through the else branch and is shown
     * unchanged.
     */
    fun showNetworkError() {
        showToast("网络好像开了小差！")
    }
}
