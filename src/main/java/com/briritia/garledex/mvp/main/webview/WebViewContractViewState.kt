/*
 * Stands between the presenter and its attached views. Each openWebPage call becomes a command
 * that passes through viewCommands' beforeApply and afterApply, and is forwarded to every attached
 * view.
 */
package com.briritia.garledex.mvp.main.webview

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.SkipStrategy

class `WebViewContract$View$$State` : MvpViewState<WebViewContract.View>(), WebViewContract.View {

    inner class OpenWebPageCommand(
        val redirectUrl: String
    ) : ViewCommand<WebViewContract.View>("openWebPage", SkipStrategy::class.java) {
        override fun apply(view: WebViewContract.View) = view.openWebPage(redirectUrl)
    }

    override fun openWebPage(redirectUrl: String) {
        OpenWebPageCommand(redirectUrl).let { command ->
            viewCommands.beforeApply(command)

            // SkipStrategy keeps no copy, so a page requested while no view is attached is lost.
            if (hasNotView()) return

            views.forEach { it.openWebPage(redirectUrl) }

            viewCommands.afterApply(command)
        }
    }
}
