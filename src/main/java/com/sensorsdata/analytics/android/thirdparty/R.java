package com.sensorsdata.analytics.android.thirdparty;

public final class R {
  private R() {
  }

  public static final class id {
    public static final int sensors_analytics_debug_mode_cancel = 0x7f09031d;

    public static final int sensors_analytics_debug_mode_message = 0x7f09031e;

    public static final int sensors_analytics_debug_mode_only = 0x7f09031f;

    public static final int sensors_analytics_debug_mode_title = 0x7f090320;

    public static final int sensors_analytics_debug_mode_track = 0x7f090321;

    public static final int sensors_analytics_loading = 0x7f090322;

    public static final int sensors_analytics_pairing_code = 0x7f090323;

    public static final int sensors_analytics_rotate_layout = 0x7f090324;

    public static final int sensors_analytics_tag_view_activity = 0x7f090325;

    public static final int sensors_analytics_tag_view_fragment_name = 0x7f090326;

    public static final int sensors_analytics_tag_view_fragment_name2 = 0x7f090327;

    public static final int sensors_analytics_tag_view_id = 0x7f090328;

    public static final int sensors_analytics_tag_view_ignored = 0x7f090329;

    public static final int sensors_analytics_tag_view_keyboard = 0x7f09032a;

    public static final int sensors_analytics_tag_view_onclick_timestamp = 0x7f09032b;

    public static final int sensors_analytics_tag_view_properties = 0x7f09032c;

    public static final int sensors_analytics_tag_view_rn_key = 0x7f09032d;

    public static final int sensors_analytics_tag_view_value = 0x7f09032e;

    public static final int sensors_analytics_tag_view_webview = 0x7f09032f;

    public static final int sensors_analytics_tag_view_webview_visual = 0x7f090330;

    public static final int sensors_analytics_verification_code_title = 0x7f090331;

    public static final int sensorsdata_analytics_loading_image1 = 0x7f090332;

    public static final int sensorsdata_analytics_loading_image2 = 0x7f090333;

    public static final int sensorsdata_analytics_loading_image3 = 0x7f090334;

    public static final int sensorsdata_analytics_loading_image4 = 0x7f090335;

    private id() {
    }
  }

  public static final class layout {
    public static final int sensors_analytics_debug_mode_dialog_content = 0x7f0c0110;

    public static final int sensors_analytics_dialog_loading = 0x7f0c0111;

    public static final int sensors_analytics_verification_code = 0x7f0c0112;

    private layout() {
    }
  }

  public static final class string {
    public static final int sensors_analytics_ad_channel = 0x7f1302df;

    public static final int sensors_analytics_ad_create_link_callback_missing = 0x7f1302e0;

    public static final int sensors_analytics_ad_create_link_channel_name_missing = 0x7f1302e1;

    public static final int sensors_analytics_ad_create_link_common_redirect_url_missing = 0x7f1302e2;

    public static final int sensors_analytics_ad_create_link_custom_url_error = 0x7f1302e3;

    public static final int sensors_analytics_ad_create_link_no_network = 0x7f1302e4;

    public static final int sensors_analytics_ad_create_link_response_data_error = 0x7f1302e5;

    public static final int sensors_analytics_ad_create_link_success = 0x7f1302e6;

    public static final int sensors_analytics_ad_create_link_template_id_missing = 0x7f1302e7;

    public static final int sensors_analytics_ad_create_link_token_missing = 0x7f1302e8;

    public static final int sensors_analytics_ad_dialog_activate = 0x7f1302e9;

    public static final int sensors_analytics_ad_dialog_cancel = 0x7f1302ea;

    public static final int sensors_analytics_ad_dialog_content = 0x7f1302eb;

    public static final int sensors_analytics_ad_dialog_ok = 0x7f1302ec;

    public static final int sensors_analytics_ad_dialog_starting = 0x7f1302ed;

    public static final int sensors_analytics_ad_dialog_title = 0x7f1302ee;

    public static final int sensors_analytics_ad_error_debug_fail_content = 0x7f1302ef;

    public static final int sensors_analytics_ad_error_debug_fail_title = 0x7f1302f0;

    public static final int sensors_analytics_ad_error_network = 0x7f1302f1;

    public static final int sensors_analytics_ad_error_project = 0x7f1302f2;

    public static final int sensors_analytics_ad_error_request = 0x7f1302f3;

    public static final int sensors_analytics_ad_error_retry = 0x7f1302f4;

    public static final int sensors_analytics_ad_error_url = 0x7f1302f5;

    public static final int sensors_analytics_ad_error_whitelist = 0x7f1302f6;

    public static final int sensors_analytics_ad_listener = 0x7f1302f7;

    public static final int sensors_analytics_ad_whitelist_platform_error = 0x7f1302f8;

    public static final int sensors_analytics_ad_whitelist_project_error = 0x7f1302f9;

    public static final int sensors_analytics_ad_whitelist_request_falied = 0x7f1302fa;

    public static final int sensors_analytics_ad_whitelist_request_success = 0x7f1302fb;

    public static final int sensors_analytics_carrier = 0x7f1302fc;

    public static final int sensors_analytics_carrier1 = 0x7f1302fd;

    public static final int sensors_analytics_carrier2 = 0x7f1302fe;

    public static final int sensors_analytics_carrier_mobile = 0x7f1302ff;

