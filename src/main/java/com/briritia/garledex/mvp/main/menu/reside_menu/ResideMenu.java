/*
 * Wraps the activity's content in a frame and scales that frame toward a pivot right of the
 * screen, which reveals the menu scroll view on its left. The constructor inflates the menu layout
 * and adds the twelve items, which the getters return. attachToActivity must then run to move the
 * window's content into the frame. dispatchTouchEvent sees every gesture: a rightward swipe that
 * starts outside the ignored views opens the menu. While the menu is open, touches on the shrunk
 * content are swallowed and a tap closes it. openMenu and closeMenu change the opened flag, the
 * menu's visibility and the content's scale together, and they notify the listener.
 */
package com.briritia.garledex.mvp.main.menu.reside_menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briritia.garledex.R;
import com.briritia.garledex.common.MaterialIntroView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer that lies behind the activity's content: opening it shrinks the content and moves it to
 * the right, so the menu shows on the left. A tap on the shrunk content or a call to closeMenu()
 * brings the content back; a swipe to the right outside the ignored views opens it.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;

    /** The content is scaled around a point right of the screen, which pushes it to the right. */
    private static final float PIVOT_X_FACTOR = 1.5f;
    /**
     * Milliseconds, used for both the open and the close animation.
     */
    private static final long ANIMATION_DURATION = 250;

    public EditText phoneEtx;
    public TextView tarifDaysTv;
    public TextView tarifCheckCount;

    private final FrameLayout viewActivity;
    private final ScrollView scrollViewMenu;
    private final View layoutTariffInfo;
    private final View layoutGiveaway;
    private final TextView giveaway;
    private final View showIntroImage;

    private final ResideMenuItem searchAutoItem;
    private final ResideMenuItem marketItem;
    private final ResideMenuItem tariffsItem;
    private final ResideMenuItem favoriteItem;
    private final ResideMenuItem checkAutoItem;
    private final ResideMenuItem belowMarketItem;
    private final ResideMenuItem evaluationItem;
    private final ResideMenuItem hiddenAdvertItem;
    private final ResideMenuItem creditItem;
    private final ResideMenuItem settingsItem;
    private final ResideMenuItem chatItem;
    private final ResideMenuItem exitItem;

    /**
     * Views where a swipe must not open the menu; filled by addIgnoredView.
     */
    private final List<View> ignoredViews = new ArrayList<>();
    private MaterialIntroView materialIntroView;
    private OnMenuListener menuListener;
    /**
     * Scale of the open content, 0.5 unless setScaleValue changes it; onSizeChanged also uses it
     * to size the menu width.
     */
    private float scaleValue = 0.5f;
    private boolean opened = false;
    private boolean scrollingEnabled = true;

    /**
     * Gesture state kept from ACTION_DOWN until the next one: the raw start point, whether the
     * gesture began on an ignored view, and whether it already opened the menu.
     */
    private float downX;
    private float downY;
    private boolean downOnIgnoredView;
    private boolean swipeHandled;
    /**
     * Four touch slops, so a rightward drag must go well past the system drag threshold; e.g. a
     * slop of 8 px needs more than 32 px.
     */
    private final int swipeDistance;

    public ResideMenu(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.residemenu, this);
        scrollViewMenu = findViewById(R.id.sv_menu_holder);
        phoneEtx = findViewById(R.id.phoneEtx);
        tarifDaysTv = findViewById(R.id.tv_tarif_days);
        tarifCheckCount = findViewById(R.id.tv_tarif_check_count);
        layoutTariffInfo = findViewById(R.id.layout_tariff_info);
        layoutGiveaway = findViewById(R.id.layout_giveaway);
        giveaway = findViewById(R.id.tv_giveaway);
        showIntroImage = findViewById(R.id.img_show_intro);

        // Items are added in this order, so the menu lists them top to bottom the same way.
        LinearLayout items = findViewById(R.id.layout_left_menu);
        searchAutoItem = addItem(activity, items, R.drawable.ic_m_find, R.string.search_auto_menu);
        marketItem = addItem(activity, items, R.drawable.ic_m_car, R.string.market);
        tariffsItem = addItem(activity, items, R.drawable.ic_m_rates, R.string.rates);
        favoriteItem = addItem(activity, items, R.drawable.ic_menu_star, R.string.favotites);
        checkAutoItem = addItem(activity, items, R.drawable.ic_m_search_by_database, R.string.check_auto);
        belowMarketItem = addItem(activity, items, R.drawable.ic_below_market, R.string.bellow_market_text);
        evaluationItem = addItem(activity, items, R.drawable.ic_evaluate, R.string.evaluate);
        hiddenAdvertItem = addItem(activity, items, R.drawable.ic_m_hidden, R.string.hidden_adverts);
        creditItem = addItem(activity, items, R.drawable.ic_percent, R.string.credit_text);
        settingsItem = addItem(activity, items, R.drawable.ic_m_setting, R.string.settings);
        chatItem = addItem(activity, items, R.drawable.ic_chat, R.string.chat);
        exitItem = addItem(activity, items, R.drawable.ic_m_exit, R.string.log_out);

        // While scrolling is off, drags on the menu are swallowed; taps still reach the items.
        scrollViewMenu.setOnTouchListener((v, event) -> !scrollingEnabled);

        // Holds the activity's content; scaling this one frame scales the whole screen content.
        viewActivity = new FrameLayout(activity);
        swipeDistance = ViewConfiguration.get(activity).getScaledTouchSlop() * 4;
        // The menu starts hidden, matching opened being false.
        scrollViewMenu.setVisibility(GONE);
    }

    private ResideMenuItem addItem(Context context, LinearLayout parent, int icon, int title) {
        ResideMenuItem item = new ResideMenuItem(context, icon, title);
        parent.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /**
     * Moves the activity's content into this menu, which takes the content's place in the window.
     */
    public void attachToActivity(Activity activity) {
        // Child 0 of the decor view is taken as the content, and the menu goes back in at index 0,
        // so any other decor children keep their order.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeViewAt(0);
        viewActivity.addView(content);
        addView(viewActivity);
        decor.addView(this, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The menu takes the width left free by the shrunk content.
        ViewGroup.LayoutParams params = scrollViewMenu.getLayoutParams();
        // E.g. with width 1080 and scale 0.5: 1080 × 1.5 × 0.5 = 810 px, the same as the scaled
        // content's left edge, pivot × (1 − scale).
        params.width = (int) (w * PIVOT_X_FACTOR * (1 - scaleValue));
        // The new width is applied in a posted runnable, after this callback returns.
        post(() -> scrollViewMenu.setLayoutParams(params));
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public void setMaterialIntroView(MaterialIntroView materialIntroView) {
        this.materialIntroView = materialIntroView;
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Takes effect on the next openMenu and the next size change; a menu that is already open
     * keeps its current scale.
     */
    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /**
     * The pivot is set from the current size each time, half a width right of the screen and at
     * mid-height. The listener is told right away, before the animation ends.
     */
    public void openMenu(int direction) {
        opened = true;
        scrollViewMenu.setVisibility(VISIBLE);
        viewActivity.setPivotX(getWidth() * PIVOT_X_FACTOR);
        viewActivity.setPivotY(getHeight() * 0.5f);
        viewActivity.animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(ANIMATION_DURATION).start();
        if (menuListener != null) menuListener.openMenu();
    }

    /**
     * Keeps the pivot from openMenu, so the content grows back along the same path; the menu
     * disappears at once, not after the animation.
     */
    public void closeMenu() {
        opened = false;
        scrollViewMenu.setVisibility(GONE);
        viewActivity.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION).start();
        if (menuListener != null) menuListener.closeMenu();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Sets the flag that the menu's touch listener reads.
     */
    public void isScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public void scrollToMenuPosition(int x, int y) {
        scrollViewMenu.smoothScrollTo(x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the start point does not depend on how the content is
                // scaled.
                downX = ev.getRawX();
                downY = ev.getRawY();
                downOnIgnoredView = isInIgnoredView(ev);
                swipeHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Opens at most once per gesture and only for a mostly horizontal rightward drag;
                // with a 32 px threshold, dx 40 and dy 10 opens it, while dx 40 and dy 50 does
                // not.
                if (!opened && !downOnIgnoredView && !swipeHandled
                        && dx > swipeDistance && Math.abs(dx) > Math.abs(dy)) {
                    swipeHandled = true;
                    openMenu(DIRECTION_LEFT);
                }
                break;
            default:
                break;
        }
        // Checked after the swipe logic, so the event that opened the menu is already swallowed
        // when it lies on the content.
        if (opened && isOnContent(ev)) {
            // The shrunk content takes no touches: a tap on it closes the menu, unless an intro
            // hint is on screen.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && !swipeHandled
                    && (materialIntroView == null || !materialIntroView.isShown())) {
                // The swipeHandled check keeps the lift of the swipe that opened the menu from
                // closing it again.
                closeMenu();
            }
            // Consuming the event keeps it from every view inside the shrunk content.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Bounds of the scaled content, taken from its pivot and current scale, so they follow the
     * animation; with width 1080, pivot 1620 and scale 0.5, left is 810 and right is 1350.
     */
    private boolean isOnContent(MotionEvent ev) {
        float left = viewActivity.getPivotX() * (1 - viewActivity.getScaleX());
        float top = viewActivity.getPivotY() * (1 - viewActivity.getScaleY());
        float right = left + viewActivity.getWidth() * viewActivity.getScaleX();
        float bottom = top + viewActivity.getHeight() * viewActivity.getScaleY();
        return ev.getX() >= left && ev.getX() <= right && ev.getY() >= top && ev.getY() <= bottom;
    }

    /**
     * Hit-tests the raw point against each ignored view's visible rectangle on screen; null views
     * and views with no visible part are skipped.
     */
    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view != null && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    public View getSearchAutoItem() {
        return searchAutoItem;
    }

    public View getMarketItem() {
        return marketItem;
    }

    public View getTariffsItem() {
        return tariffsItem;
    }

    public View getFavoriteItem() {
        return favoriteItem;
    }

    public View getCheckAutoItem() {
        return checkAutoItem;
    }

    public View getSettingsItem() {
        return settingsItem;
    }

    /** The "below market" item is where a car is added, so both names give it. */
    public View getAddCarItem() {
        return belowMarketItem;
    }

    public View getBelowMarketItem() {
        return belowMarketItem;
    }

    public View getHiddenAdvertItem() {
        return hiddenAdvertItem;
    }

    public View getEvaluationItem() {
        return evaluationItem;
    }

    public View getCredit() {
        return creditItem;
    }

    public View getChatItem() {
        return chatItem;
    }

    public View getExitItem() {
        return exitItem;
    }

    public View getLayoutTariffInfo() {
        return layoutTariffInfo;
    }

    public View getLayoutGiveaway() {
        return layoutGiveaway;
    }

    public TextView getGiveaway() {
        return giveaway;
    }

    public View getShowIntroImage() {
        return showIntroImage;
    }

    /**
     * Called from openMenu and closeMenu as each animation starts.
     */
    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }
}
