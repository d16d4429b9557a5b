/*
 * Builds the front and back faces of a club card inside ConstraintLayout containers, scaling each
 * element from a 319 by 506 design frame to the card's rendered size. Each setup method clears its
 * container and defers its work to a one-shot global layout listener, so sizes are read only after
 * layout. The front listener computes the shared scale, font base and rotation, resizes both
 * CardViews, then adds the background and fields. The back listener reuses the scale and font base
 * left by the front, so the front must run first. Labels and images are placed by margins against
 * container edges chosen by card and view orientation.
 */
package tormelor.idwaiter.view.cards_page.view

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import tormelor.idwaiter.common.DisplayableImage
import tormelor.idwaiter.common.view.VerticalTextView
import tormelor.idwaiter.dto.club.card.CardSide
import tormelor.idwaiter.dto.club.card.ImageRes
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.club.card.TextRes

/*
* isPortraitView - means user view as portrait view always - be careful is not a card view portrait orientation
*/
class SetupCardView (private val myCard: MyCard, private val isPortraitView: Boolean) : ISetupCardView {
    /**
     * Pixels per design unit, shared by every margin and image size on both sides. Only the front
     * side's listener sets it; while it is still 0, every margin and image size computes to 0.
     */
    private var aspectRatio: Float = 0.0f
    /**
     * Degrees passed to DisplayableImage for the background and every image. It is 0 for a
     * portrait card and 270 for a landscape one in a portrait view, plus 90 in a landscape view,
     * giving 90 or 360.
     */
    private var rotation: Float = 0.0f
    /**
     * While this is still 0, every label's text size computes to 0.
     */
    private var viewWidth: Int = 0

    private companion object {
        /**
         * The card's design frame, in the units used by origins and sizes. The ratio 506 / 319 ≈
         * 1.59 is the long-to-short side ratio enforced on the CardViews.
         */
        const val CARD_WIDTH    =  319.0f
        const val CARD_HEIGHT   =  506.0f
        const val FONT_SIZE_PT  =  "pt"
        const val TEXT_ASPECT_RATIO    =  2.1f
        const val ROTATE_TO_ALBUM_ORIENTATION = 270.0f
        const val ROTATE_TO_PORTRAIT_ORIENTATION = 0.0f
        const val ROTATE_ONE_HUNDRED_EIGHTY_DEGREES = 180.0f
        const val ROTATE_NINETY_DEGREES = 90.0f
    }

