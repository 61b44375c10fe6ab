/*
 * Lets the user edit a profile (avatar, nickname, sex, region, birthday and personal signature)
 * and hands the changes to an injected MyEditPresenter. initView wires the click handlers, builds
 * the province and city lists from an asset, and attaches the presenter as its view. initData then
 * reads the token and asks the presenter for the current profile, which comes back through
 * showMyEdit. Each picker, dialog or child-screen result writes both the visible label and a
 * matching String field, and Save sends those fields as they stand. Avatar changes go through a
 * runtime permission request, a picture selector and an upload with the token.
 */
package com.raldanor.baimeizhibo.activity.my.edit.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.google.gson.Gson
import com.raldanor.baimeizhibo.App
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.my.edit.contract.MyEditContract
import com.raldanor.baimeizhibo.activity.my.edit.presenter.MyEditPresenter
import com.raldanor.baimeizhibo.base.BaseInjectorActivity
import com.raldanor.baimeizhibo.bean.JsonBean
import com.raldanor.baimeizhibo.bean.MyEditBean
import com.raldanor.baimeizhibo.utils.AssetReader
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.ImageLoader
import com.raldanor.baimeizhibo.utils.PreferenceUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_edit.*
import org.jetbrains.anko.selector
import org.jetbrains.anko.startActivityForResult
import org.json.JSONArray

class MyEditActivity : BaseInjectorActivity(), MyEditContract.View {

