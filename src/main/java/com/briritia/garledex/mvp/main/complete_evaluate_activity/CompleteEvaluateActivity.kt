/*
 * Shows one evaluation record, lets the user edit, approve, complete, move it to stock or save it
 * as a PDF, and reports back to CompleteEvaluatePresenter through the contract's View methods.
 * Loading runs as a chain: onCreate calls checkAuth, checkAuthInfo stores the auth data and
 * requests statuses, setEvaluateStatuses fills the spinner and requests the record, and
 * showEvaluateInfo fills the form and calls initApprovalVisibility. The lateinit fields checkAuth,
 * statusesList and evaluateModel are set along that chain, so later steps fail if it runs out of
 * order. The presenter's requests read their input back through getters such as getPrice,
 * getStatusId, isNeedAgree and isAgreed.
 */
package com.briritia.garledex.mvp.main.complete_evaluate_activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2

import com.briritia.garledex.R
import com.briritia.garledex.common.EditTextDecimalSpaceSeparator
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.setPhoneMask
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.briritia.garledex.data.filters.models.EvaluateStatusesRes
import com.briritia.garledex.mvp.main.add_car_evaluate.AddCarEvaluateActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URLDecoder

import me.pelmetia.extension.gone
import me.pelmetia.extension.hideSoftKeyboard
import me.pelmetia.extension.visible
import me.pelmetia.extension.visibleOrGone

import okhttp3.ResponseBody

import org.jetbrains.anko.toast

class CompleteEvaluateActivity : AppCompatActivity(), CompleteEvaluateContract.View {

    /**
     * Attached to this view in onCreate before its first request.
     */
    private val presenter = CompleteEvaluatePresenter()

    /**
     * Set in setEvaluateStatuses; showEvaluateInfo reads it to pick the spinner row, so it must
     * already be set by then.
     */
    private lateinit var statusesList: List<EvaluateStatusesRes>

    /**
     * Stays -1 until checkAuthInfo copies the shop id from the auth data, and getShopId returns
     * that value.
     */
    private var shopId = -1

    /**
     * Created with the activity, but only attached to the pager, and given data, in
     * showEvaluateInfo.
     */
    private val viewPagerAdapter = CompleteEvaluatePagerAdapter(this)

    /**
     * -1 means no status is chosen; the spinner listener sets it, and getStatusId turns -1 into
     * null.
     */
    private var statusId = -1

    /**
     * Starts as the record's needAgree; each complete button overwrites it just before
     * sendEvaluateComplete, and isNeedAgree returns it.
     */
    private var needAgree = false

    /**
     * Starts from the record when it is non-null; the agree and disagree buttons set it before
     * setAgreed, and isAgreed() returns it.
     */
    private var isAgreed = false

    /**
     * Read from the "hasShop" extra; it changes the tabs, the name hint, which fields validation
     * requires and which buttons show.
     */
    private var hasShop = false

    /**
     * Set in showEvaluatePDF before writeResponseBodyToDisk, which builds its output path from it.
     */
    private var fileName = ""

    private lateinit var checkAuth: CheckAuthRes

    /**
     * Kept so initApprovalVisibility and isCompleteValidate can read the loaded record.
     */
    private lateinit var evaluateModel: EvaluateInfoRes
    /**
     * setContentView must come before every findViewById, and hasShop must be read before
     * initViews uses it. The progress overlay stays up until showEvaluateInfo or showError hides
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_evaluate)
        presenter.attachView(this)
        presenter.checkAuth()
        val progressBar = findViewById<FrameLayout>(R.id.layout_progress)
        progressBar.visible()
        onBackButtonClick()
        hasShop = this.intent.getBooleanExtra("hasShop", false)
        initViews()
    }

    /**
     * hasShop chooses the client-name hint and the tab mode: fixed tabs for the three shop pages,
     * scrollable otherwise.
     */
    private fun initViews() {
        val layoutInfo = findViewById<LinearLayout>(R.id.layout_info_appraiser)
        layoutInfo.visibleOrGone(hasShop)
        if (hasShop) {
            val et = findViewById<TextInputEditText>(R.id.et_name_client)
            et.hint = getString(R.string.name_or_organization)
        } else {
            val et = findViewById<TextInputEditText>(R.id.et_name_client)
            et.hint = "Имя"
        }

        if (hasShop) {
            val tl = findViewById<TabLayout>(R.id.tabLayout)
            tl.tabMode = TabLayout.MODE_FIXED
        } else {
            val tl = findViewById<TabLayout>(R.id.tabLayout)
            tl.tabMode = TabLayout.MODE_SCROLLABLE
        }
    }

