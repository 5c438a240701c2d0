package com.chinamobile.ots.library;

/**
 * Each field is an array resource ID, read through the Resources array getters; the int is the
 * lookup key, not the data. Fields are not final, so they are not constant expressions and cannot
 * be switch case labels.
 */
public final class R$array {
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
