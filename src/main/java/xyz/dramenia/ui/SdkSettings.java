/*
 * Read access to display settings such as colours, sizes, title, page count, start and end styles
 * and three flags; position is the only value that can be set.
 */
package xyz.dramenia.ui;

public interface SdkSettings {

    int getColor();

    int getMargin();

    int getPosition();

    int getPadding();

    String getTitle();

    int getPageCount();

    int getHeight();

    int getTextColor();

    int getWidth();

    boolean isCancelable();

    boolean isVisible();

    boolean isEnabled();

    void setPosition(int position);

    UxFbColorProvider getStartStyle();

    UxFbColorProvider getEndStyle();
}