    /**
     * Runs from showEvaluateInfo, so the pager and its tabs exist only once the record has loaded.
     */
    private fun initViewPager() {
        val vp = findViewById<ViewPager2>(R.id.viewPager)
        vp.adapter = viewPagerAdapter
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), findViewById<ViewPager2>(R.id.viewPager),
            object : TabLayoutMediator.TabConfigurationStrategy{
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    // With hasShop the tabs are titled for positions 0–2; without it only position
                    // 0 gets a title and any other position gets an empty one.
                    tab.text = if (hasShop) {
                        when (position) {
                            0 -> getString(R.string.evaluate)
                            1 -> getString(R.string.price_reduced)
                            2 -> getString(R.string.market)
                            else -> ""
                        }
                    } else {
                        when (position) {
                            0 -> getString(R.string.market)
                            else -> ""
                        }
                    }
                    findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(tab.position, true)
                }
            }).attach()
        // Pages can differ in height, so each time a page is selected the pager's height is reset
        // to that page's content height.
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // ViewPager2 tags its fragments as "f" + item id
                val pos = "f${viewPagerAdapter.getItemId(position)}"
                val fragment = supportFragmentManager.findFragmentByTag(pos)
                fragment?.let {item ->
                    item.view?.let {vi ->
                        vi.post {
                            // The width is fixed to the page's width and the height is left
                            // unspecified, so measuredHeight is the full height of the content at
                            // that width.
                            val wMeasureSpec =
                                View.MeasureSpec.makeMeasureSpec(vi.width, View.MeasureSpec.EXACTLY)
                            val hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            vi.measure(wMeasureSpec, hMeasureSpec)
                            // The layout params are only replaced when the height changes, which
                            // avoids a needless relayout; the cast requires the pager's parent to
                            // be a LinearLayout.
                            if (findViewById<ViewPager2>(R.id.viewPager).layoutParams.height != vi.measuredHeight) {
                                findViewById<ViewPager2>(R.id.viewPager).layoutParams =
                                    (findViewById<ViewPager2>(R.id.viewPager).layoutParams as LinearLayout.LayoutParams).apply {
                                        height = vi.measuredHeight
                                    }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun onBackButtonClick() {
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            onBackPressed()
            hideSoftKeyboard()
        }
    }

    /**
     * Adapter rows are added in the same order as body, so a spinner position is also an index
     * into body.
     */
    private fun initSpinner(body: List<EvaluateStatusesRes>) {
        val spinnerArray: MutableList<String> = ArrayList();

        for (i in body) {
            spinnerArray.add(i.name)
        }

        val spinnerArrayAdapter =
            ArrayAdapter(
                this, R.layout.item_spinner_period, spinnerArray
            )
        spinnerArrayAdapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val sp = findViewById<Spinner>(R.id.spinner_evaluate)
        sp.adapter = spinnerArrayAdapter

        findViewById<Spinner>(R.id.spinner_evaluate).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int, id: Long
            ) {
                // The selected row's id is kept for validation and getStatusId; with an empty list
                // this never runs and statusId stays -1.
                statusId = body[position].id
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Hides the progress overlay first, so a failed request does not leave the screen blocked.
     */
    override fun showError(message: String) {
        findViewById<FrameLayout>(R.id.layout_progress).gone()
        toast(message)
    }

    override fun getShopId(): Int {
        return shopId
    }

    override fun checkAuthInfo(body: CheckAuthRes) {
        // Treated as unauthorized when data is missing, or when the server also sends an empty
        // message; a failure with a message and data falls through to the else branch.
        if (body.data == null || (!body.success && body.message == "")) {
            Utils.onUnauthorized(this)
        } else {
            // Throws if the shop is null.
            shopId = body.data?.shop?.id!!
            // Stored for initApprovalVisibility, which reads its admin flag and rights.
            checkAuth = body
            // Requests statuses only after auth succeeds; the record itself is requested later,
            // from setEvaluateStatuses.
            presenter.getEvaluateStatuses()
        }
    }

    override fun setEvaluateStatuses(body: List<EvaluateStatusesRes>) {
        statusesList = body
        initSpinner(statusesList)
        // Requested only once the statuses are stored, so showEvaluateInfo can match info.statusId
        // against statusesList.
        presenter.getEvaluateInfo()
    }

    override fun getEvaluateId(): Int {
        // -1 when the extra is missing; the same id is passed on when opening
        // AddCarEvaluateActivity for editing.
        return intent.getIntExtra("evaluateId", -1)
    }

    @SuppressLint("SetTextI18n")
    override fun showEvaluateInfo(info: EvaluateInfoRes) {
        val progressBar = findViewById<FrameLayout>(R.id.layout_progress)
        progressBar.gone()
        initViewPager()
        viewPagerAdapter.setData(info, hasShop)
        findViewById<TextInputEditText>(R.id.et_name_client).setText(info.clientName)
        findViewById<TextInputEditText>(R.id.et_phone).setPhoneMask()
        findViewById<TextInputEditText>(R.id.et_phone).setText(info.phone)
        findViewById<TextInputEditText>(R.id.et_name).setText(info.userName)
        findViewById<EditText>(R.id.et_description).setText(info.comment)
        info.isAgreed?.let { isAgreed = it }
        needAgree = info.needAgree
        // Only commission records use sale price and commission; other types use the single price
        // field and hide the other two.
        if (info.type != "commission") {
            // A zero price falls back to the purchase price, e.g. price 0 and purchasePrice
            // 1500000 puts "1500000" in the field.
            if (info.price != 0)
                findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).setText("${info.price}")
            else
                findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).setText("${info.purchasePrice}")
            findViewById<TextInputLayout>(R.id.til_saleprice).gone()
            findViewById<TextInputLayout>(R.id.til_commission).gone()
            findViewById<View>(R.id.view_saleprice).gone()
            findViewById<View>(R.id.view_commission).gone()
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // Clears the field whenever its whole text becomes "0", so a zero amount is left
                // empty instead.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).text.toString() == "0"){
                        findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).setText("")
                    }
                }

                override fun afterTextChanged(p0: Editable?) {

                }
            })
        } else {
            // A zero sale price falls back to avgPrice, in the same way as price and
            // purchasePrice.
            if (info.salePrice != 0)
                findViewById<EditTextDecimalSpaceSeparator>(R.id.et_saleprice).setText("${info.salePrice}")
            else
                findViewById<EditTextDecimalSpaceSeparator>(R.id.et_saleprice).setText("${info.avgPrice}")
            findViewById<TextInputEditText>(R.id.et_commission).setText("${info.commissionPrice}")
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).gone()
            findViewById<View>(R.id.view_price).gone()
        }
        // Selects the row whose id matches the record's status; when nothing matches, the spinner
        // keeps its current row.
        for (i in 0 until statusesList.size) {
            if (statusesList[i].id == info.statusId) {
                findViewById<Spinner>(R.id.spinner_evaluate).setSelection(i)
            }
        }

        // Must be set before initApprovalVisibility, which reads only this field for the record.
        evaluateModel = info
        initApprovalVisibility()
    }

    /**
     * Sets which controls are visible, editable and wired, based on the record's isCompleted,
     * needAgree, isAgreed and stockCarId, on hasShop and on the user's rights. Later steps
     * override earlier ones, so the order of the blocks decides the final state.
     */
    private fun initApprovalVisibility() {
        // The status can be changed unless the record is both completed and awaiting agreement.
        findViewById<Spinner>(R.id.spinner_evaluate).isEnabled = !evaluateModel.isCompleted || !evaluateModel.needAgree
        findViewById<LinearLayout>(R.id.layout_agreement).visibleOrGone(evaluateModel.needAgree)
        // The warehouse label shows only for a completed record that already has a positive
        // stockCarId.
        findViewById<TextView>(R.id.tv_warehouse).visibleOrGone(evaluateModel.isCompleted && evaluateModel.stockCarId != null && (evaluateModel.stockCarId!! > 0))
        findViewById<Button>(R.id.btn_change_data).visibleOrGone(!evaluateModel.isCompleted && !evaluateModel.needAgree)
        findViewById<Button>(R.id.btn_change_data).setOnClickListener {
            // Opens the evaluation editor in edit mode with the same id and hasShop, then closes
            // this screen.
            startActivity(
                Intent(this, AddCarEvaluateActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("evaluateId", getEvaluateId()).putExtra("editEvaluate", true).putExtra("hasShop", hasShop)
            )
            finish()
        }
        // Offered only for a completed shop record with no stock car yet that has not been
        // explicitly disagreed; isAgreed may be true or null.
        findViewById<Button>(R.id.btn_warehouse).visibleOrGone((evaluateModel.stockCarId == null && evaluateModel.isCompleted && evaluateModel.isAgreed != false && hasShop))
        findViewById<LinearLayout>(R.id.layout_comments).visibleOrGone(hasShop)
        findViewById<Button>(R.id.btn_warehouse).setOnClickListener {
            presenter.addStock()
        }
        // Once the record is in stock, every input is locked; the admin block below can make
        // price, sale price and description editable again only if the record is not completed.
        if (evaluateModel.isCompleted && evaluateModel.stockCarId != null && evaluateModel.stockCarId!! > 0) {
            findViewById<TextInputEditText>(R.id.et_name).isClickable = false
            findViewById<TextInputEditText>(R.id.et_name).isFocusable = false
            findViewById<TextInputEditText>(R.id.et_name_client).isClickable = false
            findViewById<TextInputEditText>(R.id.et_name_client).isFocusable = false
            findViewById<EditText>(R.id.et_description).isClickable = false
            findViewById<EditText>(R.id.et_description).isFocusable = false
            findViewById<TextInputEditText>(R.id.et_phone).isClickable = false
            findViewById<TextInputEditText>(R.id.et_phone).isFocusable = false
            findViewById<Spinner>(R.id.spinner_evaluate).isEnabled = false
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).isClickable = false
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).isFocusable = false
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_saleprice).isClickable = false
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_saleprice).isFocusable = false
            findViewById<TextInputEditText>(R.id.et_commission).isClickable = false
            findViewById<TextInputEditText>(R.id.et_commission).isFocusable = false
        }
        // Needs non-null auth data and isAdmin, and non-null rights when isAdmin is false;
        // otherwise the !! operators throw.
        if (checkAuth.data!!.isAdmin!! ||
            checkAuth.data!!.rights!!.contains("agree_evaluate")) {
            // Approvers can edit price, sale price and description until the record is completed.
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).isClickable = !evaluateModel.isCompleted
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).isFocusable = !evaluateModel.isCompleted
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_saleprice).isClickable = !evaluateModel.isCompleted
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_saleprice).isFocusable = !evaluateModel.isCompleted
            findViewById<EditText>(R.id.et_description).isClickable = !evaluateModel.isCompleted
            findViewById<EditText>(R.id.et_description).isFocusable = !evaluateModel.isCompleted
            // isAgreed is set before setAgreed, so the presenter's request reads the new choice
            // through isAgreed().
            findViewById<Button>(R.id.btn_agree).setOnClickListener {
                isAgreed = true
                presenter.setAgreed()
            }
            findViewById<Button>(R.id.btn_disagree).setOnClickListener {
                isAgreed = false
                presenter.setAgreed()
            }
            // Approvers see the complete button only for an open shop record that is not awaiting
            // agreement.
            findViewById<Button>(R.id.btn_complete).visibleOrGone((!evaluateModel.isCompleted && !evaluateModel.needAgree && hasShop))
            findViewById<Button>(R.id.btn_complete).text = "Завершить оценку"
            findViewById<Button>(R.id.btn_complete).setOnClickListener {
                if (isCompleteValidate()) {
                    // Completing as an approver sends needAgree false, so no further approval is
                    // requested.
                    needAgree = false
                    presenter.sendEvaluateComplete()
                }
            }
            findViewById<LinearLayout>(R.id.layout_approval).gone()
        } else {
            // Users without the right see the approval block only while the record awaits
            // agreement, and never the agree/disagree block.
            findViewById<LinearLayout>(R.id.layout_approval).visibleOrGone(evaluateModel.needAgree)
            findViewById<LinearLayout>(R.id.layout_agreement).gone()
            // Clickable and focusable use the same condition for et_price, like the other two
            // fields.
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).isClickable = (!evaluateModel.needAgree || !evaluateModel.isCompleted || (evaluateModel.isAgreed == false))
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).isFocusable = (!evaluateModel.needAgree || !evaluateModel.isCompleted || (evaluateModel.isAgreed == false))
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_saleprice).isClickable = (!evaluateModel.needAgree || !evaluateModel.isCompleted || (evaluateModel.isAgreed == false))
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_saleprice).isFocusable = (!evaluateModel.needAgree || !evaluateModel.isCompleted || (evaluateModel.isAgreed == false))
            findViewById<EditText>(R.id.et_description).isClickable = (!evaluateModel.needAgree || !evaluateModel.isCompleted || (evaluateModel.isAgreed == false))
            findViewById<EditText>(R.id.et_description).isFocusable = (!evaluateModel.needAgree || !evaluateModel.isCompleted || (evaluateModel.isAgreed == false))
            // The button text follows the record's state: open and not pending gives the
            // first-submission text, completed and disagreed gives the resubmission text, and any
            // other state hides the button.
            if (!evaluateModel.isCompleted && !evaluateModel.needAgree) {
                findViewById<Button>(R.id.btn_complete).text = "Отправить на согласование"
            } else if (evaluateModel.isCompleted && !evaluateModel.needAgree && evaluateModel.isAgreed != null ) {
                if (!evaluateModel.isAgreed!!) {
                    findViewById<Button>(R.id.btn_complete).text = "Отправить на пересогласование"
                } else {
                    findViewById<Button>(R.id.btn_complete).gone()
                }
            } else {
                findViewById<Button>(R.id.btn_complete).gone()
            }
            findViewById<Button>(R.id.btn_complete).setOnClickListener {
                if (isCompleteValidate()) {
                    // Submitting as a non-approver sends needAgree true, asking for approval.
                    needAgree = true
                    presenter.sendEvaluateComplete()
                }
            }
        }


        // Runs after both branches, so a pending record is locked even where the admin branch made
        // fields editable, e.g. an open record with needAgree true ends with et_description not
        // focusable.
        if (evaluateModel.needAgree) {
            findViewById<TextView>(R.id.tv_approval).text = "На согласовании"
            findViewById<TextInputEditText>(R.id.et_name).isClickable = false
            findViewById<TextInputEditText>(R.id.et_name).isFocusable = false
            findViewById<TextInputEditText>(R.id.et_name_client).isClickable = false
            findViewById<TextInputEditText>(R.id.et_name_client).isFocusable = false
            findViewById<EditText>(R.id.et_description).isClickable = false
            findViewById<EditText>(R.id.et_description).isFocusable = false
            findViewById<TextInputEditText>(R.id.et_phone).isClickable = false
            findViewById<TextInputEditText>(R.id.et_phone).isFocusable = false
            findViewById<Spinner>(R.id.spinner_evaluate).isEnabled = false
        } else if (evaluateModel.isAgreed == true) {
            findViewById<TextView>(R.id.tv_approval).text = "Согласовано"
        } else {
            findViewById<TextView>(R.id.tv_approval).text = if (evaluateModel.isAgreed != null && !evaluateModel.isAgreed!! && evaluateModel.needAgree) {
                "На согласовании (повторно)"
            } else {
                "Не согласовано"
            }
        }

        // Depends on btn_warehouse's visibility set above: while moving to stock is offered, all
        // other action buttons are hidden.
        if (findViewById<Button>(R.id.btn_warehouse).visibility == View.VISIBLE) {
            findViewById<Button>(R.id.btn_change_data).gone()
            findViewById<Button>(R.id.btn_complete).gone()
            findViewById<Button>(R.id.btn_disagree).gone()
            findViewById<Button>(R.id.btn_agree).gone()
        }
        findViewById<Button>(R.id.btn_save).text = getString(R.string.save_inspect_in_pdf)
        // The overlay shown here is hidden again by showEvaluatePDF or showError.
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            val progressBar = findViewById<FrameLayout>(R.id.layout_progress)
            progressBar.visible()
            presenter.getEvaluatePDF()
        }
    }

    override fun showEvaluatePDF(file: ResponseBody, fileName: String?) {
        val progressBar = findViewById<FrameLayout>(R.id.layout_progress)
        progressBar.gone()
        // Takes the text after "UTF-8" and any apostrophes in the header value, e.g.
        // "filename*=UTF-8''act%20no1.pdf" gives "act%20no1.pdf", which decodes to "act no1.pdf";
        // File(...).name keeps only the last path segment.
        val fName = "UTF-8'*(.+)".toRegex().findAll("$fileName")
            .map { it.groupValues[1] }
            .joinToString()
        val f = File(URLDecoder.decode(fName, "utf-8")).name
        // Stored before writing, because writeResponseBodyToDisk builds its path from this field.
        this.fileName = f
        writeResponseBodyToDisk(file)
        // Same path that writeResponseBodyToDisk writes to: the app's external downloads directory
        // plus the extracted name.
        val pdfFile = File(
            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + f
        )
        // The file is shared through the FileProvider content URI with a read grant, not as a
        // plain file path.
        val path = FileProvider.getUriForFile(this, "com.garledex.new.fileprovider", pdfFile)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(path, "application/pdf")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser lets the user pick a PDF viewer; without one, startActivity throws and a
        // toast is shown.
        val intent1 = Intent.createChooser(intent, "Open PDF file")
        try {
            startActivity(intent1)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No handler for this type of file.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Returns false on any IOException, or when the target is not directly inside the downloads
     * directory, and true once the body is fully copied and flushed.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody): Boolean {
        try {
            val downloadsDir = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString())
            val futureStudioIconFile =
                File(downloadsDir.toString() + File.separator + File(fileName).name)
            // After canonical resolution the target's parent must be the downloads directory
            // itself, otherwise nothing is written.
            if (futureStudioIconFile.canonicalFile.parentFile != downloadsDir.canonicalFile) {
                return false
            }

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                // The body is copied in 4096-byte chunks until read returns -1.
                val fileReader = ByteArray(4096)

                // OkHttp reports -1 when the length is unknown; it is only used in the progress
                // log.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0

                inputStream = body.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)

                while (true) {
                    val read = inputStream!!.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)

                    fileSizeDownloaded += read.toLong()

                    println("file download: $fileSizeDownloaded of $fileSize")
                }

                outputStream.flush()

                return true
            } catch (e: IOException) {
                return false
            } finally {
                // Both streams are closed even when copying fails; an IOException from close is
                // caught by the outer handler.
                if (inputStream != null) {
                    inputStream.close()
                }

                if (outputStream != null) {
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            return false
        }

    }

    /**
     * Shows the first missing field as a toast and returns false, or returns true when sending may
     * go ahead. Status and price are required only with hasShop, and a comment is always required.
     * For example, a non-commission shop record with a status, price 0 and a comment fails on the
     * price.
     */
    private fun isCompleteValidate(): Boolean {
        val checkHasStatus = evaluateModel.type != "commission"

        if (checkHasStatus) {
            if (hasShop) {
                if (statusId == -1) {
                    toast("Выберите статус")
                    return false
                }
                // An empty price field (null) or an explicit zero fails here.
                if (getPrice() == null || getPrice() == 0) {
                    toast("Заполните поле Цена приема")
                    return false
                }
            }
            if ((getComment()).isEmpty()) {
                toast("Заполните поле Комментарий")
                return false
            }
            return true
        } else {
            // For commission records, status, sale price and commission are required only with
            // hasShop; the comment is always required.
            if (statusId == -1 && hasShop) {
                toast("Выберите статус")
                return false
            }
            if (getSalePrice() == null && hasShop) {
                toast("Заполните поле Цена продажи")
                return false
            }
            if (getCommission() == null && hasShop) {
                toast("Заполните поле Комиссия")
                return false
            }
            if ((getComment()).isEmpty()) {
                toast("Заполните поле Комментарий")
                return false
            }
            return true
        }
    }

    /**
     * Returns null for an empty value. Unlike getCommission, it parses with toInt, which throws on
     * text that is not an integer.
     */
    override fun getPrice(): Int? {
        return if (findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).value?.length!! > 0){
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).value.toInt()
        } else null
    }

    override fun getCommission(): Int? {
        // toIntOrNull turns non-numeric text into null, so validation then asks for the
        // commission.
        return if ((findViewById<TextInputEditText>(R.id.et_commission).text?.length)!! > 0) {
            findViewById<TextInputEditText>(R.id.et_commission).text.toString().toIntOrNull()
        } else null
    }

    override fun getSalePrice(): Int? {
        // Checks the length of the field's text but parses its value property, so the two must
        // agree for toInt to succeed.
        return if ((findViewById<EditTextDecimalSpaceSeparator>(R.id.et_saleprice).text?.length)!! > 0) {
            findViewById<EditTextDecimalSpaceSeparator>(R.id.et_saleprice).value.toInt()
        } else null
    }

    override fun isNeedAgree(): Boolean? {
        return needAgree
    }

    override fun getStatusId(): Int? {
        return if (statusId != -1) statusId else null
    }

    /**
     * Empty text counts as missing in both branches of isCompleteValidate.
     */
    override fun getComment(): String {
        return findViewById<EditText>(R.id.et_description).text.toString()
    }

    override fun isAgreed(): Boolean? {
        return isAgreed
    }
}
