/*
 * Inflates a read-only text field: it binds the layout's text view, fills the FormField state from
 * the session component, and styles the text by field type before showing the field's value.
 */
package xyz.dramenia.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import dagger.internal.Preconditions
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.FieldResult
import feedback.shared.sdk.api.network.entities.FieldType
import ru.ixrenia.sdk.R

internal class TextFieldView(field: Field, private val pagesComponent: PagesComponent) : FormField(field) {

    override fun onInflate(campaignType: CampaignType, layoutInflater: LayoutInflater): LinearLayout {
        // Inflated without a parent, so the root is returned detached and the layout_ attributes
        // on the XML root are not applied.
        val inflate = layoutInflater.inflate(R.layout.feedback_form_text_layout, null, false)
        val view = ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.feedbackFormHeaderTextView)
        // Fails fast with the missing resource name if the layout lacks the header text view.
        if (view == null) {
            val name = inflate.resources
                .getResourceName(R.id.feedbackFormHeaderTextView)
            throw NullPointerException("Missing required view with ID: " + name)
        }
        // Both casts throw if the layout root is not a LinearLayout or pagesComponent is not a
        // CampaignSession.
        val layoutBinding = LinearLayoutBinding(inflate as LinearLayout, view)
        val component = (pagesComponent as CampaignSession).parentComponent

        val moduleInstance = pagesComponent.moduleInstance
        val self = pagesComponent.self

        Preconditions.checkNotNull(field)
        Preconditions.checkNotNull(layoutBinding)
        // Inherited FormField state is assigned here, so it is only available after onInflate has
        // run.
        onTransformChangeListener = self.viewProvider.get() as OnTransformChangeListener
        binding = layoutBinding
        sharedPrefApi = component.loggerProvider.get() as FeedbackPreferences
        design = moduleInstance.session
        fieldResult = FieldResult<Any?>(field)

        // HEADER takes the H2 font and TEXT the P1 font. Any other type keeps the layout's own
        // color, size and typeface.
        when {
            field?.type === FieldType.HEADER -> {
                // Headers use text01Color, while TEXT fields below use text02Color.
                view.setTextColorType(design.text01Color())
                val textStyleAccent = design.fontH2()
                val sp = textStyleAccent.createFontSize()
                // COMPLEX_UNIT_PX makes the resolved font size count as raw pixels, with no
                // further sp scaling.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp.resolve())
                view.setTypeface(design.fontH2().wrapTypeface(view.typeface))
            }
            field?.type === FieldType.TEXT -> {
                view.setTextColorType(design.text02Color())
                val headerStyleAccent = design.fontP1()
                val sp2 = headerStyleAccent.createFontSize()
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2.resolve())
                view.setTypeface(design.fontP1().wrapTypeface(view.typeface))
            }
        }
        // The value is set after styling for every field type, including those that skip the
        // styling.
        view.text = field?.value
        return inflate
    }
}
