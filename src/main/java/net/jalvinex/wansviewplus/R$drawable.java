/*
 * Maps each drawable resource name to the integer ID that Android uses to look it up, with one
 * public constant per image, shape, selector or animated drawable. Nothing here runs: the class
 * has no methods, no mutable state and no instances, so there is no call order to keep and nothing
 * is shared except the constants. A caller reads a constant and passes it to a platform API that
 * takes a drawable resource ID, such as Resources.getDrawable, View.setBackgroundResource or
 * ImageView.setImageResource. That API then resolves the ID against the resources packaged with
 * the app, so each number has to match an entry in that packaged resource table and cannot be
 * chosen or edited freely.
 */
package net.jalvinex.wansviewplus;

/**
 * The class is final and has only a private constructor, so it holds static constants and can be
 * neither instantiated nor subclassed. In Java the dollar sign is an ordinary identifier
 * character, so every reference must spell the class name exactly as R$drawable.
 */
public final class R$drawable {
  /**
   * Values start here at 0x7f080007 and rise by exactly one per field down to 0x7f0801e4. That
   * gives 0x1e4 - 0x7 + 1 = 478 distinct values for 478 fields, so no two names share an ID. Logs
   * and debuggers show the values in decimal: this first one is 2131230727 and the last is
   * 2131231204. Every value is positive, well below Integer.MAX_VALUE, and none is 0, so a 0 held
   * where one of these is expected cannot match any drawable here.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  /**
   * Each field is public static final int with a literal initializer, which makes it a
   * compile-time constant. The Java compiler copies the number into every class that reads it
   * instead of fetching it from here at run time. A value changed in this file therefore reaches
   * callers only after they are compiled again. The same rule is what lets these names appear as
   * case labels in a switch statement.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080008;

  public static final int abc_btn_borderless_material = 0x7f080009;

  /**
   * Declaration order and value order agree, and the names ascend by character code. The check
   * button shows this. abc_btn_check_material gets 0x7f08000a. The longer name ending in _anim
   * gets 0x7f08000b, because a name that is a prefix of another sorts first.
   * abc_btn_check_to_on_mtrl_000 gets 0x7f08000c, because m (109) is below t (116).
   */
  public static final int abc_btn_check_material = 0x7f08000a;

  public static final int abc_btn_check_material_anim = 0x7f08000b;

  /**
   * The digits at the end of these two names are only part of the text. The entries are simply
   * adjacent, at 0x7f08000c and 0x7f08000d, and the suffix numbers have no arithmetic link to the
   * IDs.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  /**
   * The abc_ic_ run spans 0x7f08001c to 0x7f080028, thirteen entries. It ends before
   * abc_item_background_holo_dark because the two names first differ at their sixth character,
   * where c (99) is below t (116).
   */
  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_voice_search_api_material = 0x7f080028;

  public static final int abc_item_background_holo_dark = 0x7f080029;

  public static final int abc_item_background_holo_light = 0x7f08002a;

  public static final int abc_list_divider_material = 0x7f08002b;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;

  public static final int abc_list_focused_holo = 0x7f08002d;

  public static final int abc_list_longpressed_holo = 0x7f08002e;

  public static final int abc_list_pressed_holo_dark = 0x7f08002f;

  public static final int abc_list_pressed_holo_light = 0x7f080030;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;

  public static final int abc_list_selector_holo_dark = 0x7f080035;

  public static final int abc_list_selector_holo_light = 0x7f080036;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;

  public static final int abc_popup_background_mtrl_mult = 0x7f080038;

  public static final int abc_ratingbar_indicator_material = 0x7f080039;

  public static final int abc_ratingbar_material = 0x7f08003a;

  public static final int abc_ratingbar_small_material = 0x7f08003b;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;

  public static final int abc_seekbar_thumb_material = 0x7f080041;

  public static final int abc_seekbar_tick_mark_material = 0x7f080042;

  public static final int abc_seekbar_track_material = 0x7f080043;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;

  public static final int abc_spinner_textfield_background_material = 0x7f080045;

  public static final int abc_star_black_48dp = 0x7f080046;

  public static final int abc_star_half_black_48dp = 0x7f080047;

  public static final int abc_switch_thumb_material = 0x7f080048;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;

  public static final int abc_tab_indicator_material = 0x7f08004a;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

  public static final int abc_text_cursor_material = 0x7f08004c;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;

  public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_material = 0x7f080054;

