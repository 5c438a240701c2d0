/*
 * Parses XML strings with Android's pull parser. createXmlPullParser wraps a string in a parser
 * placed before the first event, and skipSubTree lets a caller step over an element it does not
 * handle.
 */
package com.draderex.openability.util;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 类说明： xml解析工具
 */
public class XmlUtil {

    /** 解析器停在START_DOCUMENT */
    public static XmlPullParser createXmlPullParser(String xml) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }

    /** 跳过当前START_TAG起的整个子树，停在其END_TAG */
    public static void skipSubTree(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Throws XmlPullParserException unless the parser sits on a start tag, so a caller must
        // use this right after a START_TAG event.
        parser.require(XmlPullParser.START_TAG, null, null);
        // level counts the elements still open. For <a><b/></a> starting on <a>: <b> gives 2, </b>
        // gives 1, </a> gives 0, and the loop stops on </a>.
        int level = 1;
        while (level > 0) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_TAG) {
                --level;
            } else if (eventType == XmlPullParser.START_TAG) {
                ++level;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                // A document that ends early stops the skip at END_DOCUMENT instead of looping.
                break;
            }
        }
    }
}
