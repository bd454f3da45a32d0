/*
 * Shows one vehicle evaluation's inspection sections in a two-column grid and drives finishing
 * that evaluation through InspectionPresenter. onCreate reads the evaluation id and shop flag from
 * the intent, and onResume asks the presenter for an auth check and the evaluation info. The
 * presenter answers through the view callbacks: showEvaluateInspectionInfo fills the grid and sets
 * up the bottom button, and showCompleteScreen or showError end a completion request. Tapping a
 * grid item opens DetailInspectActivity for that position.
 */
package com.briritia.garledex.mvp.main.inspections_activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.data.filters.models.InspectionModel
import com.briritia.garledex.mvp.main.complete_evaluate_activity.CompleteEvaluateActivity
import com.briritia.garledex.mvp.main.detail_inspect_activity.DetailInspectActivity

import kotlinx.android.synthetic.main.activity_inspection.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.visible

import org.jetbrains.anko.toast

class InspectionActivity : AppCompatActivity(), InspectionContract.View, InspectionAdapter.OnInspectItemClickListener {

    /**
     * Kept only when the auth check does not send the user to Utils.onUnauthorized.
     */
    private var checkAuthRes: CheckAuthRes? = null
    private lateinit var evaluateInspectionModel: EvaluateInspectionInfoRes
    /**
     * Read in onCreate, before any onResume load, so initApprovalVisibility sees the real value.
     */
    private var hasShop: Boolean = false
    private val adapter = InspectionAdapter()
    internal val presenter: InspectionPresenter = InspectionPresenter()



    /**
     * These values are shared by every instance, so opening a second inspection screen overwrites
     * the id of the first.
     */
    companion object {
        var inspectionModel = InspectionModel(null)
        var EVALUATE_ID = -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspection)
        // Set before attachView so that evaluateId already returns this screen's id; -1 when the
        // intent has no id.
        EVALUATE_ID = intent.getIntExtra("evaluateId", -1)
        presenter.attachView(this)
        layout_progress.visible()

        onBackClick()
        initRecyclerView()

        hasShop = intent.getBooleanExtra("hasShop", false)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        adapter.setItemClickListener(this)
    }

    /**
     * Runs on every return to this screen, so data changed in the detail or result screens is
     * loaded again.
     */
    override fun onResume() {
        super.onResume()
        presenter.checkAuth()
        presenter.getEvaluateInspectionInfo()
    }

    override fun onInspectItemClick(position: Int) {
        startActivityDetailInspect(position)
    }

    private fun startActivityDetailInspect(currentInspectFragment: Int) {
        // The grid position becomes the detail screen's starting item; editing is disabled when
        // the evaluation is completed or needs agreement, for example isCompleted false and
        // needAgree true.
        startActivity(Intent(this, DetailInspectActivity::class.java)
                .putExtra("currentInspectItem", currentInspectFragment)
                .putExtra("evaluateInfo",evaluateInspectionModel)
                .putExtra("isEditDisabled", evaluateInspectionModel.isCompleted || evaluateInspectionModel.needAgree))
    }

    override val evaluateId: Int get() = EVALUATE_ID

    override fun showEvaluateInspectionInfo(body: EvaluateInspectionInfoRes) {
        adapter.setData(body)
        inspectTitle.text = "${String.format(getString(R.string.inspect_template), body.modelName)}"
        // Copies the interior damage ids into the shared companion model.
        inspectionModel.interiorDamagesIds = body.interiorDamages
        evaluateInspectionModel = body
        hideProgress()
        initApprovalVisibility()
    }

    /**
     * With a shop, an evaluation that is neither completed nor awaiting agreement gets a button
     * that sends completion, and any other evaluation gets one that opens the results. Without a
     * shop, the button always sends completion.
     */
    private fun initApprovalVisibility() {
        if(hasShop){
            if (!evaluateInspectionModel.isCompleted && !evaluateInspectionModel.needAgree) {
                btn_complete.text = "Оценить автомобиль"
                btn_complete.setOnClickListener {
                    showProgress()
                    // Disabled until showError or showCompleteScreen enables it again, so one tap
                    // sends one request.
                    btn_complete.isEnabled = false
                    presenter.sendCompleteEvaluateProcess()
                }
            } else {
                btn_complete.text = "Результаты оценки"
                btn_complete.setOnClickListener { showCompleteScreen() }
            }
        }
        else{
            btn_complete.text = "Закончить осмотр"
            btn_complete.setOnClickListener {
                showProgress()
                btn_complete.isEnabled = false
                presenter.sendCompleteEvaluateProcess()
            }
        }
    }

    override fun checkAuthInfo(body: CheckAuthRes) {
        // The unauthorized handler runs only for a failed check with an empty message; any other
        // result is stored.
        if (!body.success && body.message == "")
            Utils.onUnauthorized(this)
        else
            this.checkAuthRes = body
    }

    private fun hideProgress() {
        layout_progress.gone()
        scrollView.visible()
    }

    internal fun showProgress(){
        layout_progress.visible()
    }

    /**
     * Hides the spinner and re-enables the button so the user can retry.
     */
    override fun showError(message: String) {
        layout_progress.gone()
        btn_complete.isEnabled = true
        toast(message)
    }

    override fun showCompleteScreen() {
        hideProgress()
        // The companion id is passed on, together with the same shop flag this screen received.
        btn_complete.isEnabled = true
        startActivity(Intent(this,CompleteEvaluateActivity::class.java)
                .putExtra("evaluateId", InspectionActivity.EVALUATE_ID)
                .putExtra("hasShop", hasShop))
    }

    private fun onBackClick() {
        backButton.setOnClickListener {
            onBackPressed()
        }
    }
}
