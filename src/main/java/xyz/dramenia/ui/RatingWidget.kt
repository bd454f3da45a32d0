/*
 * Builds a horizontal rating slider. It inflates one text label per rating into a container that
 * sits over a SeekBar, sets the bar's max from the container's pixel width once layout is known,
 * and restyles the labels as progress changes. Sizing runs either right away in init or in a
 * one-shot layout listener, and setRating defers the same way. The seek listener records
 * selectedRating only during a user drag into a label's range. On touch release it reports that
 * rating through the callback and snaps the bar to the matching label's progress. The thumb
 * drawables are built once, in init, as stacked ovals with a tinted arrows icon.
 */
package xyz.dramenia.ui

import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import feedback.shared.sdk.api.network.entities.Field
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import ru.ixrenia.sdk.R

internal class RatingWidget(
    private val binding: LayoutFeedbackFormRatingLayoutBinding,
    val design: DesignTokens,
    private val onRatingChangeListener: ProgressCallback,

    private val field: Field
) {
    /**
     * Reset to false on every touch start. While dragging is true and settled is false, a label
     * under the thumb is drawn in the main color and can become the selection.
     */
    var settled: Boolean = false
    /**
     * Stays null until a user drag lands in a label's range or setRating matches an index.
     * onStopTrackingTouch reports it only when it is non-null.
     */
    var selectedRating: Int? = null

    /**
     * Applied in init before any touch happens.
     */
    val idleThumb: LayerDrawable =
        buildThumb(
            outerColor = design.mainColor().getColorInt(),
            middleColor = design.controlIconColor().getColorInt(),
            arrowsColor = design.mainColor().getColorInt()
        )

    /**
     * Built with the same three colors as idleThumb, so swapping to it changes the drawable
     * instance but not how it looks.
     */
    val dragThumb: LayerDrawable =
        buildThumb(
            outerColor = design.mainColor().getColorInt(),
            middleColor = design.controlIconColor().getColorInt(),
            arrowsColor = design.mainColor().getColorInt()
        )



    /**
     * Its outer rings use errorColorPrimary instead of the main color.
     */
    val ratedThumb: LayerDrawable =
        buildThumb(
            outerColor = design.errorColorPrimary().getColorInt(),
            middleColor = design.controlIconColor().getColorInt(),
            arrowsColor = design.mainColor().getColorInt()
        )

    /**
     * Set true on the first touch. From then on, onProgressChanged takes the dragging branch.
     */
    var dragging = false
    /**
     * Holds one PageSource per inflated label, in order 1 to ratingCount, with index equal to the
     * rating number.
     */
    private val items = mutableListOf<PageSource>()

    private val seekBar: SeekBar
        get() = binding.feedbackFormRatingWidgetLayout.seekBar


    /**
     * Attached only after sizing, so the progress changes made in init by applyThumb never reach
     * it.
     */
    private val seekListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean,
            ) {
                // Every label is restyled on each progress change. Labels outside the thumb's
                // range go back to P1 size and text03 color. If several ranges contain the
                // position, the last matching item sets selectedRating.
                for (item in items) {
                    var applied = false
                    if (dragging && !settled) {
                        if (item.range.contains(progress + item.offsetFor(progress))) {
                            applied = true

                            // The label is largest at the middle of its range and shrinks toward
                            // both ends. Example: range 0..100 gives a midpoint of 50 and a
                            // divisor of 100/20 = 5. Position 50 gives proportion 0, so the size
                            // is H2 + 10 - 5 = H2 + 5. Position 0 or 100 gives ±10, so the size is
                            // H2 - 5. A range spanning fewer than 20 makes the integer divisor
                            // zero.
                            val proportion =
                                (progress + item.offsetFor(progress) - item.range.first - ((item.range.last - item.range.first) / 2)) /
                                        ((item.range.last - item.range.first) / 20)
                            item.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                (item.design.fontH2().createFontSize().uxFbDimen.dpValue
                                        + abs((abs(proportion) - 10)) - 5).toFloat()
                            )
                            item.textView.typeface =
                                item.design.fontH2().wrapTypeface(item.textView.typeface)
                            item.textView.setTextColor(item.design.mainColor().getColorInt())

                        } else {


                            item.textView.setTextColor(item.design.text03Color().getColorInt())
                            applied = false
                            item.textView.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                item.design.fontP1().createFontSize().uxFbDimen.dpValue.toFloat()
                            )
                            item.textView.typeface =
                                item.design.fontP1().wrapTypeface(item.textView.typeface)

                        }
                    } else {
                        // This branch uses the same size curve but keeps text03 color, and it
                        // leaves applied false, so no selection is recorded here.
                        if (item.range.contains(progress + item.offsetFor(progress))) {

                            val proportion =
                                (progress + item.offsetFor(progress) - item.range.first - ((item.range.last - item.range.first) / 2)) /
                                        ((item.range.last - item.range.first) / 20)
                            item.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                (item.design.fontH2().createFontSize().uxFbDimen.dpValue
                                        + abs((abs(proportion) - 10)) - 5).toFloat()
                            )
                            item.textView.typeface =
                                item.design.fontH2().wrapTypeface(item.textView.typeface)
                            item.textView.setTextColor(item.design.text03Color().getColorInt())
                        } else {

                            item.textView.setTextColor(item.design.text03Color().getColorInt())
                            item.textView.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                item.design.fontP1().createFontSize().uxFbDimen.dpValue.toFloat()
                            )
                            item.textView.typeface =
                                item.design.fontP1().wrapTypeface(item.textView.typeface)

                        }
                    }

                    // Changes made in code arrive with fromUser false, so they never alter
                    // selectedRating.
                    if (applied && fromUser) {
                        selectedRating = item.index
                    }
                }
            }


            // Runs on every touch, but the thumb swap and tint happen only on the first one.
            // applyThumb also moves progress to max / 2.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

                settled = false
                if (!dragging) {
                    dragging = true
                    applyThumb(dragThumb)
                    // An alpha of 77 out of 255 is about 30% opacity.
                    tintProgress(ColorUtils.setAlphaComponent(design.mainColor().getColorInt(), 77))
                }
            }

            // The rating is reported before snapping. The snap sets progress in code, which
            // arrives with fromUser false and so keeps the selection.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                selectedRating?.let { onRatingChangeListener.onProgress(it) }
                val nearTick =
                    items.firstOrNull {
                        seekBar.progress + it.offsetFor(seekBar.progress) in it.range
                    }
                // If no label's range contains the release position, progress is left where it
                // was.
                seekBar.progress = nearTick?.progress ?: seekBar.progress
            }
        }

    /**
     * Runs the same sizing as init once the seek bar has been laid out, using the last inflated
     * label held in ratingRef.
     */
    private inner class InitialLayoutListener(
        private val ratingRef: Ref.ObjectRef<View?>,
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
            // Removed first, so later layouts, including the one caused by reassigning
            // layoutParams below, do not size the bar again.
            view.removeOnLayoutChangeListener(this)
            val params = binding.feedbackFormRatingWidgetLayout.ratingContainer.layoutParams
            // With null params nothing is sized and the seek listener is never attached.
            if (params != null) {
                // When a label is narrower than the 48dp thumb, the container is widened by one
                // extra division so the first and last labels line up with the thumb at the track
                // ends. Example: seek bar 348px, thumb 48px, 5 ratings gives 300 + 300/4 = 375px.
                // A rating count of 1 adds no division.
                if ((ratingRef.element?.measuredWidth ?: Int.MAX_VALUE) < 48.dpToPx()) {
                    val container = seekBar.width

                    val divWidth = container - 48.dpToPx()
                    (params as ConstraintLayout.LayoutParams).width =
                        divWidth + if (getRatingCount() > 1) divWidth / (getRatingCount() - 1) else 0
                    seekBar.max = params.width
                } else {
                    // Wide labels keep the container's measured width, so max equals that width in
                    // pixels.
                    seekBar.max = binding.feedbackFormRatingWidgetLayout.ratingContainer.measuredWidth
                }
                // Starts the thumb in the middle, for example at 187 when max is 375.
                seekBar.progress = seekBar.max / 2
                seekBar.setOnSeekBarChangeListener(seekListener)
                binding.feedbackFormRatingWidgetLayout.ratingContainer.weightSum = getRatingCount().toFloat()
                // Reassigning layoutParams requests a new layout with the changed width.
                binding.feedbackFormRatingWidgetLayout.ratingContainer.layoutParams = params
                // The container stays hidden until this sizing has run.
                binding.feedbackFormRatingWidgetLayout.ratingContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * One-shot listener that applies a pending setRating call after the next layout.
     */
    private inner class SelectionRestoreListener(
        private val rating: Int,
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            view.removeOnLayoutChangeListener(this)
            items.forEach {
                if (it.index == rating) {
                    applyThumb(dragThumb)
                    tintProgress(ColorUtils.setAlphaComponent(design.mainColor().getColorInt(), 77))
                    // This overrides the max / 2 position that applyThumb just set.
                    seekBar.progress = it.progress
                    selectedRating = rating
                    // Reported at once, unlike drags, which report only on touch release.
                    onRatingChangeListener.onProgress(rating)
                }
            }
        }
    }

    init {
        val ratingRef = Ref.ObjectRef<View?>()
        // Called before the seek listener exists, so the progress changes inside applyThumb
        // restyle no labels.
        applyThumb(idleThumb)
        tintProgress(ColorUtils.setAlphaComponent(design.mainColor().getColorInt(), 77))
        // A null or zero rating count inflates no labels, and items stays empty.
        getRatingCount().let { last ->
            if (last >= 1) {
                (1..last).forEach { i ->
                    val flex = binding.feedbackFormRatingWidgetLayout.ratingContainer
                    LayoutInflater.from(flex.context).inflate(
                        R.layout.feedback_form_rating_widget_position_layout,
                        flex,
                        true
                    )
                    // attachToRoot is true, so the new label is read back as the container's last
                    // child. A null child is skipped, and a child of another type makes the cast
                    // throw.
                    val tv = (flex.getChildAt(flex.childCount - 1) as AppCompatTextView?)
                    tv?.let {
                        // After the loop this holds the last label, and its measured width decides
                        // whether the container is widened.
                        ratingRef.element = it
                        it.setTextColor(design.text03Color().getColorInt())
                        items += PageSource(it, i, flex, design)
                    }
                }
            }
        }
        // If the bar is already laid out with no layout pending, sizing happens now. Otherwise it
        // waits for InitialLayoutListener.
        if (ViewCompat.isLaidOut(seekBar) && !seekBar.isLayoutRequested) {
            val params = binding.feedbackFormRatingWidgetLayout.ratingContainer.layoutParams
            if (params != null) {
                // With no labels, ratingRef is null, so Int.MAX_VALUE skips the widening path.
                if ((ratingRef.element?.measuredWidth ?: Int.MAX_VALUE) < 48.dpToPx()) {
                    val container = seekBar.width

                    val divWidth = container - 48.dpToPx()
                    (params as ConstraintLayout.LayoutParams).width =
                        divWidth + if (getRatingCount() > 1) divWidth / (getRatingCount() - 1) else 0
                    seekBar.max = params.width
                } else {
                    seekBar.max = binding.feedbackFormRatingWidgetLayout.ratingContainer.measuredWidth
                }
                seekBar.progress = seekBar.max / 2
                seekBar.setOnSeekBarChangeListener(seekListener)
                binding.feedbackFormRatingWidgetLayout.ratingContainer.weightSum = getRatingCount().toFloat()
                binding.feedbackFormRatingWidgetLayout.ratingContainer.layoutParams = params
                binding.feedbackFormRatingWidgetLayout.ratingContainer.visibility = View.VISIBLE
            }
        } else {
            seekBar.addOnLayoutChangeListener(InitialLayoutListener(ratingRef))
        }
    }

    /** Moves the thumb to the given rating, waiting for layout if the seek bar is not laid out yet. */
    fun setRating(rating: Int) {
        if (ViewCompat.isLaidOut(seekBar) && !seekBar.isLayoutRequested) {
            // If no item has this index, nothing changes and no callback fires.
            items.forEach {
                if (it.index == rating) {
                    applyThumb(dragThumb)
                    tintProgress(ColorUtils.setAlphaComponent(design.mainColor().getColorInt(), 77))
                    seekBar.progress = it.progress
                    selectedRating = rating
                    onRatingChangeListener.onProgress(rating)
                }
            }
        } else {
            seekBar.addOnLayoutChangeListener(SelectionRestoreListener(rating))
        }
    }

    /**
     * A null ratingCount counts as zero ratings.
     */
    private fun getRatingCount(): Int =
        field.ratingCount ?: 0


    /**
     * Stacks four layers: a 48dp oval in outerColor at 30% alpha, a solid outerColor oval, a
     * middleColor oval, and the arrows icon tinted arrowsColor. setInsets calls of 4, 8 and 18dp
     * sit between them.
     */
    private fun buildThumb(
        outerColor: Int,
        middleColor: Int,
        arrowsColor: Int,
    ): LayerDrawable {
        // getDrawable is nullable, and !! throws if it returns null.
        val arrows =
            ContextCompat.getDrawable(binding.root.context, R.drawable.feedback_ic_thumb_arrows)!!
        return LayerDrawableBuilder()
            .addLayer(
                ShapeDrawableBuilder()
                    .setOvalShape()
                    .apply { params.solidColor = ColorUtils.setAlphaComponent(outerColor, 77) }
                    .setSize(48.dpToPx())
                    .build()
            )
            .addLayer(
                ShapeDrawableBuilder().setOvalShape().apply { params.solidColor = outerColor }.build()
            )
            .setInsets(4.dpToPx())
            .addLayer(
                ShapeDrawableBuilder().setOvalShape().apply { params.solidColor = middleColor }.build()
            )
            .setInsets(8.dpToPx())
            .addLayer(
                ShapeDrawableBuilder().apply {
                    customDrawable = DrawableCompat.wrap(arrows).also {
                        DrawableCompat.setTintList(arrows, ColorStateList.valueOf(arrowsColor))
                    }
                }.build()
            )
            .setInsets(18.dpToPx())
            .build()
    }

    /**
     * Tints the progress drawable through a DrawableCompat wrapper with one color for all states.
     */
    fun tintProgress(color: Int) {
        val wrapped =
            DrawableCompat.wrap(seekBar.progressDrawable)
        DrawableCompat.setTintList(
            wrapped,
            ColorStateList.valueOf(
                color
            )
        )
    }

    fun applyThumb(drawable: LayerDrawable) {
        seekBar.thumb = drawable
        // A zero offset makes the thumb's drawn position follow the track ends without extra
        // shift.
        seekBar.thumbOffset = 0
        // SeekBar ignores a progress value equal to the current one. Going through 0 first makes
        // the max / 2 assignment an actual change whenever max / 2 is nonzero. Any earlier thumb
        // position is lost.
        seekBar.progress = 0
        seekBar.progress = seekBar.max / 2
    }
}
