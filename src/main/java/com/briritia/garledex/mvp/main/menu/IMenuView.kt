/*
 * View contract: add or remove change callbacks (sender, optional param) and refresh all
 * fragments.
 */
package com.briritia.garledex.mvp.main.menu

interface IMenuView {

    fun addGlobalChangeListener(listener: ((sender: Any, param: Any?) -> Unit))

    fun removeGlobalChangeListener(listener: (sender: Any, param: Any?) -> Unit)

    fun refreshAllFragments(sender: Any, param: Any? = null)

}
