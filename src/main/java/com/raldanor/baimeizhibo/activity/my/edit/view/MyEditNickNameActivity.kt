/*
 * Lets the user edit a nickname: the "nickname" extra fills the field, Save returns the text under
 * the same key with result code 52002, and Back finishes with no result. A clear button empties
 * the field, and a text watcher shows that button only while the field has text. The watcher is
 * attached in initTitleBar before loadNickName runs, so prefilling a nickname also makes the clear
 * button visible.
 */
package com.raldanor.baimeizhibo.activity.my.edit.view

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_edit_nick_name.*

// 昵称编辑
class MyEditNickNameActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_edit_nick_name)
        setupStatusBar()
        initTitleBar()
        loadNickName()
    }

    // Runs after the watcher is registered, so a non-empty extra shows the clear button. An empty
    // or missing extra leaves it as the layout sets it.
    private fun loadNickName() {
        if (intent != null) {
            val nickname = intent.getStringExtra("nickname")
            if (!TextUtils.isEmpty(nickname)) {
                et_nick_name.setText(nickname)
            }
        }
    }

    private fun initTitleBar() {
        title_left_img.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.back))
        title_text.text = resources.getString(R.string.my_edit)
        title_right_text.text = resources.getString(R.string.my_setting_save)
        title_right_text.visibility = View.VISIBLE
        title_left_rl.setOnClickListener {
            finish()
        }
        title_right_rl.setOnClickListener { save() }
        // Setting empty text fires the watcher, which hides this button again.
        tv_cancel.setOnClickListener {
            et_nick_name.setText("")
        }
        et_nick_name.addTextChangedListener(object :TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Visibility tracks the whole current text, not the edit, so typing "a" shows the
                // button and deleting it hides it.
                if (s!!.isNotEmpty()){
                    tv_cancel.visibility = View.VISIBLE
                }else{
                    tv_cancel.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    // An empty field is still returned with result code 52002.
    private fun save() {
        val nickname = et_nick_name.text.toString()
        val intent = Intent()
        intent.putExtra("nickname", nickname)
        // 昵称的返回码
        setResult(52002, intent)
        finish()
    }
}
