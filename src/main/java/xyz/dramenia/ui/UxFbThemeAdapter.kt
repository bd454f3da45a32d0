/*
 * Exposes a UxFbTheme through the DesignTokens interface. Each colour becomes a UxFbColorProvider,
 * each font a FontWrapper and the two radii PixelDimen values, while the navigation-bar flag
 * passes through as it is. Every accessor builds its wrapper from the current theme at call time,
 * so assigning a new theme changes what later calls return.
 */
package xyz.dramenia.ui

import ru.ixrenia.pub.sdk.UxFbTheme

class UxFbThemeAdapter(var theme: UxFbTheme) : DesignTokens {
    override fun bgColor() = UxFbColorProvider(theme.bgColor)

    override fun iconColor() = UxFbColorProvider(theme.iconColor)

    override fun mainColor() = UxFbColorProvider(theme.mainColor)

    override fun errorColorPrimary() = UxFbColorProvider(theme.errorColorPrimary)

    override fun errorColorSecondary() = UxFbColorProvider(theme.errorColorSecondary)

    override fun inputBgColor() = UxFbColorProvider(theme.inputBgColor)

    override fun inputBorderColor() = UxFbColorProvider(theme.inputBorderColor)

    override fun controlIconColor() = UxFbColorProvider(theme.controlIconColor)

    override fun controlBgColor() = UxFbColorProvider(theme.controlBgColor)

    override fun controlBgColorActive() = UxFbColorProvider(theme.controlBgColorActive)

    override fun btnBgColor() = UxFbColorProvider(theme.btnBgColor)

    override fun btnBgColorActive() = UxFbColorProvider(theme.btnBgColorActive)

    override fun btnTextColor() = UxFbColorProvider(theme.btnTextColor)

    override fun text01Color() = UxFbColorProvider(theme.text01Color)

    override fun text02Color() = UxFbColorProvider(theme.text02Color)

    override fun text03Color() = UxFbColorProvider(theme.text03Color)

    override fun fontP1()= FontWrapper(theme.fontP1)

    override fun fontP2()= FontWrapper(theme.fontP2)

    override fun fontBtn()= FontWrapper(theme.fontBtn)

    override fun fontH1()= FontWrapper(theme.fontH1)

    override fun fontH2()= FontWrapper(theme.fontH2)

    override fun btnBorderRadius() = PixelDimen(theme.btnBorderRadius)

    /**
     * FeedbackPopup resolves this value into the corner radius of the form card.
     */
    override fun formBorderRadius()= PixelDimen(theme.formBorderRadius)

    /**
     * FeedbackPopup passes this flag to both status-bar calls on the dialog window.
     */
    override fun lightNavigationBar() = theme.lightNavigationBar
}
