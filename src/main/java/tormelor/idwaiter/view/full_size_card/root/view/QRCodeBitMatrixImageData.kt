package tormelor.idwaiter.view.full_size_card.root.view

import com.google.zxing.common.BitMatrix

/**
 * QR code image data held as a BitMatrix.
 */
class QRCodeBitMatrixImageData(override val data: BitMatrix) : IQRCodeImageData
