/*
 * Shows the phone verification tab: a list of two fixed labels describing what a phone lookup
 * returns, and a phone input field with a mask. Both are configured in onViewCreated, so a
 * recreated view is set up again from scratch. The adapter is kept per fragment instance and gets
 * a fresh list each time.
 */
package com.briritia.garledex.mvp.main.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.common.extensions.setPhoneMask
import com.briritia.garledex.mvp.main.InfoAdapter
import com.google.android.material.textfield.TextInputEditText
import moxy.MvpAppCompatFragment

class VerificationPhoneFragment : MvpAppCompatFragment() {

    private val adapter = InfoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.screen_verification_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new list is passed on each call, so repeated view creation does not append duplicate
        // labels.
        adapter.setItems(
            mutableListOf(
                "Все объявления продавца с указанным номером телефона",
                "Историю изменений цен на объявления этого продавца"
            )
        )
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Nested scrolling is off, as in the other verification tabs.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter

        // The mask is applied in every onViewCreated, because each inflation creates a new input
        // field that does not yet have it.
        requireView().findViewById<TextInputEditText>(R.id.phoneEtx).setPhoneMask()
    }
}
