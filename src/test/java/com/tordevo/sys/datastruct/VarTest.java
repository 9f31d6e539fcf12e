/*
 * Tests Var, a tree of objects, arrays and simple values that is addressed by paths such as
 * "a.b[1].c". The tests cover typed reads and writes by path, JSON, XML and YAML round trips, Java
 * serialization, and conversion to plain maps and lists. A missing path reads as undefined, "" or
 * 0 rather than null. "size" on an array path gives the array's length.
 */
package com.tordevo.sys.datastruct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordevo.sys.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VarTest {

	@Test
	void setsAndReadsByPath() {
		Var v = Var.newObject();
		// Setting index 1 before index 0 still yields an array of two, as the size check below
		// shows.
		v.set("order.items[1].sku", "B-200");
		v.set("order.items[0].qty", 2);
		// The string "on" reads as true through getBoolean.
		v.set("order.paid", "on");

		assertEquals("B-200", v.getString("order.items[1].sku"));
		assertEquals(2, v.getInt("order.items[0].qty"));
		assertTrue(v.getBoolean("order.paid"));
		// "size" is reserved on arrays
		assertEquals(2, v.getInt("order.items.size"));
		assertTrue(v.get("order.items").isArray());
		// a missing path reads as undefined, "" and 0, never null
		assertTrue(v.get("order.nothing.here").isUndefined());
		assertEquals("", v.getString("order.items[5].sku"));
		assertEquals(0, v.getInt("order.items[0].sku"));
		// a long above 2^53 keeps its last digits
		v.set("id", 1234567890123456789L);
		assertEquals(1234567890123456789L, v.getLong("id"));

		// contains is false for the reserved "size", because size is computed and not stored.
		assertTrue(v.contains("order.items[0].qty"));
		assertFalse(v.contains("order.items[1].qty"));
		assertFalse(v.contains("order.items.size"));

		// remove returns the value it took out.
		assertEquals("B-200", v.remove("order.items[1].sku").toString());
		assertFalse(v.contains("order.items[1].sku"));

		Var arr = Var.newArray();
		arr.add("a");
		arr.add(Var.fromJson("{\"b\":1}"));
		// a whole list is refused as one element
		arr.add(Arrays.asList(1, 2));
		List<String> seen = new ArrayList<String>();
		// foreach hands over array indexes as string keys. The refused list is missing from the
		// result, so only two entries are seen.
		arr.foreach((key, value) -> seen.add(key + "=" + value));
		assertEquals(Arrays.asList("0=a", "1={\"b\":1}"), seen);
		// an array added to itself gets its elements once more
		arr.addAll(arr);
		// Two elements appended to themselves once give 4.
		assertEquals(4, arr.getInt("size"));
	}

	@Test
	void readsAndWritesJson() {
		Var v = Var.fromJson("{\"x\":{\"y\":[1,2,{\"z\":\"q\"}]},\"e\":{},\"n\":null}");
		assertEquals("q", v.getString("x.y[2].z"));
		assertEquals(3, v.getInt("x.y.size"));
		// an empty nested object comes back as undefined
		assertTrue(v.get("e").isUndefined());

		// Reparsing the printed JSON gives a tree with the same deep map.
		Var again = Var.fromJson(v.toString());
		assertEquals(v.getObjectMap(true), again.getObjectMap(true));
		assertEquals("[1,\"a\",null]", Var.fromJson("[1,\"a\",null]").toString());
		// A bare number at the top level is neither an object nor an array, so it gives undefined.
		assertTrue(Var.fromJson("42").isUndefined());
		// JSON over several lines
		assertEquals(1, Var.fromJson("{\n  \"a\": 1\n}").getInt("a"));
		assertEquals(2, Var.fromJson("[\n 1,\n 2\n]").getInt("size"));

		// the same bean twice is written out twice, with no "$ref"
		Named bean = new Named();
		Var arr = Var.newArray();
		arr.add(bean);
		arr.add(bean);
		assertEquals("[{\"name\":\"b\"},{\"name\":\"b\"}]", arr.toString());
		Var obj = Var.newObject();
		obj.set("x", bean);
		obj.set("y", bean);
		assertEquals("{\"x\":{\"name\":\"b\"},\"y\":{\"name\":\"b\"}}", obj.toString());
	}

	public static class Named {
		public String getName() {
			return "b";
		}
	}

	@Test
	void survivesJavaSerialization(@TempDir File dir) {
		File file = new File(dir, "var.bin");
		// Writes through Java serialization and reads back, and the JSON text comes out the same.
		FileUtil.writeObject(file, Var.fromJson("{\"name\":\"Tom\",\"tags\":[\"a\",\"b\"]}"));
		assertEquals("{\"name\":\"Tom\",\"tags\":[\"a\",\"b\"]}", FileUtil.readObject(file).toString());
	}

	@Test
	void readsAndWritesXml() {
		// Element text goes under "text", attributes under "@" plus their name, and child elements
		// under their tag name.
		Var v = Var.fromXml("<user id=\"7\">hello<name>Tom</name><age>3</age></user>");
		assertEquals("hello", v.getString("text"));
		assertEquals("7", v.getString("@id"));
		assertEquals("Tom", v.getString("name.text"));
		assertEquals(3, v.getInt("age.text"));
		// Malformed XML gives undefined and no exception.
		assertTrue(Var.fromXml("<broken>").isUndefined());

		// fromTextXml puts an element's children in an array under the element's name, one entry
		// per child in order, so a and b become r[0] and r[1].
		Var t = Var.fromTextXml("<r><a>1</a><b><c>2</c></b></r>");
		assertEquals("1", t.getString("r[0].a"));
		assertEquals("2", t.getString("r[1].b.b[0].c"));

		Var o = Var.newObject();
		o.set("user.name", "Tom");
		o.set("user.tags[0]", "a");
		o.set("user.tags[1]", "b");
		// With a single top key, toXml(false) writes that key as the outer element.
		String xml = o.toXml(false);
		assertTrue(xml.startsWith("<user>") && xml.endsWith("</user>"));
		assertTrue(xml.contains("<name>Tom</name>"));
		// array items are written one after another inside the array's element
		assertTrue(xml.contains("<tags>ab</tags>"));
	}

	@Test
	void readsAndWritesYaml() {
		Var v = Var.fromYamlFetchOne("a: 1\nb:\n  - x\n  - y\nc:\n  d: e\n");
		assertEquals(1, v.getInt("a"));
		assertEquals("y", v.getString("b[1]"));
		assertEquals("e", v.getString("c.d"));
		// Writing to YAML and parsing again keeps the same deep map.
		assertEquals(v.getObjectMap(true), Var.fromYamlFetchOne(v.toYaml()).getObjectMap(true));

		// Documents separated by "---" come back as separate Vars, and toYaml of a list writes
		// them as separate documents again.
		List<Var> docs = Var.fromYamlFetchAll("a: 1\n---\nb: 2\n");
		assertEquals(2, docs.size());
		List<Var> back = Var.fromYamlFetchAll(Var.toYaml(docs));
		assertEquals(1, back.get(0).getInt("a"));
		assertEquals(2, back.get(1).getInt("b"));
		assertTrue(Var.fromYamlFetchOne("").isUndefined());
	}

	@Test
	@SuppressWarnings("unchecked")
	void givesPlainObjectViews() {
		Var v = Var.fromJson("{\"name\":\"Tom\",\"tags\":[\"a\",{\"k\":1}],\"pet\":{\"kind\":\"cat\"}}");

		// With true, nested objects and arrays also become Map and List, as the casts below rely
		// on.
		Map<String, Object> deep = v.getObjectMap(true);
		assertEquals("cat", ((Map<String, Object>) deep.get("pet")).get("kind"));
		List<Object> tags = (List<Object>) deep.get("tags");
		assertEquals("a", tags.get(0));
		assertEquals(1, ((Map<String, Object>) tags.get(1)).get("k"));
		assertEquals(tags, v.get("tags").getObjectList(true));
		assertEquals("Tom", v.getObjectMap(false).get("name"));
		// only an object gives a map, only an array a list
		assertNull(v.get("tags").getObjectMap(true));
		assertNull(v.getObjectList(true));

		// The clone is deep enough that changing a nested value in the copy leaves the original as
		// it was.
		Var copy = v.myClone();
		assertNotSame(v, copy);
		copy.set("pet.kind", "dog");
		assertEquals("cat", v.getString("pet.kind"));

		// Strings are single-quoted with inner quotes doubled, numbers are written bare, and an
		// object gives "null".
		assertEquals("'it''s'", Var.newSimple("it's").getConditionString());
		assertEquals("3", Var.newSimple(3).getConditionString());
		assertEquals("null", v.getConditionString());
	}
}
