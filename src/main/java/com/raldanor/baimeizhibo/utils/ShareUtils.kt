/*
 * Builds a OnekeyShare panel from optional string fields and shows it, and showShareDialog maps a
 * ShareBean onto shareContent. Every parameter defaults to empty. Apart from the title, each field
 * is passed to OnekeyShare only when it is non-empty.
 */
package com.raldanor.baimeizhibo.utils

import android.content.Context
import android.text.TextUtils
import cn.sharesdk.onekeyshare.OnekeyShare
import com.raldanor.baimeizhibo.bean.ShareBean

/**
 * 分享工具类
 */
object ShareUtils {
    fun shareContent(context: Context,
                     title:String="",
                     imageUrl:String="",
                     titleUrl:String="",
                     content:String="",
                     imagePath:String="",
                     url:String="",
                     comment:String="",
                     site:String="",
                     siteUrl:String="") {
        val oks = OnekeyShare()

        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // The title above is set even when empty. This and each later field are skipped when
        // TextUtils.isEmpty returns true for them.
        if (!TextUtils.isEmpty(titleUrl))
        // titleUrl标题跳转链接
            oks.setTitleUrl(titleUrl);
        if (!TextUtils.isEmpty(content))
        // text是分享文本
            oks.setText(content);

        if (!TextUtils.isEmpty(imagePath))
        // imagePath是图片的本地路径
            oks.setImagePath(imagePath)
        // When both imagePath and imageUrl are given, both are set on the same share.
        if (!TextUtils.isEmpty(imageUrl))
        // imageUrl是图片的网络路径
            oks.setImageUrl(imageUrl)
        if (!TextUtils.isEmpty(url))
            oks.setUrl(url);

        if (!TextUtils.isEmpty(comment))
        // comment是对这条分享的评论
            oks.setComment(comment);

        if (!TextUtils.isEmpty(site))
        // site是分享此内容的网站名称
            oks.setSite(site);

        if (!TextUtils.isEmpty(siteUrl))
        // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(siteUrl);

        // 启动分享GUI
        oks.show(context);
    }

    /**
     * 用 ShareBean 打开分享面板
     */
    @JvmStatic
    fun showShareDialog(context: Context, bean: ShareBean?) {
        // A null bean opens no panel at all.
        if (bean == null) return
        // orEmpty turns null bean fields into "", so the isEmpty checks skip them; imagePath and
        // comment are never mapped and stay at their empty defaults.
        shareContent(context,
                title = bean.title.orEmpty(),
                titleUrl = bean.titleUrl.orEmpty(),
                content = bean.text.orEmpty(),
                imageUrl = bean.imageUrl.orEmpty(),
                url = bean.url.orEmpty(),
                site = bean.site.orEmpty(),
                siteUrl = bean.siteUrl.orEmpty())
    }
}
