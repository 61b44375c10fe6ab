/*
 * Renders the signed-in user's profile page and routes its buttons to other screens. Once the view
 * exists, click listeners are bound and the injected presenter is attached. On every resume with a
 * non-empty App.token, the token is copied and, when the network is up, the presenter is asked for
 * profile data; showMyInfo, the view callback for that data, draws it through bindUser. The works
 * and likes tabs are two lazily built child fragments swapped by hide and show in one container,
 * with currentFragment remembering which one is on screen. The presenter is detached again in
 * onDestroyView.
 */
package com.raldanor.baimeizhibo.fragment.my.view

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.raldanor.baimeizhibo.App
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.my.edit.view.MyEditActivity
import com.raldanor.baimeizhibo.activity.my.follow.MyFollowActivity
import com.raldanor.baimeizhibo.activity.my.follow.MyFollowedActivity
import com.raldanor.baimeizhibo.activity.my.msg.view.MyMsgActivity
import com.raldanor.baimeizhibo.activity.my.setting.view.MySettingActivity
import com.raldanor.baimeizhibo.base.BaseInjectorFragment
import com.raldanor.baimeizhibo.bean.BaseBean
import com.raldanor.baimeizhibo.bean.MyBean
import com.raldanor.baimeizhibo.bean.MyShareBean
import com.raldanor.baimeizhibo.bean.UserBean
import com.raldanor.baimeizhibo.fragment.my.contract.MyContract
import com.raldanor.baimeizhibo.fragment.my.presenter.MyInfoPresenterImpl
import com.raldanor.baimeizhibo.utils.CommonUtils
import com.raldanor.baimeizhibo.utils.ImageLoader
import com.raldanor.baimeizhibo.utils.ShareUtils

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

import org.jetbrains.anko.selector
import org.jetbrains.anko.support.v4.intentFor
import org.jetbrains.anko.support.v4.startActivity

/**
 * 我的模块
 */
class MyFragment : BaseInjectorFragment(), MyContract.MyView {

    /**
     * lateinit: reading this before injection has filled it throws
     * UninitializedPropertyAccessException, so every use here depends on injection having already
     * run.
     */
    @Inject
    lateinit var mMyPresenter: MyInfoPresenterImpl

    // 当前显示的Fragment
    private var currentFragment: Fragment? = null

    // 用户的token用户请求参数使用
    private var userToken = ""

    /**
     * Each tab fragment is built once on first access and then reused, so later tab switches hide
     * and show the same instance instead of creating new ones.
     */
    private val mWork by lazy { MyWorksFragment.newInstance(1) }
    private val mLike by lazy { MyWorksFragment.newInstance(2) }



    override fun getLayoutId() = R.layout.fragment_my

    /**
     * Listeners are bound first; bindClickListeners dereferences view!!, so this must run only
     * once the fragment's view exists.
     */
    override fun initViewOnViewCreated() {
        // 监听事件
        bindClickListeners()

        // 绑定P层
        mMyPresenter.attachView(this)
    }

    /**
     * Selecting the works tab here also sets currentFragment, so the first switch to likes has a
     * fragment to hide.
     */
    override fun initDataOnViewCreated() {

        // 默认展示我的作品
        showWorksTab()
    }




    override fun onResume() {
        super.onResume()
        // token不为空时保存token
        if (!TextUtils.isEmpty(App.token)) {
            // An empty App.token leaves the previously saved userToken in place.
            userToken = App.token!!
        }
        // The profile reloads on every resume, but only while App.token is non-empty.
        if (!TextUtils.isEmpty(App.token)) {
            // 刷新个人的信息
            refreshUserData()
        }
    }


    /**
     * 显示我的分享信息
     */
    override fun showShareInfo(bean: BaseBean<MyShareBean>) {
        // The share URL is passed in three argument positions and the message in two; empty
        // strings fill the remaining positions.
        ShareUtils.shareContent(
            requireActivity(),
            "",
            bean.data.IMG,
            bean.data.URL,
            bean.data.MSG,
            "",
            bean.data.URL,
            "",
            bean.data.MSG,
            bean.data.URL
        )
    }

    /**
     * 展示我的信息
     */
    override fun showMyInfo(bean: BaseBean<MyBean>) {
        // 渲染个人信息
        bindUser(bean.data.user)

        // 隐藏消息图标
        view!!.findViewById<ImageView>(R.id.img_msg).visibility = View.GONE

        // 我的作品、我的点赞数目
        view!!.findViewById<TextView>(R.id.my_works).text =
            resources.getString(R.string.my_works) + " (" + bean.data.productionSize + ")"

        // collectSize is appended like productionSize above: a value of 7 gives the my_likes
        // string followed by " (7)". These labels are only display text; the fragment tags in
        // switchTab still use the bare strings.
        view!!.findViewById<TextView>(R.id.my_likes).text =
            resources.getString(R.string.my_likes) + " (" + bean.data.collectSize + ")"
    }

