/*
 * Holds 2121 named int constants and nothing else: every field is public static final with a
 * literal initializer, so each is a compile-time constant that the Java compiler copies into any
 * class that reads it. A changed value reaches such a class only after that class is compiled
 * again. The values run without gaps from 0x7f0a0000 for the first field to 0x7f0a0848 for the
 * last, rising by one per field in listing order, so no two names share a value. Names are listed
 * by the character codes of their letters, and that order fixes where each value falls. The class
 * keeps no state, and its final modifier and private constructor leave it usable only through its
 * static fields.
 */
package net.jalvinex.wansviewplus;

/**
 * Source code names this class as R$id, since the dollar sign is a legal identifier character in
 * Java, and reads a field as R$id.name. Every field is a constant variable, so such a read
 * compiles to the literal value and does not trigger initialization of this class at run time.
 */
public final class R$id {
  /**
   * First field, at offset 0, where offset means the value minus 0x7f0a0000. Every later field's
   * offset equals its zero-based position in this listing. CTRL is the fourth field, position 3,
   * so its value is 0x7f0a0000 + 3 = 0x7f0a0003. The last field, zoom, is at position 2120 and
   * gets 0x7f0a0848.
   */
  public static final int ALT = 0x7f0a0000;

  /**
   * The values are distinct compile-time constants, so any group of these fields can serve
   * together as case labels in one switch statement. The compiler rejects two labels with the same
   * value, and that cannot happen here because each value occurs once.
   */
  public static final int BOTTOM_END = 0x7f0a0001;

  public static final int BOTTOM_START = 0x7f0a0002;

  /**
   * CTRL, FUNCTION and META sit between BOTTOM_START and NO_DEBUG purely by their first letters:
   * C, F, M, N. The uppercase names form their own run at offsets 0 to 0xd and do not interleave
   * with the lowercase names that follow.
   */
  public static final int CTRL = 0x7f0a0003;

  public static final int FUNCTION = 0x7f0a0004;

  public static final int META = 0x7f0a0005;

  public static final int NO_DEBUG = 0x7f0a0006;

  public static final int SHIFT = 0x7f0a0007;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take offsets 8, 9 and 0xa in that order: A first, then
   * PA before PR. Inserting another SHOW_ name in letter order while keeping the numbering
   * gap-free would mean raising the value of every field after it by one.
   */
  public static final int SHOW_ALL = 0x7f0a0008;

  public static final int SHOW_PATH = 0x7f0a0009;

  public static final int SHOW_PROGRESS = 0x7f0a000a;

  public static final int SYM = 0x7f0a000b;

  /**
   * TOP_END and TOP_START follow SYM because S precedes T. With TOP_START at offset 0xd, the
   * uppercase run holds fourteen fields.
   */
  public static final int TOP_END = 0x7f0a000c;

  public static final int TOP_START = 0x7f0a000d;

  /**
   * First lowercase name. All fourteen uppercase-initial fields, ALT through TOP_START at offsets
   * 0 to 0xd, come before it because every capital letter has a lower character code than every
   * small letter. accelerate therefore gets offset 0xe. The names starting with small a run from
   * here to automatic at offset 0x62, 85 fields in all.
   */
  public static final int accelerate = 0x7f0a000e;

  /**
   * accessibility_action_clickable_span precedes every accessibility_custom_action name because,
   * after the shared accessibility_ part, action sorts before custom. It is the only field whose
   * name starts with accessibility_action_.
   */
  public static final int accessibility_action_clickable_span = 0x7f0a000f;

  /**
   * The 32 accessibility_custom_action fields, numbered 0 to 31, are not in numeric order. Names
   * compare one character at a time, so _1 is followed by _10 to _19, then _2, _20 to _29, then
   * _3, _30, _31, and finally _4 to _9. Adding a number to accessibility_custom_action_0 lands on
   * the intended field only for 0 and 1: _0 + 2 is 0x7f0a0012, which is _10.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0010;

  public static final int accessibility_custom_action_1 = 0x7f0a0011;

  /**
   * _10 at offset 0x12 is the third field of the group, directly after _1 at 0x11. _10 to _19 fill
   * offsets 0x12 to 0x1b.
   */
  public static final int accessibility_custom_action_10 = 0x7f0a0012;

  public static final int accessibility_custom_action_11 = 0x7f0a0013;

  public static final int accessibility_custom_action_12 = 0x7f0a0014;

  public static final int accessibility_custom_action_13 = 0x7f0a0015;

  public static final int accessibility_custom_action_14 = 0x7f0a0016;

  public static final int accessibility_custom_action_15 = 0x7f0a0017;

  public static final int accessibility_custom_action_16 = 0x7f0a0018;

  public static final int accessibility_custom_action_17 = 0x7f0a0019;

  public static final int accessibility_custom_action_18 = 0x7f0a001a;

  public static final int accessibility_custom_action_19 = 0x7f0a001b;

  /**
   * _2 gets offset 0x1c. The group starts at 0x10 with _0 and _1, and the ten names _10 to _19
   * take 0x12 to 0x1b. That makes _2 the thirteenth name, and 0x10 + 12 = 0x1c.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a001c;

  public static final int accessibility_custom_action_20 = 0x7f0a001d;

  public static final int accessibility_custom_action_21 = 0x7f0a001e;

  public static final int accessibility_custom_action_22 = 0x7f0a001f;

  public static final int accessibility_custom_action_23 = 0x7f0a0020;

  public static final int accessibility_custom_action_24 = 0x7f0a0021;

  public static final int accessibility_custom_action_25 = 0x7f0a0022;

  public static final int accessibility_custom_action_26 = 0x7f0a0023;

  public static final int accessibility_custom_action_27 = 0x7f0a0024;

  public static final int accessibility_custom_action_28 = 0x7f0a0025;

  public static final int accessibility_custom_action_29 = 0x7f0a0026;

  /**
   * _3 lands at 0x27, after _2 at 0x1c and the ten names _20 to _29 at 0x1d to 0x26. _30 and _31
   * then take 0x28 and 0x29.
   */
  public static final int accessibility_custom_action_3 = 0x7f0a0027;

  public static final int accessibility_custom_action_30 = 0x7f0a0028;

  public static final int accessibility_custom_action_31 = 0x7f0a0029;

  /**
   * From _4 on no two-digit names remain to interleave, so _4 to _9 take the six consecutive
   * offsets 0x2a to 0x2f. For these six alone, digit d gives offset 0x2a + d − 4; for example _7
   * is 0x2a + 3 = 0x2d.
   */
  public static final int accessibility_custom_action_4 = 0x7f0a002a;

  public static final int accessibility_custom_action_5 = 0x7f0a002b;

  public static final int accessibility_custom_action_6 = 0x7f0a002c;

  public static final int accessibility_custom_action_7 = 0x7f0a002d;

  public static final int accessibility_custom_action_8 = 0x7f0a002e;

  public static final int accessibility_custom_action_9 = 0x7f0a002f;

  /**
   * action, action0, the twenty action_ names and actions take offsets 0x30 to 0x46, 23 fields.
   * action comes first because it is a prefix of the others. action0 precedes action_bar because
   * the digit 0 has a lower character code than the underscore.
   */
  public static final int action = 0x7f0a0030;

  public static final int action0 = 0x7f0a0031;

  /**
   * The seven action_bar fields stay together at offsets 0x32 to 0x38 because each starts with the
   * same characters. The shorter action_bar precedes its longer extensions, from
   * action_bar_activity_content to action_bar_title.
   */
  public static final int action_bar = 0x7f0a0032;

  public static final int action_bar_activity_content = 0x7f0a0033;

  public static final int action_bar_container = 0x7f0a0034;

  public static final int action_bar_root = 0x7f0a0035;

  public static final int action_bar_spinner = 0x7f0a0036;

  public static final int action_bar_subtitle = 0x7f0a0037;

  public static final int action_bar_title = 0x7f0a0038;

  public static final int action_container = 0x7f0a0039;

  public static final int action_context_bar = 0x7f0a003a;

  public static final int action_divider = 0x7f0a003b;

  public static final int action_image = 0x7f0a003c;

  public static final int action_menu_divider = 0x7f0a003d;

  public static final int action_menu_presenter = 0x7f0a003e;

  public static final int action_mode_bar = 0x7f0a003f;

  public static final int action_mode_bar_stub = 0x7f0a0040;

  public static final int action_mode_close_button = 0x7f0a0041;

  public static final int action_page_cloud = 0x7f0a0042;

  public static final int action_page_local = 0x7f0a0043;

  public static final int action_settings = 0x7f0a0044;

  public static final int action_text = 0x7f0a0045;

  /**
   * actions at 0x46 follows all twenty action_ names, action_bar at 0x32 through action_text at
   * 0x45, because the underscore has a lower character code than small s.
   */
  public static final int actions = 0x7f0a0046;

  public static final int activity_capture = 0x7f0a0047;

  public static final int activity_chooser_view_content = 0x7f0a0048;

  /**
   * add, add_angle and add_camera take offsets 0x49 to 0x4b, with the bare prefix first.
   * adjust_height and adjust_width follow because, after the shared a-d, d sorts before j.
   */
  public static final int add = 0x7f0a0049;

  public static final int add_angle = 0x7f0a004a;

  public static final int add_camera = 0x7f0a004b;

  public static final int adjust_height = 0x7f0a004c;

  public static final int adjust_width = 0x7f0a004d;

  /**
   * alertTitle at 0x4e precedes aligned because the third letters compare e against i. The capital
   * T never affects the result.
   */
  public static final int alertTitle = 0x7f0a004e;

  public static final int aligned = 0x7f0a004f;

  public static final int all = 0x7f0a0050;

  /**
   * allsize_textview (0x51) and appsize_textview (0x57) share a suffix but sit six apart. The five
   * names always, anim_feed, animateToEnd, animateToStart and appbar sort between them. anim_feed
   * precedes animateToEnd because the underscore precedes small a.
   */
  public static final int allsize_textview = 0x7f0a0051;

  public static final int always = 0x7f0a0052;

  public static final int anim_feed = 0x7f0a0053;

  public static final int animateToEnd = 0x7f0a0054;

  public static final int animateToStart = 0x7f0a0055;

  public static final int appbar = 0x7f0a0056;

  public static final int appsize_textview = 0x7f0a0057;

  public static final int area = 0x7f0a0058;

  public static final int arrow = 0x7f0a0059;

  public static final int asConfigured = 0x7f0a005a;

  public static final int asImageView = 0x7f0a005b;

  public static final int asb_light_delay = 0x7f0a005c;

  public static final int async = 0x7f0a005d;

  public static final int auto = 0x7f0a005e;

  /**
   * autoComplete, autoCompleteToEnd and autoCompleteToStart take offsets 0x5f to 0x61. They sort
   * before automatic at 0x62 because capital C precedes small m. auto, a prefix of all four, takes
   * 0x5e.
   */
  public static final int autoComplete = 0x7f0a005f;

  public static final int autoCompleteToEnd = 0x7f0a0060;

  public static final int autoCompleteToStart = 0x7f0a0061;

  public static final int automatic = 0x7f0a0062;

  /**
   * The names starting with small b run from background_style_default here to buttonPanel at
   * offset 0xc6, 100 fields. The three background_style_ names are consecutive at 0x63 to 0x65,
   * ordered default, ripple, static.
   */
  public static final int background_style_default = 0x7f0a0063;

  public static final int background_style_ripple = 0x7f0a0064;

  public static final int background_style_static = 0x7f0a0065;

  public static final int badge_image = 0x7f0a0066;

  public static final int barrier = 0x7f0a0067;

  public static final int base_fragment_tittle = 0x7f0a0068;

  public static final int base_web_view = 0x7f0a0069;

  public static final int baseline = 0x7f0a006a;

  /**
   * battery_cloud_empty_content (0x6b), cloud_empty_content (0x10b) and view_cloud_empty_content
   * (0x822) share a suffix but are three separate fields far apart. Only the leading characters
   * decide where each one falls.
   */
  public static final int battery_cloud_empty_content = 0x7f0a006b;

  public static final int beginOnFirstDraw = 0x7f0a006c;

  public static final int beginning = 0x7f0a006d;

  public static final int blocking = 0x7f0a006e;

  public static final int bnv_mode = 0x7f0a006f;

  public static final int bottom = 0x7f0a0070;

  public static final int bottomSheetFunctionView = 0x7f0a0071;

  /**
   * bottom_navigation_bar and its _container, _item_container and _overLay variants take offsets
   * 0x72 to 0x75. _container, _item_container and _overLay are ordered by c, i and o; the capital
   * L inside _overLay plays no part.
   */
  public static final int bottom_navigation_bar = 0x7f0a0072;

  public static final int bottom_navigation_bar_container = 0x7f0a0073;

  public static final int bottom_navigation_bar_item_container = 0x7f0a0074;

  public static final int bottom_navigation_bar_overLay = 0x7f0a0075;

  public static final int bounce = 0x7f0a0076;

  /**
   * btnCancel (0x77) and btnSubmit (0x78) are separate from btn_cancel (0x85): camel-case and
   * underscore spellings are distinct fields with distinct values. btnC and btnS sort before every
   * btn_ name because capital letters have lower character codes than the underscore.
   */
  public static final int btnCancel = 0x7f0a0077;

  public static final int btnSubmit = 0x7f0a0078;

  /**
   * The btn_ names run from btn_add here at offset 0x79 to btn_wifi_setting_join at 0xc5, 77
   * fields, with no other names between them.
   */
  public static final int btn_add = 0x7f0a0079;

  /**
   * btn_add_b_camera_next, btn_add_device and btn_add_has_powered follow btn_add directly because
   * btn_add is their common prefix. Among them b, d and h decide the order, giving 0x7a, 0x7b and
   * 0x7c.
   */
  public static final int btn_add_b_camera_next = 0x7f0a007a;

  public static final int btn_add_device = 0x7f0a007b;

  public static final int btn_add_has_powered = 0x7f0a007c;

  public static final int btn_again = 0x7f0a007d;

  public static final int btn_already_bound_ok = 0x7f0a007e;

  public static final int btn_basic = 0x7f0a007f;

  public static final int btn_bind_it = 0x7f0a0080;

  public static final int btn_buy = 0x7f0a0081;

  public static final int btn_buy_battery = 0x7f0a0082;

  public static final int btn_buy_ipc = 0x7f0a0083;

  public static final int btn_cable_select = 0x7f0a0084;

  public static final int btn_cancel = 0x7f0a0085;

  public static final int btn_check = 0x7f0a0086;

  public static final int btn_close = 0x7f0a0087;

  public static final int btn_cloud_buy = 0x7f0a0088;

  public static final int btn_cloud_buy_confirm = 0x7f0a0089;

  public static final int btn_cloud_buy_direct = 0x7f0a008a;

  public static final int btn_cloud_join = 0x7f0a008b;

  public static final int btn_complete = 0x7f0a008c;

  public static final int btn_confirm = 0x7f0a008d;

  public static final int btn_connect_network_next = 0x7f0a008e;

  public static final int btn_contact_us = 0x7f0a008f;

  public static final int btn_continue = 0x7f0a0090;

  public static final int btn_delete = 0x7f0a0091;

  /**
   * btn_delete_day at 0x92 directly follows btn_delete at 0x91, because a name sorts before every
   * longer name that starts with it.
   */
  public static final int btn_delete_day = 0x7f0a0092;

  public static final int btn_detail = 0x7f0a0093;

  public static final int btn_diagnose = 0x7f0a0094;

  public static final int btn_double_select = 0x7f0a0095;

  public static final int btn_download = 0x7f0a0096;

  public static final int btn_enable = 0x7f0a0097;

  public static final int btn_extended = 0x7f0a0098;

  public static final int btn_feed = 0x7f0a0099;

  public static final int btn_flash = 0x7f0a009a;

  public static final int btn_format = 0x7f0a009b;

  public static final int btn_formatting = 0x7f0a009c;

  public static final int btn_go = 0x7f0a009d;

  public static final int btn_go_live = 0x7f0a009e;

  public static final int btn_go_setting = 0x7f0a009f;

  public static final int btn_guardian_project = 0x7f0a00a0;

  public static final int btn_hibernate = 0x7f0a00a1;

  public static final int btn_i_know = 0x7f0a00a2;

  public static final int btn_input_deviceId = 0x7f0a00a3;

  public static final int btn_into_wifi_set = 0x7f0a00a4;

  public static final int btn_join = 0x7f0a00a5;

  public static final int btn_know = 0x7f0a00a6;

  public static final int btn_left = 0x7f0a00a7;

  /**
   * btn_logoff (0xa8) and btn_logout (0xa9) are adjacent because they share btn_log and then
   * compare o-f against o-u.
   */
  public static final int btn_logoff = 0x7f0a00a8;

  public static final int btn_logout = 0x7f0a00a9;

  public static final int btn_next = 0x7f0a00aa;

  public static final int btn_no_thanks = 0x7f0a00ab;

  public static final int btn_ok = 0x7f0a00ac;

  public static final int btn_paypal = 0x7f0a00ad;

  public static final int btn_power_gateway_next = 0x7f0a00ae;

  public static final int btn_pro = 0x7f0a00af;

  public static final int btn_re_sub = 0x7f0a00b0;

  public static final int btn_re_up = 0x7f0a00b1;

  public static final int btn_reconnect = 0x7f0a00b2;

  public static final int btn_refresh = 0x7f0a00b3;

  public static final int btn_refuse = 0x7f0a00b4;

  public static final int btn_renew_subscription = 0x7f0a00b5;

  public static final int btn_reset = 0x7f0a00b6;

  public static final int btn_right = 0x7f0a00b7;

  public static final int btn_select = 0x7f0a00b8;

  public static final int btn_show_more = 0x7f0a00b9;

  /**
   * btn_sign_in (0xba) and btn_signin (0xbb) differ only by an underscore, yet they are separate
   * fields. A reference to one where the other was meant still compiles and yields a different
   * value.
   */
  public static final int btn_sign_in = 0x7f0a00ba;

  public static final int btn_signin = 0x7f0a00bb;

  public static final int btn_single_select = 0x7f0a00bc;

  public static final int btn_skip = 0x7f0a00bd;

  public static final int btn_soft_select = 0x7f0a00be;

  public static final int btn_solve = 0x7f0a00bf;

  public static final int btn_sure = 0x7f0a00c0;

  public static final int btn_tail = 0x7f0a00c1;

  public static final int btn_tail_less = 0x7f0a00c2;

  /**
   * btn_wifi_mode_heard_voice, btn_wifi_select and btn_wifi_setting_join take the last three btn_
   * offsets, 0xc3 to 0xc5. They are ordered m, then se-l before se-t.
   */
  public static final int btn_wifi_mode_heard_voice = 0x7f0a00c3;

  public static final int btn_wifi_select = 0x7f0a00c4;

  public static final int btn_wifi_setting_join = 0x7f0a00c5;

  /**
   * buttonPanel ends the b names at offset 0xc6. It precedes cache_measures at 0xc7, the first of
   * 98 names starting with small c, which run to cv_gateway_root at 0x128.
   */
  public static final int buttonPanel = 0x7f0a00c6;

  public static final int cache_measures = 0x7f0a00c7;

  public static final int calendar = 0x7f0a00c8;

