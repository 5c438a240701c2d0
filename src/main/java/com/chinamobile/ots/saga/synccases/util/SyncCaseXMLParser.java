/*
 * Parses the case-list XML into trees of SyncCaseBean. Each cases element becomes a top-level bean
 * whose type defaults to 0. parseSubCases recursively turns every child element, whatever its tag,
 * into a sub-case that inherits the parent's type when its own is missing. One DocumentBuilder is
 * created per parser and reused by each doParse call; the two doParse forms differ only in the
 * extra type passed down to parseSubCases.
 */
package com.chinamobile.ots.saga.synccases.util;

import com.chinamobile.ots.saga.synccases.bean.SyncCaseBean;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SyncCaseXMLParser {

	/**
	 * Stays null if the factory cannot create a builder, in which case doParse throws
	 * NullPointerException.
	 */
	private DocumentBuilder documentBuilder;

	public SyncCaseXMLParser() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止加载外部实体
		try {
			// Turning off external entities keeps the parser from fetching referenced files or
			// URLs while reading the response.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时沿用默认配置
		}
		try {
			documentBuilder = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks the DOM depth-first, so recursion depth equals the element nesting depth below the
	 * case.
	 */
	private void parseSubCases(Element element, SyncCaseBean parentCaseBean,String type) {
        // 解析出后续的子用例列表
        List<Element> subCaseList = new ArrayList<>();
        // Only element nodes count; text, whitespace and comments between elements are skipped.
        NodeList childNodes = element.getChildNodes();// 一个case节点下面需要存储的CASE节点信息
        for (int m = 0; m < childNodes.getLength(); m++) {
            if (childNodes.item(m).getNodeType() == Node.ELEMENT_NODE) {
                subCaseList.add((Element) childNodes.item(m));
            }
        }

        if (subCaseList != null && subCaseList.size() > 0) {

            List<SyncCaseBean> subCaseBeanList = new ArrayList<>();
            // 解析出后续的子用例列表
            for (int k = 0; k < subCaseList.size(); k++) {
                Element subCaseElement = subCaseList.get(k);
                // 子节点
                SyncCaseBean subCaseBean = new SyncCaseBean();
                subCaseBean.setName(subCaseElement.getAttribute("name"));
                subCaseBean.setId(subCaseElement.getAttribute("id"));
                subCaseBean.setUrl(subCaseElement.getAttribute("url"));

                // getAttribute returns an empty string for a missing attribute, so an empty value
                // means the case inherits the parent's type.
                if (!subCaseElement.getAttribute("type").equals("")) {
                    subCaseBean.setType(subCaseElement.getAttribute("type"));
                }
                else {
                    subCaseBean.setType(parentCaseBean.getType());
                }

                // Builds on the parent's parentName, not the parent's name, so the top-level name
                // is left out. Example with a '/' separator: the top level has parentName "", its
                // child A gets "/A", and A's child B gets "/A/B".
                subCaseBean.setParentName(parentCaseBean.getParentName()
                        + File.separator + subCaseBean.getName());

                // 递归解析
                parseSubCases(subCaseElement, subCaseBean,type);

                // 子用例添加到列表中
                subCaseBeanList.add(subCaseBean);
            }

            // 父用例的SubCase节点赋值
            parentCaseBean.setSubCase(subCaseBeanList);
        }
        else {
            // 没有子节点，parentCaseBean 本身是一个最末级用例
            parentCaseBean.setSubCase(null);
        }
    }
	/**
	 * 正常的解析方法
	 */
	public List doParse(String xml) throws IOException, SAXException {
		// Holds the top-level beans in document order, each carrying its full sub-case tree.
		List caseList = new ArrayList();

		InputSource is = new InputSource(new StringReader(xml));
		// Throws SAXException on malformed XML and IOException on a read failure, so no partial
		// list is returned.
		Document document = documentBuilder.parse(is);

		// getElementsByTagName searches the whole document. A cases element nested inside another
		// is therefore returned here as a separate top-level entry, as well as being a sub-case of
		// its parent.
		NodeList caseRootList = document.getElementsByTagName("cases");
		for (int i = 0; i < caseRootList.getLength(); i++) {
			// cases节点,需要处理的根节点
			Element caseRootElement = (Element) caseRootList.item(i);

			SyncCaseBean rootCaseBean = new SyncCaseBean();
			rootCaseBean.setName(caseRootElement.getAttribute("name"));
			rootCaseBean.setId(caseRootElement.getAttribute("id"));
			rootCaseBean.setUrl(caseRootElement.getAttribute("url"));

			if (!caseRootElement.getAttribute("type").equals("")) {
				rootCaseBean.setType(caseRootElement.getAttribute("type"));
			}
			else {
				// Top-level cases default to type 0, which classifyCases groups with type 2.
				rootCaseBean.setType("0");
			}

			// An empty root path makes every child's path start with the separator.
			rootCaseBean.setParentName("");

			// 解析出后续的子用例列表
			parseSubCases(caseRootElement, rootCaseBean,null);

			// 子用例添加到列表中
			caseList.add(rootCaseBean);
		}

		return caseList;
	}
	/**
     * 带类型参数的解析方法，type传递给子用例的解析
     * @param xml
     * @param type
     * @return
     * @throws IOException
     * @throws SAXException
     */
	public List doParse(String xml,String type) throws IOException, SAXException {
        // Same steps as doParse(xml), except that type is handed to parseSubCases.
        List caseList = new ArrayList();

        InputSource is = new InputSource(new StringReader(xml));
        Document document = documentBuilder.parse(is);

        NodeList caseRootList = document.getElementsByTagName("cases");
        for (int i = 0; i < caseRootList.getLength(); i++) {
            // cases节点,需要处理的根节点
            Element caseRootElement = (Element) caseRootList.item(i);

            SyncCaseBean rootCaseBean = new SyncCaseBean();
            rootCaseBean.setName(caseRootElement.getAttribute("name"));
            rootCaseBean.setId(caseRootElement.getAttribute("id"));
            rootCaseBean.setUrl(caseRootElement.getAttribute("url"));

            if (!caseRootElement.getAttribute("type").equals("")) {
                rootCaseBean.setType(caseRootElement.getAttribute("type"));
            }
            else {
                rootCaseBean.setType("0");
            }

            rootCaseBean.setParentName("");

            // 解析出后续的子用例列表
            parseSubCases(caseRootElement, rootCaseBean,type);

            // 子用例添加到列表中
            caseList.add(rootCaseBean);
        }

        return caseList;
    }
}
