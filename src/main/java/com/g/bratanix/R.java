package com.g.bratanix;

public final class R {
	public static final class anim {
		public static final int gy_anim_loading = 0x7f010026;
		public static final int umcsdk_anim_loading = 0x7f010037;
	}
	public static final class attr {
        public static final int gtGif = 0x7f0401a3;

        public static final int gtPaused = 0x7f0401a5;

        public static final int gtGifViewStyle = 0x7f0401a4;
	}
	public static final class dimen {
        public static final int umcsdk_btn_height = 0x7f070299;

        public static final int umcsdk_capaids_margin = 0x7f07029a;

        public static final int umcsdk_dimen_eight = 0x7f07029b;

        public static final int umcsdk_dimen_fifteen = 0x7f07029c;

        public static final int umcsdk_dimen_ten = 0x7f07029d;

        public static final int umcsdk_dimen_twenty = 0x7f07029e;

        public static final int umcsdk_font_eighteen = 0x7f07029f;

        public static final int umcsdk_font_eleven = 0x7f0702a0;

        public static final int umcsdk_font_fourteen = 0x7f0702a1;

        public static final int umcsdk_font_seventeen = 0x7f0702a2;

        public static final int umcsdk_font_sixteen = 0x7f0702a3;

        public static final int umcsdk_font_ten = 0x7f0702a4;

        public static final int umcsdk_font_thirteen = 0x7f0702a5;

        public static final int umcsdk_font_twenteen = 0x7f0702a6;

        public static final int umcsdk_loginbtn_left = 0x7f0702a7;

        public static final int umcsdk_loginbtn_margin = 0x7f0702a8;

        public static final int umcsdk_min_width = 0x7f0702a9;

        public static final int umcsdk_mobilelogo_margin = 0x7f0702aa;

        public static final int umcsdk_padding_account = 0x7f0702ab;

        public static final int umcsdk_padding_container = 0x7f0702ac;

        public static final int umcsdk_server_checkbox_size = 0x7f0702ad;

        public static final int umcsdk_server_clause_margin = 0x7f0702ae;

        public static final int umcsdk_smscode_login_margin = 0x7f0702af;

        public static final int umcsdk_smscode_margin = 0x7f0702b0;

        public static final int umcsdk_title_height = 0x7f0702b1;

        public static final int umcsdk_version_margin = 0x7f0702b2;
	}
	public static final class drawable {
        public static final int dialog_loading = 0x7f0800dd;

        public static final int gy_load_dot_white = 0x7f080140;

        public static final int gy_logo = 0x7f080148;

        public static final int gy_one_login_bg = 0x7f080149;

        public static final int gy_one_login_btn_normal = 0x7f08014a;

        public static final int gy_one_login_checked = 0x7f08014b;

        public static final int gy_one_login_ic_chevron_left_black = 0x7f08014c;

        public static final int gy_one_login_unchecked = 0x7f08014d;

        public static final int loading = 0x7f080282;

        public static final int umcsdk_check_image = 0x7f080443;

        public static final int umcsdk_exception_bg = 0x7f080444;

        public static final int umcsdk_exception_icon = 0x7f080445;

        public static final int umcsdk_get_smscode_btn_bg = 0x7f080446;

        public static final int umcsdk_load_complete_w = 0x7f080447;

        public static final int umcsdk_load_dot_white = 0x7f080448;

        public static final int umcsdk_login_btn_bg = 0x7f080449;

        public static final int umcsdk_login_btn_normal = 0x7f08044a;

        public static final int umcsdk_login_btn_press = 0x7f08044b;

        public static final int umcsdk_login_btn_unable = 0x7f08044c;

        public static final int umcsdk_mobile_logo = 0x7f08044d;

        public static final int umcsdk_return_bg = 0x7f08044e;

        public static final int umcsdk_shape_input = 0x7f08044f;

        public static final int umcsdk_sms_normal = 0x7f080450;

        public static final int umcsdk_sms_press = 0x7f080451;

        public static final int umcsdk_sms_unable = 0x7f080452;

        public static final int umcsdk_toast_bg = 0x7f080453;

        public static final int umcsdk_uncheck_image = 0x7f080454;
	}
	public static final class id {
        public static final int gy_e_login_animate_surface_view = 0x7f0901d2;

        public static final int gy_e_login_bg_layout = 0x7f0901d3;

        public static final int gy_e_login_brand = 0x7f0901d4;

        public static final int gy_e_login_check = 0x7f0901d5;

        public static final int gy_e_login_fr_nav = 0x7f0901d6;

        public static final int gy_e_login_logo = 0x7f0901d7;

        public static final int gy_e_login_main_layout = 0x7f0901d8;

        public static final int gy_e_login_nav_back = 0x7f0901d9;

        public static final int gy_e_login_nav_layout = 0x7f0901da;

        public static final int gy_e_login_nav_title = 0x7f0901db;

        public static final int gy_e_login_number_tv = 0x7f0901dc;

        public static final int gy_e_login_param_tv = 0x7f0901dd;

        public static final int gy_e_login_privacy_ll = 0x7f0901de;

        public static final int gy_e_login_submit_gif = 0x7f0901df;

        public static final int gy_e_login_submit_iv = 0x7f0901e0;

        public static final int gy_e_login_submit_layout = 0x7f0901e1;

