/*
 * Handles a click by asking the presenter to check auth and fetch user info, then opens
 * WebViewActivity with the action button's URL and the title view's current text.
 */
package com.briritia.garledex.mvp.main.menu

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.briritia.garledex.data.menu.models.MenuSettingsModel
import com.briritia.garledex.mvp.main.webview.WebViewActivity

internal class ShowActionButtonListener(
        private val titleView: TextView,
        private val activity: MainActivity,
        private val menuSettingsModel: MenuSettingsModel
) : View.OnClickListener{

    override fun onClick(v: View?) {
        activity.presenter.checkAuth()
        activity.presenter.getUserInfo()
        activity.startActivity(Intent(activity, WebViewActivity::class.java)
                .putExtra("url", menuSettingsModel.actionButton?.url)
                .putExtra("title", titleView.text.toString()))
    }
}
