/*
 * Writes a small XML file, reads it with XmlUtil into a dom4j Document, and checks the attribute
 * getters. It then adds an attribute, writes the document out and reads it back, and checks that a
 * malformed file gives null.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlUtilTest {

	@Test
	void readsAndWritesXmlDocuments(@TempDir Path dir) throws Exception {
		File file = dir.resolve("conf.xml").toFile();
		Files.writeString(file.toPath(), "<conf><item name=\"a\" size=\"3\" on=\"true\"/><item name=\"中\" on=\"0\"/>"
				+ "<group><item name=\"deep\"/></group></conf>");

		Document doc = XmlUtil.getXmlDocument(file);
		// direct children only
		List<Element> items = XmlUtil.getElementsByTagName(doc.getRootElement(), "item");
		// The "deep" item sits inside group, so only two items count.
		assertEquals(2, items.size());
		assertEquals("a", XmlUtil.getString(items.get(0), "name"));
		assertEquals(3, XmlUtil.getInteger(items.get(0), "size"));
		assertTrue(XmlUtil.getBoolean(items.get(0), "on"));
		// "0" reads as false, and a missing size reads as 0.
		assertFalse(XmlUtil.getBoolean(items.get(1), "on"));
		assertEquals(0, XmlUtil.getInteger(items.get(1), "size"));

		items.get(1).addAttribute("size", "9");
		File out = dir.resolve("out.xml").toFile();
		XmlUtil.writeXml(doc, out);
		List<Element> again = XmlUtil.getElementsByTagName(XmlUtil.getXmlDocument(out).getRootElement(), "item");
		// The Chinese name survives writing and reading back.
		assertEquals("中", XmlUtil.getString(again.get(1), "name"));
		assertEquals(9, XmlUtil.getInteger(again.get(1), "size"));

		// An unclosed root cannot be parsed, so getXmlDocument gives null.
		Files.writeString(file.toPath(), "<conf>");
		assertNull(XmlUtil.getXmlDocument(file));
	}
}
