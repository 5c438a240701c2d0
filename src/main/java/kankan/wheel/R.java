package kankan.wheel;

public final class R {

    public static final class drawable {
        public static final int wheel_bg = 2130838400;
        public static final int wheel_bg_holo = 2130838401;
        public static final int wheel_val = 2130838402;
        public static final int wheel_val_holo = 2130838403;
    }

    public static final class layout {
        public static final int date_time_wheel = 2130903160;
        public static final int month_wheel = 2130903281;
        public static final int time2_day = 2130903335;
        public static final int wheel_text_item = 2130903364;
    }

    public static final class id {
        public static final int day = 2131100272;
        public static final int hour = 2131100273;
        public static final int mins = 2131100274;
        public static final int months = 2131100722;
        public static final int text = 2131100929;
        public static final int time2_monthday = 2131100822;
        public static final int years = 2131100721;
    }
}
