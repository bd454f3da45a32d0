/*
 * Runs the inspection screens against the stub server: the hub with its sections, the body
 * drawing, a single part's details, photos, documents and the read-only interior.
 * `startedEvaluation` creates the user and a started evaluation and keeps the user in a field.
 * `info` then fetches the inspection info as that user, and `openPage` passes it to a detail page.
 * Several screens read the evaluation id from the static `InspectionActivity.EVALUATE_ID`, so each
 * helper sets it before launching. Tests check the result on the server's evaluation state.
 */
package com.briritia.garledex.evaluation

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.mvp.main.complete_evaluate_activity.CompleteEvaluateActivity
import com.briritia.garledex.mvp.main.detail_inspect_activity.DetailInspectActivity
import com.briritia.garledex.mvp.main.detail_inspect_activity.docs_fragment.DocsFragment
import com.briritia.garledex.mvp.main.inspect_body_detail_activity.InspectBodyDetailActivity
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity
import com.google.gson.Gson
import com.richpath.RichPathView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.BodyDamage
import stubserver.Evaluation
import stubserver.Resp
import stubserver.StoredFile
import stubserver.User
import stubserver.addEvaluation
import stubserver.colourPng
import stubserver.evaluationState
import java.io.File

class InspectionTest : AppTestBase() {

    companion object {
        @JvmStatic
        @BeforeClass
        fun mainThreadCallbacks() = MainThreadCallbacks.install()
    }

    /**
     * Set by `startedEvaluation`; `info` uses it for the session cookie, so `startedEvaluation`
     * has to run first.
     */
    private lateinit var user: User

    private fun startedEvaluation(): Evaluation {
        user = server.addUser("+79990000010", "secret")
        signInAs(user)
        return server.addEvaluation(user).apply {
            markId = 1; modelId = 11; year = 2018; mileage = 60_000; startInspection = true; isDraft = false
        }
    }

    /** The inspection info as the hub hands it to the pages. */
    private fun info(e: Evaluation): EvaluateInspectionInfoRes {
        // Fetches the info outside the app with a session cookie of its own and parses it with
        // Gson into the type the page expects as its extra.
        val json = java.net.URL("${server.url}Market/EvaluateInspectionInfo?evaluateId=${e.id}").openConnection().apply {
            setRequestProperty("Cookie", "${stubserver.HD_COOKIE}=${server.newSession(user)}")
        }.getInputStream().bufferedReader().readText()
        return Gson().fromJson(json, EvaluateInspectionInfoRes::class.java)
    }

    private fun openPage(e: Evaluation, page: Int, readOnly: Boolean = false): DetailInspectActivity {
        // The detail pages read the evaluation id from this static field as well as from the info
        // they receive.
        InspectionActivity.EVALUATE_ID = e.id
        val intent = Intent(app, DetailInspectActivity::class.java)
            .putExtra("currentInspectItem", page).putExtra("evaluateInfo", info(e)).putExtra("isEditDisabled", readOnly)
        return Robolectric.buildActivity(DetailInspectActivity::class.java, intent).setup().get()
    }

    @Test
    fun theHubShowsTheSectionsAndFinishingOpensTheResults() {
        val e = startedEvaluation()
        val intent = Intent(app, InspectionActivity::class.java).putExtra("evaluateId", e.id)
        val activity = Robolectric.buildActivity(InspectionActivity::class.java, intent).setup().get()
        // The hub is ready when it lists five sections and its title names the car that the stub
        // maps mark 1 and model 11 to.
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 5 &&
            activity.findViewById<TextView>(R.id.inspectTitle).text.contains("Toyota Camry") }

