/*
 * Holds shared static constants: two three-digit string codes, an int, a false test flag and a
 * boxed 1.
 */
package zz.dela.cmcc.traffic.util;

public class ConstantUtil {
    public static final String cityCode = "111";
    public static final String deviceType = "101";
    public static final int apk_size = 10954655;
    public static final boolean IS_TEST = false;
    public static final Integer FIRST_DAY_IN_MOUTH = 1;
}
