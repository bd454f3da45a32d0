/*
 * Holds an Activity reference in a single read-only property.
 */
package xyz.dramenia.ui

import android.app.Activity

class ActivityWrapper(val activity: Activity)
