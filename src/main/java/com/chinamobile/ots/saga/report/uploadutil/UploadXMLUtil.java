/*
 * Builds the XML body of an upload application and extracts a tagged value from the server's
 * reply, using Android's Xml serializer and pull parser. buileUploadXMLInfo writes an
 * UploadApplyRequest document from a seven-element array. parseUploadCode scans a reply for the
 * text of the first element whose name ends with a given tag. The first returns "" on any
 * serializer error, and the second returns "" when no matching text is found.
 */
package com.chinamobile.ots.saga.report.uploadutil;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class UploadXMLUtil {

    public UploadXMLUtil() {
    }

    /**
     * 根据请求的参数生成上传的XML信息
     * 
     * @param pStructInfo 参数集合
     *            <ul>
     *            <li>测试方式：pStructInfo [0]
     *            <li>设备类别：pStructInfo [1]
     *            <li>设备型号：pStructInfo [2]
     *            <li>MAC：pStructInfo [3]
     *            <li>IMEI：pStructInfo [4]
     *            <li>上传的appPackageName：pStructInfo [5]
     *            <li>MD5码：pStructInfo [6]
     *            </ul>
     * @return 生成的上传见证信息XML格式信息
     */
    public static String buileUploadXMLInfo(String pStructInfo[]) {
        // Elements are written in the fixed order TestMode, DevType, DevModel, MAC, IMEI, APPID,
        // CODE from indices 0 to 6; an array shorter than seven throws inside the try and yields
        // "".
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter stringSequence = new StringWriter();
        try {
            xmlSerializer.setOutput(stringSequence);
            // The declaration is written with the utf-8 encoding and with standalone set to true.
            xmlSerializer.startDocument("utf-8", Boolean.valueOf(true));
            // 上传请求根节点
            xmlSerializer.startTag(null, "UploadApplyRequest");
            // 测试方式
            xmlSerializer.startTag(null, "TestMode");
            xmlSerializer.text(pStructInfo[0]);
            xmlSerializer.endTag(null, "TestMode");
            // 设备类别
            xmlSerializer.startTag(null, "DevType");
            xmlSerializer.text(pStructInfo[1]);
            xmlSerializer.endTag(null, "DevType");
            // 设备型号
            xmlSerializer.startTag(null, "DevModel");
            xmlSerializer.text(pStructInfo[2]);
            xmlSerializer.endTag(null, "DevModel");
            // MAC地址
            xmlSerializer.startTag(null, "MAC");
            xmlSerializer.text(pStructInfo[3]);
            xmlSerializer.endTag(null, "MAC");
            // IMEI
            xmlSerializer.startTag(null, "IMEI");
            xmlSerializer.text(pStructInfo[4]);
            xmlSerializer.endTag(null, "IMEI");
            // APPId
            xmlSerializer.startTag(null, "APPID");
            xmlSerializer.text(pStructInfo[5]);
            xmlSerializer.endTag(null, "APPID");
            //MD5Code
            xmlSerializer.startTag(null, "CODE");
            xmlSerializer.text(pStructInfo[6]);
            xmlSerializer.endTag(null, "CODE");
            //根节点终止
            xmlSerializer.endTag(null, "UploadApplyRequest");
            xmlSerializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return stringSequence.toString();
    }


    public static  String parseUploadCode(String uploadCodeInfo,String endTag) {
       String uploadCode = "";

        // uploadCodeInfo must be non-null, because trim runs before any try block.
        String ss = uploadCodeInfo.trim();
                InputStream inStream = null;
                try {
            inStream = new ByteArrayInputStream(ss.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                   }

                try {

                    XmlPullParser xmlPull = Xml.newPullParser();
                    xmlPull.setInput(inStream, "UTF-8");
                    String stTag = "";
                    // stTag keeps the name of the latest start tag, and the first TEXT event after
                    // a tag whose name ends with endTag is returned. With endTag "UploadCode",
                    // "<R><UploadCode>ABC</UploadCode></R>" gives "ABC"; a tag named XUploadCode
                    // would match as well.
                    while (xmlPull.getEventType() != XmlPullParser.END_DOCUMENT) {
                        if (xmlPull.getEventType() == XmlPullParser.START_TAG) {
                        stTag = xmlPull.getName();
                            xmlPull.next();
                        } else if (xmlPull.getEventType() == XmlPullParser.TEXT
                                && stTag.endsWith(endTag)) {
                            // 取到第一个匹配标签的文本即结束
                            uploadCode = xmlPull.getText();
                            break;
                        } else
                            xmlPull.next();
                    }
                } catch (Exception e) {
                    // A malformed reply ends the scan, and the method returns "" because a match
                    // always breaks out of the loop before any further parsing.
                    e.printStackTrace();
                } finally {
                    if (inStream != null)
                        try {
                            inStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
        return uploadCode;
    }

}
