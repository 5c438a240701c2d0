/*
 * Decodes the encrypted reply to the bouncersetnum query into a Bouncersetnum. The HTTP body is
 * read, decrypted with OANetCrypt and logged, then walked with a pull parser. The walk takes
 * rettype, retcode and retmsg from msgheader and the num count from msgbody. ChargeProtectCtrlSync
 * hands an instance to ChargeProtectHttpApi.reqRsp, and every failure ends as a null result.
 */
package com.draderex.openability.chargeprotect.net;

import android.content.Context;

import com.draderex.openability.crypt.OANetCrypt;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.parser.AbstractParser;
import com.draderex.openability.net.parser.ParserListener;
import com.draderex.openability.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 类说明： bouncersetnum响应解析类
 * <p>
 */
public class BouncersetnumParser extends AbstractParser<Bouncersetnum> {

    /**
     * Description: 构造函数
     *
     * @param parserListener
     *            异步解析监听接口
     * @param context
     *            context句柄
     */
    public BouncersetnumParser(ParserListener parserListener,
                               Context context) {
        // ChargeProtectCtrlSync passes a null listener, and the Context is stored in the base
        // class for the decryption step below.
        super.setParserListener(parserListener);
        super.setContext(context);
    }

    @Override
    public Bouncersetnum parse(HttpResponse httpResponse)
            throws ParserException {
        Bouncersetnum result = null;
        try {
            long entityLength = httpResponse.getEntity().getContentLength();
            // A zero content length skips decoding and gives null, but an unknown length of -1 is
            // still passed on to InputByteArray.
            if (entityLength != 0 ) {
                InputStream inputStream = httpResponse.getEntity().getContent();
                byte[] bytes = InputByteArray(inputStream, entityLength);
                String output = new String(OANetCrypt.crypt(bytes,
                        OANetCrypt.DECRYPT,mContext),"UTF-8");
                Logger.d(output);
                XmlPullParser parser = XmlUtil.createXmlPullParser(output);
                result = parse(parser);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, including a non-numeric retcode or num, so callers
            // see null and never a ParserException.
            e.printStackTrace();
        }

        return result;
    }

    public Bouncersetnum parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // This overload needs a parser positioned at the document start, such as one fresh from
        // XmlUtil.createXmlPullParser.
        parser.require(XmlPullParser.START_DOCUMENT, null, null);
        Bouncersetnum bouncersetnum = null;
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            // Only a bouncersetnumresp root creates a result, and any other root is skipped and
            // yields null.
            if (parser.getName().equals("bouncersetnumresp")) {
                bouncersetnum = new Bouncersetnum();
            } else {
                XmlUtil.skipSubTree(parser);
                return bouncersetnum;
            }
        } else {
            return bouncersetnum;
        }

        // Walks the root's children until its end tag. For example, a msgheader holding retcode 0
        // and retmsg ok, followed by a msgbody holding num 3, gives retcode 0, retmsg ok and num
        // 3.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getName().equals("msgheader")) {
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("rettype")) {
                        // After nextText the parser sits on the child's end tag, so the loop's
                        // nextTag reaches the next sibling. Integer.parseInt throws on empty or
                        // non-numeric text.
                        bouncersetnum.setRettype(Integer.parseInt(parser.nextText()));
                    } else if (parser.getName().equals("retcode")) {
                        bouncersetnum.setRetcode(Integer.parseInt(parser.nextText()));
                    } else if (parser.getName().equals("retmsg")) {
                        bouncersetnum.setRetmsg(parser.nextText());
                    } else {
                        // Unrecognized elements are skipped with their whole subtree so the loop
                        // stays level with the header's children.
                        XmlUtil.skipSubTree(parser);
                    }
                }
            } else if (parser.getName().equals("msgbody")) {
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("num")) {
                        bouncersetnum.setnum(Integer.parseInt(parser.nextText()));
                    } else {
                        // Inside msgbody only num is read, and everything else is skipped.
                        XmlUtil.skipSubTree(parser);
                    }
                }
            } else {
                XmlUtil.skipSubTree(parser);
            }
        }

        return bouncersetnum;
    }

}