  /**
   * This is the last of the 79 entries whose names start with abc_, which fill 0x7f080007 through
   * 0x7f080055 (0x55 - 0x7 + 1 = 79). The next name continues at 0x7f080056 with no gap, so the
   * numbers do not mark where one prefix group ends and the next begins.
   */
  public static final int abc_vector_test = 0x7f080055;

  public static final int add_wait_progress_bg = 0x7f080056;

  public static final int album_state = 0x7f080057;

  public static final int angle_state = 0x7f080058;

  public static final int avd_hide_password = 0x7f080059;

  public static final int avd_show_password = 0x7f08005a;

  public static final int bg_black_gradient = 0x7f08005b;

  public static final int bg_pop_transparent = 0x7f08005c;

  public static final int bg_qr_code_rect = 0x7f08005d;

  public static final int bg_ripper_effect = 0x7f08005e;

  public static final int blue_button = 0x7f08005f;

  public static final int blue_button_disable = 0x7f080060;

  public static final int blue_button_normal = 0x7f080061;

  public static final int blue_button_pressed = 0x7f080062;

  /**
   * Nothing in this file ties one value to another, so reference each drawable by its own name.
   * Here the checked state is 0x7f080063 and the unchecked state is 0x7f080065. The
   * checked_to_unchecked entry sits between them only because of the sort. Adding 2 to the checked
   * ID happens to reach the unchecked one, but the file states no such link.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080063;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080064;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080065;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080066;

  public static final int btn_radio_off_mtrl = 0x7f080067;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080068;

  public static final int btn_radio_on_mtrl = 0x7f080069;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08006a;

  /**
   * The common_ run holds 19 entries, 0x7f08006b to 0x7f08007d. common_full_open_on_phone sorts
   * first because f precedes g. In both the icon set and the text set, the dark names come before
   * disabled, which comes before light, since a < i and d < l.
   */
  public static final int common_full_open_on_phone = 0x7f08006b;

  public static final int common_google_signin_btn_icon_dark = 0x7f08006c;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f08006d;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f08006e;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08006f;

  public static final int common_google_signin_btn_icon_disabled = 0x7f080070;

  public static final int common_google_signin_btn_icon_light = 0x7f080071;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f080072;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f080073;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080074;

  public static final int common_google_signin_btn_text_dark = 0x7f080075;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f080076;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f080077;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080078;

  public static final int common_google_signin_btn_text_disabled = 0x7f080079;

  public static final int common_google_signin_btn_text_light = 0x7f08007a;

  public static final int common_google_signin_btn_text_light_focused = 0x7f08007b;

  public static final int common_google_signin_btn_text_light_normal = 0x7f08007c;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f08007d;

  /**
   * The design_ run holds six entries, 0x7f08007e to 0x7f080083. design_ic_visibility and its _off
   * companion are adjacent, and neither ID can be computed from the other.
   */
  public static final int design_bottom_navigation_item_background = 0x7f08007e;

  public static final int design_fab_background = 0x7f08007f;

  public static final int design_ic_visibility = 0x7f080080;

  public static final int design_ic_visibility_off = 0x7f080081;

  public static final int design_password_eye = 0x7f080082;

  public static final int design_snackbar_background = 0x7f080083;

  public static final int dynamic_state = 0x7f080084;

  /**
   * The exo_ run holds 79 entries, 0x7f080085 to 0x7f0800d3. Many names differ only in a middle
   * segment. For example, the play entries under controls_, icon_, notification_ and
   * styled_controls_ are 0x7f08008a, 0x7f0800ab, 0x7f0800b8 and 0x7f0800c7. These are four
   * separate drawables, so choosing the wrong segment loads a different image rather than failing.
   */
  public static final int exo_controls_fastforward = 0x7f080085;

  public static final int exo_controls_fullscreen_enter = 0x7f080086;

  public static final int exo_controls_fullscreen_exit = 0x7f080087;

  public static final int exo_controls_next = 0x7f080088;

  public static final int exo_controls_pause = 0x7f080089;

  public static final int exo_controls_play = 0x7f08008a;

  public static final int exo_controls_previous = 0x7f08008b;

  public static final int exo_controls_repeat_all = 0x7f08008c;

  public static final int exo_controls_repeat_off = 0x7f08008d;

  public static final int exo_controls_repeat_one = 0x7f08008e;

  public static final int exo_controls_rewind = 0x7f08008f;

  public static final int exo_controls_shuffle_off = 0x7f080090;

  public static final int exo_controls_shuffle_on = 0x7f080091;

  public static final int exo_controls_vr = 0x7f080092;

  public static final int exo_edit_mode_logo = 0x7f080093;

