/*
 * Plays a single background colour pulse as soon as an instance is constructed: from transparent
 * to the update colour, then back, with each leg lasting ANIMATION_DURATION. Every frame's ARGB
 * value is written into backgorundAnimation, which is the only output observers can read.
 */
package com.briritia.garledex.mvp.main.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import com.briritia.garledex.R
import com.briritia.garledex.common.ObservableObject

class AnimationObject(context: Context) {
    /**
     * Null until the first frame; once the reverse leg ends it holds the transparent colour.
     */
    val backgorundAnimation = ObservableObject<Int?>(null)

    init {
        startUpdateAnimationForView(context)
    }

    private fun startUpdateAnimationForView(context: Context) {
        val colorFrom = ContextCompat.getColor(context, R.color.transparent)
        val colorTo = ContextCompat.getColor(context, R.color.colorUpdate)

        val animator = startAnimation(colorFrom, colorTo)

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The reverse animator gets no end listener, so the pulse runs exactly once.
                val reverseAnimation = startAnimation(colorTo, colorFrom)
                reverseAnimation.start()
            }
        })

        animator.start()
    }

    /**
     * Returns the animator unstarted; callers start it after attaching any extra listeners.
     */
    fun startAnimation(colorFrom: Int, colorTo: Int): ValueAnimator {
        Log.d("logTag", "animation")

        val animator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)

        animator.duration = ANIMATION_DURATION
        animator.addUpdateListener(  object : ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animator: ValueAnimator) {
                backgorundAnimation.obj = animator.animatedValue as Int
            }
        })

        return animator
    }

    companion object {
        const val ANIMATION_DURATION = 1000L
    }
}
