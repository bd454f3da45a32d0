/*
 * Assembles a StateListDrawable from optional drawables for the pressed, disabled and selected
 * states, skipping any left null, with a transparent fallback for all other states.
 */
package xyz.dramenia.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public final class BackgroundBuilder {

  public Drawable pressedDrawable;
  public Drawable disabledDrawable;
  public Drawable selectedDrawable;
  public Drawable defaultDrawable;

  public BackgroundBuilder() {
    defaultDrawable = new ColorDrawable(Color.TRANSPARENT);
  }

  /**
   * The order of addState matters because the first matching entry wins: a view that is both
   * pressed and selected shows pressedDrawable, and the wildcard added last shows only when no
   * earlier state matches.
   */
  public StateListDrawable buildStateList() {
    StateListDrawable stateListDrawable = new StateListDrawable();
    if (pressedDrawable != null) {
      stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
    }
    if (disabledDrawable != null) {
      stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
    }
    if (selectedDrawable != null) {
      stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
    }
    stateListDrawable.addState(StateSet.WILD_CARD, defaultDrawable);
    return stateListDrawable;
  }
}
