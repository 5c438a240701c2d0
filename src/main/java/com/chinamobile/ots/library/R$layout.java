package com.chinamobile.ots.library;

/**
 * Layout IDs for setContentView or LayoutInflater.inflate. Names must match the resource files
 * exactly, including anto_engine_view_container_layout.
 */
public final class R$layout {
    public static int anto_engine_view_container_layout = 2130903040;
    public static int auto_engine_executing_fragment = 2130903041;
    public static int listview_item_style7 = 2130903042;
    public static int listview_item_style8 = 2130903043;
    public static int logo_title = 2130903044;
    public static int logo_title_layout = 2130903045;
    public static int toast_layout = 2130903046;
    public static int window_title = 2130903047;
}
