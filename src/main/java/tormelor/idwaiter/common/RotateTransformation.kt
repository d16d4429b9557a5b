/*
 * transform does the rotation through Glide's TransformationUtils. updateDiskCacheKey, equals and
 * hashCode all derive from the same class ID and angle, so the memory and disk caches identify a
 * rotation the same way.
 */
package tormelor.idwaiter.common

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation turning the bitmap by the given degrees; the angle is part of the cache
 * key, so each rotation is cached apart.
 */
class RotateTransformation(private val rotateRotationAngle: Float) : BitmapTransformation() {

    /**
     * The angle is cut to whole degrees, so 90.9f rotates by 90.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.rotateImage(toTransform, rotateRotationAngle.toInt())

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
        // Adds the angle's 4 raw float bytes, so 90f and 180f give different keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(rotateRotationAngle).array())
    }

    override fun equals(other: Any?): Boolean =
        other is RotateTransformation && other.rotateRotationAngle == rotateRotationAngle

    /**
     * Equal angles give equal hashes, as equals requires.
     */
    override fun hashCode(): Int = ID.hashCode() * 31 + rotateRotationAngle.hashCode()

    private companion object {
        const val ID = "tormelor.idwaiter.common.RotateTransformation"
    }
}
