package com.draderex.openability.crypt;

import android.content.Context;
import android.util.Base64;

/**
 * 类说明： 网络报文加解密。Stand-in: the service's real cipher is unknown; client and the stand-in service
 * (stubs/server OpenAbilityService) agree on plain Base64 (mode 1 encodes a request, mode 2 decodes a response).
 */
public class OANetCrypt {

    public static final int ENCRYPT = 1;
    public static final int DECRYPT = 2;

    public static byte[] crypt(byte[] data, int mode, Context context) {
        if (data == null) {
            return null;
        }
        if (mode == ENCRYPT) {
            return Base64.encode(data, Base64.NO_WRAP);
        }
        return Base64.decode(data, Base64.DEFAULT);
    }
}
