package zz.dela.cmcc.traffic.util;

import java.io.File;

/**
 * Whether the phone is rooted: an "su" binary in one of the usual system paths.
 */
public class GetRoot {

	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

	public static boolean isRoot() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
