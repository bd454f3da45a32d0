/*
 * Robolectric tests of the car evaluation form, run against StubServer. Each test opens the form
 * with the hasShop extra for a newly signed-in user, drives the views, then checks what the server
 * stored or the latest toast. The first test follows VIN lookup, draft save and final save through
 * to the inspection screen. The second checks that drive and PTS picks survive a model change, and
 * the third checks that a form with an empty VIN is refused.
 */
package com.briritia.garledex.evaluation

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.add_car_evaluate.AddCarEvaluateActivity
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.evaluationState
import stubserver.searchWorld

class AddEvaluationTest : AppTestBase() {

    companion object {
        @BeforeClass
        @JvmStatic
        fun mainThreadCallbacks() = MainThreadCallbacks.install()
    }

    private fun openForm(): AddCarEvaluateActivity {
        signInAs(server.addUser("+79990000030", "secret"))
        val intent = Intent(app, AddCarEvaluateActivity::class.java).putExtra("hasShop", true)
        return Robolectric.buildActivity(AddCarEvaluateActivity::class.java, intent).setup().get()
    }

    @Test
    fun theVinFillsTheCarAndTheMainButtonSavesItAndOpensTheInspection() {
        // Takes the first car in the server's data built in 2012 or later; first throws if there
        // is none.
        val car = server.searchWorld().cars.first { it.year >= 2012 }
        val activity = openForm()
        activity.findViewById<EditText>(R.id.et_vin).setText(car.vin)
        // Tapping the send icon starts the VIN lookup on the server.
        activity.findViewById<View>(R.id.img_send_vin).performClick()

        // The year field shows the car's year only once the lookup answer has filled the form.
        waitWithFrames { activity.findViewById<TextView>(R.id.tv_year).text.toString() == car.year.toString() }
        // the form saves a draft as soon as the VIN gave the car
        waitWithFrames { server.evaluationState().evaluations.values.any { it.vin == car.vin && it.isDraft } }
        settle() // the draft's answer (its id) reaches the form before the main button
        activity.findViewById<EditText>(R.id.et_name).setText("Пётр")
        activity.findViewById<EditText>(R.id.et_owner_count).setText("2")
        activity.findViewById<View>(R.id.btn_send).performClick()

        waitWithFrames { activity.isFinishing }
        // nextStartedActivity removes the intent from the shadow's queue, so each started intent
        // can be read only once.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InspectionActivity::class.java.name, next.component!!.className)
        // The evaluateId extra is the key into the server's map. A missing extra gives -1, and the
        // !! then fails the test.
        val saved = server.evaluationState().evaluations[next.getIntExtra("evaluateId", -1)]!!
        assertEquals(car.model.modelId, saved.modelId)
        assertEquals(car.vin, saved.vin)
        assertEquals(car.mileage, saved.mileage)
        assertEquals(2, saved.ownersCount)
        assertFalse(saved.isDraft)
        // The saved record must be final rather than a draft, and flagged to start the inspection.
        assertTrue(saved.startInspection)
    }

    @Test
    fun driveAndPtsPicksStayWhenTheModelIsChanged() {
        val activity = openForm()
        // True once the dictionary was requested with exactly this one model id as its modelIds
        // query value.
        fun dictionaryAsked(modelId: Int) = server.requests.any { it.path == "mobileApi/GetFilterDictionary" && it.q("modelIds") == "$modelId" }
        val marks = activity.findViewById<Spinner>(R.id.spinner_marks)
        val models = activity.findViewById<Spinner>(R.id.spinner_models)
        val drive = activity.findViewById<Spinner>(R.id.spinner_drive)
        val pts = activity.findViewById<Spinner>(R.id.spinner_pts)
        // The spinners fill asynchronously, so each selection waits until the adapter has more
        // entries than it starts with.
        waitWithFrames { (marks.adapter?.count ?: 0) > 1 }
        marks.setSelection(1) // Toyota
        waitWithFrames { (models.adapter?.count ?: 0) > 2 }
        models.setSelection(1) // Camry
        // Waiting for this model's dictionary request, then settling, ensures its loading finished
        // before the user's picks are made.
        waitWithFrames { dictionaryAsked(11) }
        settle()
        // the user picks the drive and the PTS, then changes the model to RAV4
        drive.setSelection(3)
        pts.setSelection(2)
        // Changing the model triggers a new dictionary request, and the assertions below check
        // that it did not reset the earlier picks.
        models.setSelection(2)
        waitWithFrames { dictionaryAsked(12) }
        settle()
        // selectedItem is compared as text, so the entries at indexes 3 and 2 must be these
        // labels.
        assertEquals("Полный", drive.selectedItem)
        assertEquals("Нет", pts.selectedItem)
    }

    @Test
    fun aFormWithoutVinIsRefusedAndNothingIsSaved() {
        val activity = openForm()
        settle()
        // With the VIN empty, the tap must stop before any request: the toast asks for the VIN and
        // the server holds no evaluation.
        activity.findViewById<View>(R.id.btn_send).performClick()
        settle()
        assertEquals("Заполните VIN", ShadowToast.getTextOfLatestToast())
        assertTrue(server.evaluationState().evaluations.isEmpty())
    }
}