        public static final int gy_e_login_submit_tv = 0x7f0901e2;

        public static final int gy_e_login_switch_tv = 0x7f0901e3;

        public static final int gy_e_login_web = 0x7f0901e4;

        public static final int gy_e_login_web_bg_layout = 0x7f0901e5;
	}
	public static final class layout {
        public static final int gy_activity_e_login = 0x7f0c00ac;

        public static final int gy_activity_e_login_web = 0x7f0c00ad;

        public static final int gy_e_login_nav = 0x7f0c00ae;

        public static final int gy_progress_dialog = 0x7f0c00af;
	}
	public static final class string {
        public static final int app_name = 0x7f11006d;

        public static final int umcsdk_account_login = 0x7f110291;

        public static final int umcsdk_account_name = 0x7f110292;

        public static final int umcsdk_auto_login = 0x7f110293;

        public static final int umcsdk_auto_login_ing = 0x7f110294;

        public static final int umcsdk_capability = 0x7f110295;

        public static final int umcsdk_capaids_text = 0x7f110296;

        public static final int umcsdk_cmcc_wap = 0x7f110298;

        public static final int umcsdk_cmcc_wifi = 0x7f110299;

        public static final int umcsdk_get = 0x7f11029a;

        public static final int umcsdk_get_sms_code = 0x7f11029b;

        public static final int umcsdk_getphonenumber_timeout = 0x7f11029c;

        public static final int umcsdk_getsmscode_failure = 0x7f11029d;

        public static final int umcsdk_hint_passwd = 0x7f11029e;

        public static final int umcsdk_hint_username = 0x7f11029f;

        public static final int umcsdk_local_mobile = 0x7f1102a0;

        public static final int umcsdk_login = 0x7f1102a1;

        public static final int umcsdk_login_account_info_expire = 0x7f1102a2;

        public static final int umcsdk_login_failure = 0x7f1102a3;

        public static final int umcsdk_login_ing = 0x7f1102a4;

        public static final int umcsdk_login_limit = 0x7f1102a5;

        public static final int umcsdk_login_other_number = 0x7f1102a6;

        public static final int umcsdk_login_owner_number = 0x7f1102a7;

        public static final int umcsdk_login_success = 0x7f1102a8;

        public static final int umcsdk_network_error = 0x7f1102a9;

        public static final int umcsdk_oauth_version_name = 0x7f1102aa;

        public static final int umcsdk_openapi_error = 0x7f1102ab;

        public static final int umcsdk_other_wap = 0x7f1102ac;

        public static final int umcsdk_other_wifi = 0x7f1102ad;

        public static final int umcsdk_permission = 0x7f1102ae;

        public static final int umcsdk_permission_no = 0x7f1102af;

        public static final int umcsdk_permission_ok = 0x7f1102b0;

        public static final int umcsdk_permission_tips = 0x7f1102b1;

        public static final int umcsdk_phonenumber_failure = 0x7f1102b2;

        public static final int umcsdk_pref_about = 0x7f1102b3;

        public static final int umcsdk_pref_item1 = 0x7f1102b4;

        public static final int umcsdk_pref_item2 = 0x7f1102b5;

        public static final int umcsdk_pref_value1 = 0x7f1102b6;

        public static final int umcsdk_pref_value2 = 0x7f1102b7;

        public static final int umcsdk_sms_login = 0x7f1102b8;

        public static final int umcsdk_smscode_error = 0x7f1102b9;

        public static final int umcsdk_smscode_wait_time = 0x7f1102ba;

        public static final int umcsdk_smslogin_failure = 0x7f1102bb;

        public static final int umcsdk_sure = 0x7f1102bc;

        public static final int umcsdk_switch_account = 0x7f1102bd;

        public static final int umcsdk_verify_identity = 0x7f1102be;

        public static final int umcsdk_version_name = 0x7f1102bf;
	}
	public static final class style {
        public static final int gtWidget_GifView = 0x7f120327;
	}
	public static final class styleable {
		/** Attributes that can be used with a gtCustomTheme.
    	 
    	 @see #gtCustomTheme_gtGifViewStyle
    	 */
		public static final int[] gtCustomTheme = {
			0x7f0401a4
		};
		/**
		  <p>This symbol is the offset where the {@link com.g.bratanix.R.attr#gtGifViewStyle}
		  attribute's value can be found in the {@link #gtCustomTheme} array.
		  
		  @attr name com.g.bratanix:gtGifViewStyle
		*/
		public static final int gtCustomTheme_gtGifViewStyle = 0;
		/** Attributes that can be used with a gtGifView.
    	 
    	 @see #gtGifView_gtGif
    	 @see #gtGifView_gtPaused
    	 */
		public static final int[] gtGifView = {
			0x7f0401a3, 0x7f0401a5
		};
		/**
		  <p>This symbol is the offset where the {@link com.g.bratanix.R.attr#gtGif}
		  attribute's value can be found in the {@link #gtGifView} array.
		  
		  @attr name com.g.bratanix:gtGif
		*/
		public static final int gtGifView_gtGif = 0;
		/**
		  <p>This symbol is the offset where the {@link com.g.bratanix.R.attr#gtPaused}
		  attribute's value can be found in the {@link #gtGifView} array.
		  
		  @attr name com.g.bratanix:gtPaused
		*/
		public static final int gtGifView_gtPaused = 1;
	}
}