  public static final int camer_setting = 0x7f0a00c9;

  public static final int cameraFragment = 0x7f0a00ca;

  public static final int cancel_action = 0x7f0a00cb;

  public static final int cancel_bg = 0x7f0a00cc;

  public static final int cancel_button = 0x7f0a00cd;

  public static final int cancel_imageview = 0x7f0a00ce;

  /**
   * The eight capture_ fields take offsets 0xcf to 0xd6. capture_mask_bottom, _left, _right and
   * _top are consecutive at 0xd1 to 0xd4, purely in letter order.
   */
  public static final int capture_container = 0x7f0a00cf;

  public static final int capture_crop_view = 0x7f0a00d0;

  public static final int capture_mask_bottom = 0x7f0a00d1;

  public static final int capture_mask_left = 0x7f0a00d2;

  public static final int capture_mask_right = 0x7f0a00d3;

  public static final int capture_mask_top = 0x7f0a00d4;

  public static final int capture_preview = 0x7f0a00d5;

  public static final int capture_scan_line = 0x7f0a00d6;

  public static final int card = 0x7f0a00d7;

  public static final int cardView = 0x7f0a00d8;

  public static final int card_bottom = 0x7f0a00d9;

  public static final int card_g_add = 0x7f0a00da;

  /**
   * cb_1 to cb_7 take the seven consecutive offsets 0xdb to 0xe1 in numeric order, since none of
   * them has two digits. cb_1 + k − 1 gives cb_k for k from 1 to 7; for example cb_5 = 0x7f0a00db
   * + 4 = 0x7f0a00df. cb_agree follows because letters sort after digits.
   */
  public static final int cb_1 = 0x7f0a00db;

  public static final int cb_2 = 0x7f0a00dc;

  public static final int cb_3 = 0x7f0a00dd;

  public static final int cb_4 = 0x7f0a00de;

  public static final int cb_5 = 0x7f0a00df;

  public static final int cb_6 = 0x7f0a00e0;

  public static final int cb_7 = 0x7f0a00e1;

  public static final int cb_agree = 0x7f0a00e2;

  public static final int cb_check = 0x7f0a00e3;

  public static final int cb_content = 0x7f0a00e4;

  public static final int cb_full = 0x7f0a00e5;

  public static final int cb_is_same_wifi = 0x7f0a00e6;

  public static final int cb_motion = 0x7f0a00e7;

  public static final int cb_night = 0x7f0a00e8;

  public static final int cb_once = 0x7f0a00e9;

  public static final int cb_remember_wifi = 0x7f0a00ea;

  /**
   * The cd_ fields cd_cable, cd_card, cd_root_view, cd_soft and cd_wifi take 0xeb to 0xef. cd_
   * sorts after cb_ because d follows b, and before cdl_fullscreen because the underscore precedes
   * small l.
   */
  public static final int cd_cable = 0x7f0a00eb;

  public static final int cd_card = 0x7f0a00ec;

  public static final int cd_root_view = 0x7f0a00ed;

  public static final int cd_soft = 0x7f0a00ee;

  public static final int cd_wifi = 0x7f0a00ef;

  public static final int cdl_fullscreen = 0x7f0a00f0;

  /**
   * center, center_horizontal and center_vertical take 0xf1 to 0xf3, with the bare name first as
   * the prefix of the other two.
   */
  public static final int center = 0x7f0a00f1;

  public static final int center_horizontal = 0x7f0a00f2;

  public static final int center_vertical = 0x7f0a00f3;

  public static final int chain = 0x7f0a00f4;

  public static final int chains = 0x7f0a00f5;

  /**
   * checkBox (0xf6) and checkbox (0xf7) differ only in the case of one letter. Java names are
   * case-sensitive, so these are two fields with different values, and capital B sorts first.
   */
  public static final int checkBox = 0x7f0a00f6;

  public static final int checkbox = 0x7f0a00f7;

  public static final int checked = 0x7f0a00f8;

  public static final int chip = 0x7f0a00f9;

  /**
   * chip, chip1, chip2, chip3 and chip_group take 0xf9 to 0xfd. Digits precede the underscore, so
   * chip_group comes after the numbered names.
   */
  public static final int chip1 = 0x7f0a00fa;

  public static final int chip2 = 0x7f0a00fb;

  public static final int chip3 = 0x7f0a00fc;

  public static final int chip_group = 0x7f0a00fd;

  public static final int chronometer = 0x7f0a00fe;

  public static final int circle_center = 0x7f0a00ff;

  /**
   * The six cl_ names take 0x100 to 0x105, and cl_visitorCallView keeps its capitals as written.
   * clearButton at 0x106 follows cl_wait because the underscore precedes small e.
   */
  public static final int cl_base_info = 0x7f0a0100;

  public static final int cl_bottom = 0x7f0a0101;

  public static final int cl_stay_time = 0x7f0a0102;

  public static final int cl_success = 0x7f0a0103;

  public static final int cl_visitorCallView = 0x7f0a0104;

  public static final int cl_wait = 0x7f0a0105;

  public static final int clearButton = 0x7f0a0106;

  public static final int clear_text = 0x7f0a0107;

  public static final int clip_horizontal = 0x7f0a0108;

  public static final int clip_vertical = 0x7f0a0109;

  public static final int clockwise = 0x7f0a010a;

  public static final int cloud_empty_content = 0x7f0a010b;

  public static final int cloud_guide_anim = 0x7f0a010c;

  public static final int collapseActionView = 0x7f0a010d;

  public static final int confirm_button = 0x7f0a010e;

  public static final int constraintLayout = 0x7f0a010f;

  public static final int container = 0x7f0a0110;

  public static final int content = 0x7f0a0111;

  public static final int contentPanel = 0x7f0a0112;

  /**
   * The content_ names take 0x113 to 0x11a. content at 0x111 and contentPanel at 0x112 come first,
   * because capital P precedes the underscore.
   */
  public static final int content_camera = 0x7f0a0113;

  public static final int content_cloud_empty = 0x7f0a0114;

  public static final int content_cloud_not_join = 0x7f0a0115;

  public static final int content_container = 0x7f0a0116;

  public static final int content_layout = 0x7f0a0117;

  public static final int content_others = 0x7f0a0118;

  public static final int content_record = 0x7f0a0119;

  public static final int content_textview = 0x7f0a011a;

  public static final int contiguous = 0x7f0a011b;

  public static final int coordinator = 0x7f0a011c;

  public static final int cos = 0x7f0a011d;

  public static final int counterclockwise = 0x7f0a011e;

  public static final int cpi_circle_indicator = 0x7f0a011f;

  public static final int custom = 0x7f0a0120;

  public static final int customPanel = 0x7f0a0121;

  public static final int cut = 0x7f0a0122;

  /**
   * cv_b1 and cv_b2 at 0x123 and 0x124 precede cv_delete because b precedes d. cv_gateway_root at
   * 0x128 is the last name starting with small c.
   */
  public static final int cv_b1 = 0x7f0a0123;

  public static final int cv_b2 = 0x7f0a0124;

  public static final int cv_delete = 0x7f0a0125;

  public static final int cv_download = 0x7f0a0126;

  public static final int cv_edit = 0x7f0a0127;

  public static final int cv_gateway_root = 0x7f0a0128;

  /**
   * The names starting with small d run from dark here at offset 0x129 to dropdown_menu at 0x14f,
   * 39 fields.
   */
  public static final int dark = 0x7f0a0129;

  public static final int dataBinding = 0x7f0a012a;

  /**
   * date (0x12b), date_picker_actions (0x12c) and day (0x12d) appear in that order.
   * date_picker_actions sits between date and day because both date names share d-a-t, which sorts
   * before d-a-y.
   */
  public static final int date = 0x7f0a012b;

  public static final int date_picker_actions = 0x7f0a012c;

  public static final int day = 0x7f0a012d;

  public static final int decelerate = 0x7f0a012e;

  public static final int decelerateAndComplete = 0x7f0a012f;

  /**
   * decode, decode_failed and decode_succeeded are consecutive at 0x130 to 0x132: the bare name
   * first, then f before s.
   */
  public static final int decode = 0x7f0a0130;

  public static final int decode_failed = 0x7f0a0131;

  public static final int decode_succeeded = 0x7f0a0132;

  public static final int decor_content_parent = 0x7f0a0133;

  public static final int default_activity_button = 0x7f0a0134;

  public static final int deltaRelative = 0x7f0a0135;

  public static final int dependency_ordering = 0x7f0a0136;

  public static final int design_bottom_sheet = 0x7f0a0137;

  public static final int design_menu_item_action_area = 0x7f0a0138;

  public static final int design_menu_item_action_area_stub = 0x7f0a0139;

  public static final int design_menu_item_text = 0x7f0a013a;

  public static final int design_navigation_view = 0x7f0a013b;

  public static final int diagnose_fragment = 0x7f0a013c;

  public static final int dialog_button = 0x7f0a013d;

  public static final int dialog_close = 0x7f0a013e;

  public static final int dialog_context = 0x7f0a013f;

  public static final int dialog_title = 0x7f0a0140;

  public static final int dimensions = 0x7f0a0141;

  public static final int direct = 0x7f0a0142;

  public static final int disableHome = 0x7f0a0143;

  public static final int disablePostScroll = 0x7f0a0144;

  public static final int disableScroll = 0x7f0a0145;

  public static final int disjoint = 0x7f0a0146;

  public static final int divider = 0x7f0a0147;

  public static final int download_info_progress = 0x7f0a0148;

  /**
   * dragDown to dragUp take six consecutive offsets, 0x149 to 0x14e. They are ordered by the
   * capital letter after drag: D, E, L, R, S, U.
   */
  public static final int dragDown = 0x7f0a0149;

  public static final int dragEnd = 0x7f0a014a;

  public static final int dragLeft = 0x7f0a014b;

  public static final int dragRight = 0x7f0a014c;

  public static final int dragStart = 0x7f0a014d;

  public static final int dragUp = 0x7f0a014e;

  public static final int dropdown_menu = 0x7f0a014f;

  /**
   * The names starting with small e run from easeIn here at offset 0x150 to expanded_menu at
   * 0x19f, 80 fields. easeIn, easeInOut and easeOut take 0x150 to 0x152, with easeIn first as the
   * prefix of easeInOut.
   */
  public static final int easeIn = 0x7f0a0150;

  public static final int easeInOut = 0x7f0a0151;

  public static final int easeOut = 0x7f0a0152;

  /**
   * editText_email, editText_password and editText_userName at 0x153 to 0x155 precede edit_angle
   * at 0x156, because capital T has a lower character code than the underscore.
   */
  public static final int editText_email = 0x7f0a0153;

  public static final int editText_password = 0x7f0a0154;

  public static final int editText_userName = 0x7f0a0155;

  public static final int edit_angle = 0x7f0a0156;

  public static final int edit_angle_layout = 0x7f0a0157;

  public static final int edit_query = 0x7f0a0158;

  public static final int elastic = 0x7f0a0159;

  public static final int empty_group = 0x7f0a015a;

  public static final int empty_layout = 0x7f0a015b;

  public static final int enable_service_text = 0x7f0a015c;

  public static final int end = 0x7f0a015d;

  public static final int endToStart = 0x7f0a015e;

  public static final int end_padder = 0x7f0a015f;

  public static final int enterAlways = 0x7f0a0160;

  public static final int enterAlwaysCollapsed = 0x7f0a0161;

  /**
   * The ten et_ names take 0x162 to 0x16b, from et_baudRate to et_wifi_name. They sort after
   * enterAlwaysCollapsed because t follows n.
   */
  public static final int et_baudRate = 0x7f0a0162;

  public static final int et_choose_code = 0x7f0a0163;

  public static final int et_email = 0x7f0a0164;

  public static final int et_name = 0x7f0a0165;

  public static final int et_new_pwd = 0x7f0a0166;

  public static final int et_password = 0x7f0a0167;

  public static final int et_phone = 0x7f0a0168;

  public static final int et_pwd = 0x7f0a0169;

  public static final int et_search = 0x7f0a016a;

  public static final int et_wifi_name = 0x7f0a016b;

  public static final int exitUntilCollapsed = 0x7f0a016c;

  /**
   * The exo_ names occupy offsets 0x16d to 0x19d, 49 fields with no other names between them.
   */
  public static final int exo_ad_overlay = 0x7f0a016d;

  public static final int exo_artwork = 0x7f0a016e;

  public static final int exo_audio_track = 0x7f0a016f;

  public static final int exo_basic_controls = 0x7f0a0170;

  public static final int exo_bottom_bar = 0x7f0a0171;

  public static final int exo_buffering = 0x7f0a0172;

  public static final int exo_center_controls = 0x7f0a0173;

  public static final int exo_check = 0x7f0a0174;

  public static final int exo_content_frame = 0x7f0a0175;

  public static final int exo_controller = 0x7f0a0176;

  public static final int exo_controller_placeholder = 0x7f0a0177;

  public static final int exo_controls_background = 0x7f0a0178;

  public static final int exo_duration = 0x7f0a0179;

  public static final int exo_error_message = 0x7f0a017a;

  public static final int exo_extra_controls = 0x7f0a017b;

  public static final int exo_extra_controls_scroll_view = 0x7f0a017c;

  /**
   * exo_ffwd (0x17d) and exo_ffwd_with_amount (0x17e) pair up the same way as exo_rew (0x191) and
   * exo_rew_with_amount (0x192): each shorter name is followed at once by its extension.
   */
  public static final int exo_ffwd = 0x7f0a017d;

  public static final int exo_ffwd_with_amount = 0x7f0a017e;

  public static final int exo_fullscreen = 0x7f0a017f;

  public static final int exo_icon = 0x7f0a0180;

  public static final int exo_main_text = 0x7f0a0181;

  public static final int exo_minimal_controls = 0x7f0a0182;

  public static final int exo_minimal_fullscreen = 0x7f0a0183;

  public static final int exo_next = 0x7f0a0184;

  public static final int exo_overflow_hide = 0x7f0a0185;

  public static final int exo_overflow_show = 0x7f0a0186;

  public static final int exo_overlay = 0x7f0a0187;

  /**
   * exo_pause, exo_play and exo_play_pause take 0x188 to 0x18a. exo_pause comes first because a
   * precedes l; exo_play then precedes exo_play_pause as its prefix.
   */
  public static final int exo_pause = 0x7f0a0188;

  public static final int exo_play = 0x7f0a0189;

  public static final int exo_play_pause = 0x7f0a018a;

  public static final int exo_playback_speed = 0x7f0a018b;

  public static final int exo_position = 0x7f0a018c;

  public static final int exo_prev = 0x7f0a018d;

  public static final int exo_progress = 0x7f0a018e;

  public static final int exo_progress_placeholder = 0x7f0a018f;

  public static final int exo_repeat_toggle = 0x7f0a0190;

  public static final int exo_rew = 0x7f0a0191;

  public static final int exo_rew_with_amount = 0x7f0a0192;

  public static final int exo_settings = 0x7f0a0193;

  public static final int exo_settings_listview = 0x7f0a0194;

  public static final int exo_shuffle = 0x7f0a0195;

  public static final int exo_shutter = 0x7f0a0196;

  public static final int exo_sub_text = 0x7f0a0197;

  public static final int exo_subtitle = 0x7f0a0198;

  public static final int exo_subtitles = 0x7f0a0199;

  public static final int exo_text = 0x7f0a019a;

  public static final int exo_time = 0x7f0a019b;

  public static final int exo_track_selection_view = 0x7f0a019c;

  public static final int exo_vr = 0x7f0a019d;

  public static final int expand_activities_button = 0x7f0a019e;

  public static final int expanded_menu = 0x7f0a019f;

  /**
   * The names starting with small f run from fab_guide here at 0x1a0 to func_timing_text at 0x1e9,
   * 74 fields.
   */
  public static final int fab_guide = 0x7f0a01a0;

  public static final int fade = 0x7f0a01a1;

  public static final int fill = 0x7f0a01a2;

  public static final int fill_horizontal = 0x7f0a01a3;

  public static final int fill_vertical = 0x7f0a01a4;

  public static final int filled = 0x7f0a01a5;

  /**
   * The four fingerprint_ names take 0x1a6 to 0x1a9 in letter order: description, error, icon,
   * subtitle.
   */
  public static final int fingerprint_description = 0x7f0a01a6;

  public static final int fingerprint_error = 0x7f0a01a7;

  public static final int fingerprint_icon = 0x7f0a01a8;

  public static final int fingerprint_subtitle = 0x7f0a01a9;

  public static final int fit = 0x7f0a01aa;

  public static final int fitToContents = 0x7f0a01ab;

  public static final int fixed = 0x7f0a01ac;

  /**
   * fixed_bottom_navigation_badge, _container, _icon, _icon_container and _title take 0x1ad to
   * 0x1b1. The five shifting_bottom_navigation_ names carry the same suffixes in the same order at
   * 0x607 to 0x60b. Each shifting_ field therefore equals its fixed_ counterpart plus 0x45a; for
   * example 0x7f0a01ad + 0x45a = 0x7f0a0607.
   */
  public static final int fixed_bottom_navigation_badge = 0x7f0a01ad;

  public static final int fixed_bottom_navigation_container = 0x7f0a01ae;

  public static final int fixed_bottom_navigation_icon = 0x7f0a01af;

  public static final int fixed_bottom_navigation_icon_container = 0x7f0a01b0;

  public static final int fixed_bottom_navigation_title = 0x7f0a01b1;

  public static final int fixed_height = 0x7f0a01b2;

  public static final int fixed_width = 0x7f0a01b3;

  /**
   * The 39 fl_ names run from fl_back at 0x1b4 to fl_two at 0x1da. Spelled-out numbers sort by
   * their letters, so fl_four (0x1c4), fl_one (0x1cc), fl_three (0x1d9) and fl_two (0x1da) are
   * neither adjacent nor in counting order.
   */
  public static final int fl_back = 0x7f0a01b4;

  public static final int fl_bottom_time = 0x7f0a01b5;

  public static final int fl_cancel = 0x7f0a01b6;

  public static final int fl_content = 0x7f0a01b7;

  public static final int fl_content_bottom = 0x7f0a01b8;

  public static final int fl_content_middle = 0x7f0a01b9;

  public static final int fl_content_top = 0x7f0a01ba;

  /**
   * fl_cover, fl_cover_gray, fl_cover_hibernate and fl_cover_share take 0x1bb to 0x1be, with the
   * bare fl_cover first.
   */
  public static final int fl_cover = 0x7f0a01bb;

  public static final int fl_cover_gray = 0x7f0a01bc;

  public static final int fl_cover_hibernate = 0x7f0a01bd;

  public static final int fl_cover_share = 0x7f0a01be;

  public static final int fl_delete = 0x7f0a01bf;

  public static final int fl_device = 0x7f0a01c0;

  public static final int fl_download = 0x7f0a01c1;

  public static final int fl_end = 0x7f0a01c2;

  public static final int fl_error_refresh = 0x7f0a01c3;

  public static final int fl_four = 0x7f0a01c4;

  public static final int fl_help = 0x7f0a01c5;

  public static final int fl_lan_refresh = 0x7f0a01c6;

  public static final int fl_last_online = 0x7f0a01c7;

  public static final int fl_layout = 0x7f0a01c8;

