/*
 * Shows vehicle equipment as tabbed pages whose checkmarks reflect an evaluation's saved
 * selection. On view creation it attaches the presenter and requests the catalogue.
 * showComplectations stores the catalogue and asks for the selected ids, and
 * showSelectedComplectations marks the matching items and children before building the pager and
 * handing it the list. Nothing appears until both responses have arrived. complectationIds sits in
 * the companion object, so every instance shares it and it outlives the fragment until the back
 * button clears it.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.ComplectationRes
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity
import com.google.android.material.tabs.TabLayoutMediator
import org.jetbrains.anko.toast

class VehicleEquipmentFragment : Fragment(R.layout.fragment_inspect_equipment), EquipmentContract.View {
    /**
     * Tab position indexes this list, so the adapter must not report more than these eight pages.
     */
    private val tabTitles = arrayListOf(R.string.safety, R.string.multimedia, R.string.overview, R.string.comfort, R.string.salon, R.string.exterior_elements, R.string.equipment_tab, R.string.anti_theft_protection)
    private lateinit var viewPagerAdapter: EquipmentPagerAdapter

    private val presenter = EquipmentPresenter()
    /**
     * Replaced wholesale by showComplectations, which holds the presenter's list by reference, so
     * checkmarks set later change those same objects.
     */
    private var complectationList: ArrayList<ComplectationRes> = ArrayList()

    companion object {
        // Shared across all instances of this fragment, not saved with its state.
        var complectationIds: ArrayList<Int> = ArrayList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)
        presenter.getComplectations()

        onBackButtonClick()

    }

    private fun initViewPager() {
        viewPagerAdapter = EquipmentPagerAdapter(this)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = viewPagerAdapter
        TabLayoutMediator(requireView().findViewById(R.id.tabLayout), requireView().findViewById(R.id.viewPager)) { tab, position ->
            tab.text = getString(tabTitles[position])
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(tab.position, true)
        }.attach()
    }

    private fun onBackButtonClick() {
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            // Cleared before leaving so the next opening starts with no ids, and RESULT_OK is set
            // before the back press so the caller receives it.
            complectationIds.clear()
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().onBackPressed()
        }
    }

    override fun getEvaluateId(): Int = InspectionActivity.EVALUATE_ID

    override fun showSelectedComplectations(body: List<Int>?) {
        // Returns early when the view has been destroyed before the response arrived, because
        // initViewPager needs requireView.
        if (view == null) return
        // Each selected id is matched at both levels independently. For example, with body [5], a
        // top item with id 5 is checked and so is any child with id 5. Children of children are
        // not searched.
        body?.forEach {
            complectationList.forEach { complectationRes ->
                if (complectationRes.id == it)
                    complectationRes.isChecked = true

                if (complectationRes.childs != null)
                    complectationRes.childs!!.forEach { child ->
                        if (it == child.id)
                            child.isChecked = true
                    }
            }
        }
        // A new adapter and tab mediator are created each time selections arrive.
        initViewPager()
        viewPagerAdapter.setData(complectationList)
    }

    override fun showComplectations(complectationRes: List<ComplectationRes>) {
        complectationList = complectationRes as ArrayList<ComplectationRes>
        presenter.getSelectedComplectations()
    }

    override fun showToast(message: String) {
        // Does nothing while the fragment is detached from an activity.
        activity?.toast(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super so that presenter callbacks stop reaching this view once it is gone.
        presenter.detachView()
    }
}
