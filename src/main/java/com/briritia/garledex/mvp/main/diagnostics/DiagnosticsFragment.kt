/*
 * Shows a fixed checklist of six diagnostic services and a phone input. Tapping the OK button only
 * shows a confirmation alert; the click handler never reads the phone field. The list is handed to
 * the adapter each time the view is created, and widgets are found through synthetic accessors on
 * the root view.
 */
package com.briritia.garledex.mvp.main.diagnostics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.briritia.garledex.R
import com.briritia.garledex.common.extensions.setPhoneMask
import com.briritia.garledex.mvp.garledexAlert
import com.briritia.garledex.mvp.main.InfoAdapter
import kotlinx.android.synthetic.main.screen_diagnotics.view.*
import me.pelmetia.extension.onClick
import moxy.MvpAppCompatFragment

class DiagnosticsFragment : MvpAppCompatFragment() {

    /**
     * Created with the fragment rather than the view, so the same adapter is reused if the view is
     * recreated.
     */
    private val adapter = InfoAdapter(1, true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.cloneInContext(context).inflate(R.layout.screen_diagnotics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation and replaces the adapter's items each time, so the list
        // never accumulates duplicates.
        adapter.setItems(
            mutableListOf(
                "Проверка кузова",
                "Проверка ЛКП",
                "Проверка электронных систем диагностическим сканером",
                "Диагностика аккумулятора",
                "Осмотр салона",
                "Тест-драйв"
            )
        )
        with(requireView()) {
            recyclerView.layoutManager = LinearLayoutManager(activity)
            // Lets an enclosing scrolling parent handle scrolling instead of the list.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = adapter
            phoneEtx.setPhoneMask()
            btnOk.onClick {
                // Inside with(requireView()), this is the View, so the fragment is named
                // explicitly; if the fragment has no context, no alert is shown.
                this@DiagnosticsFragment.context?.garledexAlert {
                    title = "Заявка отправлена"
                    message = "Наш специалист свяжется с Вами в ближайшее время"
                    positiveButton(android.R.string.ok) {}
                    show()
                }
            }
        }
    }
}
