/*
 * Base fragment for injected screens: injection happens in onAttach, the generic initView,
 * initData, handleClick and loadData hooks are left empty, and onViewCreated calls the two
 * abstract hooks in order. showToast uses the same message mapping as the activity base, but
 * builds each toast from the host activity. navigateToLogin starts the login screen from that same
 * activity.
 */
package com.raldanor.baimeizhibo.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity
import dagger.android.support.AndroidSupportInjection
import org.jetbrains.anko.startActivity

abstract class BaseInjectorFragment : BaseFragment() {
    override fun onAttach(context: Context?) {
        // Injection comes before super.onAttach, so injected members are already set when
        // onViewCreated later calls the subclass hooks.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * The base initView and initData are left empty, so subclasses set up in
     * initViewOnViewCreated and initDataOnViewCreated instead.
     */
    override fun initView() {}

    /**
     * Clicks are ignored here unless a subclass overrides handleClick.
     */
    override fun handleClick(view: View) {}

    abstract fun initViewOnViewCreated()

    override fun initData(){}

    /**
     * These run once the view exists, so initViewOnViewCreated may look up child views, and
     * initDataOnViewCreated runs after it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewOnViewCreated()
        initDataOnViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    abstract fun initDataOnViewCreated()

    /**
     * loadData does nothing here unless a subclass overrides it.
     */
    override fun loadData() {

    }

    /**
     * The cases match the activity's showToast, but each toast takes the fragment's host activity
     * as its context.
     */
    fun showToast(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            when (msg) {
                "去登入哦~~" -> navigateToLogin()
                "timeout" -> Toast.makeText(activity, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                "connect timed out" -> Toast.makeText(activity, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                "获取数据异常~~" -> Toast.makeText(activity, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                "HTTP 404" -> Toast.makeText(activity, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                "HTTP 404 Not Found" -> Toast.makeText(activity, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                "Parameter specified as non-null is null: method kotlin.jvm.internal.g.b, parameter url" -> Toast.makeText(
                        activity,
                        "暂时没发现数据哦！",
                        Toast.LENGTH_SHORT
                ).show()
                "Parameter specified as non-null is null: method kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull, parameter url" -> Toast.makeText(
                        activity,
                        "暂时没发现数据哦！",
                        Toast.LENGTH_SHORT
                ).show()
                else -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun navigateToLogin() {
        // The !! throws if the fragment has no host activity, so call this only while the fragment
        // is attached.
        activity!!.startActivity<LoginActivity>()
    }

    /**
     * As in the activity, this text reaches showToast's else branch and is shown unchanged.
     */
    fun showNetworkError() {
        showToast("网络好像开了小差！")
    }
}
