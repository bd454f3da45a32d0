package xyz.dramenia.ui;

/**
 * Style lookups of the theme. Colors come as UxFbColorProvider, fonts as FontWrapper and radii as
 * PixelDimen. lightNavigationBar is the only plain flag.
 */
public interface DesignTokens {

    UxFbColorProvider bgColor();

    UxFbColorProvider iconColor();

    UxFbColorProvider mainColor();

    UxFbColorProvider errorColorPrimary();

    UxFbColorProvider errorColorSecondary();

    UxFbColorProvider inputBgColor();

    UxFbColorProvider inputBorderColor();

    UxFbColorProvider controlIconColor();

    UxFbColorProvider controlBgColor();

    UxFbColorProvider controlBgColorActive();

    UxFbColorProvider btnBgColor();

    UxFbColorProvider btnBgColorActive();

    UxFbColorProvider btnTextColor();

    UxFbColorProvider text01Color();

    UxFbColorProvider text02Color();

    UxFbColorProvider text03Color();

    FontWrapper fontP1();

    FontWrapper fontP2();

    FontWrapper fontBtn();

    FontWrapper fontH1();

    FontWrapper fontH2();

    PixelDimen btnBorderRadius();

    PixelDimen formBorderRadius();

    boolean lightNavigationBar();
}
