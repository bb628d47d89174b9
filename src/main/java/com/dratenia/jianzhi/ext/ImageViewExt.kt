/*
 * Glide loading shortcuts for ImageView. Each one builds a request from the given context, adds
 * options such as high priority, full disk caching and no animation, and loads into the receiver.
 * They differ in transformation: center crop, center crop at a fixed size, circle crop with a
 * fixed avatar placeholder, rounded corners, or no options at all for animated images.
 */
package com.dratenia.jianzhi.ext

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dratenia.jianzhi.R
import com.dratenia.jianzhi.util.LibApplication
import com.dratenia.jianzhi.util.RoundCornerTransform

/**
 * A null def falls back to resource 0, the same as the default; a null url shows a grey
 * ColorDrawable through fallback.
 */
fun ImageView.chAllDisplayImage(
    activity: Context,
    url: Any?,
    def: Int? = 0
) {
    Glide.with(activity).load(url)
        .apply(
            RequestOptions.centerCropTransform()
                .placeholder(def ?: 0)
                .error(def ?: 0)
                .centerCrop()
                .fallback(ColorDrawable(Color.GRAY))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .priority(Priority.HIGH)
        )
        .into(this).onDestroy()
}



/**
 * w and h are in dp and are converted with this ImageView's density before being passed to
 * override as the target pixel size.
 */
fun ImageView.chAllDisplayImageWh(
    activity: Context,
    url: Any?,
    def: Int? = 0,
    w: Float,
    h: Float
) {
    Glide.with(activity).load(url)
        .apply(
            RequestOptions.centerCropTransform()
                .placeholder(def ?: 0)
                .error(def ?: 0)
                .centerCrop()
                .fallback(ColorDrawable(Color.GRAY))
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .override(dp2px(w), dp2px(h))
        )
        .into(this).onDestroy()
}

fun ImageView.chAllRoundImage(activity: Context, url: Any?, def: Int? = 0) {

    Glide.with(activity).load(url)
        .apply(
            RequestOptions.bitmapTransform(CircleCrop())
                .placeholder(R.mipmap.icon_tx)
                .error(R.mipmap.icon_tx)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
        )
        .into(this).onDestroy()

}

/**
 * A null context is replaced by LibApplication.CONTEXT, both for Glide and for converting size
 * from dp to the pixel value given to RoundCornerTransform.
 */
fun ImageView.chAllRoundCornerImage(activity: Context?, url: Any?,size: Float) {

    Glide.with(activity?:LibApplication.CONTEXT)
        .load(url)
        .apply(RequestOptions().also {
        it.transform(RoundCornerTransform((activity ?: LibApplication.CONTEXT).dp2px(size)))
        it.priority(Priority.HIGH)
    }).into(this).onDestroy()

}

fun ImageView.chAllDisplayGifImage(activity: Context, url: Any?) {
    Glide.with(activity).load(url)
        .into(this).onDestroy()
}
