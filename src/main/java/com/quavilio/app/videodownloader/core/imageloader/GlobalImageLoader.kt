package com.quavilio.app.videodownloader.core.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.applyCanvas
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.PixelSize
import coil.transform.RoundedCornersTransformation
import com.quavilio.app.videodownloader.R
import com.blankj.utilcode.util.SizeUtils

/**
 * Loads images into views, or as bitmaps, through a shared Coil ImageLoader. display rounds the
 * corners of images. displayOriginal shows them unrounded. getBitmapFromUri returns a centered
 * square crop. All three build an ImageRequest from the stored context. The two view methods
 * enqueue their request and return at once. getBitmapFromUri suspends until its request finishes.
 */
class GlobalImageLoader(private val context: Context, private val imageLoader: ImageLoader) {
    /**
     * Every image gets 6dp rounded corners. placeholder serves as placeholder, fallback and error
     * image.
     */
    fun display(imageView: ImageView, data: Any?, isVideo: Boolean = false, placeholder: Int = R.drawable.ic_default_video) {
        val request = ImageRequest.Builder(context)
            .data(data)
            .target(imageView)
            .placeholder(placeholder)
            .fallback(placeholder)
            .error(placeholder)
            .transformations(RoundedCornersTransformation(SizeUtils.dp2px(6f).toFloat()))
            .build()
        imageLoader.enqueue(request)
    }

    /**
     * Unlike display, no transformation is applied, so the image keeps its shape. The default
     * resource covers the loading, null-data and failure cases.
     */
    fun displayOriginal(image: ImageView, data: Uri?, @DrawableRes default: Int) {
        val request = ImageRequest.Builder(context)
            .data(data)
            .target(image)
            .fallback(default)
            .error(default)
            .placeholder(default)
            .build()
        imageLoader.enqueue(request)
    }

    /**
     * Returns a square bitmap cut from the center of the loaded image. It returns null if the load
     * yields no drawable. The requested size is a loading hint; the crop side equals the shorter
     * side of the resulting bitmap.
     */
    suspend fun getBitmapFromUri(data: Uri?, width: Int, height: Int): Bitmap? {
        val request = ImageRequest.Builder(context).data(data)
            .size(PixelSize(width, height)).build()
        val bitmap = imageLoader.execute(request).drawable?.run {
            val originWidth = intrinsicWidth
            val originHeight = intrinsicHeight
            when (this) {
                is BitmapDrawable -> {
                    // The underlying bitmap is reused when it already matches the intrinsic size.
                    // Otherwise it is rescaled to that size.
                    if (originWidth == bitmap.width && originHeight == bitmap.height) {
                        bitmap
                    } else {
                        bitmap.scale(intrinsicWidth, intrinsicHeight)
                    }
                }
                else -> {
                    // Other drawables are drawn onto a new bitmap at their intrinsic size. Their
                    // bounds are saved first and restored after drawing, so the caller's drawable
                    // keeps its layout.
                    val width = bounds.left
                    val height = bounds.top
                    val width1 = bounds.right
                    val height1 = bounds.bottom
                    createBitmap(intrinsicWidth, intrinsicHeight)
                        .applyCanvas {
                            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                            draw(this)
                            setBounds(width, height, width1, height1)
                        }
                }
            }
        }
        return bitmap?.run {
            // Landscape bitmaps are cropped horizontally. For example, 1920 by 1080 starts at x =
            // 960 - 540 = 420 and keeps 1080 by 1080.
            if (bitmap.width >= bitmap.height) {
                Bitmap.createBitmap(
                    bitmap,
                    bitmap.width / 2 - bitmap.height / 2,
                    0,
                    bitmap.height,
                    bitmap.height
                )
            } else {
                // Portrait bitmaps are cropped vertically. For example, 720 by 1280 starts at y =
                // 640 - 360 = 280 and keeps 720 by 720.
                Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.height / 2 - bitmap.width / 2,
                    bitmap.width,
                    bitmap.width
                )
            }
        }
    }
}