  public static final int exo_ic_audiotrack = 0x7f080094;

  public static final int exo_ic_check = 0x7f080095;

  public static final int exo_ic_chevron_left = 0x7f080096;

  public static final int exo_ic_chevron_right = 0x7f080097;

  public static final int exo_ic_default_album_image = 0x7f080098;

  public static final int exo_ic_forward = 0x7f080099;

  public static final int exo_ic_fullscreen_enter = 0x7f08009a;

  public static final int exo_ic_fullscreen_exit = 0x7f08009b;

  public static final int exo_ic_pause_circle_filled = 0x7f08009c;

  public static final int exo_ic_play_circle_filled = 0x7f08009d;

  public static final int exo_ic_rewind = 0x7f08009e;

  public static final int exo_ic_settings = 0x7f08009f;

  public static final int exo_ic_skip_next = 0x7f0800a0;

  public static final int exo_ic_skip_previous = 0x7f0800a1;

  public static final int exo_ic_speed = 0x7f0800a2;

  public static final int exo_ic_subtitle_off = 0x7f0800a3;

  public static final int exo_ic_subtitle_on = 0x7f0800a4;

  /**
   * exo_icon_circular_play at 0x7f0800a5 directly follows exo_ic_subtitle_on at 0x7f0800a4. The
   * underscore (95) is below o (111), so every exo_ic_ name sorts ahead of every exo_icon_ name.
   */
  public static final int exo_icon_circular_play = 0x7f0800a5;

  public static final int exo_icon_fastforward = 0x7f0800a6;

  public static final int exo_icon_fullscreen_enter = 0x7f0800a7;

  public static final int exo_icon_fullscreen_exit = 0x7f0800a8;

  public static final int exo_icon_next = 0x7f0800a9;

  public static final int exo_icon_pause = 0x7f0800aa;

  public static final int exo_icon_play = 0x7f0800ab;

  public static final int exo_icon_previous = 0x7f0800ac;

  public static final int exo_icon_repeat_all = 0x7f0800ad;

  public static final int exo_icon_repeat_off = 0x7f0800ae;

  public static final int exo_icon_repeat_one = 0x7f0800af;

  public static final int exo_icon_rewind = 0x7f0800b0;

  public static final int exo_icon_shuffle_off = 0x7f0800b1;

  public static final int exo_icon_shuffle_on = 0x7f0800b2;

  public static final int exo_icon_stop = 0x7f0800b3;

  public static final int exo_icon_vr = 0x7f0800b4;

  public static final int exo_notification_fastforward = 0x7f0800b5;

  public static final int exo_notification_next = 0x7f0800b6;

  public static final int exo_notification_pause = 0x7f0800b7;

  public static final int exo_notification_play = 0x7f0800b8;

  public static final int exo_notification_previous = 0x7f0800b9;

  public static final int exo_notification_rewind = 0x7f0800ba;

  public static final int exo_notification_small_icon = 0x7f0800bb;

  public static final int exo_notification_stop = 0x7f0800bc;

  public static final int exo_rounded_rectangle = 0x7f0800bd;

  public static final int exo_styled_controls_audiotrack = 0x7f0800be;

  public static final int exo_styled_controls_check = 0x7f0800bf;

  public static final int exo_styled_controls_fastforward = 0x7f0800c0;

  public static final int exo_styled_controls_fullscreen_enter = 0x7f0800c1;

  public static final int exo_styled_controls_fullscreen_exit = 0x7f0800c2;

  public static final int exo_styled_controls_next = 0x7f0800c3;

  public static final int exo_styled_controls_overflow_hide = 0x7f0800c4;

  public static final int exo_styled_controls_overflow_show = 0x7f0800c5;

  public static final int exo_styled_controls_pause = 0x7f0800c6;

  public static final int exo_styled_controls_play = 0x7f0800c7;

  public static final int exo_styled_controls_previous = 0x7f0800c8;

  public static final int exo_styled_controls_repeat_all = 0x7f0800c9;

  public static final int exo_styled_controls_repeat_off = 0x7f0800ca;

  public static final int exo_styled_controls_repeat_one = 0x7f0800cb;

  public static final int exo_styled_controls_rewind = 0x7f0800cc;

  public static final int exo_styled_controls_settings = 0x7f0800cd;

  public static final int exo_styled_controls_shuffle_off = 0x7f0800ce;

  public static final int exo_styled_controls_shuffle_on = 0x7f0800cf;

  public static final int exo_styled_controls_speed = 0x7f0800d0;

  public static final int exo_styled_controls_subtitle_off = 0x7f0800d1;