    public static final int sensors_analytics_carrier_satellite = 0x7f130300;

    public static final int sensors_analytics_carrier_telecom = 0x7f130301;

    public static final int sensors_analytics_carrier_tietong = 0x7f130302;

    public static final int sensors_analytics_carrier_unicom = 0x7f130303;

    public static final int sensors_analytics_carrier_unknown = 0x7f130304;

    public static final int sensors_analytics_common_cancel = 0x7f130305;

    public static final int sensors_analytics_common_continue = 0x7f130306;

    public static final int sensors_analytics_common_no = 0x7f130307;

    public static final int sensors_analytics_common_ok = 0x7f130308;

    public static final int sensors_analytics_common_title = 0x7f130309;

    public static final int sensors_analytics_debug_and_track = 0x7f13030a;

    public static final int sensors_analytics_debug_name_default = 0x7f13030b;

    public static final int sensors_analytics_debug_name_only = 0x7f13030c;

    public static final int sensors_analytics_debug_name_track = 0x7f13030d;

    public static final int sensors_analytics_debug_only = 0x7f13030e;

    public static final int sensors_analytics_debug_tip_off = 0x7f13030f;

    public static final int sensors_analytics_debug_tip_only = 0x7f130310;

    public static final int sensors_analytics_debug_tip_track = 0x7f130311;

    public static final int sensors_analytics_debug_view_title = 0x7f130312;

    public static final int sensors_analytics_encrypt_disable = 0x7f130313;

    public static final int sensors_analytics_encrypt_fail = 0x7f130314;

    public static final int sensors_analytics_encrypt_key_null = 0x7f130315;

    public static final int sensors_analytics_encrypt_pass = 0x7f130316;

    public static final int sensors_analytics_encrypt_verify_fail_type = 0x7f130317;

    public static final int sensors_analytics_encrypt_verify_fail_version = 0x7f130318;

    public static final int sensors_analytics_heatmap = 0x7f130319;

    public static final int sensors_analytics_heatmap_dialog_error = 0x7f13031a;

    public static final int sensors_analytics_heatmap_mobile_name = 0x7f13031b;

    public static final int sensors_analytics_heatmap_network_fail = 0x7f13031c;

    public static final int sensors_analytics_heatmap_sdk_fail = 0x7f13031d;

    public static final int sensors_analytics_heatmap_wifi_name = 0x7f13031e;

    public static final int sensors_analytics_popwindow_fail = 0x7f13031f;

    public static final int sensors_analytics_remote_config = 0x7f130320;

    public static final int sensors_analytics_remote_fail = 0x7f130321;

    public static final int sensors_analytics_remote_other_error = 0x7f130322;

    public static final int sensors_analytics_remote_succeed = 0x7f130323;

    public static final int sensors_analytics_remote_tip_error_appid = 0x7f130324;

    public static final int sensors_analytics_remote_tip_error_disable_network = 0x7f130325;

    public static final int sensors_analytics_remote_tip_error_disable_remote = 0x7f130326;

    public static final int sensors_analytics_remote_tip_error_network = 0x7f130327;

    public static final int sensors_analytics_remote_tip_error_os = 0x7f130328;

    public static final int sensors_analytics_remote_tip_error_project = 0x7f130329;

    public static final int sensors_analytics_remote_tip_error_qrcode = 0x7f13032a;

    public static final int sensors_analytics_remote_version_error = 0x7f13032b;

    public static final int sensors_analytics_remote_version_tip = 0x7f13032c;

    public static final int sensors_analytics_visual = 0x7f13032d;

    public static final int sensors_analytics_visual_appid_error = 0x7f13032e;

    public static final int sensors_analytics_visual_cache_error = 0x7f13032f;

    public static final int sensors_analytics_visual_cache_no_property_error = 0x7f130330;

    public static final int sensors_analytics_visual_code_loading = 0x7f130331;

    public static final int sensors_analytics_visual_code_title = 0x7f130332;

    public static final int sensors_analytics_visual_config_error = 0x7f130333;

    public static final int sensors_analytics_visual_dialog_error = 0x7f130334;

    public static final int sensors_analytics_visual_event_error = 0x7f130335;

    public static final int sensors_analytics_visual_getProperty_error = 0x7f130336;

    public static final int sensors_analytics_visual_mobile_name = 0x7f130337;

    public static final int sensors_analytics_visual_network_fail = 0x7f130338;

    public static final int sensors_analytics_visual_other_error = 0x7f130339;

    public static final int sensors_analytics_visual_parseProperty_error = 0x7f13033a;

    public static final int sensors_analytics_visual_property_error = 0x7f13033b;

    public static final int sensors_analytics_visual_property_switch_error = 0x7f13033c;

    public static final int sensors_analytics_visual_regex_error = 0x7f13033d;

    public static final int sensors_analytics_visual_sa_flutter_error = 0x7f13033e;

    public static final int sensors_analytics_visual_sa_h5 = 0x7f13033f;

    public static final int sensors_analytics_visual_sa_h5_error = 0x7f130340;

    public static final int sensors_analytics_visual_sa_h5_error_link = 0x7f130341;

    public static final int sensors_analytics_visual_sdk_fail = 0x7f130342;

    public static final int sensors_analytics_visual_switch_error = 0x7f130343;

    public static final int sensors_analytics_visual_wifi_name = 0x7f130344;

    private string() {
    }
  }
}
