/*
 * Lets the user choose a time range of a video by dragging two handles over a strip of thumbnails,
 * loops a preview over that range, and saves the trimmed clip before opening VideoEditActivity.
 * onCreate reads the source path and builds the trimmer, media file and preview. A one-time layout
 * callback sizes the thumbnail strip and starts a background task that fills it. Releasing a
 * handle turns the handle positions into mRangeStart and mRangeEnd, which the preview loop and the
 * trim both read. Save checks the range length, then runs the trimmer and shows its progress in a
 * dialog. onDestroy cancels the thumbnail task before releasing the trimmer and media file.
 */
package com.raldanor.baimeizhibo.activity.video.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import com.qiniu.pili.droid.shortvideo.PLMediaFile
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer
import com.qiniu.pili.droid.shortvideo.PLVideoFrame
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.helper.showToast
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.log.Chrisl
import com.raldanor.baimeizhibo.widget.ProcessingDialog
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class VideoTrimActivity : AppCompatActivity() {
    /**
     * Writes to a new time-stamped file under the cache folder of AppConfig.BASE_DIR. It is
     * created in initView, cancelled from the dialog, and destroyed in onDestroy.
     */
    private lateinit var mShortVideoTrimmer: PLShortVideoTrimmer
    /**
     * The selected range is in milliseconds. It starts as 0 to the full duration and changes only
     * when a handle is released.
     */
    private var mRangeStart: Long = 0
    private var mRangeEnd: Long = 0
    /**
     * The number of thumbnails in the strip. The usable strip width is rounded down to a multiple
     * of this.
     */
    private val mSliceCount = 8
    private var mDurationMs: Long = 0
    /**
     * Only logged.
     */
    private var mFrameCount: Int = 0
    /**
     * Runs the preview loop on the main thread. stopProgressLoop clears every message it holds.
     */
    private val mHandler = Handler()
    private lateinit var mPreview: VideoView
    private lateinit var mMediaFile: PLMediaFile
    private var thumbnailTask: AsyncTask<Void, PLVideoFrame, Void>? = null
    /**
     * The strip width rounded down to a multiple of mSliceCount, for example 1003 px / 8 = 125,
     * giving 1000. It stays 0 until the layout callback runs.
     */
    private var video_frame_list_width: Int = 0
    private lateinit var mProcessingDialog: ProcessingDialog
    private var mPath: String = ""

    /**
     * requestWindowFeature must run before setContentView, so the window is set up before
     * initView.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, flag)
        // The trimmer and media file in initView need mPath, so the path is loaded first.
        loadPathParams()
        initView()
    }

    private fun loadPathParams() {
        if (intent != null) {
            mPath = intent.getStringExtra("video_trim")
            Chrisl.log("mPath == $mPath")
        }
    }

    private fun updateRangeText() {
        val tip = findViewById<TextView>(R.id.tv_range)
        // Times are shown as mm:ss through formatTime.
        tip.text = "剪裁范围: " + formatTime(mRangeStart) + " - " + formatTime(mRangeEnd)
    }

    private fun initView() {
        setContentView(R.layout.activity_video_trim)

        val title_left_img = findViewById<ImageView>(R.id.title_left_img)
        title_left_img.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.video_cancel))
        val title_left_rl = findViewById<RelativeLayout>(R.id.title_left_rl)
        title_left_rl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val title_right_text = findViewById<TextView>(R.id.title_right_text)
        title_right_text.text = resources.getString(R.string.my_setting_save)

        title_right_text.textColor = ContextCompat.getColor(this, R.color.white)

        title_right_text.visibility = View.VISIBLE

        val title_right_rl = findViewById<RelativeLayout>(R.id.title_right_rl)
        title_right_rl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                validateAndTrim()
            }
        })

        mProcessingDialog = ProcessingDialog(this)
        mProcessingDialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                mShortVideoTrimmer.cancelTrim()
            }
        })
        mPreview = findViewById(R.id.preview)
        mShortVideoTrimmer = PLShortVideoTrimmer(this, mPath, AppConfig.BASE_DIR + "cache/" + System.currentTimeMillis() + "_trimmed.mp4")
        mMediaFile = PLMediaFile(mPath)
        mDurationMs = mMediaFile.durationMs
        // The whole video is selected at first.
        mRangeEnd = mDurationMs
        val tip = findViewById<TextView>(R.id.tv_duration)
        tip.text = "时长: " + formatTime(mDurationMs)
        Chrisl.log("video duration: $mDurationMs")
        mFrameCount = mMediaFile.getVideoFrameCount(false)
        Chrisl.log("video frame count: $mFrameCount")
        mPreview.setVideoPath(mPath)
        // Restarting at the completion point keeps the preview looping when the range end equals
        // the video end, where the position check may never fire.
        mPreview.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                startPreviewPlayback()
            }
        })
        setupHandlerTouchListeners()
        startPreviewPlayback()
    }

    private fun validateAndTrim() {
        Chrisl.log("trim to file path: " + AppConfig.TRIM_FILE_PATH +
                " range: " + mRangeStart + " - " + mRangeEnd)

        val totalTime = mRangeEnd - mRangeStart
        Chrisl.log("totalTime == $totalTime")
        // Both bounds are inclusive: 2999 ms is rejected and 3000 ms or 150000 ms are accepted.
        if (3000 > totalTime || 150000 < totalTime) {
            showToast("视频时间不能少于3秒或者大于150秒！")
        } else {
            startTrim();
        }
    }

    private fun startTrim() {
        mProcessingDialog.show()
        // ACCURATE mode is requested. Each callback posts its work through runOnUiThread because
        // it touches the dialog.
        mShortVideoTrimmer.trim(mRangeStart, mRangeEnd, PLShortVideoTrimmer.TRIM_MODE.ACCURATE, object : PLVideoSaveListener {
            override fun onSaveVideoSuccess(path: String) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        mProcessingDialog.dismiss()
                        // The trimmed file's path goes to the edit screen under "video_path", and
                        // this screen closes.
                        this@VideoTrimActivity.startActivity<VideoEditActivity>("video_path" to path)
                        this@VideoTrimActivity.finish()
                    }
                })
            }

            override fun onSaveVideoFailed(errorCode: Int) {
                // A failure or a cancel only closes the dialog. The range stays set, so the user
                // can save again.
                Chrisl.log("errorCode == $errorCode")
                runOnUiThread(object : Runnable {
                    override fun run() {
                        mProcessingDialog.dismiss()
                    }
                })

            }

            override fun onSaveVideoCanceled() {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        mProcessingDialog.dismiss()
                    }
                })

            }

            override fun onProgressUpdate(percentage: Float) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // Scales a fraction to a whole percent, for example 0.42 to 42.
                        mProcessingDialog.setProgress((100 * percentage).toInt())
                    }
                })

            }
        })
    }

    private fun setupHandlerTouchListeners() {
        val handler_left = findViewById<View>(R.id.handler_left)
        handler_left.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = event.action
                // Turns the touch x, which is relative to the handle, into the parent's
                // coordinates. For example, a handle at x=200 touched at 10 gives 210. Every event
                // moves the handle, but the range is recomputed only on ACTION_UP.
                val eventX = v.x + event.x
                moveLeftHandler(eventX)
                if (action == MotionEvent.ACTION_UP) {
                    updateRangeFromHandlers()
                }
                return true
            }
        })
        val handler_right = findViewById<View>(R.id.handler_right)
        handler_right.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = event.action
                val eventX = v.x + event.x
                moveRightHandler(eventX)
                if (action == MotionEvent.ACTION_UP) {
                    updateRangeFromHandlers()
                }
                return true
            }
        })
        val video_frame_list = findViewById<LinearLayout>(R.id.video_frame_list)
        // Widths are known only after layout. The listener removes itself, so thumbnails are
        // extracted once.
        video_frame_list.getViewTreeObserver().addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        video_frame_list.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        val sliceEdge = video_frame_list.width / mSliceCount
                        video_frame_list_width = sliceEdge * mSliceCount
                        Chrisl.log("slice edge: $sliceEdge")
                        // A 2 dp margin in pixels, applied around each thumbnail.
                        val padding = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 2f, this@VideoTrimActivity.getResources().getDisplayMetrics())
                        extractThumbnails(padding, sliceEdge)
                    }
                })
    }

    @SuppressLint("StaticFieldLeak")
    private fun extractThumbnails(padding: Float, sliceEdge: Int) {
        thumbnailTask = object : AsyncTask<Void, PLVideoFrame, Void>() {
            protected override fun doInBackground(vararg v: Void): Void? {
                for (i in 0 until mSliceCount) {
                    // Stops once onDestroy cancels the task, before the media file is released.
                    if (isCancelled) break
                    // Samples evenly from the start. For a 16000 ms video, i=3 gives 3/8 × 16000 =
                    // 6000 ms. The last sample is at 7/8 of the duration.
                    val timeMs = (1.0f * i / mSliceCount * mDurationMs).toLong()
                    publishProgress(mMediaFile.getVideoFrameByTime(timeMs, true, sliceEdge, sliceEdge))
                }
                return null
            }

            protected override fun onProgressUpdate(vararg values: PLVideoFrame) {
                super.onProgressUpdate(*values)
                // A frame that could not be read is skipped, leaving that slot empty.
                val frame = values[0] ?: return
                val inflate = LayoutInflater.from(this@VideoTrimActivity).inflate(R.layout.frame_item, null)
                val rotation = frame.rotation
                val thumbnail = inflate.findViewById<ImageView>(R.id.thumbnail)
                thumbnail.setImageBitmap(frame.toBitmap())
                thumbnail.rotation = rotation.toFloat()
                val layoutParams = thumbnail.getLayoutParams() as FrameLayout.LayoutParams
                // The image is rotated by the frame's rotation. For 90 or 270 degrees the padding
                // goes left and right, otherwise top and bottom.
                if (rotation == 90 || rotation == 270) {
                    layoutParams.rightMargin = padding.toInt()
                    layoutParams.leftMargin = layoutParams.rightMargin
                } else {
                    layoutParams.topMargin = padding.toInt()
                    layoutParams.bottomMargin = layoutParams.topMargin
                }
                thumbnail.setLayoutParams(layoutParams)
                // Each item is a sliceEdge square, so the eight items fill the rounded strip
                // width.
                val view_layoutParams = LinearLayout.LayoutParams(sliceEdge, sliceEdge)
                val video_frame_list = findViewById<LinearLayout>(R.id.video_frame_list)
                video_frame_list.addView(inflate, view_layoutParams)

            }
        }.execute()
    }

    private fun moveLeftHandler(eventX: Float) {
        val handler_left = findViewById<View>(R.id.handler_left)
        val params = handler_left.layoutParams as RelativeLayout.LayoutParams
        // Keeps the left handle between 0 and the right handle's left edge. For example, with the
        // right handle at x=600, a width of 40 and eventX=580, 620 exceeds 600, so the margin
        // becomes 560.
        if (eventX + handler_left.width > findViewById<View>(R.id.handler_right).x) {
            params.leftMargin = (findViewById<View>(R.id.handler_right).x - findViewById<View>(R.id.handler_left).width).toInt()
        } else if (eventX < 0) {
            params.leftMargin = 0
        } else {
            params.leftMargin = eventX.toInt()
        }
        handler_left.setLayoutParams(params)
    }

    private fun moveRightHandler(eventX: Float) {
        val handler_right = findViewById<View>(R.id.handler_right)
        val params = handler_right.layoutParams as RelativeLayout.LayoutParams
        // Drops the right-parent alignment so that leftMargin alone sets the handle's position.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        val x = findViewById<View>(R.id.handler_left).x
        val handler_left = findViewById<View>(R.id.handler_left)
        // Keeps the right handle from moving left past the left handle's right edge.
        if (eventX < x + handler_left.width) {
            params.leftMargin = (findViewById<View>(R.id.handler_left).x + findViewById<View>(R.id.handler_left).width).toInt()
        } else {
            // Caps the handle so its centre ends at the strip's end. With the strip at x=20, a
            // width of 1000 and a 40 px handle, eventX above 1000 gives a margin of 1000.
            if (eventX + handler_right.width / 2 > findViewById<View>(R.id.video_frame_list).x + video_frame_list_width) {
                val video_frame_list = findViewById<View>(R.id.video_frame_list)
                params.leftMargin = (video_frame_list.x + video_frame_list_width - handler_right.width / 2).toInt()
            } else {
                params.leftMargin = eventX.toInt()
            }
        }
        handler_right.setLayoutParams(params)
    }

    private fun updateRangeFromHandlers() {
        // Measures each handle centre as a fraction across the strip. width / 2 is integer
        // division. For example, a left handle at x=270 with width 40 and the strip at x=20 gives
        // (270 + 20 - 20) / 1000 = 0.27.
        val beginPercent = ((findViewById<View>(R.id.handler_left).x + (findViewById<View>(R.id.handler_left).width / 2) - findViewById<View>(R.id.video_frame_list).x) / video_frame_list_width * 1.0f)
        val endPercent = ((findViewById<View>(R.id.handler_right).x + (findViewById<View>(R.id.handler_right).width / 2) - findViewById<View>(R.id.video_frame_list).x) / video_frame_list_width * 1.0f)
        val clampedBegin = clampToUnit(beginPercent)
        val clampedEnd = clampToUnit(endPercent)
        Chrisl.log("begin percent: $clampedBegin end percent: $clampedEnd")
        // Continuing the example, 0.27 × 20000 ms gives a range start of 5400 ms.
        mRangeStart = (clampedBegin * mDurationMs).toLong()
        mRangeEnd = (clampedEnd * mDurationMs).toLong()
        Chrisl.log("new range: " + mRangeStart + "-" + mRangeEnd)
        updateRangeText()
        startPreviewPlayback()
    }

    private fun startPreviewPlayback() {
        if (mPreview != null) {
            // The preview restarts at the range start whenever the range changes or playback
            // completes.
            mPreview.seekTo(mRangeStart.toInt())
            mPreview.start()
            startProgressLoop()
        }
    }

    private fun startProgressLoop() {
        // Clears any earlier loop first, so only one loop is ever posted.
        stopProgressLoop()
        // Every 100 ms, jump back to the range start once playback passes the range end
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                if (mPreview.getCurrentPosition() >= mRangeEnd) {
                    mPreview.seekTo(mRangeStart.toInt())
                }
                // Reposts itself, so the loop runs until stopProgressLoop clears the handler.
                mHandler.postDelayed(this, 100)
            }
        }, 100)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // cancel(false) does not interrupt a running frame grab. doInBackground checks isCancelled
        // between frames.
        thumbnailTask?.cancel(false)
        if (mShortVideoTrimmer != null) {
            mShortVideoTrimmer.destroy()
        }
        if (mMediaFile != null) {
            mMediaFile.release()
        }
    }

    protected override fun onPause() {
        super.onPause()
        // Only startPreviewPlayback starts the loop again.
        stopProgressLoop()
    }

    private fun stopProgressLoop() {
        // A null token removes every callback and message posted to mHandler, and the loop is the
        // only thing posted there.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun formatTime(timeMs: Long): String {
        // Prints whole minutes and the seconds left over. For example, 125500 ms gives 2 minutes
        // and 125 - 120 = 5 seconds, so "02:05". Minutes above 99 print wider.
        return String.format(
                Locale.CHINA, "%02d:%02d",
                *arrayOf(TimeUnit.MILLISECONDS.toMinutes(timeMs),
                        TimeUnit.MILLISECONDS.toSeconds(timeMs) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMs))))
    }

    /**
     * Limits a strip fraction to 0..1, so a handle centre outside the strip maps to the video's
     * start or end.
     */
    private fun clampToUnit(value: Float): Float {
        if (value < 0) {
            return 0f
        }
        return if (value > 1) {
            1f
        } else {
            value
        }
    }
}