  public static final int fl_load = 0x7f0a01c9;

  /**
   * fl_off_refresh (0x1ca) precedes fl_offline_refresh (0x1cb) because the underscore after fl_off
   * has a lower character code than small l. fl_refresh_off at 0x1d2 is a separate name further
   * on.
   */
  public static final int fl_off_refresh = 0x7f0a01ca;

  public static final int fl_offline_refresh = 0x7f0a01cb;

  public static final int fl_one = 0x7f0a01cc;

  public static final int fl_pic = 0x7f0a01cd;

  public static final int fl_play = 0x7f0a01ce;

  public static final int fl_playing = 0x7f0a01cf;

  public static final int fl_qr_fail = 0x7f0a01d0;

  public static final int fl_refresh = 0x7f0a01d1;

  public static final int fl_refresh_off = 0x7f0a01d2;

  public static final int fl_right = 0x7f0a01d3;

  public static final int fl_root_fragment = 0x7f0a01d4;

  public static final int fl_select = 0x7f0a01d5;

  public static final int fl_setting = 0x7f0a01d6;

  public static final int fl_share = 0x7f0a01d7;

  public static final int fl_start = 0x7f0a01d8;

  public static final int fl_three = 0x7f0a01d9;

  public static final int fl_two = 0x7f0a01da;

  public static final int flip = 0x7f0a01db;

  public static final int floating = 0x7f0a01dc;

  public static final int flow_control = 0x7f0a01dd;

  public static final int foot = 0x7f0a01de;

  public static final int forever = 0x7f0a01df;

  public static final int fragment_container_view_tag = 0x7f0a01e0;

  public static final int fragment_root = 0x7f0a01e1;

  /**
   * func_image, the func_light_, func_pir_ and func_timing_ names, and func_text take 0x1e2 to
   * 0x1e9. func_text lands between func_pir_text and func_timing_image because t-e precedes t-i.
   */
  public static final int func_image = 0x7f0a01e2;

  public static final int func_light_image = 0x7f0a01e3;

  public static final int func_light_text = 0x7f0a01e4;

  public static final int func_pir_image = 0x7f0a01e5;

  public static final int func_pir_text = 0x7f0a01e6;

  public static final int func_text = 0x7f0a01e7;

  public static final int func_timing_image = 0x7f0a01e8;

  public static final int func_timing_text = 0x7f0a01e9;

  /**
   * The 13 names starting with small g run from ghost_view here at 0x1ea to guideline3 at 0x1f6.
   */
  public static final int ghost_view = 0x7f0a01ea;

  public static final int ghost_view_holder = 0x7f0a01eb;

  public static final int glide_custom_view_target_tag = 0x7f0a01ec;

  public static final int gone = 0x7f0a01ed;

  public static final int graph = 0x7f0a01ee;

  public static final int graph_wrap = 0x7f0a01ef;

  public static final int grid_item = 0x7f0a01f0;

  public static final int group_divider = 0x7f0a01f1;

  public static final int grouping = 0x7f0a01f2;

  public static final int groups = 0x7f0a01f3;

  /**
   * guideline, guideline2 and guideline3 take 0x1f4 to 0x1f6. There is no guideline1, so the digit
   * in each name is one more than its distance from guideline.
   */
  public static final int guideline = 0x7f0a01f4;

  public static final int guideline2 = 0x7f0a01f5;

  public static final int guideline3 = 0x7f0a01f6;

  /**
   * The 16 names starting with small h run from hardware here at 0x1f7 to hour at 0x206.
   */
  public static final int hardware = 0x7f0a01f7;

  public static final int header_title = 0x7f0a01f8;

  public static final int hideable = 0x7f0a01f9;

  public static final int highlight = 0x7f0a01fa;

  public static final int history_menu_cancel = 0x7f0a01fb;

  public static final int history_menu_edit = 0x7f0a01fc;

  /**
   * hms_message_text, hms_progress_bar and hms_progress_text take 0x1fd to 0x1ff, ordered by m
   * before p and then b before t.
   */
  public static final int hms_message_text = 0x7f0a01fd;

  public static final int hms_progress_bar = 0x7f0a01fe;

  public static final int hms_progress_text = 0x7f0a01ff;

  /**
   * home, homeAsUp, home_indicator and home_viewPager take 0x200 to 0x203. homeAsUp precedes
   * home_indicator because capital A precedes the underscore.
   */
  public static final int home = 0x7f0a0200;

  public static final int homeAsUp = 0x7f0a0201;

  public static final int home_indicator = 0x7f0a0202;

  public static final int home_viewPager = 0x7f0a0203;

  public static final int honorRequest = 0x7f0a0204;

  public static final int horizontal = 0x7f0a0205;

  public static final int hour = 0x7f0a0206;

  /**
   * The names starting with small i form the biggest letter block: 500 fields, from ic_device_mode
   * here at 0x207 to iv_zoom_subtract at 0x3fa.
   */
  public static final int ic_device_mode = 0x7f0a0207;

  public static final int ic_right = 0x7f0a0208;

  public static final int icon = 0x7f0a0209;

  public static final int icon_group = 0x7f0a020a;

  public static final int icon_only = 0x7f0a020b;

  public static final int ifRoom = 0x7f0a020c;

  public static final int ignore = 0x7f0a020d;

  public static final int ignoreRequest = 0x7f0a020e;

  public static final int image = 0x7f0a020f;

  /**
   * imageView is followed by imageView10, 14, 15 and 16, and only then by imageView2 to
   * imageView9. There is no imageView1, 11, 12 or 13. The 13 fields take 0x210 to 0x21c, so the
   * digits in these names give no direct formula for their values.
   */
  public static final int imageView = 0x7f0a0210;

  public static final int imageView10 = 0x7f0a0211;

  public static final int imageView14 = 0x7f0a0212;

  public static final int imageView15 = 0x7f0a0213;

  public static final int imageView16 = 0x7f0a0214;

  public static final int imageView2 = 0x7f0a0215;

  public static final int imageView3 = 0x7f0a0216;

  public static final int imageView4 = 0x7f0a0217;

  public static final int imageView5 = 0x7f0a0218;

  public static final int imageView6 = 0x7f0a0219;

  public static final int imageView7 = 0x7f0a021a;

  public static final int imageView8 = 0x7f0a021b;

  public static final int imageView9 = 0x7f0a021c;

  /**
   * image_1 to image_6 are consecutive at 0x21d to 0x222, so image_k = image_1 + k − 1. They
   * follow imageView9 because capital V precedes the underscore.
   */
  public static final int image_1 = 0x7f0a021d;

  public static final int image_2 = 0x7f0a021e;

  public static final int image_3 = 0x7f0a021f;

  public static final int image_4 = 0x7f0a0220;

  public static final int image_5 = 0x7f0a0221;

  public static final int image_6 = 0x7f0a0222;

  public static final int image_add = 0x7f0a0223;

  public static final int image_biometric = 0x7f0a0224;

  public static final int image_busy = 0x7f0a0225;

  public static final int image_collect = 0x7f0a0226;

  public static final int image_cover = 0x7f0a0227;

  public static final int image_empty = 0x7f0a0228;

  public static final int image_feed_type = 0x7f0a0229;

  public static final int image_info = 0x7f0a022a;

  public static final int image_ly = 0x7f0a022b;

  public static final int image_minus = 0x7f0a022c;

  public static final int image_quick_login = 0x7f0a022d;

  public static final int image_scale_frame = 0x7f0a022e;

  public static final int image_sort = 0x7f0a022f;

  public static final int image_tips = 0x7f0a0230;

  public static final int image_tips_angle = 0x7f0a0231;

  public static final int img_left = 0x7f0a0232;

  public static final int img_right = 0x7f0a0233;

  public static final int indicator = 0x7f0a0234;

  public static final int info = 0x7f0a0235;

  public static final int invisible = 0x7f0a0236;

  public static final int inward = 0x7f0a0237;

  public static final int italic = 0x7f0a0238;

  /**
   * The item_ names run from item_2k here at 0x239 to item_wifi_name_root at 0x345, 269 fields.
   * Digits come first, so item_2k, item_50_ac and item_60_ac precede every lettered item_ name.
   */
  public static final int item_2k = 0x7f0a0239;

  public static final int item_50_ac = 0x7f0a023a;

  public static final int item_60_ac = 0x7f0a023b;

  /**
   * item_AC, item_AC_arrow, item_AC_name and item_AC_tips take 0x23c to 0x23f. They come before
   * item_account at 0x240 because capital A precedes small a.
   */
  public static final int item_AC = 0x7f0a023c;

  public static final int item_AC_arrow = 0x7f0a023d;

  public static final int item_AC_name = 0x7f0a023e;

  public static final int item_AC_tips = 0x7f0a023f;

  public static final int item_account = 0x7f0a0240;

  public static final int item_account_arrow = 0x7f0a0241;

  public static final int item_account_name = 0x7f0a0242;

  public static final int item_account_tips = 0x7f0a0243;

  public static final int item_agree = 0x7f0a0244;

  public static final int item_alert = 0x7f0a0245;

  public static final int item_alert_arrow = 0x7f0a0246;

  public static final int item_alert_time = 0x7f0a0247;

  public static final int item_alert_tips = 0x7f0a0248;

  public static final int item_all_time = 0x7f0a0249;

  public static final int item_all_time_switch = 0x7f0a024a;

  public static final int item_all_time_tips = 0x7f0a024b;

  public static final int item_amount_arrow = 0x7f0a024c;

  public static final int item_amount_tips = 0x7f0a024d;

  public static final int item_area = 0x7f0a024e;

  public static final int item_area_tips = 0x7f0a024f;

  public static final int item_audio = 0x7f0a0250;

  public static final int item_auto = 0x7f0a0251;

  public static final int item_camera_on_off = 0x7f0a0252;

  public static final int item_camera_on_off_tips = 0x7f0a0253;

  public static final int item_cancel = 0x7f0a0254;

  public static final int item_card_backup = 0x7f0a0255;

  public static final int item_card_backup_switch = 0x7f0a0256;

  public static final int item_card_backup_tips = 0x7f0a0257;

  public static final int item_card_no_tf = 0x7f0a0258;

  public static final int item_card_tf_status = 0x7f0a0259;

  public static final int item_channel = 0x7f0a025a;

  public static final int item_channel_tips = 0x7f0a025b;

  public static final int item_child_device = 0x7f0a025c;

  public static final int item_cloud_storage = 0x7f0a025d;

  public static final int item_cloud_storage_tips = 0x7f0a025e;

  public static final int item_continuous = 0x7f0a025f;

  public static final int item_continuous_tip = 0x7f0a0260;

  public static final int item_continuous_tips = 0x7f0a0261;

  /**
   * item_d (0x262) is followed directly by item_date (0x263), because a name sorts before every
   * longer name that starts with it. item_p (0x2d3) and item_password (0x2d4) follow the same
   * rule.
   */
  public static final int item_d = 0x7f0a0262;

  public static final int item_date = 0x7f0a0263;

  public static final int item_delete = 0x7f0a0264;

  public static final int item_delete_tips = 0x7f0a0265;

  public static final int item_detection = 0x7f0a0266;

  public static final int item_detection_switch = 0x7f0a0267;

  public static final int item_detection_tips = 0x7f0a0268;

  public static final int item_detective = 0x7f0a0269;

  public static final int item_detective_arrow = 0x7f0a026a;

  public static final int item_detective_light = 0x7f0a026b;

  public static final int item_detective_light_tips = 0x7f0a026c;

  public static final int item_detective_tips = 0x7f0a026d;

  public static final int item_diagnosis = 0x7f0a026e;

  public static final int item_diagnosis_arrow = 0x7f0a026f;

  public static final int item_diagnosis_tips = 0x7f0a0270;

  public static final int item_early_stop = 0x7f0a0271;

  public static final int item_early_stop_switch = 0x7f0a0272;

  public static final int item_early_stop_tips = 0x7f0a0273;

  public static final int item_edit = 0x7f0a0274;

  /**
   * The ten item_end names run from item_end at 0x275 to item_end_two at 0x27e. After the bare
   * name come the suffixes _arrow, _arrow_one, _arrow_two, _one, _time, _tips, _tips_one,
   * _tips_two and _two. item_repeat and item_start carry the same ten suffixes in the same order.
   * So, for each suffix, item_repeat_X = item_end_X + 0x82 and item_start_X = item_end_X + 0xa2.
   */
  public static final int item_end = 0x7f0a0275;

  public static final int item_end_arrow = 0x7f0a0276;

  public static final int item_end_arrow_one = 0x7f0a0277;

  public static final int item_end_arrow_two = 0x7f0a0278;

  public static final int item_end_one = 0x7f0a0279;

  public static final int item_end_time = 0x7f0a027a;

  public static final int item_end_tips = 0x7f0a027b;

  public static final int item_end_tips_one = 0x7f0a027c;

  public static final int item_end_tips_two = 0x7f0a027d;

  public static final int item_end_two = 0x7f0a027e;

  /**
   * item_eth_mac and item_eth_tips (0x27f, 0x280) are separate fields from item_mac, item_mac_mac
   * and item_mac_tips at 0x2a7 to 0x2a9.
   */
  public static final int item_eth_mac = 0x7f0a027f;

  public static final int item_eth_tips = 0x7f0a0280;

  public static final int item_expired = 0x7f0a0281;

  public static final int item_feed_active = 0x7f0a0282;

  public static final int item_fhd = 0x7f0a0283;

  public static final int item_firmware = 0x7f0a0284;

  public static final int item_firmware_firmware = 0x7f0a0285;

  public static final int item_firmware_tips = 0x7f0a0286;

  /**
   * item_full_mode, item_full_tip and item_full_title take 0x287 to 0x289. item_motion_mode,
   * item_motion_tip and item_motion_title at 0x2b2 to 0x2b4 use the same suffixes, so each motion
   * field is its full counterpart plus 0x2b.
   */
  public static final int item_full_mode = 0x7f0a0287;

  public static final int item_full_tip = 0x7f0a0288;

  public static final int item_full_title = 0x7f0a0289;

  public static final int item_gesture = 0x7f0a028a;

  public static final int item_hd = 0x7f0a028b;

  public static final int item_id = 0x7f0a028c;

  public static final int item_id_id = 0x7f0a028d;

  public static final int item_id_tips = 0x7f0a028e;

  public static final int item_image = 0x7f0a028f;

  public static final int item_image_arrow = 0x7f0a0290;

  public static final int item_image_tips = 0x7f0a0291;

  public static final int item_info = 0x7f0a0292;

  public static final int item_info_arrow = 0x7f0a0293;

  public static final int item_info_tips = 0x7f0a0294;

  public static final int item_interval = 0x7f0a0295;

  public static final int item_interval_seekbar = 0x7f0a0296;

  public static final int item_interval_time = 0x7f0a0297;

  public static final int item_interval_tips = 0x7f0a0298;

  public static final int item_invite = 0x7f0a0299;

  public static final int item_invite_arrow = 0x7f0a029a;

  public static final int item_invite_tips = 0x7f0a029b;

  /**
   * item_ip, item_ip_ip and item_ip_tips at 0x29c to 0x29e follow the same layout as item_id,
   * item_id_id and item_id_tips at 0x28c to 0x28e. Each item_ip field is therefore its item_id
   * counterpart plus 0x10.
   */
  public static final int item_ip = 0x7f0a029c;

  public static final int item_ip_ip = 0x7f0a029d;

  public static final int item_ip_tips = 0x7f0a029e;

  public static final int item_language = 0x7f0a029f;

  public static final int item_language_arrow = 0x7f0a02a0;

  public static final int item_light = 0x7f0a02a1;

  public static final int item_light_delay = 0x7f0a02a2;

  public static final int item_light_delay_tips = 0x7f0a02a3;

  public static final int item_light_switch = 0x7f0a02a4;

  public static final int item_light_tips = 0x7f0a02a5;

  public static final int item_location_storage = 0x7f0a02a6;

  public static final int item_mac = 0x7f0a02a7;

  public static final int item_mac_mac = 0x7f0a02a8;

  public static final int item_mac_tips = 0x7f0a02a9;

  public static final int item_maintenance = 0x7f0a02aa;

  public static final int item_maintenance_arrow = 0x7f0a02ab;

  public static final int item_maintenance_tips = 0x7f0a02ac;

  public static final int item_marketing = 0x7f0a02ad;

  public static final int item_microphone = 0x7f0a02ae;

  public static final int item_microphone_switch = 0x7f0a02af;

  public static final int item_microphone_tips = 0x7f0a02b0;

  public static final int item_microphone_title = 0x7f0a02b1;

  public static final int item_motion_mode = 0x7f0a02b2;

  public static final int item_motion_tip = 0x7f0a02b3;

  public static final int item_motion_title = 0x7f0a02b4;

  public static final int item_name = 0x7f0a02b5;

  public static final int item_name_arrow = 0x7f0a02b6;

  public static final int item_name_name = 0x7f0a02b7;

  public static final int item_name_tips = 0x7f0a02b8;

  public static final int item_network = 0x7f0a02b9;

  /**
   * The double underscore is part of the name. item_network__setting_name (0x2ba) and
   * item_network__setting_tips (0x2bb) sort before item_network_arrow (0x2bc) because the second
   * underscore precedes small a. item_network_setting at 0x2be is a different field.
   */
  public static final int item_network__setting_name = 0x7f0a02ba;

  public static final int item_network__setting_tips = 0x7f0a02bb;

  public static final int item_network_arrow = 0x7f0a02bc;

  public static final int item_network_name = 0x7f0a02bd;

  public static final int item_network_setting = 0x7f0a02be;

  public static final int item_network_tips = 0x7f0a02bf;

  /**
   * item_night, item_night_off, item_night_switch and item_night_tips take 0x2c0 to 0x2c3. Putting
   * the base name before its suffixed forms keeps each such item_ cluster contiguous.
   */
  public static final int item_night = 0x7f0a02c0;

  public static final int item_night_off = 0x7f0a02c1;

  public static final int item_night_switch = 0x7f0a02c2;

  public static final int item_night_tips = 0x7f0a02c3;

  public static final int item_normal = 0x7f0a02c4;

  public static final int item_notification = 0x7f0a02c5;

  public static final int item_notification_arrow = 0x7f0a02c6;

  public static final int item_num = 0x7f0a02c7;

  public static final int item_num_tips = 0x7f0a02c8;

  /**
   * item_on_if, item_on_if_arrow, item_on_if_name and item_on_if_tips take 0x2c9 to 0x2cc.
   * item_on_off_arrow at 0x2cd follows them because i precedes o. item_camera_on_off sits far
   * earlier, at 0x252.
   */
  public static final int item_on_if = 0x7f0a02c9;

  public static final int item_on_if_arrow = 0x7f0a02ca;

  public static final int item_on_if_name = 0x7f0a02cb;

  public static final int item_on_if_tips = 0x7f0a02cc;

  public static final int item_on_off_arrow = 0x7f0a02cd;

  public static final int item_online = 0x7f0a02ce;

  public static final int item_online_arrow = 0x7f0a02cf;

  public static final int item_online_name = 0x7f0a02d0;

  public static final int item_online_tips = 0x7f0a02d1;

  public static final int item_other = 0x7f0a02d2;

  public static final int item_p = 0x7f0a02d3;

