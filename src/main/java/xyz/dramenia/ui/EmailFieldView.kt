/*
 * Builds and drives a form field for typing an e-mail address. onInflate must run first, because
 * the other methods read the lateinit fields it fills. It inflates the layout, wires the field's
 * dependencies from the session component, and styles the title, required star and error text from
 * the design tokens. Typed text goes through EmailValueListener into fieldResult and then to the
 * form's change listener. showWarning, onValueChanged, saveValue and setVisible all act on the
 * wrapped edit text.
 */
package xyz.dramenia.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import dagger.internal.Preconditions
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.FieldResult
import ru.ixrenia.sdk.R

/**
* Form field with an e-mail input.
*/
internal class EmailFieldView(
  field: Field,
  private val pagesComponent: PagesComponent
) : FormField(field) {

  /**
   * Assigned only in onInflate. showWarning reads its label, so calling showWarning earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var uxFormEmailLayoutBinding: FeedbackCommentBinding

  private val editTextListener: EmailValueListener

  private lateinit var editTextWrapper: FeedbackFieldView

  init {
    // Created at construction, so it already exists when onInflate checks it for null and hands it
    // to SheetComponentHolder.
    editTextListener = EmailValueListener(this)
  }

  override fun onInflate(
    campaignType: CampaignType,
    layoutInflater: LayoutInflater
  ): LinearLayout {

    val view = layoutInflater.inflate(R.layout.feedback_form_email_layout, null, false)

    // Each required child is looked up by ID. A missing one throws NullPointerException naming the
    // resource, so a layout without these four views fails at inflation.
    val emailEditText = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.feedbackFormEmailEditText)
      ?: throw NullPointerException(
        "Missing required view with ID: " + view.resources.getResourceName(R.id.feedbackFormEmailEditText)
      )
    val errorTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.feedbackFormEmailErrorTextView)
      ?: throw NullPointerException(
        "Missing required view with ID: " + view.resources.getResourceName(R.id.feedbackFormEmailErrorTextView)
      )
    // The root of the e-mail layout must be a LinearLayout, or this cast throws
    // ClassCastException.
    val root = view as LinearLayout
    val starTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.feedbackFormEmailStarTextView)
      ?: throw NullPointerException(
        "Missing required view with ID: " + view.resources.getResourceName(R.id.feedbackFormEmailStarTextView)
      )
    val titleTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.feedbackFormEmailTextView)
      ?: throw NullPointerException(
        "Missing required view with ID: " + view.resources.getResourceName(R.id.feedbackFormEmailTextView)
      )

    val emailLayoutBind = FeedbackCommentBinding(root, emailEditText, errorTextView, starTextView, titleTextView)

    // injects the dependencies of this field
    val pagesComponentImpl = pagesComponent as CampaignSession
    // The cast just above requires pagesComponent to be a CampaignSession. Its three components
    // supply every provider read below.
    val applicationSession = pagesComponentImpl.parentComponent
    val parentComponent = pagesComponentImpl.moduleInstance
    val feedbackFormComponent = pagesComponentImpl.self
    Preconditions.checkNotNull(field)
    Preconditions.checkNotNull(emailLayoutBind)
    Preconditions.checkNotNull(editTextListener)

    val main = SheetComponentHolder(
      applicationSession,
      parentComponent,
      feedbackFormComponent,
      EmptyConfig(),
      field,
      emailLayoutBind,
      editTextListener
    )

    // These inherited fields, design in particular, must be set before the styling steps below,
    // which read design for every color and font.
    onTransformChangeListener = feedbackFormComponent.viewProvider.get() as OnTransformChangeListener
    binding = main.panelProvider.get()
    sharedPrefApi = applicationSession.loggerProvider.get() as FeedbackPreferences
    design = parentComponent.session

    uxFormEmailLayoutBinding = emailLayoutBind

    editTextWrapper = main.viewModelProvider.get() as FeedbackFieldView

    // A fresh result bound to this field. EmailValueListener writes the typed value into it.
    fieldResult = FieldResult<Any?>(field)

    titleTextView.setTextColorType(design.text01Color())
    titleTextView.text = field.value
    // A null or empty field.value hides the title entirely instead of leaving a blank row.
    titleTextView.visibility = if (field.value.isNullOrEmpty()) View.GONE else View.VISIBLE
    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve())
    titleTextView.typeface = design.fontH2().wrapTypeface(titleTextView.typeface)

    field.placeholder?.let { emailEditText.hint = it }

    starTextView.setTextColorType(design.errorColorPrimary())
    starTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve())
    starTextView.typeface = design.fontH2().wrapTypeface(starTextView.typeface)
    // Only an explicit true shows the star. A null or false leaves its visibility as the layout
    // defines it.
    if (field.required == true) {
      starTextView.visibility = View.VISIBLE
    }

    errorTextView.setTextColorType(design.errorColorPrimary())
    errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontP2().createFontSize().resolve())
    errorTextView.typeface = design.fontP2().wrapTypeface(errorTextView.typeface)

    return root
  }

  /**
  * Saves the entered e-mail into the field result and notifies the form.
  */
  class EmailValueListener(
    private val owner: EmailFieldView
  ) : StringCallback {

    /**
     * The value is stored before the form is notified, so onFieldChanged sees the new text. For
     * example, deleting every character stores null, not an empty string. Each change also clears
     * any shown warning.
     */
    override fun onText(value: String) {
      // an empty input clears the stored value
      if (value.length == 0) {
        owner.fieldResult.setFieldValue(null)
      } else {
        owner.fieldResult.setFieldValue(value)
      }
      owner.clearWarning()

      owner.onTransformChangeListener.onFieldChanged(owner)
    }
  }

  /**
  * Shows or hides the warning text of this field and updates the input background.
  */
  override fun showWarning(warning: String) {
    // Visibility follows warningPending, not the argument. When a warning is pending, the plain
    // background replaces the wrapper's own and the label shows. Otherwise applyBackground
    // restores the background and the label hides. The text is set in both cases, so a hidden
    // label still holds the latest warning.
    when (warningPending) {
      true -> {
        editTextWrapper.editText.background = editTextWrapper.plainBackground
        uxFormEmailLayoutBinding.feedbackCommentLabel.visibility = View.VISIBLE
      }
      else -> {
        editTextWrapper.applyBackground()
        uxFormEmailLayoutBinding.feedbackCommentLabel.visibility = View.GONE
      }
    }

    uxFormEmailLayoutBinding.feedbackCommentLabel.setText(warning)
  }

  override fun onValueChanged(data: String) {
    editTextWrapper.setText(data)
  }

  override fun saveValue(data: String) {
    // The data argument is not read here. The edit text's current contents go to the base
    // saveValue, and an empty box saves nothing, so any earlier saved value stays.
    val txt = editTextWrapper.editText.text?.toString() ?: ""
    if (txt.length > 0) {
      super.saveValue(editTextWrapper.editText.text?.toString() ?: "")
    }
  }

  override fun setVisible(visible: Boolean) {
    super.setVisible(visible)
    // Hiding the field empties the input, so a hidden field does not keep text typed while it was
    // shown.
    if (!visible) {
      editTextWrapper.editText.setText("")
    }
  }
}
