/*
 * Builds the two charge-protection requests as XML: a bouncersetnum query and a bouncerset
 * submission. It encrypts each one with OANetCrypt and POSTs it to ChargeProtectSetting.PLUGURL
 * through ChargeProtectHttpApi, which hands the reply to BouncersetnumParser or BouncersetParser.
 * The constructor reads the subscriber ID, device ID and model once, and both XML builders copy
 * them into a shared msgheader through setMsgHeader, always with an empty osver. A failure at any
 * step, whether building the XML, sending it or parsing the reply, ends as a null result and never
 * as a thrown exception.
 */
package com.draderex.openability.chargeprotect;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;

import com.draderex.openability.chargeprotect.net.Bouncerset;
import com.draderex.openability.chargeprotect.net.BouncersetParser;
import com.draderex.openability.chargeprotect.net.Bouncersetnum;
import com.draderex.openability.chargeprotect.net.BouncersetnumParser;
import com.draderex.openability.chargeprotect.net.ChargeProtectHttpApi;
import com.draderex.openability.chargeprotect.net.ChargeProtectSetting;
import com.draderex.openability.crypt.OANetCrypt;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.datatype.Req;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 类说明： 资费保护同步接口
 * <p>
 */
public class ChargeProtectCtrlSync {

        /**
         * mContext context句柄
         */
    private Context mContext = null;

        /**
         * imsi 用户识别码
         */
        private String imsi;
        /**
         * imei 终端串码
         */
        private String imei;
        /**
         * model 终端型号
         */
        private String model;

    /**
     * Description: 构造函数
     *
     * @param context
     *            context句柄
     */
    public ChargeProtectCtrlSync(Context context) {
        mContext = context;
        // The identifiers are read once here and reused by every later request from this instance,
        // so they reflect the device state at construction time only.
        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriberId can return null, for example when no SIM is present, and the value is
        // passed into the msgheader text as it is.
        imsi = mTelephonyMgr.getSubscriberId();
        imei = mTelephonyMgr.getDeviceId();
        Build build = new Build();
        model = build.MODEL;
    }

    /**
     * Description: 填写msgheader头域
     *
     * @param serializer
     *            xml构建接口
     * @throws Exception
     */
    private void setMsgHeader(XmlSerializer serializer, String imsi, String imei, String osver, String model)
            throws Exception {
        // Writes msgheader with its children in a fixed order: imei, imsi, osver, model, then the
        // plugin type, version and channel constants, with the protocol version as the version
        // attribute. It must be called while the request's root tag is still open so the header
        // nests inside it, and both builders call it right after their start tag.
        serializer.startTag(null, "msgheader");
        serializer.attribute(null, "version", ChargeProtectSetting.PROTOCOL);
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
        serializer.text(ChargeProtectSetting.PLUGTYPE);
        serializer.endTag(null, "plugtype");
        serializer.startTag(null, "plugver");
        serializer.text(ChargeProtectSetting.PLUGVER);
        serializer.endTag(null, "plugver");
        serializer.startTag(null, "plugch");
        serializer.text(ChargeProtectSetting.PLUGCH);
        serializer.endTag(null, "plugch");
        serializer.endTag(null, "msgheader");
    }

    /**
     * Description: POST方式请求bouncersetnum信息
     *
     * @return Bouncersetnum 解析结果，失败时为null
     */
    public Bouncersetnum getBouncersetnum() {
        // The result stays null unless the parser yields an object, so callers must check for
        // null.
        Bouncersetnum result = null;
        try {
            Req req = new Req();
            req.setUrl(ChargeProtectSetting.PLUGURL);
            // If BouncersetnumXml fails it returns null, so getBytes throws here and the catch
            // below turns that into a null result.
            byte[] body = BouncersetnumXml().getBytes("UTF-8");
            // The plain XML bytes are encrypted before sending, and the matching parser runs
            // OANetCrypt in DECRYPT mode on the reply.
            req.setBody(OANetCrypt.crypt(body, OANetCrypt.ENCRYPT, mContext));
            req.setReqType(Req.POST);
            // The Rsp from reqRsp is cast to Bouncersetnum, and a null from reqRsp, such as when
            // there is no network, passes through the cast unchanged.
            result = (Bouncersetnum) ChargeProtectHttpApi.Instance(mContext)
                    .reqRsp(req, new BouncersetnumParser(null, mContext));
            if (result == null)
                Log.i("netInfo", "markphoneinfo==null");

        } catch (Exception e) {
            // Exceptions from encoding, encryption, transport or the cast are logged and
            // swallowed, so this public method never throws.
            Log.i("netInfo", "Exception==" + e.toString());
            result = null;
        }
        return result;
    }

