/*
 * Confirmation screen opened by ChangePhoneActivity after a phone is bound. The un_band_phone
 * extra picks the message: false gives the new-number text, and true gives the plain bound text.
 * The Next button only finishes, so the caller's onActivityResult decides what happens next.
 */
package com.raldanor.baimeizhibo.activity.my.setting.view

import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.base.BaseActivity
import com.raldanor.baimeizhibo.utils.log.Chrisl
import kotlinx.android.synthetic.main.activity_change_phone_sure.*

class ChangePhoneSureActivity : BaseActivity() {

    // 解绑
    private var unBindPhone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone_sure)
        setupStatusBar()
        setupBackButton()
        StatusBarView.background = ContextCompat.getDrawable(this, R.color.transparent)
        ll_title_bar.background = ContextCompat.getDrawable(this, R.color.transparent)

        if (intent != null) {
            unBindPhone = intent.getBooleanExtra("un_band_phone", false)
            Chrisl.log("mUnBandPhone == ${unBindPhone}")
            if (!unBindPhone) {
                tv_bind.text = "您已成功绑定新的手机号！"
            } else {
                tv_bind.text = "您已成功绑定手机号！"
            }

        }

        // 下一步
        btn_next.setOnClickListener {
            // No setResult is called, so the caller receives RESULT_CANCELED.
            finish()
        }
    }
}
