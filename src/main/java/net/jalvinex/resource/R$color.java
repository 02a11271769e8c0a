/*
 * Holds integer identifiers for color resources as public static final int fields, with no methods
 * and no mutable state. Android resource lookups take an int like these to find a color, so each
 * number has to agree with what the packaged resource table gives that name. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it, and a changed
 * value reaches a caller only after that caller is recompiled. Read in order, the values rise
 * strictly as the names rise by character code, so no two fields share a number.
 */
package net.jalvinex.resource;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated; each
 * color is read through the class name, as in R$color.white.
 */
public final class R$color {
  /**
   * The name add_wait_progress_bg also appears in R$drawable with 0x7f080056; the two are
   * different numbers, so the class a caller reads from decides which resource the int names.
   */
  public static final int add_wait_progress_bg = 0x7f06001b;
  public static final int add_wait_progress_second_bg = 0x7f06001c;
  public static final int alpha_white = 0x7f06001d;
  public static final int black = 0x7f060025;
  public static final int black_26 = 0x7f060026;
  public static final int black_30 = 0x7f060027;
  public static final int black_bg = 0x7f060028;
  public static final int black_overlay = 0x7f060029;
  public static final int black_overlay_light = 0x7f06002a;
  public static final int blue = 0x7f06002b;
  public static final int blue_light = 0x7f06002c;
  public static final int blue_light_1 = 0x7f06002d;
  public static final int button_disable_blue = 0x7f060034;
  public static final int button_disable_white = 0x7f060035;
  public static final int button_normal_blue = 0x7f060038;
  public static final int button_normal_white = 0x7f060039;
  public static final int button_pressed_blue = 0x7f06003a;
  public static final int button_pressed_white = 0x7f06003b;
  public static final int cloud_card_basic = 0x7f060041;
  public static final int cloud_card_basic_plus = 0x7f060042;
  public static final int cloud_card_extend = 0x7f060043;
  public static final int cloud_card_pro = 0x7f060044;
  /**
   * Uppercase letters (0x41 to 0x5A) sort before the underscore (0x5F). That is why
   * colorPrimaryDark at 0x7f060047 comes before colorPrimary_16 at 0x7f060048. For the same
   * reason, colorAccent at 0x7f060045 comes before color_active_track at 0x7f06004c.
   */
  public static final int colorAccent = 0x7f060045;
  public static final int colorPrimary = 0x7f060046;
  public static final int colorPrimaryDark = 0x7f060047;
  public static final int colorPrimary_16 = 0x7f060048;
  public static final int colorPrimary_80 = 0x7f060049;
  public static final int colorPrimary_light = 0x7f06004a;
  public static final int colorPrimary_transparent = 0x7f06004b;
  public static final int color_active_track = 0x7f06004c;
  public static final int color_inactive_track = 0x7f06004d;
  public static final int color_thumb = 0x7f06004e;
  public static final int gesture_error_inner_red = 0x7f06009c;
  public static final int gesture_error_outer_red = 0x7f06009d;
  public static final int gesture_select_outer_blue = 0x7f06009e;
  public static final int gray_first = 0x7f06009f;
  public static final int gray_first_33 = 0x7f0600a0;
  public static final int gray_first_66 = 0x7f0600a1;
  public static final int gray_first_a5 = 0x7f0600a2;
  public static final int gray_first_translate = 0x7f0600a3;
  public static final int gray_first_translate_dark = 0x7f0600a4;
  public static final int gray_line = 0x7f0600a5;
  public static final int gray_line_new = 0x7f0600a6;
  public static final int gray_second = 0x7f0600a7;
  public static final int gray_second_80 = 0x7f0600a8;
  public static final int gray_third = 0x7f0600a9;
  public static final int gray_third_80 = 0x7f0600aa;
  public static final int history_image_shadow = 0x7f0600ad;
  public static final int history_image_shadow_begin = 0x7f0600ae;
  public static final int image_bg = 0x7f0600af;
  public static final int line_divider_normal = 0x7f0600b0;
  public static final int mv_line_divider_normal = 0x7f060106;
  public static final int mv_second_bg = 0x7f060107;
  public static final int pickerview_bgColor_default = 0x7f06010b;
  public static final int pickerview_bgColor_overlay = 0x7f06010c;
  public static final int pickerview_bg_topbar = 0x7f06010d;
  public static final int pickerview_timebtn_nor = 0x7f06010e;
  public static final int pickerview_timebtn_pre = 0x7f06010f;
  public static final int pickerview_topbar_title = 0x7f060110;
  public static final int pickerview_wheelview_textcolor_center = 0x7f060111;
  public static final int pickerview_wheelview_textcolor_divider = 0x7f060112;
  public static final int pickerview_wheelview_textcolor_out = 0x7f060113;
  public static final int quad_live_dark_bg = 0x7f06011c;
  public static final int recordRectColor = 0x7f06011e;
  public static final int recordSecondRectColor = 0x7f06011f;
  public static final int red_dot = 0x7f060120;
  public static final int review_green = 0x7f060121;
  public static final int second_gray_bg = 0x7f060124;
  public static final int selectedRectColor = 0x7f060129;
  public static final int steerview_inner_circle = 0x7f06012a;
  public static final int stroke_color = 0x7f06012b;
  public static final int theme_black_7f = 0x7f060135;
  public static final int toolBar_color = 0x7f060136;
  /**
   * Like every field here, transparent holds a resource identifier, not a color value. Handing
   * 0x7f060139 straight to something that expects a packed ARGB color, instead of resolving it
   * through the resources first, draws whatever color those bits spell.
   */
  public static final int transparent = 0x7f060139;
  public static final int white = 0x7f06013d;
  public static final int white_12 = 0x7f06013e;
  public static final int white_20 = 0x7f06013f;
  public static final int white_40_per = 0x7f060140;
  public static final int white_50 = 0x7f060141;
  public static final int white_60 = 0x7f060142;
  public static final int white_80 = 0x7f060143;
  public static final int white_second = 0x7f060144;
  public static final int white_translate_1 = 0x7f060145;
  public static final int white_translate_2 = 0x7f060146;
  public static final int white_translate_3 = 0x7f060147;
  public static final int white_translate_4 = 0x7f060148;
  public static final int wv_colorConfirmPress = 0x7f060149;
  public static final int wv_colorTextAccent = 0x7f06014a;
  public static final int wv_colorTextLight = 0x7f06014b;
  public static final int wv_colorTextPrimary = 0x7f06014c;
  public static final int wv_colorTextSecondary = 0x7f06014d;
  public static final int wv_colorTextTitle = 0x7f06014e;
  public static final int wv_colorWhiteBack = 0x7f06014f;
  public static final int wv_direction_inner_circle = 0x7f060150;
  public static final int wv_direction_paint1 = 0x7f060151;
  public static final int wv_direction_paint2 = 0x7f060152;
  public static final int wv_line_divider_normal = 0x7f060153;
  public static final int wv_second_bg = 0x7f060154;
  public static final int yellow_first = 0x7f060155;
  public static final int yellow_first_80 = 0x7f060156;

  /**
   * Private and empty so that no instance can be made; none is needed, since every member is
   * static.
   */
  private R$color() {}

}