  public static final int exo_styled_controls_subtitle_on = 0x7f0800d2;

  public static final int exo_styled_controls_vr = 0x7f0800d3;

  public static final int fingerprint_dialog_error = 0x7f0800d4;

  public static final int fingerprint_dialog_fp_icon = 0x7f0800d5;

  public static final int fullscreen_snapshot_state = 0x7f0800d6;

  /**
   * Only two googleg_ entries exist, 0x7f0800d7 and 0x7f0800d8. They sort before grident_toolbar
   * because o (111) is below r (114).
   */
  public static final int googleg_disabled_color_18 = 0x7f0800d7;

  public static final int googleg_standard_color_18 = 0x7f0800d8;

  public static final int grident_toolbar = 0x7f0800d9;

  public static final int history_img_sharp = 0x7f0800da;

  /**
   * The ic_ run covers 71 entries, from this one at 0x7f0800db to ic_search at 0x7f080121 (0x121 -
   * 0xdb + 1 = 71). The icon_ and other ic-like names that follow are outside it.
   */
  public static final int ic_add_device = 0x7f0800db;

  public static final int ic_all = 0x7f0800dc;

  public static final int ic_battery_enter_b1 = 0x7f0800dd;

  public static final int ic_battery_enter_b2 = 0x7f0800de;

  public static final int ic_clock_black_24dp = 0x7f0800df;

  public static final int ic_gateway_enter_b = 0x7f0800e0;

  public static final int ic_gateway_power = 0x7f0800e1;

  public static final int ic_gateway_volume = 0x7f0800e2;

  public static final int ic_keyboard_black_24dp = 0x7f0800e3;

  public static final int ic_launcher_foreground = 0x7f0800e4;

  public static final int ic_mtrl_checked_circle = 0x7f0800e5;

  public static final int ic_mtrl_chip_checked_black = 0x7f0800e6;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0800e7;

  public static final int ic_mtrl_chip_close_circle = 0x7f0800e8;

  public static final int ic_network_reconnect_g = 0x7f0800e9;

  /**
   * The ic_pair_ entries span 0x7f0800ea to 0x7f080120, which is 55 values. They consist of 5
   * power_cable_ entries, 15 power_wifi_ entries, 14 scan_ entries, 18 wait_ entries, and the
   * three single names ic_pair_power_k, ic_pair_power_on_d1 and ic_pair_wifi_b3.
   */
  public static final int ic_pair_power_cable_q = 0x7f0800ea;

  public static final int ic_pair_power_cable_w4 = 0x7f0800eb;

  public static final int ic_pair_power_cable_w5 = 0x7f0800ec;

  public static final int ic_pair_power_cable_w6 = 0x7f0800ed;

  public static final int ic_pair_power_cable_w9 = 0x7f0800ee;

  public static final int ic_pair_power_k = 0x7f0800ef;

  public static final int ic_pair_power_on_d1 = 0x7f0800f0;

  public static final int ic_pair_power_wifi_b3 = 0x7f0800f1;

  public static final int ic_pair_power_wifi_d1 = 0x7f0800f2;

  public static final int ic_pair_power_wifi_g2 = 0x7f0800f3;

  public static final int ic_pair_power_wifi_k5 = 0x7f0800f4;

  public static final int ic_pair_power_wifi_q = 0x7f0800f5;

  public static final int ic_pair_power_wifi_q5 = 0x7f0800f6;

  public static final int ic_pair_power_wifi_q6 = 0x7f0800f7;

  public static final int ic_pair_power_wifi_t1 = 0x7f0800f8;

  public static final int ic_pair_power_wifi_w4 = 0x7f0800f9;

  public static final int ic_pair_power_wifi_w5 = 0x7f0800fa;

  public static final int ic_pair_power_wifi_w6 = 0x7f0800fb;

  public static final int ic_pair_power_wifi_w7 = 0x7f0800fc;

  public static final int ic_pair_power_wifi_w9 = 0x7f0800fd;

  public static final int ic_pair_power_wifi_y1 = 0x7f0800fe;

  public static final int ic_pair_power_wifi_y4 = 0x7f0800ff;

  /**
   * The scan_ run holds 14 entries, 0x7f080100 to 0x7f08010d, and the wait_ run after it holds 18,
   * 0x7f08010e to 0x7f08011f. Their suffix sets differ: wait_ has b1, b2, d1 and t1, and scan_ has
   * none of these. power_wifi_ has d1 and t1 but no plain k. A suffix found in one family
   * therefore does not guarantee a field in another.
   */
  public static final int ic_pair_scan_b3 = 0x7f080100;

