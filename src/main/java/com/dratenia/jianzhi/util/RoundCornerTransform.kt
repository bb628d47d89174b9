/*
 * A Glide transformation that ignores the requested size and rounds the source bitmap's corners.
 * It takes its working bitmap from the pool.
 */
package com.dratenia.jianzhi.util

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds the image's corners by radius, in pixels.
 */
class RoundCornerTransform(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The id plus the radius keys the disk cache, so results for radius 8 and radius 16 are
        // cached apart.
        messageDigest.update("$ID$radius".toByteArray())
    }

    /**
     * equals and hashCode follow the same id-and-radius rule, so two instances with one radius
     * count as the same transformation.
     */
    override fun equals(other: Any?) = other is RoundCornerTransform && other.radius == radius

    override fun hashCode() = ID.hashCode() * 31 + radius

    companion object {
        private const val ID = "com.dratenia.jianzhi.util.RoundCornerTransform"
    }
}
