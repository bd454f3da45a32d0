/*
 * Hosts a five-page inspection pager. The intent supplies the inspection model, an edit-disabled
 * flag and the starting page; the model and flag go to the adapter, which builds each page. Back
 * and forward buttons step one page, and a scroll listener hides back on the first page and
 * forward on the last. On destroy it resets two values kept through Shared.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.mvp.main.Shared

import kotlinx.android.synthetic.main.activity_detail_inspect.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.visible

class DetailInspectActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_inspect)
        // The intent must carry a serializable evaluateInfo; if the extra is missing, the cast
        // fails and onCreate throws.
        val evaluateInfo =
            intent.getSerializableExtra("evaluateInfo") as EvaluateInspectionInfoRes
        val isDisabled =
            intent.getBooleanExtra("isEditDisabled", false)

        val adapter = InspectViewPagerAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        adapter.setEvaluateInspectionModel(evaluateInfo, isDisabled)
        // Set after the adapter so the index refers to its five pages; ViewPager clamps values
        // outside 0..4.
        viewPager.currentItem = intent.getIntExtra("currentInspectItem", 0)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            // Runs on every scroll callback and reads the current item, not position: on page 0
            // only forward shows, on page 4 only back, elsewhere both, all red.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                when(viewPager.currentItem){
                    0 -> {
                        btnBack.gone()
                        btnForward.visible()
                        btnForward.setBackgroundColor(ContextCompat.getColor(this@DetailInspectActivity, R.color.red))
                    }
                    4 -> {
                        btnBack.setBackgroundColor(ContextCompat.getColor(this@DetailInspectActivity, R.color.red))
                        btnForward.gone()
                        btnBack.visible()
                    }
                    else -> {
                        btnForward.visible()
                        btnBack.visible()
                        btnBack.setBackgroundColor(ContextCompat.getColor(this@DetailInspectActivity, R.color.red))
                        btnForward.setBackgroundColor(ContextCompat.getColor(this@DetailInspectActivity, R.color.red))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(page: Int) {
            }
        })

        if (viewPager.currentItem in 0..4) {
            // Each button moves one page from the current one; on page 2, back selects 1 and
            // forward selects 3.
            btnBack.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewPager.currentItem = viewPager.currentItem - 1
                }

            })
            btnForward.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewPager.currentItem = viewPager.currentItem + 1
                }
            })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        Shared.setBooleanValue(this,"isInspectImageVisible", false)
        Shared.setIntValue(this, "viewPagerInspectCurrentItem", 0)
    }
}