        activity.findViewById<View>(R.id.btn_complete).performClick()
        // Finishing first marks the evaluation processed on the server, then opens the results
        // screen for the same id.
        waitFor { e.isProcessed }
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CompleteEvaluateActivity::class.java.name, next.component!!.className)
        assertEquals(e.id, next.getIntExtra("evaluateId", -1))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aDamagedPartIsRedOnTheDrawingAndATapOpensItsDetails() {
        val e = startedEvaluation()
        // Puts a dent on part 105 so that its path on the drawing should be filled red.
        e.damages[105] = BodyDamage(105).apply { flags["hasDent"] = true }
        Shared.setBooleanValue(app, "isInspectImageVisible", true)
        val activity = openPage(e, 1)
        val drawing = activity.findViewById<RichPathView>(R.id.img_evaluate_car)
        // The width check makes sure the drawing is laid out, because the tap point is mapped from
        // its measured size.
        waitFor { drawing.findRichPathByName("left_front_door")?.fillColor == Color.RED && drawing.width > 0 }

        // the tap target of the left front door sits at (32.5, 155) of the drawing's 200 x 360 viewport
        val point = floatArrayOf(32.5f, 155f)
        // Maps the viewport point to view pixels by scaling uniformly and centring inside the
        // padded area. For a 400 x 720 area the scale is 2, and (32.5, 155) becomes (65, 310) plus
        // the padding. For 400 x 900 the scale is still 2 and 90 more pixels are added to y, which
        // gives 400.
        Matrix().apply {
            setRectToRect(RectF(0f, 0f, 200f, 360f), RectF(drawing.paddingLeft.toFloat(), drawing.paddingTop.toFloat(),
                (drawing.width - drawing.paddingRight).toFloat(), (drawing.height - drawing.paddingBottom).toFloat()), Matrix.ScaleToFit.CENTER)
        }.mapPoints(point)
        // A down and an up at the same point form a tap; the part screen is started at once, so no
        // wait is needed.
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0))
        drawing.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, point[0], point[1], 0))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InspectBodyDetailActivity::class.java.name, next.component!!.className)
        // The part screen receives the part id and the evaluation's damage gallery.
        assertEquals(105, next.getIntExtra("carPartId", -1))
        assertEquals(e.damageGalleryId, next.getIntExtra("damageGalleryId", -1))
    }

    @Test
    fun aPartIsSavedWithItsDefectsAndPaintWhenLeaving() {
        val e = startedEvaluation()
        InspectionActivity.EVALUATE_ID = e.id
        // Opens one part's screen directly with the extras the drawing would pass.
        val intent = Intent(app, InspectBodyDetailActivity::class.java)
            .putExtra("inspectBodyTitle", "Левая передняя дверь").putExtra("pathName", "btn_left_front_door")
            .putExtra("carPartId", 105).putExtra("damageGalleryId", e.damageGalleryId)
        val activity = Robolectric.buildActivity(InspectBodyDetailActivity::class.java, intent).setup().get()
        // The part's saved state loads first, and the controls are only changed after that.
        waitFor { activity.findViewById<View>(R.id.layout_progress).visibility == View.GONE }

        activity.findViewById<CheckBox>(R.id.chk_scratch).isChecked = true
        activity.findViewById<CompoundButton>(R.id.switch_without_paint).isChecked = true
        activity.findViewById<EditText>(R.id.et_paint_from).setText("120")
        activity.findViewById<EditText>(R.id.et_paint_to).setText("180")
        activity.findViewById<EditText>(R.id.et_description).setText("Царапина у ручки")
        // Leaving by the back button saves the part before the screen finishes.
        activity.findViewById<View>(R.id.backButton).performClick()

        waitFor { activity.isFinishing }
        val saved = server.evaluationState().evaluations[e.id]!!.damages[105]!!
        assertTrue(saved.flags["hasScratch"] == true && saved.withPaint)
        assertEquals(120, saved.paintFrom)
        assertEquals(180, saved.paintTo)
        assertEquals("Царапина у ручки", saved.comment)
    }

    /**
     * Opens part 105 again but with the wheel's title and path, for the tread and photo tests.
     */
    private fun openPart(e: Evaluation): InspectBodyDetailActivity {
        InspectionActivity.EVALUATE_ID = e.id
        val intent = Intent(app, InspectBodyDetailActivity::class.java)
            .putExtra("inspectBodyTitle", "Левое переднее колесо").putExtra("pathName", "btn_left_front_wheel")
            .putExtra("carPartId", 105).putExtra("damageGalleryId", e.damageGalleryId)
        return Robolectric.buildActivity(InspectBodyDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun aSavedTreadStateStaysWhenThePartIsLeftWithoutANewChoice() {
        val e = startedEvaluation()
        // A stored tread state of 60 must show in the field and survive leaving without a new
        // choice.
        e.damages[105] = BodyDamage(105).apply { treadState = 60 }
        val activity = openPart(e)
        waitFor { activity.findViewById<TextView>(R.id.tv_tread_condition).text == "60" }

        activity.findViewById<View>(R.id.backButton).performClick()
        waitFor { activity.isFinishing }
        assertEquals(60, server.evaluationState().evaluations[e.id]!!.damages[105]!!.treadState)
    }

    @Test
    fun thePhotosOfAPartShowThoughOneOfThemCannotBeLoaded() {
        val e = startedEvaluation()
        // two photos of the part, the file of the second one gone from the server
        server.evaluationState().galleries.getOrPut(e.damageGalleryId) { ArrayList() }
            .addAll(listOf(StoredFile(9001, "a.png", colourPng(1), 105), StoredFile(9002, "b.png", ByteArray(0), 105)))
        server.route("GET", "Image/File/9001") { Resp(200, "", "image/png", bytes = colourPng(1)) }
        val activity = openPart(e)
        val photos = activity.findViewById<RecyclerView>(R.id.recyclerViewPhotos)
        // The list shows the photo that loaded and leaves out the one that failed.
        waitFor { photos.adapter!!.itemCount == 1 }
    }

    @Test
    fun theCameraStaysClosedWhenItsPermissionIsDenied() {
        val activity = openPart(startedEvaluation())
        // The photo button opens a choice dialog, and item 0 asks for the camera.
        activity.findViewById<View>(R.id.layout_photo).performClick()
        ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).clickOnItem(0) }
        // the user denies what the camera asks for
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(activity).nextStartedActivityForResult // the system's permission dialog
        // Answers the permission request with a denial for every permission it asked for.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // After the denial no camera activity may be started.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun documentsAreUploadedListedAndRemoved() {
        val e = startedEvaluation()
        // Page 3 is the documents page, whose fragment attaches after the activity, so the test
        // waits for its view.
        val activity = openPage(e, 3)
        waitFor { activity.supportFragmentManager.fragments.any { it is DocsFragment && it.view != null } }
        val page = activity.supportFragmentManager.fragments.first { it is DocsFragment }.requireView()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)

        page.findViewById<View>(R.id.btn_add_doc).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // A small text file with a PDF header stands for the document the user picks.
        val file = File(app.cacheDir, "ПТС.pdf").apply { writeText("%PDF-1.4 passport") }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { list.adapter?.itemCount == 1 }
        // The server stores the file under its picked name and with its content.
        val stored = server.evaluationState().files[e.id]!!.single()
        assertEquals("ПТС.pdf", stored.name)
        assertTrue(String(stored.content).contains("passport"))

        // Deleting the only row must remove the file both on the server and from the list.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_delete).performClick()
        waitFor { server.evaluationState().files[e.id]!!.isEmpty() }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun aPhotoPickedFromTheGalleryFillsItsSlot() {
        val e = startedEvaluation()
        // Page 0 holds the exterior photo slots; slot 0 is tapped once its row is bound.
        val activity = openPage(e, 0)
        val exterior = activity.findViewById<RecyclerView>(R.id.recyclerViewExterior)
        waitFor { exterior.findViewHolderForAdapterPosition(0) != null }

        exterior.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Dialog item 1 picks from the gallery, which starts an ACTION_PICK request.
        ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).clickOnItem(1) }
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Three bytes are enough, because the test only checks that the file was stored and with
        // which tag.
        val photo = File(app.cacheDir, "front.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        waitFor { server.evaluationState().galleries[e.photoGalleryId]!!.isNotEmpty() }
        // The first exterior slot uploads its photo with tag 101.
        assertEquals(101, server.evaluationState().galleries[e.photoGalleryId]!!.single().tag)
    }

    @Test
    fun aReadOnlyInteriorIgnoresTapsButStillScrolls() {
        val e = startedEvaluation()
        // Clears the stored choice first, so that any tap that records a damage would make it
        // non-null.
        InspectionActivity.inspectionModel.interiorDamagesIds = null
        val activity = openPage(e, 2, readOnly = true)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewInterior)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // Sends a touch at x 50 and the given y straight to the list, with no delay between
        // events.
        fun touch(action: Int, y: Float) = list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0))

        touch(MotionEvent.ACTION_DOWN, 20f); touch(MotionEvent.ACTION_UP, 20f)
        // Runs everything the tap posted to the main thread before the choice is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, InspectionActivity.inspectionModel.interiorDamagesIds)
        (300 downTo 100 step 20).forEachIndexed { i, y -> touch(if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, y.toFloat()) }
        touch(MotionEvent.ACTION_UP, 100f)
        // An offset above zero shows the drag scrolled the list even though taps were ignored.
        assertTrue(list.computeVerticalScrollOffset() > 0)
    }
}
