package com.chinamobile.ots.library;

/**
 * Style IDs for setTheme; the int names a style, not its values.
 */
public final class R$style {
    public static int AppBaseTheme = 2131361792;
    public static int AppTheme = 2131361793;
    public static int NoTitle = 2131361794;
    public static int Theme_dialog = 2131361795;
    public static int ui_title_text = 2131361796;
}
