package com.briritia.garledex.mvp.main.menu

/**
 * Runs after the tariffs hint: the walkthrough goes on with the favorites part, which ends by
 * giving the menu back.
 */
class TariffIntroDone(val parent: TariffIntroStep) : () -> Unit {

    override fun invoke() {
        // The activity is reached four parents up the intro chain.
        ShowDemoFavoritesIntro(parent.parent.parent.parent.activity).invoke()
    }

}
