/*
 * Base for response parsers. It holds an optional context and listener and offers a helper that
 * drains a stream into a byte array.
 */
package com.draderex.openability.net.parser;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类说明： 解析基类
 */
public abstract class AbstractParser<T> implements Parser<T> {

    protected Context mContext;
    protected ParserListener mParserListener;

    public void setParserListener(ParserListener parserListener) {
        mParserListener = parserListener;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Description: 读取输入流
     *
     * @param len 长度，未知时为-1
     */
    protected byte[] InputByteArray(InputStream inputStream, long len) throws IOException {
        // A known positive length presizes the buffer. A length of -1 or 0 starts at 1024 bytes,
        // and the buffer grows as needed either way.
        ByteArrayOutputStream out = new ByteArrayOutputStream(len > 0 ? (int) len : 1024);
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = inputStream.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            // The stream is closed even when reading fails, so callers must not reuse it
            // afterwards.
            inputStream.close();
        }
        return out.toByteArray();
    }
}
