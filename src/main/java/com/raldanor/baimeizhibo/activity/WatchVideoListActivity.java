/*
 * Shows a vertically paged list of short videos, playing the video on the current page and showing
 * its author, title, topic, like count and comment count, with a popup for reading and posting
 * comments. The video list and start index arrive as intent extras. A ViewPagerLayoutManager
 * reports page selection and release, and each selected page's view holder is bound into the
 * shared view fields, after which its player is configured, its URL played and its details fetched
 * through VideoApi. The comment popup and its input views are built once in onCreate and reused
 * across pages, while currentVideo, isAttention and isThumb track whichever page is showing.
 * Closing returns the position and the follow and like flags to the caller with result code 1.
 */
package com.raldanor.baimeizhibo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;
import com.raldanor.baimeizhibo.adapter.CommentAdapter;
import com.raldanor.baimeizhibo.adapter.WatchVideoAdapter;
import com.raldanor.baimeizhibo.api.AttentionApi;
import com.raldanor.baimeizhibo.api.CommentApi;
import com.raldanor.baimeizhibo.api.ListCallback;
import com.raldanor.baimeizhibo.api.ResultCallback;
import com.raldanor.baimeizhibo.api.ShareApi;
import com.raldanor.baimeizhibo.api.VideoApi;
import com.raldanor.baimeizhibo.base.BaseActivity;
import com.raldanor.baimeizhibo.bean.CommentListInfo;
import com.raldanor.baimeizhibo.bean.ShareBean;
import com.raldanor.baimeizhibo.bean.VideoInfo;
import com.raldanor.baimeizhibo.bean.VideoListBean;
import com.raldanor.baimeizhibo.utils.ImageLoader;
import com.raldanor.baimeizhibo.utils.ShareUtils;
import com.raldanor.baimeizhibo.utils.ToastUtils;
import com.raldanor.baimeizhibo.widget.MediaController;
import com.raldanor.baimeizhibo.widget.SpaceItemDecoration;
import com.raldanor.baimeizhibo.widget.emoji.EmojiBoard;
import com.raldanor.baimeizhibo.widget.emoji.EmojiUtils;
import com.raldanor.baimeizhibo.widget.videolayoutmanager.OnViewPagerListener;
import com.raldanor.baimeizhibo.widget.videolayoutmanager.ViewPagerLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ListCallback<CommentListInfo> so the activity itself receives comment pages from
 * CommentApi through onSuccess and onError.
 */
public class WatchVideoListActivity extends BaseActivity implements ListCallback<CommentListInfo> {
    private PopupWindow commentPopup;
    private CommentAdapter commentAdapter;
    /**
     * Backing list shared with commentAdapter; onSuccess clears or extends it in place and then
     * notifies the adapter.
     */
    private List<CommentListInfo> comments;
    private EmojiBoard emojiBoard;

    private InputMethodManager inputMethodManager;
    /**
     * Like state of the current video, set from the server in loadVideoInfo and flipped by
     * toggleLike; returned as 1 or 0 by returnResult.
     */
    private boolean isThumb;
    private VideoInfo videoInfo;
    /**
     * A null or empty value makes playVideo show a toast and finish the activity instead of
     * playing.
     */
    private String videoUrl = "";
    private boolean autoPlay = true;
    /**
     * Index into videos of the page being shown; it is -1 when the intent carries no position, and
     * onPageSelected updates it.
     */
    private int currentPosition = -1;
    /**
     * Follow state of the current video's author; it drives followButton visibility and is
     * returned as 1 or -1 by returnResult.
     */
    private Boolean isAttention = false;
    private LinearLayout inputLayout;
    private EditText messageEdit;
    private RelativeLayout fullScreenLayout;
    /**
     * One-shot action read from the "action" extra, or -1 when absent; handlePendingAction runs it
     * after the first successful info load and then sets it back to -1.
     */
    private int pendingAction;
    /**
     * Id of the comment being replied to, sent as atUserId; empty until a comment in the list is
     * tapped, and reset to empty on popup dismiss or after a successful send.
     */
    private String replyToId = "";

    /**
     * These player and page views belong to the view holder of the currently bound page;
     * bindCurrentVideo reassigns all of them on each page change.
     */
    private PLVideoTextureView videoView;
    private TextView bufferingView;
    private ImageView coverImage;

