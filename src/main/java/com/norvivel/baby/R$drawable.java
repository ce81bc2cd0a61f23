/*
 * Maps each drawable resource name to a fixed int ID, so code can refer to a drawable through a
 * field instead of a string. Every value follows the Android resource ID layout 0xPPTTEEEE:
 * package byte 0x7f, type byte 0x08, and a 16-bit entry index. Entries run from 0x0000 to 0x0325
 * with no gaps, one per field in declaration order. The fields are compile-time constants, so any
 * class that reads one holds its own copy of the number rather than a link to this field.
 */
package com.norvivel.baby;

/**
 * Holds only public static final int fields and a private constructor, so it carries no state and
 * no instance can be made, and the final modifier rules out subclasses. Each initializer is a
 * constant expression, so the Java compiler folds the values into the classes that use them.
 * Changing a value here without recompiling those classes leaves them using the old number. The
 * same constant status lets these fields serve as case labels in a switch on a drawable ID.
 */
public final class R$drawable {
  /**
   * Entry index zero: 0x7f080000 splits into package 0x7f, type 0x08 and entry 0x0000. As a signed
   * int it is 2131230720, which stays positive because the top bit of 0x7f is clear. Each later
   * field adds one to the entry part, so a field's distance from this one equals its entry index;
   * for example 0x7f080010 is sixteen entries further on.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080000;
  public static final int abc_action_bar_item_background_material = 0x7f080001;
  public static final int abc_btn_borderless_material = 0x7f080002;
  public static final int abc_btn_check_material = 0x7f080003;
  public static final int abc_btn_check_material_anim = 0x7f080004;
  /**
   * The _000 and _015 suffixes belong to the names only. These two fields take the adjacent IDs
   * 0x7f080005 and 0x7f080006, so no arithmetic on the suffix yields an ID, and code that wants
   * these frames must name each field.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080005;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080006;
  public static final int abc_btn_colored_material = 0x7f080007;
  public static final int abc_btn_default_mtrl_shape = 0x7f080008;
  public static final int abc_btn_radio_material = 0x7f080009;
  public static final int abc_btn_radio_material_anim = 0x7f08000a;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000b;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08000c;
  /**
   * The suffixes 00001 and 00012 differ by eleven, yet the IDs 0x7f08000d and 0x7f08000e differ by
   * one. The digits in these names do not give the offset of their IDs.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08000d;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08000e;
  public static final int abc_cab_background_internal_bg = 0x7f08000f;
  public static final int abc_cab_background_top_material = 0x7f080010;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080011;
  public static final int abc_control_background_material = 0x7f080012;
  public static final int abc_dialog_material_background = 0x7f080013;
  public static final int abc_edit_text_material = 0x7f080014;
  public static final int abc_ic_ab_back_material = 0x7f080015;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080016;
  public static final int abc_ic_clear_material = 0x7f080017;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080018;
  public static final int abc_ic_go_search_api_material = 0x7f080019;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001a;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001b;
  public static final int abc_ic_menu_overflow_material = 0x7f08001c;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08001d;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08001e;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08001f;
  public static final int abc_ic_search_api_material = 0x7f080020;
  /**
   * The star drawables come as full and half stars in three sizes. Full stars take 0x21 to 0x23
   * and half stars 0x24 to 0x26, and in both sets the size order is 16, 36, 48 because those
   * numbers have the same digit count and so sort as text in numeric order.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080021;
  public static final int abc_ic_star_black_36dp = 0x7f080022;
  public static final int abc_ic_star_black_48dp = 0x7f080023;
  public static final int abc_ic_star_half_black_16dp = 0x7f080024;
  public static final int abc_ic_star_half_black_36dp = 0x7f080025;
  public static final int abc_ic_star_half_black_48dp = 0x7f080026;
  public static final int abc_ic_voice_search_api_material = 0x7f080027;
  public static final int abc_item_background_holo_dark = 0x7f080028;
  public static final int abc_item_background_holo_light = 0x7f080029;
  public static final int abc_list_divider_material = 0x7f08002a;
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002b;
  public static final int abc_list_focused_holo = 0x7f08002c;
  public static final int abc_list_longpressed_holo = 0x7f08002d;
  public static final int abc_list_pressed_holo_dark = 0x7f08002e;
  public static final int abc_list_pressed_holo_light = 0x7f08002f;
  /**
   * Name length has no effect on the value: these two long names take 0x30 and 0x31 just as short
   * names would, with the dark variant sorting and numbering before the light one.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080030;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080031;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080032;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080033;
  public static final int abc_list_selector_holo_dark = 0x7f080034;
  public static final int abc_list_selector_holo_light = 0x7f080035;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080036;
  public static final int abc_popup_background_mtrl_mult = 0x7f080037;
  public static final int abc_ratingbar_indicator_material = 0x7f080038;
  public static final int abc_ratingbar_material = 0x7f080039;
  public static final int abc_ratingbar_small_material = 0x7f08003a;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003b;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003c;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003d;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003e;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08003f;
  public static final int abc_seekbar_thumb_material = 0x7f080040;
  public static final int abc_seekbar_tick_mark_material = 0x7f080041;
  public static final int abc_seekbar_track_material = 0x7f080042;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080043;
  public static final int abc_spinner_textfield_background_material = 0x7f080044;
  public static final int abc_switch_thumb_material = 0x7f080045;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080046;
  public static final int abc_tab_indicator_material = 0x7f080047;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080048;
  public static final int abc_text_cursor_material = 0x7f080049;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004a;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004b;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004c;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08004d;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08004e;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f08004f;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
  public static final int abc_textfield_search_material = 0x7f080054;
  /**
   * Entry 0x55, or 85 in decimal, ends a run of 86 abc_-prefixed names that began at entry zero.
   * The account_ names below continue at 0x56 with no gap between the prefixes.
   */
  public static final int abc_vector_test = 0x7f080055;
  public static final int account_binding_title = 0x7f080056;
  public static final int account_merge_input_dialog_bg = 0x7f080057;
  public static final int account_setting_title = 0x7f080058;
  /**
   * The after and before names and their 2-suffixed forms interleave because names are compared
   * character by character. The order is add_collect_button_after, after2, before, before2, which
   * take 0x59 to 0x5c in that order.
   */
  public static final int add_collect_button_after = 0x7f080059;
  public static final int add_collect_button_after2 = 0x7f08005a;
  public static final int add_collect_button_before = 0x7f08005b;
  public static final int add_collect_button_before2 = 0x7f08005c;
  public static final int arrow_down = 0x7f08005d;
  public static final int arrow_down2 = 0x7f08005e;
  public static final int back_to_eric_dress_bg = 0x7f08005f;
  /**
   * These four fields continue the count at 0x60 to 0x63. The ID order is the declaration order,
   * and here that departs from the alphabetical order of the names around it. Any position worked
   * out from a sorted list of names would therefore land on a different entry than the field
   * itself.
   */
  public static final int norvivel_icon = 0x7f080060;
  public static final int norvivel_logo = 0x7f080061;
  public static final int norvivel_user_leave = 0x7f080062;
  public static final int norvivel_user_register = 0x7f080063;
  public static final int bg_remind = 0x7f080064;
  /**
   * Each static checkbox state is followed by its transition animation. btn_checkbox_checked_mtrl
   * at 0x65 sits next to btn_checkbox_checked_to_unchecked_mtrl_animation at 0x66, and the
   * unchecked state with its reverse animation takes 0x67 and 0x68. The radio fields below repeat
   * this pattern at 0x69 to 0x6c.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080065;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080066;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f080067;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080068;
  public static final int btn_radio_off_mtrl = 0x7f080069;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08006a;
  public static final int btn_radio_on_mtrl = 0x7f08006b;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08006c;
  /**
   * Each button colour group gives its state drawables and its selector separate IDs. The black
   * group runs focus 0x6d, normal 0x6e, pressed 0x6f and selector 0x70. The gray group has no
   * focus entry, so its selector lands at 0x77 after normal 0x75 and pressed 0x76. A selector ID
   * and a state ID therefore name different resources.
   */
  public static final int button_black_focus = 0x7f08006d;
  public static final int button_black_normal = 0x7f08006e;
  public static final int button_black_pressed = 0x7f08006f;
  public static final int button_black_selector = 0x7f080070;
  public static final int button_blue_focus = 0x7f080071;
  public static final int button_blue_normal = 0x7f080072;
  public static final int button_blue_pressed = 0x7f080073;
  public static final int button_blue_selector = 0x7f080074;
  public static final int button_gray_normal = 0x7f080075;
  public static final int button_gray_pressed = 0x7f080076;
  public static final int button_gray_selector = 0x7f080077;
  public static final int camera_alert_title_bg = 0x7f080078;
  public static final int camera_back_button_bg = 0x7f080079;
  public static final int camera_chose_photo_bg = 0x7f08007a;
  /**
   * camera_color0001 to camera_color0020 form an unbroken run of twenty IDs from 0x7f08007b to
   * 0x7f08008e. Within this run the ID equals 0x7f08007b plus the number minus one; for
   * camera_color0010 that gives 0x7f08007b + 9 = 0x7f080084, which matches the field. The relation
   * holds because four-digit zero padding keeps name order equal to numeric order, which is not
   * true of the puzzle fragment names further down.
   */
  public static final int camera_color0001 = 0x7f08007b;
  public static final int camera_color0002 = 0x7f08007c;
  public static final int camera_color0003 = 0x7f08007d;
  public static final int camera_color0004 = 0x7f08007e;
  public static final int camera_color0005 = 0x7f08007f;
  public static final int camera_color0006 = 0x7f080080;
  public static final int camera_color0007 = 0x7f080081;
  public static final int camera_color0008 = 0x7f080082;
  public static final int camera_color0009 = 0x7f080083;
  public static final int camera_color0010 = 0x7f080084;
  public static final int camera_color0011 = 0x7f080085;
  public static final int camera_color0012 = 0x7f080086;
  public static final int camera_color0013 = 0x7f080087;
  public static final int camera_color0014 = 0x7f080088;
  public static final int camera_color0015 = 0x7f080089;
  public static final int camera_color0016 = 0x7f08008a;
  public static final int camera_color0017 = 0x7f08008b;
  public static final int camera_color0018 = 0x7f08008c;
  public static final int camera_color0019 = 0x7f08008d;
  public static final int camera_color0020 = 0x7f08008e;
  /**
   * The colour run ends at 0x8e and the next name takes 0x8f. Field names such as
   * camera_confirm_buuton_bg and camera_reset_dimenion_button must be used exactly as spelled,
   * since any other spelling is a different identifier that this class does not declare.
   */
  public static final int camera_confirm_buuton_bg = 0x7f08008f;
  public static final int camera_crop_frame = 0x7f080090;
  public static final int camera_crop_page_button = 0x7f080091;
  public static final int camera_edit_photo_button = 0x7f080092;
  public static final int camera_edit_re_select_again_button = 0x7f080093;
  public static final int camera_edit_save_button = 0x7f080094;
  public static final int camera_frame_choose_bg = 0x7f080095;
  public static final int camera_gallery_button_bg = 0x7f080096;
  public static final int camera_message_alert_bg = 0x7f080097;
  public static final int camera_next_step_button = 0x7f080098;
  public static final int camera_no_frame_bg = 0x7f080099;
  public static final int camera_photo_clear_button = 0x7f08009a;
  public static final int camera_photo_edit_crop_button = 0x7f08009b;
  public static final int camera_photo_edit_frame_button = 0x7f08009c;
  public static final int camera_photo_edit_mark_button = 0x7f08009d;
  public static final int camera_photo_edit_rotate_button = 0x7f08009e;
  public static final int camera_photo_edit_save_button = 0x7f08009f;
  public static final int camera_photo_edit_text_button = 0x7f0800a0;
  public static final int camera_photograph = 0x7f0800a1;
  public static final int camera_produce_video_button = 0x7f0800a2;
  public static final int camera_reset_dimenion_button = 0x7f0800a3;
  public static final int camera_select_title_bg = 0x7f0800a4;
  public static final int camera_take_picture_again_button = 0x7f0800a5;
  public static final int camera_take_picture_mask_bg = 0x7f0800a6;
  /**
   * camera_text_color_item_after at 0xa7 has no before partner, so the selector at 0xa8 follows it
   * directly. Here the selector is one step past the after state, not two as in the after, before
   * and selector triples elsewhere.
   */
  public static final int camera_text_color_item_after = 0x7f0800a7;
  public static final int camera_text_color_item_selector = 0x7f0800a8;
  public static final int camera_text_zoom_in = 0x7f0800a9;
  public static final int camera_text_zoom_out = 0x7f0800aa;
  public static final int camera_video_list_delete_button = 0x7f0800ab;
  public static final int camera_video_produce_button = 0x7f0800ac;
  public static final int camera_video_select_after = 0x7f0800ad;
  public static final int camera_video_select_before = 0x7f0800ae;
  public static final int camera_video_sound_item_after = 0x7f0800af;
  public static final int camera_video_sound_item_before = 0x7f0800b0;
  public static final int check_account_warn = 0x7f0800b1;
  public static final int checkbox_style = 0x7f0800b2;
  /**
   * clock_hour and clock_minute are separate drawables with adjacent IDs 0xb3 and 0xb4; nothing in
   * this class ties them together beyond that adjacency.
   */
  public static final int clock_hour = 0x7f0800b3;
  public static final int clock_minute = 0x7f0800b4;
  public static final int close_button = 0x7f0800b5;
  /**
   * The com_facebook_-prefixed fields occupy a contiguous block of twenty-three IDs from
   * 0x7f0800b6 to 0x7f0800cc. They are ordered by name, so the four black tooltip pieces at 0xc5
   * to 0xc8 come before the four blue ones at 0xc9 to 0xcc.
   */
  public static final int com_facebook_auth_dialog_background = 0x7f0800b6;
  public static final int com_facebook_auth_dialog_cancel_background = 0x7f0800b7;
  public static final int com_facebook_auth_dialog_header_background = 0x7f0800b8;
  public static final int com_facebook_button_background = 0x7f0800b9;
  public static final int com_facebook_button_icon = 0x7f0800ba;
  public static final int com_facebook_button_like_background = 0x7f0800bb;
  public static final int com_facebook_button_like_icon_selected = 0x7f0800bc;
  public static final int com_facebook_button_send_background = 0x7f0800bd;
  public static final int com_facebook_button_send_icon_blue = 0x7f0800be;
  public static final int com_facebook_button_send_icon_white = 0x7f0800bf;
  public static final int com_facebook_close = 0x7f0800c0;
  public static final int com_facebook_favicon_blue = 0x7f0800c1;
  public static final int com_facebook_profile_picture_blank_portrait = 0x7f0800c2;
  public static final int com_facebook_profile_picture_blank_square = 0x7f0800c3;
  public static final int com_facebook_send_button_icon = 0x7f0800c4;
  public static final int com_facebook_tooltip_black_background = 0x7f0800c5;
  public static final int com_facebook_tooltip_black_bottomnub = 0x7f0800c6;
  public static final int com_facebook_tooltip_black_topnub = 0x7f0800c7;
  public static final int com_facebook_tooltip_black_xout = 0x7f0800c8;
  public static final int com_facebook_tooltip_blue_background = 0x7f0800c9;
  public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0800ca;
  public static final int com_facebook_tooltip_blue_topnub = 0x7f0800cb;
  public static final int com_facebook_tooltip_blue_xout = 0x7f0800cc;
  public static final int common_full_open_on_phone = 0x7f0800cd;
  /**
   * The common_google_signin_btn_ fields fill eighteen IDs from 0xce to 0xdf. Within the icon half
   * and the text half, each dark, disabled and light group is ordered by name. For example,
   * icon_dark, icon_dark_focused, icon_dark_normal and icon_dark_normal_background take 0xce to
   * 0xd1, and icon_disabled follows at 0xd2.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0800ce;
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800cf;
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800d0;
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800d1;
  public static final int common_google_signin_btn_icon_disabled = 0x7f0800d2;
  public static final int common_google_signin_btn_icon_light = 0x7f0800d3;
  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800d4;
  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800d5;
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800d6;
  public static final int common_google_signin_btn_text_dark = 0x7f0800d7;
  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800d8;
  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800d9;
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800da;
  public static final int common_google_signin_btn_text_disabled = 0x7f0800db;
  public static final int common_google_signin_btn_text_light = 0x7f0800dc;
  public static final int common_google_signin_btn_text_light_focused = 0x7f0800dd;
  public static final int common_google_signin_btn_text_light_normal = 0x7f0800de;
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800df;
  public static final int confirm_icon_bg = 0x7f0800e0;
  public static final int connect_game_color_panel_list_bg = 0x7f0800e1;
  public static final int connect_game_function_list_bg = 0x7f0800e2;
  public static final int connection_game_color_panel_title_bg = 0x7f0800e3;
  /**
   * The connection_game level names sort by the word after level. That gives one, one, third,
   * three, two, two in ID order from 0xe4 to 0xe9, so a level number cannot be turned into an ID
   * by its position in this run.
   */
  public static final int connection_game_level_one_bg2 = 0x7f0800e4;
  public static final int connection_game_level_one_bg_second = 0x7f0800e5;
  public static final int connection_game_level_third_bg2 = 0x7f0800e6;
  public static final int connection_game_level_three_bg_second = 0x7f0800e7;
  public static final int connection_game_level_two_bg2 = 0x7f0800e8;
  public static final int connection_game_level_two_bg_second = 0x7f0800e9;
  public static final int connection_game_thick_panel_bg = 0x7f0800ea;
  public static final int custom_progressbar_states = 0x7f0800eb;
  public static final int device_over_use_dialog_bg = 0x7f0800ec;
  public static final int drawer_backward_bg_selector = 0x7f0800ed;
  public static final int drawer_backward_button_bg_after = 0x7f0800ee;
  public static final int drawer_backward_button_bg_before = 0x7f0800ef;
  public static final int drawer_forward_bg_selector = 0x7f0800f0;
  public static final int drawer_forward_button_bg_after = 0x7f0800f1;
  public static final int drawer_forward_button_bg_before = 0x7f0800f2;
  public static final int drawer_menu_icon = 0x7f0800f3;
  public static final int drawer_shadow = 0x7f0800f4;
  /**
   * Each drawing tool has a plain drawable followed immediately by its selected form, so in this
   * group the selected ID is the plain ID plus one. Eraser takes 0xf5 and 0xf6, reset 0xfc and
   * 0xfd, revert and revert_select 0xfe and 0xff, and save 0x100 and 0x101.
   */
  public static final int drawing_eraser = 0x7f0800f5;
  public static final int drawing_eraser_selected = 0x7f0800f6;
  public static final int drawing_gallery_item_bg = 0x7f0800f7;
  public static final int drawing_game_bg = 0x7f0800f8;
  public static final int drawing_game_color_panel_01 = 0x7f0800f9;
  public static final int drawing_game_gallery_title_bg2 = 0x7f0800fa;
  public static final int drawing_game_result_bg = 0x7f0800fb;
  public static final int drawing_reset = 0x7f0800fc;
  public static final int drawing_reset_selected = 0x7f0800fd;
  public static final int drawing_revert = 0x7f0800fe;
  public static final int drawing_revert_select = 0x7f0800ff;
  public static final int drawing_save = 0x7f080100;
  public static final int drawing_save_selected = 0x7f080101;
  /**
   * eat0001 is the only eat-prefixed field, so unlike the fire and camera_color runs there is no
   * sequence to step through from it.
   */
  public static final int eat0001 = 0x7f080102;
  public static final int empty_pop = 0x7f080103;
  public static final int eric_camera_button = 0x7f080104;
  public static final int eric_camera_button2 = 0x7f080105;
  public static final int eric_camera_frame_checked_selector = 0x7f080106;
  public static final int eric_camera_function_button = 0x7f080107;
  public static final int eric_camera_function_canvaus_bg = 0x7f080108;
  public static final int eric_camera_function_entire_bg = 0x7f080109;
  public static final int eric_camera_general_bg = 0x7f08010a;
  public static final int eric_camera_list_title = 0x7f08010b;
  public static final int eric_camera_video_select_item_selector = 0x7f08010c;
  public static final int eric_connection_describe_title_bg = 0x7f08010d;
  /**
   * In each triple whose names share a stem and end in _after, _before and _selector, the names
   * sort in that order. The selector ID is therefore the after ID plus two and the before ID plus
   * one. For this delete background, after is 0x10e, before is 0x10f and the selector is 0x110;
   * the paint, recover, dress, store, gallery and clothing triples keep the same spacing.
   */
  public static final int eric_connection_game_delete_bg_after = 0x7f08010e;
  public static final int eric_connection_game_delete_bg_before = 0x7f08010f;
  public static final int eric_connection_game_delete_bg_selector = 0x7f080110;
  public static final int eric_connection_game_level_difficult_title_bg_second = 0x7f080111;
  public static final int eric_connection_game_menu_item_preview = 0x7f080112;
  public static final int eric_connection_game_merge_menu_bg = 0x7f080113;
  public static final int eric_connection_game_paint_big_bg_after = 0x7f080114;
  public static final int eric_connection_game_paint_big_bg_before = 0x7f080115;
  public static final int eric_connection_game_paint_big_bg_selector = 0x7f080116;
  public static final int eric_connection_game_paint_middle_bg_after = 0x7f080117;
  public static final int eric_connection_game_paint_middle_bg_before = 0x7f080118;
  public static final int eric_connection_game_paint_middle_bg_selector = 0x7f080119;
  public static final int eric_connection_game_paint_small_bg_after = 0x7f08011a;
  public static final int eric_connection_game_paint_small_bg_before = 0x7f08011b;
  public static final int eric_connection_game_paint_small_bg_selector = 0x7f08011c;
  public static final int eric_connection_game_recover_bg_after = 0x7f08011d;
  public static final int eric_connection_game_recover_bg_before = 0x7f08011e;
  public static final int eric_connection_game_recover_bg_selector = 0x7f08011f;
  public static final int eric_dotted_line_bg = 0x7f080120;
  public static final int eric_drawing_game_eraser_bg_selector = 0x7f080121;
  public static final int eric_drawing_game_my_gallery = 0x7f080122;
  public static final int eric_drawing_game_my_gallery2 = 0x7f080123;
  public static final int eric_drawing_game_reset_bg_selector = 0x7f080124;
  public static final int eric_drawing_game_revert_bg_selector = 0x7f080125;
  public static final int eric_drawing_game_save_bg_selector = 0x7f080126;
  public static final int eric_drawing_game_title_bg = 0x7f080127;
  public static final int eric_drawing_main_game_list_menu_title = 0x7f080128;
  public static final int eric_dress_button = 0x7f080129;
  public static final int eric_dress_button2 = 0x7f08012a;
  public static final int eric_dress_button_bg = 0x7f08012b;
  public static final int eric_dress_function_bg = 0x7f08012c;
  public static final int eric_dress_idol_body = 0x7f08012d;
  public static final int eric_dress_idol_head = 0x7f08012e;
  public static final int eric_dress_item_checked_after = 0x7f08012f;
  public static final int eric_dress_item_checked_before = 0x7f080130;
  public static final int eric_dress_item_checked_selector = 0x7f080131;
  public static final int eric_dress_makeup_bg = 0x7f080132;
  public static final int eric_facebook = 0x7f080133;
  public static final int eric_gallery_after = 0x7f080134;
  public static final int eric_gallery_before = 0x7f080135;
  public static final int eric_gallery_button_selector = 0x7f080136;
  public static final int eric_gallery_list_button = 0x7f080137;
  public static final int eric_game_button = 0x7f080138;
  public static final int eric_game_button2 = 0x7f080139;
  public static final int eric_game_connection_list_menu_title2 = 0x7f08013a;
  public static final int eric_game_diamond_icon = 0x7f08013b;
  public static final int eric_game_layout_bg2 = 0x7f08013c;
  public static final int eric_game_layout_bg_second = 0x7f08013d;
  public static final int eric_game_layout_second_bg = 0x7f08013e;
  public static final int eric_game_list_idol = 0x7f08013f;
  public static final int eric_game_menu_bg = 0x7f080140;
  public static final int eric_game_menu_diamond_after = 0x7f080141;
  public static final int eric_game_menu_diamond_before = 0x7f080142;
  public static final int eric_game_praise_button_after = 0x7f080143;
  public static final int eric_game_praise_button_before = 0x7f080144;
  public static final int eric_game_praise_button_selector = 0x7f080145;
  public static final int eric_game_puzzle_list_menu_title = 0x7f080146;
  public static final int eric_game_share_dialog_alert_title = 0x7f080147;
  public static final int eric_game_share_dialog_secound_title = 0x7f080148;
  public static final int eric_game_web_list_menu_title = 0x7f080149;
  public static final int eric_help_button = 0x7f08014a;
  public static final int eric_help_button2 = 0x7f08014b;
  /**
   * eric_idol, eric_idol2 and eric_idol3 are three distinct IDs: 0x14d, 0x14e and 0x14f. Base
   * names and their 2-suffixed forms sit side by side in the same way for the camera, game and
   * help button pairs, for example 0x104 and 0x105 for the camera button.
   */
  public static final int eric_icon = 0x7f08014c;
  public static final int eric_idol = 0x7f08014d;
  public static final int eric_idol2 = 0x7f08014e;
  public static final int eric_idol3 = 0x7f08014f;
  public static final int eric_intelligence_add_collection_selector = 0x7f080150;
  public static final int eric_intelligence_button = 0x7f080151;
  public static final int eric_intelligence_button2 = 0x7f080152;
  public static final int eric_intelligence_item_bg = 0x7f080153;
  public static final int eric_intelligence_layout_bg = 0x7f080154;
  public static final int eric_intelligence_layout_bg2 = 0x7f080155;
  public static final int eric_intelligence_layout_bg_secound2 = 0x7f080156;
  public static final int eric_intelligence_list_bg = 0x7f080157;
  public static final int eric_intelligence_list_bg2 = 0x7f080158;
  public static final int eric_intelligence_title_bg = 0x7f080159;
  public static final int eric_intelligence_title_container_bg = 0x7f08015a;
  public static final int eric_intelligence_title_container_bg2 = 0x7f08015b;
  public static final int eric_intelligent_search = 0x7f08015c;
  public static final int eric_intelligent_search2 = 0x7f08015d;
  public static final int eric_learn_button = 0x7f08015e;
  public static final int eric_learn_button2 = 0x7f08015f;
  public static final int eric_learn_cd_icon = 0x7f080160;
  public static final int eric_learn_cd_next = 0x7f080161;
  public static final int eric_learn_cd_pause = 0x7f080162;
  public static final int eric_learn_cd_play = 0x7f080163;
  public static final int eric_learn_cd_previous = 0x7f080164;
  public static final int eric_learn_content_bg = 0x7f080165;
  public static final int eric_learn_content_bg2 = 0x7f080166;
  public static final int eric_learn_dvd_preload_data = 0x7f080167;
  public static final int eric_learn_game_preload_data = 0x7f080168;
  public static final int eric_learn_item_title_bg = 0x7f080169;
  public static final int eric_learn_menu_bg = 0x7f08016a;
  public static final int eric_learn_menu_bg2 = 0x7f08016b;
  public static final int eric_learn_record_diamond = 0x7f08016c;
  public static final int eric_learn_record_diamond_count = 0x7f08016d;
  public static final int eric_line = 0x7f08016e;
  /**
   * The loading group holds four separate IDs, 0x16f to 0x172, for the base, background, fill and
   * zero drawables. The IDs carry no information about how these images are layered, so each one
   * has to be referenced by its own field.
   */
  public static final int eric_loading = 0x7f08016f;
  public static final int eric_loading_bg = 0x7f080170;
  public static final int eric_loading_fill = 0x7f080171;
  public static final int eric_loading_zero = 0x7f080172;
  public static final int eric_mail_close_button2 = 0x7f080173;
  public static final int eric_mail_open_button2 = 0x7f080174;
  public static final int eric_popmenu_button = 0x7f080175;
  public static final int eric_popmenu_button_open = 0x7f080176;
  public static final int eric_popup_button = 0x7f080177;
  public static final int eric_progress = 0x7f080178;
  public static final int eric_progress_selector = 0x7f080179;
  public static final int eric_puzzle_main_game_list_menu_title2 = 0x7f08017a;
  public static final int eric_puzzle_menu_bg = 0x7f08017b;
  public static final int eric_room_clock_bg = 0x7f08017c;
  public static final int eric_room_confirm_to_purchase = 0x7f08017d;
  public static final int eric_room_date = 0x7f08017e;
  public static final int eric_room_dress_button_bg = 0x7f08017f;
  public static final int eric_room_night = 0x7f080180;
  public static final int eric_room_save_dialog_alert_title = 0x7f080181;
  public static final int eric_room_save_dialog_photo_bg = 0x7f080182;
  public static final int eric_room_save_dialog_title = 0x7f080183;
  public static final int eric_room_take_photo_button = 0x7f080184;
  public static final int eric_say_animation_bg = 0x7f080185;
  public static final int eric_say_bg = 0x7f080186;
  public static final int eric_say_button = 0x7f080187;
  public static final int eric_say_button2 = 0x7f080188;
  public static final int eric_say_item_bg_selector = 0x7f080189;
  public static final int eric_say_menu = 0x7f08018a;
  public static final int eric_say_menu_head = 0x7f08018b;
  public static final int eric_say_menu_item_after = 0x7f08018c;
  public static final int eric_say_menu_item_before = 0x7f08018d;
  public static final int eric_say_title_icon = 0x7f08018e;
  public static final int eric_say_voice_pause_button = 0x7f08018f;
  public static final int eric_say_voice_play_button = 0x7f080190;
  public static final int eric_say_voice_stop_button = 0x7f080191;
  public static final int eric_settings_button = 0x7f080192;
  public static final int eric_settings_button2 = 0x7f080193;
  public static final int eric_shop_button = 0x7f080194;
  public static final int eric_store_already_buy_bg = 0x7f080195;
  public static final int eric_store_bg = 0x7f080196;
  public static final int eric_store_button = 0x7f080197;
  public static final int eric_store_coin_not_enough = 0x7f080198;
  public static final int eric_store_confirm_purchase = 0x7f080199;
  public static final int eric_store_drawer_bg = 0x7f08019a;
  public static final int eric_store_item_checked_after = 0x7f08019b;
  public static final int eric_store_item_checked_before = 0x7f08019c;
  public static final int eric_store_item_checked_selector = 0x7f08019d;
  public static final int eric_store_item_price_bg = 0x7f08019e;
  public static final int eric_store_page_present_bg = 0x7f08019f;
  public static final int eric_store_purchase_item_bg = 0x7f0801a0;
  public static final int eric_store_title_icon = 0x7f0801a1;
  /**
   * The eric_study_cd_ and eric_learn_cd_ pause and play fields are separate resources despite
   * their parallel names. eric_learn_cd_pause is 0x162 and eric_study_cd_pause is 0x1a2, so
   * swapping the prefix in code selects a different drawable.
   */
  public static final int eric_study_cd_pause = 0x7f0801a2;
  public static final int eric_study_cd_play = 0x7f0801a3;
  public static final int eric_study_cd_seekbar_bg = 0x7f0801a4;
  public static final int eric_study_cd_seekbar_bg2 = 0x7f0801a5;
  public static final int eric_study_cd_seekbar_define_style = 0x7f0801a6;
  public static final int eric_study_cd_seekbar_thumb = 0x7f0801a7;
  public static final int eric_study_cd_seekbar_thumb_button = 0x7f0801a8;
  public static final int eric_study_dvd_reload = 0x7f0801a9;
  public static final int eric_study_empty_content2 = 0x7f0801aa;
  public static final int eric_study_function_button_bg_selector = 0x7f0801ab;
  public static final int eric_study_function_menun_bg = 0x7f0801ac;
  public static final int eric_study_function_menun_bg_selector = 0x7f0801ad;
  /**
   * The seven menu icons take 0x1ae to 0x1b4, with the unsuffixed name first and icon2 to icon7
   * after it. For n from 2 to 7, icon n equals 0x7f0801ae plus n minus one, so icon7 is 0x7f0801ae
   * + 6 = 0x7f0801b4.
   */
  public static final int eric_study_function_menun_icon = 0x7f0801ae;
  public static final int eric_study_function_menun_icon2 = 0x7f0801af;
  public static final int eric_study_function_menun_icon3 = 0x7f0801b0;
  public static final int eric_study_function_menun_icon4 = 0x7f0801b1;
  public static final int eric_study_function_menun_icon5 = 0x7f0801b2;
  public static final int eric_study_function_menun_icon6 = 0x7f0801b3;
  public static final int eric_study_function_menun_icon7 = 0x7f0801b4;
  public static final int eric_study_game_reload = 0x7f0801b5;
  public static final int eric_study_item_bg2 = 0x7f0801b6;
  public static final int eric_study_item_bg_selector = 0x7f0801b7;
  public static final int eric_study_layout_bg2 = 0x7f0801b8;
  public static final int eric_study_list_item_after_bg = 0x7f0801b9;
  public static final int eric_study_list_item_after_bg2 = 0x7f0801ba;
  public static final int eric_study_list_item_before_bg = 0x7f0801bb;
  public static final int eric_study_list_item_before_bg2 = 0x7f0801bc;
  public static final int eric_study_menu_bg_selector = 0x7f0801bd;
  public static final int eric_study_music_button_bg_selector = 0x7f0801be;
  public static final int eric_study_music_layout_bg = 0x7f0801bf;
  public static final int eric_study_music_seekbar_container_bg = 0x7f0801c0;
  public static final int eric_study_parent = 0x7f0801c1;
  public static final int eric_study_parent_button_bg_selector = 0x7f0801c2;
  public static final int eric_study_parent_record_like = 0x7f0801c3;
  public static final int eric_study_point_button_bg_selector = 0x7f0801c4;
  public static final int eric_study_record_button_bg_selector = 0x7f0801c5;
  public static final int eric_study_record_diamond_count = 0x7f0801c6;
  public static final int eric_study_title2 = 0x7f0801c7;
  public static final int eric_study_title_container_bg = 0x7f0801c8;
  public static final int eric_study_title_container_bg2 = 0x7f0801c9;
  public static final int eric_study_video_button_bg_selector = 0x7f0801ca;
  public static final int eric_video_button = 0x7f0801cb;
  public static final int eric_video_checked_selector = 0x7f0801cc;
  public static final int eric_video_effect_checked_selector = 0x7f0801cd;
  public static final int eric_video_sound_checked_selector = 0x7f0801ce;
  public static final int eric_website = 0x7f0801cf;
  public static final int error_icon_bg = 0x7f0801d0;
  public static final int error_message_input_dialog_bg = 0x7f0801d1;
  public static final int experience_bg = 0x7f0801d2;
  public static final int facebook_demo_icon = 0x7f0801d3;
  public static final int facebook_share_button = 0x7f0801d4;
  public static final int facebook_share_button2 = 0x7f0801d5;
  /**
   * fire_0001 to fire_0016 are sixteen consecutive IDs, so fire_000k equals 0x7f0801d6 plus k
   * minus one. fire_0016 works out to 0x7f0801d6 + 15 = 0x7f0801e5, the value declared for it. The
   * zero-padded numbers keep name order and number order the same.
   */
  public static final int fire_0001 = 0x7f0801d6;
  public static final int fire_0002 = 0x7f0801d7;
  public static final int fire_0003 = 0x7f0801d8;
  public static final int fire_0004 = 0x7f0801d9;
  public static final int fire_0005 = 0x7f0801da;
  public static final int fire_0006 = 0x7f0801db;
  public static final int fire_0007 = 0x7f0801dc;
  public static final int fire_0008 = 0x7f0801dd;
  public static final int fire_0009 = 0x7f0801de;
  public static final int fire_0010 = 0x7f0801df;
  public static final int fire_0011 = 0x7f0801e0;
  public static final int fire_0012 = 0x7f0801e1;
  public static final int fire_0013 = 0x7f0801e2;
  public static final int fire_0014 = 0x7f0801e3;
  public static final int fire_0015 = 0x7f0801e4;
  public static final int fire_0016 = 0x7f0801e5;
  public static final int forget_data_bg = 0x7f0801e6;
  public static final int forget_password_bg = 0x7f0801e7;
  public static final int four_puzzle_icon = 0x7f0801e8;
  public static final int four_puzzle_icon2 = 0x7f0801e9;
  /**
   * The colour panel run covers 01 to 16 at 0x1ea to 0x1f9. game_color_panel_18 then takes the
   * very next ID, 0x1fa, because no field named _17 exists. The formula 0x7f0801ea plus n minus
   * one therefore holds only up to n = 16; for 18 it would give 0x1fb, which is the
   * item_check_after field instead.
   */
  public static final int game_color_panel_01 = 0x7f0801ea;
  public static final int game_color_panel_02 = 0x7f0801eb;
  public static final int game_color_panel_03 = 0x7f0801ec;
  public static final int game_color_panel_04 = 0x7f0801ed;
  public static final int game_color_panel_05 = 0x7f0801ee;
  public static final int game_color_panel_06 = 0x7f0801ef;
  public static final int game_color_panel_07 = 0x7f0801f0;
  public static final int game_color_panel_08 = 0x7f0801f1;
  public static final int game_color_panel_09 = 0x7f0801f2;
  public static final int game_color_panel_10 = 0x7f0801f3;
  public static final int game_color_panel_11 = 0x7f0801f4;
  public static final int game_color_panel_12 = 0x7f0801f5;
  public static final int game_color_panel_13 = 0x7f0801f6;
  public static final int game_color_panel_14 = 0x7f0801f7;
  public static final int game_color_panel_15 = 0x7f0801f8;
  public static final int game_color_panel_16 = 0x7f0801f9;
  public static final int game_color_panel_18 = 0x7f0801fa;
  public static final int game_color_panel_item_check_after = 0x7f0801fb;
  public static final int game_color_panel_item_selector = 0x7f0801fc;
  /**
   * game_connection2, game_draft2, game_puzzle2 and game_secound_bg2 carry a 2 suffix with no
   * unsuffixed partner in this class, while game_web has no suffix. Their IDs run from 0x1fd to
   * 0x201.
   */
  public static final int game_connection2 = 0x7f0801fd;
  public static final int game_draft2 = 0x7f0801fe;
  public static final int game_puzzle2 = 0x7f0801ff;
  public static final int game_secound_bg2 = 0x7f080200;
  public static final int game_web = 0x7f080201;
  public static final int golden_count_bg = 0x7f080202;
  public static final int golden_count_bg2 = 0x7f080203;
  /**
   * The two googleg fields at 0x204 and 0x205 sort by the word after googleg_, so the disabled
   * form comes before the standard one.
   */
  public static final int googleg_disabled_color_18 = 0x7f080204;
  public static final int googleg_standard_color_18 = 0x7f080205;
  public static final int guest_register_bg = 0x7f080206;
  public static final int guest_register_confirm = 0x7f080207;
  public static final int hand_jewelry_button_bg_after = 0x7f080208;
  public static final int hand_jewelry_button_bg_before = 0x7f080209;
  public static final int hand_jewelry_button_bg_selector = 0x7f08020a;
  public static final int has_account_top_icon_bg = 0x7f08020b;
  public static final int head_dress_button_bg_after = 0x7f08020c;
  public static final int head_dress_button_bg_before = 0x7f08020d;
  public static final int head_dress_button_bg_selector = 0x7f08020e;
  public static final int ic_drawer = 0x7f08020f;
  public static final int ic_launcher = 0x7f080210;
  public static final int ic_media_fullscreen_shrink = 0x7f080211;
  public static final int ic_media_fullscreen_stretch = 0x7f080212;
  public static final int ic_stat_ic_notification = 0x7f080213;
  /**
   * input_bg, input_bg2 and input_bg3 are consecutive at 0x214 to 0x216. input_container_bg
   * follows at 0x217 because input_c sorts after every input_b name.
   */
  public static final int input_bg = 0x7f080214;
  public static final int input_bg2 = 0x7f080215;
  public static final int input_bg3 = 0x7f080216;
  public static final int input_container_bg = 0x7f080217;
  public static final int input_delete2x = 0x7f080218;
  public static final int input_field_bg = 0x7f080219;
  public static final int input_field_brown_bg = 0x7f08021a;
  public static final int input_field_white_bg = 0x7f08021b;
  public static final int intelligence_info_title = 0x7f08021c;
  public static final int intelligence_left_icon = 0x7f08021d;
  public static final int intelligence_right_icon = 0x7f08021e;
  public static final int intelligence_round_container_height2 = 0x7f08021f;
  public static final int is_norvivel_user_message = 0x7f080220;
  public static final int jacket_dress_button_bg_after = 0x7f080221;
  public static final int jacket_dress_button_bg_before = 0x7f080222;
  public static final int jacket_dress_button_bg_selector = 0x7f080223;
  public static final int jf_wheel_background = 0x7f080224;
  public static final int jf_wheel_background_for_pop = 0x7f080225;
  public static final int jf_wheel_background_for_two = 0x7f080226;
  public static final int jf_wheel_bg_with_rough_edge = 0x7f080227;
  public static final int layout_bg = 0x7f080228;
  public static final int learn_mov01 = 0x7f080229;
  public static final int learn_mov02 = 0x7f08022a;
  public static final int learn_play_01 = 0x7f08022b;
  public static final int learn_play_02 = 0x7f08022c;
  public static final int learn_record_star = 0x7f08022d;
  public static final int line_share_button = 0x7f08022e;
  public static final int line_share_button2 = 0x7f08022f;
  public static final int listview_bg_selector = 0x7f080230;
  public static final int login_bg = 0x7f080231;
  public static final int login_button_bg = 0x7f080232;
  public static final int login_error = 0x7f080233;
  public static final int login_successful_dialog = 0x7f080234;
  public static final int logo1 = 0x7f080235;
  public static final int main_bg2 = 0x7f080236;
  public static final int message_dialog_bg = 0x7f080237;
  public static final int myicon = 0x7f080238;
  public static final int nine_puzzle_icon = 0x7f080239;
  public static final int nine_puzzle_icon2 = 0x7f08023a;
  /**
   * The notification_ fields from 0x23b to 0x245 are ordered by name, so notification_bg_low and
   * its normal and pressed forms come before notification_bg_normal. The panel icon background at
   * 0x246 follows under the notify_ prefix.
   */
  public static final int notification_action_background = 0x7f08023b;
  public static final int notification_bg = 0x7f08023c;
  public static final int notification_bg_low = 0x7f08023d;
  public static final int notification_bg_low_normal = 0x7f08023e;
  public static final int notification_bg_low_pressed = 0x7f08023f;
  public static final int notification_bg_normal = 0x7f080240;
  public static final int notification_bg_normal_pressed = 0x7f080241;
  public static final int notification_icon_background = 0x7f080242;
  public static final int notification_template_icon_bg = 0x7f080243;
  public static final int notification_template_icon_low_bg = 0x7f080244;
  public static final int notification_tile_bg = 0x7f080245;
  public static final int notify_panel_notification_icon_bg = 0x7f080246;
  public static final int okay = 0x7f080247;
  public static final int pants_dress_button_bg_after = 0x7f080248;
  public static final int pants_dress_button_bg_before = 0x7f080249;
  public static final int pants_dress_button_bg_selector = 0x7f08024a;
  public static final int phone_tab_black_wheel_bg = 0x7f08024b;
  public static final int player_background_fill = 0x7f08024c;
  public static final int player_progress = 0x7f08024d;
  public static final int player_progress_fill = 0x7f08024e;
  public static final int player_thumb = 0x7f08024f;
  public static final int popupview_box_bg = 0x7f080250;
  public static final int preload_data = 0x7f080251;
  public static final int progress_vertical = 0x7f080252;
  public static final int progressbar_states = 0x7f080253;
  /**
   * The sixteen-piece fragments are ordered as text, not as numbers. fragment_1 is 0x254,
   * fragments 10 to 16 follow at 0x255 to 0x25b, and fragments 2 to 9 come last at 0x25c to 0x263.
   * Fragment n is 0x7f080255 + (n - 10) for n from 10 to 16, and 0x7f08025c + (n - 2) for n from 2
   * to 9; for n = 5 that gives 0x7f08025f, matching the field. Adding n to the first ID picks the
   * wrong piece.
   */
  public static final int puzzle_16_fragment_1 = 0x7f080254;
  public static final int puzzle_16_fragment_10 = 0x7f080255;
  public static final int puzzle_16_fragment_11 = 0x7f080256;
  public static final int puzzle_16_fragment_12 = 0x7f080257;
  public static final int puzzle_16_fragment_13 = 0x7f080258;
  public static final int puzzle_16_fragment_14 = 0x7f080259;
  public static final int puzzle_16_fragment_15 = 0x7f08025a;
  public static final int puzzle_16_fragment_16 = 0x7f08025b;
  public static final int puzzle_16_fragment_2 = 0x7f08025c;
  public static final int puzzle_16_fragment_3 = 0x7f08025d;
  public static final int puzzle_16_fragment_4 = 0x7f08025e;
  public static final int puzzle_16_fragment_5 = 0x7f08025f;
  public static final int puzzle_16_fragment_6 = 0x7f080260;
  public static final int puzzle_16_fragment_7 = 0x7f080261;
  public static final int puzzle_16_fragment_8 = 0x7f080262;
  public static final int puzzle_16_fragment_9 = 0x7f080263;
  /**
   * The twenty-five-piece set follows the same text order. _1 is at 0x264, _10 to _19 at 0x265 to
   * 0x26e, _2 at 0x26f, _20 to _25 at 0x270 to 0x275, and _3 to _9 at 0x276 to 0x27c. For example,
   * fragment_20 is 0x7f080270 and fragment_3 is 0x7f080276, so neither the number nor its place in
   * counting order gives the ID.
   */
  public static final int puzzle_25_fragment_1 = 0x7f080264;
  public static final int puzzle_25_fragment_10 = 0x7f080265;
  public static final int puzzle_25_fragment_11 = 0x7f080266;
  public static final int puzzle_25_fragment_12 = 0x7f080267;
  public static final int puzzle_25_fragment_13 = 0x7f080268;
  public static final int puzzle_25_fragment_14 = 0x7f080269;
  public static final int puzzle_25_fragment_15 = 0x7f08026a;
  public static final int puzzle_25_fragment_16 = 0x7f08026b;
  public static final int puzzle_25_fragment_17 = 0x7f08026c;
  public static final int puzzle_25_fragment_18 = 0x7f08026d;
  public static final int puzzle_25_fragment_19 = 0x7f08026e;
  public static final int puzzle_25_fragment_2 = 0x7f08026f;
  public static final int puzzle_25_fragment_20 = 0x7f080270;
  public static final int puzzle_25_fragment_21 = 0x7f080271;
  public static final int puzzle_25_fragment_22 = 0x7f080272;
  public static final int puzzle_25_fragment_23 = 0x7f080273;
  public static final int puzzle_25_fragment_24 = 0x7f080274;
  public static final int puzzle_25_fragment_25 = 0x7f080275;
  public static final int puzzle_25_fragment_3 = 0x7f080276;
  public static final int puzzle_25_fragment_4 = 0x7f080277;
  public static final int puzzle_25_fragment_5 = 0x7f080278;
  public static final int puzzle_25_fragment_6 = 0x7f080279;
  public static final int puzzle_25_fragment_7 = 0x7f08027a;
  public static final int puzzle_25_fragment_8 = 0x7f08027b;
  public static final int puzzle_25_fragment_9 = 0x7f08027c;
  /**
   * With single-digit suffixes, text order matches numeric order. puzzle_4_fragment_n is
   * 0x7f08027d + (n - 1), puzzle_6_fragment_n is 0x7f080281 + (n - 1), and puzzle_9_fragment_n is
   * 0x7f080287 + (n - 1). For example, puzzle_9_fragment_9 is 0x7f080287 + 8 = 0x7f08028f.
   */
  public static final int puzzle_4_fragment_1 = 0x7f08027d;
  public static final int puzzle_4_fragment_2 = 0x7f08027e;
  public static final int puzzle_4_fragment_3 = 0x7f08027f;
  public static final int puzzle_4_fragment_4 = 0x7f080280;
  public static final int puzzle_6_fragment_1 = 0x7f080281;
  public static final int puzzle_6_fragment_2 = 0x7f080282;
  public static final int puzzle_6_fragment_3 = 0x7f080283;
  public static final int puzzle_6_fragment_4 = 0x7f080284;
  public static final int puzzle_6_fragment_5 = 0x7f080285;
  public static final int puzzle_6_fragment_6 = 0x7f080286;
  public static final int puzzle_9_fragment_1 = 0x7f080287;
  public static final int puzzle_9_fragment_2 = 0x7f080288;
  public static final int puzzle_9_fragment_3 = 0x7f080289;
  public static final int puzzle_9_fragment_4 = 0x7f08028a;
  public static final int puzzle_9_fragment_5 = 0x7f08028b;
  public static final int puzzle_9_fragment_6 = 0x7f08028c;
  public static final int puzzle_9_fragment_7 = 0x7f08028d;
  public static final int puzzle_9_fragment_8 = 0x7f08028e;
  public static final int puzzle_9_fragment_9 = 0x7f08028f;
  /**
   * The mask names give grid sizes whose products, 4, 6, 9, 16 and 25, are the piece counts used
   * in the fragment field names above. They take IDs 0x290 to 0x294 in the order 2_x_2, 2_x_3,
   * 3_x_3, 4_x_4, 5_x_5.
   */
  public static final int puzzle_entire_mask_2_x_2 = 0x7f080290;
  public static final int puzzle_entire_mask_2_x_3 = 0x7f080291;
  public static final int puzzle_entire_mask_3_x_3 = 0x7f080292;
  public static final int puzzle_entire_mask_4_x_4 = 0x7f080293;
  public static final int puzzle_entire_mask_5_x_5 = 0x7f080294;
  /**
   * These five level backgrounds sort by the spelled-out word, so the ID order from 0x295 to 0x299
   * is five, four, one, three, two. A level number has to be matched to its field by name, not by
   * an offset from the first ID.
   */
  public static final int puzzle_game_level_five_bg_second = 0x7f080295;
  public static final int puzzle_game_level_four_bg_second = 0x7f080296;
  public static final int puzzle_game_level_one_bg_second = 0x7f080297;
  public static final int puzzle_game_level_three_bg_second = 0x7f080298;
  public static final int puzzle_game_level_two_bg_second = 0x7f080299;
  public static final int puzzle_test = 0x7f08029a;
  /**
   * The register_ fields run from 0x29b to 0x2a2. The checker selector at 0x29d sits between the
   * failed state at 0x29c and the successful state at 0x29e because the names sort that way.
   * regiter_button_bg follows at 0x2a3 under its own spelling.
   */
  public static final int register_back_button = 0x7f08029b;
  public static final int register_checker_failed = 0x7f08029c;
  public static final int register_checker_selector = 0x7f08029d;
  public static final int register_checker_successful = 0x7f08029e;
  public static final int register_confirm_button = 0x7f08029f;
  public static final int register_home_button = 0x7f0802a0;
  public static final int register_input_dialog_bg = 0x7f0802a1;
  public static final int register_successful = 0x7f0802a2;
  public static final int regiter_button_bg = 0x7f0802a3;
  public static final int roug_deep_gray_bg = 0x7f0802a4;
  public static final int roug_edge_bg = 0x7f0802a5;
  public static final int seekbar_progressbar = 0x7f0802a6;
  public static final int setting_about_me_title = 0x7f0802a7;
  public static final int setting_advise_pw_title = 0x7f0802a8;
  public static final int setting_arrow = 0x7f0802a9;
  public static final int setting_binding_device_title = 0x7f0802aa;
  public static final int setting_box_bg = 0x7f0802ab;
  /**
   * setting_checker_off, setting_checker_on and setting_checker_selector take 0x2ac, 0x2ad and
   * 0x2ae, so the selector is two past the off state and one past the on state.
   */
  public static final int setting_checker_off = 0x7f0802ac;
  public static final int setting_checker_on = 0x7f0802ad;
  public static final int setting_checker_selector = 0x7f0802ae;
  public static final int setting_diivide_line = 0x7f0802af;
  public static final int setting_inqut_big_bg = 0x7f0802b0;
  public static final int setting_main_title = 0x7f0802b1;
  public static final int setting_push_message_title = 0x7f0802b2;
  public static final int setting_remind_dialog_title = 0x7f0802b3;
  public static final int setting_revise_email_title = 0x7f0802b4;
  public static final int setting_revise_phone_title = 0x7f0802b5;
  public static final int setting_timebox_bg = 0x7f0802b6;
  public static final int setting_unbind_device_dialog_title = 0x7f0802b7;
  public static final int shape_outside = 0x7f0802b8;
  public static final int shoes_dress_button_bg_after = 0x7f0802b9;
  public static final int shoes_dress_button_bg_before = 0x7f0802ba;
  public static final int shoes_dress_button_bg_selector = 0x7f0802bb;
  public static final int six_puzzle_icon = 0x7f0802bc;
  public static final int six_puzzle_icon2 = 0x7f0802bd;
  public static final int sixteen_puzzle_icon = 0x7f0802be;
  public static final int sixteen_puzzle_icon2 = 0x7f0802bf;
  public static final int sound_setting_title = 0x7f0802c0;
  /**
   * The squarecamera__ fields keep their double underscore as part of each identifier and fill
   * 0x2c1 to 0x2cc. Each selected form comes just before its unselected form: snap at 0x2c3 and
   * 0x2c4, cancel at 0x2c6 and 0x2c7, and save at 0x2ca and 0x2cb.
   */
  public static final int squarecamera__auto = 0x7f0802c1;
  public static final int squarecamera__camera = 0x7f0802c2;
  public static final int squarecamera__camera_snap_selected = 0x7f0802c3;
  public static final int squarecamera__camera_snap_unselected = 0x7f0802c4;
  public static final int squarecamera__cancel_drawable = 0x7f0802c5;
  public static final int squarecamera__cancel_selected = 0x7f0802c6;
  public static final int squarecamera__cancel_unselected = 0x7f0802c7;
  public static final int squarecamera__capture_photo_button = 0x7f0802c8;
  public static final int squarecamera__save_photo_drawable = 0x7f0802c9;
  public static final int squarecamera__save_selected = 0x7f0802ca;
  public static final int squarecamera__save_unselected = 0x7f0802cb;
  public static final int squarecamera__toggle_flash = 0x7f0802cc;
  /**
   * In the study_ button group, each after_bg name sorts ahead of its beore partner. For example,
   * study_music_button_after_bg is 0x2d1 and study_music_button_beore is 0x2d2, and both names
   * must be written as spelled.
   */
  public static final int study_button_after_bg = 0x7f0802cd;
  public static final int study_meneu_text_bg_selector = 0x7f0802ce;
  public static final int study_menu_after_bg = 0x7f0802cf;
  public static final int study_menu_before_bg = 0x7f0802d0;
  public static final int study_music_button_after_bg = 0x7f0802d1;
  public static final int study_music_button_beore = 0x7f0802d2;
  public static final int study_parent_button_after_bg = 0x7f0802d3;
  public static final int study_parent_button_beore = 0x7f0802d4;
  public static final int study_point_button_after_bg = 0x7f0802d5;
  public static final int study_point_button_beore = 0x7f0802d6;
  public static final int study_record_button_after_bg = 0x7f0802d7;
  public static final int study_record_button_beore = 0x7f0802d8;
  public static final int study_text_after_bg = 0x7f0802d9;
  public static final int study_text_before_bg = 0x7f0802da;
  public static final int study_text_bg_selector = 0x7f0802db;
  public static final int study_video_button_after_bg = 0x7f0802dc;
  public static final int study_video_button_beore = 0x7f0802dd;
  public static final int subscription_bg = 0x7f0802de;
  public static final int switch_track_green = 0x7f0802df;
  public static final int system_gallery_after = 0x7f0802e0;
  public static final int system_gallery_before = 0x7f0802e1;
  public static final int system_gallery_button_selector = 0x7f0802e2;
  public static final int text_effect_color_edit_container_mark_bg = 0x7f0802e3;
  public static final int text_effect_edit_container_mark_bg = 0x7f0802e4;
  public static final int time_alert_white = 0x7f0802e5;
  public static final int time_bar_progress = 0x7f0802e6;
  public static final int time_bar_secound_progress = 0x7f0802e7;
  public static final int tooltip_frame_dark = 0x7f0802e8;
  public static final int tooltip_frame_light = 0x7f0802e9;
  public static final int transparent_bg = 0x7f0802ea;
  /**
   * The tutorial_ fields fill 0x2eb to 0x2ff, grouped by the screen word and then by the two-digit
   * page suffix. Within a numbered group, page n is the group's first ID plus n minus one;
   * tutorial_main_05 is 0x7f0802f6 + 4 = 0x7f0802fa.
   */
  public static final int tutorial_connection_game_01 = 0x7f0802eb;
  public static final int tutorial_connection_game_02 = 0x7f0802ec;
  public static final int tutorial_drawing_01 = 0x7f0802ed;
  public static final int tutorial_drawing_02 = 0x7f0802ee;
  public static final int tutorial_ericdress_01 = 0x7f0802ef;
  public static final int tutorial_ericroom_01 = 0x7f0802f0;
  public static final int tutorial_ericstore_01 = 0x7f0802f1;
  public static final int tutorial_ericstore_02 = 0x7f0802f2;
  public static final int tutorial_ericstudy_01 = 0x7f0802f3;
  public static final int tutorial_ericstudy_02 = 0x7f0802f4;
  public static final int tutorial_ericstudy_03 = 0x7f0802f5;
  public static final int tutorial_main_01 = 0x7f0802f6;
  public static final int tutorial_main_02 = 0x7f0802f7;
  public static final int tutorial_main_03 = 0x7f0802f8;
  public static final int tutorial_main_04 = 0x7f0802f9;
  public static final int tutorial_main_05 = 0x7f0802fa;
  public static final int tutorial_portriat_one = 0x7f0802fb;
  public static final int tutorial_puzzle_01 = 0x7f0802fc;
  public static final int tutorial_puzzle_02 = 0x7f0802fd;
  public static final int tutorial_web_01 = 0x7f0802fe;
  public static final int tutorial_web_02 = 0x7f0802ff;
  public static final int twenty_five_puzzle_icon = 0x7f080300;
  public static final int twenty_five_puzzle_icon2 = 0x7f080301;
  public static final int video_already_save_title_image = 0x7f080302;
  /**
   * The video category group has four IDs: after at 0x303, before at 0x304, the background
   * selector at 0x305 and a separate text selector at 0x306. The background selector and the text
   * selector are therefore different resources.
   */
  public static final int video_category_button_after = 0x7f080303;
  public static final int video_category_button_before = 0x7f080304;
  public static final int video_category_selector = 0x7f080305;
  public static final int video_category_text_selector = 0x7f080306;
  public static final int video_cover_button = 0x7f080307;
  public static final int video_effect_button = 0x7f080308;
  public static final int video_effect_down = 0x7f080309;
  public static final int video_effect_fade_in = 0x7f08030a;
  public static final int video_effect_item_check_after = 0x7f08030b;
  public static final int video_effect_left = 0x7f08030c;
  public static final int video_effect_right = 0x7f08030d;
  public static final int video_effect_up = 0x7f08030e;
  public static final int video_item_order_text_bg = 0x7f08030f;
  public static final int video_length_button = 0x7f080310;
  public static final int video_music_button = 0x7f080311;
  public static final int video_preview_play_button = 0x7f080312;
  public static final int video_preview_produce_button = 0x7f080313;
  public static final int video_time_bar_thumb_icon = 0x7f080314;
  public static final int video_timer_bar_progress = 0x7f080315;
  public static final int video_timer_bar_thumb_bg = 0x7f080316;
  public static final int video_top_title_button = 0x7f080317;
  /**
   * The web game levels sort as one, three, two, with each plain background followed by its
   * _second form, which gives 0x318 to 0x31d. Level three's pair therefore comes before level
   * two's, and level two's plain background is 0x31c.
   */
  public static final int web_game_level_one_bg = 0x7f080318;
  public static final int web_game_level_one_bg_second = 0x7f080319;
  public static final int web_game_level_three_bg = 0x7f08031a;
  public static final int web_game_level_three_bg_second = 0x7f08031b;
  public static final int web_game_level_two_bg = 0x7f08031c;
  public static final int web_game_level_two_bg_second = 0x7f08031d;
  public static final int web_popup_dialog_bg = 0x7f08031e;
  public static final int wellcome = 0x7f08031f;
  public static final int wheel_bg = 0x7f080320;
  public static final int wheel_val = 0x7f080321;
  public static final int white_frame_without_stroke_bg = 0x7f080322;
  public static final int white_round_retangle_bg = 0x7f080323;
  public static final int white_round_title_bg = 0x7f080324;
  /**
   * The last entry, 0x325, is 805 in decimal, so counting from entry zero this class declares 806
   * drawable IDs. All of them share the 0x7f package byte and the 0x08 type byte.
   */
  public static final int white_stroke_bg = 0x7f080325;

  /**
   * The private constructor, together with the final class modifier, leaves only static access to
   * the constants, since no code outside this class can create an instance.
   */
  private R$drawable() {}
}