  public static final int item_password = 0x7f0a02d4;

  public static final int item_pelco = 0x7f0a02d5;

  public static final int item_pelco_arrow = 0x7f0a02d6;

  public static final int item_pelco_mode = 0x7f0a02d7;

  public static final int item_pelco_tips = 0x7f0a02d8;

  public static final int item_period = 0x7f0a02d9;

  public static final int item_period_tip = 0x7f0a02da;

  public static final int item_period_tips = 0x7f0a02db;

  public static final int item_placement = 0x7f0a02dc;

  public static final int item_placement_arrow = 0x7f0a02dd;

  public static final int item_placement_mode = 0x7f0a02de;

  public static final int item_placement_tips = 0x7f0a02df;

  public static final int item_plan_length = 0x7f0a02e0;

  public static final int item_plan_length_tips = 0x7f0a02e1;

  public static final int item_plan_price_tips = 0x7f0a02e2;

  /**
   * item_play_1 and item_play_2 at 0x2e3 and 0x2e4 are consecutive. item_play_status follows at
   * 0x2e5 because digits precede the underscore.
   */
  public static final int item_play_1 = 0x7f0a02e3;

  public static final int item_play_2 = 0x7f0a02e4;

  public static final int item_play_status = 0x7f0a02e5;

  public static final int item_price = 0x7f0a02e6;

  /**
   * The seven item_privacy_ names take 0x2e7 to 0x2ed. item_privacy_mode precedes
   * item_privacy_mode_area because it is a prefix of it.
   */
  public static final int item_privacy_area = 0x7f0a02e7;

  public static final int item_privacy_mode = 0x7f0a02e8;

  public static final int item_privacy_mode_area = 0x7f0a02e9;

  public static final int item_privacy_mode_arrow = 0x7f0a02ea;

  public static final int item_privacy_mode_name = 0x7f0a02eb;

  public static final int item_privacy_mode_time = 0x7f0a02ec;

  public static final int item_privacy_mode_tips = 0x7f0a02ed;

  public static final int item_protocol = 0x7f0a02ee;

  public static final int item_protocol_arrow = 0x7f0a02ef;

  public static final int item_protocol_tips = 0x7f0a02f0;

  public static final int item_quick_login = 0x7f0a02f1;

  public static final int item_recording = 0x7f0a02f2;

  public static final int item_recording_seekbar = 0x7f0a02f3;

  public static final int item_recording_time = 0x7f0a02f4;

  public static final int item_recording_tips = 0x7f0a02f5;

  public static final int item_remove = 0x7f0a02f6;

  /**
   * item_repeat starts a ten-field run, 0x2f7 to 0x300, whose suffixes match those of item_end.
   * item_repeat_time at 0x2fc is the sixth of the run, just as item_end_time at 0x27a is in its
   * own, and 0x27a + 0x82 = 0x2fc.
   */
  public static final int item_repeat = 0x7f0a02f7;

  public static final int item_repeat_arrow = 0x7f0a02f8;

  public static final int item_repeat_arrow_one = 0x7f0a02f9;

  public static final int item_repeat_arrow_two = 0x7f0a02fa;

  public static final int item_repeat_one = 0x7f0a02fb;

  public static final int item_repeat_time = 0x7f0a02fc;

  public static final int item_repeat_tips = 0x7f0a02fd;

  public static final int item_repeat_tips_one = 0x7f0a02fe;

  public static final int item_repeat_tips_two = 0x7f0a02ff;

  public static final int item_repeat_two = 0x7f0a0300;

  public static final int item_replay_root = 0x7f0a0301;

  public static final int item_restart = 0x7f0a0302;

  public static final int item_restart_arrow = 0x7f0a0303;

  public static final int item_restart_tips = 0x7f0a0304;

  public static final int item_restore = 0x7f0a0305;

  public static final int item_restore_arrow = 0x7f0a0306;

  public static final int item_restore_tips = 0x7f0a0307;

  public static final int item_rich_switch = 0x7f0a0308;

  public static final int item_rich_title = 0x7f0a0309;

  public static final int item_root = 0x7f0a030a;

  public static final int item_rtsp = 0x7f0a030b;

  public static final int item_rtsp_arrow = 0x7f0a030c;

  public static final int item_rtsp_name = 0x7f0a030d;

  public static final int item_rtsp_tips = 0x7f0a030e;

  public static final int item_sd = 0x7f0a030f;

  public static final int item_select = 0x7f0a0310;

  public static final int item_sensitivity = 0x7f0a0311;

  public static final int item_sensitivity_level = 0x7f0a0312;

  public static final int item_sensitivity_seekbar = 0x7f0a0313;

  public static final int item_sensitivity_tips = 0x7f0a0314;

  public static final int item_share_device = 0x7f0a0315;

  public static final int item_space_tips = 0x7f0a0316;

  /**
   * item_start opens the third ten-field run with the same suffixes, 0x317 to 0x320. For example,
   * item_start_tips at 0x31d is item_end_tips at 0x27b plus 0xa2.
   */
  public static final int item_start = 0x7f0a0317;

  public static final int item_start_arrow = 0x7f0a0318;

  public static final int item_start_arrow_one = 0x7f0a0319;

  public static final int item_start_arrow_two = 0x7f0a031a;

  public static final int item_start_one = 0x7f0a031b;

  public static final int item_start_time = 0x7f0a031c;

  public static final int item_start_tips = 0x7f0a031d;

  public static final int item_start_tips_one = 0x7f0a031e;

  public static final int item_start_tips_two = 0x7f0a031f;

  public static final int item_start_two = 0x7f0a0320;

  public static final int item_storage = 0x7f0a0321;

  public static final int item_storage_space = 0x7f0a0322;

  public static final int item_storage_switch = 0x7f0a0323;

  public static final int item_storage_tips = 0x7f0a0324;

  public static final int item_switch = 0x7f0a0325;

  public static final int item_switch_arrow = 0x7f0a0326;

  public static final int item_switch_switch = 0x7f0a0327;

  public static final int item_switch_time_tips = 0x7f0a0328;

  public static final int item_switch_type = 0x7f0a0329;

  public static final int item_system = 0x7f0a032a;

  public static final int item_tf_storage = 0x7f0a032b;

  public static final int item_tf_storage_arrow = 0x7f0a032c;

  public static final int item_tf_storage_tips = 0x7f0a032d;

  public static final int item_tf_unmount = 0x7f0a032e;

  public static final int item_time = 0x7f0a032f;

  public static final int item_time_arrow = 0x7f0a0330;

  /**
   * item_time_period_one and _two (0x331, 0x332), layout_time_period_one and _two (0x43d, 0x43e),
   * and sc_time_period_one and _two (0x5e9, 0x5ea) are three separate pairs. Within each pair, one
   * precedes two by letter order.
   */
  public static final int item_time_period_one = 0x7f0a0331;

  public static final int item_time_period_two = 0x7f0a0332;

  public static final int item_time_time = 0x7f0a0333;

  public static final int item_time_tips = 0x7f0a0334;

  public static final int item_timezone = 0x7f0a0335;

  public static final int item_timezone_arrow = 0x7f0a0336;

  public static final int item_timezone_name = 0x7f0a0337;

  public static final int item_timezone_tips = 0x7f0a0338;

  public static final int item_timing_light = 0x7f0a0339;

  public static final int item_timing_light_tips = 0x7f0a033a;

  public static final int item_touch = 0x7f0a033b;

  public static final int item_touch_helper_previous_elevation = 0x7f0a033c;

  public static final int item_traffic = 0x7f0a033d;

  public static final int item_traffic_switch = 0x7f0a033e;

  public static final int item_unmount_tips = 0x7f0a033f;

  public static final int item_verification = 0x7f0a0340;

  public static final int item_volume = 0x7f0a0341;

  public static final int item_volume_level = 0x7f0a0342;

  public static final int item_volume_seekbar = 0x7f0a0343;

  public static final int item_volume_tips = 0x7f0a0344;

  public static final int item_wifi_name_root = 0x7f0a0345;

  /**
   * The 181 iv_ names run from iv_50_choose here at 0x346 to iv_zoom_subtract at 0x3fa.
   * iv_50_choose and iv_60_choose come first because digits precede letters. iv_AC at 0x348 then
   * precedes iv_about because capital A precedes small a.
   */
  public static final int iv_50_choose = 0x7f0a0346;

  public static final int iv_60_choose = 0x7f0a0347;

  public static final int iv_AC = 0x7f0a0348;

  public static final int iv_about = 0x7f0a0349;

  public static final int iv_add = 0x7f0a034a;

  public static final int iv_adv = 0x7f0a034b;

  public static final int iv_alert = 0x7f0a034c;

  public static final int iv_arrow = 0x7f0a034d;

  public static final int iv_audio = 0x7f0a034e;

  public static final int iv_auto_choose = 0x7f0a034f;

  public static final int iv_back = 0x7f0a0350;

  public static final int iv_back_full = 0x7f0a0351;

  public static final int iv_battery_capacity = 0x7f0a0352;

  public static final int iv_battery_device_tip = 0x7f0a0353;

  public static final int iv_battery_status = 0x7f0a0354;

  public static final int iv_bg = 0x7f0a0355;

  public static final int iv_cable = 0x7f0a0356;

  public static final int iv_camera = 0x7f0a0357;

  public static final int iv_camera_on_off = 0x7f0a0358;

  public static final int iv_child_arrow = 0x7f0a0359;

  public static final int iv_child_device = 0x7f0a035a;

  public static final int iv_close = 0x7f0a035b;

  public static final int iv_cloud_about = 0x7f0a035c;

  public static final int iv_cloud_image = 0x7f0a035d;

  public static final int iv_cloud_storage = 0x7f0a035e;

  public static final int iv_cloud_storage_arrow = 0x7f0a035f;

  public static final int iv_content = 0x7f0a0360;

  public static final int iv_control = 0x7f0a0361;

  public static final int iv_copy_1 = 0x7f0a0362;

  public static final int iv_copy_2 = 0x7f0a0363;

  public static final int iv_cover = 0x7f0a0364;

  public static final int iv_d_choose = 0x7f0a0365;

  public static final int iv_date_arrow = 0x7f0a0366;

  public static final int iv_day_night = 0x7f0a0367;

  public static final int iv_delete = 0x7f0a0368;

  public static final int iv_detective = 0x7f0a0369;

  public static final int iv_detective_light = 0x7f0a036a;

  public static final int iv_device = 0x7f0a036b;

  public static final int iv_device_icon = 0x7f0a036c;

  public static final int iv_device_mode = 0x7f0a036d;

  public static final int iv_device_select = 0x7f0a036e;

  public static final int iv_diagnosis = 0x7f0a036f;

  public static final int iv_dot = 0x7f0a0370;

  public static final int iv_download = 0x7f0a0371;

  public static final int iv_edit = 0x7f0a0372;

  public static final int iv_email = 0x7f0a0373;

  public static final int iv_error_refresh = 0x7f0a0374;

  public static final int iv_fail = 0x7f0a0375;

  public static final int iv_faq = 0x7f0a0376;

  public static final int iv_filter_arrow = 0x7f0a0377;

  public static final int iv_focus_add = 0x7f0a0378;

  public static final int iv_focus_subtract = 0x7f0a0379;

  public static final int iv_food_shortage = 0x7f0a037a;

  public static final int iv_fullscreen = 0x7f0a037b;

  public static final int iv_fullscreen_last_clip = 0x7f0a037c;

  public static final int iv_fullscreen_next_clip = 0x7f0a037d;

  public static final int iv_fullscreen_play = 0x7f0a037e;

  public static final int iv_fullscreen_replay = 0x7f0a037f;

  public static final int iv_fullscreen_snapshot = 0x7f0a0380;

  public static final int iv_fullscreen_snapshot_replay = 0x7f0a0381;

  public static final int iv_fullscreen_speak = 0x7f0a0382;

  public static final int iv_fullscreen_video = 0x7f0a0383;

  public static final int iv_fullscreen_voice = 0x7f0a0384;

  public static final int iv_fullscreen_voice_replay = 0x7f0a0385;

  public static final int iv_gateway_image = 0x7f0a0386;

  public static final int iv_gateway_image_item = 0x7f0a0387;

  public static final int iv_gateway_setting = 0x7f0a0388;

  public static final int iv_gesture_choose = 0x7f0a0389;

  public static final int iv_gesture_hint = 0x7f0a038a;

  public static final int iv_group = 0x7f0a038b;

  public static final int iv_hint = 0x7f0a038c;

  public static final int iv_image = 0x7f0a038d;

  public static final int iv_image_battery = 0x7f0a038e;

  public static final int iv_image_distance = 0x7f0a038f;

  public static final int iv_image_gateway = 0x7f0a0390;

  public static final int iv_image_wifi_status = 0x7f0a0391;

  public static final int iv_info = 0x7f0a0392;

  public static final int iv_interval_left = 0x7f0a0393;

  public static final int iv_interval_right = 0x7f0a0394;

  public static final int iv_inverted = 0x7f0a0395;

  public static final int iv_invite = 0x7f0a0396;

  public static final int iv_invite_more = 0x7f0a0397;

  public static final int iv_is_password = 0x7f0a0398;

  public static final int iv_item_more = 0x7f0a0399;

  public static final int iv_item_right = 0x7f0a039a;

  public static final int iv_know = 0x7f0a039b;

  public static final int iv_left = 0x7f0a039c;

  /**
   * iv_light_1 to iv_light_7 are consecutive at 0x39d to 0x3a3, so iv_light_k = iv_light_1 + k − 1
   * for k from 1 to 7.
   */
  public static final int iv_light_1 = 0x7f0a039d;

  public static final int iv_light_2 = 0x7f0a039e;

  public static final int iv_light_3 = 0x7f0a039f;

  public static final int iv_light_4 = 0x7f0a03a0;

  public static final int iv_light_5 = 0x7f0a03a1;

  public static final int iv_light_6 = 0x7f0a03a2;

  public static final int iv_light_7 = 0x7f0a03a3;

  public static final int iv_logout = 0x7f0a03a4;

  public static final int iv_maintenance = 0x7f0a03a5;

  public static final int iv_middle_arrow = 0x7f0a03a6;

  /**
   * Most iv_fullscreen_ names have a matching iv_middle_ name, but there is no iv_middle_replay,
   * so the gap between matching names changes. iv_middle_last_clip (0x3a7) is
   * iv_fullscreen_last_clip (0x37c) plus 0x2b. iv_middle_snapshot (0x3aa) is
   * iv_fullscreen_snapshot (0x380) plus only 0x2a.
   */
  public static final int iv_middle_last_clip = 0x7f0a03a7;

  public static final int iv_middle_next_clip = 0x7f0a03a8;

  public static final int iv_middle_play = 0x7f0a03a9;

  public static final int iv_middle_snapshot = 0x7f0a03aa;

  public static final int iv_middle_snapshot_replay = 0x7f0a03ab;

  public static final int iv_middle_speak = 0x7f0a03ac;

  public static final int iv_middle_video = 0x7f0a03ad;

  public static final int iv_middle_voice = 0x7f0a03ae;

  public static final int iv_middle_voice_replay = 0x7f0a03af;

  public static final int iv_minus = 0x7f0a03b0;

  public static final int iv_mode_area = 0x7f0a03b1;

  public static final int iv_monthly = 0x7f0a03b2;

  public static final int iv_more = 0x7f0a03b3;

  public static final int iv_msg_act = 0x7f0a03b4;

  public static final int iv_msg_image = 0x7f0a03b5;

  public static final int iv_name = 0x7f0a03b6;

  public static final int iv_network = 0x7f0a03b7;

  public static final int iv_network_setting = 0x7f0a03b8;

  public static final int iv_no_data = 0x7f0a03b9;

  public static final int iv_no_device = 0x7f0a03ba;

  public static final int iv_no_wifi_close = 0x7f0a03bb;

  public static final int iv_off = 0x7f0a03bc;

  public static final int iv_offline_refresh = 0x7f0a03bd;

  public static final int iv_on_if = 0x7f0a03be;

  public static final int iv_online = 0x7f0a03bf;

  public static final int iv_p_choose = 0x7f0a03c0;

  public static final int iv_password_choose = 0x7f0a03c1;

  public static final int iv_play = 0x7f0a03c2;

  public static final int iv_play_landscape = 0x7f0a03c3;

  public static final int iv_play_pause = 0x7f0a03c4;

  public static final int iv_playing = 0x7f0a03c5;

  public static final int iv_plus = 0x7f0a03c6;

  public static final int iv_portrait = 0x7f0a03c7;

  public static final int iv_privacy_mode = 0x7f0a03c8;

  public static final int iv_qr_code = 0x7f0a03c9;

  public static final int iv_quarterly = 0x7f0a03ca;

  public static final int iv_recording_left = 0x7f0a03cb;

  public static final int iv_recording_right = 0x7f0a03cc;

  public static final int iv_refresh = 0x7f0a03cd;

  public static final int iv_refresh_off = 0x7f0a03ce;

  public static final int iv_replay = 0x7f0a03cf;

  public static final int iv_reset = 0x7f0a03d0;

  public static final int iv_right = 0x7f0a03d1;

  public static final int iv_screenshot = 0x7f0a03d2;

  public static final int iv_security = 0x7f0a03d3;

  public static final int iv_selected = 0x7f0a03d4;

  public static final int iv_service = 0x7f0a03d5;

  public static final int iv_setting = 0x7f0a03d6;

  public static final int iv_share = 0x7f0a03d7;

  public static final int iv_single_led = 0x7f0a03d8;

  public static final int iv_soft = 0x7f0a03d9;

  public static final int iv_sound = 0x7f0a03da;

  public static final int iv_start_play = 0x7f0a03db;

  public static final int iv_status = 0x7f0a03dc;

  public static final int iv_status_1 = 0x7f0a03dd;

  public static final int iv_status_2 = 0x7f0a03de;

  public static final int iv_status_3 = 0x7f0a03df;

  public static final int iv_success = 0x7f0a03e0;

  public static final int iv_tail = 0x7f0a03e1;

  public static final int iv_tail_less = 0x7f0a03e2;

  public static final int iv_terms = 0x7f0a03e3;

  public static final int iv_test = 0x7f0a03e4;

  public static final int iv_tf_storage = 0x7f0a03e5;

  public static final int iv_thumbnail = 0x7f0a03e6;

  public static final int iv_time = 0x7f0a03e7;

  public static final int iv_timezone = 0x7f0a03e8;

  public static final int iv_timing_light = 0x7f0a03e9;

  public static final int iv_tip = 0x7f0a03ea;

  public static final int iv_tips = 0x7f0a03eb;

  public static final int iv_touch_choose = 0x7f0a03ec;

  public static final int iv_tow_led = 0x7f0a03ed;

  public static final int iv_type_secondary = 0x7f0a03ee;

  public static final int iv_update = 0x7f0a03ef;

  public static final int iv_upright = 0x7f0a03f0;

  public static final int iv_viewangle = 0x7f0a03f1;

  public static final int iv_wait = 0x7f0a03f2;

  public static final int iv_we_chat = 0x7f0a03f3;

  public static final int iv_whistle_image = 0x7f0a03f4;

  public static final int iv_whistle_pir_image = 0x7f0a03f5;

  public static final int iv_wifi = 0x7f0a03f6;

