/*
 * Shows a shimmering placeholder list over a RecyclerView, with the row layout and row count
 * picked by the mode: 10 photo rows or 15 small rows. The screen is bound once at construction and
 * then hidden by init. show and hide only flip showSkeliton, and its setter is what drives the
 * screen.
 */
package com.briritia.garledex.common.views.skeliton

import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton

class SkeletonBuilder(

        val recyclerView: RecyclerView,
        val adapter: RecyclerView.Adapter<*>,
        val mode: Mode

) : ISkeletonBuilder {

    enum class Mode{
        WITH_PHOTO, SMALL
    }

    /**
     * Properties initialise in declaration order, so this exists before init runs. The builder
     * chain ends in show(), which init then undoes so the screen starts hidden.
     */
    private val skeliton : RecyclerViewSkeletonScreen = setupSkileton(getTemplate(mode))


    var showSkeliton = false
        set(value) {
            // The screen is updated before the flag is stored. The flag is stored even when the
            // hide call is skipped, so skeletonIsVisible reports the last request.
            setSkiletonVisibility(value)
            field = value
        }

    init {
        skeliton.hide()
    }

    private fun setSkiletonVisibility(show: Boolean) {
        if (show) {
            skeliton.show()
        }else{
            // only hide while the skeleton adapter is still attached
            if(recyclerView.adapter != adapter)
                skeliton.hide()
        }

    }

    private fun getTemplate(mode: Mode): Int = when(mode){
        Mode.WITH_PHOTO -> R.layout.item_car_skeleton
        Mode.SMALL -> R.layout.item_car_skeliton_small
    }


    private fun getCount(mode: Mode) : Int = when(mode){
        Mode.WITH_PHOTO -> 10
        Mode.SMALL -> 15
    }

    private fun setupSkileton(temlate : Int) : RecyclerViewSkeletonScreen{
        return  Skeleton.bind(recyclerView)
                .adapter(adapter)
                .load(temlate)
                .count(getCount(mode))
                .shimmer(true)
                .color(R.color.shimmer_animation_color)
                .show()
    }

    override fun show() {
        showSkeliton = true
    }

    override fun hide() {
        showSkeliton = false
    }

    override fun skeletonIsVisible() : Boolean = showSkeliton


}
