package com.briritia.garledex.mvp.main.search.adapter

import com.briritia.garledex.mvp.main.search.AnimationObject

/**
 * Kept in a row's tag: the animation a row listens to and its listener, so the row can stop
 * listening when it is bound to another car.
 */
class ViewAnimationObject(val participant: AnimationObject, val listener: (Int?) -> Unit) {
    /**
     * Call this before the row is bound to another car, or the old car's animation keeps driving
     * the row.
     */
    fun unsubscribe() = participant.backgorundAnimation.unsubcribe(listener)
}
