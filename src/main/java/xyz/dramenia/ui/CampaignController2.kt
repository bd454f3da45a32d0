/*
 * Builds and refreshes one page of a feedback campaign form. On construction it gets a
 * CampaignSession from the component's router, passes it listeners that hold this controller, and
 * hands itself to the session through inject. renderCampaign reads the current page from
 * campaignPages and creates a view object for each field and button. It adds an optional privacy
 * consent field, passes everything to transformManager and then restores values kept in each
 * item's sharedPrefApi. The lateinit properties must be assigned before renderCampaign or
 * resetTransforms runs, or Kotlin throws on first access.
 */
package xyz.dramenia.ui

import android.view.LayoutInflater
import android.view.View
import feedback.shared.sdk.api.network.entities.Campaign
import feedback.shared.sdk.api.network.entities.CampaignPagesResult
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.ButtonType
import feedback.shared.sdk.api.network.entities.FieldType

internal class CampaignController2(campaignComponent: CampaignComponent) {

    lateinit var currentCampaign: Campaign

    lateinit var campaignDialogWrapper: BaseFeedbackForm

    /**
     * Created once in init and passed to every field, button and privacy object built in
     * renderCampaign.
     */
    val campaignSession: CampaignSession

    /**
     * Built on the first render where campaign privacy is enabled and kept for later pages, so its
     * view is added to the privacy container only once.
     */
    var privacyController: PrivacyField? = null

    var campaignPagesResult: CampaignPagesResult? = null

    lateinit var campaignPages: CampaignPageState

    var campaignUi: CampaignEventListener? = null

    lateinit var transformManager: CampaignPageController

    init {
        val campaignListener = CampaignListener(this)

        val errorListener: CampaignErrorListener = CampaignErrorListener(this)

        // Both listeners receive this controller, so they can reach it when the session calls
        // back.
        campaignSession = campaignComponent.newRouter().create(campaignListener, errorListener)
        campaignSession.inject(this)
        // campaignDialogWrapper is lateinit and is read here right after inject, so it must
        // already be assigned; otherwise Kotlin throws an UninitializedPropertyAccessException.
        campaignDialogWrapper.hideKeyboard()
    }

    /**
     * Clears both the field items and the privacy items of transformManager, so neither kind keeps
     * its previous value.
     */
    fun resetTransforms() {

        transformManager.fieldItems.forEach {
            it.saveValue("")
        }
        transformManager.privacyItems.forEach {
            it.saveValue("")
        }

    }

