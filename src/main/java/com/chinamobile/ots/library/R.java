package com.chinamobile.ots.library;

public final class R {

	/**
	 * Each field is an array resource ID, read through the Resources array getters; the int is the
	 * lookup key, not the data. Fields are not final, so they are not constant expressions and cannot
	 * be switch case labels.
	 */
	public static final class array {
	    /**
	     * Each ID packs package, type and entry: 2131034117 is 0x7F050005, with type 0x05 shared by
	     * the whole class and entry 5.
	     */
	    public static int central_region = 2131034117;
	    public static int ctpServer_list = 2131034158;
	    public static int district_Anhui = 2131034132;
	    public static int district_Beijing = 2131034120;
	    public static int district_Chongqing = 2131034142;
	    public static int district_Fujian = 2131034133;
	    public static int district_Gansu = 2131034148;
	    public static int district_Guangdong = 2131034139;
	    public static int district_Guangxi = 2131034140;
	    public static int district_Guizhou = 2131034144;
	    public static int district_Hainan = 2131034141;
	    public static int district_Hebei = 2131034123;
	    public static int district_Heilongjiang = 2131034128;
	    public static int district_Henan = 2131034136;
	    public static int district_Hubei = 2131034137;
	    public static int district_Hunan = 2131034138;
	    public static int district_Jiangsu = 2131034130;
	    public static int district_Jiangxi = 2131034134;
	    public static int district_Jilin = 2131034127;
	    public static int district_Liaoning = 2131034126;
	    public static int district_Neimeng = 2131034125;
	    public static int district_Ningxia = 2131034150;
	    public static int district_QiTa = 2131034121;
	    public static int district_Qinghai = 2131034149;
	    public static int district_Shandong = 2131034135;
	    public static int district_Shanghai = 2131034129;
	    public static int district_Shanxi = 2131034124;
	    /**
	     * district_Shanxi_Province and district_Shanxi (2131034124) are separate entries; swapping the
	     * names loads the other array.
	     */
	    public static int district_Shanxi_Province = 2131034147;
	    public static int district_Sichuan = 2131034143;
	    public static int district_Tianjin = 2131034122;
	    public static int district_Xinjiang = 2131034151;
	    public static int district_Xizang = 2131034146;
	    public static int district_Yunnan = 2131034145;
	    public static int district_Zhejiang = 2131034131;
	    public static int dualstandbydevice = 2131034112;
	    public static int init_url = 2131034154;
	    public static int language_options_keys = 2131034159;
	    public static int language_options_values = 2131034160;
	    public static int licenseBelongInfo = 2131034116;
	    public static int north_region = 2131034118;
	    public static int path_name = 2131034152;
	    public static int path_value = 2131034153;
	    public static int report_file_type = 2131034162;
	    public static int report_file_type_value = 2131034163;
	    public static int server_list = 2131034161;
	    public static int south_region = 2131034119;
	    public static int start_url = 2131034155;
	    public static int stop_url = 2131034156;
	    public static int top_activity = 2131034157;
	    public static int videourlkeys = 2131034114;
	    public static int videourlvalues = 2131034115;
	    public static int weburls = 2131034113;
	}

	/**
	 * No attribute IDs exist here, so any reference to an attr field fails to compile.
	 */
	public static final class attr {
	}

