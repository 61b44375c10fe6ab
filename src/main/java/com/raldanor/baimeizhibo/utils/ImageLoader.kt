/*
 * Wraps Glide loads into an ImageView with four fixed option sets. Each call builds a new request
 * through Glide.with(context), so the load follows that Context's lifecycle and only the
 * placeholder, error image and transform differ between methods.
 */
package com.raldanor.baimeizhibo.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.raldanor.baimeizhibo.R
import jp.wasabeef.glide.transformations.BlurTransformation

object ImageLoader {


    /**
     * 默认无占位图的加载
     */
    fun loadImage(context: Context, url: String, imageView: ImageView) {
        // There is no placeholder; only a failed load shows the launcher icon.
        Glide.with(context).load(url)
                .apply(RequestOptions().error(R.mipmap.ic_launcher))
                .into(imageView)
    }

    /**
     * 有占位图
     */
    fun loadImageWithPlaceholder(context: Context, url: String, imageView: ImageView) {
        // The same avatar image shows while loading and again if the load fails.
        Glide.with(context).load(url)
                .apply(RequestOptions().placeholder(R.mipmap.avatar_place_holder)
                        .error(R.mipmap.avatar_place_holder))
                .into(imageView)
    }

    /**
     * 头像
     */
    fun loadAvatar(context: Context, url: String, imageView: ImageView) {
        // Unlike loadImageWithPlaceholder, the avatar image appears only on failure, not during
        // loading.
        Glide.with(context).load(url)
                .apply(RequestOptions().error(R.mipmap.avatar_place_holder))
                .into(imageView)
    }

    /**
     * 模糊背景
     */
    fun loadBlurredImage(context: Context, url: String, imageView: ImageView) {
        // BlurTransformation gets radius 18 and sampling 1, so the image is blurred at full size;
        // the banner image covers both loading and failure.
        Glide.with(context).load(url)
                .apply(RequestOptions()
                        .transform(BlurTransformation(18, 1))
                        .placeholder(R.mipmap.text_my_banner)
                        .error(R.mipmap.text_my_banner))
                .into(imageView)
    }
}
