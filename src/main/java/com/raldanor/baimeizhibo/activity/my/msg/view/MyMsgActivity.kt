/*
 * Shows the message hub: a title bar with a back button, four entries that each open their own
 * message activity, and a reply list fed by ReplyPresenter through the ReplyContract.View
 * callbacks. initView builds the views and the list, then attaches this activity to the presenter;
 * initData calls loadData, which asks for the first page of replies. Pull-to-refresh is switched
 * off, so a load starts only from initData or the retry button, and the swipe spinner is turned on
 * and off in code around each request.
 */
package com.raldanor.baimeizhibo.activity.my.msg.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.widget.Button
import android.widget.Toast

import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.my.msg.contract.ReplyContract
import com.raldanor.baimeizhibo.activity.my.msg.presenter.ReplyPresenter
import com.raldanor.baimeizhibo.adapter.my.msg.MyMsgAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.MyMsgCommentBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.view.ViewStyler

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_my_msg.*

import org.jetbrains.anko.startActivity

/**
 * 我的消息页面。
 */
class MyMsgActivity : BaseInjectorActivity(), ReplyContract.View {

    @Inject
    lateinit var presenter: ReplyPresenter

    private lateinit var adapter: MyMsgAdapter

    /**
     * Set back to 1 before every request, so this screen only ever asks for the first page.
     */
    private var page = 1

    private var hasMore = true

    override fun getLayoutId(): Int {
        return R.layout.activity_my_msg
    }

    override fun initView() {
        setupViews()
        setupList()
        presenter.attachView(this)
    }

    override fun initData() {
        loadData()
    }

    /**
     * When offline, no request is sent; the empty layout is shown instead, and its retry button
     * calls loadData again, so each tap checks the network anew.
     */
    private fun loadData() {
        if (CommonUtils.isNetworkAvailable(this)) {
            swipeLayout.isRefreshing = true
            hideEmptyLayout()

            page = 1
            hasMore = true
            // The !! throws a NullPointerException when UserSession has no user id, so this screen
            // needs a logged-in user.
            presenter.loadReplies(page, UserSession.getUserId()!!)

        } else {
            showEmptyLayout(swipeLayout, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5~", -1,
                    R.mipmap.ic_empty_box,
                    object : ViewStyler() {
                        override fun applyToButton(button: Button?) {
                            button?.text = "\u91cd\u8bd5"
                            button?.setOnClickListener {
                                loadData()
                            }
                        }
                    })
        }
    }

    override fun showError(message: String) {
        // Only the spinner is cleared here; the message itself is not displayed.
        swipeLayout.isRefreshing = false
    }

    override fun showReplyRefresh(bean: MyMsgCommentBean) {
        swipeLayout.isRefreshing = false

    }

    private fun setupList() {
        // Text handed to the adapter's callback is shown as a short toast.
        adapter = MyMsgAdapter(arrayListOf()) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

        val layoutManager = LinearLayoutManager(this)
        list_view.layoutManager = layoutManager

        list_view.adapter = adapter
        // Disabling the layout blocks the pull gesture, but setting isRefreshing in loadData and
        // the callbacks still shows the spinner; the listener set below does nothing.
        swipeLayout.isEnabled = false
        swipeLayout.setColorSchemeResources(R.color.yellow)
        swipeLayout.setOnRefreshListener(NoOpRefreshListener)

    }

    private fun setupViews() {
        setupStatusBar()
        setupTitleBar("\u6d88\u606f")
        title_left_img.setImageDrawable(
                ContextCompat.getDrawable(this,
                        R.mipmap.back))
        title_text.text = resources.getString(R.string.my_msg)

        title_left_rl.setOnClickListener {
            this.finish()
        }

        my_msg_comment.setOnClickListener {
            startCommentActivity()
        }

        my_msg_praise.setOnClickListener {
            startPraiseActivity()
        }

        my_msg_at.setOnClickListener {
            startAtActivity()
        }

        my_msg_notification.setOnClickListener {
            startNotifyActivity()
        }
    }

    private fun startCommentActivity() {
        startActivity<MyMsgCommentActivity>()
    }

    private fun startNotifyActivity() {
        startActivity<MyMsgNotifyActivity>()
    }

    private fun startPraiseActivity() {
        startActivity<MyMsgPraiseActivity>()
    }

    private fun startAtActivity() {
        startActivity<MyMsgAtActivity>()
    }
}
