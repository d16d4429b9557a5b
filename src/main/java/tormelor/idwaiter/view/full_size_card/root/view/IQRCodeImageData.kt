/*
 * Gives encoded QR content as a ZXing BitMatrix.
 */
package tormelor.idwaiter.view.full_size_card.root.view

import com.google.zxing.common.BitMatrix

interface IQRCodeImageData {
    val data: BitMatrix
}
