/*
 * Base for one Button's controller: subclasses give a layout id, bind views and toggle the
 * disabled state, and the lateinit fields must be set before being read.
 */
package xyz.dramenia.ui

import android.view.View
import feedback.shared.sdk.api.network.entities.Button

internal abstract class ButtonController(val button: Button) {

    lateinit var theme: DesignTokens
    lateinit var view: View
    lateinit var component: OnTransformChangeListener

    abstract val layoutId: Int

    abstract fun setDisabled(isDisabled: Boolean)

    abstract fun bindView(rootView: View)

}