    fun renderCampaign() {
        val buttons: MutableList<FormButton> = mutableListOf()
        val fields: MutableList<FormField> = mutableListOf()

        campaignDialogWrapper.onStart()

        // Scrolls the form back to the top, so a new page does not open at the previous page's
        // scroll position.
        campaignDialogWrapper.viewHolder?.let { holder ->
            holder.feedbackFormNestedScrollView.fullScroll(View.FOCUS_UP)
            holder.feedbackFormNestedScrollView.smoothScrollTo(0, 0)
        }

        // pageIndex is zero-based, so index 1 of 4 pages gives the text "2/4". The text is empty
        // when progress is missing or not enabled.
        val currentPage = campaignPages.pageIndex + 1
        val pages = campaignPages.pages.size
        campaignDialogWrapper.viewHolder?.let { holder ->
            holder.progressText.text =
                campaignDialogWrapper.currentCampaign.progress?.takeIf { it.enabled }
                    ?.let { "$currentPage/$pages" } ?: ""

            // Old buttons are removed before new ones are added below, so each render shows only
            // the current page's buttons.
            holder.buttonContainer.removeAllViews()

        }

        campaignPages
            .getCurrentPage()
            .fields
            .forEach {
                // Used as an expression without else, so every FieldType value needs a case here;
                // TEXT and HEADER share one view class.
                val field = when (it.type) {
                    FieldType.RATING -> RatingView(it, campaignSession)
                    FieldType.TEXT, FieldType.HEADER -> TextFieldView(it, campaignSession)
                    FieldType.SMILES -> SmilesFormField(it, campaignSession)
                    FieldType.IMAGE -> ImageView2(it, campaignSession)
                    FieldType.EMAIL -> EmailFieldView(it, campaignSession)
                    FieldType.RADIO_BUTTONS -> RadioFieldView(it, campaignSession)
                    FieldType.CHECK_BOXES -> CheckFieldView(it, campaignSession)
                    FieldType.SCREENSHOT -> ScreenshotFieldView(it, campaignSession)
                    FieldType.NPS -> NpsFormView(it, campaignSession)
                    FieldType.COMMENT -> CommentFormField(it, campaignSession)
                }
                val formField: FormField = campaignDialogWrapper.addField(field)
                fields += formField
            }
        campaignPages
            .getCurrentPage()
            .buttons
            .forEach {
                // Only BUTTON entries produce a FormButton; an entry of any other type adds
                // nothing.
                when (it.type) {
                    ButtonType.BUTTON -> {
                        val b = FormButton(it, campaignSession)
                        // With no current activity the button gets no view, but it is still added
                        // to buttons below and passed to transformManager.
                        campaignDialogWrapper.currentActivityHelper.getActivity()?.let {
                            val inflater = LayoutInflater.from(it)
                            val bu = inflater.inflate(
                                when (campaignDialogWrapper.currentCampaign.type) {
                                    CampaignType.POPUP -> b.layoutIdAlias
                                    CampaignType.BOTTOM_SHEET -> b.layoutId
                                },
                                null,
                            )
                            b.bindView(bu)
                            campaignDialogWrapper.viewHolder?.buttonContainer?.addView(bu)
                        }
                        buttons += b
                    }
                }
            }

        // Runs only when the campaign has privacy settings with enabled set; otherwise
        // privacyController keeps whatever value it already had.
        currentCampaign.privacy
            ?.takeIf { it.enabled }
            ?.let { pr ->
                if (privacyController == null) {
                    val privacy = PrivacyField(pr, campaignSession)
                    campaignDialogWrapper.currentActivityHelper.getActivity()?.let { activity ->
                        campaignDialogWrapper.viewHolder?.privacyContainer?.let { container ->
                            val inflater = LayoutInflater.from(activity)
                            val binding = privacy.createView(inflater)
                            container.addView(binding)
                        }
                    }
                    privacyController = privacy
                }
                privacyController?.let { pri ->
                    val readonly = !pri.privacy.privacyPages.contains(campaignPages.getCurrentPage().id)
                    pri.binding.root.visibility =
                        if (readonly) View.GONE else View.VISIBLE

                    // восстанавливаем сохранённое значение согласия и удаляем его из хранилища
                    val sharedPrefApi = pri.sharedPrefApi
                    // The key is removed after its value is applied, so a saved consent value is
                    // restored at most once.
                    if (sharedPrefApi.contains("privacyId")) {
                        val v = sharedPrefApi.getStringOrThrow("privacyId")
                        pri.applyValue(v)
                        sharedPrefApi.remove2("privacyId")
                    }
                }
            }

        // The privacy list has one element when privacyController exists and is empty otherwise.
        transformManager.setPageContent(
            fields,
            buttons,
            privacyController?.let { listOf(it) } ?: listOf()
        )

        // восстанавливаем сохранённые значения полей и удаляем их из хранилища
        fields.forEach {
            val sharedPrefApi = it.sharedPrefApi
            val fieldId = it.field.id
            // Runs after setPageContent, so restored values reach onValueChanged while
            // transformManager already holds this page's fields. Each key is removed after use, so
            // the value is not applied again on a later render.
            if (sharedPrefApi.contains(fieldId)) {
                val v = sharedPrefApi.getStringOrThrow(fieldId)
                it.onValueChanged(v)
                sharedPrefApi.remove2(it.field.id)
            }
        }
        // Called last, once all views and restored values are in place.
        campaignDialogWrapper.onRefresh()
    }

}
