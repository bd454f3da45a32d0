/*
 * Dialog that shows a message, where tapping the text runs callback and the close icon dismisses.
 * newInstance stores the message in the arguments bundle. onCreateView inflates dilog_phone with a
 * transparent, untitled window, and onViewCreated fills in the text and wires both views.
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

class PhoneDilogFragment : DialogFragment() {

    var callback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dilog_phone, container, false)
        // This runs while the content view is not yet set, as requestFeature requires.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws without arguments; a missing message key falls back to "Message".
        val message = arguments!!.getString(MESSAGE_FIELD, "Message")

        requireView().findViewById<ImageView>(R.id.closeBT).onClick {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.messageTV).text = message

        // Tapping the message only runs callback and leaves the dialog open, while the close icon
        // dismisses without calling it.
        requireView().findViewById<TextView>(R.id.messageTV).onClick {
            callback?.invoke()
        }

    }

    companion object {
        private const val MESSAGE_FIELD = "message"
        fun newInstance(message: String): PhoneDilogFragment {
            val fragment = PhoneDilogFragment()
            val args = Bundle()
            args.putString(MESSAGE_FIELD, message)
            fragment.arguments = args
            return fragment
        }
    }
}
