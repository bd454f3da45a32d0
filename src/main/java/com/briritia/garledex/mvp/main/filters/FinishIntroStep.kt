/*
 * Closing intro step: it scrolls to the country field, removes the highlight shape from the intro
 * view and turns the activity's views back on.
 */
package com.briritia.garledex.mvp.main.filters

import android.widget.EditText
import com.briritia.garledex.R

// Last intro step: each `outer` climbs one enclosing step until the activity is reached
internal class FinishIntroStep(val outer:EmailIntroRunnable):() -> Unit {
    override fun invoke() {
		// Unlike the Avito step, this scrollToView call takes the view itself rather than x and y
		// coordinates.
		outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.scrollToView(outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.findViewById<EditText>(R.id.autoCountryTV))

		outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.materialIntroView.destroyTargetShape()

		outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.enableAllViews(true)
	}
}
