/*
 * Reads files bundled in the app's assets: it copies one to a local path, decodes one as a Bitmap,
 * opens one as a stream, or reads one whole into a String. getBitmapByName and getStringByName
 * both get their stream from getInputStreamByName, so an asset that cannot be opened gives them a
 * null stream. The copy method opens the asset itself through the Resources' AssetManager and
 * manages its own streams.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * .这个类用来从assert目录读取文件
 * 
 */
public class AssertUtils {

    /**
     * .从assets目录把文件复制到手机中
     * 
     * @param context
     *            程序上下文
     * @param assetName
     *            assets中文件路径
     * @param localFile
     *            本地文件路径
     * @throws IOException
     */
    public static void copyDateFromAssetToPhone(Context context, String assetName, String localFile) throws IOException {
        InputStream inputStream = null;
        BufferedOutputStream bos = null;
        // The parent directory is created first so that the FileOutputStream below can create the
        // file inside it.
        File file = new File(localFile);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            inputStream = new BufferedInputStream(context.getResources().getAssets().open(assetName));
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Copies in 5120-byte chunks; each write uses only the b bytes that read returned, so
            // the last, shorter chunk adds no stale bytes.
            byte[] buffer = new byte[1024 * 5];
            int b = -1;
            while ((b = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, b);
            }
            bos.flush();
        } catch (IOException ex) {
            // An IOException from opening or copying is only printed, so callers see an
            // IOException only when a close in finally fails.
            System.out.println(ex.getMessage());
        } finally {
            // Each stream is checked for null because opening may have failed before it was
            // assigned.
            if (inputStream != null)
                inputStream.close();
            if (bos != null)
                bos.close();
        }
    }

    public static Bitmap getBitmapByName(Context context, String assetPath) {
        Bitmap bm = null;
        try {
            InputStream is = getInputStreamByName(context, assetPath);
            bm = BitmapFactory.decodeStream(is);
            // The stream is closed after decoding; a failure to close is printed and the decoded
            // Bitmap is still returned.
            if (is != null)
                is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * .根据assert文件路径获得输入流
     * 
     * @param context
     *            上下文
     * @param fileName
     *            文件路径
     * @return 返回读取文件的输入流
     */
    public static InputStream getInputStreamByName(Context context, String fileName) {
        InputStream in = null;
        AssetManager am = context.getAssets();
        // When the asset cannot be opened, the exception is printed and null is returned, and both
        // callers in this class check for that null.
        try {
            in = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * .根据assert文件路径获取文件内容
     * 
     * @param context
     *            上下文
     * @param fileName
     *            文件路径
     * @return 返回文件的内容
     */
    public static String getStringByName(Context context, String fileName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Reads in 3072-byte chunks into memory, so the whole asset is held in the buffer before
        // it is converted.
        byte[] b = new byte[3 * 1024];
        int len = 0;
        InputStream in = getInputStreamByName(context, fileName);
        if (in == null)
            return null;
        try {
            while ((len = in.read(b)) != -1) {
                baos.write(b, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The bytes are decoded with the platform default charset; after a read failure, whatever
        // was read before it is returned.
        return baos.toString();
    }
}