    /**
     * Errors reported to the view are shown as a toast only; no displayed profile data is cleared.
     */
    override fun showError(error: String) {
        showToast(error)
    }


    /**
     * 刷新用户的信息
     */
    private fun refreshUserData() {
        // loadMyInfo sends the cached userToken, which stays empty until a resume has seen a
        // non-empty App.token; without a network no request is made and showNetworkError is called
        // instead.
        if (CommonUtils.isNetworkAvailable(requireActivity()))
            mMyPresenter.loadMyInfo(userToken)
        else
            showNetworkError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with attachView in initViewOnViewCreated, so presenter callbacks stop once the view is
        // gone.
        mMyPresenter.detachView()
    }

    /**
     * Only request code 54011, the one openEditPage uses, triggers a reload here; results from the
     * settings page (54007) have no branch, though onResume still reloads when a token is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 从编辑跳转回来
        if (54011 == requestCode) {
            refreshUserData()
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        // 1.编辑头部跳转
        view!!.findViewById<CircleImageView>(R.id.header_img).setOnClickListener { openEditPage() }
        // 2.我的作品 or  我的点赞
        view!!.findViewById<TextView>(R.id.my_works).setOnClickListener { showWorksTab() }
        // Tab clicks rerun the whole highlight-and-swap sequence; tapping the tab already shown
        // hides and reshows the same fragment in one transaction.
        view!!.findViewById<TextView>(R.id.my_likes).setOnClickListener { showLikesTab() }
        // 3.打开消息
        view!!.findViewById<Button>(R.id.btn_msg).setOnClickListener { openMessages() }
        // 4.我的界面分享
        view!!.findViewById<Button>(R.id.btn_share).setOnClickListener { shareIfLoggedIn() }
        // 5.打开更多的选项
        view!!.findViewById<Button>(R.id.btn_more).setOnClickListener(
            MoreMenuClickListener(
                this
            )
        )
        // 6.我关注的人
        view!!.findViewById<TextView>(R.id.tv_follow).setOnClickListener { openFollowing() }
        // 7.关注我的人
        view!!.findViewById<TextView>(R.id.tv_followed).setOnClickListener { openFollowers() }
    }

    /**
     *  更多选项的点击事件（我的编辑、设置）
     */
    private class MoreMenuClickListener(private val fragment: MyFragment) :
        View.OnClickListener {

        /**
         * The option order must match the when branches: position 0 opens the edit page and
         * position 1 the settings page.
         */
        override fun onClick(v: View) {
            fragment.requireActivity().selector(
                "",
                listOf(
                    fragment.resources.getString(R.string.my_edit),
                    fragment.resources.getString(R.string.my_setting)
                )
            ) { _, position ->
                when (position) {
                    // 我的编辑
                    0 -> fragment.openEditPage()
                    // 我的设置
                    1 -> fragment.openSettingsPage()
                }
            }
        }
    }


    /**
     * 有网络的时候进行数据请求
     */
    private fun shareIfLoggedIn() {
        // Only network availability is checked before requesting share data with userToken;
        // showShareInfo is the view callback that hands such data to ShareUtils.
        if (CommonUtils.isNetworkAvailable(requireActivity())) {
            mMyPresenter.loadShareInfo(userToken)
        } else {
            showNetworkError()
        }
    }


