package com.chinamobile.ots.library;

/**
 * Each field is a dimension resource ID; getDimension or getDimensionPixelSize turns it into
 * pixels for the current screen density. Using the int itself as a size gives a huge, wrong value.
 */
public final class R$dimen {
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