  public static final int iv_wifi_signal = 0x7f0a03f7;

  public static final int iv_year = 0x7f0a03f8;

  public static final int iv_zoom_add = 0x7f0a03f9;

  public static final int iv_zoom_subtract = 0x7f0a03fa;

  /**
   * jumpToEnd and jumpToStart, at 0x3fb and 0x3fc, are the only names starting with small j. No
   * name starts with k, so la_send follows directly at 0x3fd.
   */
  public static final int jumpToEnd = 0x7f0a03fb;

  public static final int jumpToStart = 0x7f0a03fc;

  /**
   * The names starting with small l run from la_send here at 0x3fd to lyt_label at 0x4d9, 221
   * fields.
   */
  public static final int la_send = 0x7f0a03fd;

  public static final int labelGroup = 0x7f0a03fe;

  public static final int labeled = 0x7f0a03ff;

  public static final int largeLabel = 0x7f0a0400;

  /**
   * The 20 lav_ names take 0x401 to 0x414. lav_wait at 0x411 is followed by lav_wait_1 to
   * lav_wait_3 at 0x412 to 0x414, so lav_wait_k = lav_wait + k. Pairs such as lav_go_live and
   * lav_go_live_full are adjacent, the shorter name first.
   */
  public static final int lav_animation = 0x7f0a0401;

  public static final int lav_center_speak = 0x7f0a0402;

  public static final int lav_charging = 0x7f0a0403;

  public static final int lav_charging_set = 0x7f0a0404;

  public static final int lav_go_live = 0x7f0a0405;

  public static final int lav_go_live_full = 0x7f0a0406;

  public static final int lav_last_clip = 0x7f0a0407;

  public static final int lav_last_clip_full = 0x7f0a0408;

  public static final int lav_loading = 0x7f0a0409;

  public static final int lav_playing = 0x7f0a040a;

  public static final int lav_progress = 0x7f0a040b;

  public static final int lav_refresh = 0x7f0a040c;

  public static final int lav_scale = 0x7f0a040d;

  public static final int lav_speak = 0x7f0a040e;

  public static final int lav_top_speak = 0x7f0a040f;

  public static final int lav_update = 0x7f0a0410;

  public static final int lav_wait = 0x7f0a0411;

  public static final int lav_wait_1 = 0x7f0a0412;

  public static final int lav_wait_2 = 0x7f0a0413;

  public static final int lav_wait_3 = 0x7f0a0414;

  /**
   * layout at 0x415 heads 46 consecutive fields ending with layout_whistle_pir at 0x442. Every
   * layout_ name follows the bare layout, which is their prefix.
   */
  public static final int layout = 0x7f0a0415;

  public static final int layout_add = 0x7f0a0416;

  public static final int layout_bottom = 0x7f0a0417;

  /**
   * layout_camera_common to layout_camera_state take 0x418 to 0x421, ten fields. The _fullscreen
   * variants of live and replay each follow their shorter name directly.
   */
  public static final int layout_camera_common = 0x7f0a0418;

  public static final int layout_camera_countdown = 0x7f0a0419;

  public static final int layout_camera_hibernate = 0x7f0a041a;

  public static final int layout_camera_live = 0x7f0a041b;

  public static final int layout_camera_live_fullscreen = 0x7f0a041c;

  public static final int layout_camera_off = 0x7f0a041d;

  public static final int layout_camera_offline = 0x7f0a041e;

  public static final int layout_camera_replay = 0x7f0a041f;

  public static final int layout_camera_replay_fullscreen = 0x7f0a0420;

  public static final int layout_camera_state = 0x7f0a0421;

  public static final int layout_cloud_empty = 0x7f0a0422;

  public static final int layout_cloud_not_join = 0x7f0a0423;

  public static final int layout_content = 0x7f0a0424;

  public static final int layout_control = 0x7f0a0425;

  public static final int layout_control_content = 0x7f0a0426;

  public static final int layout_control_nav = 0x7f0a0427;

  public static final int layout_countdown = 0x7f0a0428;

  public static final int layout_delete = 0x7f0a0429;

  public static final int layout_feed_amount = 0x7f0a042a;

  public static final int layout_feed_time_start = 0x7f0a042b;

  public static final int layout_fullscreen = 0x7f0a042c;

  public static final int layout_group = 0x7f0a042d;

  public static final int layout_group_content = 0x7f0a042e;

  public static final int layout_guide_video = 0x7f0a042f;

  public static final int layout_live_no_record = 0x7f0a0430;

  public static final int layout_live_timeline = 0x7f0a0431;

  public static final int layout_live_timeline_fullscreen = 0x7f0a0432;

  public static final int layout_load_more = 0x7f0a0433;

  public static final int layout_local_empty = 0x7f0a0434;

  public static final int layout_local_not_lan = 0x7f0a0435;

  public static final int layout_offline = 0x7f0a0436;

  public static final int layout_refresh = 0x7f0a0437;

  public static final int layout_repeat = 0x7f0a0438;

  public static final int layout_replay_fullscreen = 0x7f0a0439;

  public static final int layout_replay_fullscreen_date = 0x7f0a043a;

  public static final int layout_root = 0x7f0a043b;

  public static final int layout_search_header = 0x7f0a043c;

  public static final int layout_time_period_one = 0x7f0a043d;

  public static final int layout_time_period_two = 0x7f0a043e;

  public static final int layout_title = 0x7f0a043f;

  public static final int layout_top = 0x7f0a0440;

  public static final int layout_video = 0x7f0a0441;

  public static final int layout_whistle_pir = 0x7f0a0442;

  /**
   * left, leftToRight, left_img and left_text take 0x443 to 0x446, with leftToRight ahead of the
   * underscore names because capital T precedes the underscore. right, rightToLeft, right_icon,
   * right_img, right_side and right_text follow the same pattern at 0x58a to 0x58f.
   */
  public static final int left = 0x7f0a0443;

  public static final int leftToRight = 0x7f0a0444;

  public static final int left_img = 0x7f0a0445;

  public static final int left_text = 0x7f0a0446;

  public static final int light = 0x7f0a0447;

  /**
   * line, line1 and line3 take 0x448 to 0x44a. There is no line2, so line3 is only two above line.
   * line_channel, line_h, line_one, line_two and line_v follow at 0x44b to 0x44f.
   */
  public static final int line = 0x7f0a0448;

  public static final int line1 = 0x7f0a0449;

  public static final int line3 = 0x7f0a044a;

  public static final int line_channel = 0x7f0a044b;

  public static final int line_h = 0x7f0a044c;

  public static final int line_one = 0x7f0a044d;

  public static final int line_two = 0x7f0a044e;

  public static final int line_v = 0x7f0a044f;

  public static final int linear = 0x7f0a0450;

  public static final int linearLayout = 0x7f0a0451;

  public static final int linearLayout2 = 0x7f0a0452;

  public static final int linearLayout3 = 0x7f0a0453;

  public static final int listMode = 0x7f0a0454;

  public static final int list_item = 0x7f0a0455;

  public static final int list_timing_config = 0x7f0a0456;

  public static final int live_replay_timeline = 0x7f0a0457;

  public static final int live_replay_timeline_full = 0x7f0a0458;

  /**
   * The 120 ll_ names run from ll_1 here at 0x459 to ll_zoom at 0x4d0. ll_1 to ll_7 are
   * consecutive at 0x459 to 0x45f, so ll_k = ll_1 + k − 1 for k up to 7.
   */
  public static final int ll_1 = 0x7f0a0459;

  public static final int ll_2 = 0x7f0a045a;

  public static final int ll_3 = 0x7f0a045b;

  public static final int ll_4 = 0x7f0a045c;

  public static final int ll_5 = 0x7f0a045d;

  public static final int ll_6 = 0x7f0a045e;

  public static final int ll_7 = 0x7f0a045f;

  public static final int ll_account = 0x7f0a0460;

  public static final int ll_action = 0x7f0a0461;

  public static final int ll_add = 0x7f0a0462;

  public static final int ll_alert_none = 0x7f0a0463;

  public static final int ll_base_fragment = 0x7f0a0464;

  public static final int ll_battery_continue_tip = 0x7f0a0465;

  public static final int ll_battery_item = 0x7f0a0466;

  public static final int ll_bg = 0x7f0a0467;

  public static final int ll_body = 0x7f0a0468;

  public static final int ll_bottom = 0x7f0a0469;

  public static final int ll_bottom_replay = 0x7f0a046a;

  public static final int ll_bottom_view = 0x7f0a046b;

  public static final int ll_bound = 0x7f0a046c;

  public static final int ll_buy_cloud = 0x7f0a046d;

  public static final int ll_buy_new_play = 0x7f0a046e;

  public static final int ll_check = 0x7f0a046f;

  public static final int ll_choose = 0x7f0a0470;

  public static final int ll_cloud_empty = 0x7f0a0471;

  public static final int ll_cloud_none = 0x7f0a0472;

  public static final int ll_cloud_not_join = 0x7f0a0473;

  public static final int ll_cloud_plan_none = 0x7f0a0474;

  public static final int ll_complete = 0x7f0a0475;

  public static final int ll_contact_online = 0x7f0a0476;

  public static final int ll_content = 0x7f0a0477;

  public static final int ll_coupon = 0x7f0a0478;

  public static final int ll_date = 0x7f0a0479;

  public static final int ll_day = 0x7f0a047a;

  public static final int ll_delete = 0x7f0a047b;

  public static final int ll_detail = 0x7f0a047c;

  /**
   * ll_device_1 to ll_device_4 are consecutive at 0x47d to 0x480. ll_device_none follows at 0x481
   * because digits precede letters.
   */
  public static final int ll_device_1 = 0x7f0a047d;

  public static final int ll_device_2 = 0x7f0a047e;

  public static final int ll_device_3 = 0x7f0a047f;

  public static final int ll_device_4 = 0x7f0a0480;

  public static final int ll_device_none = 0x7f0a0481;

  public static final int ll_download = 0x7f0a0482;

  public static final int ll_empty = 0x7f0a0483;

  public static final int ll_end = 0x7f0a0484;

  public static final int ll_error = 0x7f0a0485;

  public static final int ll_filter = 0x7f0a0486;

  public static final int ll_filter_content = 0x7f0a0487;

  public static final int ll_focus = 0x7f0a0488;

  public static final int ll_forgot = 0x7f0a0489;

  public static final int ll_group_name = 0x7f0a048a;

  public static final int ll_history_none = 0x7f0a048b;

  public static final int ll_home_guard_serve = 0x7f0a048c;

  public static final int ll_hug_server = 0x7f0a048d;

  public static final int ll_hy_email = 0x7f0a048e;

  public static final int ll_invite_share = 0x7f0a048f;

  public static final int ll_item_serve = 0x7f0a0490;

  public static final int ll_left = 0x7f0a0491;

  public static final int ll_light = 0x7f0a0492;

  public static final int ll_live_fullscreen = 0x7f0a0493;

  public static final int ll_loading = 0x7f0a0494;

  public static final int ll_meters = 0x7f0a0495;

  public static final int ll_middle_action = 0x7f0a0496;

  public static final int ll_middle_action_replay = 0x7f0a0497;

  public static final int ll_middle_date = 0x7f0a0498;

  public static final int ll_monthly = 0x7f0a0499;

  public static final int ll_more = 0x7f0a049a;

  public static final int ll_motion_sensitivity = 0x7f0a049b;

  public static final int ll_msg = 0x7f0a049c;

  public static final int ll_msg_none = 0x7f0a049d;

  public static final int ll_name = 0x7f0a049e;

  public static final int ll_network_error = 0x7f0a049f;

  public static final int ll_network_fail = 0x7f0a04a0;

  public static final int ll_network_refresh = 0x7f0a04a1;

  public static final int ll_no_device = 0x7f0a04a2;

  public static final int ll_no_wifi = 0x7f0a04a3;

  public static final int ll_normal = 0x7f0a04a4;

  public static final int ll_notices = 0x7f0a04a5;

  public static final int ll_num = 0x7f0a04a6;

  public static final int ll_off = 0x7f0a04a7;

  public static final int ll_offline = 0x7f0a04a8;

  public static final int ll_once = 0x7f0a04a9;

  public static final int ll_one = 0x7f0a04aa;

  public static final int ll_phone = 0x7f0a04ab;

  public static final int ll_photo = 0x7f0a04ac;

  public static final int ll_plan_method_content = 0x7f0a04ad;

  public static final int ll_play_root = 0x7f0a04ae;

  public static final int ll_price = 0x7f0a04af;

  public static final int ll_progress = 0x7f0a04b0;

  public static final int ll_progress_status = 0x7f0a04b1;

  public static final int ll_qualities = 0x7f0a04b2;

  public static final int ll_quarterly = 0x7f0a04b3;

  public static final int ll_replay = 0x7f0a04b4;

  public static final int ll_replay_fullscreen = 0x7f0a04b5;

  public static final int ll_rich = 0x7f0a04b6;

  public static final int ll_right = 0x7f0a04b7;

  public static final int ll_root = 0x7f0a04b8;

  public static final int ll_root_p = 0x7f0a04b9;

  public static final int ll_save = 0x7f0a04ba;

  public static final int ll_select_bottom = 0x7f0a04bb;

  /**
   * ll_speed_1, ll_speed_2 and ll_speed_4 take the consecutive offsets 0x4bc, 0x4bd and 0x4be.
   * With no ll_speed_3, ll_speed_4 is only two above ll_speed_1.
   */
  public static final int ll_speed_1 = 0x7f0a04bc;

  public static final int ll_speed_2 = 0x7f0a04bd;

  public static final int ll_speed_4 = 0x7f0a04be;

  public static final int ll_spt_serve = 0x7f0a04bf;

  public static final int ll_start_play = 0x7f0a04c0;

  public static final int ll_storage_mode = 0x7f0a04c1;

  public static final int ll_texts = 0x7f0a04c2;

  public static final int ll_tf_empty = 0x7f0a04c3;

  public static final int ll_tf_not_lan = 0x7f0a04c4;

  public static final int ll_tf_offline = 0x7f0a04c5;

  public static final int ll_time_out_layout = 0x7f0a04c6;

  public static final int ll_timezone_none = 0x7f0a04c7;

  public static final int ll_top = 0x7f0a04c8;

  public static final int ll_two = 0x7f0a04c9;

  public static final int ll_type_secondary = 0x7f0a04ca;

  public static final int ll_user_item = 0x7f0a04cb;

  public static final int ll_video = 0x7f0a04cc;

  public static final int ll_wifi_item = 0x7f0a04cd;

  public static final int ll_wvc_serve = 0x7f0a04ce;

  public static final int ll_year = 0x7f0a04cf;

  public static final int ll_zoom = 0x7f0a04d0;

  public static final int loading_imageView = 0x7f0a04d1;

  /**
   * lockGestureLayout at 0x4d2 and rl_lockGestureLayout at 0x5a4 are separate fields far apart;
   * only the leading characters decide each position.
   */
  public static final int lockGestureLayout = 0x7f0a04d2;

  public static final int lot_animation = 0x7f0a04d3;

  public static final int lot_server_bg = 0x7f0a04d4;

  public static final int lottie_layer_name = 0x7f0a04d5;

  public static final int ly_bottom = 0x7f0a04d6;

  public static final int lyt_bottom_menu_list = 0x7f0a04d7;

  public static final int lyt_bottom_menu_outside = 0x7f0a04d8;

  public static final int lyt_label = 0x7f0a04d9;

  /**
   * The names starting with small m run from maker here at 0x4da to myToolBar at 0x528, 79 fields.
   */
  public static final int maker = 0x7f0a04da;

  public static final int masked = 0x7f0a04db;

  /**
   * The 19 material_ names take 0x4dc to 0x4ee. The three material_clock_period_ names at 0x4df to
   * 0x4e1 are ordered am_button, pm_button, toggle by letter.
   */
  public static final int material_clock_display = 0x7f0a04dc;

  public static final int material_clock_face = 0x7f0a04dd;

  public static final int material_clock_hand = 0x7f0a04de;

  public static final int material_clock_period_am_button = 0x7f0a04df;

  public static final int material_clock_period_pm_button = 0x7f0a04e0;

  public static final int material_clock_period_toggle = 0x7f0a04e1;

  public static final int material_hour_text_input = 0x7f0a04e2;

  public static final int material_hour_tv = 0x7f0a04e3;

  public static final int material_label = 0x7f0a04e4;

  public static final int material_minute_text_input = 0x7f0a04e5;

  public static final int material_minute_tv = 0x7f0a04e6;

  public static final int material_textinput_timepicker = 0x7f0a04e7;

  public static final int material_timepicker_cancel_button = 0x7f0a04e8;

  public static final int material_timepicker_container = 0x7f0a04e9;

  public static final int material_timepicker_edit_text = 0x7f0a04ea;

  public static final int material_timepicker_mode_button = 0x7f0a04eb;

  public static final int material_timepicker_ok_button = 0x7f0a04ec;

  public static final int material_timepicker_view = 0x7f0a04ed;

  public static final int material_value_index = 0x7f0a04ee;

  public static final int me_wifi_setting_wifi_key = 0x7f0a04ef;

  public static final int me_wifi_setting_wifi_name = 0x7f0a04f0;

  public static final int media_actions = 0x7f0a04f1;

  public static final int media_controller_compat_view_tag = 0x7f0a04f2;

  public static final int message = 0x7f0a04f3;

  /**
   * The eight met_ names take 0x4f4 to 0x4fb. met_user_name and met_user_password are adjacent
   * because they share met_user_.
   */
  public static final int met_choose_country = 0x7f0a04f4;

  public static final int met_id = 0x7f0a04f5;

  public static final int met_name = 0x7f0a04f6;

  public static final int met_on_if_port = 0x7f0a04f7;

  public static final int met_region = 0x7f0a04f8;

  public static final int met_rtsp_port = 0x7f0a04f9;

  public static final int met_user_name = 0x7f0a04fa;

  public static final int met_user_password = 0x7f0a04fb;

  public static final int middle = 0x7f0a04fc;

  public static final int middle_img = 0x7f0a04fd;

  public static final int middle_text = 0x7f0a04fe;

  public static final int min = 0x7f0a04ff;

  public static final int mini = 0x7f0a0500;

  public static final int mk_content = 0x7f0a0501;

  /**
   * mode_default, mode_fixed, mode_fixed_no_title, mode_shifting and mode_shifting_no_title take
   * 0x502 to 0x506. Each _no_title variant directly follows its shorter name.
   */
  public static final int mode_default = 0x7f0a0502;

  public static final int mode_fixed = 0x7f0a0503;

  public static final int mode_fixed_no_title = 0x7f0a0504;

  public static final int mode_shifting = 0x7f0a0505;

  public static final int mode_shifting_no_title = 0x7f0a0506;

  /**
   * month at 0x507 precedes month_grid and the four month_navigation_ names, and month_title at
   * 0x50d ends the run. month_navigation_fragment_toggle sorts before _next because f precedes n.
   */
  public static final int month = 0x7f0a0507;

  public static final int month_grid = 0x7f0a0508;

  public static final int month_navigation_bar = 0x7f0a0509;

  public static final int month_navigation_fragment_toggle = 0x7f0a050a;

  public static final int month_navigation_next = 0x7f0a050b;

