/*
 * Help screen that sets the title from resources and fills the QQ, phone and email fields with
 * fixed text, plus the app version name from CommonUtils. All values are written once in onCreate,
 * after setContentView, so the synthetic view references resolve.
 */
package com.raldanor.baimeizhibo.activity.my.setting.view

import android.os.Bundle
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.base.BaseActivity
import com.raldanor.baimeizhibo.utils.CommonUtils
import kotlinx.android.synthetic.main.activity_help.*

class HelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        initTitleView()
        fillContactInfo()
    }

    private fun fillContactInfo() {
        tv_qq.text = "100000000"
        tv_tel.text = "4000000000"
        tv_email.text = "100000000@mail.example"
        val version = CommonUtils.getVersionName(this)
        tv_version.text = "示例 $version"
    }

    private fun initTitleView() {
        setupStatusBar()
        setupBackButton()
        title_text.text = resources.getString(R.string.my_setting_help)
    }
}
