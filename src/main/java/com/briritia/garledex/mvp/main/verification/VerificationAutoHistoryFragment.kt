/*
 * Shows a fixed list of six check labels for the history tab in a vertical RecyclerView. The tab
 * has no input or network work. The adapter is created once per fragment instance, and its items
 * are set again in every onViewCreated, so a recreated view gets the same six labels.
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
import moxy.MvpAppCompatFragment

class VerificationAutoHistoryFragment : MvpAppCompatFragment() {

    private val adapter = InfoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.screen_verification_auto_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.setItems(
            mutableListOf(
                "Количество владельцев",
                "Использование в качестве такси",
                "Нахождение в залоге у банка",
                "Прохождение техосмотров",
                "Нахождение в розыске",
                "Страховые случаи"
            )
        )
        // requireView() returns the view just created here, the same one as the view parameter. It
        // throws only if called before onCreateView has returned a view.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager =
            LinearLayoutManager(activity)
        // With nested scrolling off, the list does not pass its scroll events to a
        // nested-scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }
}