  public static final int month_navigation_previous = 0x7f0a050c;

  public static final int month_title = 0x7f0a050d;

  public static final int motion_base = 0x7f0a050e;

  /**
   * The 23 mtrl_ names take 0x50f to 0x525, from mtrl_anchor_parent to
   * mtrl_view_tag_bottom_padding. The mtrl_calendar_ and mtrl_picker_ names form blocks inside
   * that range.
   */
  public static final int mtrl_anchor_parent = 0x7f0a050f;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0a0510;

  public static final int mtrl_calendar_days_of_week = 0x7f0a0511;

  public static final int mtrl_calendar_frame = 0x7f0a0512;

  public static final int mtrl_calendar_main_pane = 0x7f0a0513;

  public static final int mtrl_calendar_months = 0x7f0a0514;

  public static final int mtrl_calendar_selection_frame = 0x7f0a0515;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a0516;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a0517;

  public static final int mtrl_card_checked_layer_id = 0x7f0a0518;

  public static final int mtrl_child_content_container = 0x7f0a0519;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a051a;

  public static final int mtrl_motion_snapshot_view = 0x7f0a051b;

  public static final int mtrl_picker_fullscreen = 0x7f0a051c;

  public static final int mtrl_picker_header = 0x7f0a051d;

  public static final int mtrl_picker_header_selection_text = 0x7f0a051e;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a051f;

  public static final int mtrl_picker_header_toggle = 0x7f0a0520;

  public static final int mtrl_picker_text_input_date = 0x7f0a0521;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a0522;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a0523;

  public static final int mtrl_picker_title_text = 0x7f0a0524;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0a0525;

  public static final int multiply = 0x7f0a0526;

  /**
   * myTitle and myToolBar at 0x527 and 0x528 end the m names. They follow multiply because y
   * follows u, whatever the later capitals are.
   */
  public static final int myTitle = 0x7f0a0527;

  public static final int myToolBar = 0x7f0a0528;

  /**
   * The 12 names starting with small n take 0x529 to 0x534, from name_layout to numberPassword.
   * numberPassword follows number directly as its extension.
   */
  public static final int name_layout = 0x7f0a0529;

  public static final int name_textview = 0x7f0a052a;

  public static final int navigation_header_container = 0x7f0a052b;

  public static final int never = 0x7f0a052c;

  public static final int noScroll = 0x7f0a052d;

  public static final int none = 0x7f0a052e;

  public static final int normal = 0x7f0a052f;

  public static final int notification_background = 0x7f0a0530;

  public static final int notification_main_column = 0x7f0a0531;

  public static final int notification_main_column_container = 0x7f0a0532;

  public static final int number = 0x7f0a0533;

  public static final int numberPassword = 0x7f0a0534;

  /**
   * The 13 names starting with small o run from off here at 0x535 to outward at 0x541. off
   * precedes offline_tip, and on at 0x537 precedes onAttachStateChangeListener and onDateChanged.
   */
  public static final int off = 0x7f0a0535;

  public static final int offline_tip = 0x7f0a0536;

  public static final int on = 0x7f0a0537;

  public static final int onAttachStateChangeListener = 0x7f0a0538;

  public static final int onDateChanged = 0x7f0a0539;

  public static final int one = 0x7f0a053a;

  /**
   * options1 to options3 at 0x53b to 0x53d precede optionspicker at 0x53e because digits precede
   * letters.
   */
  public static final int options1 = 0x7f0a053b;

  public static final int options2 = 0x7f0a053c;

  public static final int options3 = 0x7f0a053d;

  public static final int optionspicker = 0x7f0a053e;

  public static final int outline = 0x7f0a053f;

  public static final int outmost_container = 0x7f0a0540;

  public static final int outward = 0x7f0a0541;

  /**
   * The 29 names starting with small p run from packed here at 0x542 to pv_video at 0x55e.
   */
  public static final int packed = 0x7f0a0542;

  public static final int pager = 0x7f0a0543;

  public static final int parallax = 0x7f0a0544;

  /**
   * parent, parentPanel, parentRelative and parent_matrix take 0x545 to 0x548. The names with
   * capital P and R come before the underscore name.
   */
  public static final int parent = 0x7f0a0545;

  public static final int parentPanel = 0x7f0a0546;

  public static final int parentRelative = 0x7f0a0547;

  public static final int parent_matrix = 0x7f0a0548;

  public static final int passwordEye = 0x7f0a0549;

  public static final int password_toggle = 0x7f0a054a;

  public static final int path = 0x7f0a054b;

  public static final int pathRelative = 0x7f0a054c;

  /**
   * The five pb_ names take 0x54d to 0x551. pb_one and pb_tow are not adjacent, because
   * pb_progress, pb_space_bar and pb_time sort between them.
   */
  public static final int pb_one = 0x7f0a054d;

  public static final int pb_progress = 0x7f0a054e;

  public static final int pb_space_bar = 0x7f0a054f;

  public static final int pb_time = 0x7f0a0550;

  public static final int pb_tow = 0x7f0a0551;

  public static final int peekHeight = 0x7f0a0552;

  public static final int percent = 0x7f0a0553;

  public static final int pin = 0x7f0a0554;

  public static final int play_root_group = 0x7f0a0555;

  /**
   * player_surface (0x556) and player_surface_frame (0x557) pair up the same way as
   * remote_player_surface (0x57b) and remote_player_surface_frame (0x57c): the _frame name comes
   * directly after its shorter form.
   */
  public static final int player_surface = 0x7f0a0556;

  public static final int player_surface_frame = 0x7f0a0557;

  public static final int position = 0x7f0a0558;

  public static final int postLayout = 0x7f0a0559;

  public static final int progress = 0x7f0a055a;

  public static final int progress_circular = 0x7f0a055b;

  public static final int progress_horizontal = 0x7f0a055c;

  public static final int ptz_direction_control = 0x7f0a055d;

  public static final int pv_video = 0x7f0a055e;

  /**
   * quality_1 to quality_5 at 0x55f to 0x563 come first. quality_FD, quality_HD, quality_Low and
   * quality_SD follow at 0x564 to 0x567, ordered by their capital first letters F, H, L, S.
   * tv_quality_1 to tv_quality_5 at 0x795 to 0x799 form a separate run, 0x236 higher.
   */
  public static final int quality_1 = 0x7f0a055f;

  public static final int quality_2 = 0x7f0a0560;

  public static final int quality_3 = 0x7f0a0561;

  public static final int quality_4 = 0x7f0a0562;

  public static final int quality_5 = 0x7f0a0563;

  public static final int quality_FD = 0x7f0a0564;

  public static final int quality_HD = 0x7f0a0565;

  public static final int quality_Low = 0x7f0a0566;

  public static final int quality_SD = 0x7f0a0567;

  public static final int quit = 0x7f0a0568;

  /**
   * radio at 0x569 begins the 109 names starting with small r, which run to rv_wifi_list_g at
   * 0x5d5. quit at 0x568, just before it, ends the ten q names.
   */
  public static final int radio = 0x7f0a0569;

  public static final int ratio = 0x7f0a056a;

  /**
   * The 13 rb_ names take 0x56b to 0x577. rb_100 comes first because digits precede letters.
   * rb_talk_hold and rb_talk_tap are adjacent because they share rb_talk_.
   */
  public static final int rb_100 = 0x7f0a056b;

  public static final int rb_bottom_choose = 0x7f0a056c;

  public static final int rb_custom = 0x7f0a056d;

  public static final int rb_full = 0x7f0a056e;

  public static final int rb_high = 0x7f0a056f;

  public static final int rb_low = 0x7f0a0570;

  public static final int rb_medium = 0x7f0a0571;

  public static final int rb_talk_hold = 0x7f0a0572;

  public static final int rb_talk_tap = 0x7f0a0573;

  public static final int rb_top_choose = 0x7f0a0574;

  public static final int rb_voice_funny = 0x7f0a0575;

  public static final int rb_voice_origin = 0x7f0a0576;

  public static final int rb_voice_uncle = 0x7f0a0577;

  public static final int rectangles = 0x7f0a0578;

  /**
   * refresh_layout (0x579) and refreshlayout (0x57a) differ only by an underscore and are separate
   * fields. The underscore version sorts first because the underscore precedes small l.
   */
  public static final int refresh_layout = 0x7f0a0579;

  public static final int refreshlayout = 0x7f0a057a;

  public static final int remote_player_surface = 0x7f0a057b;

  public static final int remote_player_surface_frame = 0x7f0a057c;

  public static final int remote_subtitles_surface = 0x7f0a057d;

  public static final int replay_time = 0x7f0a057e;

  public static final int replay_time_fullscreen = 0x7f0a057f;

  public static final int restart = 0x7f0a0580;

  public static final int restart_preview = 0x7f0a0581;

  public static final int return_scan_result = 0x7f0a0582;

  public static final int reverse = 0x7f0a0583;

  public static final int reverseSawtooth = 0x7f0a0584;

  /**
   * The five rg_ names take 0x585 to 0x589: rg_adapter, rg_content, rg_motion_sensitivity,
   * rg_talk, rg_voices.
   */
  public static final int rg_adapter = 0x7f0a0585;

  public static final int rg_content = 0x7f0a0586;

  public static final int rg_motion_sensitivity = 0x7f0a0587;

  public static final int rg_talk = 0x7f0a0588;

  public static final int rg_voices = 0x7f0a0589;

  public static final int right = 0x7f0a058a;

  public static final int rightToLeft = 0x7f0a058b;

  public static final int right_icon = 0x7f0a058c;

  public static final int right_img = 0x7f0a058d;

  public static final int right_side = 0x7f0a058e;

  public static final int right_text = 0x7f0a058f;

  /**
   * The 45 rl_ names take 0x590 to 0x5bc, from rl_about to rl_wifi_name.
   */
  public static final int rl_about = 0x7f0a0590;

  public static final int rl_action = 0x7f0a0591;

  public static final int rl_battery_continue_tip = 0x7f0a0592;

  public static final int rl_battery_time_item = 0x7f0a0593;

  public static final int rl_bottom = 0x7f0a0594;

  public static final int rl_bottom_normal = 0x7f0a0595;

  public static final int rl_bound = 0x7f0a0596;

  public static final int rl_button = 0x7f0a0597;

  public static final int rl_center_hint_speak = 0x7f0a0598;

  public static final int rl_change_password = 0x7f0a0599;

  public static final int rl_cloud_plan = 0x7f0a059a;

  public static final int rl_cover_hibernate = 0x7f0a059b;

  public static final int rl_current = 0x7f0a059c;

  public static final int rl_email = 0x7f0a059d;

  public static final int rl_faq = 0x7f0a059e;

  public static final int rl_first = 0x7f0a059f;

  public static final int rl_gesture = 0x7f0a05a0;

  public static final int rl_left = 0x7f0a05a1;

  public static final int rl_live_portrait = 0x7f0a05a2;

  public static final int rl_live_top = 0x7f0a05a3;

  public static final int rl_lockGestureLayout = 0x7f0a05a4;

  public static final int rl_log_off = 0x7f0a05a5;

  public static final int rl_logout = 0x7f0a05a6;

  public static final int rl_middle = 0x7f0a05a7;

  public static final int rl_middle_date = 0x7f0a05a8;

  public static final int rl_phone = 0x7f0a05a9;

  public static final int rl_play_content = 0x7f0a05aa;

  public static final int rl_port_item = 0x7f0a05ab;

  public static final int rl_region = 0x7f0a05ac;

  public static final int rl_replay_portrait = 0x7f0a05ad;

  public static final int rl_right = 0x7f0a05ae;

  public static final int rl_security = 0x7f0a05af;

  public static final int rl_service = 0x7f0a05b0;

  public static final int rl_set_gesture = 0x7f0a05b1;

  public static final int rl_setting = 0x7f0a05b2;

  public static final int rl_terms = 0x7f0a05b3;

  public static final int rl_test = 0x7f0a05b4;

  public static final int rl_tittle_content = 0x7f0a05b5;

  public static final int rl_top = 0x7f0a05b6;

  public static final int rl_top_hint_busy = 0x7f0a05b7;

  public static final int rl_top_hint_record = 0x7f0a05b8;

  public static final int rl_top_hint_speak = 0x7f0a05b9;

  public static final int rl_version = 0x7f0a05ba;

  public static final int rl_video_control = 0x7f0a05bb;

  public static final int rl_wifi_name = 0x7f0a05bc;

  public static final int root = 0x7f0a05bd;

  public static final int root_item = 0x7f0a05be;

  public static final int rounded = 0x7f0a05bf;

  public static final int row_index_key = 0x7f0a05c0;

  /**
   * The 21 rv_ names take 0x5c1 to 0x5d5, from rv_alarm_list to rv_wifi_list_g.
   */
  public static final int rv_alarm_list = 0x7f0a05c1;

  public static final int rv_angle = 0x7f0a05c2;

  public static final int rv_calendar = 0x7f0a05c3;

  public static final int rv_codes = 0x7f0a05c4;

  public static final int rv_data = 0x7f0a05c5;

  public static final int rv_device_list = 0x7f0a05c6;

  public static final int rv_devices = 0x7f0a05c7;

  public static final int rv_feed_record = 0x7f0a05c8;

  public static final int rv_gateway_child_setting = 0x7f0a05c9;

  public static final int rv_history = 0x7f0a05ca;

  public static final int rv_languages = 0x7f0a05cb;

  public static final int rv_message_list = 0x7f0a05cc;

  public static final int rv_plan_history = 0x7f0a05cd;

  public static final int rv_plans = 0x7f0a05ce;

  public static final int rv_recycler = 0x7f0a05cf;

  public static final int rv_select_g_recycler = 0x7f0a05d0;

  public static final int rv_set_invite_recycle = 0x7f0a05d1;

  public static final int rv_system_msg_recycle = 0x7f0a05d2;

  public static final int rv_timezone = 0x7f0a05d3;

  public static final int rv_topbar = 0x7f0a05d4;

  public static final int rv_wifi_list_g = 0x7f0a05d5;

  /**
   * The names starting with small s run from save_non_transition_alpha here at 0x5d6 to
   * switch_web_store at 0x63f, 106 fields.
   */
  public static final int save_non_transition_alpha = 0x7f0a05d6;

  public static final int save_overlay_view = 0x7f0a05d7;

  public static final int sawtooth = 0x7f0a05d8;

  /**
   * The five sb_ names take 0x5d9 to 0x5dd. The 14 sc_ names that follow run from 0x5de to 0x5eb.
   */
  public static final int sb_distance = 0x7f0a05d9;

  public static final int sb_interval_seekbar = 0x7f0a05da;

  public static final int sb_progress = 0x7f0a05db;

  public static final int sb_sensitivity_seekbar = 0x7f0a05dc;

  public static final int sb_stay_time = 0x7f0a05dd;

  public static final int sc_alert_switch = 0x7f0a05de;

  public static final int sc_camera_status = 0x7f0a05df;

  public static final int sc_light_delay_enable = 0x7f0a05e0;

  public static final int sc_marketing_switch = 0x7f0a05e1;

  public static final int sc_microphone_switch = 0x7f0a05e2;

  public static final int sc_on_if_status = 0x7f0a05e3;

  public static final int sc_on_off_status = 0x7f0a05e4;

  public static final int sc_privacy_area_switch = 0x7f0a05e5;

  public static final int sc_privacy_switch = 0x7f0a05e6;

  public static final int sc_switch_switch = 0x7f0a05e7;

  public static final int sc_system_switch = 0x7f0a05e8;

  public static final int sc_time_period_one = 0x7f0a05e9;

  public static final int sc_time_period_two = 0x7f0a05ea;

  public static final int sc_verification_status = 0x7f0a05eb;

  public static final int scale = 0x7f0a05ec;

  public static final int screen = 0x7f0a05ed;

  public static final int scroll = 0x7f0a05ee;

  public static final int scrollIndicatorDown = 0x7f0a05ef;

  public static final int scrollIndicatorUp = 0x7f0a05f0;

  public static final int scrollView = 0x7f0a05f1;

  public static final int scroll_layout = 0x7f0a05f2;

  public static final int scrollable = 0x7f0a05f3;

  /**
   * The ten search_ names take 0x5f4 to 0x5fd, from search_badge to search_voice_btn.
   */
  public static final int search_badge = 0x7f0a05f4;

  public static final int search_bar = 0x7f0a05f5;

  public static final int search_button = 0x7f0a05f6;

  public static final int search_close_btn = 0x7f0a05f7;

  public static final int search_edit_frame = 0x7f0a05f8;

  public static final int search_go_btn = 0x7f0a05f9;

  public static final int search_mag_icon = 0x7f0a05fa;

  public static final int search_plate = 0x7f0a05fb;

  public static final int search_src_text = 0x7f0a05fc;

  public static final int search_voice_btn = 0x7f0a05fd;

  public static final int second = 0x7f0a05fe;

  public static final int select_dialog_listview = 0x7f0a05ff;

  public static final int select_layout = 0x7f0a0600;

  public static final int selected = 0x7f0a0601;

  public static final int selected_background = 0x7f0a0602;

  public static final int selection_type = 0x7f0a0603;

  public static final int sf_video = 0x7f0a0604;

  public static final int sfl_refresh = 0x7f0a0605;

  public static final int sfl_set_invite_refresh = 0x7f0a0606;

  /**
   * shifting_bottom_navigation_badge begins the five-name shifting_ run at 0x607 to 0x60b. Its
   * last member, shifting_bottom_navigation_title, works out to 0x7f0a01b1 + 0x45a = 0x7f0a060b
   * from its fixed_ counterpart.
   */
  public static final int shifting_bottom_navigation_badge = 0x7f0a0607;

  public static final int shifting_bottom_navigation_container = 0x7f0a0608;

  public static final int shifting_bottom_navigation_icon = 0x7f0a0609;

  public static final int shifting_bottom_navigation_icon_container = 0x7f0a060a;

  public static final int shifting_bottom_navigation_title = 0x7f0a060b;

  public static final int shortcut = 0x7f0a060c;

  /**
   * showCustom, showHome and showTitle at 0x60d to 0x60f are separate from the uppercase SHOW_ALL,
   * SHOW_PATH and SHOW_PROGRESS at offsets 8 to 0xa. Letter case makes them distinct names, and
   * showCustom lies 1541 positions above SHOW_ALL.
   */
  public static final int showCustom = 0x7f0a060d;

  public static final int showHome = 0x7f0a060e;

  public static final int showTitle = 0x7f0a060f;

  public static final int sin = 0x7f0a0610;

  public static final int size_layout = 0x7f0a0611;

  public static final int skipCollapsed = 0x7f0a0612;

  public static final int slide = 0x7f0a0613;

  public static final int slider_brightness = 0x7f0a0614;

  public static final int slider_feed_amount = 0x7f0a0615;

  public static final int smallLabel = 0x7f0a0616;

  public static final int small_screen_layout = 0x7f0a0617;

  public static final int snackbar_action = 0x7f0a0618;

  public static final int snackbar_text = 0x7f0a0619;

  public static final int snap = 0x7f0a061a;

  public static final int snapMargins = 0x7f0a061b;

  public static final int software = 0x7f0a061c;

  public static final int spacer = 0x7f0a061d;

  public static final int special_effects_controller_view_tag = 0x7f0a061e;