    /**
     * 绑定用户的数据
     */
    private fun bindUser(bean: UserBean) {
        view!!.findViewById<TextView>(R.id.tv_name).text = bean.nickname

        // 城市渲染+性别的判断
        if (!TextUtils.isEmpty(bean.city)) {
            // 城市渲染
            view!!.findViewById<TextView>(R.id.tv_city).text = bean.city
            // The sex and city badge is shown only when city is non-empty; an empty city hides the
            // whole block, sex icon included.
            view!!.findViewById<LinearLayout>(R.id.ll_sex_city).visibility = View.VISIBLE
            // 性别的判断
            if (bean.sex == 1) {
                // 男
                view!!.findViewById<ImageView>(R.id.img_sex).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.mipmap.my_man))
                view!!.findViewById<LinearLayout>(R.id.ll_sex_city).background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.bg_btn_purple)
            } else {
                // 女
                view!!.findViewById<ImageView>(R.id.img_sex).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.mipmap.my_woman))
                // Any sex value other than 1 falls here, so every other value gets the female icon
                // and red background.
                view!!.findViewById<LinearLayout>(R.id.ll_sex_city).background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.bg_btn_red)
            }

        } else {
            // 没有城市时隐藏城市性别
            view!!.findViewById<LinearLayout>(R.id.ll_sex_city).visibility = View.GONE
        }

        // For example, a loginname of "abc" gives the label "id: abc".
        val idText = "id: " + bean.loginname
        view!!.findViewById<TextView>(R.id.tv_id).text = idText
        if (!TextUtils.isEmpty(bean.peosign)) {
            view!!.findViewById<TextView>(R.id.tv_freestyle).text = bean.peosign
        } else {
            // An empty or null signature shows this fixed placeholder text instead.
            view!!.findViewById<TextView>(R.id.tv_freestyle).text = "懒得写个性签名~"
        }
        // Each count goes in front of its fixed label, so zan = 12 renders as "12 获赞".
        view!!.findViewById<TextView>(R.id.tv_zan).text = "${bean.zan} 获赞"
        view!!.findViewById<TextView>(R.id.tv_follow).text = "${bean.attention} 关注"
        view!!.findViewById<TextView>(R.id.tv_followed).text = "${bean.fans} 粉丝"

        // 加载头像和背景图
        ImageLoader.loadImageWithPlaceholder(requireActivity(), bean.headimgurl, view!!.findViewById(R.id.header_img))
        // The same head image URL feeds both the round avatar and the blurred banner behind it.
        ImageLoader.loadBlurredImage(requireActivity(), bean.headimgurl, view!!.findViewById(R.id.banner_img))
    }

    /**
     * 打开设置页面
     */
    private fun openSettingsPage() {
        startActivityForResult(intentFor<MySettingActivity>(), 54007)
    }

    /**
     * 打开我的编辑
     */
    private fun openEditPage() {
        // 54011 must match the check in onActivityResult so that returning from the edit page
        // reloads the profile.
        startActivityForResult(intentFor<MyEditActivity>(), 54011)
    }

    /**
     * 打开消息页面
     */
    private fun openMessages() {
        startActivity<MyMsgActivity>()
    }

    /**
     * 打开我关注的人
     */
    private fun openFollowing() {
        startActivity<MyFollowActivity>()
    }

    /**
     * 打开关注我的人
     */
    private fun openFollowers() {
        startActivity<MyFollowedActivity>()
    }

    /**
     * Highlights the works label in white, greys the likes label, shows only the works underline,
     * then swaps the container to mWork; showLikesTab mirrors this for the likes side.
     */
    private fun showWorksTab() {
        view!!.findViewById<TextView>(R.id.my_works).setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        view!!.findViewById<TextView>(R.id.my_likes).setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme_text_999))
        view!!.findViewById<RelativeLayout>(R.id.line_works).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.line_likes).visibility = View.INVISIBLE
        switchTab(
            mWork,
            resources.getString(R.string.my_works)
        )
    }

    private fun showLikesTab() {
        view!!.findViewById<TextView>(R.id.my_likes).setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        view!!.findViewById<TextView>(R.id.my_works).setTextColor(ContextCompat.getColor(requireActivity(), R.color.theme_text_999))
        view!!.findViewById<RelativeLayout>(R.id.line_likes).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.line_works).visibility = View.INVISIBLE
        switchTab(
            mLike,
            resources.getString(R.string.my_likes)
        )
    }

    /**
     * currentFragment is updated only after the transaction is built, so replaceFragment hides the
     * previously shown tab; on the first call it is null and nothing is hidden.
     */
    private fun switchTab(to: Fragment, tag: String) {
        replaceFragment(
            currentFragment,
            to,
            tag
        )
        currentFragment = to
    }

    private fun replaceFragment(from: Fragment?, to: Fragment, tag: String?) {
        // The transaction runs on the activity's fragment manager, not a child manager, so the tab
        // fragments are registered with the activity while placed in this fragment's my_container.
        val transaction =
            requireActivity().supportFragmentManager.beginTransaction()
        if (from != null) {
            transaction.hide(from)
        }
        // A fragment already added is only shown again, never added a second time.
        if (!to.isAdded) {
            if (null == tag) {
                transaction.add(R.id.my_container, to)
            } else if (null == transaction.add(R.id.my_container, to, tag)) {
                transaction.add(R.id.my_container, to)
            }
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state is saved,
        // at the cost that the change may be lost if that state is later restored.
        transaction.show(to).commitAllowingStateLoss()
    }


}
