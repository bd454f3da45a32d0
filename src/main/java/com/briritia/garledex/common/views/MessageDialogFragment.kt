/*
 * Confirmation dialog with a message and a button whose label the caller supplies. newInstance
 * stores both texts under separate keys, and onViewCreated reads them back into the views. A
 * confirm tap runs callback, so if callback is not assigned after creation, the tap does nothing.
 */
package com.briritia.garledex.common.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.briritia.garledex.R
import me.pelmetia.extension.onClick

class MessageDialogFragment : DialogFragment() {

    var callback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.alert_confirm_plan_changing, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // arguments!! throws when the dialog was not made through newInstance; each missing key
        // falls back to "Message".
        val message = arguments!!.getString(MESSAGE_FIELD, "Message")
        val buttonMessage = arguments!!.getString(BUTTON_MESSAGE_FIELD, "Message")

        requireView().findViewById<TextView>(R.id.messageTV).text = message
        requireView().findViewById<TextView>(R.id.confirmButton).text = buttonMessage

        // Only the callback runs and nothing here dismisses the dialog, so closing it is left to
        // the callback or the user.
        requireView().findViewById<TextView>(R.id.confirmButton).onClick {
            callback?.invoke()
        }

    }

    companion object {
        private const val MESSAGE_FIELD = "message"
        private const val BUTTON_MESSAGE_FIELD = "buttonMessage"
        fun newInstance(message: String, buttonMessage: String): MessageDialogFragment {
            val fragment = MessageDialogFragment()
            val args = Bundle()
            args.putString(MESSAGE_FIELD, message)
            args.putString(BUTTON_MESSAGE_FIELD, buttonMessage)
            fragment.arguments = args
            return fragment
        }
    }

}
