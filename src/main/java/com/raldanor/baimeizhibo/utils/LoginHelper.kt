/*
 * Starts the login screen from any Context.
 */
package com.raldanor.baimeizhibo.utils

import android.content.Context
import android.content.Intent
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity

/**
 * 打开登录页
 */
object LoginHelper {
    @JvmStatic
    fun navigateToLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        if (context !is android.app.Activity) {
            // Android refuses startActivity from a non-Activity context, such as the application
            // context, unless a new task is requested.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
