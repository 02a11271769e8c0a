/*
 * Maps each named drawable resource to its integer identifier through public static final int
 * fields, with no logic and no mutable state. Android resource lookups take these ints to load a
 * drawable, and each must agree with the number the packaged resource table gives that name. As
 * constant variables, the fields are inlined by javac into every class that reads them and can
 * serve as switch case labels. A changed value takes effect in a caller only after that caller is
 * recompiled. Read in order, the values climb strictly as the names climb by character code, so
 * every value is distinct.
 */
package net.jalvinex.resource;

/**
 * Final and without a public constructor, the class works only as a namespace: a drawable is named
 * as R$drawable.ic_search, never through an instance.
 */
public final class R$drawable {
  /**
   * add_wait_progress_bg also exists in R$color as 0x7f06001b. This one, 0x7f080056, is a separate
   * identifier, so the class a caller reads from decides which entry the int names.
   */
  public static final int add_wait_progress_bg = 0x7f080056;
  public static final int album_state = 0x7f080057;
  public static final int angle_state = 0x7f080058;
  /**
   * Every value in this class begins with 0x7f08, while the color ids begin with 0x7f06 and the
   * raw one with 0x7f11; the low bits tell entries apart. The leading 0x7f leaves the sign bit
   * clear, so each value is a positive int, and none equals 0, which Android resource lookups
   * treat as no resource.
   */
  public static final int bg_black_gradient = 0x7f08005b;
  public static final int bg_pop_transparent = 0x7f08005c;
  public static final int bg_qr_code_rect = 0x7f08005d;
  public static final int bg_ripper_effect = 0x7f08005e;
  public static final int blue_button = 0x7f08005f;
  public static final int blue_button_disable = 0x7f080060;
  public static final int blue_button_normal = 0x7f080061;
  public static final int blue_button_pressed = 0x7f080062;
  /**
   * dynamic_state at 0x7f080084 follows blue_button_pressed at 0x7f080062. The values keep rising
   * with the names but are not consecutive, so an id cannot be derived by adding an offset to a
   * neighbouring field.
   */
  public static final int dynamic_state = 0x7f080084;
  public static final int fullscreen_snapshot_state = 0x7f0800d6;
  public static final int grident_toolbar = 0x7f0800d9;
  public static final int history_img_sharp = 0x7f0800da;
  public static final int ic_add_device = 0x7f0800db;
  public static final int ic_all = 0x7f0800dc;
  public static final int ic_battery_enter_b1 = 0x7f0800dd;
  public static final int ic_battery_enter_b2 = 0x7f0800de;
  public static final int ic_gateway_enter_b = 0x7f0800e0;
  public static final int ic_gateway_power = 0x7f0800e1;
  public static final int ic_gateway_volume = 0x7f0800e2;
  public static final int ic_launcher_foreground = 0x7f0800e4;
  public static final int ic_network_reconnect_g = 0x7f0800e9;
  public static final int ic_pair_power_cable_q = 0x7f0800ea;
  public static final int ic_pair_power_cable_w4 = 0x7f0800eb;
  public static final int ic_pair_power_cable_w5 = 0x7f0800ec;
  public static final int ic_pair_power_cable_w6 = 0x7f0800ed;
  public static final int ic_pair_power_cable_w9 = 0x7f0800ee;
  /**
   * ic_pair_power_k sits between ic_pair_power_cable_w9 and ic_pair_power_on_d1 because names
   * compare one character at a time and c < k < o.
   */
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
   * The ic_pair_* fields come in families keyed by a short suffix, such as ic_pair_scan_w4,
   * ic_pair_wait_w4 and ic_pair_power_wifi_w4. The families do not cover the same suffixes:
   * ic_pair_wait_b1 exists but ic_pair_scan_b1 does not, and ic_pair_wifi_* has only b3. Code that
   * picks a field by suffix must therefore handle a family that lacks that suffix.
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
  public static final int ic_pair_wifi_b3 = 0x7f080120;
  public static final int ic_search = 0x7f080121;
  /**
   * ic_search (0x7f080121) sorts before icon_speaker_on_small_white (0x7f080122) because the
   * underscore, 0x5F, is below the letter o, 0x6F.
   */
  public static final int icon_speaker_on_small_white = 0x7f080122;
  public static final int item_payment_outer_checked = 0x7f080123;
  public static final int item_payment_outer_unchecked = 0x7f080124;
  public static final int item_video_act = 0x7f080125;
  public static final int label_text_color = 0x7f080126;
  public static final int loading_bg = 0x7f080127;
  public static final int microphone_state = 0x7f080132;
  public static final int microphone_state_b = 0x7f080133;
  public static final int no_wifi_background = 0x7f08013e;
  public static final int play_state = 0x7f08014b;
  /**
   * po_seekbar (0x7f08014c) falls between play_state and popwindow_bg. After the shared p, o sorts
   * above l, and then the underscore sorts below p.
   */
  public static final int po_seekbar = 0x7f08014c;
  public static final int popwindow_bg = 0x7f08014d;
  public static final int progress_bg = 0x7f08014e;
  public static final int progress_bg_red = 0x7f08014f;
  public static final int progress_bg_white = 0x7f080150;
  public static final int progress_bg_yellow = 0x7f080151;
  public static final int progress_upload_bg = 0x7f080152;
  public static final int ptz_state = 0x7f080153;
  public static final int rcd_cancel_bg = 0x7f080154;
  public static final int record_video_backgroud = 0x7f080155;
  public static final int screen_state_left_check = 0x7f080156;
  public static final int screen_state_left_not_check = 0x7f080157;
  public static final int screen_state_right_check = 0x7f080158;
  public static final int screen_state_right_not_check = 0x7f080159;
  public static final int screenshot_state = 0x7f08015a;
  public static final int selected_background = 0x7f08015b;
  public static final int selector_add = 0x7f08015c;
  public static final int selector_button = 0x7f08015d;
  public static final int selector_button_check = 0x7f08015e;
  public static final int selector_button_red = 0x7f08015f;
  public static final int selector_button_stroke = 0x7f080160;
  public static final int selector_checkbox = 0x7f080161;
  public static final int selector_checkbox_white = 0x7f080162;
  /**
   * The thirteen selector_entrance_* fields run consecutively from 0x7f080163 to 0x7f08016f (0x16f
   * − 0x163 + 1 = 13). Within them, feed comes before feed_record and talk_mode before
   * talk_mode_tap, because a name that is a prefix of another sorts first.
   */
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
  public static final int shape_baclground = 0x7f080193;
  public static final int shape_blue_fill = 0x7f080194;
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
  /**
   * shape_white_full at 0x7f0801c1 comes after shape_white_fill_t25 at 0x7f0801c0, because the
   * names first differ at i versus u. So a shorter name can sort after a longer one.
   */
  public static final int shape_white_full = 0x7f0801c1;
  public static final int shape_white_round = 0x7f0801c2;
  public static final int shape_white_side = 0x7f0801c3;
  public static final int shape_white_side_1 = 0x7f0801c4;
  public static final int shape_white_stroke = 0x7f0801c5;
  public static final int shape_white_top_radius_2 = 0x7f0801c6;
  public static final int shape_yellow_cloud_off_bg = 0x7f0801c7;
  public static final int shape_yellow_first_fill_t80 = 0x7f0801c8;
  public static final int today_background = 0x7f0801ca;
  public static final int vciv_paste_bg = 0x7f0801d1;
  public static final int video_download_select_bg = 0x7f0801d2;
  public static final int video_download_select_left_bg = 0x7f0801d3;
  public static final int video_download_select_right_bg = 0x7f0801d4;
  public static final int video_quality_backgroud = 0x7f0801d5;
  /**
   * videotape_state at 0x7f0801d6 follows video_quality_backgroud at 0x7f0801d5 because, after the
   * shared video, the underscore sorts below t.
   */
  public static final int videotape_state = 0x7f0801d6;
  public static final int view_syllabus_active_mark_background = 0x7f0801d7;
  public static final int view_syllabus_mark_background = 0x7f0801d8;
  public static final int view_syllabus_unactive_mark_background = 0x7f0801d9;
  public static final int voice_rcd_hint_bg = 0x7f0801da;
  public static final int volume_on_state = 0x7f0801db;
  /**
   * Each base name here is followed by its _disable, _normal and _pressed variants, which sort in
   * that order since d < n < p. white_button is 0x7f0801dc and its variants are 0x7f0801dd to
   * 0x7f0801df, the same layout as blue_button at 0x7f08005f to 0x7f080062.
   */
  public static final int white_button = 0x7f0801dc;
  public static final int white_button_disable = 0x7f0801dd;
  public static final int white_button_normal = 0x7f0801de;
  public static final int white_button_pressed = 0x7f0801df;
  public static final int white_text_bg_20 = 0x7f0801e0;
  public static final int white_text_button = 0x7f0801e1;
  public static final int white_text_button_disable = 0x7f0801e2;
  public static final int white_text_button_normal = 0x7f0801e3;
  /**
   * This is the largest value in the class, 0x7f0801e4; the smallest is add_wait_progress_bg at
   * 0x7f080056.
   */
  public static final int white_text_button_pressed = 0x7f0801e4;

  /**
   * Private and empty, so that the static-only class is never instantiated.
   */
  private R$drawable() {}

}
