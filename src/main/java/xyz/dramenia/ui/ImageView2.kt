/*
 * Inflates a form field that shows a single image: it binds the layout's icon view, fills in the
 * FormField state from the session component, and sets the bitmap carried in the field's data.
 */
package xyz.dramenia.ui

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import dagger.internal.Preconditions
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.FieldResult
import ru.ixrenia.sdk.R

internal class ImageView2(field: Field, private val pagesComponent: PagesComponent) : FormField(field) {

    override fun onInflate(campaignType: CampaignType, layoutInflater: LayoutInflater): LinearLayout {
        val feedbackFormImageLayout = R.layout.feedback_form_image_layout
        val parent: LinearLayout? = null
        // No parent and attachToRoot false, so the inflated root is returned unattached for the
        // caller to add.
        val inflate = layoutInflater.inflate(feedbackFormImageLayout, parent, false)
        val view = ViewBindings.findChildViewById<AppCompatImageView>(inflate, R.id.feedbackFormImageIcon)
        // A layout without feedbackFormImageIcon fails fast, naming the missing resource id in the
        // message.
        if (view == null) {
            val name = inflate.resources
                .getResourceName(R.id.feedbackFormImageIcon)
            throw NullPointerException("Missing required view with ID: " + name)
        }
        // The layout root must be a LinearLayout, and pagesComponent a CampaignSession on the next
        // line, or these casts throw.
        val layoutBinding = ToolbarBinding(inflate as LinearLayout, view)
        val component = (pagesComponent as CampaignSession).parentComponent

        val moduleInstance = pagesComponent.moduleInstance
        val self = pagesComponent.self

        Preconditions.checkNotNull(field)
        Preconditions.checkNotNull(layoutBinding)
        // Inherited FormField state is set here, not in the constructor, so it exists only once
        // onInflate has run.
        onTransformChangeListener = self.viewProvider.get() as OnTransformChangeListener
        binding = layoutBinding
        sharedPrefApi = component.loggerProvider.get() as FeedbackPreferences
        design = moduleInstance.session
        fieldResult = FieldResult<Any?>(field)

        val fields = field.set
        var bitmap: Bitmap? = null
        // A null set or null x3 leaves bitmap null, and setImageBitmap(null) shows no image.
        if (fields != null) {
            val bp = fields.x3
            if (bp != null) {
                bitmap = bp.bitmap
            }
        }
        view.setImageBitmap(bitmap)
        return inflate
    }
}
