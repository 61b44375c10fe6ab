/*
 * Shows a full-screen, swipeable set of three guide images. Its start button records the
 * first-launch flag in UserSession and opens MainActivity. SplashActivity reads the same flag to
 * decide whether to route here or straight to MainActivity, so setting it stops this guide from
 * showing again.
 */
package com.raldanor.baimeizhibo.activity.login.view

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.activity.main.MainActivity
import com.raldanor.baimeizhibo.adapter.guide.GuideAdapter
import com.raldanor.baimeizhibo.utils.UserSession
import kotlinx.android.synthetic.main.activity_guide.*
import org.jetbrains.anko.startActivity

class GuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, because window features cannot be
        // changed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE) //去标题设置
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //全屏设置，隐藏窗口所有修饰
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_guide)

        guide_ib_start.setOnClickListener {
            //保存用户是否第一次启动
            UserSession.putBoolean(UserSession.firstLaunchKey, true)
            //进入首页
            startActivity<MainActivity>()
            // finish removes the guide from the back stack, so pressing back in MainActivity does
            // not return here.
            finish()
        }
        initPages()
    }

    private fun initPages() {
        //引导页图片资源的ID
        val guideImages = intArrayOf(R.mipmap.ic_guide1, R.mipmap.ic_guide2,
                R.mipmap.ic_guide3)
        val list = ArrayList<View>()
        val len = guideImages.size
        val params =  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        // Builds one full-size ImageView per image, in array order, so page index i shows
        // guideImages[i].
        for (i in 0 until len) {
            val iv = ImageView(this)
            iv.layoutParams = params
            iv.setBackgroundResource(guideImages[i])
            list.add(iv)
        }
        guide_vp.adapter = GuideAdapter(list)
        guide_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // With three images, only position 2 makes the start button visible, and any other
            // page hides it. This callback fires only when the page changes, so the button's look
            // on the first page comes from the layout.
            override fun onPageSelected(position: Int) {
                //如果滑动到最后一页则显示按钮
                if (position == guideImages.size - 1) {
                    guide_ib_start.visibility = View.VISIBLE
                } else {
                    guide_ib_start.visibility = View.GONE
                }
            }
        })
    }
}
