/*
 * Maps each named string resource to a fixed int identifier, held as a public static final
 * constant inside a final holder class. Code refers to a string through these numbers and resolves
 * the text with Android's resource lookup, so nothing here holds the text itself. The class has no
 * state or behaviour beyond the constants, and a private constructor keeps it from being created.
 */
package dalviro.com.mvvm;

/**
 * Nested under the R$ name so that members read as string-resource ids. Being final with a private
 * constructor, it is never subclassed or instantiated, so every access goes through the class
 * name.
 */
public final class R$string {
  /**
   * Each field here is a static final int set from a literal, so Java treats it as a constant and
   * copies its value into any class that reads it when that class is compiled; changing a number
   * here without rebuilding those readers leaves them holding the old id.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_font_family_body_1_material = 0x7f110008;

  public static final int abc_font_family_body_2_material = 0x7f110009;

  public static final int abc_font_family_button_material = 0x7f11000a;

  public static final int abc_font_family_caption_material = 0x7f11000b;

  public static final int abc_font_family_display_1_material = 0x7f11000c;

  public static final int abc_font_family_display_2_material = 0x7f11000d;

  public static final int abc_font_family_display_3_material = 0x7f11000e;

  public static final int abc_font_family_display_4_material = 0x7f11000f;

  public static final int abc_font_family_headline_material = 0x7f110010;

  public static final int abc_font_family_menu_material = 0x7f110011;

  public static final int abc_font_family_subhead_material = 0x7f110012;

  public static final int abc_font_family_title_material = 0x7f110013;

  /**
   * The values rise strictly in declaration order from this block to the last field, so no two
   * names share an id; an added entry must not reuse an existing number, or two lookups would
   * resolve to the same text.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f110014;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110015;

  public static final int abc_menu_delete_shortcut_label = 0x7f110016;

  public static final int abc_menu_enter_shortcut_label = 0x7f110017;

  public static final int abc_menu_function_shortcut_label = 0x7f110018;

  public static final int abc_menu_meta_shortcut_label = 0x7f110019;

  public static final int abc_menu_shift_shortcut_label = 0x7f11001a;

  public static final int abc_menu_space_shortcut_label = 0x7f11001b;

  public static final int abc_menu_sym_shortcut_label = 0x7f11001c;

  public static final int abc_prepend_shortcut_label = 0x7f11001d;

  public static final int abc_search_hint = 0x7f11001e;

  public static final int abc_searchview_description_clear = 0x7f11001f;

  public static final int abc_searchview_description_query = 0x7f110020;

  public static final int abc_searchview_description_search = 0x7f110021;

  public static final int abc_searchview_description_submit = 0x7f110022;

  public static final int abc_searchview_description_voice = 0x7f110023;

  public static final int abc_shareactionprovider_share_with = 0x7f110024;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110025;

  public static final int abc_toolbar_collapse_description = 0x7f110026;

  /**
   * Like every field here, this is only an int key for resource lookup; reading it directly yields
   * the number, not the name's text.
   */
  public static final int app_name = 0x7f110027;

  public static final int appbar_scrolling_view_behavior = 0x7f110028;

  public static final int bottom_sheet_behavior = 0x7f110029;

  public static final int character_counter_content_description = 0x7f11002c;

  public static final int character_counter_pattern = 0x7f11002d;

  /**
   * The dialog, list header and loading entries that follow are looked up by id like the rest;
   * nothing in this class says what text they resolve to or which locale supplies it.
   */
  public static final int dialog_btn_cancel = 0x7f110030;

  public static final int dialog_btn_sure = 0x7f110031;

  public static final int dialog_loading_prompt = 0x7f110032;

  public static final int fab_transformation_scrim_behavior = 0x7f110053;

  public static final int fab_transformation_sheet_behavior = 0x7f110054;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110055;

  public static final int listview_header_hint_normal = 0x7f11005a;

  public static final int listview_header_hint_release = 0x7f11005b;

  public static final int listview_header_last_time = 0x7f11005c;

  public static final int listview_loading = 0x7f11005d;

  public static final int loading_done = 0x7f11005e;

  public static final int mtrl_chip_close_icon_content_description = 0x7f110063;

  public static final int no_network = 0x7f110065;

  public static final int nomore_loading = 0x7f110067;

  public static final int password_toggle_content_description = 0x7f110068;

  /**
   * Entries named path_ are still string ids, resolved the same way as any other field here.
   */
  public static final int path_password_eye = 0x7f110069;

  public static final int path_password_eye_mask_strike_through = 0x7f11006a;

  public static final int path_password_eye_mask_visible = 0x7f11006b;

  public static final int path_password_strike_through = 0x7f11006c;

  public static final int refresh_done = 0x7f11006e;

  public static final int refreshing = 0x7f11006f;

  public static final int search_menu_title = 0x7f110072;

  public static final int status_bar_notification_info_overflow = 0x7f110079;

  public static final int toast_message = 0x7f1100b0;

  /**
   * Private and empty, so the class can't be created from outside.
   */
  private R$string() {
  }
}
