/*
 * Manages single selection among CheckableFrameLayout children of a LinearLayout by recording the
 * checked child's id in checkedId. HierarchyChangeHandler wires each direct checkable child to the
 * shared CheckedChangeHandler and gives it an id if it has none. That handler then unchecks the
 * previously recorded child and records the new one. suppressCallbacks is raised around state
 * changes the group makes itself, so the handler ignores them. The initial selection comes from a
 * child added already checked or from the checkedButton attribute, which onFinishInflate applies.
 * OnFirstChangeListener fires when a child reports a change while nothing is recorded as checked.
 */
package feedback.shared.sdk.utils.exradiolayout

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import ru.ixrenia.sdk.R

class CompoundFrameLayoutRadioGroup : LinearLayout {
    /**
     * Id of the checked child, or View.NO_ID when none; check, addView, onFinishInflate and
     * CheckedChangeHandler update it, and checkedRadioButtonId reads it.
     */
    private var checkedId = View.NO_ID
    private var firstChangeListener: OnFirstChangeListener? = null

    // Set while the group changes child states itself, so their callbacks are ignored
    private var suppressCallbacks = false
    /**
     * Shared by every checkable child of this group; it reads and writes the group's private state
     * directly.
     */
    private val checkedChangeListener = CheckedChangeHandler(this)
    /**
     * Always installed as the real hierarchy listener; setOnHierarchyChangeListener only replaces
     * its delegate, so callers cannot displace it.
     */
    private val hierarchyListener = HierarchyChangeHandler(this)

    /**
     * Code-only constructor: no preset checked button and a vertical orientation.
     */
    constructor(context: Context?) : super(context) {
        orientation = VERTICAL
        installHierarchyListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Reads the checkedButton and orientation attributes, with radioButtonStyle as the default
        // style attribute.
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.FeedbackCompoundFrameLayoutRadioGroup,
            android.R.attr.radioButtonStyle,
            0
        )

        val value: Int = attributes.getResourceId(
            R.styleable.FeedbackCompoundFrameLayoutRadioGroup_android_checkedButton,
            View.NO_ID
        )
        // Only a real id is kept here; the matching child is checked later in onFinishInflate,
        // once the children exist.
        if (value != View.NO_ID) {
            checkedId = value
        }

        orientation = attributes
            .getInt(
                R.styleable.FeedbackCompoundFrameLayoutRadioGroup_android_orientation,
                LinearLayout.VERTICAL
            )

        attributes.recycle()

