/*
 * Runs a vertical, one-video-per-page short video feed with like, follow, share and a comment
 * popup. A presenter loads list pages into showFirstVideos and showMoreVideos, and it delivers
 * video details to showVideoDetail. The ViewPagerLayoutManager listener requests a detail whenever
 * a page is first laid out or selected, and it asks for the next list page when the last item is
 * selected. bindVideoItem then points the view fields at the current item's views and starts
 * playback. The comment popup shares videoId, replyId and commentPage with the rest of the
 * fragment, and it can only open after a detail has been bound.
 */
package com.raldanor.baimeizhibo.fragment.home.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity
import com.raldanor.baimeizhibo.adapter.CommentAdapter
import com.raldanor.baimeizhibo.adapter.home.HomeListVideoAdapter
import com.raldanor.baimeizhibo.api.CommentApi
import com.raldanor.baimeizhibo.api.ListCallback
import com.raldanor.baimeizhibo.api.ResultCallback
import com.raldanor.baimeizhibo.api.VideoApi
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.CommentListInfo
import com.raldanor.baimeizhibo.bean.FirstVideoAboutBean
import com.raldanor.baimeizhibo.bean.HomeVideoBean
import com.raldanor.baimeizhibo.bean.MyShareBean
import com.raldanor.baimeizhibo.bean.ShareBean
import com.raldanor.baimeizhibo.fragment.home.contract.HomeVideoContract
import com.raldanor.baimeizhibo.fragment.home.presenter.HomeVideoPresenterImpl
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.ImageLoader
import com.raldanor.baimeizhibo.utils.ShareUtils
import com.raldanor.baimeizhibo.utils.encodeText
import com.raldanor.baimeizhibo.utils.log.Chrisl
import com.raldanor.baimeizhibo.utils.view.ViewStyler
import com.raldanor.baimeizhibo.widget.MediaController
import com.raldanor.baimeizhibo.widget.SpaceItemDecoration
import com.raldanor.baimeizhibo.widget.emoji.EmojiBoard
import com.raldanor.baimeizhibo.widget.emoji.EmojiUtils
import com.raldanor.baimeizhibo.widget.videolayoutmanager.OnViewPagerListener
import com.raldanor.baimeizhibo.widget.videolayoutmanager.ViewPagerLayoutManager

import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_recycler_home.*
import org.jetbrains.anko.support.v4.startActivity