    /**
     * Sizes both CardViews from the front card's measured width (portrait view) or height
     * (landscape view), then fills the front container. The listener is needed because those
     * dimensions are 0 before layout. The given params object is mutated and then set on both
     * cards, so they end up the same size.
     */
    fun setupFrontSide(
        params: ViewGroup.LayoutParams, // for front side
        ivCardFrontSideBackground: ImageView,
        clCardFrontSide: ConstraintLayout,
        cvCardFrontSide: CardView,
        cvCardBackSide: CardView? = null
    ) {
        // Clears views from an earlier setup, so a repeated call does not stack labels and images.
        // It also detaches the background ImageView if it was a child here, since setBackground
        // adds it again.
        clCardFrontSide.removeAllViews()
        clCardFrontSide.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so the listener runs only once; otherwise the layout pass caused
                // by resizing the cards would fire it again and add every view a second time.
                clCardFrontSide.viewTreeObserver.removeOnGlobalLayoutListener(this)
                rotation = if (myCard.card.portrait) ROTATE_TO_PORTRAIT_ORIENTATION else ROTATE_TO_ALBUM_ORIENTATION
                if (!isPortraitView) {
                    rotation += ROTATE_NINETY_DEGREES // extra quarter turn for landscape view
                }
                // Example: a portrait view whose front card measures 638 px wide gives 638 / 319 =
                // 2 px per unit.
                aspectRatio = if (isPortraitView) {
                    (cvCardFrontSide.width.toFloat()) / CARD_WIDTH
                } else {
                    (cvCardFrontSide.height.toFloat()) / CARD_WIDTH
                }
                // With aspectRatio 2, a portrait view gets 1012 tall by 638 wide, and a landscape
                // view 638 tall by 1012 wide; toInt truncates fractional pixels.
                params.height = if (isPortraitView) {
                    (aspectRatio * CARD_HEIGHT).toInt()
                } else {
                    (aspectRatio * CARD_WIDTH).toInt()
                }
                params.width = if (isPortraitView) {
                    (aspectRatio * CARD_WIDTH).toInt()
                } else {
                    (aspectRatio * CARD_HEIGHT).toInt()
                }
                // Label font scaling reads viewWidth, the rendered length of the card's 319-unit side
                // (its height in a landscape view), so it must be set before any field is added;
                // the back side relies on the value left here by the front side.
                viewWidth = if (isPortraitView) params.width else params.height

                // The same params instance goes to both cards, so the back side is sized here even
                // though setupBackSide only fills it.
                cvCardFrontSide.layoutParams = params
                cvCardBackSide?.layoutParams = params

                setBackground(ivCardFrontSideBackground, clCardFrontSide, myCard.card.front.backgroungImageURL, rotation)
                setupCardSideFields(
                        myCard.card.front, // FRONT SIDE
                        myCard.card.portrait,
                        clCardFrontSide
                )
            }
        })
    }

    /**
     * Fills the back container without measuring anything. Margins, image sizes and font sizes use
     * aspectRatio and viewWidth from the front side's listener, so this listener must run after
     * that one or every size comes out 0.
     */
    fun setupBackSide(
        ivCardBackSideBackground: ImageView,
        clCardBackSide: ConstraintLayout
    ) {
        clCardBackSide.removeAllViews()
        clCardBackSide.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                clCardBackSide.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Rotation, unlike the scale, is recomputed here and matches the value the front
                // listener computes.
                rotation = if (myCard.card.portrait) ROTATE_TO_PORTRAIT_ORIENTATION else ROTATE_TO_ALBUM_ORIENTATION
                if (!isPortraitView) {
                    rotation += ROTATE_NINETY_DEGREES // extra quarter turn for landscape view
                }

                setBackground(ivCardBackSideBackground, clCardBackSide, myCard.card.back.backgroungImageURL, rotation)
                setupCardSideFields(
                        myCard.card.back, // BACK SIDE
                        myCard.card.portrait,
                        clCardBackSide
                )
            }
        })
    }

    /**
     * Children draw in the order they are added, so the background (added first) lies beneath the
     * text, then the QR code, the images and finally the photo on top. The QR code and the photo
     * are skipped when their id is null; empty lists add nothing.
     */
    private fun setupCardSideFields(
            cardSide: CardSide,
            isPortrait: Boolean,
            cardSideContainer: ConstraintLayout
    ) {
        for (label in cardSide.labels) {
            setLabel(cardSideContainer, isPortrait, label)
        }
        // Merge fields and multi labels go through setLabel as TextRes, so they get the same
        // styling and placement as plain labels.
        for (mergeField in cardSide.mergeFields) {
            setLabel(cardSideContainer, isPortrait, mergeField)
        }
        for (multiLabel in cardSide.multiLabels) {
            setLabel(cardSideContainer, isPortrait, multiLabel)
        }
        if (cardSide.qr.id != null) {
            setImageRes(cardSideContainer, isPortrait, cardSide.qr)
        }
        for (image in cardSide.images) {
            setImageRes(cardSideContainer, isPortrait, image)
        }
        if (cardSide.photo.id != null) {
            setImageRes(cardSideContainer, isPortrait, cardSide.photo)
        }
    }

    private fun setBackground(cardSideBackground: ImageView,
                              cardSideContainer: ConstraintLayout,
                              backgroundImageURL: String,
                              rotation: Float
    ) {
        // The view is added before clone so the cloned set includes it. clone copies the
        // constraints of all current children, and ConstraintSet requires each child to have an
        // id.
        val constraintSet = ConstraintSet()
        cardSideContainer.addView(cardSideBackground)
        constraintSet.clone(cardSideContainer)
        // The background is pinned to top-start in a portrait view and to top-end in a landscape
        // view. Its size comes from the ImageView's own layout params, not from this method.
        val imageBgSide = if (isPortraitView) ConstraintSet.START else ConstraintSet.END
        constraintSet.connect(
                cardSideBackground.id,
                ConstraintSet.TOP,
                cardSideContainer.id,
                ConstraintSet.TOP
        )
        constraintSet.connect(
                cardSideBackground.id,
                imageBgSide,
                cardSideContainer.id,
                imageBgSide
        )
        // applyTo writes the cloned constraints plus the two new connections back onto the
        // container's children.
        constraintSet.applyTo(cardSideContainer)
        val displayableImage = DisplayableImage(
                cardSideBackground.context,
                Uri.parse(backgroundImageURL)
        )
        displayableImage.displayFullWithRotation(cardSideBackground, rotation)
    }

    /* For cardside view */
    private fun setLabel(cardSideContainer: ConstraintLayout, isPortrait: Boolean, textRes: TextRes) {
        // A portrait card in a portrait view gets a plain TextView, and in a landscape view a
        // VerticalTextView turned 180 degrees. A landscape card in a portrait view gets a
        // VerticalTextView, and in a landscape view a plain TextView.
        var labelView =
                if (isPortrait) {
                    if (isPortraitView) {
                        TextView(cardSideContainer.context)
                    } else {
                        VerticalTextView(cardSideContainer.context).also {
                            it.rotation = ROTATE_ONE_HUNDRED_EIGHTY_DEGREES
                        }
                    }
                } else {
                    if (isPortraitView) VerticalTextView(cardSideContainer.context)
                    else TextView(cardSideContainer.context)
                }

        // The id is set before the view is added, because ConstraintSet.clone throws when a child
        // has no id, and connect refers to the view by this id.
        labelView.id = View.generateViewId()
        labelView.text = textRes.text
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // stops the rest of this side from being built.
        labelView.setTextColor(Color.parseColor(textRes.font.color))
        // Font size arrives as text such as "12pt"; the unit is stripped, scaled by the rendered
        // length of the card's 319-unit side, then divided by 2.1. Example: "12pt" on a card whose
        // short side is 638 px gives 12 * 2 / 2.1 ≈ 11.4 sp. A size that is not a number after
        // stripping throws.
        labelView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (textRes.font.fontSize.replace(FONT_SIZE_PT, "").toFloat() * (viewWidth / CARD_WIDTH)) / TEXT_ASPECT_RATIO)
        // Passing null as the typeface lets TextView pick the default family in the requested
        // style.
        if (textRes.font.bold && textRes.font.italic) {
            labelView.setTypeface(null, Typeface.BOLD_ITALIC)
        } else if (textRes.font.bold) {
            labelView.setTypeface(null, Typeface.BOLD)
        } else if (textRes.font.italic) {
            labelView.setTypeface(null, Typeface.ITALIC)
        } else {
            labelView.setTypeface(null, Typeface.NORMAL)
        }
        if (textRes.font.underline) {
            // This only ever adds the flag; each label is a new view, so there is no earlier
            // underline to clear.
            labelView.paintFlags = labelView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        val labelLayoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // On a portrait card in a portrait view, design left and top map directly to the left and
        // top margins. In a landscape view the axes swap: design left becomes the top margin, and
        // design top becomes the right margin against the end edge. Example: origin left 20, top
        // 40 at aspectRatio 2 gives left 40 and top 80 in a portrait view, or top 40 and right 80
        // in a landscape view.
        if (isPortrait) {
            labelLayoutParams.setMargins(
                    if (isPortraitView) (textRes.origin.left * aspectRatio).toInt() else 0,
                    ((if (isPortraitView) (textRes.origin.top) else (textRes.origin.left)) * aspectRatio).toInt(),
                    if (isPortraitView) 0 else (textRes.origin.top * aspectRatio).toInt(),
                    0
            )
            labelView.layoutParams = labelLayoutParams

            val constraintSet = ConstraintSet()
            cardSideContainer.addView(labelView)
            constraintSet.clone(cardSideContainer)
            val labelSide = if (isPortraitView) ConstraintSet.START else ConstraintSet.END
            constraintSet.connect(
                    labelView.id,
                    ConstraintSet.TOP,
                    cardSideContainer.id,
                    ConstraintSet.TOP
            )
            constraintSet.connect(
                    labelView.id,
                    labelSide,
                    cardSideContainer.id,
                    labelSide
            )
            constraintSet.applyTo(cardSideContainer)
        } else {
            // On a landscape card in a portrait view, design top becomes the left margin and
            // design left becomes the bottom margin, measured up from the bottom edge; in a
            // landscape view they map directly. Example: origin left 20, top 40 at aspectRatio 2
            // gives left 80 and bottom 40 in a portrait view, or left 40 and top 80 in a landscape
            // view.
            labelLayoutParams.setMargins(
                    ((if (isPortraitView) (textRes.origin.top) else (textRes.origin.left)) * aspectRatio).toInt(),
                    if (isPortraitView) 0 else (textRes.origin.top * aspectRatio).toInt(),
                    0,
                    if (isPortraitView) (textRes.origin.left * aspectRatio).toInt() else 0
            )
            labelView.layoutParams = labelLayoutParams

            val constraintSet = ConstraintSet()
            cardSideContainer.addView(labelView)
            constraintSet.clone(cardSideContainer)
            // The anchoring edges match the margins above: bottom and start in a portrait view,
            // start and top in a landscape view. Each nonzero margin is therefore measured from an
            // edge it is connected to.
            val labelSide1 = if (isPortraitView) ConstraintSet.BOTTOM else ConstraintSet.START
            val labelSide2 = if (isPortraitView) ConstraintSet.START else ConstraintSet.TOP
            constraintSet.connect(
                    labelView.id,
                    labelSide1,
                    cardSideContainer.id,
                    labelSide1
            )
            constraintSet.connect(
                    labelView.id,
                    labelSide2,
                    cardSideContainer.id,
                    labelSide2
            )
            constraintSet.applyTo(cardSideContainer)
        }
    }

    private fun setImageRes(cardSideContainer: ConstraintLayout, isPortrait: Boolean, imageRes: ImageRes) {
        val imageView = ImageView(cardSideContainer.context).also {
            it.id = View.generateViewId()
        }

        val imageLayoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        if (isPortrait) {
            // Width and height swap exactly when card and view orientation differ. Example: a
            // design image 100 wide and 50 tall at aspectRatio 2 becomes 200 wide and 100 tall
            // when the orientations match, or 100 wide and 200 tall when they differ.
            imageLayoutParams.height = ((if (isPortraitView) imageRes.size.height else imageRes.size.width) * aspectRatio).toInt()
            imageLayoutParams.width = ((if (isPortraitView) imageRes.size.width else imageRes.size.height) * aspectRatio).toInt()
            // The margins follow the same axis mapping as labels on a portrait card.
            imageLayoutParams.setMargins(
                    if (isPortraitView) (imageRes.origin.left * aspectRatio).toInt() else 0,
                    ((if (isPortraitView) (imageRes.origin.top) else (imageRes.origin.left)) * aspectRatio).toInt(),
                    if (isPortraitView) 0 else (imageRes.origin.top * aspectRatio).toInt(),
                    0
            )
            imageView.layoutParams = imageLayoutParams

            val constraintSet = ConstraintSet()
            cardSideContainer.addView(imageView)
            constraintSet.clone(cardSideContainer)
            val imageSide = if (isPortraitView) ConstraintSet.START else ConstraintSet.END
            constraintSet.connect(
                    imageView.id,
                    ConstraintSet.TOP,
                    cardSideContainer.id,
                    ConstraintSet.TOP
            )
            constraintSet.connect(
                    imageView.id,
                    imageSide,
                    cardSideContainer.id,
                    imageSide
            )
            constraintSet.applyTo(cardSideContainer)
        } else {
            // The same swap applies here: for a landscape card, the height takes the design width
            // in a portrait view and the design height in a landscape view.
            imageLayoutParams.height = ((if (isPortraitView) imageRes.size.width else imageRes.size.height) * aspectRatio).toInt()
            imageLayoutParams.width = ((if (isPortraitView) imageRes.size.height else imageRes.size.width) * aspectRatio).toInt()
            // The margins follow the same axis mapping as labels on a landscape card, matching the
            // bottom/start or start/top anchoring below.
            imageLayoutParams.setMargins(
                    ((if (isPortraitView) (imageRes.origin.top) else (imageRes.origin.left)) * aspectRatio).toInt(),
                    if (isPortraitView) 0 else (imageRes.origin.top * aspectRatio).toInt(),
                    0,
                    if (isPortraitView) (imageRes.origin.left * aspectRatio).toInt() else 0
            )
            imageView.layoutParams = imageLayoutParams

            val constraintSet = ConstraintSet()
            cardSideContainer.addView(imageView)
            constraintSet.clone(cardSideContainer)
            val imageSide1 = if (isPortraitView) ConstraintSet.BOTTOM else ConstraintSet.START
            val imageSide2 = if (isPortraitView) ConstraintSet.START else ConstraintSet.TOP
            constraintSet.connect(
                    imageView.id,
                    imageSide1,
                    cardSideContainer.id,
                    imageSide1
            )
            constraintSet.connect(
                    imageView.id,
                    imageSide2,
                    cardSideContainer.id,
                    imageSide2
            )
            constraintSet.applyTo(cardSideContainer)
        }

        val displayableImage = DisplayableImage(
                cardSideContainer.context,
                Uri.parse(imageRes.imageURL)
        )
        // This uses the rotation field, set by whichever listener ran last; both listeners compute
        // the same value for this card, so images turn with the background.
        displayableImage.displayFullWithRotation(imageView, rotation)
    }

}