	/**
	 * Each field is a color resource ID, not a color. Resolve it with getColor on Resources or a
	 * Context; passing the raw int to setTextColor or setBackgroundColor paints whatever ARGB those
	 * bits form. The fields are not final, so assigning one at run time redirects every later lookup.
	 */
	public static final class color {
	    /**
	     * Fields are listed by name, not by ID; this one is entry 0x0D.
	     */
	    public static int auto_engine_devicestate_button_normal = 2131099661;
	    public static int black = 2131099650;
	    /**
	     * black01 (2131099674), black_01 and black_02 are three distinct entries; the underscore
	     * changes which color is loaded.
	     */
	    public static int black01 = 2131099674;
	    public static int black_01 = 2131099662;
	    public static int black_02 = 2131099663;
	    public static int blue = 2131099698;
	    public static int blue2 = 2131099671;
	    public static int blue25 = 2131099672;
	    public static int blue3 = 2131099700;
	    public static int blue4 = 2131099699;
	    public static int blue_1 = 2131099767;
	    public static int blue_window_title = 2131099697;
	    public static int brown_1 = 2131099731;
	    public static int brown_10 = 2131099739;
	    public static int brown_2 = 2131099732;
	    public static int brown_3 = 2131099733;
	    public static int brown_4 = 2131099734;
	    public static int brown_5 = 2131099735;
	    public static int brown_6 = 2131099736;
	    /**
	     * There is no brown_7; brown_8 takes the ID right after brown_6.
	     */
	    public static int brown_8 = 2131099737;
	    public static int brown_9 = 2131099738;
	    public static int closebuttontext = 2131099786;
	    public static int curcolor = 2131099705;
	    public static int custom_edittext_text_color = 2131099654;
	    public static int cutbg = 2131099675;
	    public static int extend_item = 2131099780;
	    public static int extend_item_pressed = 2131099781;
	    public static int font_color = 2131099652;
	    public static int font_color_purple = 2131099658;
	    /**
	     * gray, gray2 to gray9 and gray_1 to gray_11 are separate series whose numbers do not map onto
	     * each other: gray2 is 2131099686, gray_2 is 2131099741.
	     */
	    public static int gray = 2131099685;
	    public static int gray05 = 2131099668;
	    public static int gray2 = 2131099686;
	    public static int gray3 = 2131099687;
	    public static int gray4 = 2131099688;
	    public static int gray5 = 2131099689;
	    public static int gray6 = 2131099690;
	    public static int gray7 = 2131099691;
	    public static int gray9 = 2131099692;
	    public static int gray_1 = 2131099740;
	    public static int gray_10 = 2131099749;
	    public static int gray_11 = 2131099750;
	    public static int gray_2 = 2131099741;
	    public static int gray_3 = 2131099742;
	    public static int gray_4 = 2131099743;
	    public static int gray_5 = 2131099744;
	    public static int gray_6 = 2131099745;
	    public static int gray_7 = 2131099746;
	    public static int gray_8 = 2131099747;
	    public static int gray_9 = 2131099748;
	    public static int gray_bg = 2131099693;
	    public static int gray_ios = 2131099753;
	    public static int gray_line = 2131099694;
	    public static int graydark = 2131099752;
	    public static int graylight = 2131099751;
	    public static int green = 2131099651;
	    public static int green_1 = 2131099758;
	    public static int green_2 = 2131099768;
	    public static int holo_blue_light = 2131099660;
	    public static int indanger = 2131099682;
	    public static int label = 2131099712;
	    public static int legend = 2131099703;
	    public static int light_gray = 2131099659;
	    public static int lineGray = 2131099695;
	    public static int line_0 = 2131099708;
	    public static int line_1 = 2131099709;
	    public static int line_2 = 2131099710;
	    public static int line_3 = 2131099711;
	    public static int linecolor = 2131099704;
	    public static int link = 2131099702;
	    public static int male_blue1 = 2131099772;
	    public static int male_blue2 = 2131099773;
	    public static int male_gray1 = 2131099774;
	    public static int male_gray2 = 2131099775;
	    public static int mood = 2131099723;
	    public static int mood1 = 2131099718;
	    public static int mood2 = 2131099719;
	    public static int mood3 = 2131099720;
	    public static int mood4 = 2131099721;
	    public static int mood5 = 2131099722;
	    public static int orange4 = 2131099669;
	    public static int orange5 = 2131099670;
	    public static int other_1 = 2131099754;
	    public static int other_2 = 2131099755;
	    public static int period_commen = 2131099765;
	    public static int period_danger = 2131099764;
	    public static int period_huanti = 2131099763;
	    public static int period_per = 2131099761;
	    public static int period_safe = 2131099762;
	    public static int pink = 2131099677;
	    public static int pink2 = 2131099678;
	    public static int pink3 = 2131099679;
	    public static int pink4 = 2131099680;
	    public static int pink5 = 2131099681;
	    public static int pink6 = 2131099683;
	    public static int pink7 = 2131099684;
	    public static int pregnant_color = 2131099766;
	    /**
	     * These two are the last entries, 2131099789 and 2131099790, which is 0x7F06008E.
	     */
	    public static int progress_button_default_circle_color = 2131099789;
	    public static int progress_button_default_progress_color = 2131099790;
	    public static int purple_1 = 2131099760;
	    public static int purple_2 = 2131099769;
	    public static int rect_1 = 2131099713;
	    public static int rect_2 = 2131099714;
	    public static int rect_3 = 2131099715;
	    public static int rect_4 = 2131099716;
	    /**
	     * red is entry 0 of this type: 2131099648 is 0x7F060000, and every field here shares the
	     * 0x7F06 prefix.
	     */
	    public static int red = 2131099648;
	    public static int red_1 = 2131099724;
	    public static int red_2 = 2131099725;
	    public static int red_3 = 2131099726;
	    public static int red_4 = 2131099759;
	    public static int red_44 = 2131099727;
	    public static int red_5 = 2131099770;
	    public static int red_55 = 2131099728;
	    public static int red_6 = 2131099729;
	    public static int red_7 = 2131099730;
	    public static int report_title = 2131099787;
	    public static int reportclosebuttonnormal = 2131099782;
	    public static int reportclosebuttonpreesed = 2131099783;
	    public static int reportselectbuttonnormal = 2131099785;
	    public static int reportselectbuttonpreesed = 2131099784;
	    public static int resource_consumption_yellow = 2131099788;
	    public static int round = 2131099717;
	    public static int selectblack = 2131099676;
	    public static int setting_hint_color = 2131099653;
	    public static int shadow_1 = 2131099756;
	    public static int slectimg = 2131099701;
	    public static int slectmessage = 2131099707;
	    public static int table_header_bg_color = 2131099656;
	    public static int table_header_bg_color1 = 2131099657;
	    public static int table_header_text_color = 2131099655;
	    public static int tabselect = 2131099706;
	    public static int transparent = 2131099696;
	    public static int unknow_0001 = 2131099776;
	    public static int unknow_0002 = 2131099777;
	    public static int unknow_0003 = 2131099778;
	    public static int unknow_0004 = 2131099779;
	    public static int upload_bg = 2131099771;
	    public static int white = 2131099649;
	    public static int white4bg = 2131099673;
	    public static int yellow = 2131099667;
	    public static int yellow1 = 2131099664;
	    public static int yellow2 = 2131099665;
	    public static int yellow3 = 2131099666;
	    public static int yellow_1 = 2131099757;
	}

