/*
 * Turns the encrypted HTTP reply to a click upload into a ClickResult. The body is read in full,
 * decrypted with OANetCrypt, decoded as UTF-8 and handed to the pull-parser overload. That
 * overload walks the clickuploadresp tree and copies the header and body fields into the result.
 */
package com.draderex.openability.smsfilter;

import android.content.Context;

import com.draderex.openability.crypt.OANetCrypt;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.parser.AbstractParser;
import com.draderex.openability.net.parser.ClickResult;
import com.draderex.openability.net.parser.ParserListener;
import com.draderex.openability.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClickParser extends AbstractParser<ClickResult> {

	public ClickParser(ParserListener listener, Context context) {
		setParserListener(listener);
		setContext(context);
	}

	@Override
	public ClickResult parse(HttpResponse rsponse) throws ParserException {

		// msg stays null unless parsing finishes, so any failure below makes the caller get null
		// rather than a ParserException, including a NumberFormatException from a non-numeric
		// field.
		ClickResult msg = null;
		try {
			long len = rsponse.getEntity().getContentLength();
			InputStream instream = rsponse.getEntity().getContent();
			byte[] data = InputByteArray(instream, len);

			String xml = new String(OANetCrypt.crypt(data, OANetCrypt.DECRYPT, mContext),
					"UTF-8");
			Logger.d(xml);
			XmlPullParser parser = XmlUtil.createXmlPullParser(xml);
			msg = parse(parser);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	/*
	 * <clickuploadresp> <msgheader> <rettype></rettype> <retcode></retcode>
	 * <retmsg></retmsg> </msgheader> <msgbody> <status></status> </msgbody>
	 * 
	 * </clickuploadresp>
	 */
	public ClickResult parse(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		// The parser must be fresh; require throws if it has already moved past the document
		// start.
		parser.require(XmlPullParser.START_DOCUMENT, null, null);
		ClickResult clickResult = null;
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return clickResult;
		}
		// Only a clickuploadresp root creates a result; any other root returns null.
		if (parser.getName().equals("clickuploadresp")) {
			clickResult = new ClickResult();
			// Each loop ends when nextTag reaches its parent's end tag. The outer loop visits the
			// root's children and the inner loops the children of msgheader and msgbody, while
			// unknown elements go to XmlUtil.skipSubTree.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				if (parser.getName().equals("msgheader")) {
					while (parser.nextTag() == XmlPullParser.START_TAG) {
						if (parser.getName().equals("rettype")) {
							// rettype, retcode and status go through Integer.parseInt, so empty or
							// non-numeric text throws and ends parsing.
							clickResult.setRettype(Integer.parseInt(parser
									.nextText()));
						} else if (parser.getName().equals("retcode")) {
							clickResult.setRetcode(Integer.parseInt(parser
									.nextText()));
						} else if (parser.getName().equals("retmsg")) {
							clickResult.setRetmsg(parser.nextText());
						} else {
							XmlUtil.skipSubTree(parser);
						}
					}
				} else if (parser.getName().equals("msgbody")) {
					while (parser.nextTag() == XmlPullParser.START_TAG) {
						if (parser.getName().equals("status")) {
							clickResult.setStatus(Integer.parseInt(parser
									.nextText()));
						} else {
							XmlUtil.skipSubTree(parser);
						}
					}
				} else {
					XmlUtil.skipSubTree(parser);
				}
			}
		} else {
			XmlUtil.skipSubTree(parser);
		}
		return clickResult;
	}
}