    private RecyclerView videoRecyclerView;
    private ViewPagerLayoutManager layoutManager;
    private WatchVideoAdapter videoAdapter;

    private CircleImageView avatarImage;
    private ImageView followButton;
    private TextView titleText;
    private TextView nicknameText;
    private TextView topicText;
    private TextView thumbCountText;
    private LinearLayout bottomLayout;

    private ImageView likeButton;
    /**
     * Header of the comment popup; both showComments and loadVideoInfo write the count into it, so
     * it stays current whichever finishes last.
     */
    private TextView popupCommentCountText;
    private TextView commentCountView;
    private ImageView emojiButton;
    private Button sendButton;
    private ImageView shareButton;
    /**
     * One-based comment page for CommentApi: reset to 1 when comments are opened or after a post,
     * incremented by load-more.
     */
    private int commentPage = 1;
    private ArrayList<VideoListBean> videos;
    private XRecyclerView commentList;
    /**
     * Entry of videos for the page being shown; every request in this class (info, like, share,
     * follow, comments) uses its ids.
     */
    private VideoListBean currentVideo;

    /**
     * Uses the same extra keys that onCreate reads; the action value becomes pendingAction and is
     * performed once the first video's details load.
     */
    public static void startWithAction(Context context, int action, ArrayList<VideoListBean> videos, int position) {
        Intent intent = new Intent(context, WatchVideoListActivity.class);
        intent.putExtra("mVideoInfo", videos);
        intent.putExtra("position", position);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    /**
     * Carries no action extra, so pendingAction stays -1 and nothing runs automatically after
     * loading.
     */
    public static void start(Context context, ArrayList<VideoListBean> videos, int position) {
        Intent intent = new Intent(context, WatchVideoListActivity.class);
        intent.putExtra("mVideoInfo", videos);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen playback that keeps the screen on; onDestroy clears the keep-screen-on flag
        // again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_watch_video);
        Intent intent = getIntent();
        // The extra must be the ArrayList<VideoListBean> put by start or startWithAction; the cast
        // is unchecked.
        videos = (ArrayList<VideoListBean>) intent.getSerializableExtra("mVideoInfo");
        currentPosition = intent.getIntExtra("position", -1);
        pendingAction =  getIntent().getIntExtra("action", -1);
        // Extras are read first because initViews hands videos to the adapter and scrolls to
        // currentPosition; the popup is built here, before any page is bound, because
        // bindVideoInfo uses messageEdit, emojiBoard, emojiButton and sendButton from it.
        initViews();
        initPagerListener();
        initCommentPopup();
    }

    private void initViews() {

        videoRecyclerView = findViewById(R.id.recycleView);
        // Vertical pager layout: one video per screen, and it raises the page callbacks set in
        // initPagerListener.
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        videoAdapter = new WatchVideoAdapter();
        videoAdapter.setVideos(videos);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
        // Starts on the entry the caller picked; onInitComplete then binds that same index through
        // currentVideo.
        videoRecyclerView.scrollToPosition(currentPosition);
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Runs on every page bind against the newly bound holder's player, so options, listeners and
     * the controller hook are attached to each page's player in turn.
     */
    private void initPlayer() {

        AVOptions options = new AVOptions();
        int codecType = 0;
        // Timeout value is 10 * 1000 = 10000; mediacodec gets codecType, which is 0 here.
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);
        options.setInteger("mediacodec", codecType);
        options.setInteger("prefer-format", 2);
        options.setInteger("log-level", 0);
        videoView.setAVOptions(options);

        // 设置准备缓存界面
        videoView.setBufferingIndicator(bufferingView);

        // 设置播放画面显示尺寸
        videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);

        // 设置循环播放
        videoView.setLooping(true);

        // 设置播放控制条
        MediaController controller = findViewById(R.id.media_controller);
        videoView.setMediaController(controller);

        // The cover image and buffering text stay visible from playVideo until the first frame
        // renders; then both are hidden and the controller is hidden too.
        videoView.setOnInfoListener((what, extra) -> {
            if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (coverImage != null) {
                    coverImage.setVisibility(View.GONE);
                }
                if (bufferingView != null) {
                    bufferingView.setVisibility(View.GONE);
                }
                controller.hide();
            }
        });

