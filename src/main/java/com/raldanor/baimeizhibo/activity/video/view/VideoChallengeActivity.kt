/*
 * Shows a paged list of challenges, either all of them or the results for the text typed in
 * et_challenge, and returns the tapped one to the caller. Each text change switches isSearching
 * and calls reload, which resets paging and asks the presenter for page 1. The presenter answers
 * through the on...Loaded and onError callbacks, which replace or append adapter items and stop
 * the spinner. Scrolling near the end of the list increments page and calls loadMore.
 * swipeLayout.isRefreshing also acts as the in-flight flag that blocks a second page request.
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
import com.raldanor.baimeizhibo.activity.video.contract.ChallengeListContract
import com.raldanor.baimeizhibo.activity.video.presenter.ChallengeListPresenter
import com.raldanor.baimeizhibo.adapter.my.video.VideoChallengeAdapter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.VideoChallengeBean
import com.raldanor.baimeizhibo.bean.VideoChallengeListBean
import com.raldanor.baimeizhibo.bean.VideoSearchChallengeListBean
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import kotlinx.android.synthetic.main.activity_video_challenge.*
import org.jetbrains.anko.textColor

class VideoChallengeActivity : BaseInjectorActivity(), ChallengeListContract.View {
    /**
     * First page of search results replaces the adapter contents; an empty result only stops the
     * spinner.
     */
    override fun onSearchChallengeListLoaded(list: VideoSearchChallengeListBean) {
        swipeLayout.isRefreshing = false
        if (!list.topiclist.isEmpty()) {
            mAdapter.setItems(list.topiclist)
        }
    }

    /**
     * An empty follow-up page clears hasMore, which stops the scroll listener from asking for more
     * until reload sets it again.
     */
    override fun onMoreSearchChallengeListLoaded(list: VideoSearchChallengeListBean) {
        swipeLayout.isRefreshing = false
        if (!list.topiclist.isEmpty()) {
            mAdapter.addItems(list.topiclist)
        } else {
            hasMore = false
        }
    }

    lateinit var mVideoChallengePresenter: ChallengeListPresenter
    private lateinit var mAdapter: VideoChallengeAdapter
    /**
     * Page of the latest request: set to 1 by reload, incremented by the scroll listener before
     * loadMore, and decremented when that request fails.
     */
    private var page = 1

    private var hasMore = true
    /**
     * True while et_challenge holds text; reload and loadMore use it to choose between the search
     * and plain presenter calls.
     */
    private var isSearching = false
    /**
     * Holds the last non-empty text; it keeps its old value after the field is cleared but is then
     * unused, since isSearching is false.
     */
    private var keyword = ""

    /**
     * Every edit triggers a fresh reload, so typing "ab" issues two requests, first for "a" and
     * then for "ab".
     */
    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.toString().isNotEmpty()) {
                keyword = s.toString()
                isSearching = true
                img_cancel.visibility = View.VISIBLE
            } else {
                isSearching = false
                img_cancel.visibility = View.GONE
            }
            reload()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    override fun initView() {
        title_left_text.text = resources.getString(R.string.video_cancel)
        title_left_text.textColor = ContextCompat.getColor(this@VideoChallengeActivity, R.color.white)
        title_left_text.visibility = View.VISIBLE
        title_left_rl.setOnClickListener {
            finish()
            CommonUtils.hideKeyboard(this@VideoChallengeActivity)
        }
        // Clearing the text fires afterTextChanged with an empty value, which turns search off and
        // reloads the full list.
        img_cancel.setOnClickListener {
            et_challenge.setText("")
        }
        setupStatusBar()
        title_text.text = resources.getString(R.string.video_add_challenge)
        // setupList assigns the lateinit mAdapter that the load callbacks use.
        setupList()
        et_challenge.addTextChangedListener(searchTextWatcher)
        mVideoChallengePresenter.attachView(this)

    }

    override fun initData() {
        reload();
    }

    /**
     * A non-empty first page replaces the items; an empty one covers swipeLayout with the empty
     * layout, and HideButtonCallback hides its button.
     */
    override fun onChallengeListLoaded(list: VideoChallengeListBean) {
        swipeLayout.isRefreshing = false
        if (!list.topicList.isEmpty()) {
            hideEmptyLayout()
            mAdapter.setItems(list.topicList)
        } else {
            showEmptyLayout(swipeLayout,"没有更多收到的挑战了~",-1,R.mipmap.ic_empty_box,object : HideButtonCallback(){

            })
        }
    }

    override fun onMoreChallengeListLoaded(list: VideoChallengeListBean) {
        swipeLayout.isRefreshing = false
        if (!list.topicList.isEmpty()) {
            mAdapter.addItems(list.topicList)
        } else {
            hasMore = false
        }
    }

    /**
     * Handles failures of both first and follow-up pages; page never drops below 1.
     */
    override fun onError(message: String) {
        swipeLayout.isRefreshing = false
        // A failed next page is asked for again on the next scroll.
        if (page > 1) page--
        showToast(message)
    }

    /**
     * When online, this starts again from page 1 in the current mode; when offline, it shows an
     * empty layout whose retry button calls reload again.
     */
    private fun reload() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // The scroll listener checks this flag and skips loading while it is set; every
            // presenter callback clears it.
            swipeLayout.isRefreshing = true
            hideEmptyLayout()
            page = 1

            hasMore = true
            if (isSearching) {
                mVideoChallengePresenter.searchChallenges(page, keyword)
            } else {
                mVideoChallengePresenter.loadChallenges(page)
            }

        } else {
            showEmptyLayout(swipeLayout,"网络异常，请检查网络后重试~",-1,R.mipmap.ic_empty_box,object :ViewStyler(){
                override fun applyToButton(button: Button?) {
                    button?.let {
                        button.text = "重试"
                    }
                    button?.setOnClickListener {
                        reload()
                    }

                }

            })
        }
    }

    /**
     * Expects page to be incremented already by the scroll listener; it leaves hasMore unchanged.
     */
    private fun loadMore() {
        if (CommonUtils.isNetworkAvailable(this)) {
            swipeLayout.isRefreshing = true
            if (isSearching) {
                mVideoChallengePresenter.searchMoreChallenges(page,keyword)
            } else {
                mVideoChallengePresenter.loadMoreChallenges(page)
            }
        } else {
            // No request was sent, so the next scroll asks for this page again.
            page--
            showNetworkError()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_video_challenge

    /**
     * Pairs with the attachView call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mVideoChallengePresenter.detachView()
    }

    private fun setupList() {
        mAdapter = VideoChallengeAdapter(list = mutableListOf(), onClick = {
            returnChallenge(it)
        })
        val layoutManager = LinearLayoutManager(this)

        list_view.run {
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            adapter = this@VideoChallengeActivity.mAdapter
        }
        swipeLayout.run {
            isEnabled = true
            setColorSchemeResources(R.color.yellow)
            // Pull-to-refresh restarts from page 1 in whichever mode isSearching selects.
            setOnRefreshListener {
                page = 1
                reload()
            }
        }

        list_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page once the list is within four items of its end
                val isScrollEnd = layoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.getItemCount() - 4 && mAdapter.itemCount - 4 > 0
                // Example: with 20 items, loading starts once position 16 or later is fully
                // visible; a list of 4 or fewer items never loads more.
                if (!swipeLayout.isRefreshing && isScrollEnd) {
                    if (hasMore) {
                        page++
                        loadMore()
                    }
                }
            }
        })
    }


    /**
     * Uses the intent that started this activity as the result data, adds challenge_id and
     * challenge_title, and returns it with result code 54018 before finishing.
     */
    private fun returnChallenge(bean: VideoChallengeBean) {
        intent.putExtra("challenge_id", bean.id)
        intent.putExtra("challenge_title", bean.title)
        setResult(54018, intent)
        finish()
    }

}
