/*
 * Builds a full-size, flippable card in which each side's background, text labels, images, photo
 * and QR code are added as child views of a ConstraintLayout. Their positions come from the card's
 * design coordinates, scaled to the on-screen card width. setupFrontSide and setupBackSide wait
 * for the first global layout pass, when view widths are known. They then set the shared rotation
 * and aspectRatio fields, which the helper methods read while they create and place each child
 * view. setupDoubleSide and hideBackSide turn flipping on or off.
 */
package tormelor.idwaiter.view.full_size_card.root.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.wajahatkarim3.easyflipview.EasyFlipView

import tormelor.idwaiter.R
import tormelor.idwaiter.common.DisplayableImage
import tormelor.idwaiter.common.from
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.view.VerticalTextView
import tormelor.idwaiter.dto.club.card.CardSide
import tormelor.idwaiter.dto.club.card.ImageRes
import tormelor.idwaiter.dto.club.card.TextRes

import java.util.EnumMap

/**
 * Every view it fills in is handed over by the caller; the only work done at construction is
 * setting the toolbar's back icon.
 */
class FullSizeCardView(
        private val context: Context,
        ivToolbarLeft: ImageView,
        private val fvCardFlip: EasyFlipView,
        private val vFullSizeCardFlip: View,
        private val clCardFrontSide: ConstraintLayout,
        private val clCardBackSide: ConstraintLayout,
        private val ivCardFrontSideBackground: ImageView,
        private val ivCardBackSideBackground: ImageView,
        private val cvCardFrontSide: CardView,
        private val cvCardBackSide: CardView,
        private val tvFullScreenCardSide: TextView,
        private val ivFullSizeCardFlip: ImageView,
        private val windowManager: WindowManager
) : IFullSizeCardView {

    /**
     * Set from isPortrait in each side's layout listener and read later by setImageRes for loaded
     * images; 270 turns images for landscape cards, 0 leaves them as they are.
     */
    private var rotation: Float = ROTATE_TO_PORTRAIT_ORIENTATION
    /**
     * Screen pixels per design unit, e.g. a 638 px wide card gives 638 / 319 = 2.0. Every origin,
     * size and margin is multiplied by it, and it stays 0.0 until a layout listener has run.
     */
    private var aspectRatio: Double = 0.0

    init {
        ivToolbarLeft.setImageResource(R.drawable.ic_icon_back_blue)
    }

    override fun setupFrontSide(front: CardSide, isPortrait: Boolean) {
        // Waits for layout because the card has no width before it is measured; the listener
        // removes itself so the children are added once, not on every later layout pass.
        clCardFrontSide.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                clCardFrontSide.viewTreeObserver.removeOnGlobalLayoutListener(this)

                rotation = if (isPortrait) ROTATE_TO_PORTRAIT_ORIENTATION else ROTATE_TO_ALBUM_ORIENTATION

                aspectRatio = (cvCardFrontSide.width / CARD_WIDTH)
                val layoutParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
                layoutParams.gravity = Gravity.CENTER
                // Height keeps the 506:319 card proportion, e.g. ratio 2.0 gives a 638 x 1012 px
                // card centred in its frame.
                layoutParams.height = (aspectRatio * CARD_HEIGHT).toInt()
                layoutParams.width = (aspectRatio * CARD_WIDTH).toInt()
                cvCardFrontSide.layoutParams = layoutParams
                // Both sides get the same size, so the flip swaps two cards of equal shape.
                cvCardBackSide.layoutParams = layoutParams

                DisplayableImage(context, Uri.parse(front.backgroungImageURL))
                        .displayFullWithRotation(ivCardFrontSideBackground, rotation)
                // Fields are placed only after aspectRatio is set, because their margins and sizes
                // are scaled by it.
                setupCardSideFields(front, isPortrait, clCardFrontSide)
            }
        })
    }

    override fun setupBackSide(back: CardSide, isPortrait: Boolean) {
        clCardBackSide.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rotation = if (isPortrait) ROTATE_TO_PORTRAIT_ORIENTATION else ROTATE_TO_ALBUM_ORIENTATION

                clCardBackSide.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The ratio comes from the front card's width, so both sides map design units to
                // pixels the same way; this listener leaves the card sizes as they are.
                aspectRatio = (cvCardFrontSide.width / CARD_WIDTH)
                DisplayableImage(context, Uri.parse(back.backgroungImageURL))
                        .displayFullWithRotation(ivCardBackSideBackground, rotation)
                setupCardSideFields(back, isPortrait, clCardBackSide)
            }
        })
    }

    override fun setupDoubleSide() {
        tvFullScreenCardSide.text = context.resources.getString(R.string.front_side)
        // A tap on the flip container, the flip view or either side turns the card with animation.
        fvCardFlip.setOnClickListener {
            fvCardFlip.flipTheView(true)
        }
        vFullSizeCardFlip.setOnClickListener {
            fvCardFlip.flipTheView(true)
        }
        clCardBackSide.setOnClickListener {
            fvCardFlip.flipTheView(true)
        }

        clCardFrontSide.setOnClickListener {
            fvCardFlip.flipTheView(true)
        }
        // Keeps the caption in step with the side now showing; it starts on the front caption set
        // above.
        fvCardFlip.setOnFlipListener { easyFlipView, newCurrentSide ->
            if (newCurrentSide === EasyFlipView.FlipState.FRONT_SIDE) {
                tvFullScreenCardSide.text = context.resources.getString(R.string.front_side)
            } else {
                tvFullScreenCardSide.text = context.resources.getString(R.string.back_side)
            }
        }
    }

    /**
     * Removes the flip icon from the layout and disables the flip view.
     */
    override fun hideBackSide() {
        ivFullSizeCardFlip.gone()
        fvCardFlip.isEnabled = false
    }

    /**
     * Children are added in a fixed order: labels, merge fields, multi-labels, then the QR code,
     * images and photo. Later children draw over earlier ones where they overlap.
     */
    private fun setupCardSideFields(cardSide: CardSide, isPortrait: Boolean, constraintLayout: ConstraintLayout) {
        cardSide.labels.forEach {
            setLabel(constraintLayout, isPortrait, it)
        }
        cardSide.mergeFields.forEach {
            setLabel(constraintLayout, isPortrait, it)
        }
        cardSide.multiLabels.forEach {
            setLabel(constraintLayout, isPortrait, it)
        }
        // The QR code and the photo are drawn only when their id is present. The QR content is
        // encoded here rather than loaded from a URL.
        if(cardSide.qr.id != null) {
            val qrCodeImageData = convertToBitMatrix(cardSide.qr.qr_code.toString())
            // The encoded matrix is passed as a ready bitmap, so setImageRes stretches it into the
            // scaled QR box instead of loading imageURL.
            setImageRes(constraintLayout, isPortrait, cardSide.qr, from(qrCodeImageData.data))
        }

        cardSide.images.forEach {
            setImageRes(constraintLayout, isPortrait, it)
        }
        if(cardSide.photo.id != null)
            setImageRes(constraintLayout, isPortrait, cardSide.photo)
    }

    /**
     * Encodes the string as a square QR matrix whose side is the screen width in pixels, with a
     * quiet zone of one module; the result is later stretched to the box the card layout gives it.
     */
    private fun convertToBitMatrix(code: String): IQRCodeImageData {
        val screenWidth: Int = getCurrentScreenWidth()
        val hintMap: EnumMap<EncodeHintType?, Any?> = EnumMap(EncodeHintType::class.java)
        hintMap[EncodeHintType.MARGIN] = 1
        return QRCodeBitMatrixImageData(QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, screenWidth, screenWidth, hintMap))
    }

    /**
     * Width in pixels of the default display, used only as the QR resolution.
     */
    private fun getCurrentScreenWidth(): Int {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    private fun setLabel(constraintLayout: ConstraintLayout, isPortrait: Boolean, textRes: TextRes) {
        var textView: TextView = if (isPortrait) {
            TextView(context)
        } else {
            VerticalTextView(context)
        }
        // A generated id is needed because ConstraintSet connects views by id.
        textView.id = View.generateViewId()
        textView.text = textRes.text
        // parseColor throws IllegalArgumentException on a color string it cannot parse.
        textView.setTextColor(Color.parseColor(textRes.font.color))
        // The size is given in sp: the "pt" suffix is stripped and the number doubled; e.g. "10pt"
        // gives 20. A size without a number makes toFloat throw.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textRes.font.fontSize.replace(FONT_SIZE_PT, "").toFloat() * TEXT_ASPECT_RATIO))

        // Bold plus italic must be tested first; otherwise the bold branch would match and the
        // italic style would be lost.
        if (textRes.font.bold && textRes.font.italic) {
            textView.setTypeface(null, Typeface.BOLD_ITALIC)
        } else if (textRes.font.bold) {
            textView.setTypeface(null, Typeface.BOLD)
        } else if (textRes.font.italic) {
            textView.setTypeface(null, Typeface.ITALIC)
        } else {
            textView.setTypeface(null, Typeface.NORMAL)
        }

        // The underline flag is OR-ed into the existing paint flags, so the flags already set are
        // kept.
        if (textRes.font.underline) {
            textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)

        // Portrait anchors the label at the top-start corner, offset by origin times aspectRatio;
        // e.g. origin left 10, top 20 at ratio 2.0 gives a 20 px start margin and a 40 px top
        // margin.
        if (isPortrait) {
            layoutParams.setMargins((textRes.origin.left * aspectRatio).toInt(), (textRes.origin.top * aspectRatio).toInt(), 0, 0)
            textView.layoutParams = layoutParams
            val set = ConstraintSet()
            // The view must be added before clone so that the copied constraint set includes it;
            // applyTo then writes the two connections back.
            constraintLayout.addView(textView)
            set.clone(constraintLayout)
            set.connect(textView.id, TOP, constraintLayout.id, TOP)
            set.connect(textView.id, START, constraintLayout.id, START)
            set.applyTo(constraintLayout)
        } else {
            // Landscape maps the design axes onto the turned card, measured from the bottom-start
            // corner: origin.top becomes the left margin and origin.left the bottom margin, e.g.
            // origin (10, 20) at 2.0 gives left 40, bottom 20.
            layoutParams.setMargins((textRes.origin.top * aspectRatio).toInt(), 0, 0, (textRes.origin.left * aspectRatio).toInt())
            textView.layoutParams = layoutParams
            val set = ConstraintSet()
            constraintLayout.addView(textView)
            set.clone(constraintLayout)
            set.connect(textView.id, BOTTOM, constraintLayout.id, BOTTOM)
            set.connect(textView.id, START, constraintLayout.id, START)
            set.applyTo(constraintLayout)
        }
    }

    /**
     * When a bitmap is given it is shown directly; otherwise the image is loaded from imageURL
     * with the current rotation.
     */
    private fun setImageRes(constraintLayout: ConstraintLayout, isPortrait: Boolean, imageRes: ImageRes,
                            bitmap: Bitmap? = null) {
        // Create a new ImageView
        val imageView: ImageView = ImageView(context)
        imageView.id = View.generateViewId()

        val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)

        if (isPortrait) {
            layoutParams.height = (imageRes.size.height * aspectRatio).toInt()
            layoutParams.width = (imageRes.size.width * aspectRatio).toInt()
            layoutParams.setMargins((imageRes.origin.left * aspectRatio).toInt(), (imageRes.origin.top * aspectRatio).toInt(), 0, 0)
            imageView.layoutParams = layoutParams

            val set = ConstraintSet()
            constraintLayout.addView(imageView)
            set.clone(constraintLayout)
            set.connect(imageView.id, TOP, constraintLayout.id, TOP)
            set.connect(imageView.id, START, constraintLayout.id, START)
            set.applyTo(constraintLayout)
        } else {
            // Width and height swap in landscape to match the turned image, e.g. a 100 x 40 design
            // box at ratio 2.0 becomes 80 px wide and 200 px tall.
            layoutParams.height = (imageRes.size.width * aspectRatio).toInt()
            layoutParams.width = (imageRes.size.height * aspectRatio).toInt()
            layoutParams.setMargins((imageRes.origin.top * aspectRatio).toInt(), 0, 0, (imageRes.origin.left * aspectRatio).toInt())
            imageView.layoutParams = layoutParams

            val set = ConstraintSet()
            constraintLayout.addView(imageView)
            set.clone(constraintLayout)
            set.connect(imageView.id, BOTTOM, constraintLayout.id, BOTTOM)
            set.connect(imageView.id, START, constraintLayout.id, START)
            set.applyTo(constraintLayout)
        }

        if(bitmap != null) {
            // FIT_XY stretches the bitmap to fill the box exactly, ignoring its own proportions.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setImageBitmap(bitmap)
        } else {
            DisplayableImage(context, Uri.parse(imageRes.imageURL)).displayFullWithRotation(imageView, rotation)
        }
    }


    private companion object {
        const val FONT_SIZE_PT: String = "pt"
        const val TEXT_ASPECT_RATIO: Int = 2

        /**
         * Card size in design units; the origins and sizes in CardSide are scaled from these units
         * by aspectRatio.
         */
        const val CARD_HEIGHT: Double = 506.0
        const val CARD_WIDTH: Double = 319.0
        /**
         * Degrees passed to image display for landscape cards; 0 leaves portrait images unturned.
         */
        const val ROTATE_TO_ALBUM_ORIENTATION = 270f
        const val ROTATE_TO_PORTRAIT_ORIENTATION = 0f
    }
}
