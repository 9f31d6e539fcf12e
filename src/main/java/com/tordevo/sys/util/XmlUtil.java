/*
 * Reads XML files into dom4j documents with external entities and external DTD loading turned off,
 * offers thin lookups over elements and attributes, and writes documents back out pretty-printed.
 * Read and write failures are logged and not thrown, so a failed read shows up only as a null
 * document and a failed write only in the log.
 */
package com.tordevo.sys.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * xml 操作工具
 */
public class XmlUtil {


	private static final Logger			log				= LoggerFactory.getLogger(XmlUtil.class);


	public static Document getXmlDocument(File file) {
		Document document = null;
		try {
			SAXReader saxReader = new SAXReader();
			// 禁止解析外部实体
			try {
				// If the parser rejects a feature, the error is logged and the read goes ahead
				// with whichever settings did apply.
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (SAXException e) {
				log.error("", e);
			}
			// On a parse or I/O failure, the DocumentException is logged and the method returns
			// null, so callers must check before use.
			document = saxReader.read(file);
		} catch (DocumentException e) {
			log.error("", e);
		}
		return document;
	}

	public static Element getElementById(Element ele, String id) {
		return ele.elementByID(id);
	}

	public static List<Element> getElementsByTagName(Element ele, String tagName) {
		// dom4j returns only the direct children with that name, not deeper descendants.
		return ele.elements(tagName);
	}

	public static String getString(Element ele, String attrName) {
		// Returns null when the attribute is absent; getBoolean and getInteger pass that value
		// unchanged to StringUtil.
		return ele.attributeValue(attrName);
	}

	public static boolean getBoolean(Element ele, String attrName) {
		return StringUtil.getBoolean(ele.attributeValue(attrName));
	}

	public static int getInteger(Element ele, String attrName) {
		return StringUtil.getInteger(ele.attributeValue(attrName));
	}

	public static void writeXml(Document document, File xmlFile) {
		writeXml(document, xmlFile, "UTF-8");
	}

	public static void writeXml(Document document, File xmlFile, String xmlEncoding) {

		// A null document returns before the file is opened, so an existing file is left intact;
		// otherwise FileOutputStream truncates the file before writing.
		if (null == document) {
			return;
		}

		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding(xmlEncoding);

		// Try-with-resources closes the stream even if the write fails; an IOException is only
		// logged, so a partly written file can remain.
		try (FileOutputStream outputStream = new FileOutputStream(xmlFile)) {
			XMLWriter xmlWriter = new XMLWriter(outputStream, format);
			xmlWriter.write(document);
			xmlWriter.close();
		} catch (IOException e) {
			log.error("", e);
		}
	}

}