    /**
     * Injected before initView runs; attachView in initView and detachView in onDestroy bracket
     * its use with this view.
     */
    @Inject
    lateinit var mMyEditPresenter: MyEditPresenter
    /**
     * Province entries parsed from province.json; an index here lines up with the outer index of
     * cityNames and areaNames.
     */
    private var cityList = ArrayList<JsonBean>()
    /**
     * cityNames[p] holds the city names of province p, which form the second column of the region
     * picker.
     */
    private var cityNames = ArrayList<ArrayList<String>>()
    /**
     * areaNames[p][c] holds the areas of city c in province p, with a single empty string when
     * that city has none.
     */
    private var areaNames = ArrayList<ArrayList<ArrayList<String>>>()
    private var token: String = ""
    /**
     * Sex as sent to saveProfile: "1" for 男, "2" for 女, or empty if it was neither loaded nor
     * chosen.
     */
    private var sex: String = ""
    private var nickname: String = ""
    private var province: String = ""
    private var city: String = ""
    /**
     * Birthday in yyyy-MM-dd form, taken from the server or from formatDate.
     */
    private var birthday: String = ""
    /**
     * Personal signature, loaded from peosign and edited in MyEditFreestyleActivity.
     */
    private var freestyle: String = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_my_edit
    }

    /**
     * The views and city data are set up and the presenter attached here, before initData triggers
     * loadInfo, whose result calls back into this view.
     */
    override fun initView() {
        setupStatusBar()
        initViews()
        loadCityData()
        mMyEditPresenter.attachView(this)
    }

    override fun initData() {
        // The !! throws if App.token is null, so this screen needs a token to be set before it
        // opens.
        token = App.token!!
        fetchUserInfo()
    }

    override fun showMessage(message: String) {
        showToast(message)
    }


    override fun showMyEdit(bean: MyEditBean) {
        fillUserInfo(bean)
    }


    override fun showError(message: String) {
        showToast(message)
    }

    /**
     * Copies a server profile into labels and fields; each block overwrites only when the server
     * value is present, so for a blank value the label keeps its layout default and the field
     * stays empty.
     */
    private fun fillUserInfo(bean: MyEditBean) {
        // A birthday of "1900-01-01" is skipped just like an empty one, so the birthday label and
        // field stay untouched.
        if (!TextUtils.isEmpty(bean.birthday) && bean.birthday != "1900-01-01") {
            birthday = bean.birthday
            tv_birth.text = bean.birthday
        }
        val user = bean.user

        // The user part is also cached as JSON under "user_bean" in preferences every time the
        // profile loads.
        val gson = Gson()
        val userJson = gson.toJson(user)
        PreferenceUtils.getInstance(this).put("user_bean", userJson)

        if (!TextUtils.isEmpty(user.nickname)) {
            tv_nick_name.text = user.nickname
            nickname = user.nickname
        }

        // A sex value other than 1 or 2 leaves sex empty and the label unchanged.
        if (user.sex == 1) {
            sex = "1"
            tv_sex.text = "男"
        }

        if (user.sex == 2) {
            sex = "2"
            tv_sex.text = "女"
        }

        if (!TextUtils.isEmpty(user.province)) {
            // Shown as province, two spaces, then city, the same format that showCityPicker
            // writes.
            tv_zone.text = "${user.province}  ${user.city}"
            province = user.province
            city = user.city
        }

        if (!TextUtils.isEmpty(user.peosign)) {
            tv_freestyle.text = user.peosign
            freestyle = user.peosign
        }

        if (!TextUtils.isEmpty(user.headimgurl)) {
            ImageLoader.loadImageWithPlaceholder(this, user.headimgurl, img_header)
        }
    }

    /**
     * 上传头像
     */
    private fun uploadHeader(path: String) {
        // Checks connectivity first and shows a network error instead of calling the presenter
        // when offline; fetchUserInfo and submitProfile do the same.
        if (CommonUtils.isNetworkAvailable(this)) {
            mMyEditPresenter.uploadAvatar(token, path)
        } else {
            showNetworkError()
        }
    }

    /**
     * 获取用户信息
     */
    private fun fetchUserInfo() {
        if (CommonUtils.isNetworkAvailable(this)) {
            mMyEditPresenter.loadInfo(token)
        } else {
            showNetworkError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mMyEditPresenter.detachView()
    }

    /**
     * Sets up the title bar, with back on the left and save on the right, and binds each row to
     * its editor; the avatar image and its button both start the same permission flow.
     */
    private fun initViews() {
        title_left_img.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.back))
        title_text.text = resources.getString(R.string.my_edit)
        title_right_text.text = resources.getString(R.string.my_setting_save)
        title_right_text.visibility = View.VISIBLE

        title_left_rl.setOnClickListener {
            finish()
        }

        title_right_rl.setOnClickListener {
            submitProfile()
        }

        img_header.setOnClickListener {
            onHeaderClick()
        }

        btn_change_header.setOnClickListener {
            onHeaderClick()
        }

        ll_nick_name.setOnClickListener {
            startNickNameEdit()
        }

        ll_sex.setOnClickListener {
            showSexDialog()
        }

        ll_zone.setOnClickListener {
            showCityPicker()
        }

        ll_birth.setOnClickListener {
            showBirthPicker()
        }

        ll_freestyle.setOnClickListener {
            startFreestyleEdit()
        }
    }

    private fun startFreestyleEdit() {
        // Uses request code 52003; onActivityResult takes the reply only when the child finishes
        // with result code 52004.
        this.startActivityForResult<MyEditFreestyleActivity>(52003, "freestyle" to freestyle)
    }

    private fun showBirthPicker() {
        //时间选择器
        val selectedDate = Calendar.getInstance()//系统当前时间
        // The allowed range runs from 100 years before now up to today, and the picker opens on
        // today, so a future birthday cannot be picked.
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.YEAR, -100) //设置为一百年前
        TimePickerBuilder(
                this,
                OnTimeSelectListener { date, _ ->
                    tv_birth.setText(formatDate(date))
                    // The label and the field get the same yyyy-MM-dd string, for example
                    // 1990-05-07 for May 7, 1990.
                    birthday = formatDate(date)
                }).setDate(selectedDate).setRangDate(startDate, selectedDate).build().also {
            it.show()
        }
    }

    private fun formatDate(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    private fun showCityPicker() {
        // Only the province and city columns are used: the listener ignores the third index, and
        // setPicker receives just cityList and cityNames.
        val pvOptions = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, option2, options3, _ ->

                    //返回的分别是三个级别的选中位置
                    val tx = cityList[options1].pickerViewText
                    // The province bean's pickerViewText becomes the province field, and the city
                    // is read from cityNames at the same province index; for example, options1 = 2
                    // and option2 = 0 picks the first city of the third province.
                    province = tx//省
                    city = cityNames[options1][option2]//城市
                    tv_zone.text = "${province}  ${city}"
                }
        )
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>()
        pvOptions.setPicker(cityList, cityNames)
        pvOptions.show()
    }

    private fun showSexDialog() {
        val items = listOf(resources.getString(R.string.my_edit_sex_man), resources.getString(R.string.my_edit_sex_woman))
        // Index 0 is the man string and index 1 the woman string, mapped to sex codes "1" and "2";
        // any other index changes nothing.
        selector(title = "", items = items, onClick = { _, i ->
            when (i) {
                0 -> {
                    tv_sex.text = "男"
                    sex = "1"
                }
                1 -> {
                    tv_sex.text = "女"
                    sex = "2"
                }
            }
        })
    }

    private fun startNickNameEdit() {
        // Uses request code 52001; the reply is used only when the child finishes with result code
        // 52002.
        this.startActivityForResult<MyEditNickNameActivity>(52001, "nickname" to nickname)
    }

    private fun onHeaderClick() {
        requestPermissions()
    }

    /**
     * Sends the current field values, so any field that was never loaded or chosen goes out as an
     * empty string.
     */
    private fun submitProfile() {
        if (CommonUtils.isNetworkAvailable(this)) {
            mMyEditPresenter.saveProfile(sex, province, city, birthday, nickname, freestyle)
        } else {
            showNetworkError()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Results are matched on both the request code and the result code, so a child that
            // finishes any other way leaves its field as it was.
            requestCode == 52001 && resultCode == 52002 -> {
                data?.let {
                    val nick = it.getStringExtra("nickname")
                    tv_nick_name.text = nick
                    nickname = nick
                }
            }
            requestCode == 52003 && resultCode == 52004 -> {
                data?.let {
                    val newFreestyle = it.getStringExtra("freestyle")
                    tv_freestyle.text = newFreestyle
                    freestyle = newFreestyle
                }
            }
            requestCode == 188 && resultCode == Activity.RESULT_OK -> {
                // Only the first selected item is used, and only when the selector compressed it;
                // the upload then sends that compressed file path.
                val selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList[0].isCompressed()) {
                    val url = selectList[0].getCompressPath()
                    uploadHeader(url)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // Asks for camera and storage permissions together; the Boolean that is emitted is true
        // only when all of them are granted.
        val permission =
                RxPermissions(this)
                        .request(android.Manifest.permission.CAMERA,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
        permission.subscribe(PermissionCallback(this))
    }

    /**
     * Receives the combined permission result; when granted it offers album or camera, and when
     * denied it shows a toast and does nothing else.
     */
    private class PermissionCallback(private val activity: MyEditActivity) : Consumer<Boolean> {
        override fun accept(grant: Boolean) {
            onPermissionResult(grant)
        }

        private fun onPermissionResult(grant: Boolean) {
            if (grant) {
                //用户允许使用权限
                val items = listOf("相册", "拍照")
                activity.selector(title = "", items = items, onClick = { _, i ->
                    when (i) {
                        0 -> {
                            activity.openAlbumPicker()
                        }
                        1 -> {
                            activity.openCameraPicker()
                        }
                    }
                })
            } else {
                //用户拒绝使用权限
                Toast.makeText(activity, "用户拒绝使用权限，无法上传头像", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 从相册选择头像，结果以请求码 188 返回
    private fun openAlbumPicker() {
        // Single-image selection with compression and a 1:1 crop whose frame can be resized
        // freely, so the result carries the compress path that onActivityResult uploads.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1, 1)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .hideBottomControls(false)
                .showCropFrame(false)
                .showCropGrid(true)
                .openClickSound(true)
                .previewEggs(false)
                .rotateEnabled(true)
                .isDragFrame(true)
                .forResult(188)
    }

    // 拍照获取头像，结果以请求码 188 返回
    private fun openCameraPicker() {
        // Uses the same crop and compress settings as the album path but captures a new photo;
        // both picker paths report back under 188.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1, 1)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .hideBottomControls(false)
                .showCropFrame(false)
                .showCropGrid(true)
                .openClickSound(true)
                .previewEggs(false)
                .rotateEnabled(true)
                .isDragFrame(true)
                .forResult(188)
    }

    /**
     * Builds the picker columns from the asset, adding one entry to cityNames and one to areaNames
     * for each parsed province, in asset order.
     */
    private fun loadCityData() {
        val jsonText = AssetReader().readAsset(this, "province.json")
        cityList = this.parseCityJson(jsonText)

        /**
         * 添加城市数据
         */
        val cList = cityList.size
        for (i in 0 until cList) {
            //该省的城市列表（第二级）
            val provinceCityList = ArrayList<String>()
            //该省的所有地区列表
            val province_AreaList = ArrayList<ArrayList<String>>()
            //遍历该省份的所有城市
            val cityListSize = cityList[i].cityList.size
            for (c in 0 until cityListSize) {
                provinceCityList.add(cityList[i].cityList[c].name)//添加城市
                //该城市的所有地区列表
                val city_AreaList = ArrayList<String>()
                // A null or empty area list becomes a single empty string, so every city keeps at
                // least one third-level entry.
                if (cityList[i].cityList[c].area == null) {
                    city_AreaList.add("")
                } else {
                    if (cityList[i].cityList[c].area.size == 0) {
                        city_AreaList.add("")
                    } else {
                        city_AreaList.addAll(cityList[i].cityList[c].area)
                    }
                }
                province_AreaList.add(city_AreaList)//添加该省所有地区数据
            }
            /**
             * 添加地区数据
             */
            cityNames.add(provinceCityList)
            areaNames.add(province_AreaList)
        }

    }

    /**
     * Parses each array element separately with Gson; any exception stops parsing and returns the
     * provinces read so far, possibly none, in which case the region picker opens with no data.
     */
    private fun parseCityJson(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return detail
    }

}