  public static final int ic_pair_scan_g2 = 0x7f080101;

  public static final int ic_pair_scan_k = 0x7f080102;

  public static final int ic_pair_scan_k5 = 0x7f080103;

  public static final int ic_pair_scan_q = 0x7f080104;

  public static final int ic_pair_scan_q5 = 0x7f080105;

  public static final int ic_pair_scan_q6 = 0x7f080106;

  public static final int ic_pair_scan_w4 = 0x7f080107;

  public static final int ic_pair_scan_w5 = 0x7f080108;

  public static final int ic_pair_scan_w6 = 0x7f080109;

  public static final int ic_pair_scan_w7 = 0x7f08010a;

  public static final int ic_pair_scan_w9 = 0x7f08010b;

  public static final int ic_pair_scan_y1 = 0x7f08010c;

  public static final int ic_pair_scan_y4 = 0x7f08010d;

  public static final int ic_pair_wait_b1 = 0x7f08010e;

  public static final int ic_pair_wait_b2 = 0x7f08010f;

  public static final int ic_pair_wait_b3 = 0x7f080110;

  public static final int ic_pair_wait_d1 = 0x7f080111;

  public static final int ic_pair_wait_g2 = 0x7f080112;

  public static final int ic_pair_wait_k = 0x7f080113;

  public static final int ic_pair_wait_k5 = 0x7f080114;

  public static final int ic_pair_wait_q = 0x7f080115;

  public static final int ic_pair_wait_q5 = 0x7f080116;

  public static final int ic_pair_wait_q6 = 0x7f080117;

  public static final int ic_pair_wait_t1 = 0x7f080118;

  public static final int ic_pair_wait_w4 = 0x7f080119;

  public static final int ic_pair_wait_w5 = 0x7f08011a;

  public static final int ic_pair_wait_w6 = 0x7f08011b;

  public static final int ic_pair_wait_w7 = 0x7f08011c;

  public static final int ic_pair_wait_w9 = 0x7f08011d;

  public static final int ic_pair_wait_y1 = 0x7f08011e;

  public static final int ic_pair_wait_y4 = 0x7f08011f;

  /**
   * This entry sorts after every ic_pair_wait_ name because a is below i. It is a separate value
   * from ic_pair_power_wifi_b3 at 0x7f0800f1, even though both names end in wifi_b3.
   */
  public static final int ic_pair_wifi_b3 = 0x7f080120;

  public static final int ic_search = 0x7f080121;

  /**
   * icon_speaker_on_small_white at 0x7f080122 follows ic_search at 0x7f080121. The third
   * characters are the underscore (95) and o (111), so all ic_ names come first.
   */
  public static final int icon_speaker_on_small_white = 0x7f080122;

  /**
   * The checked and unchecked payment backgrounds are adjacent values, 0x7f080123 and 0x7f080124.
   * Both must be referenced by name, because neither ID is derived from the other.
   */
  public static final int item_payment_outer_checked = 0x7f080123;

  public static final int item_payment_outer_unchecked = 0x7f080124;

  public static final int item_video_act = 0x7f080125;

  public static final int label_text_color = 0x7f080126;

  public static final int loading_bg = 0x7f080127;

  /**
   * The material_ run holds ten entries, 0x7f080128 to 0x7f080131. The mtrl_ run is a separate
   * group of nine, 0x7f080134 to 0x7f08013c. The two microphone_state entries fall between them
   * because a < i < t at the second character.
   */
  public static final int material_cursor_drawable = 0x7f080128;

  public static final int material_ic_calendar_black_24dp = 0x7f080129;

  public static final int material_ic_clear_black_24dp = 0x7f08012a;

  public static final int material_ic_edit_black_24dp = 0x7f08012b;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08012c;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08012d;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08012e;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08012f;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080130;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080131;

  public static final int microphone_state = 0x7f080132;

  public static final int microphone_state_b = 0x7f080133;

  public static final int mtrl_dialog_background = 0x7f080134;

  public static final int mtrl_dropdown_arrow = 0x7f080135;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080136;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080137;

  public static final int mtrl_ic_cancel = 0x7f080138;

  public static final int mtrl_ic_error = 0x7f080139;

  public static final int mtrl_popupmenu_background = 0x7f08013a;

  public static final int mtrl_popupmenu_background_dark = 0x7f08013b;

  public static final int mtrl_tabs_default_indicator = 0x7f08013c;

  public static final int navigation_empty_icon = 0x7f08013d;

