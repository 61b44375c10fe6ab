/*
 * Previews the video whose path arrives in the "video_path" extra on a GL surface through
 * PLShortVideoEditor, lets the user pick a builtin filter, and saves an edited copy. The SDK's
 * save callback stores the output path in mDest, and the gallery save and publish actions both
 * read it from there. Publishing first calls presenter.uploadFile, then onVideoUpdated passes the
 * VideoUpdate with the description and the picked challenge, friend and address to uploadVideo.
 * onCreate has to read the intent before building the editor, and must create the dialogs before
 * the complete button can be tapped.
 */
package com.raldanor.baimeizhibo.activity.video.view

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.AddressActivity
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity
import com.raldanor.baimeizhibo.activity.video.contract.VideoUpdateContract
import com.raldanor.baimeizhibo.activity.video.presenter.VideoUploadPresenter
import com.raldanor.baimeizhibo.bean.VideoUpdate
import com.raldanor.baimeizhibo.helper.showDefaultToast
import com.raldanor.baimeizhibo.helper.showToast
import com.raldanor.baimeizhibo.utils.AppConfig
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.FileUtils
import com.raldanor.baimeizhibo.utils.log.Chrisl
import com.raldanor.baimeizhibo.widget.ProcessingDialog
import com.raldanor.baimeizhibo.widget.SquareGLSurfaceView
import dagger.android.AndroidInjection
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_video_edit.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 描述：视频编辑页面
 */
class VideoEditActivity : AppCompatActivity(),VideoUpdateContract.View{

    /**
     * Filled by AndroidInjection.inject in onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var presenter:VideoUploadPresenter
    /**
     * The processing dialog tracks the editor save, and cancelling it aborts that save. The plain
     * progress dialog covers the upload and is dismissed in onUploadSucceeded or onError.
     */
    private fun initDialogs() {
        processingDialog = ProcessingDialog(this)
        processingDialog.setOnCancelListener(DialogInterface.OnCancelListener {
            shortVideoEditor.cancelSave()
        })
        progress = ProgressDialog(this)
        progress.setMessage("请稍后......")
    }
    /**
     * The activity tracks playback state itself and never asks the editor for it, so every start,
     * pause or stop must go through the helpers below to keep the two in step.
     */
    private enum class PLShortVideoEditorStatus {
        Idle,
        Playing,
        Paused
    }

