/*
 * Builds the XML upload-apply request and parses the server's XML reply. BuildXML writes seven
 * fixed elements under UploadApplyRequest, taking params by index. A null or empty entry becomes
 * an empty element. A serialization error is printed, and whatever was written so far is returned.
 * parseXMLContent returns a two-element array holding the root's Status attribute and the text of
 * a direct child with the requested name.
 */
package com.chinamobile.ots.saga.report.uploadwav;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class UploadWavUtil {

	/**
	 * params needs at least seven entries; a shorter array throws inside the try, and the
	 * truncated XML is returned.
	 */
	public static String BuildXML(String[] params) {
		XmlSerializer xml = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();

		try {
			xml.setOutput(stringWriter);

			xml.startDocument("utf-8", true);

			xml.startTag(null, "UploadApplyRequest");

			xml.startTag(null, "TestMode");

			if (params[0] != null && params[0].equals("") == false) {
				xml.text(params[0]);
			} else {
				xml.text("");
			}
			xml.endTag(null, "TestMode");

			xml.startTag(null, "DevType");
			if (params[1] != null && params[1].equals("") == false) {
				xml.text(params[1]);
			} else {
				xml.text("");
			}
			xml.endTag(null, "DevType");

			xml.startTag(null, "DevModel");
			if (params[2] != null && params[2].equals("") == false) {
				xml.text(params[2]);
			} else {
				xml.text("");
			}
			xml.endTag(null, "DevModel");

			xml.startTag(null, "SN");
			if (params[3] != null && params[3].equals("") == false) {
				xml.text(params[3]);
			} else {
				xml.text("");
			}
			xml.endTag(null, "SN");

			xml.startTag(null, "AppId");
			if (params[4] != null && params[4].equals("") == false) {
				xml.text(params[4]);
			} else {
				xml.text("");
			}
			xml.endTag(null, "AppId");

			xml.startTag(null, "CODE");
			if (params[5] != null && params[5].equals("") == false) {
				xml.text(params[5]);
			} else {
				xml.text("");
			}
			xml.endTag(null, "CODE");

			xml.startTag(null, "AUDIOSAMPLEID");
			if (params[6] != null && params[6].equals("") == false) {
				xml.text(params[6]);
			} else {
				xml.text("");
			}
			xml.endTag(null, "AUDIOSAMPLEID");

			xml.endTag(null, "UploadApplyRequest");

			xml.endDocument();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringWriter.toString();
	}

	public static String[] parseXMLContent(String result, String Target) {

	    Log.e("wavupload", result);
		// Trimming matters because an XML parser rejects any characters before the XML
		// declaration.
		result = result.trim();

		String[] response = new String[2];
		ByteArrayInputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(result.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(inputStream);
			Element rootElement = document.getDocumentElement();
			// A missing attribute comes back as an empty string, so a missing status never equals
			// "200".
			String status = rootElement.getAttribute("Status");
			response[0] = status;
			NodeList nodeList = rootElement.getChildNodes();
			// Only direct children are checked; when several match, the last one wins, and with
			// none, response[1] stays null.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				String nodeName = node.getNodeName();
				if (nodeName.equals(Target)) {
					response[1] = node.getTextContent();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// After a parse failure, response[1] is also null.
			response[0] = "";
		}
		return response;
	}

}