  public static final int no_wifi_background = 0x7f08013e;

  /**
   * The notification_ run holds eleven entries, 0x7f08013f to 0x7f080149.
   * notify_panel_notification_icon_bg comes next at 0x7f08014a because i (105) is below y (121) at
   * the sixth character.
   */
  public static final int notification_action_background = 0x7f08013f;

  public static final int notification_bg = 0x7f080140;

  public static final int notification_bg_low = 0x7f080141;

  public static final int notification_bg_low_normal = 0x7f080142;

  public static final int notification_bg_low_pressed = 0x7f080143;

  public static final int notification_bg_normal = 0x7f080144;

  public static final int notification_bg_normal_pressed = 0x7f080145;

  public static final int notification_icon_background = 0x7f080146;

  public static final int notification_template_icon_bg = 0x7f080147;

  public static final int notification_template_icon_low_bg = 0x7f080148;

  public static final int notification_tile_bg = 0x7f080149;

  public static final int notify_panel_notification_icon_bg = 0x7f08014a;

  public static final int play_state = 0x7f08014b;

  /**
   * play_state at 0x7f08014b precedes this entry because l is below o. This entry precedes
   * popwindow_bg at 0x7f08014d because the underscore is below p.
   */
  public static final int po_seekbar = 0x7f08014c;

  public static final int popwindow_bg = 0x7f08014d;

  /**
   * The progress_bg name and its _red, _white and _yellow variants take 0x7f08014e to 0x7f080151.
   * progress_upload_bg follows at 0x7f080152 because b is below u.
   */
  public static final int progress_bg = 0x7f08014e;

  public static final int progress_bg_red = 0x7f08014f;

  public static final int progress_bg_white = 0x7f080150;

  public static final int progress_bg_yellow = 0x7f080151;

  public static final int progress_upload_bg = 0x7f080152;

  public static final int ptz_state = 0x7f080153;

  public static final int rcd_cancel_bg = 0x7f080154;

  public static final int record_video_backgroud = 0x7f080155;

  /**
   * These four screen_state_ entries, 0x7f080156 to 0x7f080159, are distinct from
   * selector_screen_state_left and _right at 0x7f080187 and 0x7f080188. Similar endings do not
   * mean shared IDs.
   */
  public static final int screen_state_left_check = 0x7f080156;

  public static final int screen_state_left_not_check = 0x7f080157;

  public static final int screen_state_right_check = 0x7f080158;

  public static final int screen_state_right_not_check = 0x7f080159;

  /**
   * screenshot_state follows the screen_state_ entries because, at the seventh character, the
   * underscore (95) is below s (115).
   */
  public static final int screenshot_state = 0x7f08015a;

  public static final int selected_background = 0x7f08015b;

  /**
   * The selector_ run is the largest prefix group after abc_ and exo_. It holds 52 entries,
   * 0x7f08015c to 0x7f08018f, and selected_background sits just before it because e is below o.
   */
  public static final int selector_add = 0x7f08015c;

  public static final int selector_button = 0x7f08015d;

  public static final int selector_button_check = 0x7f08015e;

  public static final int selector_button_red = 0x7f08015f;

  public static final int selector_button_stroke = 0x7f080160;

  public static final int selector_checkbox = 0x7f080161;

  public static final int selector_checkbox_white = 0x7f080162;

  public static final int selector_entrance_active = 0x7f080163;

  public static final int selector_entrance_console = 0x7f080164;

  public static final int selector_entrance_feed = 0x7f080165;

  public static final int selector_entrance_feed_record = 0x7f080166;

  public static final int selector_entrance_light_control = 0x7f080167;

  public static final int selector_entrance_position = 0x7f080168;

  public static final int selector_entrance_record = 0x7f080169;

  public static final int selector_entrance_talk_mode = 0x7f08016a;

  public static final int selector_entrance_talk_mode_tap = 0x7f08016b;

  public static final int selector_entrance_timing_feed = 0x7f08016c;

  public static final int selector_entrance_voice_change = 0x7f08016d;

  public static final int selector_entrance_whistle = 0x7f08016e;

  public static final int selector_entrance_zoom = 0x7f08016f;

  /**
   * The selector_ic_ entries span 0x7f080170 to 0x7f08017d, fourteen values. selector_ic_timezone
   * comes before selector_ic_timing_light because their suffixes first differ at the fourth
   * letter, where e (101) is below i (105).
   */
  public static final int selector_ic_card = 0x7f080170;

  public static final int selector_ic_cloud = 0x7f080171;

