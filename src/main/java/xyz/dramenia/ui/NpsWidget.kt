/*
 * Runs an eleven-label score slider built on a SeekBar. Construction builds three layered round
 * thumbs from the design tokens, installs a change listener, shows the idle thumb and sizes the
 * label row to the bar. Each progress change restyles the labels around the thumb, and user moves
 * store selectedValue. Touch start swaps in the active thumb; touch stop snaps the bar to a whole
 * step and reports the index to the IndexCallback. The tracking and pinned flags are shared
 * between the listener and outside callers and decide label colors.
 */
package xyz.dramenia.ui

import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import ru.ixrenia.sdk.R
import java.math.RoundingMode
import kotlin.math.abs

internal class NpsWidget(val binding: NpsFormBinding,
                val design: DesignTokens,
                val onNpsChangeListener: IndexCallback) {
    /**
     * Set by the first touch; while true and pinned is false, the labels around the thumb take
     * highlight colors instead of text03.
     */
    var tracking = false
    val idleThumb: LayerDrawable
    val activeThumb: LayerDrawable
    val inactiveThumb: LayerDrawable
    val seekBar = binding.wrapper.feedbackFormNpsWidgetSeekBar
    /**
     * A label's index in this list is its score, and is compared with the rounded progress to pick
     * its style.
     */
    private val labels = mutableListOf<TextView>(
        binding.wrapper.scoreLabel0,
        binding.wrapper.scoreLabel1,
        binding.wrapper.scoreLabel2,
        binding.wrapper.scoreLabel3,
        binding.wrapper.scoreLabel4,
        binding.wrapper.scoreLabel5,
        binding.wrapper.scoreLabel6,
        binding.wrapper.scoreLabel7,
        binding.wrapper.scoreLabel8,
        binding.wrapper.scoreLabel9,
        binding.wrapper.scoreLabel10
    )
    /**
     * Stays null until the user drags, then holds the rounded label index.
     */
    var selectedValue: Int? = null
    var pinned = false

    /**
     * Setting progress to 0 and then to max / 2 makes the bar move the new thumb, because setting
     * the current value again is ignored. Both calls fire onProgressChanged with fromUser false,
     * so labels restyle around the middle but selectedValue is kept; with max 100 the thumb sits
     * at 50, label 5.
     */
    fun applyThumb(thumbLayerList: LayerDrawable) {
        seekBar.thumb = thumbLayerList
        seekBar.thumbOffset = 0
        seekBar.progress = 0
        seekBar.progress = seekBar.max / 2
    }

    /**
     * Uses one tint for every state of the progress track.
     */
    fun applyProgressTint(color: Int) {
        val d = DrawableCompat.wrap(seekBar.progressDrawable)
        DrawableCompat.setTintList(d, ColorStateList.valueOf(color))
    }

    // Round thumb: translucent halo, solid ring, center circle and tinted arrows on top
    private fun buildThumbDrawable(
        fillColor: Int,
        centerColor: Int,
        arrowsColor: Int
    ): LayerDrawable {
        val arrowsDrawable =
            ContextCompat.getDrawable(binding.root.context, R.drawable.feedback_ic_thumb_arrows)

        // The alpha of 77 out of 255 makes the 48dp halo about 30% opaque; the insets of 4, 8 and
        // 18dp set the ring, the center and the arrows inside it.
        return arrowsDrawable!!.let {
            LayerDrawableBuilder()
                .addLayer(
                    ShapeDrawableBuilder()
                        .setOvalShape()
                        .apply { params.solidColor = ColorUtils.setAlphaComponent(fillColor, 77) }.setSize(
                            48.dpToPx()
                        ).build()
                )
                .addLayer(
                    ShapeDrawableBuilder()
                        .setOvalShape()
                        .apply { params.solidColor = fillColor }.build()
                ).setInsets(4.dpToPx())
                .addLayer(
                    ShapeDrawableBuilder()
                        .setOvalShape()
                        .apply { params.solidColor = centerColor }.build()
                ).setInsets(8.dpToPx())
                .addLayer(
                    ShapeDrawableBuilder().apply {
                        customDrawable = DrawableCompat.wrap(it).apply {
                            DrawableCompat.setTintList(
                                it,
                                ColorStateList.valueOf(arrowsColor)
                            )
                        }
                    }
                        .build()
                )
                .setInsets(18.dpToPx())
                .build()
        }

    }

    /**
     * inactiveThumb differs from the other two only in using the error color for the halo and
     * ring; idle and active share the same colors.
     */
    init {
        idleThumb = buildThumbDrawable(
            design.mainColor().getColorInt(),
            design.controlIconColor().getColorInt(),
            design.mainColor().getColorInt()
        )
        activeThumb = buildThumbDrawable(
            design.mainColor().getColorInt(),
            design.controlIconColor().getColorInt(),
            design.mainColor().getColorInt()
        )
        inactiveThumb = buildThumbDrawable(
            design.errorColorPrimary().getColorInt(),
            design.controlIconColor().getColorInt(),
            design.mainColor().getColorInt()
        )

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Last rounded label index, kept here so onStopTrackingTouch can report it.
            var progress = Int.zero()
            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                // Divides the raw value by ten and rounds half up, e.g. 47 -> "047" -> 4.7 -> 5,
                // and 45 -> 4.5 -> 5.
                progress =
                    String.format("%03d", value).toBigDecimal().movePointLeft(1).setScale(
                        0,
                        RoundingMode.HALF_UP
                    ).toInt()
                // Last digit of the raw value and its distance to 10, e.g. 47 gives 7 and 3, and
                // 40 gives 0 and 10.
                val viewValue =
                    Character.getNumericValue(String.format("%03d", value)[2])
                val reverseValue = abs(Character.getNumericValue(String.format("%03d", value)[2]) - 10)
                // The selected label and its two neighbours are sized by the thumb's position between steps
                var viewPosition = 0
                labels.forEach {
                    // The selected label grows with the larger of the two digits. 47 gives H2 + 5
                    // + 7; 43 gives H2 - 5 + 7; 45 gives H2 - 5 + 5; an exact step such as 40
                    // gives H2 - 5 + 10.
                    if (progress == viewPosition) {
                        if (viewValue > reverseValue) {
                            it.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                (viewValue + (design.fontH2().createFontSize().uxFbDimen.dpValue + 5).toFloat())
                            )
                        } else {
                            it.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                (reverseValue + (design.fontH2()
                                    .createFontSize().uxFbDimen.dpValue - 5).toFloat())
                            )
                        }
                        Log.d("ZZZZZZZZZZZZZZZZ", "viewPosition" + progress)
                        Log.d("ZZZZZZZZZZZZZZZZ", "viewValue" + viewValue)
                        Log.d("ZZZZZZZZZZZZZZZZ", "reverseValue" + reverseValue)
                        it.setTextColor(
                            (if (tracking && !pinned) design.mainColor() else design.text03Color()).getColorInt()
                        )
                        it.typeface = design.fontH2().wrapTypeface(it.typeface)
                    } else if (progress - 1 == viewPosition) {
                        if (viewValue > reverseValue) {
                            it.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                (reverseValue + design.fontP1().createFontSize().uxFbDimen.dpValue).toFloat()
                            )
                        } else if (viewValue == 0) {
                            it.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                design.fontP1().createFontSize().uxFbDimen.dpValue.toFloat()
                            )
                        }
                        it.setTextColor(
                            (if (tracking && !pinned) design.text02Color() else design.text03Color()).getColorInt()
                        )
                        it.typeface = design.fontP1().wrapTypeface(it.typeface)
                    } else if (progress + 1 == viewPosition) {
                        if (viewValue < reverseValue) {
                            it.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP,
                                (viewValue + design.fontP1().createFontSize().uxFbDimen.dpValue).toFloat()
                            )
                        }
                        it.setTextColor(
                            (if (tracking && !pinned) design.text02Color() else design.text03Color()).getColorInt()
                        )
                        it.typeface = design.fontP1().wrapTypeface(it.typeface)
                    } else {
                        it.setTextColor(design.text03Color().getColorInt())
                        it.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            design.fontP2().createFontSize().resolve()
                        )
                        it.typeface = design.fontP2().wrapTypeface(it.typeface)
                    }
                    viewPosition++
                }
                // Programmatic changes from applyThumb and from the snap on touch stop come with
                // fromUser false, so they never overwrite the user's choice.
                if (fromUser) selectedValue = progress
            }

            // Only a touch made while tracking is false swaps the thumb and clears pinned; touches
            // after that leave both as they are.
            override fun onStartTrackingTouch(p0: SeekBar?) {
                if (!tracking) {
                    tracking = true
                    pinned = false
                    applyThumb(activeThumb)
                    applyProgressTint(ColorUtils.setAlphaComponent(design.mainColor().getColorInt(), 77))
                }
            }

            override fun onStopTrackingTouch(p0: SeekBar) {
                // Snaps to the nearest multiple of ten, e.g. 47 -> 4.7 -> 5 -> 50. This uses the
                // same half-up rounding as onProgressChanged, so progress still holds index 5.
                p0.progress =
                    p0.progress.toBigDecimal().divide(10.toBigDecimal(), RoundingMode.HALF_UP)
                        .multiply(10.toBigDecimal()).toInt()
                // Reports the rounded index kept by the listener, not selectedValue.
                onNpsChangeListener.onIndex(progress)
            }
        })
        applyThumb(idleThumb)
        applyProgressTint(ColorUtils.setAlphaComponent(design.mainColor().getColorInt(), 77))

        // The label row is sized from the bar's width, so it is done now only if layout is
        // complete; otherwise it waits for the first layout change. Width is the bar minus the
        // 48dp thumb, plus a tenth: a 600px bar with 48dp = 120px gives 480 + 48 = 528. The row is
        // made visible only after this sizing.
        if (ViewCompat.isLaidOut(seekBar) && seekBar.isLayoutRequested == false) {
            binding.wrapper.scoreLabelsLayout.layoutParams?.let {
                val p: ConstraintLayout.LayoutParams = it as ConstraintLayout.LayoutParams
                val width = seekBar.width - 48.dpToPx()
                p.width = width + (width / 10)
                binding.wrapper.scoreLabelsLayout.layoutParams = it
                binding.wrapper.scoreLabelsLayout.visibility = View.VISIBLE
            }
        } else {
            seekBar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing itself first makes the resizing run only once.
                    v.removeOnLayoutChangeListener(this)
                    binding.wrapper.scoreLabelsLayout.layoutParams?.let {
                        val p: ConstraintLayout.LayoutParams = it as ConstraintLayout.LayoutParams
                        val width = seekBar.width - 48.dpToPx()
                        p.width = width + (width / 10)
                        binding.wrapper.scoreLabelsLayout.layoutParams = it
                        binding.wrapper.scoreLabelsLayout.visibility = View.VISIBLE
                    }
                }
            })
        }
    }
}