        // Without this, added children would never be wired to the checked-change handler.
        installHierarchyListener()
    }

    fun setOnFirstChangeListener(onFirstChangeListener: OnFirstChangeListener) {
        firstChangeListener = onFirstChangeListener
    }

    /**
     * Unchecks the recorded child, then checks the one with the given id; View.NO_ID just clears
     * the selection. Example: checkedId 5, check(7) sets child 5 unchecked and child 7 checked,
     * and checkedId becomes 7; calling check(7) again returns at once.
     */
    fun check(id: Int) {
        // NO_ID is excluded from the early return, so check(View.NO_ID) still clears an existing
        // selection.
        if (id != View.NO_ID && id == checkedId) {
            return
        }

        if (checkedId != View.NO_ID) {
            val compoundView = findViewById<View>(checkedId)
            if (compoundView is CheckableFrameLayout) {
                compoundView.isChecked = false
            }
        }

        if (id != View.NO_ID) {
            // An id that is not found, or that belongs to a non-checkable view, is still recorded
            // in checkedId below.
            val compoundView = findViewById<View>(id)
            if (compoundView is CheckableFrameLayout) {
                compoundView.isChecked = true
            }
        }

        setCheckedId(id)
    }

    private fun setCheckedId(id: Int) {
        checkedId = id
    }

    /**
     * Calls the superclass setter directly, because this class's override only sets the delegate.
     */
    fun installHierarchyListener() {
        super.setOnHierarchyChangeListener(hierarchyListener)
    }

    /**
     * A child that arrives already checked takes over the selection: the recorded child is
     * unchecked with callbacks suppressed, and checkedId becomes the new child's id. This runs
     * before super.addView, so the new child is not yet wired to the handler.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is CheckableFrameLayout) {
            if (child.isChecked) {
                suppressCallbacks = true
                if (checkedId != View.NO_ID) {
                    val compoundView = findViewById<View>(checkedId)
                    if (compoundView is CheckableFrameLayout) {
                        compoundView.isChecked = false
                    }
                }
                suppressCallbacks = false
                setCheckedId(child.getId())
            }
        }
        super.addView(child, index, params)
    }

    /**
     * Applies a checkedButton id read from XML now that the inflated children can be found;
     * callbacks are suppressed, so this setup neither fires OnFirstChangeListener nor clears the
     * selection.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        if (checkedId != View.NO_ID) {
            suppressCallbacks = true

            val compoundView = findViewById<View>(checkedId)
            if (compoundView is CheckableFrameLayout) {
                compoundView.isChecked = true
            }

            suppressCallbacks = false
            setCheckedId(checkedId)
        }
    }

    /**
     * The internal handler keeps wiring children and then forwards each event to this listener.
     */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener) {
        hierarchyListener.delegate = listener
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return RadioGroupLayoutParams(context, attrs)
    }

    /**
     * Only RadioGroupLayoutParams are accepted as valid for children.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is RadioGroupLayoutParams
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return RadioGroupLayoutParams()
    }

    override fun getAccessibilityClassName(): CharSequence {
        return CompoundFrameLayoutRadioGroup::class.java.name
    }

    interface OnCheckedChangeListener

    private class CheckedChangeHandler(
        private val group: CompoundFrameLayoutRadioGroup,
    ) : CompoundFrameLayout.OnCheckedChangeListener {
        /**
         * Unless suppressed, it notifies OnFirstChangeListener when nothing is recorded and
         * unchecks the recorded child. It then records the changed child's id if it became
         * checked, or NO_ID if it became unchecked. Example: checkedId 5 and child 7 reports true,
         * so child 5 is set unchecked and checkedId becomes 7.
         */
        override fun onCheckedChanged(
            compoundFrameLayout: CompoundFrameLayout,
            isChecked: Boolean,
        ) {
            if (group.suppressCallbacks) {
                return
            }

            if (group.checkedId == View.NO_ID) {
                group.firstChangeListener?.onFirstChange()
            }

            // Keeps the unchecking below from re-entering this handler.
            group.suppressCallbacks = true

            if (group.checkedId != View.NO_ID) {
                val compoundView = group.findViewById<View>(group.checkedId)
                if (compoundView is CheckableFrameLayout) {
                    compoundView.isChecked = false
                }
            }

            group.suppressCallbacks = false
            group.setCheckedId(
                if (isChecked) {
                    compoundFrameLayout.getId()
                } else {
                    View.NO_ID
                }
            )
        }
    }

    private class HierarchyChangeHandler(
        private val group: CompoundFrameLayoutRadioGroup,
    ) : OnHierarchyChangeListener {
        var delegate: OnHierarchyChangeListener? = null

        /**
         * Only direct checkable children are wired, and a missing id is generated because
         * selection is tracked by id; the delegate hears about every child either way.
         */
        override fun onChildViewAdded(parent: View, child: View) {
            if (parent === group && child is CheckableFrameLayout) {
                if (child.getId() == View.NO_ID) {
                    child.setId(ViewCompat.generateViewId())
                }
                child.setOnCheckedChangeWidgetListener(group.checkedChangeListener)
            }

            delegate?.onChildViewAdded(parent, child)
        }

        /**
         * Detaches the handler from a removed checkable child before forwarding to the delegate.
         */
        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent === group && child is CheckableFrameLayout) {
                child.setOnCheckedChangeWidgetListener(null)
            }

            delegate?.onChildViewRemoved(parent, child)
        }
    }

    class RadioGroupLayoutParams : LinearLayout.LayoutParams {
        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs)

        constructor() : super(
            WRAP_CONTENT,
            WRAP_CONTENT
        )

        /**
         * A missing layout_width or layout_height falls back to WRAP_CONTENT rather than being
         * required.
         */
        override fun setBaseAttributes(
            a: TypedArray,
            widthAttr: Int,
            heightAttr: Int,
        ) {
            width = if (a.hasValue(widthAttr)) {
                a.getLayoutDimension(widthAttr, "layout_width")
            } else {
                WRAP_CONTENT
            }

            height = if (a.hasValue(heightAttr)) {
                a.getLayoutDimension(heightAttr, "layout_height")
            } else {
                WRAP_CONTENT
            }
        }
    }

    fun interface OnFirstChangeListener {
        fun onFirstChange()
    }

    /**
     * The id recorded by the group, or View.NO_ID when nothing is checked.
     */
    val checkedRadioButtonId: Int
        get() = checkedId

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {}
}