class HomeRecyclerFragment : BaseInjectorFragment(), HomeVideoContract.HomeVideoView {
    /**
     * Current video list page, starting at 1. It is raised when the last item is selected, reset
     * to 1 by a refresh, and lowered again when a page request is not sent or fails.
     */
    private var page = 1
    /**
     * Comment page shown in the popup. It is reset to 1 when the popup opens and after posting,
     * and load-more raises it.
     */
    private var commentPage = 1
    /**
     * Id of the selected video. Comment loading, posting and the retry in showError all use it.
     */
    private var videoId = ""
    /**
     * Id of the comment being replied to, or empty for a top-level comment. The popup's dismiss
     * listener and a successful post both clear it.
     */
    private var replyId = ""
    private lateinit var commentPopupText: TextView
    private lateinit var commentRecView: XRecyclerView
    private lateinit var commentList: MutableList<CommentListInfo>
    /**
     * This field and the view references below it stay null until the first video detail is bound.
     * Every later call to bindVideoItem replaces them with the views of the current item.
     */
    private var videoView: PLVideoTextureView? = null
    private var loadingText: TextView? = null
    private var loadingImage: ImageView? = null
    private var mediaController: MediaController? = null
    private lateinit var layoutManager: ViewPagerLayoutManager
    private var titleText: TextView? = null
    private var nicknameText: TextView? = null
    private var topicText: TextView? = null
    private var avatar: CircleImageView? = null
    private var likeCountText: TextView? = null
    private var commentCountText: TextView? = null
    private var followIcon: ImageView? = null
    private var likeIcon: ImageView? = null
    private var shareIcon: ImageView? = null
    private var commentLayout: LinearLayout? = null
    private lateinit var adapter: HomeListVideoAdapter
    /**
     * Assigned outside this class. It must be set before initViewOnViewCreated attaches this view
     * to it.
     */
    lateinit var presenter: HomeVideoPresenterImpl
    private lateinit var commentPopup: PopupWindow
    private lateinit var commentAdapter: CommentAdapter
    /**
     * Assigned only in bindVideoItem. showCommentInput and the popup's dismiss listener read it,
     * so the comment popup works only after a detail has been bound.
     */
    private lateinit var infoLayout: RelativeLayout
    private lateinit var inputLayout: LinearLayout
    private lateinit var emojiButton: ImageView
    private lateinit var editText: EditText
    private lateinit var sendButton: Button
    private lateinit var emojiBoard: EmojiBoard
    private lateinit var inputMethodManager: InputMethodManager
    companion object {
        fun newInstance(): HomeRecyclerFragment{
            return HomeRecyclerFragment()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_home
    }

    override fun initViewOnViewCreated() {
        // Attaching the view before any load starts ensures presenter callbacks find a view to
        // report to.
        presenter.attachView(this)
        setupVideoList()
    }
    private fun setupVideoList(){
        layoutManager = ViewPagerLayoutManager(context, OrientationHelper.VERTICAL)
        adapter = HomeListVideoAdapter(ArrayList())
        list_view.layoutManager = layoutManager
        list_view.adapter = adapter
        setupViewPager()
        // This blocks the pull gesture, so the refresh listener below never fires from a swipe.
        // Setting isRefreshing still shows the spinner as a loading indicator.
        swipe_view.isEnabled = false
        swipe_view.setColorSchemeResources(R.color.yellow)
        swipe_view.setOnRefreshListener {
            page = 1
            loadVideos()
        }
        // Must be set before setupCommentPopup, because the popup's listeners use it.
        inputMethodManager=context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        setupCommentPopup()
    }

    private fun setupCommentPopup(){

        val popViewCommon = LayoutInflater.from(context).inflate(R.layout.popwindow_video_comment, null)
        commentPopupText = popViewCommon.findViewById(R.id.tv_video_popupwindow_comment)
        commentRecView=popViewCommon.findViewById(R.id.rlv_video_popupwindow)
        editText = popViewCommon.findViewById(R.id.message_TextView)
        commentRecView.setHasFixedSize(true)
        commentRecView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        commentRecView.addItemDecoration(SpaceItemDecoration(0))
        // The adapter receives this same list, so every update clears it or adds to it in place
        // and then notifies the adapter.
        commentList = ArrayList()
        commentAdapter = CommentAdapter(context, commentList)
        commentRecView.adapter = commentAdapter
        emojiBoard = popViewCommon.findViewById(R.id.video_emojiboard)
        emojiBoard.visibility = View.GONE
        inputLayout = popViewCommon.findViewById(R.id.rongClould_LinearLayout)
        emojiButton = popViewCommon.findViewById(R.id.message_emg_Iamge)
        sendButton = popViewCommon.findViewById(R.id.message_send_button)
        sendButton.isEnabled = false
        // Full width and 800 px tall, and focusable so the EditText inside can take keyboard
        // input.
        commentPopup = PopupWindow(
                popViewCommon,
                ViewGroup.LayoutParams.MATCH_PARENT,
                800, true)
        commentPopup.animationStyle = R.style.mypopwindow_anim_style
        commentPopup.isOutsideTouchable = true
        commentPopup.isFocusable = true
        commentPopup.isTouchable = true
        commentPopup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_rec_white_top_radius10))
        //禁止下拉刷新
        commentRecView.setPullRefreshEnabled(false)
        commentRecView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
            }

            // The page is raised before the request, and its results are appended to the list.
            override fun onLoadMore() {
                commentPage++
                CommentApi.getInstance(context).getCommentList(videoId, commentPage, object : ListCallback<CommentListInfo> {
                    override fun onSuccess(bean: List<CommentListInfo>) {
                        // A page of 20 or more items keeps load-more on, because more may follow.
                        // With 20 items loading continues, and with 19 it stops.
                        commentRecView.setLoadingMoreEnabled(bean.size > 19)
                        commentList.addAll(bean)
                        commentAdapter.notifyDataSetChanged()
                        commentRecView.loadMoreComplete()
                    }

                    override fun onError(it: String?) {
                        commentRecView.loadMoreComplete()
                        // On error commentPage stays raised, and load-more is turned off.
                        commentRecView.setLoadingMoreEnabled(false)
                    }
                })
            }
        })
        emojiButton.setOnClickListener {
            // Toggles the emoji board and hides the soft keyboard, so the two never cover the
            // popup together.
            emojiBoard.visibility = if (emojiBoard.visibility == View.GONE) View.VISIBLE else View.GONE
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
        }
        emojiBoard.setItemClickListener { emoji, _ ->
            if (EmojiUtils.DELETE == emoji) {
                // The delete emoji sends a DEL key-down, which removes text through the normal key
                // handling. Any other emoji is inserted at the cursor as a spannable sized to the
                // text.
                editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            } else {
                editText.text.insert(editText.selectionStart, EmojiUtils.toSpannable(emoji, editText.textSize))
            }
        }
        //发送评论
        sendButton.setOnClickListener {
            emojiBoard.visibility = View.GONE
            // Sends with the current replyId and an empty atId, so a reply goes out only after a
            // comment row has been tapped.
            toVideoComment(videoId, editText.text.toString(), replyId, "")
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The send button is enabled only while the box holds text. It starts out
                // disabled.
                sendButton.isEnabled = editText.text.isNotEmpty()
            }
        })

        //点击弹窗其他区域收起键盘
        popViewCommon.setOnClickListener {
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.setText("")//键盘隐藏后，文本内容也随之清空
        }
        //回复某人
        commentAdapter.setListener(object : CommentAdapter.CommentClickListener {
            override fun onCommentClick(info: CommentListInfo) {
                // The next send becomes a reply to this comment, and the hint shows whose comment
                // it is.
                replyId = info.id
                editText.hint = "回复 " + info.cu_nickname
            }
        })

        commentPopup.setOnDismissListener {
            // Undoes showCommentInput and the reply state: it clears replyId, restores the default
            // hint, shows the info overlay and hides the input row.
            replyId = ""
            editText.hint = "说点什么吧..."
            //键盘关闭
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
            infoLayout.visibility = View.VISIBLE
            inputLayout.visibility = View.GONE
            commentPopup.isOutsideTouchable = true
        }
    }
    /**
     * superId is the reply target, and it is empty for a top-level comment.
     */
    private fun toVideoComment(commentedVideoId: String, content: String, superId: String, atId: String) {
        // The content goes through encodeText before it is sent.
        CommentApi.getInstance(context).addComment(commentedVideoId, content.encodeText(), superId, atId, object : ResultCallback<String> {
            override fun onSuccess(bean: String) {
                showToast("评论发表成功")
                replyId = ""
                editText.hint = "说点什么吧..."
                //键盘关闭
                inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
                editText.setText("")//键盘隐藏后，文本内容也随之清空
                // Reads the count shown on screen, which bindVideoItem set from the video's
                // comment total. A shown "12" becomes "13".
                val commentCount = commentCountText?.text.toString().trim().toInt()
                commentCountText?.text = (commentCount + 1).toString()
                // Resetting to page 1 and replacing the list means a later load-more continues
                // from page 2.
                commentPage=1
                CommentApi.getInstance(context).getCommentList(videoId, commentPage, object : ListCallback<CommentListInfo> {
                    override fun onSuccess(bean: List<CommentListInfo>) {
                        commentRecView.setLoadingMoreEnabled(bean.size > 19)
                        commentList.clear()
                        commentList.addAll(bean)
                        commentAdapter.notifyDataSetChanged()
                        commentRecView.loadMoreComplete()
                    }

                    override fun onError(it: String?) {
                        commentRecView.loadMoreComplete()
                        commentRecView.setLoadingMoreEnabled(false)
                    }
                })
            }

            override fun onError(message: String) {
                // The typed text and the reply target are kept, so the user can send again.
                showToast(message)
            }
        })
    }
    /**
     * The parameter shadows the field of the same name, and both callers set the field to 1 first.
     * The popup opens immediately, and the list is replaced when the response arrives, so the old
     * list can show briefly.
     */
    private fun loadComments(commentPage: Int) {
        //加载评论列表
        CommentApi.getInstance(context).getCommentList(videoId, commentPage, object : ListCallback<CommentListInfo> {
            override fun onSuccess(bean: List<CommentListInfo>) {
                commentRecView.setLoadingMoreEnabled(bean.size > 19)
                commentList.clear()
                commentList.addAll(bean)
                commentAdapter.notifyDataSetChanged()
                commentRecView.loadMoreComplete()
            }

            override fun onError(it: String?) {
                // Unlike load-more, an error here leaves the load-more setting unchanged.
                commentRecView.loadMoreComplete()
            }
        })
        //弹出评论弹窗
        commentPopup.showAtLocation(commentLayout, Gravity.BOTTOM, 0, 0)
        showCommentInput()
    }

    /**
     * Swaps the item's info overlay for the popup's input row, then focuses the box and asks for
     * the keyboard. The popup's dismiss listener reverses this.
     */
    private fun showCommentInput() {
        infoLayout.visibility = View.GONE
        inputLayout.visibility = View.VISIBLE
        editText.isEnabled = true
        editText.requestFocus()
        inputMethodManager.showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    override fun initDataOnViewCreated() {
        // page is still 1 here, so the first page is requested.
        loadVideos()
    }

    /**
     * The caller has already raised page, so this requests the new value.
     */
    private fun requestNextPage() {
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            swipe_view.isRefreshing = true
            presenter.loadMoreVideos(page)
        } else {
            // No request was sent, so the next scroll asks for this page again.
            page--
            showNetworkError()
        }
    }

    /**
     * Requests page as it stands, and the refresh listener sets it to 1 first. When offline, it
     * shows an empty layout whose button calls this method again.
     */
    private fun loadVideos() {
        if (CommonUtils.isNetworkAvailable(activity!!)) {
            swipe_view.isRefreshing = true
            hideEmptyLayout()
            presenter.loadFirstVideos(page)
        } else {
            showEmptyLayout(swipe_view, "网络异常，请检查网络后重试~", -1, R.mipmap.ic_empty_box, object : ViewStyler() {
                override fun applyToButton(button: Button?) {
                    button?.text = "重试"
                    button?.setOnClickListener {
                        loadVideos()
                    }
                }
            })
        }
    }


    private fun setupViewPager() {
        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                Chrisl.log("onInitComplete")
                // Reads adapter item 0, which holds the first page once the layout is complete.
                val firstData = adapter.getVideo(0)
                videoId = firstData.id
                requestVideoDetail(firstData.id)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Chrisl.log("释放位置:" + position + " 下一页:" + isNext)
                // Uses the index of an attached child of list_view, not an adapter position.
                // Scrolling forward releases child 0, and scrolling back releases child 1.
                val index = if (isNext) 0 else 1
                releaseVideoView(index)
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                if (isBottom) {
                    // Raised before the request, so with page 1 the request asks for page 2.
                    page += 1
                    requestNextPage()
                }
                Chrisl.log("选中位置:" + position + "  是否是滑动到底部:" + isBottom)
                // The detail for the selected video arrives later in showVideoDetail.
                val selectedData = adapter.getVideo(position)
                videoId = selectedData.id
                requestVideoDetail(selectedData.id)
            }
        })
    }
    private fun releaseVideoView(index: Int) {
        // Stops the player inside the child at this index, so only the bound page keeps playing.
        val view = list_view.getChildAt(index)
        val videoView = view.findViewById<PLVideoTextureView>(R.id.video_view1)

        videoView.pause()
        videoView.stopPlayback()
    }

    private fun requestVideoDetail(videoId: String) {
        presenter.loadVideoDetail(videoId)
    }

    /**
     * Works on the first attached child of list_view, taken as the current page. Each call rebinds
     * every field and click listener to that child's views, then configures the player and starts
     * playback.
     */
    private fun bindVideoItem(videoInfo: HomeVideoBean, videoId: String) {
        val firstView = list_view.getChildAt(0)
        val viewHolder = list_view.getChildViewHolder(firstView)
        viewHolder as HomeListVideoAdapter.ViewHolder
        nicknameText = viewHolder.userNameText
        topicText = viewHolder.topicText
        avatar = viewHolder.videoIcon
        videoView = firstView.findViewById(R.id.video_view1)
        likeCountText = viewHolder.likeNumText
        loadingText = viewHolder.loadingText
        loadingImage = viewHolder.loadingImageView
        mediaController = viewHolder.mediaController
        titleText = viewHolder.titleText
        commentCountText = viewHolder.commentNumText
        likeIcon = viewHolder.heartImage
        followIcon = viewHolder.videoFocusImage
        shareIcon = viewHolder.shareImage
        commentLayout = viewHolder.bottomVideoLayout
        infoLayout = viewHolder.infoLayout
        // The nickname is shown with a leading "@".
        nicknameText?.text = "@" + videoInfo.video.nickname
        titleText?.text = videoInfo.video.video_title
        topicText?.text = videoInfo.video.topic_title
        likeCountText?.text = videoInfo.video.thumb.toString()
        commentCountText?.text = videoInfo.video.comment.toString()
        if (avatar != null) {
            ImageLoader.loadImageWithPlaceholder(context, videoInfo.video.headimgurl, avatar!!)
        }
        // The selected state mirrors whether the user has liked the video. toggleLike reads this
        // state to decide the result and then flips it.
        likeIcon?.isSelected = videoInfo.isThumbVideo
        // The follow icon is hidden for users already followed.
        if (videoInfo.isAttentUser) {
            followIcon?.visibility = View.GONE
        } else {
            followIcon?.visibility = View.VISIBLE
        }

        nicknameText?.setOnClickListener {
            startActivity<UserInfoActivity>(UserInfoActivity.USERID to videoInfo.video.userid)
        }
        avatar?.setOnClickListener {
            startActivity<UserInfoActivity>(UserInfoActivity.USERID to videoInfo.video.userid)
        }
        followIcon?.setOnClickListener {
            // A failure comes back through showAttentionFailed.
            presenter.updateAttention(videoInfo.video.userid, AppConfig.userId, "1")
        }
        shareIcon?.setOnClickListener {
            requestShare(videoInfo.video.userid, videoId, videoInfo.video.coverurl)
        }
        likeIcon?.setOnClickListener {
            toggleLike(videoId)
        }
        // The comment icon and the bottom bar both open the popup at comment page 1.
        firstView.findViewById<View>(R.id.iv_comment).setOnClickListener {
            commentPage=1
            loadComments(commentPage)
        }
        commentLayout?.setOnClickListener {
            commentPage=1
            loadComments(commentPage)
        }
        // The player is configured before the path is set, so its options and listeners apply to
        // this video.
        setupPlayer()
        playVideo(videoInfo.video.downloadurl)
    }
    /**
     * Makes the same API call to like and to unlike, and the current icon state decides which it
     * was. A selected icon with "5" becomes "4" and unselected, and an unselected icon with "5"
     * becomes "6".
     */
    private fun toggleLike(videoId: String) {
        VideoApi.getInstance(context).thumbVideo(videoId, object : ResultCallback<String> {
            override fun onSuccess(bean: String) {
                showToast(if (likeIcon!!.isSelected) "取消点赞" else "点赞成功")
                val likeNum = likeCountText?.text.toString().trim().toInt()
                likeCountText?.text = (if (likeIcon!!.isSelected) likeNum - 1 else likeNum + 1).toString()
                likeIcon!!.isSelected = !likeIcon!!.isSelected
            }

            override fun onError(message: String) {
                showToast(message)
            }
        })
    }
    private fun requestShare(userId: String, videoId: String, coverUrl: String) {
        presenter.loadShareList(userId, videoId, coverUrl)
    }
    /**
     * Public so the host can pause and resume the bound player. Both do nothing before the first
     * bind.
     */
    fun pauseVideo() {
        videoView?.pause()
    }

    fun resumeVideo() {
        // Waits 100 ms before starting the player.
        videoView?.postDelayed({
            videoView!!.start()
        }, 100)
    }

    private fun playVideo(path: String) {
        // The loading indicators stay up until the info listener in setupPlayer sees the first
        // rendered frame.
        loadingText?.visibility = View.VISIBLE
        loadingImage?.visibility = View.VISIBLE
        videoView?.looping = true
        videoView?.setVideoPath(path)
        videoView?.postDelayed({
            videoView!!.start()
        }, 100)
    }

    /**
     * Sets each integer option on the player as given. For example, the timeout is 10 * 1000 =
     * 10000.
     */
    private fun setupPlayer() {
        val options = AVOptions()
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000)
        options.setInteger("live-streaming", 0)
        options.setInteger("mediacodec", 0)
        options.setInteger("prefer-format", 2)
        options.setInteger("log-level", 0)

        videoView?.setAVOptions(options)
        videoView?.setBufferingIndicator(loadingText)
        videoView?.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT)
        videoView?.looping = true
        // The controller comes from the host activity's layout, not from the item, so the activity
        // must contain a MediaController with this id and the fragment must be attached.
        val controller = activity!!.findViewById<MediaController>(R.id.media_controller)
        videoView?.setMediaController(controller)
        videoView?.setOnInfoListener{ what, extra ->
            if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                loadingImage?.visibility = View.GONE
                loadingText?.visibility = View.GONE
                controller.hide()
            }
        }
        videoView?.setOnErrorListener(ErrorListener)
        // The comment bar is hidden while the controller is shown and returns when it hides.
        controller.setOnShownListener {
            commentLayout?.visibility = View.INVISIBLE
        }
        controller.setOnHiddenListener {
            commentLayout?.visibility = View.VISIBLE
        }
    }
    override fun showAttentionFailed(it: String) {
        showToast(it)
    }

    override fun showShareList(it: MyShareBean, coverUrl: String) {
        // Builds the share content from the server's MSG and URL. The same URL fills url, siteUrl
        // and titleUrl, and the video's cover is the image.
        val shareBean = ShareBean()
        shareBean.title = it.MSG
        shareBean.url = it.URL
        shareBean.siteUrl = it.URL
        shareBean.titleUrl = it.URL
        shareBean.site = "晨光影像"
        shareBean.text = it.MSG
        shareBean.imageUrl = coverUrl
        ShareUtils.showShareDialog(context, shareBean)
    }

    override fun showVideoDetail(it: HomeVideoBean, videoId: String) {
        bindVideoItem(it, videoId)
    }

    override fun showFirstVideos(it: FirstVideoAboutBean) {
        // Replaces the whole list. An empty result leaves the current list in place.
        swipe_view.isRefreshing = false
        if (it.shortVideo.isNotEmpty()) {
            adapter.replaceVideos(it.shortVideo)
            adapter.notifyDataSetChanged()
        }
    }

    override fun showMoreVideos(it: FirstVideoAboutBean) {
        swipe_view.isRefreshing = false
        if (it.shortVideo.isNotEmpty()) {
            // Only the new range is announced, so the bound items and their players are not
            // rebound. With 10 items and 10 new ones, positions 10 to 19 are inserted.
            val start = adapter.itemCount
            adapter.appendVideos(it.shortVideo)
            adapter.notifyItemRangeInserted(start, it.shortVideo.size)
        }
    }

    override fun showError(it: String) {
        // After the message, it requests the detail of the current video again.
        showToast(it)
        requestVideoDetail(videoId)
    }

    override fun showLoadFailed(it: String) {
        // A failed next page is asked for again on the next scroll; details and shares fail here
        // too, without a list request in flight.
        if (swipe_view.isRefreshing && page > 1) page--
        swipe_view.isRefreshing = false
        showToast(it)
    }

    override fun onDestroyView() {
        Chrisl.log("onDestroyView")
        // Detaching first keeps late presenter callbacks away from views that are about to be
        // destroyed. Playback is then stopped before the superclass tears down the view.
        presenter.detachView()
        videoView?.pause()
        videoView?.stopPlayback()
        super.onDestroyView()
    }
}