    /**
     * Description: bouncersetnum请求XML组包
     *
     * @return 组装好的xml请求，失败时为null
     */
    private String BouncersetnumXml() {
        // The result is a bouncersetnumreq root that holds only a msgheader whose version
        // attribute is 1.0.0, with no msgbody.
        XmlSerializer serializer = Xml.newSerializer();
        String queryXml = null;
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // Passing true for standalone adds standalone='yes' to the XML declaration.
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "bouncersetnumreq");
            // pack the msgheader
            setMsgHeader(serializer, imsi, imei, "", model);
            serializer.endTag(null, "bouncersetnumreq");
            serializer.endDocument();
            // Both flushes must come before toString, or buffered serializer output could be
            // missing from the returned string.
            serializer.flush();
            writer.flush();
            queryXml = writer.toString();
            writer.close();

            Logger.d(queryXml);
        } catch (Exception e) {
            // On any serializer error the partial output is dropped and null is returned, which
            // makes the caller's getBytes fail into its own catch.
            e.printStackTrace();
            queryXml = null;
        }
        return queryXml;
    }

    /**
     * Description: POST方式提交bouncerset设置
     *
     * @param phone
     *            号码
     * @param time
     *            时间
     * @param isOpen
     *            状态
     * @return Bouncerset 解析结果，失败时为null
     */
    public Bouncerset getBouncerset(String phone,String time,int isOpen) {
        Bouncerset result = null;
        try {
            Req req = new Req();
                req.setUrl(ChargeProtectSetting.PLUGURL);
            // As in getBouncersetnum, a null string from BouncersetXml makes getBytes throw, and
            // the result becomes null.
            byte[] body = BouncersetXml(phone, time, isOpen).getBytes("UTF-8");
            req.setBody(OANetCrypt.crypt(body, OANetCrypt.ENCRYPT, mContext));
            req.setReqType(Req.POST);
            // The flow is the same as getBouncersetnum, except that the reply goes through
            // BouncersetParser and is cast to Bouncerset.
            result = (Bouncerset) ChargeProtectHttpApi.Instance(mContext)
                    .reqRsp(req, new BouncersetParser(null, mContext));
            if (result == null)
                Log.i("netInfo", "markphoneinfo==null");

        } catch (Exception e) {
            Log.i("netInfo", "Exception==" + e.toString());
            result = null;
        }
        return result;
    }

    /**
     * Description: bouncerset请求XML组包
     *
     * @param phone
     *            号码
     * @param time
     *            时间
     * @param isOpen
     *            状态
     * @return 组装好的xml请求，失败时为null
     */
    private String BouncersetXml(String phone,String time,int isOpen) {
        XmlSerializer serializer = Xml.newSerializer();
        String queryXml = null;
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "bouncersetreq");
            // pack the msgheader
            setMsgHeader(serializer, imsi, imei, "", model);
            // Unlike the num query, this request carries a msgbody after the header, holding
            // phone, time and status in that order.
            serializer.startTag(null, "msgbody");
            serializer.startTag(null, "phone");
            serializer.text(phone);
            serializer.endTag(null, "phone");
            serializer.startTag(null, "time");
            serializer.text(time);
            serializer.endTag(null, "time");
            serializer.startTag(null, "status");
            // isOpen is written as its decimal text, so 1 becomes the text 1 inside status, while
            // phone and time are written exactly as given.
            serializer.text(isOpen+"");
            serializer.endTag(null, "status");
            serializer.endTag(null, "msgbody");
            serializer.endTag(null, "bouncersetreq");
            serializer.endDocument();
            serializer.flush();
            writer.flush();
            queryXml = writer.toString();
            writer.close();

            Logger.d(queryXml);
        } catch (Exception e) {
            e.printStackTrace();
            queryXml = null;
        }
        return queryXml;
    }

}
