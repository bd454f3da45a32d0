/*
 * Lets the user pick an evaluator and a date and time for a meeting, then hands the filled request
 * to the presenter for saving. createMeetReq is built up in steps. initViews may replace it with
 * an intent extra. The spinner listener sets the evaluator and the date and time dialogs set the
 * date. The save button adds the comment and favoriteId before calling presenter.createMeet. The
 * presenter answers through showEvaluateList, showError and closeScreen. It is attached in
 * onCreate before its first call and detached in onDestroy.
 */
package com.briritia.garledex.mvp.main.create_meet_activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.getStringText
import com.briritia.garledex.data.models.EvaluatersRes
import com.briritia.garledex.data.models.SaveCalendarEventReq
import com.briritia.garledex.data.retrofit.utils.NothingSelectedSpinnerAdapter
import com.briritia.garledex.mvp.main.add_car_evaluate.AddCarEvaluateActivity
import kotlinx.android.synthetic.main.activity_create_meet.*
import me.pelmetia.extension.gone
import me.pelmetia.extension.hideSoftKeyboard
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visible
import org.jetbrains.anko.toast
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class CreateMeetActivity : AppCompatActivity(), CreateMeetContract.View {

    private val presenter = CreateMeetPresenter()

    /**
     * Exposed as the contract's createMeetReq so it can be reached through the View, and replaced
     * whole in initViews when an eventReq extra is present.
     */
    override var createMeetReq = SaveCalendarEventReq()
    /**
     * Counts onItemSelected callbacks, and only counts above 1 write the evaluator into the
     * request.
     */
    private var checkSpinner = 0
    private var evaluatersList = arrayListOf<EvaluatersRes>()
    /**
     * Stays -1 when the intent has no favoriteId extra, and is copied onto the request only at
     * save time.
     */
    private var favoriteId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_meet)
        presenter.attachView(this)
        presenter.getEvaluateList()

        initListeners()
        favoriteId = intent.getIntExtra("favoriteId", -1)
        initViews()
    }

    private fun initViews() {

        // A SaveCalendarEventReq passed as eventReq replaces the empty request, so its evaluator,
        // date and comment carry through to the save.
        if (intent.getSerializableExtra("eventReq") != null) {
            createMeetReq = intent.getSerializableExtra("eventReq") as SaveCalendarEventReq

            et_comment.setText(createMeetReq.comment)
            // The stored date is split at 'T'. The first part is formatted as dd.MM.yyyy and the
            // second is passed to Utils.getTime with the device zone.
            tv_date.text = "${Utils.getDate(
                createMeetReq.date?.split("T")?.get(0).toString(),
                "dd.MM.yyyy"
            )} ${Utils.getTime(
                createMeetReq.date?.split("T")?.get(1).toString(),
                TimeZone.getDefault()
            )}"

            tv_date.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }


    /**
     * Linear search returning the first index whose id matches, or 0 when the id is null or
     * absent; for example, ids [5, 9, 12] and id 9 give 1.
     */
    private fun getSelectionEvaluater(evaluaterId: Int?): Int {

        evaluatersList.forEachIndexed { index, element ->
            if (evaluaterId != null)
                if (element.id == evaluaterId){
                    return index
                }

        }

        return 0
    }

    private fun initListeners() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // applyCreateMeet must run before createMeet so the comment and favoriteId are on the
        // request, and the loading overlay stays until showError or closeScreen hides it.
        btn_save.onClick {
            if (isCreateMeetValid()) {
                applyCreateMeet()
                presenter.createMeet()
                layout_loading.visible()
            }
        }

        tv_date.onClick {
            // Below API 24 the tap does nothing, since the DatePickerDialog(Context) constructor
            // used here exists only from that level.
            if (Build.VERSION.SDK_INT >= 24) {

                val currentDate = Calendar.getInstance()
                val datePickerDialog = DatePickerDialog(this)
                // Days before today cannot be picked.
                datePickerDialog.datePicker.minDate = System.currentTimeMillis()
                datePickerDialog.show()

                // Choosing a date opens a 24-hour time picker set to the current time, and only a
                // chosen time updates the label and request. DatePicker months are zero-based, so
                // month 2 becomes 3.
                datePickerDialog.setOnDateSetListener { _, year, month, dayOfMonth ->
                    TimePickerDialog(
                        this,
                        TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                            val myDate = "$dayOfMonth.${month + 1}.$year ${Utils.checkDigit(hourOfDay)}:${Utils.checkDigit(minute)}"
                            tv_date.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                            tv_date.text = myDate
                            dateToUTC(year, month + 1, dayOfMonth, hourOfDay, minute )
                            createMeetReq.date = dateToUTC(year, month + 1, dayOfMonth, hourOfDay, minute )
                        },
                        currentDate.get(Calendar.HOUR_OF_DAY),
                        currentDate.get(Calendar.MINUTE),
                        true
                    ).show()
                }
            }
        }

    }

    // Shifts the local time by the zone's raw offset in hours and stores the offset in minutes on the request
    @SuppressLint("NewApi")
    fun dateToUTC(year : Int, month : Int, day : Int, hour : Int, minute : Int) : String {

        // Parts are not zero-padded, and SimpleDateFormat parsing still accepts single-digit
        // fields here.
        val myDate = "$year-$month-$day $hour:$minute"
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale("ru"))
        val c = Calendar.getInstance()
        val date = sdf.parse(myDate)
        date.time = date.time
        c.timeZone = TimeZone.getDefault()
        c.time = date
        // Uses the raw offset, which leaves out daylight saving, and the conversion truncates, so
        // a +5:30 zone gives 5.
        val hourZone = TimeUnit.HOURS.convert(
            TimeZone.getDefault().rawOffset.toLong(),
            TimeUnit.MILLISECONDS
        )
        // Date normalises out-of-range hours, so hour 2 in a +3 zone becomes hour 23 of the
        // previous day.
        date.hours = (hour - hourZone).toInt()

        // The offset is stored in minutes with the sign inverted, so a +3 hour zone stores -180.
        createMeetReq.timeZoneOffset = -(TimeZone.getDefault().rawOffset / (1000 * 60)).toInt()

        return  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sss'Z'").format(date)
    }

    /**
     * Runs only after validation passes, and copies the fields that are not set by the spinner or
     * the dialogs.
     */
    private fun applyCreateMeet() {
        createMeetReq.apply {
            comment = et_comment.getStringText()
            this.favoriteId = this@CreateMeetActivity.favoriteId
        }
    }

    /**
     * Stops at the first missing field, so at most one toast shows. A missing field's divider
     * turns save_btn_color, and a present one is reset to add_car_divider_color.
     */
    private fun isCreateMeetValid(): Boolean {
        if (createMeetReq.evaluaterId == null) {
            toast("Пожалуйста, выберите оценщика")
            view_spinner.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
            return false
        } else {
            view_spinner.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))
        }
        if (createMeetReq.date == null) {
            toast("Пожалуйста, выберите дату и время")
            view_date.setBackgroundColor(ContextCompat.getColor(this, R.color.save_btn_color))
            return false
        } else {
            view_date.setBackgroundColor(ContextCompat.getColor(this, R.color.add_car_divider_color))
        }
        return true
    }

    override fun showEvaluateList(list: List<EvaluatersRes>) {
        // The cast needs the list to be an ArrayList. The list is kept so getSelectionEvaluater
        // can search it.
        evaluatersList = list as ArrayList<EvaluatersRes>
        // Evaluators with a null name appear as empty rows.
        val profile = list.map { it.name ?: "" }
        val arrayAdapter = ArrayAdapter(this,
            R.layout.simple_spinner_dropdown_item,
            profile)
        // Position 0 is taken as a placeholder row, which is why the listener reads list[position
        // - 1] and the preselection adds 1.
        spinner_evaluate.adapter = NothingSelectedSpinnerAdapter(
            arrayAdapter,
            R.layout.item_evaluaters,
            this
        )

        spinner_evaluate.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The first callback comes from setting the adapter, not from the user
                checkSpinner++
                if (checkSpinner > 1) {
                    createMeetReq.evaluaterId = list[position - 1].id
                    createMeetReq.evaluaterName = list[position - 1].name
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        // Restores a preloaded evaluator. An id not in the list falls back to index 0, so the
        // first evaluator at position 1 is selected.
        if (createMeetReq.evaluaterId != null)
        spinner_evaluate.setSelection(getSelectionEvaluater(createMeetReq.evaluaterId)+1)

    }

    override fun showError(message: String) {
        layout_loading.gone()
        toast(message)
    }

    override fun closeScreen() {
        layout_loading.gone()
        // With toInspect set, the screen opens AddCarEvaluateActivity and finishes; otherwise it
        // goes back as the toolbar does.
        if (intent.getBooleanExtra("toInspect", false)) {
            startActivity(Intent(this, AddCarEvaluateActivity::class.java))
            finish()
        } else {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        this.hideSoftKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }
}
