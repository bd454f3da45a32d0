/*
 * A Dialog for the given activity that uses the feedback popup style and keeps the settings.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.app.Dialog
import ru.ixrenia.sdk.R

internal class FeedbackPopupDialog(activity: Activity, val mSettings: LogSettings) :
    Dialog(activity, R.style.FeedbackPopupDialogStyle)
