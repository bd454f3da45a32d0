/*
 * Contract for showing, hiding and querying a list placeholder skeleton.
 */
package com.briritia.garledex.common.views.skeliton

interface ISkeletonBuilder {
    fun show()
    fun hide()
    fun skeletonIsVisible(): Boolean
}
