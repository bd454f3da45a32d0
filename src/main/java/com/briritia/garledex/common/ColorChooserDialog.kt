/*
 * Shows a list of colors in a centered dialog and returns the tapped one to the fragment that
 * opened it. newInstance packs the colors and the title into the arguments, and onViewCreated
 * reads them back and fills the RecyclerView. The adapter then calls onColorClick, which sends the
 * result through the target fragment's onActivityResult. When the dialog is shown with the tag
 * "statusChooserDialog", setSasIdList must be called before any tap, because the click also reads
 * that list.
 */
package com.briritia.garledex.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.data.models.ColorModel
import com.briritia.garledex.mvp.main.ColorChooserAdapter

class ColorChooserDialog : DialogFragment(), ColorChooserAdapter.OnColorClickListener {

    private lateinit var colorList: ArrayList<ColorModel>
    /**
     * Set only through setSasIdList and read only when the tag is "statusChooserDialog"; reading
     * it before it is set throws.
     */
    private lateinit var sasIdList: ArrayList<FavoriteStatusesModel>

    companion object {
        fun newInstance(colorList: ArrayList<ColorModel>, title: String): ColorChooserDialog {
            val fragment = ColorChooserDialog()

            val bundle = Bundle()
            bundle.putSerializable("colorList", colorList)
            bundle.putSerializable("title", title)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_color, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list comes from the arguments, so it is still there when the system recreates the
        // fragment.
        colorList = arguments?.getSerializable("colorList") as ArrayList<ColorModel>
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = arguments?.getString("title")

        initRecycler()
    }

    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewColor)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewColor)
            .addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
        val adapter =
            ColorChooserAdapter(colorList)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewColor)
            .adapter = adapter
        adapter.setOnColorClickListener(this)
    }

    override fun onResume() {
        super.onResume()

        dialog?.window!!.let {
            // The width comes from a dimension resource and the height wraps the list; both are
            // applied again on every resume.
            val width = resources.getDimensionPixelOffset(R.dimen.color_dialog_width)
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onColorClick(position: Int) {
        val intent = Intent()

        if (tag == "statusChooserDialog") {
            intent.putExtra("sasId", sasIdList[position].id)
        }

        intent.putExtra("colorName", colorList[position].colorName)
        // The id is 1-based: tapping the first row, position 0, sends colorId 1.
        intent.putExtra("colorId", position + 1)
        dismiss()
        // The dialog is dismissed before the result is sent; if no target fragment is set, the
        // choice is not delivered.
        targetFragment?.onActivityResult(
            targetRequestCode, Activity.RESULT_OK, intent
        )
    }

    fun setSasIdList(filterStatusList: ArrayList<FavoriteStatusesModel>) {
        this.sasIdList = filterStatusList
    }
}
