/*
 * Runs one page of a feedback campaign form. It holds the page's fields, buttons and privacy items
 * and checks the campaign's transforms against collected answers to show or hide elements and to
 * decide what a button press does. setPageContent must run for each page before anything else: it
 * stores the previous page's results, installs the new elements, sets their first visibility and
 * may advance or schedule an autoclose. Field and privacy changes come in through the
 * OnTransformChangeListener callbacks, and button presses validate and then open a link, report a
 * page result or close through PageListener. Condition checks use earlier pages' results together
 * with the current page's.
 */
package xyz.dramenia.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import feedback.shared.sdk.api.network.entities.BaseResult
import feedback.shared.sdk.api.network.entities.Campaign
import feedback.shared.sdk.api.network.entities.FieldType
import feedback.shared.sdk.api.network.entities.PageResult
import feedback.shared.sdk.api.network.entities.PageType
import feedback.shared.sdk.api.network.entities.Transform
import feedback.shared.sdk.api.network.entities.TransformAction
import feedback.shared.sdk.api.network.entities.TransformRule
import feedback.shared.sdk.api.network.entities.TransformType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Owns the per-page state for a single campaign; the listener, disposable container and helpers
 * are supplied by the caller and are only used here, never replaced.
 */
internal class CampaignPageController(
    private val currentCampaign: Campaign,
    private val campaignPages: CampaignPageState,
    private val pageResultListener: PageListener,
    private val compositeDisposable: CompositeDisposable,
    private val currentActivityHelper: CurrentActivityHelper,
    private val propertiesHelper: MapHolder,
    private val campaignDialogWrapper: BaseFeedbackForm
) : OnTransformChangeListener {

    /**
     * Grows with each setPageContent call and is never cleared here, so answers from every earlier
     * page stay available to later transform conditions.
     */
    private val previousResults: ArrayList<BaseResult> = ArrayList()
    /**
     * Holds only the current page's fields; setPageContent replaces the whole list.
     */
    internal val fieldItems = ArrayList<FormField>()
    private val buttonItems = ArrayList<ButtonController>()
    internal val privacyItems = ArrayList<BaseField>()
    /**
     * Read from the campaign on every access; a null transforms array becomes empty, so every
     * filter below then matches nothing.
     */
    private val transforms: Array<Transform>
        get() = currentCampaign.transforms ?: arrayOf()
    private var urlOpened = 0

    companion object {

        /**
         * Kept static so the autoclose timer subscription can close the page through the given
         * controller.
         */
        private fun closePage(campaignPageController: CampaignPageController) {
            campaignPageController.pageResultListener.onClose()
        }
    }

    // Collects the results of the current page's fields that have a value
    private fun getPageData(pageNumber: Int, engagement: Int): PageResult {
        // Both call sites pass 0 for pageNumber and engagement, so only the results and the page
        // id vary.
        val results = fieldItems
            .filter { it.fieldResult.isValuePresent }
            .map { it.fieldResult }
        // The page id is read when this runs, so it belongs to whatever page campaignPages reports
        // as current at that moment.
        val pageID = campaignPages.getCurrentPage().id
        return PageResult(
            pageId = pageID,
            pageNumber = pageNumber,
            results = results.toTypedArray(),
            engagement = engagement
        )
    }

    /**
     * Every read re-runs validation and has side effects: it sets warningPending, shows or clears
     * warnings and may scroll. Callers should not read it just to peek.
     */
    private val hasInvalidFields: Boolean
        get() {
            var invalidField = false
            fieldItems.forEach {
                // Optional fields and hidden required fields always pass. A visible required field
                // passes only when its result has a value.
                val result = it.field.required != true || run {
                    if (it.isVisible()) {
                        // For example, a visible required field with no value gets warningPending
                        // true, shows the field's warning text if one is defined, and returns
                        // false.
                        it.warningPending = !it.fieldResult.isValuePresent
                        if (it.warningPending) {
                            it.field.warning?.let { warning ->
                                it.showWarning(
                                    warning
                                )
                            }
                        } else {
                            it.showWarning(String.empty)
                        }
                        !it.warningPending
                    } else {
                        true
                    }
                }
                if (!result) {
                    // Only the first failing field triggers a scroll; later failures still count
                    // but do not move the view.
                    if (!invalidField) {
                        invalidField = true
                        // Scroll to the first invalid field
                        try {
                            // A null binding throws through the !! and the catch swallows it, so
                            // validation goes on for the remaining fields.
                            campaignDialogWrapper.viewHolder?.feedbackFormNestedScrollView?.smoothScrollTo(
                                0,
                                it.binding!!.root.top
                            )
                        } catch (ignore: Exception) {
                        }
                    }
                }
            }
            // Each privacy item is validated even after a failure, so every one updates its own
            // state rather than stopping at the first.
            privacyItems.forEach {
                if (!it.validate()) {
                    invalidField = true
                }
            }
            return invalidField
        }

    /**
     * Ignores which privacy item changed: every button is enabled again and every privacy item is
     * reset.
     */
    override fun onPrivacyChanged(basePrivacy: PrivacyField) {
        buttonItems.forEach { it.setDisabled(false) }
        privacyItems.forEach { it.reset() }
    }

    override fun onUpdateFromButton(fromButton: ButtonController) {
        // On failure the buttons are disabled until the user corrects the input.
        if (hasInvalidFields) {
            buttonItems.forEach { it.setDisabled(true) }
        } else {
            // Candidates are TRANSITION transforms with at least one scenario that has a condition
            // on the current page id. They are ordered by TransformPriorityComparator, so find
            // takes the first match in that order.
            val transitions = transforms
                .filter { it.to.action == TransformAction.TRANSITION }
                .filter {
                    it.scenarios
                        .filter {
                            it.conditions
                                .map { it.from.page }
                                .contains(campaignPages.getCurrentPage().id)
                        }
                        .isNotEmpty()
                }.sortedWith(TransformPriorityComparator())

            // A transform matches when any of its filtered scenarios has every condition pair
            // satisfied. A scenario with no pairs counts as satisfied, because all returns true on
            // an empty list.
            val transition = transitions
                .find { tr ->
                    val filtered = tr.filterScenariosByResults(
                        previousResults.union(
                            fieldItems.collectFieldResults().asIterable()
                        ).toList()
                    )

                    filtered.map { scn ->
                        scn.pairConditionsWithResults(previousResults.union(
                                fieldItems.collectFieldResults().asIterable()
                            ).toList()
                        )
                            .all {
                                // A pair with no second element never passes.
                                if (it.second == null) {
                                    false
                                } else {
                                    when (it.second!!.rule) {
                                        // CONTAIN passes when the two lists share any value. For
                                        // example, value [x, y] against answers [y] passes.
                                        TransformRule.CONTAIN -> it.second!!.value.any { vl -> it.first.values.contains(vl) }
                                        TransformRule.FILLED -> it.first.values.isNotEmpty()
                                        // EQUAL compares both lists after sorting. For example,
                                        // [b, a] equals answers [a, b], but [a] does not.
                                        TransformRule.EQUAL -> it.second!!.value.sorted()
                                            .toTypedArray()
                                            .contentEquals(it.first.values.sorted().toTypedArray())
                                        else -> false
                                    }
                                }
                            }
                    }.contains(true)
                }

            // A matched transform of a type other than URL, DEEPLINK or PAGE does nothing, and
            // because transition is then non-null, the fallback below is skipped too.
            transition?.let {
                when (it.to.type) {
                    TransformType.URL, TransformType.DEEPLINK -> {
                        try {
                            val uriBuilder: Uri.Builder =
                                Uri.parse(it.to.value).buildUpon()
                            if (it.to.queryParams != null) {
                                // System params are appended first, then one parameter per user
                                // key.
                                uriBuilder.appendDeviceParams(it.to.queryParams.system)
                                val props = propertiesHelper.map
                                // A key missing from the properties map is sent as "nodata". For
                                // example, user key plan with no entry gives plan=nodata.
                                it.to.queryParams.user.forEach { key ->
                                    uriBuilder.appendQueryParameter(
                                        key,
                                        props[key] ?: "nodata"
                                    )
                                }
                            }
                            val uri: Uri = uriBuilder.build()
                            // If there is no current activity, nothing is launched, but the page
                            // still closes below.
                            currentActivityHelper.getActivity()
                                ?.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        } catch (e: Exception) {
                            // A failed parse or launch is only printed, and the close below still
                            // runs.
                            e.printStackTrace()
                        }
                        urlOpened = 1
                        pageResultListener.onClose()
                    }
                    TransformType.PAGE -> {
                        if (campaignPages.getCurrentPage().type == PageType.LAST) {
                            pageResultListener.onClose()
                        } else {
                            // to.value holds the target page id given to the listener.
                            pageResultListener.onPageResult(it.to.value, getPageData(0, 0))
                        }
                    }
                    else -> {}
                }
            }
            if (transition == null) {
                if (campaignPages.getCurrentPage().type == PageType.LAST) {
                    pageResultListener.onClose()
                } else {
                    // With no matching transition, an empty target id is reported and the listener
                    // decides the next page.
                    pageResultListener.onPageResult(String.empty, getPageData(0, 0))
                }
            }
        }
    }

    /**
     * Shows the button only if some SHOW transform aimed at its id has a fully satisfied scenario;
     * with no such transform it becomes GONE. to.type is not checked here, only the id.
     */
    internal fun updateButtonVisibility(toButton: ButtonController) {
        val fields = transforms
            .filter { it.to.value == toButton.button.id }
            .filter { it.to.action == TransformAction.SHOW }
            .map { tr ->
                tr.filterScenariosByResults(previousResults.union(
                        fieldItems.collectFieldResults().asIterable()
                    ).toList()
                ).map { scn ->
                    scn.pairConditionsWithResults(previousResults.union(
                            fieldItems.collectFieldResults().asIterable()
                        ).toList()
                    )
                        .all { zip ->
                            if (zip.second == null) {
                                false
                            } else {
                                when (zip.second!!.rule) {
                                    TransformRule.CONTAIN -> zip.second!!.value.any { vl ->
                                        zip.first.values.contains(
                                            vl
                                        )
                                    }
                                    TransformRule.FILLED -> zip.first.values.isNotEmpty()
                                    TransformRule.EQUAL -> zip.second!!.value.sorted()
                                        .toTypedArray()
                                        .contentEquals(zip.first.values.sorted().toTypedArray())
                                    else -> false
                                }
                            }
                        }
                }.contains(true)
            }.contains(true)
        toButton.view?.visibility = if (fields) View.VISIBLE else View.GONE
    }

    /**
     * Uses the same test as updateButtonVisibility, and also records in fieldResult.scenarios
     * which scenarios currently hold for this field.
     */
    internal fun updateFieldVisibility(toField: FormField) {
        val fields = transforms
            .filter { it.to.value == toField.field.id }
            .filter { it.to.action == TransformAction.SHOW }
            .map { tr ->
                tr.filterScenariosByResults(previousResults.union(
                        fieldItems.collectFieldResults().asIterable()
                    ).toList()
                ).map { scn ->
                    scn.pairConditionsWithResults(previousResults.union(
                            fieldItems.collectFieldResults().asIterable()
                        ).toList()
                    ).all { zip ->
                        val res = when (zip.second?.rule) {
                            TransformRule.CONTAIN -> zip.second!!.value.any { vl ->
                                zip.first.values.contains(
                                    vl
                                )
                            }

                            TransformRule.FILLED -> zip.first.values.isNotEmpty()
                            TransformRule.EQUAL -> zip.second!!.value.sorted().toTypedArray()
                                .contentEquals(zip.first.values.sorted().toTypedArray())

                            else -> false
                        }

                        // This runs for each evaluated pair, and all stops at the first false
                        // pair. The last write therefore matches the scenario's outcome: the id is
                        // kept once only if every pair passed.
                        if (res) {
                            val id = scn.id
                            val temp = toField.fieldResult.scenarios.toMutableList()
                            if (!temp.contains(id)) {
                                temp.add(id)
                            }
                            toField.fieldResult.scenarios = temp.toTypedArray()
                        } else {
                            val id = scn.id
                            val temp = toField.fieldResult.scenarios.toMutableList()
                            if (temp.contains(id)) {
                                temp.remove(id)
                            }
                            toField.fieldResult.scenarios = temp.toTypedArray()
                        }
                        res
                    }
                }.contains(true)
            }.contains(true)
        // map and flatten evaluate every transform and scenario before contains, so the scenario
        // bookkeeping covers all of them, not just those up to the first match.
        toField.setVisible(fields)
    }

    /**
     * Only SHOW transforms with a condition on the changed field are re-evaluated. Their target id
     * is looked up among both fields and buttons, so an id present in both updates both.
     */
    override fun onFieldChanged(fromField: FormField) {
        transforms
            .filter { it.to.action == TransformAction.SHOW }
            .filter {
                it.scenarios
                    .filter {
                        it.conditions
                            .map { it.from.field }
                            .contains(fromField.fieldResult.fieldId)
                    }
                    .isNotEmpty()
            }.forEach {
                fieldItems.find { fm -> fm.field.id == it.to.value }?.let { fm ->
                    updateFieldVisibility(fm)
                }
                buttonItems.find { bt -> bt.button.id == it.to.value }?.let { bt ->
                    updateButtonVisibility(bt)
                }
            }

        // Notify the listener about the changed field
        pageResultListener.onSession(fromField)

        // Any change enables the buttons again.
        buttonItems.forEach { it.setDisabled(false) }
    }

    /**
     * Stored as function values so setPageContent can pass them straight to forEach.
     */
    private val fieldVisibilityCallback =
        { fieldItem: FormField -> updateFieldVisibility(fieldItem) }

    private val buttonVisibilityCallback =
        { buttonItem: ButtonController -> updateButtonVisibility(buttonItem) }

    internal fun setPageContent(
        fields: List<FormField>,
        buttons: List<ButtonController>,
        privacyItems: List<BaseField>
    ) {
        // Must run before fieldItems is cleared, or the outgoing page's answers would be lost. On
        // the first call the list is empty and nothing is added.
        previousResults.addAll(fieldItems.collectFieldResults())
        fieldItems.clear()
        fieldItems.addAll(fields)
        this.privacyItems.clear()
        this.privacyItems.addAll(privacyItems)

        // Fields that are shown by a transform get their initial visibility
        fieldItems.filter { fieldItem ->
            transforms.filter {
                it.to.action == TransformAction.SHOW &&
                        it.to.type == TransformType.FIELD &&
                        it.to.value == fieldItem.field.id
            }.isNotEmpty()
        }.forEach(fieldVisibilityCallback)

        // Buttons are replaced before the page-type handling, so any auto-advance below works with
        // the new buttons.
        buttonItems.clear()
        buttonItems.addAll(buttons)

        buttons.filter { buttonItem ->
            transforms.filter {
                it.to.action == TransformAction.SHOW &&
                        it.to.type == TransformType.BUTTON &&
                        it.to.value == buttonItem.button.id
            }.isNotEmpty()
        }.forEach(buttonVisibilityCallback)

        when (campaignPages.getCurrentPage().type) {
            PageType.REGULAR -> {
                // A field counts as input only if it is visible and of an answerable type;
                // headers, text and images never count.
                val hasInputFields = fieldItems.filter {
                    if (!it.isVisible()) {
                        false
                    } else when (it.field.type) {
                        FieldType.SMILES, FieldType.COMMENT, FieldType.EMAIL, FieldType.RADIO_BUTTONS, FieldType.CHECK_BOXES, FieldType.NPS, FieldType.SCREENSHOT, FieldType.RATING -> true
                        FieldType.HEADER, FieldType.TEXT, FieldType.IMAGE -> false
                    }
                }.isNotEmpty()
                // A page without input fields moves on by itself
                if (!hasInputFields) {
                    // Needs at least one button, since first() throws on an empty list. The press
                    // also goes through validation, where hidden required fields pass.
                    onUpdateFromButton(buttonItems.first())
                }
            }
            PageType.LAST -> {
                // Reading hasInvalidFields here can already show warnings on the last page. An
                // autoclose of 0 disables the timer.
                if (!hasInvalidFields && currentCampaign.autoclose != 0) {
                    // For example, an autoclose of 10 closes the page 10 seconds later on the main
                    // thread; disposing compositeDisposable first cancels it.
                    compositeDisposable.add(
                        Completable.timer(
                            currentCampaign.autoclose.toLong(),
                            TimeUnit.SECONDS
                        ).observeOn(AndroidSchedulers.mainThread()).subscribe { closePage(this) }
                    )
                }
            }
        }
    }
}
