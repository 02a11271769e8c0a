/*
 * Holds the integer IDs for the app's mipmap image resources, one public static final int per
 * image, so other code can name an image by field instead of by raw number. The class only carries
 * constants: it has no state or behaviour, and its private constructor keeps it from being
 * instantiated. The IDs rise by exactly one per field in the order the fields are declared, and
 * that order is alphabetical by name. The first is 0x7f0f0000 and the last is 0x7f0f02d0, so the
 * 721 fields cover every value in that range with no gaps or repeats.
 */
package net.jalvinex.common;

/**
 * Resource file
 *
 */
public final class R$mipmap {
    /**
     * Every field here is a compile-time constant, so Java copies its value into each class that
     * reads it when that class is compiled. If a value in this file changes, every caller must be
     * recompiled, or it will keep the old number and load a different image. This first entry
     * starts the sequence at 0x7f0f0000. The entrance_ names come in _color and _light pairs, and
     * each pair's IDs differ by one, for example 0x7f0f0000 and 0x7f0f0001.
     */
    public static final int entrance_active_color = 0x7f0f0000;
    public static final int entrance_active_light = 0x7f0f0001;
    public static final int entrance_console_color = 0x7f0f0002;
    public static final int entrance_console_light = 0x7f0f0003;
    public static final int entrance_feed_color = 0x7f0f0004;
    public static final int entrance_feed_light = 0x7f0f0005;
    public static final int entrance_feed_record_color = 0x7f0f0006;
    public static final int entrance_feed_record_light = 0x7f0f0007;
    public static final int entrance_light_control_color = 0x7f0f0008;
    public static final int entrance_light_control_light = 0x7f0f0009;
    public static final int entrance_position_color = 0x7f0f000a;
    public static final int entrance_position_light = 0x7f0f000b;
    public static final int entrance_record_color = 0x7f0f000c;
    public static final int entrance_record_light = 0x7f0f000d;
    public static final int entrance_talk_mode_color = 0x7f0f000e;
    public static final int entrance_talk_mode_light = 0x7f0f000f;
    public static final int entrance_talk_mode_tap_color = 0x7f0f0010;
    public static final int entrance_talk_mode_tap_light = 0x7f0f0011;
    public static final int entrance_timing_feed_color = 0x7f0f0012;
    public static final int entrance_timing_feed_light = 0x7f0f0013;
    public static final int entrance_voice_change_color = 0x7f0f0014;
    public static final int entrance_voice_change_light = 0x7f0f0015;
    public static final int entrance_whistle_color = 0x7f0f0016;
    public static final int entrance_whistle_light = 0x7f0f0017;
    public static final int entrance_zoom_color = 0x7f0f0018;
    public static final int entrance_zoom_light = 0x7f0f0019;
    /**
     * The ic_ entries follow the 26 entrance_ entries, which used the values 0x00 through 0x19 in
     * the low bits. That is why the first ic_ ID is 0x7f0f001a, which is 0x7f0f0000 plus 26. Code
     * that stores one of these IDs must use the field, not the literal, because the literal is
     * tied to this exact position in the list.
     */
    public static final int ic_about = 0x7f0f001a;
    public static final int ic_add = 0x7f0f001b;
    public static final int ic_add_device = 0x7f0f001c;
    public static final int ic_add_white = 0x7f0f001d;
    public static final int ic_alert_empty = 0x7f0f001e;
    public static final int ic_alert_not_purchased = 0x7f0f001f;
    public static final int ic_attention_color = 0x7f0f0020;
    public static final int ic_attention_dark = 0x7f0f0021;
    public static final int ic_attention_s_mid = 0x7f0f0022;
    public static final int ic_attention_s_red = 0x7f0f0023;
    public static final int ic_attention_white = 0x7f0f0024;
    public static final int ic_back = 0x7f0f0025;
    public static final int ic_back_white = 0x7f0f0026;
    /**
     * Numbered families such as these five battery entries have consecutive IDs, here 0x7f0f0027
     * to 0x7f0f002b. Code could pick one by adding a level to the first ID, but that only holds
     * while nothing is declared between them. Looking each one up by name does not depend on that
     * ordering.
     */
    public static final int ic_battery_1 = 0x7f0f0027;
    public static final int ic_battery_2 = 0x7f0f0028;
    public static final int ic_battery_3 = 0x7f0f0029;
    public static final int ic_battery_4 = 0x7f0f002a;
    public static final int ic_battery_5 = 0x7f0f002b;
    public static final int ic_bind_bound = 0x7f0f002c;
    public static final int ic_bind_cable = 0x7f0f002d;
    public static final int ic_bind_confirm_cable = 0x7f0f002e;
    public static final int ic_bind_flash = 0x7f0f002f;
    public static final int ic_bind_not_flashing = 0x7f0f0030;
    public static final int ic_bind_not_hear = 0x7f0f0031;
    public static final int ic_bind_problem_1 = 0x7f0f0032;
    public static final int ic_bind_problem_2 = 0x7f0f0033;
    public static final int ic_bind_scan = 0x7f0f0034;
    public static final int ic_bind_soundwave = 0x7f0f0035;
    public static final int ic_bind_success = 0x7f0f0036;
    public static final int ic_bind_wait = 0x7f0f0037;
    public static final int ic_bind_wifi = 0x7f0f0038;
    public static final int ic_brightness_high = 0x7f0f0039;
    public static final int ic_brightness_low = 0x7f0f003a;
    public static final int ic_buy = 0x7f0f003b;
    public static final int ic_cable_signal_0 = 0x7f0f003c;
    public static final int ic_cable_signal_1 = 0x7f0f003d;
    public static final int ic_call_accept = 0x7f0f003e;
    public static final int ic_call_decline = 0x7f0f003f;
    public static final int ic_camera = 0x7f0f0040;
    public static final int ic_camera_signal_cable_0 = 0x7f0f0041;
    public static final int ic_camera_signal_cable_1 = 0x7f0f0042;
    public static final int ic_camera_signal_offline = 0x7f0f0043;
    public static final int ic_camera_white = 0x7f0f0044;
    public static final int ic_card = 0x7f0f0045;
    public static final int ic_card_color = 0x7f0f0046;
    public static final int ic_card_light = 0x7f0f0047;
    public static final int ic_chosen = 0x7f0f0048;
    public static final int ic_close = 0x7f0f0049;
    public static final int ic_close_white = 0x7f0f004a;
    public static final int ic_cloud_color = 0x7f0f004b;
    public static final int ic_cloud_mid = 0x7f0f004c;
    public static final int ic_cloud_storage_benefit_1 = 0x7f0f004d;
    public static final int ic_cloud_storage_benefit_2 = 0x7f0f004e;
    public static final int ic_cloud_storage_benefit_3 = 0x7f0f004f;
    public static final int ic_cloud_storage_benefit_4 = 0x7f0f0050;
    public static final int ic_cloud_storage_benefit_5 = 0x7f0f0051;
    public static final int ic_cloud_storage_benefit_b_3 = 0x7f0f0052;
    public static final int ic_cloud_storage_buy_1 = 0x7f0f0053;
    public static final int ic_cloud_storage_buy_2 = 0x7f0f0054;
    public static final int ic_cloud_storage_buy_3 = 0x7f0f0055;
    public static final int ic_cloud_storage_buy_4 = 0x7f0f0056;
    public static final int ic_cloud_storage_buy_bottom = 0x7f0f0057;
    public static final int ic_cloud_storage_buy_head = 0x7f0f0058;
    public static final int ic_cloud_storage_cancel_1 = 0x7f0f0059;
    public static final int ic_cloud_storage_cancel_2 = 0x7f0f005a;
    public static final int ic_cloud_storage_cancel_3 = 0x7f0f005b;
    public static final int ic_cloud_storage_cancel_4 = 0x7f0f005c;
    public static final int ic_cloud_storage_cancel_5 = 0x7f0f005d;
    public static final int ic_cloud_storage_cancel_6 = 0x7f0f005e;
    public static final int ic_cloud_storage_dark = 0x7f0f005f;
    public static final int ic_cloud_storage_ok = 0x7f0f0060;
    public static final int ic_cloud_storage_pic = 0x7f0f0061;
    public static final int ic_cloud_storage_plan_basic = 0x7f0f0062;
    public static final int ic_cloud_storage_plan_battery_basic = 0x7f0f0063;
    public static final int ic_cloud_storage_plan_battery_extended = 0x7f0f0064;
    public static final int ic_cloud_storage_plan_battery_pro = 0x7f0f0065;
    public static final int ic_cloud_storage_plan_extence = 0x7f0f0066;
    public static final int ic_cloud_storage_plan_full = 0x7f0f0067;
    public static final int ic_cloud_storage_plan_pro = 0x7f0f0068;
    public static final int ic_cloud_storage_recommend = 0x7f0f0069;
    public static final int ic_cloud_storage_recommend_pop = 0x7f0f006a;
    public static final int ic_cloud_strage_25_off = 0x7f0f006b;
    public static final int ic_cloud_strage_add_success = 0x7f0f006c;
    public static final int ic_cloud_strage_prime_day = 0x7f0f006d;
    public static final int ic_cloud_strage_unpaid = 0x7f0f006e;
    public static final int ic_cloudstorage = 0x7f0f006f;
    public static final int ic_cloudstorage_battery_plan_bg_basic = 0x7f0f0070;
    public static final int ic_cloudstorage_battery_plan_bg_extended = 0x7f0f0071;
    public static final int ic_cloudstorage_battery_plan_bg_pro = 0x7f0f0072;
    public static final int ic_cloudstorage_battery_plan_bg_s_basic = 0x7f0f0073;
    public static final int ic_cloudstorage_battery_plan_bg_s_extended = 0x7f0f0074;
    public static final int ic_cloudstorage_battery_plan_bg_s_pro = 0x7f0f0075;
    public static final int ic_cloudstorage_plan_basic = 0x7f0f0076;
    public static final int ic_cloudstorage_plan_bg_basic = 0x7f0f0077;
    public static final int ic_cloudstorage_plan_bg_extented = 0x7f0f0078;
    public static final int ic_cloudstorage_plan_bg_pro = 0x7f0f0079;
    public static final int ic_cloudstorage_plan_bg_s_basic = 0x7f0f007a;
    public static final int ic_cloudstorage_plan_bg_s_basic_plus = 0x7f0f007b;
    public static final int ic_cloudstorage_plan_bg_s_extented = 0x7f0f007c;
    public static final int ic_cloudstorage_plan_bg_s_pro = 0x7f0f007d;
    public static final int ic_cloudstorage_plan_extence = 0x7f0f007e;
    public static final int ic_cloudstorage_plan_full = 0x7f0f007f;
    public static final int ic_cloudstorage_plan_pro = 0x7f0f0080;
    public static final int ic_coin = 0x7f0f0081;
    public static final int ic_collect = 0x7f0f0082;
    public static final int ic_collection_empty = 0x7f0f0083;
    public static final int ic_configuration_fail = 0x7f0f0084;
    /**
     * The name keeps its trailing underscore exactly as written. Any caller must use the same
     * spelling, since the Java identifier and the value are bound only through this declaration.
     */
    public static final int ic_console_color_ = 0x7f0f0085;
    public static final int ic_console_mid = 0x7f0f0086;
    public static final int ic_control_ball_left_color = 0x7f0f0087;
    public static final int ic_control_ball_right_color = 0x7f0f0088;
    public static final int ic_control_point = 0x7f0f0089;
    public static final int ic_copy = 0x7f0f008a;
    public static final int ic_copy_s_mid = 0x7f0f008b;
    public static final int ic_delete_dark = 0x7f0f008c;
    public static final int ic_delete_mid = 0x7f0f008d;
    public static final int ic_delete_white = 0x7f0f008e;
    public static final int ic_device_bubble_triangle = 0x7f0f008f;
    public static final int ic_device_color = 0x7f0f0090;
    public static final int ic_device_default = 0x7f0f0091;
    public static final int ic_device_empty = 0x7f0f0092;
    public static final int ic_device_mid = 0x7f0f0093;
    public static final int ic_device_network_error = 0x7f0f0094;
    public static final int ic_device_no_data = 0x7f0f0095;
    public static final int ic_device_refresh = 0x7f0f0096;
    public static final int ic_device_share_find_account = 0x7f0f0097;
    public static final int ic_device_timelineguide_1 = 0x7f0f0098;
    public static final int ic_device_timelineguide_2 = 0x7f0f0099;
    public static final int ic_device_timelineguide_3 = 0x7f0f009a;
    public static final int ic_device_tip = 0x7f0f009b;
    public static final int ic_diagnosis = 0x7f0f009c;
    public static final int ic_diagnosis_light = 0x7f0f009d;
    public static final int ic_diagnosis_still_not = 0x7f0f009e;
    public static final int ic_dialog_warning = 0x7f0f009f;
    public static final int ic_direction_down_color = 0x7f0f00a0;
    public static final int ic_direction_down_mid = 0x7f0f00a1;
    public static final int ic_direction_left_color = 0x7f0f00a2;
    public static final int ic_direction_left_mid = 0x7f0f00a3;
    public static final int ic_direction_right_color = 0x7f0f00a4;
    public static final int ic_direction_right_mid = 0x7f0f00a5;
    public static final int ic_direction_up_color = 0x7f0f00a6;
    public static final int ic_direction_up_mid = 0x7f0f00a7;
    public static final int ic_display = 0x7f0f00a8;
    public static final int ic_distance_long = 0x7f0f00a9;
    public static final int ic_distance_pic_1 = 0x7f0f00aa;
    public static final int ic_distance_pic_2 = 0x7f0f00ab;
    public static final int ic_distance_pic_3 = 0x7f0f00ac;
    public static final int ic_distance_short = 0x7f0f00ad;
    public static final int ic_download = 0x7f0f00ae;
    public static final int ic_download_dark = 0x7f0f00af;
    public static final int ic_download_white = 0x7f0f00b0;
    public static final int ic_edit_dark = 0x7f0f00b1;
    public static final int ic_edit_light = 0x7f0f00b2;
    public static final int ic_edit_mid = 0x7f0f00b3;
    public static final int ic_edit_white = 0x7f0f00b4;
    public static final int ic_email = 0x7f0f00b5;
    public static final int ic_email_failure = 0x7f0f00b6;
    public static final int ic_email_recommend = 0x7f0f00b7;
    public static final int ic_email_success = 0x7f0f00b8;
    public static final int ic_enter_b_white = 0x7f0f00b9;
    public static final int ic_enter_white = 0x7f0f00ba;
    public static final int ic_entrance_console_dark = 0x7f0f00bb;
    public static final int ic_entrance_phone_dark = 0x7f0f00bc;
    public static final int ic_entrance_third_party_dark = 0x7f0f00bd;
    public static final int ic_expired_1 = 0x7f0f00be;
    public static final int ic_expired_2 = 0x7f0f00bf;
    public static final int ic_expired_3 = 0x7f0f00c0;
    public static final int ic_expired_4 = 0x7f0f00c1;
    public static final int ic_faq = 0x7f0f00c2;
    public static final int ic_feeding_record_manual_mid = 0x7f0f00c3;
    public static final int ic_feeding_record_mechanical_mid = 0x7f0f00c4;
    public static final int ic_feeding_record_timing_mid = 0x7f0f00c5;
    public static final int ic_full_screen_dark = 0x7f0f00c6;
    public static final int ic_full_screen_white = 0x7f0f00c7;
    public static final int ic_google = 0x7f0f00c8;
    public static final int ic_group_white = 0x7f0f00c9;
    public static final int ic_guide_page_1 = 0x7f0f00ca;
    public static final int ic_guide_page_1_de = 0x7f0f00cb;
    public static final int ic_guide_page_1_fr = 0x7f0f00cc;
    public static final int ic_guide_page_1_it = 0x7f0f00cd;
    public static final int ic_guide_page_1_ja = 0x7f0f00ce;
    public static final int ic_guide_page_2 = 0x7f0f00cf;
    public static final int ic_guide_page_2_de = 0x7f0f00d0;
    public static final int ic_guide_page_2_fr = 0x7f0f00d1;
    public static final int ic_guide_page_2_it = 0x7f0f00d2;
    public static final int ic_guide_page_2_ja = 0x7f0f00d3;
    public static final int ic_guide_page_3 = 0x7f0f00d4;
    public static final int ic_guide_page_3_de = 0x7f0f00d5;
    public static final int ic_guide_page_3_fr = 0x7f0f00d6;
    public static final int ic_guide_page_3_it = 0x7f0f00d7;
    public static final int ic_guide_page_3_ja = 0x7f0f00d8;
    public static final int ic_guide_video_img = 0x7f0f00d9;
    public static final int ic_high_frequency = 0x7f0f00da;
    public static final int ic_history = 0x7f0f00db;
    public static final int ic_home = 0x7f0f00dc;
    public static final int ic_image = 0x7f0f00dd;
    public static final int ic_image_light = 0x7f0f00de;
    public static final int ic_inbox_color = 0x7f0f00df;
    public static final int ic_inbox_mid = 0x7f0f00e0;
    public static final int ic_information = 0x7f0f00e1;
    public static final int ic_know_more = 0x7f0f00e2;
    public static final int ic_know_more_dark = 0x7f0f00e3;
    public static final int ic_know_more_white = 0x7f0f00e4;
    public static final int ic_last_clip_dark = 0x7f0f00e5;
    public static final int ic_last_clip_light = 0x7f0f00e6;
    public static final int ic_launcher = 0x7f0f00e7;
    public static final int ic_launcher_dev = 0x7f0f00e8;
    public static final int ic_light_control_light = 0x7f0f00e9;
    public static final int ic_light_control_off = 0x7f0f00ea;
    public static final int ic_light_control_on = 0x7f0f00eb;
    public static final int ic_link = 0x7f0f00ec;
    public static final int ic_live_shared_card = 0x7f0f00ed;
    public static final int ic_local = 0x7f0f00ee;
    public static final int ic_long_time = 0x7f0f00ef;
    public static final int ic_low_frequency = 0x7f0f00f0;
    public static final int ic_mail_verification = 0x7f0f00f1;
    public static final int ic_maintenance = 0x7f0f00f2;
    public static final int ic_me_about = 0x7f0f00f3;
    public static final int ic_me_color = 0x7f0f00f4;
    public static final int ic_me_contact_customer_service = 0x7f0f00f5;
    public static final int ic_me_entrance_coupon = 0x7f0f00f6;
    public static final int ic_me_entrance_message = 0x7f0f00f7;
    public static final int ic_me_entrance_photo = 0x7f0f00f8;
    public static final int ic_me_entrance_video = 0x7f0f00f9;
    public static final int ic_me_help_center_faq = 0x7f0f00fa;
    public static final int ic_me_logo = 0x7f0f00fb;
    public static final int ic_me_mid = 0x7f0f00fc;
    public static final int ic_me_portrait = 0x7f0f00fd;
    public static final int ic_me_portrait_google = 0x7f0f00fe;
    public static final int ic_me_portrait_wechat = 0x7f0f00ff;
    public static final int ic_member = 0x7f0f0100;
    public static final int ic_member_light = 0x7f0f0101;
    public static final int ic_message = 0x7f0f0102;
    public static final int ic_microphone_b_color = 0x7f0f0103;
    public static final int ic_microphone_b_dark = 0x7f0f0104;
    public static final int ic_microphone_b_light = 0x7f0f0105;
    public static final int ic_microphone_busy2_light = 0x7f0f0106;
    public static final int ic_microphone_busy_light = 0x7f0f0107;
    public static final int ic_microphone_color = 0x7f0f0108;
    public static final int ic_microphone_dark = 0x7f0f0109;
    public static final int ic_microphone_light = 0x7f0f010a;
    public static final int ic_microphone_s_color = 0x7f0f010b;
    public static final int ic_minus_circle_dark = 0x7f0f010c;
    public static final int ic_minus_circle_light = 0x7f0f010d;
    public static final int ic_minus_dark = 0x7f0f010e;
    /**
     * The ic_model_ names mix letter-digit suffixes and a few word suffixes. Within this block the
     * IDs still rise one per field in name order, from 0x7f0f010f here to 0x7f0f0125 at
     * ic_model_y4, which is 23 entries.
     */
    public static final int ic_model_b1 = 0x7f0f010f;
    public static final int ic_model_b2 = 0x7f0f0110;
    public static final int ic_model_b3 = 0x7f0f0111;
    public static final int ic_model_d1 = 0x7f0f0112;
    public static final int ic_model_d_5 = 0x7f0f0113;
    public static final int ic_model_default = 0x7f0f0114;
    public static final int ic_model_feeder = 0x7f0f0115;
    public static final int ic_model_g2 = 0x7f0f0116;
    public static final int ic_model_k3 = 0x7f0f0117;
    public static final int ic_model_k5 = 0x7f0f0118;
    public static final int ic_model_q3 = 0x7f0f0119;
    public static final int ic_model_q5 = 0x7f0f011a;
    public static final int ic_model_q6 = 0x7f0f011b;
    public static final int ic_model_t1 = 0x7f0f011c;
    public static final int ic_model_tyd = 0x7f0f011d;
    public static final int ic_model_w2 = 0x7f0f011e;
    public static final int ic_model_w4 = 0x7f0f011f;
    public static final int ic_model_w5 = 0x7f0f0120;
    public static final int ic_model_w6 = 0x7f0f0121;
    public static final int ic_model_w7 = 0x7f0f0122;
    public static final int ic_model_w9 = 0x7f0f0123;
    public static final int ic_model_y1 = 0x7f0f0124;
    public static final int ic_model_y4 = 0x7f0f0125;
    public static final int ic_more_big = 0x7f0f0126;
    public static final int ic_more_option = 0x7f0f0127;
    public static final int ic_motion_alarms = 0x7f0f0128;
    public static final int ic_motion_alert = 0x7f0f0129;
    public static final int ic_motion_alert_light = 0x7f0f012a;
    public static final int ic_motion_color = 0x7f0f012b;
    public static final int ic_motion_mid = 0x7f0f012c;
    public static final int ic_name = 0x7f0f012d;
    public static final int ic_next_clip_dark = 0x7f0f012e;
    public static final int ic_next_clip_light = 0x7f0f012f;
    public static final int ic_no_display = 0x7f0f0130;
    public static final int ic_notification = 0x7f0f0131;
    public static final int ic_onoff = 0x7f0f0132;
    public static final int ic_onoff_light = 0x7f0f0133;
    public static final int ic_onvif = 0x7f0f0134;
    public static final int ic_onvif_light = 0x7f0f0135;
    public static final int ic_operate = 0x7f0f0136;
    public static final int ic_operate_light = 0x7f0f0137;
    public static final int ic_operate_white = 0x7f0f0138;
    /**
     * The ic_pair_ entries form the largest run of consecutive IDs, from 0x7f0f0139 here up to
     * 0x7f0f0208 at ic_pair_wifi_password. That is 0x208 - 0x139 + 1 = 208 fields. Subgroups such
     * as already, configuration, failure, not_flashing, success and way_ are kept together only
     * because they sort together by name, not because of any separate range.
     */
    public static final int ic_pair_already_b = 0x7f0f0139;
    public static final int ic_pair_already_gw = 0x7f0f013a;
    public static final int ic_pair_already_k = 0x7f0f013b;
    public static final int ic_pair_already_k5 = 0x7f0f013c;
    public static final int ic_pair_already_q = 0x7f0f013d;
    public static final int ic_pair_already_q5 = 0x7f0f013e;
    public static final int ic_pair_already_q6 = 0x7f0f013f;
    public static final int ic_pair_already_w = 0x7f0f0140;
    public static final int ic_pair_already_w5 = 0x7f0f0141;
    public static final int ic_pair_configuration_b3 = 0x7f0f0142;
    public static final int ic_pair_configuration_feed = 0x7f0f0143;
    public static final int ic_pair_configuration_g2 = 0x7f0f0144;
    public static final int ic_pair_configuration_gw = 0x7f0f0145;
    public static final int ic_pair_configuration_k = 0x7f0f0146;
    public static final int ic_pair_configuration_k5 = 0x7f0f0147;
    public static final int ic_pair_configuration_q3 = 0x7f0f0148;
    public static final int ic_pair_configuration_q5 = 0x7f0f0149;
    public static final int ic_pair_configuration_q6 = 0x7f0f014a;
    public static final int ic_pair_configuration_w4 = 0x7f0f014b;
    public static final int ic_pair_configuration_w5 = 0x7f0f014c;
    public static final int ic_pair_configuration_w6 = 0x7f0f014d;
    public static final int ic_pair_configuration_w9 = 0x7f0f014e;
    public static final int ic_pair_configuration_y1 = 0x7f0f014f;
    public static final int ic_pair_configuration_y4 = 0x7f0f0150;
    public static final int ic_pair_confirm_b = 0x7f0f0151;
    public static final int ic_pair_confirm_d1 = 0x7f0f0152;
    public static final int ic_pair_ding_dong_power_on_d_5 = 0x7f0f0153;
    public static final int ic_pair_double_click = 0x7f0f0154;
    public static final int ic_pair_failure_b = 0x7f0f0155;
    public static final int ic_pair_failure_b1 = 0x7f0f0156;
    public static final int ic_pair_failure_b2 = 0x7f0f0157;
    public static final int ic_pair_failure_b3 = 0x7f0f0158;
    public static final int ic_pair_failure_d1 = 0x7f0f0159;
    public static final int ic_pair_failure_g2 = 0x7f0f015a;
    public static final int ic_pair_failure_k = 0x7f0f015b;
    public static final int ic_pair_failure_k5 = 0x7f0f015c;
    public static final int ic_pair_failure_q = 0x7f0f015d;
    public static final int ic_pair_failure_q5 = 0x7f0f015e;
    public static final int ic_pair_failure_q6 = 0x7f0f015f;
    public static final int ic_pair_failure_t1 = 0x7f0f0160;
    public static final int ic_pair_failure_w = 0x7f0f0161;
    public static final int ic_pair_failure_w4 = 0x7f0f0162;
    public static final int ic_pair_failure_w5 = 0x7f0f0163;
    public static final int ic_pair_failure_w6 = 0x7f0f0164;
    public static final int ic_pair_failure_w7 = 0x7f0f0165;
    public static final int ic_pair_failure_w9 = 0x7f0f0166;
    public static final int ic_pair_failure_y1 = 0x7f0f0167;
    public static final int ic_pair_failure_y4 = 0x7f0f0168;
    public static final int ic_pair_hot_spot = 0x7f0f0169;
    public static final int ic_pair_hotspots_g = 0x7f0f016a;
    public static final int ic_pair_led_single_w = 0x7f0f016b;
    public static final int ic_pair_led_single_w9 = 0x7f0f016c;
    public static final int ic_pair_led_two_w = 0x7f0f016d;
    public static final int ic_pair_led_two_w9 = 0x7f0f016e;
    public static final int ic_pair_model_1 = 0x7f0f016f;
    public static final int ic_pair_model_2 = 0x7f0f0170;
    public static final int ic_pair_model_3 = 0x7f0f0171;
    public static final int ic_pair_model_4 = 0x7f0f0172;
    public static final int ic_pair_model_5 = 0x7f0f0173;
    public static final int ic_pair_model_6 = 0x7f0f0174;
    public static final int ic_pair_model_7 = 0x7f0f0175;
    public static final int ic_pair_model_b1 = 0x7f0f0176;
    public static final int ic_pair_model_b2 = 0x7f0f0177;
    public static final int ic_pair_model_b3 = 0x7f0f0178;
    public static final int ic_pair_model_d1 = 0x7f0f0179;
    public static final int ic_pair_model_g2 = 0x7f0f017a;
    public static final int ic_pair_model_k = 0x7f0f017b;
    public static final int ic_pair_model_k5 = 0x7f0f017c;
    public static final int ic_pair_model_q = 0x7f0f017d;
    public static final int ic_pair_model_q5 = 0x7f0f017e;
    public static final int ic_pair_model_q6 = 0x7f0f017f;
    public static final int ic_pair_model_t1 = 0x7f0f0180;
    public static final int ic_pair_model_tyd = 0x7f0f0181;
    public static final int ic_pair_model_w4 = 0x7f0f0182;
    public static final int ic_pair_model_w5 = 0x7f0f0183;
    public static final int ic_pair_model_w6 = 0x7f0f0184;
    public static final int ic_pair_model_w7 = 0x7f0f0185;
    public static final int ic_pair_model_w9 = 0x7f0f0186;
    public static final int ic_pair_model_y1 = 0x7f0f0187;
    public static final int ic_pair_model_y4 = 0x7f0f0188;
    public static final int ic_pair_no_gateway_b1 = 0x7f0f0189;
    public static final int ic_pair_no_gateway_b3 = 0x7f0f018a;
    public static final int ic_pair_no_gateway_d1 = 0x7f0f018b;
    public static final int ic_pair_not_flashing_b = 0x7f0f018c;
    public static final int ic_pair_not_flashing_b1 = 0x7f0f018d;
    public static final int ic_pair_not_flashing_b3 = 0x7f0f018e;
    public static final int ic_pair_not_flashing_g2 = 0x7f0f018f;
    public static final int ic_pair_not_flashing_k = 0x7f0f0190;
    public static final int ic_pair_not_flashing_k5 = 0x7f0f0191;
    public static final int ic_pair_not_flashing_q = 0x7f0f0192;
    public static final int ic_pair_not_flashing_q5 = 0x7f0f0193;
    public static final int ic_pair_not_flashing_q6 = 0x7f0f0194;
    public static final int ic_pair_not_flashing_t1 = 0x7f0f0195;
    public static final int ic_pair_not_flashing_w = 0x7f0f0196;
    public static final int ic_pair_not_flashing_w4 = 0x7f0f0197;
    public static final int ic_pair_not_flashing_w5 = 0x7f0f0198;
    public static final int ic_pair_not_flashing_w6 = 0x7f0f0199;
    public static final int ic_pair_not_flashing_w7 = 0x7f0f019a;
    public static final int ic_pair_not_flashing_w9 = 0x7f0f019b;
    public static final int ic_pair_not_flashing_y1 = 0x7f0f019c;
    public static final int ic_pair_not_flashing_y4 = 0x7f0f019d;
    public static final int ic_pair_not_hear_k = 0x7f0f019e;
    public static final int ic_pair_not_hear_q = 0x7f0f019f;
    public static final int ic_pair_power_on_b = 0x7f0f01a0;
    public static final int ic_pair_power_on_b3 = 0x7f0f01a1;
    public static final int ic_pair_power_on_d_5 = 0x7f0f01a2;
    public static final int ic_pair_power_on_feed = 0x7f0f01a3;
    public static final int ic_pair_power_on_k = 0x7f0f01a4;
    public static final int ic_pair_power_on_q = 0x7f0f01a5;
    public static final int ic_pair_power_on_q5 = 0x7f0f01a6;
    public static final int ic_pair_power_on_q_cable = 0x7f0f01a7;
    public static final int ic_pair_power_on_w = 0x7f0f01a8;
    public static final int ic_pair_power_on_w9 = 0x7f0f01a9;
    public static final int ic_pair_power_on_w9_cable = 0x7f0f01aa;
    public static final int ic_pair_power_on_w9_cable_single = 0x7f0f01ab;
    public static final int ic_pair_power_on_w9_single = 0x7f0f01ac;
    public static final int ic_pair_power_on_w_cable = 0x7f0f01ad;
    public static final int ic_pair_power_on_w_cable_single = 0x7f0f01ae;
    public static final int ic_pair_power_on_w_single = 0x7f0f01af;
    public static final int ic_pair_qr_code = 0x7f0f01b0;
    public static final int ic_pair_qr_codes_can = 0x7f0f01b1;
    public static final int ic_pair_scan_b = 0x7f0f01b2;
    public static final int ic_pair_scan_k = 0x7f0f01b3;
    public static final int ic_pair_scan_q = 0x7f0f01b4;
    public static final int ic_pair_scan_q5 = 0x7f0f01b5;
    public static final int ic_pair_scan_w = 0x7f0f01b6;
    /**
     * This signal family starts at _1, while the wifi and set_battery signal families further down
     * start at _0. Code that maps a level number to one of these fields has to allow for that
     * offset per family rather than assume the same range.
     */
    public static final int ic_pair_signal_1 = 0x7f0f01b7;
    public static final int ic_pair_signal_2 = 0x7f0f01b8;
    public static final int ic_pair_signal_3 = 0x7f0f01b9;
    public static final int ic_pair_success_b = 0x7f0f01ba;
    public static final int ic_pair_success_b1 = 0x7f0f01bb;
    public static final int ic_pair_success_b2 = 0x7f0f01bc;
    public static final int ic_pair_success_b3 = 0x7f0f01bd;
    public static final int ic_pair_success_d1 = 0x7f0f01be;
    public static final int ic_pair_success_g2 = 0x7f0f01bf;
    public static final int ic_pair_success_k = 0x7f0f01c0;
    public static final int ic_pair_success_k5 = 0x7f0f01c1;
    public static final int ic_pair_success_q = 0x7f0f01c2;
    public static final int ic_pair_success_q5 = 0x7f0f01c3;
    public static final int ic_pair_success_q6 = 0x7f0f01c4;
    public static final int ic_pair_success_t1 = 0x7f0f01c5;
    public static final int ic_pair_success_w = 0x7f0f01c6;
    public static final int ic_pair_success_w4 = 0x7f0f01c7;
    public static final int ic_pair_success_w5 = 0x7f0f01c8;
    public static final int ic_pair_success_w6 = 0x7f0f01c9;
    public static final int ic_pair_success_w7 = 0x7f0f01ca;
    public static final int ic_pair_success_w9 = 0x7f0f01cb;
    public static final int ic_pair_success_y1 = 0x7f0f01cc;
    public static final int ic_pair_success_y4 = 0x7f0f01cd;
    public static final int ic_pair_type_w9_tail = 0x7f0f01ce;
    public static final int ic_pair_type_w9_tailless = 0x7f0f01cf;
    public static final int ic_pair_waitting_accomplish = 0x7f0f01d0;
    public static final int ic_pair_waitting_b = 0x7f0f01d1;
    public static final int ic_pair_waitting_k = 0x7f0f01d2;
    public static final int ic_pair_waitting_q = 0x7f0f01d3;
    public static final int ic_pair_waitting_q5 = 0x7f0f01d4;
    public static final int ic_pair_waitting_standby = 0x7f0f01d5;
    public static final int ic_pair_waitting_w = 0x7f0f01d6;
    public static final int ic_pair_waitting_w9 = 0x7f0f01d7;
    public static final int ic_pair_way_cable = 0x7f0f01d8;
    public static final int ic_pair_way_cable_w = 0x7f0f01d9;
    public static final int ic_pair_way_cable_w4 = 0x7f0f01da;
    public static final int ic_pair_way_cable_w5 = 0x7f0f01db;
    public static final int ic_pair_way_cable_w6 = 0x7f0f01dc;
    public static final int ic_pair_way_cable_w9 = 0x7f0f01dd;
    public static final int ic_pair_way_soft_g2 = 0x7f0f01de;
    public static final int ic_pair_way_soft_k3 = 0x7f0f01df;
    public static final int ic_pair_way_soft_k5 = 0x7f0f01e0;
    public static final int ic_pair_way_soft_q = 0x7f0f01e1;
    public static final int ic_pair_way_soft_q5 = 0x7f0f01e2;
    public static final int ic_pair_way_soft_q6 = 0x7f0f01e3;
    public static final int ic_pair_way_soft_tyd = 0x7f0f01e4;
    public static final int ic_pair_way_soft_w4 = 0x7f0f01e5;
    public static final int ic_pair_way_soft_w5 = 0x7f0f01e6;
    public static final int ic_pair_way_soft_w6 = 0x7f0f01e7;
    public static final int ic_pair_way_soft_w7 = 0x7f0f01e8;
    public static final int ic_pair_way_soft_w9 = 0x7f0f01e9;
    public static final int ic_pair_way_soft_y1 = 0x7f0f01ea;
    public static final int ic_pair_way_soft_y4 = 0x7f0f01eb;
    public static final int ic_pair_way_wifi_b = 0x7f0f01ec;
    public static final int ic_pair_way_wifi_b3 = 0x7f0f01ed;
    public static final int ic_pair_way_wifi_g2 = 0x7f0f01ee;
    public static final int ic_pair_way_wifi_k = 0x7f0f01ef;
    public static final int ic_pair_way_wifi_k3 = 0x7f0f01f0;
    public static final int ic_pair_way_wifi_k5 = 0x7f0f01f1;
    public static final int ic_pair_way_wifi_q = 0x7f0f01f2;
    public static final int ic_pair_way_wifi_q5 = 0x7f0f01f3;
    public static final int ic_pair_way_wifi_q6 = 0x7f0f01f4;
    public static final int ic_pair_way_wifi_select_k3 = 0x7f0f01f5;
    public static final int ic_pair_way_wifi_select_k5 = 0x7f0f01f6;
    public static final int ic_pair_way_wifi_select_q = 0x7f0f01f7;
    public static final int ic_pair_way_wifi_select_q5 = 0x7f0f01f8;
    public static final int ic_pair_way_wifi_select_q6 = 0x7f0f01f9;
    public static final int ic_pair_way_wifi_select_w4 = 0x7f0f01fa;
    public static final int ic_pair_way_wifi_select_w5 = 0x7f0f01fb;
    public static final int ic_pair_way_wifi_select_w6 = 0x7f0f01fc;
    public static final int ic_pair_way_wifi_select_w7 = 0x7f0f01fd;
    public static final int ic_pair_way_wifi_select_w9 = 0x7f0f01fe;
    public static final int ic_pair_way_wifi_t1 = 0x7f0f01ff;
    public static final int ic_pair_way_wifi_w = 0x7f0f0200;
    public static final int ic_pair_way_wifi_w4 = 0x7f0f0201;
    public static final int ic_pair_way_wifi_w5 = 0x7f0f0202;
    public static final int ic_pair_way_wifi_w6 = 0x7f0f0203;
    public static final int ic_pair_way_wifi_w7 = 0x7f0f0204;
    public static final int ic_pair_way_wifi_w9 = 0x7f0f0205;
    public static final int ic_pair_way_wifi_y1 = 0x7f0f0206;
    public static final int ic_pair_way_wifi_y4 = 0x7f0f0207;
    public static final int ic_pair_wifi_password = 0x7f0f0208;
    public static final int ic_pass = 0x7f0f0209;
    public static final int ic_pass_white = 0x7f0f020a;
    public static final int ic_payment = 0x7f0f020b;
    public static final int ic_phone = 0x7f0f020c;
    public static final int ic_photo = 0x7f0f020d;
    public static final int ic_pin_off = 0x7f0f020e;
    public static final int ic_pin_on = 0x7f0f020f;
    public static final int ic_pir_light_light = 0x7f0f0210;
    public static final int ic_pir_light_off = 0x7f0f0211;
    public static final int ic_pir_light_on = 0x7f0f0212;
    public static final int ic_pir_whistle_light = 0x7f0f0213;
    public static final int ic_pir_whistle_off = 0x7f0f0214;
    public static final int ic_pir_whistle_on = 0x7f0f0215;
    public static final int ic_play_again_dark = 0x7f0f0216;
    public static final int ic_play_color = 0x7f0f0217;
    public static final int ic_play_dar = 0x7f0f0218;
    public static final int ic_play_mid = 0x7f0f0219;
    public static final int ic_play_white = 0x7f0f021a;
    public static final int ic_playing = 0x7f0f021b;
    public static final int ic_plus_circle_dark = 0x7f0f021c;
    public static final int ic_plus_circle_light = 0x7f0f021d;
    public static final int ic_privacy_area = 0x7f0f021e;
    public static final int ic_privacy_dark = 0x7f0f021f;
    public static final int ic_privacy_light = 0x7f0f0220;
    public static final int ic_quad_screen = 0x7f0f0221;
    public static final int ic_recommend_activities = 0x7f0f0222;
    public static final int ic_record_color = 0x7f0f0223;
    public static final int ic_record_dark = 0x7f0f0224;
    public static final int ic_record_light = 0x7f0f0225;
    public static final int ic_record_white = 0x7f0f0226;
    public static final int ic_refresh = 0x7f0f0227;
    public static final int ic_refresh_light = 0x7f0f0228;
    public static final int ic_refresh_white = 0x7f0f0229;
    public static final int ic_repair_ring_chime = 0x7f0f022a;
    public static final int ic_replay_color = 0x7f0f022b;
    public static final int ic_replay_light = 0x7f0f022c;
    public static final int ic_replay_mid = 0x7f0f022d;
    public static final int ic_replay_white = 0x7f0f022e;
    public static final int ic_reset = 0x7f0f022f;
    public static final int ic_reshare = 0x7f0f0230;
    public static final int ic_scan_bar = 0x7f0f0231;
    public static final int ic_scan_box = 0x7f0f0232;
    public static final int ic_scan_flashlight = 0x7f0f0233;
    public static final int ic_screenshots_dark = 0x7f0f0234;
    public static final int ic_screenshots_light = 0x7f0f0235;
    public static final int ic_screenshots_white = 0x7f0f0236;
    public static final int ic_security = 0x7f0f0237;
    public static final int ic_selected = 0x7f0f0238;
    public static final int ic_selected_white = 0x7f0f0239;
    public static final int ic_sensitivity = 0x7f0f023a;
    public static final int ic_sensitivity_high = 0x7f0f023b;
    public static final int ic_sensitivity_low = 0x7f0f023c;
    public static final int ic_service = 0x7f0f023d;
    /**
     * The set_battery entries repeat the battery numbering used earlier, but their IDs are
     * distinct, 0x7f0f023e to 0x7f0f0242, against 0x7f0f0027 to 0x7f0f002b earlier. Fields with
     * similar names never share a value, so each name refers to its own resource.
     */
    public static final int ic_set_battery_1 = 0x7f0f023e;
    public static final int ic_set_battery_2 = 0x7f0f023f;
    public static final int ic_set_battery_3 = 0x7f0f0240;
    public static final int ic_set_battery_4 = 0x7f0f0241;
    public static final int ic_set_battery_5 = 0x7f0f0242;
    public static final int ic_set_battery_signal_0 = 0x7f0f0243;
    public static final int ic_set_battery_signal_1 = 0x7f0f0244;
    public static final int ic_set_battery_signal_2 = 0x7f0f0245;
    public static final int ic_set_battery_signal_3 = 0x7f0f0246;
    public static final int ic_set_child = 0x7f0f0247;
    public static final int ic_set_child_light = 0x7f0f0248;
    public static final int ic_setting = 0x7f0f0249;
    public static final int ic_setting_5g = 0x7f0f024a;
    public static final int ic_setting_ac = 0x7f0f024b;
    public static final int ic_setting_add_color_circle = 0x7f0f024c;
    public static final int ic_setting_add_dark_circle = 0x7f0f024d;
    public static final int ic_setting_add_light_circle = 0x7f0f024e;
    public static final int ic_setting_added = 0x7f0f024f;
    public static final int ic_setting_change_timezone = 0x7f0f0250;
    public static final int ic_setting_drag_box = 0x7f0f0251;
    public static final int ic_setting_g_delete = 0x7f0f0252;
    public static final int ic_setting_inverted_not_selected = 0x7f0f0253;
    public static final int ic_setting_inverted_selected = 0x7f0f0254;
    public static final int ic_setting_light = 0x7f0f0255;
    public static final int ic_setting_mid = 0x7f0f0256;
    public static final int ic_setting_subtract_color_circle = 0x7f0f0257;
    public static final int ic_setting_subtract_dark_circle = 0x7f0f0258;
    public static final int ic_setting_subtract_light_circle = 0x7f0f0259;
    public static final int ic_setting_success = 0x7f0f025a;
    public static final int ic_setting_unmount = 0x7f0f025b;
    public static final int ic_setting_upright_not_selected = 0x7f0f025c;
    public static final int ic_setting_upright_selected = 0x7f0f025d;
    public static final int ic_setting_white = 0x7f0f025e;
    public static final int ic_share = 0x7f0f025f;
    public static final int ic_share_account_pic_1 = 0x7f0f0260;
    public static final int ic_share_account_pic_2 = 0x7f0f0261;
    public static final int ic_share_light = 0x7f0f0262;
    public static final int ic_share_portrait_deleted = 0x7f0f0263;
    public static final int ic_share_portrait_invalid = 0x7f0f0264;
    public static final int ic_share_portrait_new = 0x7f0f0265;
    public static final int ic_share_portrait_received = 0x7f0f0266;
    public static final int ic_share_portrait_wait = 0x7f0f0267;
    public static final int ic_share_receive = 0x7f0f0268;
    public static final int ic_short_time = 0x7f0f0269;
    public static final int ic_sign_out = 0x7f0f026a;
    public static final int ic_sign_up_verification = 0x7f0f026b;
    public static final int ic_signin_fingerprint = 0x7f0f026c;
    public static final int ic_signin_logo = 0x7f0f026d;
    public static final int ic_small_screen_dark = 0x7f0f026e;
    public static final int ic_small_screen_white = 0x7f0f026f;
    public static final int ic_sound_wave = 0x7f0f0270;
    public static final int ic_speaker_off_dark = 0x7f0f0271;
    public static final int ic_speaker_off_white = 0x7f0f0272;
    public static final int ic_speaker_on_dark = 0x7f0f0273;
    public static final int ic_speaker_on_light = 0x7f0f0274;
    public static final int ic_speaker_on_white = 0x7f0f0275;
    public static final int ic_splash = 0x7f0f0276;
    public static final int ic_splash_bg = 0x7f0f0277;
    public static final int ic_splash_logo = 0x7f0f0278;
    public static final int ic_star = 0x7f0f0279;
    public static final int ic_stop_dark = 0x7f0f027a;
    public static final int ic_stop_light = 0x7f0f027b;
    public static final int ic_stop_white = 0x7f0f027c;
    public static final int ic_store_banner = 0x7f0f027d;
    public static final int ic_store_normal = 0x7f0f027e;
    public static final int ic_store_selected = 0x7f0f027f;
    public static final int ic_store_uk = 0x7f0f0280;
    public static final int ic_store_us = 0x7f0f0281;
    public static final int ic_system_ad = 0x7f0f0282;
    public static final int ic_system_setting = 0x7f0f0283;
    public static final int ic_time = 0x7f0f0284;
    public static final int ic_time_s = 0x7f0f0285;
    public static final int ic_time_white = 0x7f0f0286;
    public static final int ic_timezome = 0x7f0f0287;
    public static final int ic_timezome_light = 0x7f0f0288;
    public static final int ic_timing_light_light = 0x7f0f0289;
    public static final int ic_timing_light_off = 0x7f0f028a;
    public static final int ic_timing_light_on = 0x7f0f028b;
    public static final int ic_type_humanoid = 0x7f0f028c;
    public static final int ic_type_tamper = 0x7f0f028d;
    public static final int ic_unmount_dark = 0x7f0f028e;
    public static final int ic_unselected = 0x7f0f028f;
    public static final int ic_unselected_white = 0x7f0f0290;
    public static final int ic_update = 0x7f0f0291;
    public static final int ic_update_dark = 0x7f0f0292;
    public static final int ic_update_light = 0x7f0f0293;
    public static final int ic_upload_failure = 0x7f0f0294;
    public static final int ic_upload_success = 0x7f0f0295;
    public static final int ic_uploading = 0x7f0f0296;
    public static final int ic_vedio = 0x7f0f0297;
    public static final int ic_version = 0x7f0f0298;
    public static final int ic_viewangle_color = 0x7f0f0299;
    public static final int ic_viewangle_mid = 0x7f0f029a;
    public static final int ic_voice_change_color = 0x7f0f029b;
    public static final int ic_voice_change_mid = 0x7f0f029c;
    public static final int ic_voice_funny_disable = 0x7f0f029d;
    public static final int ic_voice_funny_off = 0x7f0f029e;
    public static final int ic_voice_funny_on = 0x7f0f029f;
    public static final int ic_voice_origin_disable = 0x7f0f02a0;
    public static final int ic_voice_origin_off = 0x7f0f02a1;
    public static final int ic_voice_origin_on = 0x7f0f02a2;
    public static final int ic_voice_uncle_disable = 0x7f0f02a3;
    public static final int ic_voice_uncle_off = 0x7f0f02a4;
    public static final int ic_voice_uncle_on = 0x7f0f02a5;
    public static final int ic_volume_high = 0x7f0f02a6;
    public static final int ic_volume_low = 0x7f0f02a7;
    public static final int ic_warn = 0x7f0f02a8;
    public static final int ic_warn_light = 0x7f0f02a9;
    public static final int ic_we_chat = 0x7f0f02aa;
    public static final int ic_whistle_light = 0x7f0f02ab;
    public static final int ic_whistle_off = 0x7f0f02ac;
    public static final int ic_whistle_on = 0x7f0f02ad;
    public static final int ic_wifi = 0x7f0f02ae;
    public static final int ic_wifi_signal_0 = 0x7f0f02af;
    public static final int ic_wifi_signal_1 = 0x7f0f02b0;
    public static final int ic_wifi_signal_2 = 0x7f0f02b1;
    public static final int ic_wifi_signal_3 = 0x7f0f02b2;
    public static final int ic_wifi_signal_offline = 0x7f0f02b3;
    /**
     * The icon_ prefix sorts after every ic_ name, because "icon" comes after "ic_" in the order
     * these names follow. So this block starts right after ic_wifi_signal_offline at 0x7f0f02b3,
     * at 0x7f0f02b4, which is 692 past the first ID.
     */
    public static final int icon_add_color = 0x7f0f02b4;
    public static final int icon_add_dark = 0x7f0f02b5;
    public static final int icon_add_light = 0x7f0f02b6;
    public static final int icon_day_white_shadow = 0x7f0f02b7;
    public static final int icon_delete = 0x7f0f02b8;
    public static final int icon_loading = 0x7f0f02b9;
    public static final int icon_microphone_s_color = 0x7f0f02ba;
    public static final int icon_minus_color = 0x7f0f02bb;
    public static final int icon_minus_dark = 0x7f0f02bc;
    public static final int icon_minus_light = 0x7f0f02bd;
    public static final int icon_night_white_shadow = 0x7f0f02be;
    public static final int icon_pass = 0x7f0f02bf;
    public static final int icon_pir_light_dark = 0x7f0f02c0;
    public static final int icon_pir_light_light = 0x7f0f02c1;
    public static final int icon_play_small_white = 0x7f0f02c2;
    public static final int icon_record = 0x7f0f02c3;
    public static final int icon_recording = 0x7f0f02c4;
    public static final int icon_scan_dark = 0x7f0f02c5;
    public static final int icon_search = 0x7f0f02c6;
    public static final int icon_shortage_mid = 0x7f0f02c7;
    public static final int icon_shortage_shadow_white = 0x7f0f02c8;
    public static final int icon_shortage_yellow = 0x7f0f02c9;
    public static final int icon_speaker_off_small_white = 0x7f0f02ca;
    public static final int icon_stop_small_white = 0x7f0f02cb;
    public static final int icon_timing_light_dark = 0x7f0f02cc;
    public static final int icon_timing_light_light = 0x7f0f02cd;
    public static final int icon_unselect = 0x7f0f02ce;
    /**
     * The last two fields fall outside the ic_/icon_ prefixes but continue the same sequence. They
     * come last only because q and z sort after the other prefixes.
     */
    public static final int qr_code_scan_line = 0x7f0f02cf;
    /**
     * This is the highest ID in the class, 0x7f0f02d0 = 720 above the first. Together with the
     * zero-based start, that gives 721 fields in total.
     */
    public static final int zxing_shadow = 0x7f0f02d0;

    /**
     * The private constructor with no body stops any other class from creating an instance.
     * Together with the final class declaration, which blocks subclassing, it leaves the static
     * fields as the only way to use this class.
     */
    private R$mipmap() {
    }

}
