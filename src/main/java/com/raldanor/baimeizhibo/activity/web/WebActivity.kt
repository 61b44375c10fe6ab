/*
 * Shows a web page with a title bar in a WebView. onCreate first sets the default title, then
 * configures the WebView, and only then reads the launching intent, so the intent's title replaces
 * the default and the settings apply before the first loadUrl. The intent can also turn on a
 * protocol-page background tint.
 */
package com.raldanor.baimeizhibo.activity.web

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.raldanor.baimeizhibo.R
import com.raldanor.baimeizhibo.base.BaseActivity

/**
 * 网页视图
 */
class WebActivity : BaseActivity() {
    
    /**
     * Set only in handleIntent from the "is_procotol" extra, defaulting to false; in this class it
     * only decides the WebView background color.
     */
    private var isProtocol = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // Must run before handleIntent, or the default "web" title would overwrite the title
        // passed in the intent.
        initView()
        // Runs before handleIntent so that JavaScript, zoom and mixed-content rules already apply
        // when loadUrl starts.
        setupWebSettings()
        handleIntent()
    }

    /**
     * 处理传入的Intent数据
     */
    private fun handleIntent() {
        if (intent != null) {
            val title = intent.getStringExtra("web_title")
            val url = intent.getStringExtra("web_url")
            isProtocol = intent.getBooleanExtra("is_procotol", false)
            
            // 设置WebView背景颜色（如果是协议页面）
            if (isProtocol) {
                val webView = findViewById<WebView>(R.id.web_view)
                webView.setBackgroundColor(resources.getColor(R.color.navigation_bar))
            }

            // 设置标题
            if (!TextUtils.isEmpty(title)) {
                val titleText = findViewById<TextView>(R.id.title_text)
                titleText.text = title
            }

            // 加载URL
            if (!TextUtils.isEmpty(url)) {
                val webView = findViewById<WebView>(R.id.web_view)
                webView.loadUrl(url)
            }
        }
    }

    /**
     * 配置WebView设置
     */
    private fun setupWebSettings() {
        val webView = findViewById<WebView>(R.id.web_view)
        val settings = webView.settings
        
        // 启用概览模式
        settings.loadWithOverviewMode = true
        // 启用应用缓存
        settings.setAppCacheEnabled(true)
        // 设置单列布局
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // 启用缩放
        settings.setSupportZoom(true)
        // 启用JavaScript
        settings.javaScriptEnabled = true
        // 启用插件
        settings.pluginState = WebSettings.PluginState.ON
        
        // Android 5.0及以上版本，不允许混合内容（HTTPS页面中的HTTP资源）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only API 21 and later have mixedContentMode, so older devices keep their own
            // default.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        setupStatusBar()
        setupBackButton()
        // 设置默认标题
        val titleText = findViewById<TextView>(R.id.title_text)
        titleText.text = "web"
    }
}
