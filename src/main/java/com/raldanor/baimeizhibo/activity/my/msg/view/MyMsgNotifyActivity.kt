/*
 * Shows the notification list screen with a title bar, a status bar and a RecyclerView holding two
 * empty-string entries. Tapping an item shows its string in a short toast. Pull-to-refresh is
 * turned off and given a listener that does nothing.
 */
package com.raldanor.baimeizhibo.activity.my.msg.view

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.adapter.my.msg.MyMsgNotifyAdapter
import com.raldanor.baimeizhibo.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_msg_notify.*

class MyMsgNotifyActivity: BaseActivity() {
    
    private lateinit var notifyAdapter: MyMsgNotifyAdapter

    // Refresh listener with an empty body, attached to the swipe layout even though refreshing is
    // disabled.
    private object RefreshNoOpListener : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_msg_notify)
        setupTitleBar(resources.getString(R.string.my_msg_notification))
        setupStatusBar()
        setupList()

    }

    private fun setupList() {
        notifyAdapter = MyMsgNotifyAdapter(mutableListOf()) {
            Toast.makeText(this,it,Toast.LENGTH_SHORT).show()
        }
        val layoutManager = LinearLayoutManager(this)
        list_view.run {
            this.layoutManager = layoutManager
            this.adapter = notifyAdapter
        }
        swipeLayout.run {
            // Disabling the layout blocks the pull gesture, so the refresh listener is never
            // triggered.
            isEnabled = false
            setColorSchemeResources(R.color.yellow)
            setOnRefreshListener(RefreshNoOpListener)
        }
        // Two entries, so the adapter shows two rows.
        val data = listOf("","")
        notifyAdapter.setItems(data)
    }
}
