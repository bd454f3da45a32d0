/*
 * Dialog that shows an error message and closes from its close icon. newInstance puts the message
 * into the arguments bundle. onCreateView inflates the layout and makes the window transparent and
 * untitled, and onViewCreated reads the message back and wires the icon to dismiss.
 */
package com.briritia.garledex.common.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.briritia.garledex.R
import me.pelmetia.extension.onClick

class ErrorDialog : DialogFragment() {

    var callback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dilog_error_dialog, container, false)
        // The window is changed here, before the dialog's content view is set, as requestFeature
        // requires; the transparent background lets the layout's own edges show.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the dialog was made without arguments; a missing key gives "Message".
        val message = arguments!!.getString(MESSAGE_FIELD, "Message")

        requireView().findViewById<ImageView>(R.id.closeBT).onClick {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.messageTV).text = message
    }

    companion object {
        private const val MESSAGE_FIELD = "message"

        fun newInstance(message: String): ErrorDialog {
            val fragment = ErrorDialog()
            val args = Bundle()
            args.putString(MESSAGE_FIELD, message)
            fragment.arguments = args
            return fragment
        }
    }
}
