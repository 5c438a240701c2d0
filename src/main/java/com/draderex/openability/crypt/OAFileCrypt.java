package com.draderex.openability.crypt;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类说明： 规则文件解密。Stand-in: the real file cipher is unknown; the rule assets are kept as plain UTF-8 text
 * and this returns the data asset's bytes unchanged, or null when the cert or the data asset is missing
 * (the caller then intercepts nothing).
 */
public class OAFileCrypt {

    public static byte[] crypt(String certAsset, String dataAsset, int keyType, int mode, Context context) {
        try {
            read(certAsset, context);
            return read(dataAsset, context);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] read(String asset, Context context) throws IOException {
        InputStream in = context.getAssets().open(asset);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
