/*
 * Lets the user pick one friend from a paged list, showing either the current user's followed
 * users or search results for the typed text, and hands the choice back to the calling screen.
 * Typing in the search box switches between the two modes and reloads page one; pull-to-refresh
 * does the same, and scrolling near the end asks for the next page. Every request goes through the
 * injected presenter, which answers through the on...Loaded callbacks and onError. Each callback
 * stops the refresh spinner, and that spinner's state also serves as the guard against overlapping
 * page requests.
 */
package com.raldanor.baimeizhibo.activity.video.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.video.contract.SelectFriendContract
import com.raldanor.baimeizhibo.activity.video.presenter.SelectFriendPresenter
import com.raldanor.baimeizhibo.adapter.my.video.VideoSelectFriendAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.VideoSelectFriendBean
import com.raldanor.baimeizhibo.bean.VideoSelectFriendListBean
import com.raldanor.baimeizhibo.bean.VideoSelectFriendSearchListBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.UserSession
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_video_select_friend.*
import org.jetbrains.anko.textColor

class VideoSelectFriendActivity : BaseInjectorActivity(), SelectFriendContract.View {

    @Inject
    lateinit var mVideoSelectFriendPresenter: SelectFriendPresenter
    /**
     * Chooses which pair of presenter calls is used; it is true only while the search box holds
     * non-empty text.
     */
    private var searching = false
    private lateinit var mAdapter: VideoSelectFriendAdapter
    /**
     * Page to request: loadFirstPage resets it to 1, and the scroll listener increments it before
     * each next-page request, so after page 1 the first scroll near the end asks for page 2.
     */
    private var pageNumber = 1
    private var userId:String = ""
    private var selectedFriendId = ""
    private var keyword = ""
    /**
     * Cleared when a next-page reply comes back empty, which stops further scroll-triggered loads;
     * only loadFirstPage sets it back to true.
     */
    private var hasMore = true
    /**
     * Runs after every edit. Non-empty text becomes the keyword and shows the clear icon, while
     * empty text drops back to the followed list. Either way it reloads page one, so each
     * keystroke sends a new request.
     */
    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val newKeyword = s.toString()
            if (newKeyword.length > 0) {
                keyword = newKeyword
                searching = true
                img_cancel.visibility = View.VISIBLE
            } else {
                searching = false
                img_cancel.visibility = View.GONE
            }
            loadFirstPage()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Extra keys under which the chosen friend's id and nickname go into the result intent.
     */
    companion object {
        const val FRIEND_ID = "friend_id"
        const val FRIEND_TITLE = "friend_title"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_select_friend
    }


    /**
     * The left button closes the screen and hides the keyboard, and the right button confirms the
     * choice. The clear icon empties the search box, and through the watcher this reloads the
     * followed list.
     */
    override fun initView() {
        title_left_text.text = resources.getString(R.string.video_cancel)
        title_left_text.textColor = ContextCompat.getColor(this, R.color.white)
        title_left_text.visibility = View.VISIBLE
        title_left_rl.setOnClickListener {
            finish()
            CommonUtils.hideKeyboard(this)
        }

        title_right_text.text = resources.getString(R.string.video_complete)
        title_right_text.visibility = View.VISIBLE
        title_right_rl.setOnClickListener {
            confirmSelection()
        }

        img_cancel.setOnClickListener { et_select_friend.setText("") }
        setupStatusBar()
        title_text.text = resources.getString(R.string.video_select_friend)
        setupRecyclerView()
        mVideoSelectFriendPresenter.attachView(this)
        // The watcher is added after attachView, because each text change it sees triggers a
        // presenter call.
        et_select_friend.addTextChangedListener(searchTextWatcher)
    }

    /**
     * Gathers every adapter item flagged isSelect, but returns only the first in list order. It
     * sets result code 54020 on the activity's own intent and finishes. If nothing is selected, it
     * shows a toast and the screen stays open.
     */
    private fun confirmSelection() {
        val selectedFriends = mutableListOf<VideoSelectFriendBean>()
        mAdapter.list.forEach { i ->
            if (i.isSelect) selectedFriends.add(i)
        }
        if (selectedFriends.isNotEmpty()) {
            CommonUtils.hideKeyboard(this)
            selectedFriendId = selectedFriends[0].id
            intent.putExtra(FRIEND_ID, selectedFriends[0].id)
            intent.putExtra(FRIEND_TITLE, selectedFriends[0].nickname)

            setResult(54020, intent)
            finish()
        } else {
            showToast("必须要选择一位好友哦~")
        }

    }

    override fun initData() {
        // Throws if the session holds no user id.
        userId = UserSession.getUserId()!!
        loadFirstPage()
    }

