/*
 * Lets the user edit a personal signature: text passed in under the "freestyle" extra fills the
 * field, Save returns the edited text under the same key with result code 52004, and Back finishes
 * without setting a result. onCreate calls setContentView before the other steps because the
 * synthetic view references used by the title bar and prefill only resolve once the layout is set.
 */
package com.raldanor.baimeizhibo.activity.my.edit.view

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_edit_freestyle.*

// 个性签名
class MyEditFreestyleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_edit_freestyle)
        setupStatusBar()
        initTitleBar()
        loadFreestyle()
    }

    // A missing or empty extra leaves the field as the layout defines it.
    private fun loadFreestyle() {
        if (intent != null) {
            val freestyle = intent.getStringExtra("freestyle")
            if (!TextUtils.isEmpty(freestyle)) {
                et_freestyle.setText(freestyle)
            }
        }
    }

    private fun initTitleBar() {
        title_left_img.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.back))
        title_text.text = resources.getString(R.string.my_edit_freestyle)
        title_right_text.text = resources.getString(R.string.my_setting_save)
        title_right_text.visibility = View.VISIBLE
        title_left_rl.setOnClickListener {
            finish()
        }
        title_right_rl.setOnClickListener { save() }
    }

    // Empty text is still returned, so the caller gets an empty string with result code 52004
    // rather than a cancel.
    private fun save() {
        val freestyle = et_freestyle.text.toString()
        val intent = Intent()
        intent.putExtra("freestyle", freestyle)
        // 个性签名的返回码
        setResult(52004, intent)
        finish()
    }
}