	/**
	 * Each field is a dimension resource ID; getDimension or getDimensionPixelSize turns it into
	 * pixels for the current screen density. Using the int itself as a size gives a huge, wrong value.
	 */
	public static final class dimen {
	    public static int activity_horizontal_margin = 2131165193;
	    /**
	     * This is entry 0 (0x7F070000), while activity_horizontal_margin above is 2131165193
	     * (0x7F070009); IDs do not follow name order.
	     */
	    public static int activity_vertical_margin = 2131165184;
	    public static int control_button_width = 2131165185;
	    public static int copyright_margin_bottom = 2131165187;
	    public static int direction_button_width = 2131165186;
	    public static int gridview_tool_verticalSpacing = 2131165217;
	    public static int layout_margin_bottom = 2131165190;
	    public static int layout_margin_left = 2131165191;
	    public static int layout_margin_right = 2131165192;
	    public static int layout_margin_top = 2131165189;
	    public static int list_padding = 2131165195;
	    public static int list_secondary_text_size = 2131165205;
	    public static int logo_titile_margin_top = 2131165188;
	    public static int paint_red_Speedtest = 2131165215;
	    public static int paint_white_Speedtest = 2131165214;
	    public static int plan_colum01_width = 2131165200;
	    public static int plan_colum02_width = 2131165201;
	    public static int plan_colum03_width = 2131165202;
	    public static int plan_colum04_width = 2131165203;
	    public static int progress_button_inner_size = 2131165204;
	    public static int report_map_chart_layout_height = 2131165198;
	    /**
	     * A separate entry from report_map_chart_layout_height (2131165198).
	     */
	    public static int report_map_chart_layout_height1 = 2131165223;
	    public static int report_map_chart_layout_marginTop = 2131165222;
	    public static int report_map_chart_layout_width = 2131165221;
	    public static int report_map_radiobutton_textSize = 2131165220;
	    public static int report_map_radiogroup_layout_marginTop = 2131165219;
	    public static int report_map_street_info_2_width = 2131165218;
	    public static int report_map_text_textSize = 2131165199;
	    public static int shadow_width = 2131165196;
	    public static int slidingmenu_offset = 2131165194;
	    public static int startanimation = 2131165197;
	    public static int title_textsize = 2131165216;
	    public static int topword_marginLeft_Speedtest = 2131165206;
	    public static int wordsize_network_info_Speedtest = 2131165209;
	    public static int wordsize_red_Speedtest = 2131165208;
	    public static int wordsize_white_Speedtest = 2131165207;
	    public static int world_in_instant_pan_y_Speedtest = 2131165210;
	    public static int zhizhen_pan_deviation_Speedtest = 2131165213;
	    public static int zhizhen_pan_x_Speedtest = 2131165211;
	    public static int zhizhen_pan_y_Speedtest = 2131165212;
	}

