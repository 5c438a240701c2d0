/*
 * Turns a test-script XML into a list of ServiceTestEventsObject entries, one for each "service"
 * element under the root. The path-based parse opens the file and hands the stream to the
 * stream-based parse, which closes it when done. In the parser shown, each entry gets only its
 * event JSON, and the package and class names stay unset. Parse errors are printed, and whatever
 * was built up to that point is returned.
 */
package com.chinamobile.ots.engine.auto.servicetest.engine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 用于测试脚本的xml解析，解析为List
 */
public class ServiceTestXMLParser {

	public static List parse(InputStream in) {
		List list = new ArrayList();
		DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
		try {
			// 不加载外部实体
			fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持时保持默认设置
		}
		try {
			DocumentBuilder docBuilder = fac.newDocumentBuilder();
			Document doc = docBuilder.parse(in);
			Element element = doc.getDocumentElement();
			// getElementsByTagName matches "service" elements at any depth below the root, in
			// document order, not only direct children.
			NodeList nodeList = element.getElementsByTagName("service");
			for (int i = 0; i < nodeList.getLength(); i++) {
				ServiceTestEventsObject commandObject = new ServiceTestEventsObject();
				Element e = (Element) nodeList.item(i);
				NodeList nodebro = e.getChildNodes();
				JSONObject jsonObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				for (int j = 0; j < nodebro.getLength(); j++) {
					Node n2 = nodebro.item(j);
					// Skipping non-element children drops the whitespace text and comments between
					// the child tags.
					if (n2 instanceof Element) {
						Element eb = (Element) n2;
						String aspect = eb.getAttribute("name");
						String ref = eb.getAttribute("value");
						JSONObject jb = new JSONObject();
						// Each child becomes a one-key object, so two children with name "a" value
						// "1" and name "b" value "2" give {"event":[{"a":"1"},{"b":"2"}]}.
						jb.put(aspect, ref);
						jsonArray.put(jb);
					}

				}
				jsonObject.put("event", jsonArray);
				commandObject.setJson_event(jsonObject.toString());
				list.add(commandObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static List parse(String testPlanPath) {
		List list = null;
		// A null or empty path returns null. A missing file leaves the stream null, and the stream
		// parse then fails on it, catches the error and returns an empty list.
		if (testPlanPath == null || testPlanPath.equals("")) {
			return list;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(testPlanPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		list = parse(in);
		return list;
	}

}
