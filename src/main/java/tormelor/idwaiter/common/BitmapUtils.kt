/*
 * Renders a ZXing BitMatrix as an ARGB_8888 bitmap of the same size, with set bits black and clear
 * bits white.
 */
package tormelor.idwaiter.common

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.common.BitMatrix

fun from(matrix: BitMatrix): Bitmap {
    val bitmap = Bitmap.createBitmap(
        matrix.width,
        matrix.height,
        Bitmap.Config.ARGB_8888
    )
    // Each pixel is written with setPixel, so the work grows with width times height.
    for (x in 0 until matrix.width) {
        for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }
    return bitmap
}