  public static final int selector_ic_diagnosis = 0x7f080172;

  public static final int selector_ic_image = 0x7f080173;

  public static final int selector_ic_member = 0x7f080174;

  public static final int selector_ic_motion_alert = 0x7f080175;

  public static final int selector_ic_onoff = 0x7f080176;

  public static final int selector_ic_onvif = 0x7f080177;

  public static final int selector_ic_pit_light = 0x7f080178;

  public static final int selector_ic_privacy = 0x7f080179;

  public static final int selector_ic_set_child = 0x7f08017a;

  public static final int selector_ic_timezone = 0x7f08017b;

  public static final int selector_ic_timing_light = 0x7f08017c;

  public static final int selector_ic_warn = 0x7f08017d;

  public static final int selector_last_clip = 0x7f08017e;

  public static final int selector_light_control_onoff = 0x7f08017f;

  public static final int selector_minus = 0x7f080180;

  public static final int selector_next_clip = 0x7f080181;

  public static final int selector_pickerview_btn = 0x7f080182;

  public static final int selector_pin_check = 0x7f080183;

  public static final int selector_pir_light_control_onoff = 0x7f080184;

  public static final int selector_play_record_cloud = 0x7f080185;

  public static final int selector_play_record_tf = 0x7f080186;

  public static final int selector_screen_state_left = 0x7f080187;

  public static final int selector_screen_state_right = 0x7f080188;

  public static final int selector_talk_mode = 0x7f080189;

  public static final int selector_text_color_gray_first = 0x7f08018a;

  public static final int selector_text_color_gray_second = 0x7f08018b;

  public static final int selector_timing_light_control_onoff = 0x7f08018c;

  public static final int selector_voice_funny = 0x7f08018d;

  public static final int selector_voice_origin = 0x7f08018e;

  public static final int selector_voice_uncle = 0x7f08018f;

  public static final int shadow_bottom = 0x7f080190;

  public static final int shadow_left = 0x7f080191;

  public static final int shadow_right = 0x7f080192;

  /**
   * The shape_ run holds 54 entries, 0x7f080193 to 0x7f0801c8. shape_baclground must be referenced
   * exactly as spelled. It sorts before shape_blue_fill because a is below l.
   */
  public static final int shape_baclground = 0x7f080193;

  public static final int shape_blue_fill = 0x7f080194;

  /**
   * The _t16 and _t80 endings are name text only. shape_blue_fill, shape_blue_fill_t16 and
   * shape_blue_fill_t80 are three unrelated IDs: 0x7f080194, 0x7f080195 and 0x7f080196.
   */
  public static final int shape_blue_fill_t16 = 0x7f080195;

  public static final int shape_blue_fill_t80 = 0x7f080196;

  public static final int shape_blue_stroke = 0x7f080197;

  public static final int shape_blue_stroke_rect = 0x7f080198;

  public static final int shape_button_checked = 0x7f080199;

  public static final int shape_button_unchecked = 0x7f08019a;

  public static final int shape_circle_blue = 0x7f08019b;

  public static final int shape_circle_blue_double = 0x7f08019c;

  public static final int shape_circle_gray = 0x7f08019d;

  public static final int shape_circle_gray_stroke = 0x7f08019e;

  public static final int shape_circle_gray_trans = 0x7f08019f;

  public static final int shape_circle_gray_trans_30 = 0x7f0801a0;

  public static final int shape_circle_progress_gray = 0x7f0801a1;

  public static final int shape_circle_red = 0x7f0801a2;

  public static final int shape_circle_white = 0x7f0801a3;

  public static final int shape_circle_white_light = 0x7f0801a4;

  public static final int shape_corner_2 = 0x7f0801a5;

  public static final int shape_edit_title_bg = 0x7f0801a6;

  public static final int shape_error_fill = 0x7f0801a7;

  public static final int shape_gray_fill = 0x7f0801a8;

  public static final int shape_gray_fill_t40 = 0x7f0801a9;

  public static final int shape_gray_new_fill = 0x7f0801aa;

  public static final int shape_gray_round = 0x7f0801ab;

  public static final int shape_gray_round_stroke = 0x7f0801ac;

  public static final int shape_gray_second_fill = 0x7f0801ad;

  public static final int shape_gray_second_fill_t80 = 0x7f0801ae;

  public static final int shape_gray_stroke = 0x7f0801af;

  /**
   * shape_gray_stroke at 0x7f0801af and shape_gray_stroke2 at 0x7f0801b0 are distinct drawables.
   * The shorter name sorts first because it is a prefix of the longer one.
   */
  public static final int shape_gray_stroke2 = 0x7f0801b0;