	/**
	 * Drawable IDs for getDrawable or setImageResource. Type 0x02: 2130837504 is 0x7F020000.
	 */
	public static final class drawable {
	    public static int auto_engine_devicestate_button = 2130837504;
	    public static int file_other = 2130837519;
	    public static int item_pressed_holo_light = 2130837505;
	    public static int logo_title = 2130837506;
	    public static int menu_left = 2130837507;
	    public static int menu_right = 2130837508;
	    public static int ots_notification_execution = 2130837509;
	    public static int ots_notification_monitor = 2130837510;
	    public static int ots_notification_no_network = 2130837511;
	    public static int ots_notification_normal = 2130837512;
	    public static int selectbutton = 2130837513;
	    /**
	     * stop_suspension_btn and its _press and _selector forms are three entries; each ID loads only
	     * its own drawable.
	     */
	    public static int stop_suspension_btn = 2130837514;
	    public static int stop_suspension_btn_press = 2130837515;
	    public static int stop_suspension_btn_selector = 2130837516;
	    public static int test_selection_btn_selector = 2130837517;
	    public static int window_title_bg = 2130837518;
	}

	/**
	 * View IDs for findViewById. They are not final, so a switch over them does not compile; compare
	 * with if/else instead.
	 */
	public static final class id {
	    /**
	     * Type 0x0C: 2131492882 is 0x7F0C0012. The type byte keeps these IDs from colliding with those
	     * in the other R classes.
	     */
	    public static int ItemText = 2131492882;
	    public static int ItemText_8 = 2131492884;
	    public static int RelativeLayout01 = 2131492881;
	    public static int RelativeLayout08 = 2131492883;
	    public static int action_settings = 2131492890;
	    public static int auto_engine_fragment_container = 2131492867;
	    public static int content_tv = 2131492886;
	    public static int line_seperation = 2131492879;
	    public static int logo_icon = 2131492885;
	    public static int logo_title_layout = 2131492864;
	    public static int mainTitile = 2131492888;
	    public static int rightTxt = 2131492889;
	    public static int test_count_current_txt = 2131492874;
	    public static int test_count_current_value = 2131492875;
	    public static int test_count_total_txt = 2131492872;
	    public static int test_count_total_value = 2131492873;
	    public static int test_last_result_txt = 2131492877;
	    public static int test_resultTotal_list = 2131492878;
	    public static int test_result_list = 2131492880;
	    public static int test_status_01 = 2131492871;
	    public static int test_status_04 = 2131492876;
	    public static int test_status_area = 2131492870;
	    public static int test_title_layout = 2131492868;
	    public static int test_title_value = 2131492869;
	    public static int titlebar = 2131492865;
	    public static int webview_layout = 2131492866;
	    public static int windowTitle = 2131492887;
	}

	public static final class integer {
	    /**
	     * getInteger returns the stored value; this field is only its key.
	     */
	    public static int num_cols = 2131230720;
	}

