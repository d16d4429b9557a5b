// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo:android-image-cropper,
// not served here): shows an image with a fixed-ratio crop frame and crops it.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import java.util.concurrent.FutureTask

/**
 * The crop is the largest centred rectangle of the set aspect ratio (1:1 until set); the frame
 * drawn over the image marks it.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    private var aspectRatioX = 1
    private var aspectRatioY = 1

    @Volatile
    private var loading: FutureTask<Bitmap?>? = null

    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    /** Decodes the image through the ContentResolver off the main thread, then shows it. */
    fun setImageUriAsync(uri: Uri) {
        val resolver = context.contentResolver
        val load = FutureTask<Bitmap?> {
            // Decoded at full size with no EXIF rotation, unlike the library, which downsamples
            // and rotates.
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }
        loading = load
        Thread {
            load.run()
            Handler(Looper.getMainLooper()).post {
                if (loading === load) {
                    runCatching { load.get() }
                        .onSuccess { setImageBitmap(it) }
                        .onFailure { Log.e(TAG, "Cannot load $uri", it) }
                }
            }
        }.start()
    }

    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) {
        this.aspectRatioX = aspectRatioX
        this.aspectRatioY = aspectRatioY
        invalidate()
    }

    /**
     * Waits for a pending load, so it may be called from any thread once an image was set; null
     * when there is no image to crop (none set, or it could not be decoded), as the library's.
     */
    fun getCroppedImage(): Bitmap? {
        val source = loading?.get() ?: return null
        val crop = cropRect(source.width, source.height)
        return Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = drawable ?: return
        if (image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        val frame = RectF(cropRect(image.intrinsicWidth, image.intrinsicHeight))
        imageMatrix.mapRect(frame)
        frame.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.drawRect(frame, framePaint)
    }

    /**
     * Always centred and fixed here; the library lets the user move and resize the crop window.
     */
    private fun cropRect(width: Int, height: Int): Rect {
        val widerThanRatio = width.toLong() * aspectRatioY >= height.toLong() * aspectRatioX
        val cropWidth = (if (widerThanRatio) height.toLong() * aspectRatioX / aspectRatioY else width.toLong())
            .toInt().coerceAtLeast(1)
        val cropHeight = (if (widerThanRatio) height.toLong() else width.toLong() * aspectRatioY / aspectRatioX)
            .toInt().coerceAtLeast(1)
        val left = (width - cropWidth) / 2
        val top = (height - cropHeight) / 2
        return Rect(left, top, left + cropWidth, top + cropHeight)
    }

    private companion object {
        const val TAG = "CropImageView"
    }
}