  public static final int spherical_gl_surface_view = 0x7f0a061f;

  public static final int spline = 0x7f0a0620;

  public static final int split_action_bar = 0x7f0a0621;

  public static final int spread = 0x7f0a0622;

  public static final int spread_inside = 0x7f0a0623;

  public static final int square = 0x7f0a0624;

  public static final int src_atop = 0x7f0a0625;

  public static final int src_in = 0x7f0a0626;

  public static final int src_over = 0x7f0a0627;

  /**
   * srf_system_msg_swipe, srl_live_timeline and srl_refresh take 0x628 to 0x62a. srf precedes srl
   * because f precedes l.
   */
  public static final int srf_system_msg_swipe = 0x7f0a0628;

  public static final int srl_live_timeline = 0x7f0a0629;

  public static final int srl_refresh = 0x7f0a062a;

  public static final int standard = 0x7f0a062b;

  /**
   * start, startHorizontal, startToEnd and startVertical take 0x62c to 0x62f, ordered by the
   * capitals H, T and V after the bare name. staticLayout and staticPostLayout follow because
   * s-t-a-t sorts after s-t-a-r.
   */
  public static final int start = 0x7f0a062c;

  public static final int startHorizontal = 0x7f0a062d;

  public static final int startToEnd = 0x7f0a062e;

  public static final int startVertical = 0x7f0a062f;

  public static final int staticLayout = 0x7f0a0630;

  public static final int staticPostLayout = 0x7f0a0631;

  public static final int status_bar_latest_event_content = 0x7f0a0632;

  public static final int stop = 0x7f0a0633;

  public static final int stretch = 0x7f0a0634;

  public static final int submenuarrow = 0x7f0a0635;

  public static final int submit_area = 0x7f0a0636;

  public static final int subtitles_surface_stub = 0x7f0a0637;

  public static final int surface_stub = 0x7f0a0638;

  public static final int surface_subtitles = 0x7f0a0639;

  public static final int surface_video = 0x7f0a063a;

  public static final int surface_view = 0x7f0a063b;

  public static final int swipe = 0x7f0a063c;

  public static final int switch_feed_active = 0x7f0a063d;

  public static final int switch_feed_time_active = 0x7f0a063e;

  public static final int switch_web_store = 0x7f0a063f;

  /**
   * The names starting with small t run from tabMode here at 0x640 to txt_label_title at 0x80c,
   * 461 fields.
   */
  public static final int tabMode = 0x7f0a0640;

  public static final int tab_layout = 0x7f0a0641;

  /**
   * The 14 tag_ names take 0x642 to 0x64f, from tag_accessibility_actions to
   * tag_window_insets_animation_callback.
   */
  public static final int tag_accessibility_actions = 0x7f0a0642;

  public static final int tag_accessibility_clickable_spans = 0x7f0a0643;

  public static final int tag_accessibility_heading = 0x7f0a0644;

  public static final int tag_accessibility_pane_title = 0x7f0a0645;

  public static final int tag_adapter = 0x7f0a0646;

  public static final int tag_on_apply_window_listener = 0x7f0a0647;

  public static final int tag_on_receive_content_listener = 0x7f0a0648;

  public static final int tag_on_receive_content_mime_types = 0x7f0a0649;

  public static final int tag_screen_reader_focusable = 0x7f0a064a;

  public static final int tag_state_description = 0x7f0a064b;

  public static final int tag_transition_group = 0x7f0a064c;

  public static final int tag_unhandled_key_event_manager = 0x7f0a064d;

  public static final int tag_unhandled_key_listeners = 0x7f0a064e;

  public static final int tag_window_insets_animation_callback = 0x7f0a064f;

  public static final int test_checkbox_android_button_tint = 0x7f0a0650;

  public static final int test_checkbox_app_button_tint = 0x7f0a0651;

  public static final int test_radiobutton_android_button_tint = 0x7f0a0652;

  public static final int test_radiobutton_app_button_tint = 0x7f0a0653;

  /**
   * text and text2 at 0x654 and 0x655 come first. The capitalised textEnd through textWatcher
   * follow, and the text_ names start only at 0x674, since digits precede capitals and capitals
   * precede the underscore.
   */
  public static final int text = 0x7f0a0654;

  public static final int text2 = 0x7f0a0655;

  public static final int textEnd = 0x7f0a0656;

  public static final int textPassword = 0x7f0a0657;

  public static final int textSpacerNoButtons = 0x7f0a0658;

  public static final int textSpacerNoTitle = 0x7f0a0659;

  public static final int textStart = 0x7f0a065a;

  public static final int textTop = 0x7f0a065b;

  /**
   * textView is followed by textView10 to textView19 at 0x65d to 0x666, so textView2 sits at
   * 0x667, eleven above textView. textView23 then falls between textView2 and textView3. There is
   * no textView1 and no textView20 to 22.
   */
  public static final int textView = 0x7f0a065c;

  public static final int textView10 = 0x7f0a065d;

  public static final int textView11 = 0x7f0a065e;

  public static final int textView12 = 0x7f0a065f;

  public static final int textView13 = 0x7f0a0660;

  public static final int textView14 = 0x7f0a0661;

  public static final int textView15 = 0x7f0a0662;

  public static final int textView16 = 0x7f0a0663;

  public static final int textView17 = 0x7f0a0664;

  public static final int textView18 = 0x7f0a0665;

  public static final int textView19 = 0x7f0a0666;

  public static final int textView2 = 0x7f0a0667;

  public static final int textView23 = 0x7f0a0668;

  public static final int textView3 = 0x7f0a0669;

  public static final int textView4 = 0x7f0a066a;

  public static final int textView5 = 0x7f0a066b;

  public static final int textView6 = 0x7f0a066c;

  public static final int textView7 = 0x7f0a066d;

  public static final int textView8 = 0x7f0a066e;

  public static final int textView9 = 0x7f0a066f;

  /**
   * textView_date, textView_forgot_password and textView_sign_up at 0x670 to 0x672 follow
   * textView9 because the underscore has a higher character code than every digit.
   */
  public static final int textView_date = 0x7f0a0670;

  public static final int textView_forgot_password = 0x7f0a0671;

  public static final int textView_sign_up = 0x7f0a0672;

  public static final int textWatcher = 0x7f0a0673;

  /**
   * text_1, text_2 and text_3 are consecutive at 0x674 to 0x676. After that, text_3_content,
   * text_4_content and text_5_content sit between the numbered names, so from text_3 on text_k =
   * text_1 + 2k − 4. For example text_4 = 0x674 + 4 = 0x678 and text_6 = 0x674 + 8 = 0x67c.
   */
  public static final int text_1 = 0x7f0a0674;

  public static final int text_2 = 0x7f0a0675;

  public static final int text_3 = 0x7f0a0676;

  public static final int text_3_content = 0x7f0a0677;

  public static final int text_4 = 0x7f0a0678;

  public static final int text_4_content = 0x7f0a0679;

  public static final int text_5 = 0x7f0a067a;

  public static final int text_5_content = 0x7f0a067b;

  public static final int text_6 = 0x7f0a067c;

  public static final int text_6_content = 0x7f0a067d;

  public static final int text_brightness = 0x7f0a067e;

  public static final int text_continue = 0x7f0a067f;

  public static final int text_countdown_time = 0x7f0a0680;

  public static final int text_empty = 0x7f0a0681;

  public static final int text_feed_amount = 0x7f0a0682;

  public static final int text_feed_time = 0x7f0a0683;

  public static final int text_feed_type = 0x7f0a0684;

  public static final int text_input_end_icon = 0x7f0a0685;

  public static final int text_input_error_icon = 0x7f0a0686;

  public static final int text_input_start_icon = 0x7f0a0687;

  public static final int text_repeat = 0x7f0a0688;

  public static final int text_replay_fullscreen_date = 0x7f0a0689;

  public static final int text_replay_fullscreen_time = 0x7f0a068a;

  public static final int text_tips = 0x7f0a068b;

  /**
   * The six textinput_ names at 0x68c to 0x691 follow the text_ names because small i follows the
   * underscore. text_input_end_icon and its two neighbours at 0x685 to 0x687 keep an underscore
   * and sort earlier.
   */
  public static final int textinput_counter = 0x7f0a068c;

  public static final int textinput_error = 0x7f0a068d;

  public static final int textinput_helper_text = 0x7f0a068e;

  public static final int textinput_placeholder = 0x7f0a068f;

  public static final int textinput_prefix_text = 0x7f0a0690;

  public static final int textinput_suffix_text = 0x7f0a0691;

  public static final int texture_stub = 0x7f0a0692;

  public static final int texture_video = 0x7f0a0693;

  public static final int texture_view = 0x7f0a0694;

  public static final int third_app_dl_progress_text = 0x7f0a0695;

  public static final int third_app_dl_progressbar = 0x7f0a0696;

  public static final int third_app_warn_text = 0x7f0a0697;

  /**
   * time at 0x698 precedes timepicker at 0x699 as its prefix. title at 0x69a is then followed by
   * titleDividerNoCustom and title_template, with the capital D before the underscore.
   */
  public static final int time = 0x7f0a0698;

  public static final int timepicker = 0x7f0a0699;

  public static final int title = 0x7f0a069a;

  public static final int titleDividerNoCustom = 0x7f0a069b;

  public static final int title_template = 0x7f0a069c;

  public static final int tiv_cam = 0x7f0a069d;

  public static final int tiv_sdc = 0x7f0a069e;

  public static final int tiv_uac = 0x7f0a069f;

  public static final int tiv_wss = 0x7f0a06a0;

  /**
   * tl_timeline_accuracy, tl_title and tl_tittle take 0x6a1 to 0x6a3. tl_title and tl_tittle
   * differ by one letter and are separate fields, as are tv_title (0x7ec) and tv_tittle (0x7ed).
   */
  public static final int tl_timeline_accuracy = 0x7f0a06a1;

  public static final int tl_title = 0x7f0a06a2;

  public static final int tl_tittle = 0x7f0a06a3;

  public static final int today_background = 0x7f0a06a4;

  public static final int toggle = 0x7f0a06a5;

  public static final int toolbar = 0x7f0a06a6;

  public static final int toolbar_content = 0x7f0a06a7;

  public static final int top = 0x7f0a06a8;

  public static final int topPanel = 0x7f0a06a9;

  public static final int touch_outside = 0x7f0a06aa;

  public static final int transitionToEnd = 0x7f0a06ab;

  public static final int transitionToStart = 0x7f0a06ac;

  public static final int transition_current_scene = 0x7f0a06ad;

  public static final int transition_layout_save = 0x7f0a06ae;

  public static final int transition_position = 0x7f0a06af;

  public static final int transition_scene_layoutid_cache = 0x7f0a06b0;

  public static final int transition_transform = 0x7f0a06b1;

  public static final int triangle = 0x7f0a06b2;

  /**
   * tvTitle at 0x6b3 precedes every tv_ name because capital T precedes the underscore.
   */
  public static final int tvTitle = 0x7f0a06b3;

  /**
   * The tv_ names form a longer prefix run than any other here: 344 fields, from tv_50 at 0x6b4 to
   * tv_year at 0x80b. tv_50 and tv_60 come first because digits precede letters.
   */
  public static final int tv_50 = 0x7f0a06b4;

  public static final int tv_60 = 0x7f0a06b5;

  public static final int tv_about = 0x7f0a06b6;

  public static final int tv_account = 0x7f0a06b7;

  public static final int tv_activate = 0x7f0a06b8;

  public static final int tv_add = 0x7f0a06b9;

  public static final int tv_add_b_gateway_not = 0x7f0a06ba;

  public static final int tv_add_b_not_flashing = 0x7f0a06bb;

  public static final int tv_alert = 0x7f0a06bc;

  public static final int tv_alert_state = 0x7f0a06bd;

  public static final int tv_alert_time = 0x7f0a06be;

  public static final int tv_angles_count = 0x7f0a06bf;

  public static final int tv_annually = 0x7f0a06c0;

  public static final int tv_area_state = 0x7f0a06c1;

  public static final int tv_battery_status = 0x7f0a06c2;

  public static final int tv_battery_time = 0x7f0a06c3;

  public static final int tv_battery_time_continue = 0x7f0a06c4;

  public static final int tv_battery_time_stop = 0x7f0a06c5;

  public static final int tv_best = 0x7f0a06c6;

  public static final int tv_bind_title = 0x7f0a06c7;

  public static final int tv_bottom_cur = 0x7f0a06c8;

  public static final int tv_bottom_ori = 0x7f0a06c9;

  public static final int tv_bound_name = 0x7f0a06ca;

  public static final int tv_bound_value = 0x7f0a06cb;

  public static final int tv_bound_wait = 0x7f0a06cc;

  /**
   * tv_camera_image_1 to _4 take 0x6cd to 0x6d0. tv_camera_name follows at 0x6d1, then
   * tv_camera_name_1 to _4 at 0x6d2 to 0x6d5, so tv_camera_name_k = tv_camera_image_k + 5.
   */
  public static final int tv_camera_image_1 = 0x7f0a06cd;

  public static final int tv_camera_image_2 = 0x7f0a06ce;

  public static final int tv_camera_image_3 = 0x7f0a06cf;

  public static final int tv_camera_image_4 = 0x7f0a06d0;

  public static final int tv_camera_name = 0x7f0a06d1;

  public static final int tv_camera_name_1 = 0x7f0a06d2;

  public static final int tv_camera_name_2 = 0x7f0a06d3;

  public static final int tv_camera_name_3 = 0x7f0a06d4;

  public static final int tv_camera_name_4 = 0x7f0a06d5;

  public static final int tv_camera_num = 0x7f0a06d6;

  public static final int tv_can_shared_num = 0x7f0a06d7;

  public static final int tv_cancel = 0x7f0a06d8;

  public static final int tv_card_type = 0x7f0a06d9;

  public static final int tv_change_password = 0x7f0a06da;

  public static final int tv_change_wifi = 0x7f0a06db;

  public static final int tv_channel = 0x7f0a06dc;

  public static final int tv_child_device_name = 0x7f0a06dd;

  public static final int tv_child_device_num = 0x7f0a06de;

  public static final int tv_cloud = 0x7f0a06df;

  public static final int tv_cloud_email = 0x7f0a06e0;

  public static final int tv_cloud_introduction = 0x7f0a06e1;

  public static final int tv_cloud_note_content = 0x7f0a06e2;

  public static final int tv_cloud_note_title = 0x7f0a06e3;

  public static final int tv_cloud_storage_state = 0x7f0a06e4;

  public static final int tv_cloud_type = 0x7f0a06e5;

  public static final int tv_code = 0x7f0a06e6;

  public static final int tv_confirm = 0x7f0a06e7;

  public static final int tv_context = 0x7f0a06e8;

  public static final int tv_control = 0x7f0a06e9;

  public static final int tv_control_tittle = 0x7f0a06ea;

  public static final int tv_count = 0x7f0a06eb;

  public static final int tv_country = 0x7f0a06ec;

  public static final int tv_cover_files = 0x7f0a06ed;

  public static final int tv_cover_share_tip = 0x7f0a06ee;

  public static final int tv_current_name = 0x7f0a06ef;

  public static final int tv_current_value = 0x7f0a06f0;

  public static final int tv_date = 0x7f0a06f1;

  /**
   * tv_date_1 to tv_date_7 at 0x6f2 to 0x6f8 are followed directly by tv_day_1 to tv_day_7 at
   * 0x6f9 to 0x6ff. So tv_date_k = tv_date_1 + k − 1 and tv_day_k = tv_date_k + 7.
   */
  public static final int tv_date_1 = 0x7f0a06f2;

  public static final int tv_date_2 = 0x7f0a06f3;

  public static final int tv_date_3 = 0x7f0a06f4;

  public static final int tv_date_4 = 0x7f0a06f5;

  public static final int tv_date_5 = 0x7f0a06f6;

  public static final int tv_date_6 = 0x7f0a06f7;

  public static final int tv_date_7 = 0x7f0a06f8;

  public static final int tv_day_1 = 0x7f0a06f9;

  public static final int tv_day_2 = 0x7f0a06fa;

  public static final int tv_day_3 = 0x7f0a06fb;

  public static final int tv_day_4 = 0x7f0a06fc;

  public static final int tv_day_5 = 0x7f0a06fd;

  public static final int tv_day_6 = 0x7f0a06fe;

  public static final int tv_day_7 = 0x7f0a06ff;

  public static final int tv_days = 0x7f0a0700;

  public static final int tv_deactivate = 0x7f0a0701;

  public static final int tv_delete = 0x7f0a0702;

  public static final int tv_detail = 0x7f0a0703;

  public static final int tv_detection_title = 0x7f0a0704;

  public static final int tv_detective_state = 0x7f0a0705;

  public static final int tv_deviceId = 0x7f0a0706;

  public static final int tv_device_id = 0x7f0a0707;

  public static final int tv_device_name = 0x7f0a0708;

  public static final int tv_device_num = 0x7f0a0709;

  public static final int tv_device_prod = 0x7f0a070a;

  public static final int tv_device_series = 0x7f0a070b;

  public static final int tv_device_state = 0x7f0a070c;

  public static final int tv_device_status = 0x7f0a070d;

  public static final int tv_device_type = 0x7f0a070e;

  public static final int tv_diagnose = 0x7f0a070f;

  public static final int tv_diagnose_status = 0x7f0a0710;

  public static final int tv_digital_zoom = 0x7f0a0711;

  public static final int tv_download = 0x7f0a0712;

  public static final int tv_email = 0x7f0a0713;

  public static final int tv_end = 0x7f0a0714;

  public static final int tv_end_time = 0x7f0a0715;

  public static final int tv_end_time_one = 0x7f0a0716;

  public static final int tv_end_time_two = 0x7f0a0717;

  public static final int tv_error = 0x7f0a0718;

  public static final int tv_error_code = 0x7f0a0719;

  public static final int tv_error_refresh = 0x7f0a071a;

  public static final int tv_eth_mac = 0x7f0a071b;

  public static final int tv_fail_tip_1 = 0x7f0a071c;

  public static final int tv_fail_tip_2 = 0x7f0a071d;

  public static final int tv_fail_tips = 0x7f0a071e;

  public static final int tv_faq = 0x7f0a071f;

  public static final int tv_feed_mount = 0x7f0a0720;

  public static final int tv_filter = 0x7f0a0721;

  public static final int tv_first = 0x7f0a0722;

  public static final int tv_forget_password = 0x7f0a0723;

  public static final int tv_free_explanation = 0x7f0a0724;

  public static final int tv_free_one = 0x7f0a0725;

  public static final int tv_free_time_tips = 0x7f0a0726;

  public static final int tv_free_two = 0x7f0a0727;

  public static final int tv_gateway_name = 0x7f0a0728;

  public static final int tv_gateway_note_item = 0x7f0a0729;

  public static final int tv_gateway_title_item = 0x7f0a072a;

  public static final int tv_gesture = 0x7f0a072b;

  public static final int tv_gesture_hint = 0x7f0a072c;

  public static final int tv_group_name = 0x7f0a072d;

  public static final int tv_has_added = 0x7f0a072e;

  public static final int tv_has_shared_num = 0x7f0a072f;

  public static final int tv_hear = 0x7f0a0730;