	/**
	 * Layout IDs for setContentView or LayoutInflater.inflate. Names must match the resource files
	 * exactly, including anto_engine_view_container_layout.
	 */
	public static final class layout {
	    public static int anto_engine_view_container_layout = 2130903040;
	    public static int auto_engine_executing_fragment = 2130903041;
	    public static int listview_item_style7 = 2130903042;
	    public static int listview_item_style8 = 2130903043;
	    public static int logo_title = 2130903044;
	    public static int logo_title_layout = 2130903045;
	    public static int toast_layout = 2130903046;
	    public static int window_title = 2130903047;
	}

	public static final class menu {
	    /**
	     * Pass to MenuInflater.inflate; 2131427328 is 0x7F0B0000, entry 0.
	     */
	    public static int launch = 2131427328;
	}

	/**
	 * Style IDs for setTheme; the int names a style, not its values.
	 */
	/**
	 * String resource IDs; type 0x09 was the free slot.
	 */
	public static final class string {
	    public static int About_titleText = 2131296256;
	    public static int DownloadTaskMsgDispatch_doAuoEngine = 2131296257;
	    public static int DownloadTaskMsgDispatch_ge = 2131296258;
	    public static int DownloadTaskMsgDispatch_onDownloadFinish = 2131296259;
	    public static int DownloadTaskMsgDispatch_onDownloading = 2131296260;
	    public static int DownloadTaskMsgDispatch_onPreDownload = 2131296261;
	    public static int MyTest = 2131296262;
	    public static int automated_testing = 2131296263;
	    public static int browse = 2131296264;
	    public static int diagnosis_application_title = 2131296265;
	    public static int diagnosis_change_title = 2131296266;
	    public static int diagnosis_channel_title = 2131296267;
	    public static int diagnosis_device_title = 2131296268;
	    public static int diagnosis_inter_title = 2131296269;
	    public static int diagnosis_monitor_title = 2131296270;
	    public static int diagnosis_ping_title = 2131296271;
	    public static int diagnosis_resources_title = 2131296272;
	    public static int diagnosis_signal_title = 2131296273;
	    public static int diagnosis_wifi_title = 2131296274;
	    public static int diagnosis_wifihotspot_title = 2131296275;
	    public static int discovery_download = 2131296276;
	    public static int discovery_preset = 2131296277;
	    public static int discovery_update = 2131296278;
	    public static int dns = 2131296279;
	    public static int dns_title = 2131296280;
	    public static int driver_test = 2131296281;
	    public static int ftp = 2131296282;
	    public static int http = 2131296283;
	    public static int lingxi = 2131296284;
	    public static int mail = 2131296285;
	    public static int making_calls = 2131296286;
	    public static int network_host = 2131296287;
	    public static int network_pcap = 2131296288;
	    public static int network_speed = 2131296289;
	    public static int open_testing_system_sdcard_folder_create_fail = 2131296290;
	    public static int ping = 2131296291;
	    public static int plz_select_at_least_one_task = 2131296292;
	    public static int quick_test = 2131296293;
	    public static int recommended_case_test_title = 2131296294;
	    public static int recommended_quick_test_title = 2131296295;
	    public static int recommended_speedtest_title = 2131296296;
	    public static int recommended_website_test_title = 2131296297;
	    public static int registered_fail_connect_time_out = 2131296298;
	    public static int registered_fail_connect_time_out_return_code = 2131296299;
	    public static int running_no_n = 2131296300;
	    public static int send_mms = 2131296301;
	    public static int send_sms = 2131296302;
	    public static int service_started = 2131296303;
	    public static int start_case_task = 2131296304;
	    public static int stopping_test = 2131296305;
	    public static int task_executing = 2131296306;
	    public static int task_finish = 2131296307;
	    public static int telephone_answering = 2131296308;
	    public static int test_finish_close_ui = 2131296309;
	    public static int traceroute = 2131296310;
	    public static int unknow = 2131296311;
	    public static int video_test = 2131296312;
	}

	public static final class style {
	    public static int AppBaseTheme = 2131361792;
	    public static int AppTheme = 2131361793;
	    public static int NoTitle = 2131361794;
	    public static int Theme_dialog = 2131361795;
	    public static int ui_title_text = 2131361796;
	}

	/**
	 * XML resource IDs; Resources.getXml opens each one as an XmlResourceParser.
	 */
	public static final class xml {
	    public static int main_preferences = 2130968576;
	    public static int servers = 2130968577;
	}
}
