package com.raldanor.baimeizhibo.utils

import android.content.Context
import com.raldanor.baimeizhibo.bean.ShareBean

/**
 * 用 ShareBean 打开分享面板
 */
object ShareUtils2 {
    @JvmStatic
    fun showShareDialog(context: Context, bean: ShareBean?) {
        if (bean == null) return
        ShareUtils.shareContent(context,
                title = bean.title.orEmpty(),
                titleUrl = bean.titleUrl.orEmpty(),
                content = bean.text.orEmpty(),
                imageUrl = bean.imageUrl.orEmpty(),
                url = bean.url.orEmpty(),
                site = bean.site.orEmpty(),
                siteUrl = bean.siteUrl.orEmpty())
    }
}