    /**
     * With a network, shows the spinner, hides the empty view, resets paging and requests page 1
     * for the current mode. Without one, it shows an empty layout whose button calls this method
     * again.
     */
    private fun loadFirstPage() {

        if (CommonUtils.isNetworkAvailable(this)) {
            swipeLayout.setRefreshing(true)
            hideEmptyLayout()
            pageNumber = 1
            hasMore = true
            if (searching) {
                mVideoSelectFriendPresenter.searchSelectFriends(pageNumber, keyword)
            } else {
                mVideoSelectFriendPresenter.loadSelectFriends(pageNumber, userId)
            }
        } else {
            showEmptyLayout(swipeLayout, "网络异常，请检查网络后重试~",
                -1, R.mipmap.ic_empty_box,
                object : ViewStyler() {
                    override fun applyToButton(button: Button?) {
                        button?.text = "重试"
                        button?.setOnClickListener {
                            loadFirstPage()
                        }
                    }

                })
        }

    }

    /**
     * Sends the pageNumber that the scroll listener has already incremented.
     */
    private fun loadNextPage() {
        if (CommonUtils.isNetworkAvailable(this)) {
            swipeLayout.setRefreshing(true)
            if (searching) {
                mVideoSelectFriendPresenter.searchMoreSelectFriends(pageNumber, keyword)
            } else {
                mVideoSelectFriendPresenter.loadMoreSelectFriends(pageNumber, userId)
            }
        } else {
            showNetworkError()
        }
    }

    /**
     * A non-empty first page of search results replaces the adapter contents. An empty one shows
     * the empty layout with its button hidden.
     */
    override fun onSearchSelectFriendsLoaded(it: VideoSelectFriendSearchListBean) {
        swipeLayout.setRefreshing(false)
        if (it.userlist.isNotEmpty()) {
            hideEmptyLayout()
            mAdapter.setItems(it.userlist)
        } else {
            showEmptyLayout(swipeLayout, "没有更多好友~", -1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.visibility = View.GONE
                }
            })
        }
    }

    /**
     * A non-empty next page is appended. An empty one ends paging until the next first-page load.
     */
    override fun onMoreSearchSelectFriendsLoaded(it: VideoSelectFriendSearchListBean) {
        swipeLayout.setRefreshing(false)
        if (it.userlist.isNotEmpty()) {
            mAdapter.addItems(it.userlist)
        } else {
            hasMore = false
        }
    }

    /**
     * Same handling as the search reply, but it reads attentUserList.
     */
    override fun onSelectFriendListLoaded(it: VideoSelectFriendListBean) {
        swipeLayout.setRefreshing(false)
        if (it.attentUserList.isNotEmpty()) {
            hideEmptyLayout()
            mAdapter.setItems(it.attentUserList)

        } else {
            showEmptyLayout(swipeLayout, "没有更多好友~",
                -1, R.mipmap.ic_empty_box,
                object : ViewStyler() {
                    override fun applyToButton(button: Button?) {
                        button?.visibility = View.GONE
                    }
                }
            )
        }
    }

    override fun onMoreSelectFriendListLoaded(it: VideoSelectFriendListBean) {
        swipeLayout.setRefreshing(false)
        if (it.attentUserList.isNotEmpty()) {
            mAdapter.addItems(it.attentUserList)
        } else {
            hasMore = false
        }
    }

    /**
     * Stopping the spinner also lets the scroll listener request pages again.
     */
    override fun onError(it: String) {
        swipeLayout.setRefreshing(false)
        showToast(it)
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoSelectFriendPresenter.detachView()
    }


    private fun setupRecyclerView() {
        // The adapter's callback receives a friend item, and refreshAdapter redraws the list.
        mAdapter = VideoSelectFriendAdapter(ArrayList()) { refreshAdapter(it) }
        val layoutManager = LinearLayoutManager(this)
        list_view.setLayoutManager(layoutManager)
        list_view.setHasFixedSize(true)
        list_view.adapter = mAdapter
        swipeLayout.isEnabled = true
        swipeLayout.setColorSchemeResources(R.color.yellow)
        // loadFirstPage also resets pageNumber, so the reset here repeats it.
        swipeLayout.setOnRefreshListener {
            pageNumber = 1
            loadFirstPage()
        }
        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // load the next page once the list is scrolled to within four items of its end
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                // With 20 items and index 16 fully visible, 16 >= 16 and 16 > 0, so a load is due.
                // Lists of four items or fewer never trigger it.
                val loadMore = lastVisibleItem >= mAdapter.getItemCount() - 4 && mAdapter.getItemCount() - 4 > 0

                // isRefreshing stays true from a request until its callback, so one page is never
                // requested twice while a load is in flight.
                if (!swipeLayout.isRefreshing && loadMore && hasMore) {
                    pageNumber++

                    loadNextPage()
                }
            }
        })
    }

    /**
     * Ignores its argument and redraws every row, so each row's selection state is shown again.
     */
    private fun refreshAdapter(selectFriendBean: VideoSelectFriendBean) {
        mAdapter.notifyDataSetChanged()
    }
}
