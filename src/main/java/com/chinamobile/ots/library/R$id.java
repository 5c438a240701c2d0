package com.chinamobile.ots.library;

/**
 * View IDs for findViewById. They are not final, so a switch over them does not compile; compare
 * with if/else instead.
 */
public final class R$id {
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