    private lateinit var glSurface: SquareGLSurfaceView
    private lateinit var shortVideoEditor: PLShortVideoEditor
    private lateinit var filterAdapter: FilterListAdapter
    private lateinit var processingDialog: ProcessingDialog
    private lateinit var progress: ProgressDialog
    /**
     * The next three fields start empty and are replaced only by non-empty picker results in
     * onActivityResult, then sent as they are by onVideoUpdated.
     */
    private var address: String = ""
    private var friendId: String = ""
    private var challengeId: String = ""
    private var metingPointId: String = ""
    /**
     * Path of the saved edit, written by saveListener; it stays empty until a save succeeds.
     */
    private var mDest: String = ""
    /**
     * Remembers the gallery copy so repeated saves can report it instead of copying again.
     */
    private var copiedVideoPath: String = ""
    private var mMp4path:String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so presenter is set by the time setupListeners
        // calls attachView.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_video_edit)
        // The surface must exist before setupListeners attaches its click handler and before
        // setupEditor hands it to the editor.
        glSurface = findViewById(R.id.gl_preview)
        // setupListeners runs first because it fills mMp4path, which setupEditor uses as the
        // source path.
        setupListeners()
        setupEditor()
        initDialogs()

    }
    /**
     * Uses the trimmed description, which publishVideo has already checked is not blank.
     */
    override fun onVideoUpdated(update: VideoUpdate) {
        val content = et_content.text.toString().trim()
        presenter.uploadVideo(update, content, address, friendId, challengeId)
    }

    /**
     * Upload success also ends the activity with the shared result code.
     */
    override fun onUploadSucceeded(msg: String) {
        showMessage("发布成功！")
        progress.dismiss()
        closeWithResult()
    }

    override fun onError(msg: String) {
        showMessage(msg)
        progress.dismiss()
    }

    private fun setupFilterList(srcFilterArray: Array<PLBuiltinFilter>) {
        filterAdapter = FilterListAdapter(filters = srcFilterArray)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list.setLayoutManager(layoutManager)
        list.setAdapter(filterAdapter)
    }

    /**
     * Starts as Idle, so the first onResume calls startPlayback instead of resumePlayback.
     */
    private var playbackStatus = PLShortVideoEditorStatus.Idle

    override fun onPause() {
        super.onPause()
        stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        resumePlayback()
    }

    /**
     * Idle starts from scratch, Paused resumes, and Playing makes no editor call. In every case
     * the pause overlay is hidden.
     */
    private fun resumePlayback() {
        if (playbackStatus === PLShortVideoEditorStatus.Idle) {
            playbackStatus = PLShortVideoEditorStatus.Playing
            shortVideoEditor.startPlayback()
        } else if (playbackStatus === PLShortVideoEditorStatus.Paused) {
            shortVideoEditor.resumePlayback()
            playbackStatus = PLShortVideoEditorStatus.Playing
        }
        pause_playback.setVisibility(View.GONE)
    }

    /**
     * Sets Idle rather than Paused, so returning from onPause restarts playback with
     * startPlayback.
     */
    private fun stopPlayback() {
        shortVideoEditor.stopPlayback()
        playbackStatus = PLShortVideoEditorStatus.Idle
        pause_playback.setVisibility(View.VISIBLE)
    }

    private fun pausePlayback() {
        shortVideoEditor.pausePlayback()
        playbackStatus = PLShortVideoEditorStatus.Paused
        pause_playback.setVisibility(View.VISIBLE)
    }

    private fun setupEditor() {
        var settings = PLVideoEditSetting()
        settings.setSourceFilepath(mMp4path)
        // Each editor instance writes to a new file named by the current millisecond time under
        // AppConfig.BASE_DIR/video/.
        settings.setDestFilepath(AppConfig.BASE_DIR + "video/" + System.currentTimeMillis() + ".mp4")
        settings.setKeepOriginFile(true)
        shortVideoEditor = PLShortVideoEditor(glSurface, settings)
        shortVideoEditor.setVideoSaveListener(saveListener)

        // The editor supplies the filters, so the list can only be built after the editor exists.
        val builtinFilterList = shortVideoEditor.getBuiltinFilterList()
        setupFilterList(builtinFilterList)
    }

    private fun setupListeners() {
        if (intent != null) {
            mMp4path = intent.getStringExtra("video_path")
            Chrisl.log("mMp4path == " + mMp4path)
        }

        glSurface.setOnClickListener {
            togglePlayback()
        }

        // The title bar stays hidden while editing and is shown once Complete is tapped.
        video_title_bar.setVisibility(View.INVISIBLE)
        title_left_img.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.video_cancel))
        title_left_rl.setOnClickListener{
            closeWithResult()
        }
        tv_cancel.setOnClickListener{
            closeWithResult()
        }


        // Starts the save with the processing dialog up; saveListener dismisses it when the save
        // succeeds, fails or is cancelled.
        tv_complete.setOnClickListener{
            video_title_bar.setVisibility(View.VISIBLE)
            processingDialog.show()
            shortVideoEditor.save()
        }


        img_jian.setOnClickListener{
            openChallengePicker()
        }
        tv_jian.setOnClickListener{
            openChallengePicker()
        }

        img_location.setOnClickListener{
            openAddressPicker()
        }
        tv_location.setOnClickListener{
            openAddressPicker()
        }

        img_at.setOnClickListener{
            openFriendPicker()
        }
        tv_at.setOnClickListener{
            openFriendPicker()
        }

        // Does nothing until a save has set mDest.
        btn_save.setOnClickListener{
            saveToGallery(mDest)

        }

        btn_share.setOnClickListener {
            publishVideo()
        }

        presenter.attachView(this);
    }

    /**
     * An empty dest means nothing has been saved yet, so the call is ignored. Once a copy exists,
     * later taps only show its path. A failed copy shows no toast and leaves copiedVideoPath
     * unchanged.
     */
    private fun saveToGallery(dest: String) {
        if(!TextUtils.isEmpty(dest)){
            val fileExists: Boolean = FileUtils.fileExists(copiedVideoPath)
            if(fileExists){
                Chrisl.log("fileExists == $fileExists")
                Toast.makeText(this, "视频保存在" + copiedVideoPath, Toast.LENGTH_LONG).show()
            }else{
                // The target is <external storage>/DCIM/Camera/baimei_<millis>.mp4, so each copy
                // gets a new name.
                val copyFilePath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/" + "baimei_"+System.currentTimeMillis()+".mp4"
                val copyFile: Boolean = FileUtils.copyFile(dest,copyFilePath )
                if(copyFile){
                    Chrisl.log("copyFile == $copyFile")
                    Toast.makeText(this, "视频保存在" + copyFilePath, Toast.LENGTH_LONG).show()
                    copiedVideoPath = copyFilePath
                }
            }
        }
    }

    /**
     * Each picker is matched by its own request and result code pair, and a result is kept only
     * when its id or address is non-empty. The title text is replaced only when it is also
     * non-empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 54017 && resultCode == 54018){
            val newChallengeId = data?.getStringExtra("challenge_id")
            val newChallengeTitle = data?.getStringExtra("challenge_title")
            if(!TextUtils.isEmpty(newChallengeId)){
                challengeId = newChallengeId!!
                if(!TextUtils.isEmpty(newChallengeTitle)){
                    tv_jian.text = newChallengeTitle
                }
            }
        }
        if(requestCode == 54019 && resultCode == 54020){
            val newFriendId = data?.getStringExtra(VideoSelectFriendActivity.FRIEND_ID)
            val newFriendTitle = data?.getStringExtra(VideoSelectFriendActivity.FRIEND_TITLE)
            if(!TextUtils.isEmpty(newFriendId)){
                friendId = newFriendId!!
                if(!TextUtils.isEmpty(newFriendTitle)){
                    tv_at.text = newFriendTitle
                }
            }
        }
        // The address branch expects 10001 as both request and result code; openAddressPicker
        // leaves the launch to AddressActivity.start.
        if(requestCode == 10001 && resultCode == 10001){
            val newAddress: String? = data?.getStringExtra("address")
            if(!TextUtils.isEmpty(newAddress)){
                address = newAddress!!
                if(!TextUtils.isEmpty(address)){
                    tv_location.text = address
                }
            }

        }
    }

    private fun openFriendPicker() {
        startActivityForResult<VideoSelectFriendActivity>(54019)
    }

    private fun openAddressPicker() {
        AddressActivity.start(this)
    }




    private fun openChallengePicker() {
        startActivityForResult<VideoChallengeActivity>(54017)
    }


    /**
     * A blank description stops here with a toast and skips the keyboard hiding. Otherwise the
     * upload starts only when the network is available, and progress stays shown until
     * onUploadSucceeded or onError.
     */
    private fun publishVideo() {
        val title = et_content.text.toString()
        if (TextUtils.isEmpty(title.trim())) {
            showToast("描述下你的视频吧")
            return
        }

        val destFile = File(mDest)
        // Only logs the size of the saved file; the upload goes ahead whether or not the file is
        // present.
        if (destFile.exists() && destFile.isFile) {
            Chrisl.log(destFile.length().toString());
        }
        if (CommonUtils.isNetworkAvailable(this)) {
            progress.show()
            presenter.uploadFile(mDest);
        } else {
            showDefaultToast()
        }
        CommonUtils.hideKeyboard(this)
    }

    /**
     * Overridden so a back press also sets the result code before finishing.
     */
    override fun onBackPressed() {
        closeWithResult()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Every exit path (back, cancel, title-bar icon, upload success) returns the same result code,
     * 53002.
     */
    private fun closeWithResult() {
        setResult(53002)
        finish()
    }

    private fun togglePlayback() {
        if (playbackStatus === PLShortVideoEditorStatus.Playing) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    /**
     * The SDK may call these from another thread, so each UI change is posted with runOnUiThread;
     * mDest itself is assigned on the calling thread.
     */
    private val saveListener = object : PLVideoSaveListener {
        override fun onSaveVideoSuccess(dest: String) {
            mDest = dest
            // An output under the "/BaiMeiVideo/cache/" folder is copied to a new timestamped file
            // in AppConfig.BASE_DIR/video/. mDest then points at the copy, and both publish and
            // gallery save read that path.
            if(!TextUtils.isEmpty(mDest) && mDest.contains("/BaiMeiVideo/cache/")){
                mDest = AppConfig.BASE_DIR + "video/" + System.currentTimeMillis() + ".mp4"
                // A failed copy keeps the saved output.
                if (!FileUtils.copyFile(dest, mDest)) mDest = dest
            }
            runOnUiThread {
                // After a save the title icon turns into a back arrow, and the filter row gives
                // way to the save and publish panel.
                video_title_bar.setVisibility(View.VISIBLE)
                title_left_img.setImageDrawable(ContextCompat.getDrawable(this@VideoEditActivity, R.mipmap.ic_arrow_left_white))
                ll_filter.setVisibility(View.GONE)
                ll_complete.setVisibility(View.VISIBLE)
                processingDialog.dismiss()
            }
        }

        // Failure and cancel only close the dialog, so the user stays in edit mode and can tap
        // Complete again.
        override fun onSaveVideoFailed(errorCode: Int) {
            Chrisl.log("code == " + errorCode)
            runOnUiThread { processingDialog.dismiss() }
        }

        override fun onSaveVideoCanceled() {
            Chrisl.log("onSaveVideoCanceled")
            runOnUiThread { processingDialog.dismiss() }
        }

        override fun onProgressUpdate(percentage: Float) {
            // Scales the fraction to whole percent, so 0.37 shows as 37.
            runOnUiThread { processingDialog.setProgress((100 * percentage).toInt()) }
        }
    }

    /**
     * Name of the chosen builtin filter, or empty for "None"; it is only written, never read back
     * here.
     */
    private var filterName = ""

    /**
     * Row 0 is a fixed "None" entry and row p maps to filters[p - 1]. With 5 filters there are 6
     * rows, and row 3 shows filters[2].
     */
    private inner class FilterListAdapter(private val filters: Array<PLBuiltinFilter>?) : RecyclerView.Adapter<FilterViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_edit_filter, parent, false)
            return FilterViewHolder(view)
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            try {
                // The "None" row takes its icon from the asset filters/none.png, and tapping it
                // clears the filter by passing null.
                if (position == 0) {
                    holder.title.setText("None")
                    val assetImgStr = "filters/none.png"
                    // use closes the asset stream once the bitmap is decoded.
                    holder.icon.setImageBitmap(assets.open(assetImgStr).use { BitmapFactory.decodeStream(it) })
                    holder.icon.setOnClickListener {
                        filterName = ""
                        shortVideoEditor.setBuiltinFilter(null)
                    }
                    return
                }

                val builtinFilter = filters!![position - 1]
                holder.title.setText(builtinFilter.name)
                val assetImgStr = builtinFilter.assetFilePath
                holder.icon.setImageBitmap(assets.open(assetImgStr).use { BitmapFactory.decodeStream(it) })
                holder.icon.setOnClickListener {
                    filterName = builtinFilter.name
                    shortVideoEditor.setBuiltinFilter(filterName)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        override fun getItemCount(): Int {
            // Adds one row for the "None" entry, but shows no rows at all when there is no filter
            // array.
            return if (filters != null) filters.size + 1 else 0
        }
    }

    private inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView
        val title: TextView

        init {
            icon = itemView.findViewById(R.id.icon)
            title = itemView.findViewById(R.id.title)
        }
    }

    /**
     * An empty message is ignored. The login message opens LoginActivity instead of a toast,
     * several exact network and error strings share one friendly toast, and any other text is
     * shown as it is. Matching is exact, so a message that differs at all falls through to else.
     */
    fun showMessage(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            when (msg) {
                "去登入哦~~" -> {
                    startActivity<LoginActivity>()
                }
                "Parameter specified as non-null is null: method kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull, parameter url" -> {
                    Toast.makeText(this, "暂时没发现数据哦！", Toast.LENGTH_SHORT).show()
                }
                "HTTP 404 Not Found" -> {
                    Toast.makeText(this, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                }
                "HTTP 404" -> {
                    Toast.makeText(this, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                }
                "connect timed out" -> {
                    Toast.makeText(this, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                }
                "timeout" -> {
                    Toast.makeText(this, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                }
                "获取数据异常~~" -> {
                    Toast.makeText(this, "网络好像开了小差~", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
