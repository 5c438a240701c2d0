package com.chinamobile.ots.library;

/**
 * Drawable IDs for getDrawable or setImageResource. Type 0x02: 2130837504 is 0x7F020000.
 */
public final class R$drawable {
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
