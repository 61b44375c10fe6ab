/*
 * Records short videos through a camera preview, then joins the recorded sections and hands the
 * saved file to an editing screen; a video picked from the gallery is instead transcoded and sent
 * to a trimming screen. onCreate wires the views and prepares a PLShortVideoRecorder, whose state
 * and save callbacks come back through two inner listener classes. The longMode flag selects one
 * of two flows: a countdown followed by a tap to stop, or press-and-hold sections. Both flows
 * share the recorder, the section progress bar and one processing dialog. The transcoding flag
 * tells the dialog's cancel handler whether to cancel the transcoder or the concatenation.
 */
package com.raldanor.baimeizhibo.activity.video.view

import android.app.Activity
import android.content.Intent
import android.media.AudioFormat
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.jakewharton.rxbinding2.view.RxView
import com.luck.picture.lib.PictureSelector
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting
import com.qiniu.pili.droid.shortvideo.PLCameraSetting
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting
import com.qiniu.pili.droid.shortvideo.PLMediaFile
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting
import com.qiniu.pili.droid.shortvideo.PLRecordSetting
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.log.Chrisl
import com.raldanor.baimeizhibo.widget.ProcessingDialog
import com.raldanor.baimeizhibo.widget.SectionProgressBar
import com.raldanor.baimeizhibo.widget.SquareGLSurfaceView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_video_record.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

class VideoRecordActivity : AppCompatActivity() {

    /**
     * Created and prepared in initRecorder, so every other method assumes onCreate has already run
     * that.
     */
    private lateinit var recorder: PLShortVideoRecorder
    private lateinit var glView: SquareGLSurfaceView
    private lateinit var processingDialog: ProcessingDialog
    private lateinit var progressBar: SectionProgressBar

