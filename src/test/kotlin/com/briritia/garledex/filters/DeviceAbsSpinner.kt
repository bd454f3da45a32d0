package com.briritia.garledex.filters

import android.widget.AbsSpinner
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAbsSpinner
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric's AbsSpinner calls the item-selected listener at once on every setSelection, also for
 * the item already selected; a device calls it after layout and only when the selection changed.
 * This shadow leaves setSelection as the platform has it, so the filter forms' spinners behave as on
 * a device.
 */
@Implements(AbsSpinner::class)
class DeviceAbsSpinner : ShadowAbsSpinner() {
    @RealObject
    private lateinit var real: AbsSpinner

    @Implementation
    override fun setSelection(position: Int) {
        reflector(PlatformSpinner::class.java, real).setSelection(position)
    }

    @ForType(AbsSpinner::class)
    interface PlatformSpinner {
        @Direct
        fun setSelection(position: Int)
    }
}
