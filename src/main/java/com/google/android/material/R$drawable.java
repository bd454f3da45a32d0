/*
 * Declares 180 named int constants, sorted alphabetically by name, with values that rise as the
 * names do, so each value is unique within the class and all of them lie above every value in
 * R$animator. Unlike that class, the run is not contiguous: values climb by one inside most name
 * groups but jump between several groups, so no value can be derived from a neighbour by adding an
 * offset. The class holds no state or logic, and as compile-time constants the values are inlined
 * into reading classes, which must be recompiled whenever a number here changes.
 */
package com.google.android.material;

/**
 * Abstract and made only of static final fields, so code reads entries as R$drawable.name and
 * cannot create an instance with new.
 */
public abstract class R$drawable
{
    /**
     * First and lowest value, 2131165269, which is 327733 above the last R$animator value
     * 2130837536, so the two tables occupy separate numeric ranges and a value from one cannot
     * equal a value from the other.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165269;
    public static final int abc_action_bar_item_background_material = 2131165270;
    public static final int abc_btn_borderless_material = 2131165271;
    public static final int abc_btn_check_material = 2131165272;
    public static final int abc_btn_check_material_anim = 2131165273;
    /**
     * Values follow name order rather than meaning: 'm' sorts before 't', so
     * abc_btn_check_material_anim (2131165273) comes just before abc_btn_check_to_on_mtrl_000
     * (2131165274).
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165274;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165275;
    public static final int abc_btn_colored_material = 2131165276;
    public static final int abc_btn_default_mtrl_shape = 2131165277;
    public static final int abc_btn_radio_material = 2131165278;
    public static final int abc_btn_radio_material_anim = 2131165279;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165280;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165281;
    /**
     * These two sort after the abc_btn_radio_ fields because 'switch' follows 'radio', which gives
     * them 2131165282 and 2131165283.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165282;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165283;
    public static final int abc_cab_background_internal_bg = 2131165284;
    public static final int abc_cab_background_top_material = 2131165285;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165286;
    public static final int abc_control_background_material = 2131165287;
    public static final int abc_dialog_material_background = 2131165288;
    public static final int abc_edit_text_material = 2131165289;
    public static final int abc_ic_ab_back_material = 2131165290;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165291;
    public static final int abc_ic_clear_material = 2131165292;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165293;
    public static final int abc_ic_go_search_api_material = 2131165294;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165295;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165296;
    public static final int abc_ic_menu_overflow_material = 2131165297;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165298;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165299;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165300;
    public static final int abc_ic_search_api_material = 2131165301;
    public static final int abc_ic_voice_search_api_material = 2131165302;
    public static final int abc_item_background_holo_dark = 2131165303;
    public static final int abc_item_background_holo_light = 2131165304;
    public static final int abc_list_divider_material = 2131165305;
    public static final int abc_list_divider_mtrl_alpha = 2131165306;
    public static final int abc_list_focused_holo = 2131165307;
    public static final int abc_list_longpressed_holo = 2131165308;
    public static final int abc_list_pressed_holo_dark = 2131165309;
    public static final int abc_list_pressed_holo_light = 2131165310;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165311;
    public static final int abc_list_selector_background_transition_holo_light = 2131165312;
    public static final int abc_list_selector_disabled_holo_dark = 2131165313;
    public static final int abc_list_selector_disabled_holo_light = 2131165314;
    public static final int abc_list_selector_holo_dark = 2131165315;
    public static final int abc_list_selector_holo_light = 2131165316;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165317;
    public static final int abc_popup_background_mtrl_mult = 2131165318;
    public static final int abc_ratingbar_indicator_material = 2131165319;
    public static final int abc_ratingbar_material = 2131165320;
    public static final int abc_ratingbar_small_material = 2131165321;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165322;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165323;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165324;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165325;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165326;
    public static final int abc_seekbar_thumb_material = 2131165327;
    public static final int abc_seekbar_tick_mark_material = 2131165328;
    public static final int abc_seekbar_track_material = 2131165329;
    public static final int abc_spinner_mtrl_am_alpha = 2131165330;
    public static final int abc_spinner_textfield_background_material = 2131165331;
    public static final int abc_star_black_48dp = 2131165332;
    public static final int abc_star_half_black_48dp = 2131165333;
    public static final int abc_switch_thumb_material = 2131165334;
    public static final int abc_switch_track_mtrl_alpha = 2131165335;
    public static final int abc_tab_indicator_material = 2131165336;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165337;
    public static final int abc_text_cursor_material = 2131165338;
    public static final int abc_text_select_handle_left_mtrl = 2131165339;
    public static final int abc_text_select_handle_middle_mtrl = 2131165340;
    public static final int abc_text_select_handle_right_mtrl = 2131165341;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165342;
    public static final int abc_textfield_default_mtrl_alpha = 2131165343;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165344;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165345;
    public static final int abc_textfield_search_material = 2131165346;
    public static final int abc_vector_test = 2131165347;
    /**
     * Here the sequence jumps: abc_vector_test is 2131165347 and this field is 2131165381, a step
     * of 34, so code that walks the table by incrementing from a known value would land on numbers
     * that no field in this class holds.
     */
    public static final int avd_hide_password = 2131165381;
    public static final int avd_show_password = 2131165382;
    /**
     * Another gap, of 4, after avd_show_password at 2131165382; the eight btn_ fields from here on
     * are then consecutive, from 2131165386 to 2131165393.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165386;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165387;
    public static final int btn_checkbox_unchecked_mtrl = 2131165388;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165389;
    public static final int btn_radio_off_mtrl = 2131165390;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165391;
    public static final int btn_radio_on_mtrl = 2131165392;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165393;
    /**
     * The design_ fields start 22 above the last btn_ value (2131165393 to 2131165415) and run
     * consecutively through 2131165419.
     */
    public static final int design_fab_background = 2131165415;
    public static final int design_ic_visibility = 2131165416;
    public static final int design_ic_visibility_off = 2131165417;
    public static final int design_password_eye = 2131165418;
    public static final int design_snackbar_background = 2131165419;
    /**
     * The first four ic_ fields are sparse, at 2131165474, 2131165521, 2131165524 and 2131165568,
     * so their order in the file gives no spacing that can be relied on.
     */
    public static final int ic_arrow_back_black_24 = 2131165474;
    public static final int ic_clear_black_24 = 2131165521;
    public static final int ic_clock_black_24dp = 2131165524;
    public static final int ic_keyboard_black_24dp = 2131165568;
    /**
     * The three ic_m3_chip_ fields are consecutive (2131165585 to 2131165587), and the four
     * ic_mtrl_ fields after a gap of 5 also run consecutively from 2131165592 to 2131165595.
     */
    public static final int ic_m3_chip_check = 2131165585;
    public static final int ic_m3_chip_checked_circle = 2131165586;
    public static final int ic_m3_chip_close = 2131165587;
    public static final int ic_mtrl_checked_circle = 2131165592;
    public static final int ic_mtrl_chip_checked_black = 2131165593;
    public static final int ic_mtrl_chip_checked_circle = 2131165594;
    public static final int ic_mtrl_chip_close_circle = 2131165595;
    public static final int ic_search_black_24 = 2131165625;
    /**
     * After ic_search_black_24 at 2131165625 the values jump by 99 to 2131165724; from here the
     * m3_ and material_ fields form one unbroken run of 21 values ending at 2131165744.
     */
    public static final int m3_appbar_background = 2131165724;
    public static final int m3_avd_hide_password = 2131165725;
    public static final int m3_avd_show_password = 2131165726;
    public static final int m3_password_eye = 2131165727;
    public static final int m3_popupmenu_background_overlay = 2131165728;
    public static final int m3_radiobutton_ripple = 2131165729;
    public static final int m3_selection_control_ripple = 2131165730;
    public static final int m3_tabs_background = 2131165731;
    public static final int m3_tabs_line_indicator = 2131165732;
    public static final int m3_tabs_rounded_line_indicator = 2131165733;
    public static final int m3_tabs_transparent_background = 2131165734;
    public static final int material_cursor_drawable = 2131165735;
    public static final int material_ic_calendar_black_24dp = 2131165736;
    public static final int material_ic_clear_black_24dp = 2131165737;
    public static final int material_ic_edit_black_24dp = 2131165738;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165739;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165740;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165741;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165742;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165743;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165744;
    /**
     * A gap of 3 separates the last material_ value, 2131165744, from this field at 2131165747;
     * after it, every field through notify_panel_notification_icon_bg takes the next integer, 50
     * fields ending at 2131165796.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131165747;
    public static final int mtrl_checkbox_button = 2131165748;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131165749;
    public static final int mtrl_checkbox_button_icon = 2131165750;
    /**
     * Sorting is by plain character order: _icon_checked_indeterminate (2131165751) precedes
     * _icon_checked_unchecked (2131165752) because 'i' sorts before 'u'.
     */
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165751;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165752;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165753;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165754;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165755;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165756;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131165757;
    public static final int mtrl_dialog_background = 2131165758;
    public static final int mtrl_dropdown_arrow = 2131165759;
    public static final int mtrl_ic_arrow_drop_down = 2131165760;
    public static final int mtrl_ic_arrow_drop_up = 2131165761;
    public static final int mtrl_ic_cancel = 2131165762;
    public static final int mtrl_ic_check_mark = 2131165763;
    public static final int mtrl_ic_checkbox_checked = 2131165764;
    public static final int mtrl_ic_checkbox_unchecked = 2131165765;
    public static final int mtrl_ic_error = 2131165766;
    public static final int mtrl_ic_indeterminate = 2131165767;
    public static final int mtrl_navigation_bar_item_background = 2131165768;
    public static final int mtrl_popupmenu_background = 2131165769;
    public static final int mtrl_popupmenu_background_overlay = 2131165770;
    /**
     * Ten mtrl_switch_thumb fields occupy 2131165771 to 2131165780; mtrl_switch_thumb itself comes
     * first because a name that is a prefix of another sorts before it.
     */
    public static final int mtrl_switch_thumb = 2131165771;
    public static final int mtrl_switch_thumb_checked = 2131165772;
    public static final int mtrl_switch_thumb_checked_pressed = 2131165773;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131165774;
    public static final int mtrl_switch_thumb_pressed = 2131165775;
    public static final int mtrl_switch_thumb_pressed_checked = 2131165776;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131165777;
    public static final int mtrl_switch_thumb_unchecked = 2131165778;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131165779;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131165780;
    public static final int mtrl_switch_track = 2131165781;
    public static final int mtrl_switch_track_decoration = 2131165782;
    public static final int mtrl_tabs_default_indicator = 2131165783;
    /**
     * Counting continues across the prefix change with no break, so navigation_empty_icon is
     * exactly one past mtrl_tabs_default_indicator at 2131165783.
     */
    public static final int navigation_empty_icon = 2131165784;
    public static final int notification_action_background = 2131165785;
    public static final int notification_bg = 2131165786;
    public static final int notification_bg_low = 2131165787;
    public static final int notification_bg_low_normal = 2131165788;
    public static final int notification_bg_low_pressed = 2131165789;
    public static final int notification_bg_normal = 2131165790;
    public static final int notification_bg_normal_pressed = 2131165791;
    public static final int notification_icon_background = 2131165792;
    public static final int notification_template_icon_bg = 2131165793;
    public static final int notification_template_icon_low_bg = 2131165794;
    public static final int notification_tile_bg = 2131165795;
    public static final int notify_panel_notification_icon_bg = 2131165796;
    /**
     * The last gap: notify_panel_notification_icon_bg is 2131165796 and this field is 2131165803,
     * a step of 7.
     */
    public static final int test_level_drawable = 2131165803;
    public static final int tooltip_frame_dark = 2131165804;
    /**
     * Final and highest value, 2131165805; in all 180 fields each value is greater than the one
     * before it, which is what keeps every value in the class unique.
     */
    public static final int tooltip_frame_light = 2131165805;
}