  public static final int shape_gray_thrid_fill = 0x7f0801b1;

  public static final int shape_gray_thrid_fill_t80 = 0x7f0801b2;

  public static final int shape_image_bg_fill = 0x7f0801b3;

  public static final int shape_left_bottom_blue = 0x7f0801b4;

  public static final int shape_left_bottom_corner_blue = 0x7f0801b5;

  public static final int shape_left_top_corner_blue = 0x7f0801b6;

  public static final int shape_left_top_corner_gray = 0x7f0801b7;

  public static final int shape_left_top_corner_yellow = 0x7f0801b8;

  public static final int shape_rect_round_white = 0x7f0801b9;

  public static final int shape_rect_white_light = 0x7f0801ba;

  public static final int shape_red_fill = 0x7f0801bb;

  public static final int shape_red_stroke = 0x7f0801bc;

  public static final int shape_shadow_top = 0x7f0801bd;

  public static final int shape_signin_more = 0x7f0801be;

  public static final int shape_white_fill = 0x7f0801bf;

  public static final int shape_white_fill_t25 = 0x7f0801c0;

  public static final int shape_white_full = 0x7f0801c1;

  public static final int shape_white_round = 0x7f0801c2;

  public static final int shape_white_side = 0x7f0801c3;

  public static final int shape_white_side_1 = 0x7f0801c4;

  public static final int shape_white_stroke = 0x7f0801c5;

  public static final int shape_white_top_radius_2 = 0x7f0801c6;

  public static final int shape_yellow_cloud_off_bg = 0x7f0801c7;

  public static final int shape_yellow_first_fill_t80 = 0x7f0801c8;

  public static final int test_custom_background = 0x7f0801c9;

  public static final int today_background = 0x7f0801ca;

  public static final int tooltip_frame_dark = 0x7f0801cb;

  public static final int tooltip_frame_light = 0x7f0801cc;

  /**
   * The upsdk_ run holds four entries, 0x7f0801cd to 0x7f0801d0. The three cancel names come
   * before the download name because c is below t.
   */
  public static final int upsdk_cancel_bg = 0x7f0801cd;

  public static final int upsdk_cancel_normal = 0x7f0801ce;

  public static final int upsdk_cancel_pressed_bg = 0x7f0801cf;

  public static final int upsdk_third_download_bg = 0x7f0801d0;

  public static final int vciv_paste_bg = 0x7f0801d1;

  public static final int video_download_select_bg = 0x7f0801d2;

  public static final int video_download_select_left_bg = 0x7f0801d3;

  public static final int video_download_select_right_bg = 0x7f0801d4;

  /**
   * video_quality_backgroud at 0x7f0801d5 follows the three video_download_select_ entries.
   * videotape_state at 0x7f0801d6 follows it because the underscore is below t.
   */
  public static final int video_quality_backgroud = 0x7f0801d5;

  public static final int videotape_state = 0x7f0801d6;

  public static final int view_syllabus_active_mark_background = 0x7f0801d7;

  public static final int view_syllabus_mark_background = 0x7f0801d8;

  public static final int view_syllabus_unactive_mark_background = 0x7f0801d9;

  public static final int voice_rcd_hint_bg = 0x7f0801da;

  public static final int volume_on_state = 0x7f0801db;

  /**
   * The white_ run closes the file with nine entries, 0x7f0801dc to 0x7f0801e4. white_button and
   * white_text_button each have disable, normal and pressed companions immediately after them.
   */
  public static final int white_button = 0x7f0801dc;

  public static final int white_button_disable = 0x7f0801dd;

  public static final int white_button_normal = 0x7f0801de;

  public static final int white_button_pressed = 0x7f0801df;

  /**
   * white_text_bg_20 sits between the two button families because bg sorts before bu (g is below
   * u). It is not part of either family.
   */
  public static final int white_text_bg_20 = 0x7f0801e0;

  public static final int white_text_button = 0x7f0801e1;

  public static final int white_text_button_disable = 0x7f0801e2;

  public static final int white_text_button_normal = 0x7f0801e3;

  /**
   * This is the highest value, 0x7f0801e4, or 2131231204 in decimal. Counting from zero it is
   * position 477, since 0x1e4 - 0x7 = 477.
   */
  public static final int white_text_button_pressed = 0x7f0801e4;

  /**
   * The constructor is empty and is the only one declared. Its private access stops any other
   * class from creating an instance.
   */
  private R$drawable() {}
}