    /**
     * Holds the flash state the recorder was last given; toggleFlash flips it and mirrors it onto
     * the flash icon's activated state.
     */
    private var flashEnabled = false
    /**
     * Set by the two mode tabs: false means countdown-then-tap recording, true means
     * press-and-hold sections. Nearly every handler branches on it.
     */
    private var longMode = false
    private var durationLimit = 5000
    /**
     * Single instances, so the same object receives the callbacks for every section and every
     * concatenation.
     */
    private val recordStateListener = RecordStateListener()
    private val saveListener = SaveVideoListener()
    /**
     * Assigned only in transcodeVideo; the dialog's cancel handler touches it only while
     * transcoding is true, and that flag is set after the assignment.
     */
    private lateinit var transcoder: PLShortVideoTranscoder
    private lateinit var mediaFile: PLMediaFile
    /**
     * Keeps the countdown subscription so onDestroy can stop a countdown that is still ticking.
     */
    private var countdown: Disposable? = null
    // True while a picked video is being transcoded under the processing dialog.
    private var transcoding = false
    /**
     * The content view must be set and glView and progressBar found before initRecorder, because
     * prepare renders into glView and setProportion configures progressBar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_video_record)
        glView = findViewById(R.id.gl_preview)
        progressBar = findViewById(R.id.record_progressbar)
        setupClickListeners()
        initRecorder()
    }

    /**
     * The play button gets a click listener here and a touch listener from setupTouchListener.
     * That touch listener returns false, so a tap still reaches the click handler, and
     * startCountdown ignores it in long mode. The screen starts in once mode.
     */
    private fun setupClickListeners() {

        //返回
        title_left_img.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.video_cancel))
        title_left_rl.setOnClickListener(View.OnClickListener { finish() })

        //闪光灯
        title_sec_right_img.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_flash_selector))
        title_sec_right_rl.setOnClickListener(View.OnClickListener { toggleFlash() })

        //转换摄像头
        title_right_img.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.video_camera))
        title_right_rl.setOnClickListener(View.OnClickListener {
            switchCamera()
        })
        tv_update.setOnClickListener(View.OnClickListener {
            openPictureSelector()
        })
        video_play.setOnClickListener { startCountdown() }

        rl_once_play.setOnClickListener {
            selectOnceMode()
        }
        rl_long_play.setOnClickListener {
            selectLongMode()
        }
        // throttleFirst keeps only the first tap in each one-second window, so a double tap starts
        // one concatenation rather than two.
        RxView.clicks(img_complete).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            concatSectionsAndSave()
        }
        img_detele.setOnClickListener {
            deleteLastSectionAndReset()
        }
        setupTouchListener()
        selectOnceMode()
    }

    /**
     * Single selection of one video between 3 and 150 seconds long; request code 188 is matched in
     * onActivityResult.
     */
    private fun openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo())
                .imageSpanCount(3)
                .selectionMode(1)
                .previewVideo(true)
                .videoMaxSecond(150)
                .videoMinSecond(3)
                .forResult(188)
    }

    /**
     * Restores the idle long-mode UI: it highlights the long tab, hides delete and complete, and
     * re-enables the play button, which pauseSection and onRecordCompleted disable.
     */
    private fun selectLongMode() {
        longMode = true
        rl_long_play.setBackground(ContextCompat.getDrawable(this@VideoRecordActivity, R.drawable.video_play_white_bg))
        tv_long_play.textColor = ContextCompat.getColor(this@VideoRecordActivity, R.color.black)
        rl_once_play.setBackground(ContextCompat.getDrawable(this@VideoRecordActivity, R.drawable.video_play_black_bg))
        tv_once_play.textColor = ContextCompat.getColor(this@VideoRecordActivity, R.color.white)

        video_play.setImageDrawable(ContextCompat.getDrawable(this@VideoRecordActivity, R.mipmap.video_played))

        img_detele.visibility = View.INVISIBLE
        img_complete.visibility = View.INVISIBLE

        video_play.visibility = View.VISIBLE
        video_title_bar.visibility = View.VISIBLE
        ll_long_and_once.visibility = View.VISIBLE
        ll_play.visibility = View.VISIBLE
        img_select_play.visibility = View.VISIBLE
        ll_select_play.visibility = View.VISIBLE

        video_play.visibility = View.VISIBLE
        video_play.isEnabled = true
    }

    /**
     * Same idle reset as selectLongMode, but with the once tab highlighted and longMode cleared.
     */
    private fun selectOnceMode() {
        longMode = false
        rl_once_play.setBackground(ContextCompat.getDrawable(this@VideoRecordActivity, R.drawable.video_play_white_bg))
        tv_once_play.textColor = ContextCompat.getColor(this@VideoRecordActivity, R.color.black)
        rl_long_play.setBackground(ContextCompat.getDrawable(this@VideoRecordActivity, R.drawable.video_play_black_bg))
        tv_long_play.textColor = ContextCompat.getColor(this@VideoRecordActivity, R.color.white)

        video_play.setImageDrawable(ContextCompat.getDrawable(this@VideoRecordActivity, R.mipmap.video_played))
        img_detele.visibility = View.INVISIBLE
        img_complete.visibility = View.INVISIBLE

        video_play.visibility = View.VISIBLE
        video_title_bar.visibility = View.VISIBLE
        ll_long_and_once.visibility = View.VISIBLE
        ll_play.visibility = View.VISIBLE
        img_select_play.visibility = View.VISIBLE
        ll_select_play.visibility = View.VISIBLE

        video_play.visibility = View.VISIBLE
        video_play.isEnabled = true
    }

    /**
     * Starts the once-mode section when the countdown ends and swaps the click listener twice. The
     * first listener only shows a toast and rejects early taps; on interval tick 2 it is replaced
     * by finishRecording. Ticks arrive at 1, 2 and 3 seconds with values 0, 1 and 2, so a tap
     * stops recording only after three seconds.
     */
    private fun startRecordingSection() {
        video_play.setImageDrawable(ContextCompat.getDrawable(this@VideoRecordActivity, R.mipmap.video_playing_red))
        progressBar.setCurrentState(SectionProgressBar.State.START)
        recorder.beginSection()
        video_title_bar.visibility = View.GONE
        ll_long_and_once.visibility = View.INVISIBLE
        img_detele.visibility = View.INVISIBLE
        img_complete.visibility = View.INVISIBLE
        img_select_play.visibility = View.INVISIBLE
        ll_select_play.visibility = View.INVISIBLE
        video_play.visibility = View.VISIBLE

        video_play.setOnClickListener {
            toast("拍摄时间不能少于3秒呢！")
        }

        // After two seconds a click on the button finishes the recording
        Observable.interval(1L, TimeUnit.SECONDS).takeUntil(RecordTwoSecondsPredicate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { 
            // takeUntil passes tick 2 through and then completes the stream, so this swap happens
            // exactly once per section.
            if (it == 2L) {
                video_play.setOnClickListener {
                    finishRecording()
                }
            }
        }
    }

    /**
     * Accepts any Number and returns true only for the value 2; a non-number casts to null and
     * never matches.
     */
    private object RecordTwoSecondsPredicate : Predicate<Any> {
        override fun test(t: Any): Boolean {
            val ti = (t as? Number)?.toLong()
            return ti == 2L
        }
    }

    /**
     * Acts only in long mode: ACTION_DOWN opens a section and ACTION_UP closes it, so a section
     * lasts as long as the finger is held. Returning false leaves the event unconsumed.
     */
    private fun setupTouchListener() = video_play.setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> if (longMode) beginRecording()
            MotionEvent.ACTION_UP -> if (longMode) pauseSection()
        }
        false
    }

    /**
     * Joins all recorded sections into one file. SaveVideoListener receives the progress and the
     * result, and the dialog stays shown until one of its callbacks dismisses it.
     */
    private fun concatSectionsAndSave() {
        recorder.concatSections(saveListener)
        runOnUiThread { processingDialog.show() }
    }

    /**
     * A failed deleteLastSection only shows a toast; the progress-bar section is removed and the
     * long-mode UI is reset either way.
     */
    private fun deleteLastSectionAndReset() {
        if (!recorder.deleteLastSection()) {
            toast("回删视频段失败")
        }
        progressBar.removeLastSection()
        selectLongMode()
    }

    /**
     * Ends the held section and disables the play button. A disabled view dispatches to neither
     * its touch nor its click listener, so no new section can start until selectLongMode
     * re-enables it. That happens through delete, the too-short path in onRecordStopped, or
     * resetAfterDelete.
     */
    private fun pauseSection() {
        video_play.setImageDrawable(ContextCompat.getDrawable(this@VideoRecordActivity, R.mipmap.video_played))
        progressBar.setCurrentState(SectionProgressBar.State.PAUSE)
        recorder.endSection()
        video_play.isEnabled = false
        video_title_bar.visibility = View.GONE
        ll_long_and_once.visibility = View.INVISIBLE

        img_detele.visibility = View.VISIBLE
        img_complete.visibility = View.VISIBLE
        img_select_play.visibility = View.INVISIBLE
        ll_select_play.visibility = View.INVISIBLE
    }

    /**
     * Long-mode counterpart of startRecordingSection, without the click-listener swaps, because
     * the matching ACTION_UP ends the section.
     */
    private fun beginRecording() {
        video_play.setImageDrawable(ContextCompat.getDrawable(this@VideoRecordActivity, R.mipmap.video_playing))
        progressBar.setCurrentState(SectionProgressBar.State.START)
        recorder.beginSection()

        video_title_bar.visibility = View.GONE
        ll_long_and_once.visibility = View.INVISIBLE
        img_detele.visibility = View.INVISIBLE
        img_complete.visibility = View.INVISIBLE
        img_select_play.visibility = View.INVISIBLE
        ll_select_play.visibility = View.INVISIBLE
    }

    /**
     * Runs only in once mode. Timeline: the label shows 3 at the tap, 2 after 1 s (tick 0) and 1
     * after 2 s (tick 1). At 3 s (tick 2) the label is hidden and recording begins.
     */
    private fun startCountdown() {
        if (!longMode) {
            video_title_bar.visibility = View.GONE
            ll_long_and_once.visibility = View.INVISIBLE
            img_detele.visibility = View.INVISIBLE
            img_complete.visibility = View.INVISIBLE
            img_select_play.visibility = View.INVISIBLE
            ll_select_play.visibility = View.INVISIBLE
            video_play.visibility = View.INVISIBLE
            tv_count.visibility = View.VISIBLE
            tv_count.text = 3.toString()
            countdown = Observable.interval(1L, TimeUnit.SECONDS).takeUntil(CountdownEndPredicate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (it == 0L) tv_count.text = 2.toString()
                if (it == 1L) tv_count.text = 1.toString()
                if (it == 2L) {
                    tv_count.visibility = View.GONE
                    startRecordingSection()
                }
            }
        }
    }
    /**
     * Same test as RecordTwoSecondsPredicate: the countdown stream completes after the tick with
     * value 2.
     */
    private object CountdownEndPredicate : Predicate<Any> {
        override fun test(t: Any): Boolean {
            val ti = (t as? Number)?.toLong()
            return ti == 2L
        }
    }

    /**
     * Closes the current section and starts concatenation. It clears transcoding so that
     * cancelling the dialog cancels the concatenation rather than the transcoder. The click
     * listener goes back to startCountdown, so the next tap begins a new countdown.
     */
    private fun finishRecording() {
        progressBar.setCurrentState(SectionProgressBar.State.PAUSE)
        recorder.endSection()
        transcoding = false
        recorder.concatSections(saveListener)
        runOnUiThread {
            processingDialog.show()
        }
        video_play.setOnClickListener {
            startCountdown()
        }
    }

    private fun toggleFlash() {
        flashEnabled = !flashEnabled
        recorder.setFlashEnabled(flashEnabled)
        title_sec_right_img.isActivated = flashEnabled
    }

    private fun switchCamera() {
        recorder.switchCamera()
    }

    /**
     * The state listener is attached before prepare. The dialog is created here so that every
     * later show, dismiss or setProgress call has an instance.
     */
    private fun initRecorder() {
        recorder = PLShortVideoRecorder()
        recorder.setRecordStateListener(recordStateListener)

        processingDialog = ProcessingDialog(this).apply {
            // Cancelling the dialog stops a transcoding, or stops the concatenation, drops the last
            // section and returns to the current mode's idle UI.
            setOnCancelListener {
                if (transcoding) {
                    transcoder.cancelTranscode()
                } else {
                    recorder.cancelConcat()
                    resetAfterDelete()
                }
            }
        }

        // Back camera with a 4:3 preview at the 720P level, mono microphone, 480p software video
        // encoding at 1,200,000 bps, and software audio encoding.
        val cameraSetting = PLCameraSetting().apply {
            cameraId = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
            cameraPreviewSizeRatio = PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3
            cameraPreviewSizeLevel = PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P
        }
        val microphoneSetting = PLMicrophoneSetting().apply {
            channelConfig = AudioFormat.CHANNEL_IN_MONO
        }
        val videoEncodeSetting = PLVideoEncodeSetting(this).apply {
            encodingSizeLevel = PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_3
            encodingBitrate = 1200000
            isHWCodecEnabled = false
        }
        val audioEncodeSetting = PLAudioEncodeSetting().apply {
            isHWCodecEnabled = false
        }
        val faceBeautySetting = PLFaceBeautySetting(1f, 0.5f, 0.5f)
        // Caps the total recorded time at 30000 ms, and the same value sizes the progress bar
        // below. Sections are cached in the cache subfolder of VIDEO_DIR, and the joined file goes
        // to RECORD_VIDEO_PATH.
        val recordSetting = PLRecordSetting().apply {
            maxRecordDuration = 30000L
            videoCacheDir = AppConfig.VIDEO_DIR + "cache/"
            videoFilepath = AppConfig.RECORD_VIDEO_PATH
        }

        recorder.prepare(
                glView, cameraSetting, microphoneSetting, videoEncodeSetting,
                audioEncodeSetting, faceBeautySetting, recordSetting
        )


        // The 3000 ms here matches the minimum section length checked in onRecordStopped and
        // onRecordCompleted.
        progressBar.setFirstPointTime(3000L)
        progressBar.setProportion(this, recordSetting.maxRecordDuration)
    }




    /**
     * The recorder follows the activity lifecycle: it is resumed here and paused in onPause.
     */
    override fun onResume() {
        super.onResume()
        recorder.resume()
    }

    override fun onPause() {
        super.onPause()
        recorder.pause()
    }

    /**
     * Disposing the countdown first keeps a late tick from calling startRecordingSection, and so
     * beginSection, on a destroyed recorder.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdown?.dispose()
        recorder.destroy()
    }

    /**
     * 53001 is the request code SaveVideoListener uses to open VideoEditActivity; a 53002 result
     * drops the last section and restores the current mode's idle UI. For 188, only the first
     * picked item is used, and an empty path is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (53001 == requestCode && resultCode == 53002) {
            resetAfterDelete()
        }
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val path = selectList[0].path
            if (path.length > 0) {
                Chrisl.log("mPaths[0] == " + path)
                transcodeVideo(path)
            }
        }
    }

    /**
     * Re-encodes the picked file at its own width and height and 2,500,000 bps into
     * TRANSCODE_VIDEO_PATH. The transcoding flag and the dialog are set only if transcode returns
     * true, so a failed start leaves the UI unchanged. On success, VideoTrimActivity opens with
     * the output path under "video_trim".
     */
    private fun transcodeVideo(sourcePath: String) {
        transcoder = PLShortVideoTranscoder(this, sourcePath, AppConfig.TRANSCODE_VIDEO_PATH)
        mediaFile = PLMediaFile(sourcePath)
        val mWidth = mediaFile.videoWidth
        val mHeight = mediaFile.videoHeight
        val mBitrate = mediaFile.videoBitrate

        Chrisl.log("videoWidth == " + mWidth + "  videoHeight == " + mHeight)

        Chrisl.log("videoBitrate == " + mBitrate)


        val startResult = transcoder.transcode(mWidth, mHeight,
                2500000, 0, false, object : PLVideoSaveListener {
            override fun onSaveVideoFailed(errorCode: Int) {
                Chrisl.log("save failed: " + errorCode)
                runOnUiThread { processingDialog.dismiss() }
            }

            override fun onSaveVideoSuccess(filePath: String) {
                Chrisl.log("save success: " + filePath)
                runOnUiThread {
                    processingDialog.dismiss()
                    startActivity<VideoTrimActivity>("video_trim" to filePath)

                }
            }

            // Scales the fraction to a whole percent by truncation; 0.427 becomes 42.
            override fun onProgressUpdate(percentage: Float) {
                runOnUiThread { processingDialog.setProgress((100 * percentage).toInt()) }
            }

            override fun onSaveVideoCanceled() {
                runOnUiThread { processingDialog.dismiss() }
            }
        })

        Chrisl.log("startResult == " + startResult)

        if (startResult) {
            transcoding = true
            processingDialog.show()
        }
    }


    /**
     * Both branches delete the last recorder section and the last progress-bar section and zero
     * the dialog. They differ only in which idle UI they restore, so the current mode is kept.
     */
    private fun resetAfterDelete() {
        if (!recorder.deleteLastSection()) {
            toast("回删视频段失败")
        }
        if (!longMode) {
            progressBar.removeLastSection()
            processingDialog.setProgress(0)
            selectOnceMode()
        } else {
            progressBar.removeLastSection()
            processingDialog.setProgress(0)
            selectLongMode()
        }
    }


    /**
     * Measures each section's wall-clock length from onRecordStarted to onRecordStopped and
     * enforces the 3000 ms minimum in long mode. UI changes made from these callbacks are wrapped
     * in runOnUiThread.
     */
    private inner class RecordStateListener : PLRecordStateListener {
        /**
         * Milliseconds from System.currentTimeMillis, like the stop time it is subtracted from.
         */
        private var startTime: Long = 0
        /**
         * Length of the most recently stopped section; onRecordCompleted reads it to skip a
         * section already rejected as too short.
         */
        private var recordDuration:Long = 0
        override fun onRecordStarted() {    //开始录制
            Chrisl.log("record start time: " + System.currentTimeMillis())
            startTime = System.currentTimeMillis()
        }

        override fun onSectionIncreased(incDuration: Long, totalDuration: Long, sectionCount: Int) {
            Chrisl.log("section increased incDuration: " + incDuration + " totalDuration: " + totalDuration + " sectionCount: " + sectionCount)
        }

        override fun onSectionDecreased(decDuration: Long, totalDuration: Long, sectionCount: Int) {
            Chrisl.log("section decreased decDuration: " + decDuration + " totalDuration: " + totalDuration + " sectionCount: " + sectionCount)
        }

        override fun onDurationTooShort() {
            Chrisl.log("onDurationTooShort")
            runOnUiThread { Toast.makeText(this@VideoRecordActivity, "该视频段太短了", Toast.LENGTH_SHORT).show() }
        }

        override fun onReady() {
            Chrisl.log("onReady")
        }

        override fun onError(i: Int) {
            Chrisl.log("onError code == " + i)
        }

        override fun onRecordStopped() { //录制暂停时
            Chrisl.log("record stop time: " + System.currentTimeMillis())
            // Example: a press released 2400 ms after the start gives upTime 2400, which is below
            // 3000. In long mode that section is removed from both the bar and the recorder, and
            // the idle long UI returns. Once mode needs no check here, because its stop tap is
            // blocked for three seconds.
            val upTime = System.currentTimeMillis() - startTime
            recordDuration = upTime
            Chrisl.log("upTime == $upTime")
            if (longMode && upTime < 3000) {
                runOnUiThread {
                    toast("拍摄时间不能少于3秒呢！")
                    progressBar.removeLastSection()
                    selectLongMode()
                    if (!recorder.deleteLastSection()) {
                        toast("回删视频段失败")
                    }
                }
            }
        }

        /**
         * In once mode, completion finishes and saves exactly as a stop tap would. In long mode it
         * ends the section, shows delete and complete, and disables the play button, so no further
         * section can be added.
         */
        override fun onRecordCompleted() {
            Chrisl.log("onRecordCompleted")
            if (!longMode) {    //短视频


                finishRecording()
            } else {    //长视频
                // A section shorter than 3000 ms was already discarded in onRecordStopped, so
                // nothing more is done here.
                if (recordDuration < 3000){
                    return
                }
                runOnUiThread {
                    video_title_bar.visibility = View.GONE
                    ll_long_and_once.visibility = View.INVISIBLE
                    img_detele.visibility = View.VISIBLE
                    img_complete.visibility = View.VISIBLE
                    img_select_play.visibility = View.INVISIBLE
                    ll_select_play.visibility = View.INVISIBLE
                    video_play.isEnabled = false
                    toast("不能再继续拍了！")
                }
                progressBar.setCurrentState(SectionProgressBar.State.PAUSE)
                recorder.endSection()
            }
        }
    }

    /**
     * Receives the concatenation result for both modes and dismisses the dialog on every outcome.
     * Success opens VideoEditActivity with request code 53001, whose result onActivityResult
     * handles.
     */
    private inner class SaveVideoListener : PLVideoSaveListener {
        override fun onSaveVideoSuccess(filePath: String) {
            Chrisl.log("filePath == " + filePath)
            runOnUiThread {
                processingDialog.dismiss()
                startActivityForResult<VideoEditActivity>(53001, "video_path" to filePath)
            }
        }

        override fun onSaveVideoFailed(errorCode: Int) {
            Chrisl.log("code == " + errorCode)
            runOnUiThread { processingDialog.dismiss() }
        }

        override fun onSaveVideoCanceled() {
            Chrisl.log("onSaveVideoCanceled")
            runOnUiThread { processingDialog.dismiss() }
        }

        /**
         * Uses the same truncating whole-percent scaling as the transcoder's progress callback.
         */
        override fun onProgressUpdate(percentage: Float) {
            runOnUiThread { processingDialog.setProgress((100 * percentage).toInt()) }
        }
    }
}
