package xyz.dramenia.ui;

/**
 * Style lookups. Colors come as UxFbColorProvider, text as TextStyle and sizes as DimensionStyle.
 * isDarkTheme is the only plain flag.
 */
public interface DesignTokens {

    UxFbColorProvider getErrorStyle();

    TextStyle getTheme();

    UxFbColorProvider getTextStyle();

    UxFbColorProvider getBackgroundStyle();

    TextStyle getButtonStyle();

    TextStyle getFooterStyle();

    UxFbColorProvider getCloseStyle();

    TextStyle getTitleTextStyle();

    UxFbColorProvider getIconColor();

    UxFbColorProvider getHintColor();

    UxFbColorProvider getBorderColor();

    UxFbColorProvider getAccentColor();

    boolean isDarkTheme();

    DimensionStyle getCornerSize();

    UxFbColorProvider getDividerColor();

    UxFbColorProvider getSelectedColor();

    TextStyle getBodyTextStyle();

    UxFbColorProvider getInputColor();

    DimensionStyle getBorderSize();

    UxFbColorProvider getButtonColor();

    UxFbColorProvider getButtonTextColor();

    UxFbColorProvider getLinkColor();

    UxFbColorProvider getTitleColor();

    UxFbColorProvider getDisabledColor();
}
