package com.briritia.garledex

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.briritia.garledex.mvp.main.Shared
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmokeTest {
    @Test
    fun prefs() {
        val ctx = RuntimeEnvironment.getApplication()
        assertEquals("default", Shared.getStringValue(ctx, "x"))
    }
}