        // Toggles display rotation: at 90 it goes back to 0 and shows the info layout; otherwise
        // it rotates to 90, disables split mode and hides the info layout. onBackPressed performs
        // the same return step.
        findViewById(R.id.full_screen_image).setOnClickListener(view -> {
            if (videoView.getDisplayOrientation() == 90) {
                //切换为竖屏
                videoView.setDisplayOrientation(0);
                videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
                fullScreenLayout.setVisibility(View.VISIBLE);
            } else {
                //切换为横屏
                videoView.setDisplayOrientation(90);
                videoView.disableSplitMode();
                videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
                fullScreenLayout.setVisibility(View.GONE);
            }
        });
        // The bottom bar is hidden while the media controller is shown and restored when the
        // controller hides.
        controller.setOnShownListener(() -> bottomLayout.setVisibility(View.INVISIBLE));
        controller.setOnHiddenListener(() -> bottomLayout.setVisibility(View.VISIBLE));
    }

    private void initPagerListener() {
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                Log.e("小视频播放器", "onInitComplete");
                // The intent must carry a position inside videos. The -1 default would make get
                // throw IndexOutOfBoundsException.
                currentVideo = videos.get(currentPosition);
                // Binds child index 0, which assumes the page on screen is the first attached
                // child of the RecyclerView.
                bindCurrentVideo(0);
            }


            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e("小视频播放器", "释放位置:" + position + " 下一页:" + isNext);
                // Picks the child to stop by scroll direction: 0 when moving to the next page, 1
                // when moving back.
                int index = 0;
                if (!isNext) {
                    index = 1;
                }
                resetVideo(index);

            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                Log.e("小视频播放器", "选中位置:" + position + "  是否是滑动到底部:" + bottom);
                // Skips rebinding when the same page is reported again, so the playing video is
                // not restarted or re-fetched.
                if (currentPosition == position) {
                    return;
                }
                currentPosition = position;
                currentVideo = videos.get(position);
                bindCurrentVideo(0);
            }
        });
    }


    /**
     * Copies the holder's views into the activity fields, then configures its player, wires the
     * back and comment icons and calls bindVideoInfo; from here on every handler acts on this
     * page's views.
     */
    private void bindCurrentVideo(int childIndex) {
        View itemView = videoRecyclerView.getChildAt(childIndex);
        WatchVideoAdapter.ViewHolder holder = (WatchVideoAdapter.ViewHolder) videoRecyclerView.getChildViewHolder(itemView);
        videoView = holder.videoView;
        bufferingView = holder.readyView;
        coverImage = holder.playPrepareIcon;
        avatarImage = holder.avatar;
        followButton = holder.focusIcon;
        titleText = holder.titleText;
        nicknameText = holder.userNameText;
        topicText = holder.topicText;
        thumbCountText = holder.likeCountText;
        commentCountView = holder.commentCountText;
        bottomLayout = holder.bottomLayout;
        likeButton = holder.heartIcon;
        shareButton = holder.shareIcon;
        fullScreenLayout = holder.infoLayout;
        initPlayer();

        itemView.findViewById(R.id.iv_back_btn).setOnClickListener(view -> {
            returnResult();
        });
        itemView.findViewById(R.id.iv_comment).setOnClickListener(view -> {
            commentPage = 1;
            showComments(commentPage);
        });
        bindVideoInfo();
    }

    /**
     * Stops only the player held by the given child's holder, read straight from the holder rather
     * than the shared fields, since those may already point to the newly selected page.
     */
    private void resetVideo(int childIndex) {
        View itemView = videoRecyclerView.getChildAt(childIndex);
        WatchVideoAdapter.ViewHolder holder = (WatchVideoAdapter.ViewHolder) videoRecyclerView.getChildViewHolder(itemView);
        holder.videoView.pause();
        holder.videoView.stopPlayback();
    }

    @SuppressLint("SetTextI18n")
    private void bindVideoInfo() {
        // Playback starts before the info request returns; loadVideoInfo later fills in counts,
        // flags and texts on the same views.
        videoUrl = currentVideo.getDownloadurl();
        playVideo();

        loadVideoInfo();

        // Images load only while the activity is not destroyed and the URL is present; the avatar
        // gets a placeholder, the cover does not.
        if (!isDestroyed() && currentVideo != null && currentVideo.getHeadimgurl() != null) {
            ImageLoader.INSTANCE.loadImageWithPlaceholder(context, currentVideo.getHeadimgurl(), avatarImage);
        }
        if (!isDestroyed() && currentVideo != null && currentVideo.getCoverurl() != null) {
            ImageLoader.INSTANCE.loadImage(context, currentVideo.getCoverurl(), coverImage);
        }
        nicknameText.setOnClickListener(view -> {
            Intent i = new Intent(context, UserInfoActivity.class);
            i.putExtra(UserInfoActivity.USERID, currentVideo.getUserid());
            context.startActivity(i);
        });
        avatarImage.setOnClickListener(view -> {
            Intent i = new Intent(context, UserInfoActivity.class);
            i.putExtra(UserInfoActivity.USERID, currentVideo.getUserid());
            context.startActivity(i);
        });
        // Focus on the input closes the emoji board so the board and the soft keyboard are not
        // shown together.
        messageEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (emojiBoard.getVisibility() == View.VISIBLE) {
                emojiBoard.setVisibility(View.GONE);
            }
        });
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Send is enabled only while the input has text; an empty box disables it.
                if (messageEdit.getText().length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        messageEdit.setOnClickListener(view -> emojiBoard.setVisibility(View.GONE));
        // Toggles the emoji board and always hides the soft keyboard, so the board replaces the
        // keyboard.
        emojiButton.setOnClickListener(view -> {
            if (emojiBoard.getVisibility() == View.GONE) {
                emojiBoard.setVisibility(View.VISIBLE);
            } else {
                emojiBoard.setVisibility(View.GONE);
            }
            inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        });
        emojiBoard.setItemClickListener((emoji, resourceId) -> {
            // The delete entry sends a backspace key event, removing one character at the cursor;
            // other entries insert the emoji as a span at the selection start, sized to the
            // input's text size.
            if (EmojiUtils.DELETE.equals(emoji)) {
                messageEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {

                messageEdit.getText().insert(messageEdit.getSelectionStart(), EmojiUtils.toSpannable(emoji, messageEdit.getTextSize()));
            }
        });
        shareButton.setOnClickListener(view -> shareVideo());
        bottomLayout.setOnClickListener(view -> {
            commentPage = 1;
            showComments(commentPage);
        });
        likeButton.setOnClickListener(view -> toggleLike());
        // Sends a follow request with 1 as its second argument; on success the button is hidden
        // and isAttention set, so returnResult reports 1.
        followButton.setOnClickListener(view -> {
            AttentionApi.getInstance(context).attention(currentVideo.getUserid(), 1, new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.show("关注成功");
                    isAttention = true;
                    followButton.setVisibility(View.GONE);
                }

                @Override
                public void onError(String error) {
                    ToastUtils.show(error);
                }
            });
        });
    }

    private void loadVideoInfo() {

        // Fetches the details, follow flag and like flag of currentVideo and writes them into the
        // currently bound views; it runs on each page bind and again after a posted comment.
        VideoApi.getInstance(this).loadVideoInfo(currentVideo.getId(), new VideoApi.VideoInfoCallback() {
            @Override
            public void onVideoInfo(VideoInfo data, Boolean isattention, boolean isthumb) {
                WatchVideoListActivity.this.videoInfo = data;
                WatchVideoListActivity.this.isAttention = isattention;
                WatchVideoListActivity.this.isThumb = isthumb;
                likeButton.setSelected(isThumb);
                commentCountView.setText(data.getComment() + "");
                nicknameText.setText("@" + data.getNickname());
                titleText.setText(data.getVideo_title());
                if (data != null && data.getHeadimgurl() != null) {
                    ImageLoader.INSTANCE.loadImageWithPlaceholder(context, data.getHeadimgurl(), avatarImage);
                }
                if (popupCommentCountText != null) {
                    popupCommentCountText.setText("评论(" + videoInfo.getComment() + ")");
                }
                commentCountView.setText(videoInfo.getComment() + "");
                thumbCountText.setText(videoInfo.getThumb() + "");
                topicText.setText(data.getTopic_title());
                // The follow button is shown only when the server says the author is not yet
                // followed.
                if (isAttention){
                    followButton.setVisibility(View.GONE);
                }else {
                    followButton.setVisibility(View.VISIBLE);
                }
                // Runs the pending action only after details arrive, so toggleLike reads a
                // selected state set from isThumb and a numeric like count.
                handlePendingAction();
            }

            @Override
            public void onError(String error) {
                ToastUtils.show((Object) error);
            }
        });
    }

    // 1: like, 2: share, 3: open comments
    private void handlePendingAction() {
        switch (pendingAction) {
            case 1:
                toggleLike();
                break;
            case 2:
                shareVideo();
                break;
            case 3:
                commentPage = 1;
                showComments(commentPage);
                break;
            default:
                break;
        }
        // Reset so the action runs once; later calls from page changes or comment posts fall
        // through to the default case.
        pendingAction = -1;
    }

    private void toggleLike() {
        // The server call toggles the like; on success the local count and icon are adjusted to
        // match.
        VideoApi.getInstance(context).thumbVideo(currentVideo.getId(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.show(likeButton.isSelected() ? "取消点赞" : "点赞成功");
                // The count text must be an integer, as written by loadVideoInfo. Example: text
                // "12" with the button not selected gives 13, then the button becomes selected;
                // pressed again it goes back to 12.
                int thumbCount = Integer.parseInt(thumbCountText.getText().toString().trim());
                thumbCount = likeButton.isSelected() ? thumbCount - 1 : thumbCount + 1;
                thumbCountText.setText(thumbCount + "");
                likeButton.setSelected(!likeButton.isSelected());
                isThumb = likeButton.isSelected();
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Builds the comment popup once; its list, input, emoji board and send button are reused for
     * whichever video is current.
     */
    private void initCommentPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_video_comment, null);
        popupCommentCountText = view.findViewById(R.id.tv_video_popupwindow_comment);
        commentList = view.findViewById(R.id.rlv_video_popupwindow);
        messageEdit = view.findViewById(R.id.message_TextView);
        commentList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(manager);
        commentList.addItemDecoration(new SpaceItemDecoration(0));
        comments = new ArrayList<>();
        commentAdapter = new CommentAdapter(this, comments);
        commentList.setAdapter(commentAdapter);
        emojiBoard = view.findViewById(R.id.video_emojiboard);
        emojiBoard.setVisibility(View.GONE);
        inputLayout = view.findViewById(R.id.rongClould_LinearLayout);
        emojiButton = view.findViewById(R.id.message_emg_Iamge);
        sendButton = view.findViewById(R.id.message_send_button);
        sendButton.setEnabled(false);
        // Width matches the parent, height is 800, and the window is focusable so the input can
        // take the keyboard.
        commentPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, 800,
                true);
        commentPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setFocusable(true);
        commentPopup.setTouchable(true);
        commentPopup.setBackgroundDrawable(ContextCompat.getDrawable(this,
                R.drawable.shape_rec_white_top_radius10));
        commentList.setPullRefreshEnabled(false);
        commentList.setLoadingMoreProgressStyle(16);
        commentList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Marks the request as a load-more, so onSuccess appends instead of replacing the
                // list.
                loadingMore = true;
                commentPage++;
                CommentApi.getInstance(context).getCommentList(currentVideo.getId(), commentPage, WatchVideoListActivity.this);
            }
        });
        // Sends the text with replyToId as the at-user id and an empty parent.
        sendButton.setOnClickListener(view1 -> {
            emojiBoard.setVisibility(View.GONE);
            String content = messageEdit.getText().toString();
            sendComment(currentVideo.getId(), content, replyToId,"");
        });
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (messageEdit.getText().length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Tapping the popup background hides the keyboard and discards the typed text.
        view.setOnClickListener(view1 -> {
            inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
            messageEdit.setText("");
        });
        // Tapping a comment makes the next send a reply to it and shows the author's nickname in
        // the hint.
        commentAdapter.setListener(comment -> {
            replyToId = comment.getId();
            messageEdit.setHint("回复 " + comment.getCu_nickname());
        });
        // Dismissing restores the default state: no reply target, default hint, keyboard hidden,
        // page info layout shown and input bar hidden.
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                replyToId = "";
                messageEdit.setHint("说点什么吧...");
                inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                fullScreenLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                commentPopup.setOutsideTouchable(true);
            }
        });
    }

    /**
     * Swaps the page info layout for the input bar and forces the soft keyboard onto the input.
     */
    private void showCommentInput() {
        fullScreenLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        messageEdit.setEnabled(true);
        messageEdit.requestFocus();
        inputMethodManager.showSoftInput(messageEdit, InputMethodManager.SHOW_FORCED);

    }

    private void playVideo() {
        // Without a URL the whole activity closes, not just this page.
        if (videoUrl == null || "".equals(videoUrl)) {
            Toast.makeText(WatchVideoListActivity.this,
                    "视频太短无法播放", Toast.LENGTH_SHORT).show();
            finish();

        } else {

            bufferingView.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            videoView.setLooping(true);
            videoView.setVideoPath(videoUrl);
            // Start is posted 100 ms after setting the path rather than called at once.
            videoView.postDelayed(() -> {
                videoView.start();
            }, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only result code 1 is handled; an "isattention" value of "1" means not following, so the
        // follow button comes back.
        if (resultCode == 1) {
            String extra = intent.getStringExtra("isattention");
            if ("1".equals(extra)) {
                followButton.setVisibility(View.VISIBLE);
               isAttention = false;
            } else {
                isAttention = true;
                followButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Result code 1 carries the position, isAttention as 1 or -1 and isThumb as 1 or 0. Example:
     * following and liked gives 1 and 1, neither gives -1 and 0.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("position", currentPosition);
        intent.putExtra("isAttention", isAttention ? 1 : -1);
        intent.putExtra("isThumb", isThumb ? 1 : 0);
        setResult(1, intent);
        finish();
    }


    /**
     * The request is asynchronous, so the popup opens at once and the list fills when onSuccess
     * arrives; the header count is set here only if details have loaded.
     */
    private void showComments(int page) {
        CommentApi.getInstance(context).getCommentList(currentVideo.getId(), page, this);
        commentPopup.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
        if (videoInfo != null) {
            popupCommentCountText.setText("评论(" + videoInfo.getComment() + ")");
        }


        showCommentInput();
    }

    @Override
    public void onSuccess(List<CommentListInfo> data) {
        // Load-more stays on only for a full page: 20 or more items enables it, 19 or fewer turns
        // it off.
        commentList.setLoadingMoreEnabled(data.size() > 19);
        // A first-page load replaces the old list; a load-more appends to it.
        if (!loadingMore) {
            comments.clear();
        }
        comments.addAll(data);
        commentAdapter.notifyDataSetChanged();
        commentList.loadMoreComplete();
        loadingMore = false;
    }

    @Override
    public void onError(String error) {
        // On failure the loading footer stops and load-more is switched off, so no further pages
        // are requested.
        commentList.loadMoreComplete();
        commentList.setLoadingMoreEnabled(false);
    }


    /**
     * The content is passed through ToastUtils.encode before it is sent.
     */
    private void sendComment(String videoId, String content, String atUserId, String parent) {
        CommentApi.getInstance(context).addComment(videoId, ToastUtils.encode(content), atUserId, parent, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.show("评论发表成功");
                replyToId = "";
                messageEdit.setHint("说点什么吧...");
                inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                messageEdit.setText("");
                // Page 1 with loadingMore unset means the refreshed first page replaces the list
                // in onSuccess.
                commentPage = 1;
                //重新获取视频信息
                loadVideoInfo();
                CommentApi.getInstance(context).getCommentList(currentVideo.getId(), commentPage, WatchVideoListActivity.this);
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(error);
            }
        });
    }

    private void shareVideo() {
        // The third argument is empty; on success the cover URL is set as the share image before
        // the dialog opens, and errors are ignored.
        ShareApi.getInstance(context).share(currentVideo.getUserid(), currentVideo.getId(), "", new ResultCallback<ShareBean>() {
            @Override
            public void onSuccess(ShareBean data) {
                data.setImageUrl(currentVideo.getCoverurl());
                ShareUtils.showShareDialog(context, data);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // videoView is null until the first page is bound.
        if (videoView != null) {
            // Pauses the bound page's player; onResume starts it again.
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }

    }

    @Override
    public void onDestroy() {
        // Stops the current player, clears keep-screen-on and releases the emoji board before the
        // base class tears down.
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (emojiBoard != null) {
            emojiBoard.release();
            emojiBoard = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // At rotation 0 back leaves with the result; otherwise it only returns the video to
        // rotation 0 and shows the info layout.
        if (videoView.getDisplayOrientation() == 0) {
            returnResult();
        } else {
            videoView.setDisplayOrientation(0);
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
            fullScreenLayout.setVisibility(View.VISIBLE);
        }
    }
}
