/*
 * Shows a car body diagram of tappable vector paths and a tabbed pager of per-side damage lists,
 * with a toggle between the two views whose choice is saved in preferences. The fragment receives
 * a gallery id and an edit-lock flag in its arguments, attaches itself to the presenter and asks
 * it for body damages on every resume. The presenter answers through showBodyDamages or showError,
 * and both hide the progress overlay that onResume showed. showBodyDamages colours the diagram
 * paths and then rebuilds the pager with the same list. Tapping a named path opens the detail
 * screen for that car part unless editing is locked.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.BodyDamagesModel
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.inspect_body_detail_activity.InspectBodyDetailActivity
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.richpath.RichPath

import kotlinx.android.synthetic.main.fragment_inspect_body.view.*

import me.pelmetia.extension.gone
import me.pelmetia.extension.visible

import org.jetbrains.anko.toast

class InspectBodyFragment : Fragment(R.layout.fragment_inspect_body), InspectBodyContract.View, RichPath.OnPathClickListener {

    /**
     * Created with the fragment and attached to it in onViewCreated, before any presenter call
     * from onResume.
     */
    private val presenter = InspectBodyPresenter()
    /**
     * Stays -1 until onViewCreated copies it from the arguments. It is forwarded both to the
     * detail screen and to the pager pages.
     */
    private var damageGalleryId = -1
    /**
     * When true, path taps only show a toast, and the pager adapter receives the same flag.
     */
    private var isEditDisabled = false
    /**
     * Assigned only in initViewPager, which showBodyDamages calls right before setData, so setData
     * never sees it uninitialised.
     */
    private lateinit var viewPagerAdapter: InspectBodyPagerAdapter

    companion object {

        /**
         * Part ids sent to the detail screen as the carPartId extra. The hundreds digit follows
         * the side in the names: 1xx are LEFT_ parts and ROOF_LEFT, 2xx are RIGHT_ parts and
         * ROOF_RIGHT, 3xx are front parts, hood, windshield, ROOF_FRONT and ROOF_LUKE, and 4xx are
         * rear parts and ROOF_REAR.
         */
        const val FRONT_BUMPER = 301
        const val FRONT_GRILLE = 302
        const val FRONT_GLASS = 308
        const val FRONT_LEFT_FOG_LUMP = 303
        const val FRONT_RIGHT_FOG_LUMP = 305
        const val FRONT_LEFT_HEADLIGHT = 304
        const val FRONT_RIGHT_HEADLIGHT = 306
        const val HOOD = 307
        const val ROOF_FRONT = 309
        const val ROOF_LUKE = 310
        const val LEFT_MIRROR = 104
        const val LEFT_FRONT_DOOR = 105
        const val LEFT_FRONT_GLASS = 106
        const val LEFT_REAR_DOOR = 108
        const val LEFT_REAR_GLASS = 109
        const val REAR_GLASS = 402
        const val REAR_BUMPER = 404
        const val LEFT_FRONT_WING = 101
        const val LEFT_FRONT_WHEEL = 102
        const val LEFT_FRONT_RACK = 103
        const val LEFT_THRESHOLD = 107
        const val LEFT_REAR_WHEEL = 110
        const val LEFT_REAR_WING = 111
        const val LEFT_REAR_RACK = 112
        const val ROOF_LEFT = 113
        const val LEFT_MIDDLE_RACK = 114
        const val RIGHT_FRONT_WING = 201
        const val RIGHT_FRONT_WHEEL = 202
        const val RIGHT_FRONT_RACK = 203
        const val RIGHT_MIRROR = 204
        const val RIGHT_FRONT_DOOR = 205
        const val RIGHT_FRONT_GLASS = 206
        const val RIGHT_THRESHOLD = 207
        const val RIGHT_REAR_DOOR = 208
        const val RIGHT_REAR_GLASS = 209
        const val ROOF_RIGHT = 213
        const val RIGHT_REAR_WING = 211
        const val RIGHT_REAR_RACK = 212
        const val RIGHT_REAR_WHEEL = 210
        const val RIGHT_MIDDLE_RACK = 214
        const val REAR_TRUNK_DOOR = 403
        const val REAR_LEFT_HEADLIGHT = 405
        const val REAR_RIGHT_HEADLIGHT = 406
        const val ROOF_REAR = 401

        /**
         * The bundle keys written here must match the keys read back in onViewCreated, or the
         * fragment gets the wrong values.
         */
        fun newInstance(damageGalleryId: Int, editDisabled: Boolean): InspectBodyFragment {
            val args = Bundle()
            args.putInt("damageGalleryId", damageGalleryId)
            args.putBoolean("isEditDisabled", editDisabled)

            val fragment = InspectBodyFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        // Reads back the values that newInstance stored. The edit flag falls back to false when
        // its key is absent.
        damageGalleryId = arguments?.getInt("damageGalleryId") as Int
        isEditDisabled = arguments?.getBoolean("isEditDisabled", false) as Boolean

        // Counts openings so the state toggle only blinks for the first few times
        if (Shared.getIntValue(requireContext(), "inspectBodyImageBlinking") <= 3) {
            // Increments the counter only while it is 3 or less, so it never climbs past 4. For
            // example, a stored 2 becomes 3 and the check at the blink step still passes, while a
            // stored 3 becomes 4 and the blink is skipped from then on.
            Shared.setIntValue(
                requireContext(),
                "inspectBodyImageBlinking",
                Shared.getIntValue(requireContext(), "inspectBodyImageBlinking") + 1
            )
        }
        // This switch is process-wide in AppCompat, not limited to this fragment.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Installs the click listeners before the saved view mode is restored below.
        onBackButtonClick()

        requireView().img_evaluate_car.setOnPathClickListener(this)
        onChangeStateClick()

        // Only the image-visible case needs restoring, because otherwise the layout's initial
        // visibility stays as inflated.
        if(Shared.getBooleanValue(requireContext(), "isInspectImageVisible")) {
            requireView().scrollView.visible()
            requireView().layout_list.gone()
        }


        // Reads the counter after the increment above, so the blink runs only while the updated
        // value is still 3 or less.
        if (Shared.getIntValue(requireContext(), "inspectBodyImageBlinking") <= 3) {
            // Fades from fully opaque to transparent over 600 ms and then reverses, repeating
            // without end until the toggle is tapped.
            val blinkAlphaAnimation = AlphaAnimation(1f, 0f)
            blinkAlphaAnimation.duration = 600
            blinkAlphaAnimation.interpolator = LinearInterpolator()
            blinkAlphaAnimation.repeatCount = Animation.INFINITE
            blinkAlphaAnimation.repeatMode = Animation.REVERSE

            requireView().img_change_state.startAnimation(blinkAlphaAnimation)
        }


    }

    private fun onChangeStateClick() {
        // Swaps which of the two views is shown and saves the result under the same key that
        // onViewCreated reads, so the choice survives reopening.
        requireView().img_change_state.setOnClickListener {

            // Stops the endless blink started in onViewCreated on the first tap.
            requireView().img_change_state.clearAnimation()
            if (requireView().scrollView.visibility == View.VISIBLE) {
                requireView().scrollView.gone()
                requireView().layout_list.visible()
            } else {
                requireView().scrollView.visible()
                requireView().layout_list.gone()
            }
            Shared.setBooleanValue(
                requireContext(),
                "isInspectImageVisible",
                requireView().scrollView.visibility == View.VISIBLE
            )
        }
    }

    /**
     * Runs on every showBodyDamages call, so each resume builds a fresh adapter and attaches a new
     * TabLayoutMediator.
     */
    private fun initViewPager() {
        viewPagerAdapter = InspectBodyPagerAdapter(this)
        requireView().viewPager.adapter = viewPagerAdapter

        // Tab titles are fixed by position 0 to 3. Any other position gets an empty title.
        TabLayoutMediator(requireView().tabLayout, requireView().viewPager) { tab, position ->
            tab.text =
                when (position) {
                    0 -> "Левая сторона"
                    1 -> "Задняя сторона"
                    2 -> "Правая сторона"
                    3 -> "Передняя сторона"
                    else -> ""
                }
        }.attach()

        // A stored -1 means no saved page, and the pager keeps its default item. Otherwise it
        // jumps to the saved page without smooth scrolling.
        if (Shared.getIntValue(requireContext(), "viewPagerInspectCurrentItem") != -1) {
            requireView().viewPager.setCurrentItem(
                Shared.getIntValue(requireContext(), "viewPagerInspectCurrentItem"),
                false
            )
        }

    }

    /**
     * Reloads on every resume, so changes made on the detail screen appear after returning. The
     * progress overlay stays visible until showBodyDamages or showError hides it.
     */
    override fun onResume() {
        super.onResume()
        requireView().layout_progress.visible()
        presenter.getBodyDamages()
    }

    /**
     * Each recognised path name maps to a fixed title and part id. A null path or an unlisted
     * name, such as the non-button "roof" path, matches no branch and does nothing.
     */
    override fun onClick(richPath: RichPath?) {
        if (!isEditDisabled) {
            when (richPath?.name) {
                "btn_left_mirror" -> startDetailActivity("Левое боковое зеркало", LEFT_MIRROR, richPath.name)
                "btn_left_threshold" -> startDetailActivity("Левый порог", LEFT_THRESHOLD, richPath.name)
                "btn_left_middle_rack" -> startDetailActivity("Левая средняя стойка", LEFT_MIDDLE_RACK, richPath.name)
                "btn_left_rear_rack" -> startDetailActivity("Левая задняя стойка", LEFT_REAR_RACK, richPath.name)
                "btn_right_middle_rack" -> startDetailActivity("Правая средняя стойка", RIGHT_MIDDLE_RACK, richPath.name)
                "btn_right_rear_rack" -> startDetailActivity("Правая задняя стойка", RIGHT_REAR_RACK, richPath.name)
                "btn_right_rear_wing" -> startDetailActivity("Правое заднее крыло", RIGHT_REAR_WING, richPath.name)
                "btn_right_rear_wheel" -> startDetailActivity("Правое заднее колесо", RIGHT_REAR_WHEEL, richPath.name)
                "btn_roof_left" -> startDetailActivity("Левая часть крыши", ROOF_LEFT, richPath.name)
                "btn_roof_right" -> startDetailActivity("Правая часть крыши", ROOF_RIGHT, richPath.name)
                "btn_right_mirror" -> startDetailActivity("Правое боковое зеркало", RIGHT_MIRROR, richPath.name)
                "btn_left_front_door" -> startDetailActivity("Левая передняя дверь", LEFT_FRONT_DOOR, richPath.name)
                "btn_left_front_glass" -> startDetailActivity("Левое переднее стекло", LEFT_FRONT_GLASS, richPath.name)
                "btn_left_rear_door" -> startDetailActivity("Левая задняя дверь", LEFT_REAR_DOOR, richPath.name)
                "btn_left_rear_glass" -> startDetailActivity("Левое заднее стекло", LEFT_REAR_GLASS, richPath.name)
                "btn_left_front_wing" -> startDetailActivity("Левое переднее крыло", LEFT_FRONT_WING, richPath.name)
                "btn_left_front_wheel" -> startDetailActivity("Левое переднее колесо", LEFT_FRONT_WHEEL, richPath.name)
                "btn_left_front_rack" -> startDetailActivity("Левая передняя стойка", LEFT_FRONT_RACK, richPath.name)
                "btn_left_rear_wing" -> startDetailActivity("Левое заднее крыло", LEFT_REAR_WING, richPath.name)
                "btn_left_rear_wheel" -> startDetailActivity("Левое заднее колесо", LEFT_REAR_WHEEL, richPath.name)
                "btn_trunk" -> startDetailActivity("Крышка/дверь багажника", REAR_TRUNK_DOOR, richPath.name)
                "btn_right_front_wing" -> startDetailActivity("Правое переднее крыло", RIGHT_FRONT_WING, richPath.name)
                "btn_right_front_wheel" -> startDetailActivity("Правое переднее колесо", RIGHT_FRONT_WHEEL, richPath.name)
                "btn_right_front_rack" -> startDetailActivity("Правая передняя стойка", RIGHT_FRONT_RACK, richPath.name)
                "btn_right_front_door" -> startDetailActivity("Правая передняя дверь", RIGHT_FRONT_DOOR, richPath.name)
                "btn_right_front_glass" -> startDetailActivity("Правое переднее стекло", RIGHT_FRONT_GLASS, richPath.name)
                "btn_right_threshold" -> startDetailActivity("Правый порог", RIGHT_THRESHOLD, richPath.name)
                "btn_right_rear_door" -> startDetailActivity("Правая задняя дверь", RIGHT_REAR_DOOR, richPath.name)
                "btn_right_rear_glass" -> startDetailActivity("Правое заднее стекло", RIGHT_REAR_GLASS, richPath.name)
                "btn_roof_rear" -> startDetailActivity("Задняя часть крыши", ROOF_REAR, richPath.name)
                "btn_right_rear_headlight" -> startDetailActivity("Задняя правая фара", REAR_RIGHT_HEADLIGHT, richPath.name)
                "btn_front_bumper" -> startDetailActivity("Передний бампер", FRONT_BUMPER, richPath.name)
                "btn_grille" -> startDetailActivity("Решетка радиатора", FRONT_GRILLE, richPath.name)
                "btn_right_fog_lump" -> startDetailActivity("Правая противотуманная фара", FRONT_RIGHT_FOG_LUMP, richPath.name)
                "btn_left_fog_lump" -> startDetailActivity("Левая противотуманная фара", FRONT_LEFT_FOG_LUMP, richPath.name)
                "btn_left_front_headlight" -> startDetailActivity("Передняя левая фара", FRONT_LEFT_HEADLIGHT, richPath.name)
                "btn_right_front_headlight" -> startDetailActivity("Передняя правая фара", FRONT_RIGHT_HEADLIGHT, richPath.name)
                "btn_hood" -> startDetailActivity("Капот", HOOD, richPath.name)
                "btn_windshield" -> startDetailActivity("Лобовое стекло", FRONT_GLASS, richPath.name)
                "btn_roof_front" -> startDetailActivity("Передняя часть крыши", ROOF_FRONT, richPath.name)
                "btn_luke" -> startDetailActivity("Люк", ROOF_LUKE, richPath.name)
                "btn_rear_glass" -> startDetailActivity("Заднее стекло", REAR_GLASS, richPath.name)
                "btn_rear_bumper" -> startDetailActivity("Задний бампер", REAR_BUMPER, richPath.name)
                "btn_left_rear_headlight" -> startDetailActivity("Задняя левая фара", REAR_LEFT_HEADLIGHT, richPath.name)
            }
        } else  activity?.toast(getString(R.string.disable_change_data))
    }

    /**
     * The path name is forwarded too, so the detail screen knows which diagram element it was
     * opened from.
     */
    private fun startDetailActivity(inspectTitle: String, carPartId: Int, pathName: String) {
        startActivity(
            Intent(requireContext(), InspectBodyDetailActivity::class.java)
                .putExtra("inspectBodyTitle", inspectTitle)
                .putExtra("pathName", pathName)
                .putExtra("carPartId", carPartId)
                .putExtra("damageGalleryId", damageGalleryId)
        )
    }

    /**
     * Answers the view contract with the evaluation id held by InspectionActivity rather than a
     * value of its own.
     */
    override fun getEvaluateId(): Int {
        return InspectionActivity.EVALUATE_ID
    }

    /**
     * Guarded by the null view check because the result can arrive after the fragment's view is
     * gone. In that case the method returns before any painting or pager work.
     */
    override fun showBodyDamages(body: List<BodyDamagesModel>) {
        if (view == null) return
        if (body.isNotEmpty()) {
            // Walks two parallel lists by the same index i. The id at i is compared with each
            // damage's carPartId, and the text at i is used as the path name to paint, so both
            // lists must line up.
            for (i in 0 until Utils.getCarPartIdList().size) {
                // Order matters. A non-matching entry paints the path white, a later match paints
                // it red, and a non-roof match breaks out. For body [A, B] and part B, entry A
                // paints it white and then B paints it red. For part A, entry A paints it red and
                // the loop stops before B.
                for (e in body) {
                    if (e.carPartId == Utils.getCarPartIdList()[i]) {
                        // Roof parts also tint the whole roof outline
                        when (Utils.getCarPartTextList()[i]) {
                            "ROOF_FRONT" -> {
                                requireView().img_evaluate_car.findRichPathByName("roof")
                                    ?.setFillColor(Color.RED)
                                requireView().img_evaluate_car.findRichPathByName("btn_roof_front")
                                    ?.setFillColor(
                                        ContextCompat.getColor(requireContext(), R.color.brightRed)
                                    )
                            }
                            "ROOF_RIGHT" -> {
                                requireView().img_evaluate_car.findRichPathByName("roof")
                                    ?.setFillColor(Color.RED)
                                requireView().img_evaluate_car.findRichPathByName("btn_roof_right")
                                    ?.setFillColor(
                                        ContextCompat.getColor(requireContext(), R.color.brightRed)
                                    )
                            }
                            "ROOF_LEFT" -> {
                                requireView().img_evaluate_car.findRichPathByName("roof")
                                    ?.setFillColor(Color.RED)
                                requireView().img_evaluate_car.findRichPathByName("btn_roof_left")
                                    ?.setFillColor(
                                        ContextCompat.getColor(requireContext(), R.color.brightRed)
                                    )
                            }
                            "ROOF_REAR" -> {
                                requireView().img_evaluate_car.findRichPathByName("roof")
                                    ?.setFillColor(Color.RED)
                                requireView().img_evaluate_car.findRichPathByName("btn_roof_rear")
                                    ?.setFillColor(
                                        ContextCompat.getColor(requireContext(), R.color.brightRed)
                                    )
                            }
                            else -> {
                                // This break only leaves the inner loop, and the outer loop moves
                                // on to the next part index.
                                requireView().img_evaluate_car.findRichPathByName(Utils.getCarPartTextList()[i])
                                    ?.setFillColor(Color.RED)
                                break
                            }
                        }
                    } else requireView().img_evaluate_car.findRichPathByName(Utils.getCarPartTextList()[i])
                        ?.setFillColor(Color.WHITE)
                }
            }
        } else {
            // With no damages, every named path is reset. Button paths get the "#1D93ED" fill and
            // all other named paths get white. Unnamed paths are skipped.
            for (path in requireView().img_evaluate_car.findAllRichPaths()) {
                if (path.name != null) {
                    if (!path.name.startsWith("btn"))
                        requireView().img_evaluate_car.findRichPathByName(path.name)
                            ?.setFillColor(Color.WHITE)
                    else requireView().img_evaluate_car.findRichPathByName(path.name)
                        ?.setFillColor(Color.parseColor("#1D93ED"))
                }
            }
        }


        // The pager is rebuilt after colouring so that it receives the same list the diagram was
        // painted from.
        initViewPager()
        // Casts the contract's List to ArrayList for the adapter, along with the gallery id and
        // edit flag so the pages follow the same edit lock.
        viewPagerAdapter.setData(body as ArrayList<BodyDamagesModel>, damageGalleryId, isEditDisabled)
        // Hides the overlay that onResume showed, which ends the loading state on success.
        requireView().layout_progress.gone()
    }

    private fun onBackButtonClick() {
        requireView().backButton.setOnClickListener {
            // Delegates to the activity's back handling, so the back button on screen and the
            // system back press behave the same.
            requireActivity().onBackPressed()
        }
    }

    /**
     * Uses safe calls because the error can come after the fragment is detached or its view
     * destroyed. In that case neither the toast nor the overlay change happens.
     */
    override fun showError(message: String) {
        activity?.toast(message)
        view?.layout_progress?.gone()
    }
}
