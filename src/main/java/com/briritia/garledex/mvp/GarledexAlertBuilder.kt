/*
 * Builds AlertDialogs through Anko's AlertBuilder on top of a default inflated layout. Setting the
 * title, message or the positive and negative buttons only records a view id with its text, plus a
 * callback for buttons. show() creates the dialog, writes each entry into the matching view of the
 * custom view, wires button clicks and reveals the input if editText() was called. Icon, custom
 * title, neutral button, items and listeners go straight to the platform builder.
 */
package com.briritia.garledex.mvp

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.briritia.garledex.R
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visible
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.internals.AnkoInternals.noGetter

class GarledexAlertBuilder(override val ctx: Context): AlertBuilder<AlertDialog> {

    /**
     * Platform builder for everything except the recorded entries below; build() and show() both
     * create their dialog from it.
     */
    private val builder: AlertDialog.Builder = AlertDialog.Builder(ctx)
    /**
     * Pairs a view id with its text; null means never set, and show() then leaves that view
     * untouched.
     */
    private var titleString: Pair<Int, CharSequence>? = null
    private var messageString: Pair<Int, CharSequence>? = null
    private var view: View? = null
    /**
     * View id, label and optional click callback, applied by show() through addText.
     */
    var positiveButton: Triple<Int, CharSequence, ((DialogInterface) -> Unit)?>? = null
    var negativeButton: Triple<Int, CharSequence, ((DialogInterface) -> Unit)?>? = null

    /**
     * -1 equals View.NO_ID, for which findViewById returns null, so addInput does nothing until
     * editText() is called.
     */
    var editTextRes = -1

    /**
     * Write-only: reading is a compile error because the getter is deprecated at ERROR level; the
     * setter just records the text for show().
     */
    override var title: CharSequence
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = noGetter()
        set (value: CharSequence) {
            titleString = com.richpath.R.id.title to value
        }

    override var titleResource: Int
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = noGetter()
        set (value: Int) {
            titleString = com.richpath.R.id.title to ctx.getString(value)
        }


    override var message: CharSequence
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = noGetter()
        set (value: CharSequence) {
            messageString = com.richpath.R.id.message to value
        }

    override var messageResource: Int
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = noGetter()
        set (value: Int) {
            messageString = com.richpath.R.id.message to ctx.getString(value)
        }

    override var icon: Drawable
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = noGetter()
        set (value: Drawable) {
            builder.setIcon(value)
        }

    override var iconResource: Int
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = noGetter()
        set (value: Int) {
            builder.setIcon(value)
        }

    override var customTitle: View
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = noGetter()

        set (value: View) {
            builder.setCustomTitle(value)
        }

    /**
     * Remembers the view for later id lookups and hands it to the builder, so the view that show()
     * fills in is the one the dialog displays.
     */
    override var customView: View
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = noGetter()
        set (value: View) {
            view = value
            builder.setView(value)
        }

    /**
     * Runs after the property initializers, so builder already exists when the customView setter
     * calls setView.
     */
    init {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(R.layout.alert_defualt, null)
        customView = v
    }

    override fun onCancelled(handler: (dialog: DialogInterface) -> Unit) {
        builder.setOnCancelListener { handler(it) }
    }

    override fun onKeyPressed(handler: (dialog: DialogInterface, keyCode: Int, e: KeyEvent) -> Boolean) {
        builder.setOnKeyListener { dialogInterface, i, keyEvent ->  handler(dialogInterface, i, keyEvent)}
    }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        positiveButton = Triple(R.id.positiveButton, buttonText, onClicked)
    }

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        positiveButton = Triple(R.id.positiveButton, ctx.getString(buttonTextResource), onClicked)
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        negativeButton = Triple(R.id.negativeButton, buttonText, onClicked)
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        negativeButton = Triple(R.id.negativeButton, ctx.getString(buttonTextResource), onClicked)
    }

    /**
     * Unlike the positive and negative buttons, this is a platform dialog button, not a view in
     * the custom layout.
     */
    override fun neutralPressed(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNeutralButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun neutralPressed(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNeutralButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun items(list: List<CharSequence>, onItemSelected: (dialog: DialogInterface, index: Int) -> Unit) {
        builder.setItems(list.map { it.toString() }.toTypedArray()) { dialog, index -> onItemSelected(dialog, index) }
    }

    /**
     * Items are listed by toString(); the clicked index maps back to the element, e.g. index 2
     * passes list[2] and 2 to onItemSelected.
     */
    override fun <T> items(list: List<T>, onItemSelected: (dialog: DialogInterface, item: T, index: Int) -> Unit) {
        builder.setItems(list.map { it.toString() }.toTypedArray())
            { dialog, index -> onItemSelected(dialog, list[index], index) }
    }

    fun editText() {
        editTextRes = R.id.input
    }

    /**
     * The dialog returned here has none of the recorded title, message, buttons or input written
     * into the layout; only show() does that.
     */
    override fun build(): AlertDialog {
        return builder.create()
    }

    /**
     * Labels the view whose id is the entry's first value; a click dismisses the dialog, then
     * calls the callback with it. A null entry or a missing view changes nothing.
     */
    private fun addText(dialog: AlertDialog, buttonT: Triple<Int, CharSequence, ((DialogInterface) -> Unit)?>?) {
        buttonT?.let {
            view?.findViewById<TextView>(it.first)?.let {buttonView ->
                with(buttonView) {
                    text = buttonT.second
                    visible()
                    onClick {
                        dialog.dismiss()
                        buttonT.third?.invoke(dialog)
                    }
                }
            }
        }
    }

    private fun addButton(valueT: Pair<Int, CharSequence>?) {
        valueT?.let {
            view?.findViewById<TextView>(it.first)?.let {
                with(it) {
                    text = valueT.second
                    visible()
                }
            }
        }
    }

    private fun addInput(idRes: Int) {
        view?.findViewById<EditText>(idRes)?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * The dialog is created first so button clicks can dismiss it; the builder holds the same view
     * object, so views filled in before it.show() appear on screen.
     */
    override fun show(): AlertDialog {
        return builder.create().let {
            addButton(titleString)
            addButton(messageString)
            addText(it, positiveButton)
            addText(it, negativeButton)
            addInput(editTextRes)
            it.show()
            it
        }
    }
}
