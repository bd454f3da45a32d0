/*
 * Shows a fixed list of three check labels for the registration-records tab. The layout is
 * inflated with a clone of the inflater bound to the activity, and the activity's setupUI
 * extension is then run on the root view. The list is a non-nested-scrolling vertical RecyclerView
 * filled with the same labels on every view creation.
 */
package com.briritia.garledex.mvp.main.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.InfoAdapter
import me.pelmetia.extension.setupUI
import moxy.MvpAppCompatFragment

class VerificationGIBDDFragment: MvpAppCompatFragment() {

    private val adapter = InfoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The clone inflates the layout with the activity as its context instead of the inflater's
        // own.
        return inflater.cloneInContext(activity)
            .inflate(R.layout.screen_verification_gibdd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.setItems(mutableListOf("История регистрации",
            "История ДТП",
            "Наличие ограничений"))
        // Runs only when the fragment is attached to an activity. Otherwise the safe call skips
        // it.
        activity?.setupUI(view)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Nested scrolling is off, matching the other verification tabs.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }
}
