/*
 * Loads an image from a URI into an ImageView through Glide, using the stored context. All three
 * display paths use DiskCacheStrategy.ALL, so Glide may cache both the source data and the
 * transformed result. The first two center-crop the image, one with a placeholder; the third
 * stretches and rotates it.
 */
package tormelor.idwaiter.common

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class DisplayableImage(private val context: Context, private val uri: Uri) {

    fun display(imageView: ImageView) {
        Glide.with(context)
            .load(uri)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * The drawable resource is shown as a placeholder while Glide is loading.
     */
    fun display(imageView: ImageView, @DrawableRes resourceId: Int) {
        Glide.with(context)
            .load(uri)
            .placeholder(resourceId)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    fun displayFullWithRotation(imageView: ImageView, rotateRotationAngle: Float) {
        // The scale type is set before loading, so the rotated image is stretched to fill the
        // view's bounds rather than cropped.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        Glide.with(context)
            .load(uri)
            .transform(RotateTransformation(rotateRotationAngle))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }
}
