package com.chinamobile.ots.library;

/**
 * Each field is a color resource ID, not a color. Resolve it with getColor on Resources or a
 * Context; passing the raw int to setTextColor or setBackgroundColor paints whatever ARGB those
 * bits form. The fields are not final, so assigning one at run time redirects every later lookup.
 */
public final class R$color {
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