  public static final int tv_hibernate_hint = 0x7f0a0731;

  public static final int tv_hint = 0x7f0a0732;

  public static final int tv_hint_one = 0x7f0a0733;

  public static final int tv_hint_three = 0x7f0a0734;

  public static final int tv_hint_two = 0x7f0a0735;

  public static final int tv_interval_time = 0x7f0a0736;

  public static final int tv_inverted = 0x7f0a0737;

  public static final int tv_invite_status = 0x7f0a0738;

  public static final int tv_invite_time = 0x7f0a0739;

  public static final int tv_invite_time_left = 0x7f0a073a;

  public static final int tv_invite_user_name = 0x7f0a073b;

  public static final int tv_ip = 0x7f0a073c;

  public static final int tv_item_expired_tip = 0x7f0a073d;

  public static final int tv_item_status = 0x7f0a073e;

  public static final int tv_item_title = 0x7f0a073f;

  public static final int tv_iv_offline_refresh = 0x7f0a0740;

  public static final int tv_l = 0x7f0a0741;

  public static final int tv_language = 0x7f0a0742;

  public static final int tv_language_tips = 0x7f0a0743;

  public static final int tv_last_online = 0x7f0a0744;

  public static final int tv_light_control = 0x7f0a0745;

  public static final int tv_light_delay = 0x7f0a0746;

  public static final int tv_light_delay_enable = 0x7f0a0747;

  public static final int tv_live_speed = 0x7f0a0748;

  public static final int tv_log_off = 0x7f0a0749;

  public static final int tv_logout = 0x7f0a074a;

  public static final int tv_loss = 0x7f0a074b;

  public static final int tv_marketing = 0x7f0a074c;

  public static final int tv_message = 0x7f0a074d;

  public static final int tv_meters = 0x7f0a074e;

  public static final int tv_middle_date = 0x7f0a074f;

  public static final int tv_mode = 0x7f0a0750;

  public static final int tv_mode_area_title = 0x7f0a0751;

  public static final int tv_mode_area_value = 0x7f0a0752;

  public static final int tv_mode_time_title = 0x7f0a0753;

  public static final int tv_mode_time_value = 0x7f0a0754;

  public static final int tv_month_left = 0x7f0a0755;

  public static final int tv_month_mid = 0x7f0a0756;

  public static final int tv_month_right = 0x7f0a0757;

  public static final int tv_monthly = 0x7f0a0758;

  public static final int tv_more = 0x7f0a0759;

  public static final int tv_msg_content = 0x7f0a075a;

  public static final int tv_msg_time = 0x7f0a075b;

  public static final int tv_msg_title = 0x7f0a075c;

  public static final int tv_name = 0x7f0a075d;

  public static final int tv_net_work = 0x7f0a075e;

  public static final int tv_no_add_tips = 0x7f0a075f;

  public static final int tv_no_flash = 0x7f0a0760;

  public static final int tv_no_flashing = 0x7f0a0761;

  public static final int tv_no_plan_tips = 0x7f0a0762;

  public static final int tv_no_vice_prompt = 0x7f0a0763;

  public static final int tv_no_wifi_title = 0x7f0a0764;

  public static final int tv_not_find = 0x7f0a0765;

  public static final int tv_not_powered = 0x7f0a0766;

  public static final int tv_note_scan = 0x7f0a0767;

  public static final int tv_notice_context = 0x7f0a0768;

  public static final int tv_notification = 0x7f0a0769;

  public static final int tv_notification_tips = 0x7f0a076a;

  public static final int tv_num = 0x7f0a076b;

  public static final int tv_off = 0x7f0a076c;

  public static final int tv_offline = 0x7f0a076d;

  public static final int tv_offline_help = 0x7f0a076e;

  public static final int tv_offset_time = 0x7f0a076f;

  public static final int tv_on_if_name = 0x7f0a0770;

  public static final int tv_on_off_state = 0x7f0a0771;

  public static final int tv_one = 0x7f0a0772;

  public static final int tv_open_mail = 0x7f0a0773;

  public static final int tv_password = 0x7f0a0774;

  public static final int tv_password_hint = 0x7f0a0775;

  public static final int tv_period = 0x7f0a0776;

  public static final int tv_period_tips = 0x7f0a0777;

  public static final int tv_phone_name = 0x7f0a0778;

  public static final int tv_phone_sign_up = 0x7f0a0779;

  public static final int tv_phone_signin = 0x7f0a077a;

  public static final int tv_phone_value = 0x7f0a077b;

  public static final int tv_plan_days_left = 0x7f0a077c;

  public static final int tv_plan_length = 0x7f0a077d;

  public static final int tv_plan_name = 0x7f0a077e;

  public static final int tv_plan_off = 0x7f0a077f;

  public static final int tv_plan_price = 0x7f0a0780;

  public static final int tv_plan_price_month = 0x7f0a0781;

  public static final int tv_plan_price_tips = 0x7f0a0782;

  public static final int tv_plan_price_total = 0x7f0a0783;

  public static final int tv_plan_price_year = 0x7f0a0784;

  public static final int tv_plan_time = 0x7f0a0785;

  public static final int tv_plan_tips = 0x7f0a0786;

  public static final int tv_play_tips = 0x7f0a0787;

  public static final int tv_play_url_1 = 0x7f0a0788;

  public static final int tv_play_url_2 = 0x7f0a0789;

  public static final int tv_price = 0x7f0a078a;

  public static final int tv_price_current = 0x7f0a078b;

  public static final int tv_price_month = 0x7f0a078c;

  public static final int tv_price_one = 0x7f0a078d;

  public static final int tv_price_original = 0x7f0a078e;

  public static final int tv_price_two = 0x7f0a078f;

  public static final int tv_private_area = 0x7f0a0790;

  public static final int tv_progress = 0x7f0a0791;

  public static final int tv_progress_hint = 0x7f0a0792;

  public static final int tv_protocol = 0x7f0a0793;

  public static final int tv_quality = 0x7f0a0794;

  /**
   * tv_quality_1 to tv_quality_5 at 0x795 to 0x799 follow tv_quality at 0x794, so tv_quality_k =
   * tv_quality + k.
   */
  public static final int tv_quality_1 = 0x7f0a0795;

  public static final int tv_quality_2 = 0x7f0a0796;

  public static final int tv_quality_3 = 0x7f0a0797;

  public static final int tv_quality_4 = 0x7f0a0798;

  public static final int tv_quality_5 = 0x7f0a0799;

  public static final int tv_quarterly = 0x7f0a079a;

  public static final int tv_quick_login = 0x7f0a079b;

  public static final int tv_quick_login_type = 0x7f0a079c;

  public static final int tv_rate = 0x7f0a079d;

  public static final int tv_re_invite = 0x7f0a079e;

  public static final int tv_reason = 0x7f0a079f;

  public static final int tv_receive = 0x7f0a07a0;

  public static final int tv_record_time = 0x7f0a07a1;

  public static final int tv_refresh = 0x7f0a07a2;

  public static final int tv_region = 0x7f0a07a3;

  public static final int tv_region_value = 0x7f0a07a4;

  public static final int tv_remove = 0x7f0a07a5;

  public static final int tv_repeat_time = 0x7f0a07a6;

  public static final int tv_repeat_time_one = 0x7f0a07a7;

  public static final int tv_repeat_time_two = 0x7f0a07a8;

  public static final int tv_replay_bottom_hint = 0x7f0a07a9;

  public static final int tv_rich_tips = 0x7f0a07aa;

  public static final int tv_save_one = 0x7f0a07ab;

  public static final int tv_save_two = 0x7f0a07ac;

  public static final int tv_search_cancel = 0x7f0a07ad;

  public static final int tv_second = 0x7f0a07ae;

  public static final int tv_security = 0x7f0a07af;

  public static final int tv_select = 0x7f0a07b0;

  public static final int tv_selectAll = 0x7f0a07b1;

  public static final int tv_send_again = 0x7f0a07b2;

  public static final int tv_sensitivity_level = 0x7f0a07b3;

  public static final int tv_series = 0x7f0a07b4;

  public static final int tv_serve_name = 0x7f0a07b5;

  public static final int tv_service = 0x7f0a07b6;

  public static final int tv_set_delete_camera = 0x7f0a07b7;

  public static final int tv_set_gesture = 0x7f0a07b8;

  public static final int tv_setting = 0x7f0a07b9;

  public static final int tv_share_hint = 0x7f0a07ba;

  public static final int tv_share_info_tips = 0x7f0a07bb;

  public static final int tv_share_title = 0x7f0a07bc;

  public static final int tv_show_time_out_tips = 0x7f0a07bd;

  public static final int tv_size = 0x7f0a07be;

  public static final int tv_soft_tips = 0x7f0a07bf;

  public static final int tv_soft_tips_3 = 0x7f0a07c0;

  public static final int tv_sound = 0x7f0a07c1;

  public static final int tv_space_available = 0x7f0a07c2;

  public static final int tv_space_used = 0x7f0a07c3;

  public static final int tv_speak_hint = 0x7f0a07c4;

  public static final int tv_speed = 0x7f0a07c5;

  public static final int tv_start_time = 0x7f0a07c6;

  public static final int tv_start_time_one = 0x7f0a07c7;

  public static final int tv_start_time_two = 0x7f0a07c8;

  public static final int tv_state = 0x7f0a07c9;

  public static final int tv_stay_time = 0x7f0a07ca;

  public static final int tv_stop_storage = 0x7f0a07cb;

  public static final int tv_storage_state = 0x7f0a07cc;

  public static final int tv_subscription = 0x7f0a07cd;

  public static final int tv_subscription_explanation = 0x7f0a07ce;

  public static final int tv_subscription_price = 0x7f0a07cf;

  public static final int tv_success_tips = 0x7f0a07d0;

  public static final int tv_success_title = 0x7f0a07d1;

  public static final int tv_switch = 0x7f0a07d2;

  public static final int tv_switch_time_title = 0x7f0a07d3;

  public static final int tv_switch_type = 0x7f0a07d4;

  public static final int tv_system = 0x7f0a07d5;

  public static final int tv_talk_hold = 0x7f0a07d6;

  public static final int tv_talk_hold_tip = 0x7f0a07d7;

  public static final int tv_talk_tap = 0x7f0a07d8;

  public static final int tv_talk_tap_tip = 0x7f0a07d9;

  public static final int tv_terms = 0x7f0a07da;

  public static final int tv_terms_cloud = 0x7f0a07db;

  public static final int tv_test = 0x7f0a07dc;

  public static final int tv_tf_error = 0x7f0a07dd;

  public static final int tv_third = 0x7f0a07de;

  public static final int tv_three = 0x7f0a07df;

  public static final int tv_time = 0x7f0a07e0;

  public static final int tv_time_explanation = 0x7f0a07e1;

  public static final int tv_time_num = 0x7f0a07e2;

  public static final int tv_time_one = 0x7f0a07e3;

  public static final int tv_time_tips = 0x7f0a07e4;

  public static final int tv_time_two = 0x7f0a07e5;

  public static final int tv_tip_one = 0x7f0a07e6;

  public static final int tv_tip_two = 0x7f0a07e7;

  public static final int tv_tips = 0x7f0a07e8;

  public static final int tv_tips_1 = 0x7f0a07e9;

  public static final int tv_tips_2 = 0x7f0a07ea;

  public static final int tv_tips_3 = 0x7f0a07eb;

  public static final int tv_title = 0x7f0a07ec;

  public static final int tv_tittle = 0x7f0a07ed;

  public static final int tv_top_cur = 0x7f0a07ee;

  public static final int tv_top_ori = 0x7f0a07ef;

  public static final int tv_top_save = 0x7f0a07f0;

  public static final int tv_touch = 0x7f0a07f1;

  public static final int tv_traffic_tips = 0x7f0a07f2;

  public static final int tv_two = 0x7f0a07f3;

  public static final int tv_type = 0x7f0a07f4;

  public static final int tv_type_secondary = 0x7f0a07f5;

  public static final int tv_unit = 0x7f0a07f6;

  public static final int tv_unsubscribed = 0x7f0a07f7;

  public static final int tv_unsubscribed_expired = 0x7f0a07f8;

  public static final int tv_upright = 0x7f0a07f9;

  /**
   * tv_userName (0x7fa), tv_user_name (0x7fb) and tv_username (0x7fc) are three separate fields
   * that differ only in letter case or an underscore. They are ordered capital N, then underscore,
   * then small n.
   */
  public static final int tv_userName = 0x7f0a07fa;

  public static final int tv_user_name = 0x7f0a07fb;

  public static final int tv_username = 0x7f0a07fc;

  public static final int tv_value = 0x7f0a07fd;

  public static final int tv_verification_tips = 0x7f0a07fe;

  public static final int tv_version = 0x7f0a07ff;

  public static final int tv_version_name = 0x7f0a0800;

  /**
   * tv_voice_funny, tv_voice_origin, tv_voice_types and tv_voice_uncle take 0x801 to 0x804.
   * rb_voice_funny, rb_voice_origin and rb_voice_uncle at 0x575 to 0x577 have no _types entry. As
   * a result, tv_voice_funny is 0x28c above rb_voice_funny, while tv_voice_uncle is 0x28d above
   * rb_voice_uncle.
   */
  public static final int tv_voice_funny = 0x7f0a0801;

  public static final int tv_voice_origin = 0x7f0a0802;

  public static final int tv_voice_types = 0x7f0a0803;

  public static final int tv_voice_uncle = 0x7f0a0804;

  public static final int tv_watch = 0x7f0a0805;

  public static final int tv_whistle_pir_text = 0x7f0a0806;

  public static final int tv_whistle_text = 0x7f0a0807;

  public static final int tv_wifi = 0x7f0a0808;

  public static final int tv_wifi_name = 0x7f0a0809;

  public static final int tv_wifi_signal = 0x7f0a080a;

  public static final int tv_year = 0x7f0a080b;

  public static final int txt_label_title = 0x7f0a080c;

  /**
   * The nine names starting with small u take 0x80d to 0x815, from unchecked to useLogo.
   * us_email_1 and us_email_2 at 0x813 and 0x814 precede useLogo because the underscore precedes
   * small e.
   */
  public static final int unchecked = 0x7f0a080d;

  public static final int underline = 0x7f0a080e;

  public static final int uniform = 0x7f0a080f;

  public static final int unlabeled = 0x7f0a0810;

  public static final int up = 0x7f0a0811;

  public static final int update_dot = 0x7f0a0812;

  public static final int us_email_1 = 0x7f0a0813;

  public static final int us_email_2 = 0x7f0a0814;

  public static final int useLogo = 0x7f0a0815;

  /**
   * The 34 names starting with small v run from vc_email_code here at 0x816 to vp_view_pager at
   * 0x837.
   */
  public static final int vc_email_code = 0x7f0a0816;

  public static final int version_layout = 0x7f0a0817;

  public static final int version_textview = 0x7f0a0818;

  public static final int vertical = 0x7f0a0819;

  public static final int video_decoder_gl_surface_view = 0x7f0a081a;

  public static final int video_download_listview = 0x7f0a081b;

  /**
   * video_view (0x81c), view (0x81d) and viewPager (0x81e) appear in that order. The bare view
   * comes before viewPager, which comes before the view_ names at 0x81f onward because capital P
   * precedes the underscore.
   */
  public static final int video_view = 0x7f0a081c;

  public static final int view = 0x7f0a081d;

  public static final int viewPager = 0x7f0a081e;

  /**
   * The 20 view_ names take 0x81f to 0x832. view_line_2 (0x829) precedes view_line_two (0x82a)
   * because the digit precedes small t.
   */
  public static final int view_alert_line = 0x7f0a081f;

  public static final int view_bottom_menu_label = 0x7f0a0820;

  public static final int view_bottom_menu_list = 0x7f0a0821;

  public static final int view_cloud_empty_content = 0x7f0a0822;

  public static final int view_cover = 0x7f0a0823;

  public static final int view_dot = 0x7f0a0824;

  public static final int view_dot_coupon = 0x7f0a0825;

  public static final int view_fragment = 0x7f0a0826;

  public static final int view_head_line = 0x7f0a0827;

  public static final int view_item_line = 0x7f0a0828;

  public static final int view_line_2 = 0x7f0a0829;

  public static final int view_line_two = 0x7f0a082a;

  public static final int view_offset_helper = 0x7f0a082b;

  public static final int view_red_shape = 0x7f0a082c;

  public static final int view_slide = 0x7f0a082d;

  public static final int view_tail_line = 0x7f0a082e;

  /**
   * view_tree_lifecycle_owner, view_tree_saved_state_registry_owner and
   * view_tree_view_model_store_owner are consecutive at 0x82f to 0x831, ordered l, s, v.
   */
  public static final int view_tree_lifecycle_owner = 0x7f0a082f;

  public static final int view_tree_saved_state_registry_owner = 0x7f0a0830;

  public static final int view_tree_view_model_store_owner = 0x7f0a0831;

  /**
   * view_update_dot (0x832) and update_dot (0x812) are separate fields 0x20 apart; the shorter
   * name sorts earlier by its first letter.
   */
  public static final int view_update_dot = 0x7f0a0832;

  public static final int visible = 0x7f0a0833;

  public static final int visible_removing_fragment_view_tag = 0x7f0a0834;

  public static final int visitorCallView = 0x7f0a0835;

  public static final int vp_content = 0x7f0a0836;

  public static final int vp_view_pager = 0x7f0a0837;

  /**
   * The 14 names starting with small w run from wb_pay here at 0x838 to wrap_content at 0x845.
   */
  public static final int wb_pay = 0x7f0a0838;

  public static final int wb_show_error = 0x7f0a0839;

  /**
   * webView (0x83a) and webview (0x83d) are separate fields three apart. web_content and
   * web_view_fragment sort between them, because capital V precedes the underscore and the
   * underscore precedes small v.
   */
  public static final int webView = 0x7f0a083a;

  public static final int web_content = 0x7f0a083b;

  public static final int web_view_fragment = 0x7f0a083c;

  public static final int webview = 0x7f0a083d;

  public static final int week_layout = 0x7f0a083e;

  public static final int wheel_value = 0x7f0a083f;

  public static final int when_playing = 0x7f0a0840;

  public static final int wide = 0x7f0a0841;

  public static final int withText = 0x7f0a0842;

  public static final int withinBounds = 0x7f0a0843;

  /**
   * wrap and wrap_content at 0x844 and 0x845 end the w names. year at 0x846 is the only name
   * starting with small y.
   */
  public static final int wrap = 0x7f0a0844;

  public static final int wrap_content = 0x7f0a0845;

  public static final int year = 0x7f0a0846;

  /**
   * zero_corner_chip and zoom at 0x847 and 0x848 are the only names starting with small z.
   */
  public static final int zero_corner_chip = 0x7f0a0847;

  /**
   * The last field. Its offset, 0x848, is 2120, so the listing holds 2121 fields. The largest
   * value, 0x7f0a0848, stays below 0x80000000, so every value is a positive int. For any field,
   * value & 0xffff gives its zero-based position here.
   */
  public static final int zoom = 0x7f0a0848;

  /**
   * Private and empty, so no code outside this class can create an instance or declare a subclass
   * that calls it. The class has no instance fields, so an instance would carry nothing.
   */
  private R$id() {}
}
