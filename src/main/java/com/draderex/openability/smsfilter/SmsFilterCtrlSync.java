/*
 * Wraps SmsFilter with usage reporting. Each call counts one use through CallUtil. When CallUtil
 * says an upload is due, the stored usage list is serialized into clickuploadreq XML, encrypted,
 * POSTed, and the reply is parsed with ClickParser before SmsFilter's verdict is returned. The
 * upload time is saved only after a reply with status 0, so a failed upload is retried on later
 * calls.
 */
package com.draderex.openability.smsfilter;

import android.content.Context;
import android.util.Xml;

import com.draderex.openability.chargeprotect.net.ChargeProtectSetting;
import com.draderex.openability.crypt.OANetCrypt;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.datatype.Req;
import com.draderex.openability.net.parser.ClickResult;
import com.draderex.openability.smsfilter.net.SmsFilterHttpApi;
import com.draderex.openability.util.CallUtil;
import com.draderex.openability.util.NomalUtil;
import com.draderex.openability.util.SharePreManager;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class SmsFilterCtrlSync {
	private Context mContext = null;

	public SmsFilterCtrlSync(Context context) {
		mContext = context;
	}

	/**
	 * The upload runs on the calling thread before the filter, so a slow network delays the
	 * verdict; upload failures are swallowed and never change the returned value.
	 */
	public boolean SmsFilter(String phone, String content) {

		CallUtil.increaseCall(mContext, SharePreManager.SMSFILTER_KEY);
		updateSmsFilterClick();
		return SmsFilter.smsFilter(phone, content, mContext);
	}

	private void updateSmsFilterClick() {
		try {
			if (!CallUtil.isNeedUpdate(mContext,
					SharePreManager.SMSFILTER_LAST_TIME_KEY)) {
				return;
			}
			Req req = new Req();
			req.setUrl(ChargeProtectSetting.PLUGURL);
			String xml = clickuploadXml(CallUtil.getList(mContext,
					SharePreManager.SMSFILTER_LAST_TIME_KEY));
			// If clickuploadXml failed, it returned null; getBytes then throws into the catch
			// below and the upload is skipped.
			req.setBody(OANetCrypt.crypt(xml.getBytes("UTF-8"), OANetCrypt.ENCRYPT, mContext));
			req.setReqType(Req.POST);

			SmsFilterHttpApi smsFilterApi = SmsFilterHttpApi.Instance(mContext);
			ClickResult clickResult = (ClickResult) smsFilterApi.reqRsp(req,
					new ClickParser(null, mContext));
			// Any other status, or a null result, leaves the last-update time unchanged.
			if (clickResult != null && clickResult.getStatus() == 0) {
				Logger.d("success update value");
				CallUtil.updateTime(mContext,
						SharePreManager.SMSFILTER_LAST_TIME_KEY);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("OpenAbility", e);
		}
	}

	private String clickuploadXml(List<HashMap<String, String>> list) {
		String xml = null;
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "clickuploadreq");

			// Only the IMEI is filled in; imsi, osver and model are sent as empty elements.
			setMsgHeader(serializer, "", NomalUtil.getIMEI(mContext), "", "");
			serializer.startTag(null, "msgbody");
			serializer.startTag(null, "databeanlist");

			// Each map should hold "type" and "num" entries, written as one databean per map; an
			// empty list yields an empty databeanlist.
			for (HashMap<String, String> map : list) {
				String type = map.get("type");
				String value = map.get("num");

				serializer.startTag(null, "databean");

				serializer.startTag(null, "type");
				serializer.text(type);
				serializer.endTag(null, "type");

				serializer.startTag(null, "num");
				serializer.text(value);
				serializer.endTag(null, "num");

				serializer.endTag(null, "databean");
			}

			serializer.endTag(null, "databeanlist");
			serializer.endTag(null, "msgbody");

			serializer.endTag(null, "clickuploadreq");
			serializer.endDocument();
			// The serializer is flushed before the writer is read, so buffered output ends up in
			// the returned string.
			serializer.flush();
			writer.flush();
			xml = writer.toString();
			writer.close();
			Logger.d(xml);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}

	private void setMsgHeader(XmlSerializer serializer, String imsi,
			String imei, String osver, String model) throws Exception {
		serializer.startTag(null, "msgheader");
		// XmlSerializer only accepts attributes directly after startTag, so version must be set
		// before the imei child is started.
		serializer.attribute(null, "version", "1.0.0");
		serializer.startTag(null, "imei");
		serializer.text(imei);
		serializer.endTag(null, "imei");
		serializer.startTag(null, "imsi");
		serializer.text(imsi);
		serializer.endTag(null, "imsi");
		serializer.startTag(null, "osver");
		serializer.text(osver);
		serializer.endTag(null, "osver");
		serializer.startTag(null, "model");
		serializer.text(model);
		serializer.endTag(null, "model");
		serializer.startTag(null, "plugtype");
		serializer.text("AQXF");
		serializer.endTag(null, "plugtype");
		serializer.startTag(null, "plugver");
		serializer.text("1.0.0");
		serializer.endTag(null, "plugver");
		serializer.startTag(null, "plugch");
		serializer.text("PHONEKEEPER");
		serializer.endTag(null, "plugch");
		serializer.endTag(null, "msgheader");
	}
}
