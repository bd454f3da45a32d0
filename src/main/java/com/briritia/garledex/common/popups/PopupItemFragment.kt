/*
 * Displays one popup image on a pager page: newInstance stores the image URL in the arguments
 * bundle, and onViewCreated has Glide load it into img_popup.
 */
package com.briritia.garledex.common.popups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.briritia.garledex.R
import com.bumptech.glide.Glide

class PopupItemFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.item_popup, container, false)

    companion object {
        // Keeping the URL in the arguments rather than in a field lets it come back when the
        // system rebuilds the fragment.
        fun newInstance(url: String): PopupItemFragment {
            val args = Bundle()
            args.putString("popupItem", url)
            val fragment = PopupItemFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(requireView().findViewById<ImageView>(R.id.img_popup))
            .load(arguments?.getString("popupItem"))
            .into(requireView().findViewById<ImageView>(R.id.img_popup))
    }
}
